/*
 * Adapts a raw List for list views: the count comes from the list, the item is list.get(position),
 * and the id is the row's position.
 */
package main.activity.test.com.RC.wxapi.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; subclasses give getView.
 */
public abstract class MyAdapter extends BaseAdapter {

    private List list;

    public MyAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list displays as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
