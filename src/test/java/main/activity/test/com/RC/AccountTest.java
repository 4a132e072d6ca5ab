/*
 * Robolectric tests that drive the login, registration and forgotten-password screens through the
 * helpers of RobolectricAppTest. They read picture and SMS codes from its server object and check
 * toasts, dialogs and the screen reached next. Constant's public static fields carry the session
 * between screens, so tests that restart the app take a snapshot with constants first and let
 * restart write the non-final fields back. The register, codes and finishes helpers cover the
 * shared three-page walk that the personal, company and password-reset tests all reuse.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import main.activity.test.com.RC.wxapi.activity.Activity_Splash;
import main.activity.test.com.RC.wxapi.activity.company_data.Activity_CompanyPerfectInformation;
import main.activity.test.com.RC.wxapi.activity.forget_password.Activity_ForgetPassword;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.activity.register.personal.Activity_RegisterPersonal;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, session restored at the next start, person and company registration, forgotten password. */
public class AccountTest extends RobolectricAppTest {

    /** A new start of the app: the statics back to their first values, then the launcher's splash. */
    private static Activity restart(Object[] firstConstants) throws Exception {
        // Index i pairs each field with the value in the snapshot, because both are read through
        // getFields on the same class.
        Field[] fields = Constant.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            // Final fields are skipped because reflection cannot write static finals.
            if (!Modifier.isFinal(fields[i].getModifiers())) {
                fields[i].set(null, firstConstants[i]);
            }
        }
        // Anything the app kept outside these statics survives the reset, and that is what lets a
        // saved session come back.
        Activity splash = launch(Activity_Splash.class);
        // Runs 3000 ms so the splash can start its next screen, which follow then returns.
        idle(3000);
        return follow(splash);
    }

    private static Object[] constants() throws Exception {
        Field[] fields = Constant.class.getFields();
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // The fields are static, so get takes null; final fields are included too, which keeps
            // the indices in line with restart.
            values[i] = fields[i].get(null);
        }
        return values;
    }

    /** Login's "注册" popup, then its personal or company button. */
    private static Activity register(int button) throws Exception {
        Activity_LogIn login = launch(Activity_LogIn.class);
        click(login, R.id.tv_Register);
        // The popup is the latest PopupWindow Robolectric recorded, the one opened by the register
        // click; button is either btn_PersonalRegister or btn_EnterpriseRegister.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return follow(login);
    }

    /** Pages one and two of Activity_RegisterPersonal: picture code, then the SMS code; ends on page three. */
    private static void codes(Activity reg, String phone) {
        MyViewPager pager = reg.findViewById(R.id.registerPersonal_ViewPager);
        // The server keys picture codes by Constant.UUID, so this waits until the screen has
        // fetched a code.
        waitFor(() -> server.pictureCode(Constant.UUID) != null);
        type(reg, R.id.et_personalRegisterPhone, phone);
        // Typing the server's own code passes the check, and page index 1 confirms the SMS step.
        type(reg, R.id.et_GraphicalVerificationCode, server.pictureCode(Constant.UUID));
        click(reg, R.id.tv_NetStep);
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(texts(reg).contains("验证码已发送至" + phone + ",请及时查收"));
        // The SMS code also comes from the server, looked up by phone number.
        type(reg, R.id.et_RegisterCodeTwo, server.sms(phone));
        click(reg, R.id.tv_RegisterTwo);
        waitFor(() -> pager.getCurrentItem() == 2);
    }

    private static void finishes(Activity reg, String message) {
        click(reg, R.id.tv_TrgisterPersonalEstablish);
        // Waits for the result dialog to show the message, then for the screen to finish.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        settle(reg::isFinishing);
    }

    @Test
    public void personLogsInAndTheNextStartRestoresTheSession() throws Exception {
        Object[] first = constants();
        // The snapshot is taken before any login, so restart can undo what this login puts in the
        // statics.
        Activity main = open(logIn("13800000002", PASSWORD)).get();
        assertTrue(main instanceof Activity_PersonMain);
        assertTrue(texts(main).containsAll(Arrays.asList("阳泉人才中心", "李娜", "13800000002")));
        // a refused login afterwards leaves the saved session as it was
        logIn("13800000002", "abc123456");
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
        // Still holds the value set by the earlier successful login.
        assertEquals(2, Constant.isLoginType);
        Activity again = restart(first);
        assertTrue(again instanceof Activity_PersonMain);
        assertFalse(again.isFinishing());
        settle(() -> texts(again).contains("成为见习人"));
        // The statics were reset by restart, so this name was restored from what the app saved.
        assertEquals("李娜", Constant.aac003);
    }

    @Test
    public void companyLogsInAndAnIncompleteCompanyGoesToTheCompletionScreen() throws Exception {
        Object[] first = constants();
        Activity main = open(logIn("13900000002", PASSWORD)).get();
        // A company login also lands on Activity_PersonMain, which then shows company content.
        assertTrue(main instanceof Activity_PersonMain);
        settle(() -> texts(main).containsAll(Arrays.asList("文档资料", "阳泉市会计服务中心", "见习单位申报须知")));
        Activity again = restart(first);
        assertTrue(again instanceof Activity_PersonMain);
        click(again, R.id.ll_TabMy);
        settle(() -> texts(again).contains("成为见习公司"));

        // 13900000003 is the incomplete company, whose login finishes on the completion screen
        // instead of the main one.
        Activity_LogIn login = logIn("13900000003", PASSWORD);
        settle(login::isFinishing);
        assertTrue(follow(login) instanceof Activity_CompanyPerfectInformation);
        Activity main2 = restart(first);
        // After a restart the main screen finishes at once and hands over, so the incomplete state
        // is remembered as well.
        assertTrue(main2.isFinishing());
        assertTrue(follow(main2) instanceof Activity_CompanyPerfectInformation);
    }

    @Test
    public void loginChecksItsFieldsAndRefusesWrongPasswordsAndUnknownPhones() {
        // Each row holds phone, password and expected toast; the password rows are letters only,
        // seven characters and seventeen characters.
        String[][] cases = {{"", PASSWORD, "用户名密码不能为空"}, {"1380000000", PASSWORD, "请输入有效手机号"},
                {"13800000001", "abcdefgh", "请输入有效密码"}, {"13800000001", "abc1234", "请输入有效密码"},
                {"13800000001", "abc1234567890abcd", "请输入有效密码"}};
        for (String[] c : cases) {
            Activity_LogIn login = logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast().toString());
            // No loading dialog appears, so these checks fail before any request is sent.
            assertNull(ShadowDialog.getLatestDialog());
        }
        Activity_LogIn login = logIn("13800000001", "abc123456");
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the refusal the password field is emptied and no other screen is started.
        assertEquals("", ((TextView) login.findViewById(R.id.et_LoginUserPassword)).getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
        logIn("13700000000", PASSWORD);
        waitForToast("该手机号尚未注册");
    }

    @Test
    public void personRegistersWithAnArchivedIdCardAndLogsIn() throws Exception {
        Activity reg = register(R.id.btn_PersonalRegister);
        assertTrue(reg instanceof Activity_RegisterPersonal);
        assertTrue(texts(reg).contains("个人注册"));
        codes(reg, "13700000001");
        // The server has an archive for this ID, and the name "陈静" is later checked on the main
        // screen.
        type(reg, R.id.et_RegisterPersonId, "140302199606066789");
        type(reg, R.id.et_RegisterPersonThreePassword, "pass1234");
        finishes(reg, "注册成功");
        Activity main = open(logIn("13700000001", "pass1234")).get();
        assertTrue(main instanceof Activity_PersonMain);
        assertTrue(texts(main).contains("陈静"));
    }

    @Test
    public void companyRegistersAndItsFirstLoginGoesToTheCompletionScreen() throws Exception {
        Activity reg = register(R.id.btn_EnterpriseRegister);
        assertTrue(texts(reg).contains("企业注册"));
        codes(reg, "13700000002");
        // Company registration hides the ID card row, so only the password is typed.
        assertEquals(View.GONE, reg.findViewById(R.id.rl_Id).getVisibility());
        type(reg, R.id.et_RegisterPersonThreePassword, "pass1234");
        finishes(reg, "注册成功");
        assertTrue(open(logIn("13700000002", "pass1234")).get() instanceof Activity_CompanyPerfectInformation);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Activity_LogIn login = launch(Activity_LogIn.class);
        click(login, R.id.tv_LoginForgetPassword);
        // codes and finishes run unchanged on this screen, so it uses the same view ids as
        // registration.
        Activity reg = follow(login);
        assertTrue(texts(reg).contains("忘记密码"));
        codes(reg, "13800000001");
        type(reg, R.id.et_ForgetPasswordThree, "new12345");
        finishes(reg, "密码已重置");
        // The old password is refused after the reset.
        logIn("13800000001", PASSWORD);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
        assertTrue(open(logIn("13800000001", "new12345")).get() instanceof Activity_PersonMain);
    }

    /** Forgotten password on Activity_ForgetPassword: a picture code page made again offline keeps no uid; leaving while it closes. */
    @Test
    public void forgetPasswordScreenKeepsNoUidWithoutAPictureAndMayBeLeftWhileClosing() {
        ActivityController<Activity_ForgetPassword> c = Robolectric.buildActivity(Activity_ForgetPassword.class).setup();
        Activity f = c.get();
        waitFor(() -> f.findViewById(R.id.iv_ForgetPasswordtuXingYanZhengMa).isShown());
        // The shadow lets the test go offline by setting no active network; the original network
        // is kept so it can be restored.
        ConnectivityManager cm = (ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Twice fills page one, tries to go on while offline, then leaves through the title's left
        // button.
        for (int i = 0; i < 2; i++) {
            type(f, R.id.et_ForgetPasswordPhoneOne, "13800000001");
            type(f, R.id.et_ForgetPasswordCodeOne, "AB12");
            click(f, R.id.tv_ForgetPasswordNetStep);
            click(f, R.id.view_title_left_button);
        }
        assertTrue(f.findViewById(R.id.tv_ForgetPasswordCodeRefresh).isShown());
        assertNull(Constant.UUID);
        shadowOf(cm).setActiveNetworkInfo(on);
        type(f, R.id.et_ForgetPasswordPhoneOne, "13800000001");
        type(f, R.id.et_ForgetPasswordCodeOne, "AB12");
        click(f, R.id.tv_ForgetPasswordNetStep);
        type(f, R.id.et_ForgetPasswordCodeTwo, "123456");
        click(f, R.id.tv_ForgetPasswordTwo);
        type(f, R.id.et_ForgetPasswordThree, "new12345");
        click(f, R.id.tv_AccomplishNewPassword);
        // The activity is destroyed straight after the last step, and the clock then runs for 2000
        // ms.
        c.pause().stop().destroy();
        idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registrationRefusesBadCodesAndIdCards() throws Exception {
        Activity reg = register(R.id.btn_PersonalRegister);
        MyViewPager pager = reg.findViewById(R.id.registerPersonal_ViewPager);
        waitFor(() -> server.pictureCode(Constant.UUID) != null);
        // Each row holds phone, picture code and expected toast; all three are refused before any
        // request is sent.
        String[][] one = {{"", "AB", "手机号不能为空"}, {"13700000003", "", "请输入图形验证码"}, {"1370000000", "AB", "请输入有效手机号"}};
        for (String[] c : one) {
            type(reg, R.id.et_personalRegisterPhone, c[0]);
            type(reg, R.id.et_GraphicalVerificationCode, c[1]);
            click(reg, R.id.tv_NetStep);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast().toString());
        }
        type(reg, R.id.et_personalRegisterPhone, "13700000003");
        type(reg, R.id.et_GraphicalVerificationCode, "0000");
        click(reg, R.id.tv_NetStep);
        waitForToast("图形验证码错误");
        assertTrue(texts(reg).contains("点击刷新"));
        String old = server.pictureCode(Constant.UUID);
        click(reg, R.id.tv_RegisterPersonCodeRefresh);
        // A refresh makes the server issue a different code under the same UUID.
        waitFor(() -> !old.equals(server.pictureCode(Constant.UUID)));
        type(reg, R.id.et_GraphicalVerificationCode, server.pictureCode(Constant.UUID));
        click(reg, R.id.tv_NetStep);
        waitFor(() -> pager.getCurrentItem() == 1);
        String sms = server.sms("13700000003");
        // Picks whichever of the two strings differs from the real code, so the typed code is
        // always wrong.
        type(reg, R.id.et_RegisterCodeTwo, sms.equals("000000") ? "111111" : "000000");
        click(reg, R.id.tv_RegisterTwo);
        waitForToast("短信验证码错误");
        // The pager stays on the SMS page after the refused code.
        assertEquals(1, pager.getCurrentItem());
        type(reg, R.id.et_RegisterCodeTwo, sms);
        click(reg, R.id.tv_RegisterTwo);
        waitFor(() -> pager.getCurrentItem() == 2);
        // The rows are a 17-digit ID, a letters-only password, a seven-character password, an ID
        // without an archive, and an ID that is already registered.
        String[][] three = {{"14030219960606678", "pass1234", "请输入有效身份证号"},
                {"140302199606066789", "password", "密码必须由数字和字母组成"},
                {"140302199606066789", "pass123", "密码最少输入8位数字或字母"},
                {"140302199001019999", "pass1234", "未查到该身份证号的档案"},
                {"140302199001011234", "pass1234", "该身份证号已注册"}};
        for (String[] c : three) {
            type(reg, R.id.et_RegisterPersonId, c[0]);
            type(reg, R.id.et_RegisterPersonThreePassword, c[1]);
            click(reg, R.id.tv_TrgisterPersonalEstablish);
            waitForToast(c[2]);
        }
        // None of the refusals closed the screen.
        assertFalse(reg.isFinishing());
        // offline: the loading dialog goes and says why
        shadowOf((ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(reg, R.id.et_RegisterPersonId, "140302199606066789");
        click(reg, R.id.tv_TrgisterPersonalEstablish);
        // The toast is read straight after the click, so the offline check runs before any
        // request.
        assertEquals("网络不给力，请检查网络设置!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
