/*
 * A vertical wheel drawn by hand. It paints up to seven of the displayed strings around the centre
 * row, shifted by offset, and dragging moves offset and steps value one row at a time. On release,
 * and in smoothScrollToValue, an animator brings offset back to zero, and the listener is told
 * when the value has changed. setValue jumps without animation or notification, and
 * refreshByNewDisplayedValues swaps the strings and clamps the value.
 */
package main.activity.test.com.RC.wxapi.view.select_titme;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import main.activity.test.com.RC.R;

/**
 * 滚动选择器：上下拖动在显示的值中选择一个
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int ROWS = 5; // 显示的行数

    private String[] displayedValues = new String[0];
    private int value;
    /**
     * A positive offset pushes the rows down. During a drag it stays within half a row; afterwards
     * it is animated back to zero.
     */
    private float offset; // 内容相对选中位置向下移动的距离
    private float lastY;
    /**
     * Holds the value at finger-down, which is compared on release so the listener hears one
     * change per gesture rather than one per row passed.
     */
    private int downValue;
    private OnValueChangeListener listener;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        // Value 7 with five new strings gives 4; an empty array gives -1, which setValue raises to
        // 0.
        setValue(Math.min(value, values.length - 1));
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setValue(int value) {
        if (animator != null) animator.cancel();
        // Negative values become 0. There is no upper clamp here, so callers pass indices inside
        // displayedValues.
        this.value = Math.max(0, value);
        offset = 0;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** 滚动到指定值，值改变时通知监听 */
    public void smoothScrollToValue(int newValue) {
        int old = value;
        // Starts the animation from where the rows appear now. Going from 2 to 4 with 40px rows
        // and offset 0 starts at +80, so row 2 is still drawn at the centre, then the rows slide
        // up.
        float from = offset + (newValue - old) * itemHeight();
        // setValue cancels any running animation and zeroes offset, which is why from is computed
        // before this call.
        setValue(newValue);
        settle(from);
        notifyChange(old);
    }

    private float itemHeight() {
        // Before layout the height is 0, so a 40dp row is assumed; otherwise the view's height is
        // split into five rows.
        return getHeight() > 0 ? getHeight() / (float) ROWS : 40 * getResources().getDisplayMetrics().density;
    }

    private void settle(float from) {
        offset = from;
        // Animates offset from the given value to zero over 200 ms, redrawing on each frame.
        animator = ValueAnimator.ofFloat(from, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void notifyChange(int old) {
        if (old != value && listener != null) listener.onValueChange(this, old, value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float item = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the settle animation lets the finger take over from the current offset.
                if (animator != null) animator.cancel();
                lastY = event.getY();
                downValue = value;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each half row dragged steps the value by one. With 40px rows, a drag of +50
                // lowers the value by 1 and leaves offset 10; at index 0 the loop does not run and
                // the clamp below cuts offset to 20.
                while (offset > item / 2 && value > 0) {
                    value--;
                    offset -= item;
                }
                while (offset < -item / 2 && value < displayedValues.length - 1) {
                    value++;
                    offset += item;
                }
                offset = Math.max(-item / 2, Math.min(item / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // notifyChange compares with downValue, so dragging away and back to the starting
                // row reports nothing.
                settle(offset);
                notifyChange(downValue);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerY = getHeight() / 2f;
        int selected = getResources().getColor(R.color.view_picker_selected);
        int normal = getResources().getColor(R.color.view_picker_normal);
        // Covers three rows either side of the selection: two fully visible and one partly
        // scrolled in. Out-of-range indices are skipped.
        for (int i = value - ROWS / 2 - 1; i <= value + ROWS / 2 + 1; i++) {
            if (i < 0 || i >= displayedValues.length) continue;
            float y = centerY + (i - value) * item + offset;
            // The row within half a row of the centre gets the selected colour and text at half
            // the row height; the other rows use 0.4 of it.
            boolean center = Math.abs(y - centerY) < item / 2;
            paint.setColor(center ? selected : normal);
            paint.setTextSize(item * (center ? 0.5f : 0.4f));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(displayedValues[i], getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(normal);
        // These two lines mark the band of the selected row.
        canvas.drawLine(0, centerY - item / 2, getWidth(), centerY - item / 2, paint);
        canvas.drawLine(0, centerY + item / 2, getWidth(), centerY + item / 2, paint);
    }
}
