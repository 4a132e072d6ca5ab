/*
 * A vertical LinearLayout in which the subclass's content view takes the spare height and a footer
 * below it grows with an upward drag. When the subclass reports that its content is at the end, an
 * upward move beyond the touch slop is taken from the child, and each move sets the footer to half
 * the distance dragged. Lifting the finger at 60dp or more sets refreshing, holds the footer at
 * 60dp and calls the refresh listener. onRefreshComplete clears the flag and collapses the footer;
 * while refreshing, or in MANUAL_REFRESH_ONLY, touches are left to the content.
 */
package main.activity.test.com.mylibrary.convenientbanner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.activity.test.com.RC.R;

/**
 * 可上拉加载更多的视图：内容视图在上，拉动底部时露出加载布局，松开超过其高度即回调刷新监听
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 可从底部上拉 */
        PULL_FROM_END,
        /** 不能拉动 */
        MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** 加载布局的文字 */
    public class LoadingLayout {
        /**
         * An inner class, so these setters write the outer view's label fields. A new text shows
         * at once if it belongs to the current state, otherwise at the next state change.
         */
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            updateLabel();
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
            updateLabel();
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            updateLabel();
        }

        public void setLastUpdatedLabel(CharSequence label) {
            tv_LastUpdated.setText(label);
            // A null label hides the line.
            tv_LastUpdated.setVisibility(label == null ? GONE : VISIBLE);
        }
    }

    private final T refreshableView;
    private final View footer;
    private final TextView tv_Label, tv_LastUpdated;
    /**
     * refreshHeight is both the release threshold and the footer's height while refreshing, 60dp
     * in pixels; touchSlop is the platform's minimum distance for a drag.
     */
    private final int refreshHeight, touchSlop;
    private final LoadingLayout loadingLayout = new LoadingLayout();
    private CharSequence pullLabel, releaseLabel, refreshingLabel;
    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Called from this constructor before the subclass's own fields are initialised, so
        // implementations cannot rely on those fields.
        refreshableView = createRefreshableView(context);
        // A height of 0 with weight 1 lets the content fill whatever the footer leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // attachToRoot false gives the footer LinearLayout params built from its XML, which
        // addView keeps and setFooterHeight later changes.
        footer = LayoutInflater.from(context).inflate(R.layout.pull_footer, this, false);
        addView(footer);
        tv_Label = (TextView) footer.findViewById(R.id.pull_label);
        tv_LastUpdated = (TextView) footer.findViewById(R.id.pull_last_updated);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullLabel = context.getString(R.string.pull_pull_label);
        releaseLabel = context.getString(R.string.pull_release_label);
        refreshingLabel = context.getString(R.string.pull_refreshing_label);
        // Sets the label that matches the footer's starting height.
        updateLabel();
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容是否已到底部，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return loadingLayout;
    }

    /** 只有底部的加载布局，两个参数不区分 */
    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return loadingLayout;
    }

    /** 没有顶部的加载布局 */
    public boolean isHeaderShown() {
        return false;
    }

    public boolean isFooterShown() {
        // Counts any height above zero as shown, including partway through a drag.
        return footer.getLayoutParams().height > 0;
    }

    /** 加载完成，收起加载布局 */
    public void onRefreshComplete() {
        refreshing = false;
        // refreshing is cleared first, so the label goes back to the pull text as the footer
        // collapses.
        setFooterHeight(0);
    }

    private void setFooterHeight(int height) {
        footer.getLayoutParams().height = height;
        // Changing the params alone does not resize the footer; requestLayout applies the new
        // height.
        footer.requestLayout();
        updateLabel();
    }

    private void updateLabel() {
        // Refreshing takes priority; otherwise a footer at least refreshHeight tall shows the
        // release text, and any shorter one shows the pull text.
        tv_Label.setText(refreshing ? refreshingLabel
                : footer.getLayoutParams().height >= refreshHeight ? releaseLabel : pullLabel);
    }

    private boolean canPull() {
        return mode == Mode.PULL_FROM_END && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        // Intercepts only an upward move beyond the touch slop while the content is at its end;
        // taps and downward drags reach the child.
        return ev.getAction() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop && isReadyForPullEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        // Half the upward distance and never negative: dragging up 150px gives a 75px footer, and
        // dragging down gives 0. The cast happens before the division.
        int pull = Math.max(0, (int) (downY - ev.getY()) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when the content is already at its end, so the following
                // moves come here.
                return isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                setFooterHeight(pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never refreshes, even past the threshold. At density 2 the 60dp
                // threshold is 120px, which takes a 240px drag.
                if (ev.getAction() == MotionEvent.ACTION_UP && pull >= refreshHeight) {
                    refreshing = true;
                    setFooterHeight(refreshHeight);
                    // Until onRefreshComplete runs, canPull is false, so touches pass straight to
                    // the content.
                    if (listener != null) listener.onRefresh(this);
                } else {
                    setFooterHeight(0);
                }
                break;
        }
        return true;
    }
}
