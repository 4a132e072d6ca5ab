/*
 * Keeps one app-wide loading dialog in static fields. show inflates the layout, keeps its icon and
 * text views and builds a fresh Dialog; replaceState changes the text and icon of whichever dialog
 * is current; dismiss closes it and clears the reference. All three work on the same statics, so a
 * second show replaces the first dialog.
 */
package main.activity.test.com.RC.wxapi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import main.activity.test.com.RC.R;

/**
 * 加载中弹窗，同一时间只显示一个
 */
public class MyLogdingDialog {

    private static Dialog dialog;
    private static ImageView iv_Icon;
    private static TextView tv_Message;

    /**
     * @param resId 图标
     * @param spin  图标是否旋转
     */
    public static void show(Context context, String message, int resId, boolean spin) {
        // Closes any earlier dialog before the static field is overwritten, so only one dialog is
        // ever on screen.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        iv_Icon = (ImageView) view.findViewById(R.id.view_loading_icon);
        tv_Message = (TextView) view.findViewById(R.id.view_loading_text);
        dialog = new Dialog(context, R.style.loading_dialog);
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // Runs before show, so the first frame already has the requested text, icon and spin.
        replaceState(message, resId, spin);
        dialog.show();
    }

    /** 改变正在显示的弹窗的文字和图标 */
    public static void replaceState(String message, int resId, boolean spin) {
        // Does nothing once dismiss has cleared the dialog; the view fields are not cleared, so
        // this check is the only thing that guards them.
        if (dialog == null) return;
        tv_Message.setText(message);
        iv_Icon.setImageResource(resId);
        // Stops any earlier spin before the new icon is set, so spin false leaves the icon still.
        iv_Icon.clearAnimation();
        if (spin) {
            Animation animation = AnimationUtils.loadAnimation(iv_Icon.getContext(), R.anim.loading_animation);
            animation.setInterpolator(new LinearInterpolator());
            iv_Icon.startAnimation(animation);
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so replaceState calls after
        // this are ignored.
        dialog = null;
    }
}
