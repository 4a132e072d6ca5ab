/*
 * Shows an icon while an EditText holds text and hides it otherwise. Only afterTextChanged acts,
 * re-reading the field after every edit.
 */
package main.activity.test.com.RC.wxapi.interface_realize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the icon while the field holds text, and hides it when the field is empty.
 */
public class MyTextWatcher implements TextWatcher {

    private EditText et;
    private ImageView iv;

    public MyTextWatcher(EditText et, ImageView iv) {
        this.et = et;
        this.iv = iv;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so a field holding only spaces counts as empty. GONE also releases
        // the icon's layout space.
        iv.setVisibility(et.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
