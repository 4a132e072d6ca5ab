/*
 * Builds app dialogs. The error prompt and the sign-out dialog are shown at once and get their
 * button listeners afterwards; the prompt's confirm button clears the login flag and opens the
 * login screen, while sign-out either just closes or clears stored and in-memory login state and
 * exits through the application. The third method only builds a styled Dialog without showing it.
 * The first two return their builders after show, so calling show on a returned builder would open
 * a second, unwired dialog.
 */
package main.activity.test.com.RC.wxapi.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.MyApplication;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;

/**
 * 错误信息提示弹窗、
 */

public class MyDiaLog {

    public static AlertDialog.Builder createDiLog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context).setView(view);
        // The dialog must be shown first so that shown points at it before any button can be
        // clicked.
        final AlertDialog shown = mBuilder.show();
        view.findViewById(R.id.bt_Determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                // Login is cleared in memory only; the stored "login" preference is left as is,
                // unlike the sign-out path.
                Constant.isLogin = false;

                Intent intent = new Intent(context,Activity_LogIn.class);
                context.startActivity(intent);
            }
        });
        // With cancel turned off, back presses and outside taps cannot close the prompt.
        shown.setCancelable(false);
        return mBuilder;
    }

    /**
     * 退出登录界面
     */
    public static AlertDialog.Builder createSignOutDiLog(final Context context, final Activity activity) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_out, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context).setView(mView);
        final Button bt_CancelSignOut = (Button) mView.findViewById(R.id.bt_CancelSignOut);
        final Button bt_DetermineSignOut = (Button) mView.findViewById(R.id.bt_DetermineSignOut);
        final AlertDialog shown = mBuilder.show();

        //取消退出登录
        bt_CancelSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });

        //确认退出登录
        bt_DetermineSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                // Clears both the persisted "login" value and the in-memory flag, so stored and
                // current state agree before the app exits.
                SharedPreferencesHelper helper = SharedPreferencesHelper.getDefault(context);
                helper.putBooleanValue("login", false);
                Constant.isLogin = false;

                // The cast requires the application object to be a MyApplication, otherwise a
                // ClassCastException is thrown.
                MyApplication application = (MyApplication) context.getApplicationContext();

                application.exit();
            }
        });

        return mBuilder;
    }

    public static Dialog createWXDiLog(final Context context, final Activity activity) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_wx, null);//得到加载view
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // Uses the loading_dialog style; the dialog is returned unshown, so the caller must call
        // show itself.
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Outside taps are ignored, but since cancel stays on, a back press can still close it.
        dialog.setCanceledOnTouchOutside(false);
        // Only the dialog_view layout from the inflated file becomes content, sized to fill the
        // dialog window.
        dialog.setContentView(relativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        return dialog;
    }

    /**
     * Shows the error prompt and drops its builder, for callers that need no reference to it.
     */
    public static void show(Context context) {
        createDiLog(context);
    }
}
