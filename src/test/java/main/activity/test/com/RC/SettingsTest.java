/*
 * Exercises the settings reached from "我的": changing the password, changing the phone and signing
 * out, each followed by what the next login or start shows. open(row) logs in on a new login
 * screen, walks to settings and taps the given row, storing the login and main screens in fields
 * so the sign-out test can check that all three finish. Server answers are read from the loading
 * dialog: answer waits until its text differs from the waiting text, and screenAfterLogIn uses
 * that answer to decide whether a next screen was started. The phone change reads the picture code
 * and the SMS code back from the server object.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import main.activity.test.com.RC.wxapi.activity.Activity_Splash;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.activity.set_ting.Activity_SetTing;
import main.activity.test.com.RC.wxapi.activity.set_ting.modify_password.Activity_ModifyPassword;
import main.activity.test.com.RC.wxapi.activity.set_ting.modify_phone.Activity_ModifyPhone;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings from "我的": change password, change phone, sign out. */
public class SettingsTest extends RobolectricAppTest {

    /**
     * Both fields are set by open, so they hold the screens of the last open call.
     */
    private Activity login, main;

    private static String loading() {
        // The latest dialog is taken to be the loading dialog; findViewById returns null on any
        // other dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.view_loading_text)).getText().toString();
    }

    /** The loading dialog's text once the server's answer has replaced the waiting text. */
    private static String answer(String waiting) {
        // If the server's answer were the same text as the waiting text, this would wait until its
        // 10 s timeout.
        waitFor(() -> !waiting.equals(loading()));
        return loading();
    }

    /** Logs in; returns the screen shown 1.5 s after the answer (the login screen itself on a refusal). */
    private static Activity screenAfterLogIn(Activity login, String phone, String password) throws Exception {
        logIn(login, phone, password);
        String shown = answer("登陆中。。。");
        idle(1500);
        // Only the success answer leads to a next screen, which 1.5 s of clock lets the login
        // screen start; on any other answer the login screen is returned.
        return "登录成功".equals(shown) ? follow(login) : login;
    }

    /** Logs in as 13800000001 and opens "我的" -> settings -> the row's screen. */
    private Activity open(int row) throws Exception {
        login = launch(Activity_LogIn.class);
        main = screenAfterLogIn(login, "13800000001", "abc12345");
        click(main, R.id.ll_TabMy);
        click(main, R.id.rl_MySetTing);
        Activity settings = follow(main);
        assertTrue(settings instanceof Activity_SetTing);
        click(settings, row);
        // The sign-out row opens a dialog rather than a screen, so the settings screen itself is
        // returned.
        return row == R.id.tv_SetTingSignOut ? settings : follow(settings);
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        Activity modify = open(R.id.tv_SetTingModifyPassword);
        assertTrue(modify instanceof Activity_ModifyPassword);
        // These are checked on the device with an immediate toast: a 7-character old password, a
        // letters-only new one, and a 17-character new one beyond the 16 allowed.
        String[][] refused = {{"abc1234", "xyz12345", "原密码须为8-16位字母和数字"},
                {"abc12345", "abcdefgh", "新密码须为8-16位字母和数字"},
                {"abc12345", "xyz12345678901234", "新密码须为8-16位字母和数字"}};
        for (String[] r : refused) {
            type(modify, R.id.et_ModifyPasswordOld, r[0]);
            type(modify, R.id.et_ModifyPasswordNew, r[1]);
            click(modify, R.id.tv_ModifyPasswordNext);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong old password passes the local checks, so the server refuses it
        // and the toast comes asynchronously.
        type(modify, R.id.et_ModifyPasswordOld, "abc99999");
        type(modify, R.id.et_ModifyPasswordNew, "xyz12345");
        click(modify, R.id.tv_ModifyPasswordNext);
        waitForToast("原密码错误");
        // Only the old password is retyped; the new-password field keeps the well-formed new
        // password.
        type(modify, R.id.et_ModifyPasswordOld, "abc12345");
        click(modify, R.id.tv_ModifyPasswordNext);
        assertEquals("密码修改成功", answer("正在修改..."));
        idle(1500);
        assertTrue(modify.isFinishing());
        Activity login = follow(modify);
        // The old password is now refused, leaving the refusal text in the loading dialog, while
        // the new password reaches the main screen.
        assertTrue(screenAfterLogIn(login, "13800000001", "abc12345") instanceof Activity_LogIn);
        assertEquals("密码错误", loading());
        assertTrue(screenAfterLogIn(login, "13800000001", "xyz12345") instanceof Activity_PersonMain);
    }

    /** On the pager's page 1: waits for the picture, types phone and code, sends; ends on page 2. */
    private static void toSmsPage(Activity modify, String phone) {
        MyViewPager pager = (MyViewPager) modify.findViewById(R.id.viewPager_ModifyPhone);
        // The server issues a picture code for the app's UUID only after the screen requests one,
        // so the test waits for it before typing it.
        waitFor(() -> server.pictureCode(Constant.UUID) != null);
        type(modify, R.id.et_personalRegisterPhone, phone);
        type(modify, R.id.et_GraphicalVerificationCode, server.pictureCode(Constant.UUID));
        click(modify, R.id.tv_NetStep);
        // Sending moves the pager to page 2, whose button reads "完成"; the SMS code is then read
        // from the server for that phone.
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals("完成", text(modify, R.id.tv_RegisterTwo));
        type(modify, R.id.et_RegisterCodeTwo, server.sms(phone));
        click(modify, R.id.tv_RegisterTwo);
    }

    @Test
    public void changePhoneThenLogInWithTheNewOne() throws Exception {
        Activity modify = open(R.id.tv_SetTingModifyPhone);
        assertTrue(modify instanceof Activity_ModifyPhone);
        type(modify, R.id.et_ModifyPhonePasswordPassword, "abc12345");
        click(modify, R.id.tv_ModifyPhoneNext);
        assertEquals("密码验证成功", answer("密码校验中..."));
        idle(1500);
        // The first phone is already registered, so the server answers with a toast and no change
        // is made.
        toSmsPage(modify, "13900000001");
        waitForToast("该手机号已注册");
        // back to the picture page, a fresh picture, another phone
        click(modify, R.id.view_title_left_button);
        ImageView picture = (ImageView) modify.findViewById(R.id.iv_tuXingYanZhengMa);
        Drawable before = picture.getDrawable();
        click(modify, R.id.tv_RegisterPersonCodeRefresh);
        // Refreshing replaces the picture's drawable object, which is compared by identity with
        // the earlier one.
        waitFor(() -> picture.getDrawable() != before);
        toSmsPage(modify, "13700000009");
        assertEquals("手机号修改成功", answer("正在修改"));
        idle(1500);
        assertTrue(modify.isFinishing());
        Activity login = follow(modify);
        // After the change the login screen comes pre-filled with the new phone.
        assertEquals("13700000009", text(login, R.id.et_LoginUserName));
        assertTrue(screenAfterLogIn(login, "13700000009", "abc12345") instanceof Activity_PersonMain);
        // the password checked, and the screen left while the success shows
        ActivityController<Activity_ModifyPhone> c = Robolectric.buildActivity(Activity_ModifyPhone.class).setup();
        type(c.get(), R.id.et_ModifyPhonePasswordPassword, "abc12345");
        click(c.get(), R.id.tv_ModifyPhoneNext);
        assertEquals("密码验证成功", answer("密码校验中..."));
        c.pause().stop().destroy();
        idle(1500);
    }

    @Test
    public void signOutClosesEveryScreenAndNextStartShowsLogin() throws Exception {
        Activity settings = open(R.id.tv_SetTingSignOut);
        // Confirming sign-out finishes settings, main and the first login screen together.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_DetermineSignOut).performClick();
        assertTrue(settings.isFinishing() && main.isFinishing() && login.isFinishing());
        Activity splash = launch(Activity_Splash.class);
        // Three seconds of clock let the splash start its next screen, which finishes itself at
        // once and starts the login screen.
        idle(3000);
        Activity next = follow(splash);
        assertTrue(next.isFinishing());
        assertTrue(follow(next) instanceof Activity_LogIn);
    }
}
