/*
 * Shows the cursor of one EditText only while it has focus, and shows a paired ImageView only
 * while the field holds non-blank text, whether or not it is focused.
 */
package main.activity.test.com.RC.wxapi.interface_realize;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class MyOnFocusChangeListenre implements View.OnFocusChangeListener {

    private EditText et;
    private ImageView iv;

    public MyOnFocusChangeListenre(EditText et, ImageView iv) {
        this.et = et;
        this.iv = iv;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            et.setCursorVisible(true);
            // Both branches apply the same image rule, so focus only changes the cursor; text of
            // just spaces trims to length 0 and hides the image.
            if (et.getText().toString().trim().length() > 0) {
                //获取焦点且有文字,显示图片
                iv.setVisibility(View.VISIBLE);
            } else {
                //获取焦点但没有文字,不显示图片
                iv.setVisibility(View.GONE);
            }
        } else {
            //没有获取焦点
            et.setCursorVisible(false);
            if (et.getText().toString().trim().length() > 0) {
                //失去焦点有文字,显示图片
                iv.setVisibility(View.VISIBLE);
            } else {
                //失去焦点且没有文字,不显示图片
                iv.setVisibility(View.GONE);
            }
        }
    }
}
