/*
 * One banner page that shows a drawable resource: createView builds a stretched ImageView and
 * keeps it, and updateUI then sets the drawable id it receives as data on that same view.
 */
package main.activity.test.com.RC.wxapi.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import main.activity.test.com.mylibrary.convenientbanner.ConvenientBanner;

/**
 * 轮播图的一页：显示本地图片（drawable id）
 */
public class LocalImageHolderView implements ConvenientBanner.Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, Integer data) {
        // Uses the view kept by createView, so createView must run first; ConvenientBanner makes
        // both calls, in that order, on a fresh holder.
        imageView.setImageResource(data);
    }
}
