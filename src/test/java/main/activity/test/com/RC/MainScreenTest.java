/*
 * Exercises the person main screen and app-wide behaviour under Robolectric: tabs, the
 * auto-turning banner, double back to exit, the version-update dialog, opened push notifications,
 * connectivity changes and the expired-token prompt. Its own logIn goes through the real login
 * screen, waits for Constant.Token, then builds the main screen from the intent the login screen
 * started. The login screen is kept in lastLogin so exiting can be checked on it too. network
 * rewrites the shadow connectivity state, sends the system connectivity action and idles the main
 * looper so receivers have run before the next assertion. Several tests hold the server's monitor
 * so a request stays pending while something else happens.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.function.LongSupplier;

import cn.jpush.android.api.JPushInterface;
import main.activity.test.com.RC.wxapi.activity.apply.company.Activity_TraineeCompanyInfo;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.jpush.activity.Activity_JPUSHContent;
import main.activity.test.com.RC.wxapi.util.MD5Tools;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, version check, push, connectivity, expired token. */
public class MainScreenTest extends RobolectricAppTest {

    /**
     * This is the login screen the most recent logIn used; the double-back check needs it.
     */
    private static Activity_LogIn lastLogin;

    /** Logs in on the login screen and opens the main screen it starts. */
    private static ActivityController<Activity_PersonMain> logIn(String phone) {
        Activity_LogIn login = lastLogin = launch(Activity_LogIn.class);
        // The token is cleared first, so the wait sees the token this login sets rather than one
        // left over.
        Constant.Token = null;
        logIn(login, phone, PASSWORD);
        waitFor(() -> Constant.Token != null);
        idle(1500);
        // setup runs create, start and resume on the screen the login screen started, using the
        // intent it started it with.
        return Robolectric.buildActivity(Activity_PersonMain.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Milliseconds until the banner shows another page (100 ms steps). */
    private static long turn(ViewPager pages) {
        // The test polls in 100 ms looper steps until the page changes, capped at 20000 ms. A
        // change on the 50th step returns 5000, and a pager that never turns returns 20000.
        int at = pages.getCurrentItem();
        long ms = 0;
        while (pages.getCurrentItem() == at && ms < 20000) {
            idle(100);
            ms += 100;
        }
        return ms;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static int shownRes(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Sets which networks are connected (mobile null: no mobile radio), then the system's connectivity-change broadcast. */
    private static void network(boolean wifi, Boolean mobile) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If mobile is null, no mobile network info exists at all, unlike a mobile network that is
        // merely disconnected.
        NetworkInfo w = info(ConnectivityManager.TYPE_WIFI, wifi), m = mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile);
        // The active network is wifi when wifi is on, otherwise mobile if it exists and is
        // connected, otherwise none. So network(false, true) makes mobile active and
        // network(false, null) leaves none.
        shadowOf(cm).setActiveNetworkInfo(wifi ? w : m != null && mobile ? m : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
        // The broadcast is followed by a looper idle so the app's receivers have run when this
        // returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean on) {
        // The detailed state and the state agree, both connected or both disconnected. The info is
        // always marked available, with subtype 0.
        return ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void mainScreenTabsBannerMyTabAndDoubleBack() throws Exception {
        ActivityController<Activity_PersonMain> c = logIn("13800000001");
        Activity_PersonMain main = c.get();
        TextView home = main.findViewById(R.id.tv_TabHome), my = main.findViewById(R.id.tv_TabMy);
        assertTrue(texts(main).contains("阳泉人才中心"));
        // The home tab starts highlighted and My starts plain.
        assertEquals(color(R.color.colorMainBottonTextPress), home.getCurrentTextColor());
        assertEquals(color(R.color.colorMainBottonTextNot), my.getCurrentTextColor());

        ViewGroup banner = main.findViewById(R.id.main_ConvenientBanner);
        // The banner's first child is the page pager and its second is the row of indicator dots,
        // one per page.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(2, pages.getChildCount());
        assertEquals(R.drawable.ic_test_0, shownRes(pages.getChildAt(0)));
        assertEquals(R.drawable.ic_test_1, shownRes(pages.getChildAt(1)));
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.ic_page_indicator_focused, shownRes(dots.getChildAt(0)));
        // Time has already passed during login, so the first turn takes at most 5000 ms. After it,
        // the second dot is the focused one.
        assertTrue(turn(pages) <= 5000);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(R.drawable.ic_page_indicator, shownRes(dots.getChildAt(0)));
        assertEquals(R.drawable.ic_page_indicator_focused, shownRes(dots.getChildAt(1)));
        // A full interval between turns is exactly 50 steps of 100 ms.
        assertEquals(5000, turn(pages));
        c.pause();
        idle(10000);
        // The turn just measured went from page 1 back to 0, and after 10 s paused the page still
        // reads 0.
        assertEquals(0, pages.getCurrentItem());
        c.resume();
        assertTrue(turn(pages) <= 5000);

        click(main, R.id.ll_TabMy);
        // The My tab is page 1 of the main pager and shows this account's name and phone.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_ViewPager)).getCurrentItem());
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("我的") && shown.contains("张伟") && shown.contains("13800000001"));
        assertEquals(color(R.color.colorMainBottonTextNot), home.getCurrentTextColor());
        assertEquals(color(R.color.colorMainBottonTextPress), my.getCurrentTextColor());
        click(main, R.id.ll_TabHome);
        assertTrue(texts(main).contains("阳泉人才中心"));

        // The first back press only shows the exit toast. The second finishes both the main screen
        // and the login screen behind it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(lastLogin.isFinishing());

        ActivityController<Activity_PersonMain> cc = logIn("13900000001");
        Activity_PersonMain company = cc.get();
        // A company account gets the documents entry on home, and its My tab shows the company
        // name and industry.
        assertTrue(texts(company).contains("文档资料"));
        click(company, R.id.ll_TabMy);
        shown = texts(company);
        assertTrue(shown.toString(), shown.contains("阳泉市信息科技有限公司") && shown.contains("信息产业"));

        // Left before the server answers (with an error): no answer reaches the tabs, their queues stop.
        LongSupplier threads = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        long before = threads.getAsLong();
        // Requests now go to a path under the server that answers with an error.
        URLInfo.URL = server.url() + "gone/";
        synchronized (server) {
            // The whole lifecycle runs while the server is held, so no answer can reach the screen
            // before it is destroyed.
            cc.pause().resume().pause().stop().destroy();
        }
        // The dispatcher thread count has to fall by at least eight, which shows the tabs' request
        // queues stopped their threads.
        waitFor(() -> threads.getAsLong() <= before - 8);
        // Callbacks still posted to the main looper are drained, so none run after the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOffersDownloadThatIsRefusedSameVersionNoDialog() throws Exception {
        Activity_PersonMain main = logIn("13800000001").get();
        // The update dialog appears only after the version check answers.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("新增缴费记录分页"));
        // Standard error is captured so the signature refusal printed during the download can be
        // checked. It is restored in finally even if the toast never comes.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast("下载新版本失败");
        } finally {
            System.setErr(stderr);
        }
        assertTrue("downloaded, then refused", err.toString().contains("apk signature mismatch"));
        // The refused download leaves no apk behind and starts no install screen.
        assertFalse(new File(main.getFilesDir(), "updata.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The server's private db is reached by reflection, and its version is set to the app's
        // own so the next check reports no update.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(server)).getAsJsonObject("version").addProperty("version", Constant.VERSION);
        // The earlier dialog is already dismissed. If the latest dialog is still that same object
        // after a new main screen checks the version, no new dialog was shown.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(before.isShowing());
        ShadowLog.clear();
        Robolectric.buildActivity(Activity_PersonMain.class).setup();
        // The check is known to have finished when the "RC" log shows an answer with "update":0.
        waitFor(() -> ShadowLog.getLogsForTag("RC").stream().anyMatch(l -> l.msg.contains("\"update\":0")));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openedPushNotificationShowsItsTitleTextAndId() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "党费通知")
                .putExtra(JPushInterface.EXTRA_ALERT, "请于本月缴纳党费")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // A notification that is only received starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The same intent with the opened action starts the content screen, which is built from
        // that started intent.
        app.sendBroadcast(push.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Activity_JPUSHContent.class, next).setup().get();
        List<String> t = texts(shown);
        assertTrue(t.toString(), t.contains("title ：党费通知") && t.contains("content ：请于本月缴纳党费") && t.contains("ID ：7"));
        // Without push extras, the title view stays empty.
        assertEquals("", text(Robolectric.buildActivity(Activity_JPUSHContent.class).setup().get(), R.id.tv_jpush_title));
    }

    @Test
    public void connectivityLossReachesOpenScreens() {
        Activity_LogIn login = launch(Activity_LogIn.class);
        type(login, R.id.et_LoginUserName, "13800000001");
        type(login, R.id.et_LoginUserPassword, PASSWORD);
        // With the server held the login stays pending, so its loading dialog is still showing
        // when the network goes. The loss clears wifiFlag and dismisses the dialog.
        synchronized (server) {
            click(login, R.id.tv_Login);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            network(false, false);
            assertFalse(Constant.wifiFlag);
            assertFalse(loading.isShowing());
        }
        // A connected mobile network alone sets the flag again.
        network(false, true);
        assertTrue(Constant.wifiFlag);
        // With no wifi and no mobile radio, the flag is cleared.
        network(false, null);
        assertFalse(Constant.wifiFlag);
        // Wifi alone sets the flag again.
        network(true, null);
        assertTrue(Constant.wifiFlag);
    }

    @Test
    public void networkSwitchWhileCompanyTraineeInfoLoadsStillShowsIt() {
        logIn("13900000002");
        Activity info;
        synchronized (server) {
            info = launch(Activity_TraineeCompanyInfo.class);
            // Wifi comes up with mobile down while the trainee info request is held. Once
            // answered, the content shows instead of an error.
            network(true, false);
        }
        waitFor(() -> info.findViewById(R.id.iv_Company_Lodding).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_Container).getVisibility());
    }

    @Test
    public void expiredTokenPromptLeadsToLogin() throws Exception {
        Activity_PersonMain main = logIn("13800000001").get();
        // A second login for the same account, sent straight over HTTP, leaves the app's token
        // rejected, as the prompt below shows.
        new URL(URLInfo.getLoginInfo("13800000001", MD5Tools.ToMD5(PASSWORD))).openStream().close();
        click(main, R.id.ll_TabMy);
        // The wait is for the dialog that has the confirm button, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_Determine) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        // Confirming closes the prompt, clears the login flag and leads to the login screen.
        prompt.findViewById(R.id.bt_Determine).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(Constant.isLogin);
        assertTrue(follow(main) instanceof Activity_LogIn);
    }
}
