/*
 * The ListView form of the pull-up view. The base class builds the list through
 * createRefreshableView and asks isReadyForPullEnd before each pull, and the setters pass adapters
 * and listeners on to the inner ListView.
 */
package main.activity.test.com.mylibrary.convenientbanner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可上拉加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        // With no rows there is nothing to scroll, so pulling is allowed at once.
        if (adapter == null || adapter.isEmpty()) return true;
        // The last child on screen must be the last adapter item, with its bottom inside the
        // bottom padding. For example, with 10 items, last visible position 9 and a bottom of 500
        // in a 500px list without padding, the list is ready.
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return last != null && lv.getLastVisiblePosition() >= adapter.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** 滚动停止在最后一项可见时回调 */
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        // Replaces any scroll listener already on the list, because ListView holds only one.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops, not during a fling, and never for an empty list.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    listener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
