/*
 * A popup that offers personal or company registration. The constructor inflates the layout, gives
 * both buttons the one listener passed in and builds a focusable full-width PopupWindow; the other
 * two methods show and close it. The caller's listener receives the clicked button's view.
 */
package main.activity.test.com.RC.wxapi.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import main.activity.test.com.RC.R;

/**
 * 选择注册身份（个人、企业）的弹窗，按钮点击交给传入的监听。
 * 包装PopupWindow：只有showAtLocation(View, ...)一种形式，调用处传入findViewById的结果时不会有歧义。
 */
public class SelectRegisterPopupWindow {
    private final PopupWindow popupWindow;

    public SelectRegisterPopupWindow(Activity context, View.OnClickListener listener) {
        View view = context.getLayoutInflater().inflate(R.layout.view_select_register, null);
        view.findViewById(R.id.btn_PersonalRegister).setOnClickListener(listener);
        view.findViewById(R.id.btn_EnterpriseRegister).setOnClickListener(listener);
        // Width fills the parent and height wraps the content; the last argument makes the popup
        // focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable works together with setOutsideTouchable, so a touch outside the
        // content closes the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
