/*
 * A title bar inflated from one layout into this RelativeLayout. Clicks on the left button, left
 * text, right icon and right text all go to onClick, which passes the two left views to the left
 * listener and the two right views to the right listener. Callers set which parts are visible and
 * what text and icon they show.
 */
package main.activity.test.com.RC.wxapi.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.activity.test.com.RC.R;

/**
 * 标题栏：左按钮、左文字、标题、右图标、右文字
 */
public class MyAppTitle extends RelativeLayout implements View.OnClickListener {

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }

    private TextView tv_LeftButton, tv_LeftText, tv_Title, tv_RightText;
    private ImageView iv_RightIcon;
    private OnLeftButtonClickListener leftListener;
    private OnRightButtonClickListener rightListener;

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this view, so the findViewById calls
        // below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_my_app_title, this, true);
        tv_LeftButton = (TextView) findViewById(R.id.view_title_left_button);
        tv_LeftText = (TextView) findViewById(R.id.view_title_left_text);
        tv_Title = (TextView) findViewById(R.id.view_title_text);
        iv_RightIcon = (ImageView) findViewById(R.id.view_title_right_icon);
        tv_RightText = (TextView) findViewById(R.id.view_title_right_text);
        // The title gets no click listener, so onClick only ever sees these four views.
        tv_LeftButton.setOnClickListener(this);
        tv_LeftText.setOnClickListener(this);
        iv_RightIcon.setOnClickListener(this);
        tv_RightText.setOnClickListener(this);
    }

    /** 依次为：左按钮、左文字、标题、右图标、右文字是否显示 */
    public void initViewsVisible(boolean leftButton, boolean leftText, boolean title, boolean rightIcon, boolean rightText) {
        // Uses GONE rather than INVISIBLE, so hidden parts take no space in the RelativeLayout.
        tv_LeftButton.setVisibility(leftButton ? VISIBLE : GONE);
        tv_LeftText.setVisibility(leftText ? VISIBLE : GONE);
        tv_Title.setVisibility(title ? VISIBLE : GONE);
        iv_RightIcon.setVisibility(rightIcon ? VISIBLE : GONE);
        tv_RightText.setVisibility(rightText ? VISIBLE : GONE);
    }

    public void setAppTitle(String title) {
        tv_Title.setText(title);
    }

    public void setRightIcon(int resId) {
        iv_RightIcon.setImageResource(resId);
    }

    public void setRightTitle(String text) {
        tv_RightText.setText(text);
    }

    public void setRightTitleColor(int color) {
        tv_RightText.setTextColor(color);
    }

    public void setRightTitleSize(float sp) {
        // The size is in sp, so it follows the user's font scale.
        tv_RightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        leftListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        rightListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view that is not a left view counts as right, which with four views wired means the
        // right icon or the right text. If no listener is set, the click is ignored.
        if (v == tv_LeftButton || v == tv_LeftText) {
            if (leftListener != null) leftListener.onLeftButtonClick(v);
        } else if (rightListener != null) {
            rightListener.OnRightButtonClick(v);
        }
    }
}
