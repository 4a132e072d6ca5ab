/*
 * A RelativeLayout that holds a ViewPager and, over its bottom centre, a row of dot images.
 * setPages installs an adapter that builds a new Holder for each page from the creator; the
 * page-change listener and setPageIndicator refresh the dots. startTurning posts a Runnable on a
 * Handler that moves one page on each period and wraps to the first. The setters return this so
 * calls can be chained.
 */
package main.activity.test.com.mylibrary.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 轮播图：由CBViewHolderCreator创建的页面、圆点指示器、定时翻页
 */
public class ConvenientBanner extends RelativeLayout {

    /** 一页的视图 */
    public interface Holder<T> {
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }

    /** 翻页效果，只有DefaultTransformer生效 */
    public enum Transformer {
        DefaultTransformer, AccordionTransformer, BackgroundToForegroundTransformer, CubeInTransformer,
        CubeOutTransformer, DepthPageTransformer, FlipHorizontalTransformer, FlipVerticalTransformer,
        ForegroundToBackgroundTransformer, RotateDownTransformer, RotateUpTransformer, StackTransformer,
        ZoomInTransformer, ZoomOutTranformer;

        /**
         * Returns the constant's own name, for example "CubeInTransformer".
         */
        public String getClassName() {
            return name();
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private int[] indicatorIds;
    /**
     * The period in milliseconds set by startTurning and reused each time turning posts itself
     * again.
     */
    private long turningTime;
    private final Handler handler = new Handler();
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            // With 3 pages the item goes 0, 1, 2, 0; with one page or none it stays where it is.
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            // Reposts itself on every run, even when no page moved, until stopTurning removes it.
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // Places the dots 8dp above the bottom edge.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Ignores position, because updateIndicator reads the current item itself.
                updateIndicator();
            }
        });
    }

    public <T> ConvenientBanner setPages(final CBViewHolderCreator<? extends Holder<T>> creator, final List<T> datas) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the size on each call, so the adapter follows the list it was given rather
                // than a copy.
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by the view itself, since instantiateItem returns the view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets its own new holder, so the view kept by
                // LocalImageHolderView-style holders belongs to that page only.
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(container.getContext());
                holder.updateUI(container.getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Rebuilds the dots for the new page count.
        updateIndicator();
        return this;
    }

    /** @param ids 未选中、选中时的圆点图片 */
    public ConvenientBanner setPageIndicator(int[] ids) {
        // The array needs at least two entries, because updateIndicator reads indexes 0 and 1.
        indicatorIds = ids;
        updateIndicator();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        // A null transformer clears any previous one; every other value leaves the pager as it
        // was.
        if (transformer == Transformer.DefaultTransformer) viewPager.setPageTransformer(false, null);
        return this;
    }

    /** 每隔time毫秒翻一页 */
    public void startTurning(long time) {
        // Removing any pending post first keeps at most one turning cycle queued, even when this
        // is called twice.
        stopTurning();
        turningTime = time;
        handler.postDelayed(turning, time);
    }

    public void stopTurning() {
        handler.removeCallbacks(turning);
    }

    private void updateIndicator() {
        // Shows no dots while either the adapter or the images are missing, so setPages and
        // setPageIndicator can be called in either order.
        int count = viewPager.getAdapter() == null || indicatorIds == null ? 0 : viewPager.getAdapter().getCount();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        // Adds or removes dots to match the page count: 2 dots and 4 pages adds two. Removal
        // always takes the first surplus index.
        while (indicator.getChildCount() < count) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicator.addView(dot);
        }
        while (indicator.getChildCount() > count) indicator.removeViewAt(count);
        // Dot i shows image 1 when it is the current page and image 0 otherwise.
        for (int i = 0; i < count; i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }
}
