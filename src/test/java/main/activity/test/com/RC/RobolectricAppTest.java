package main.activity.test.com.RC;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens on Robolectric against the stand-in server, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricAppTest {

    /** The password of every account in the stand-in server's data file. */
    protected static final String PASSWORD = "abc12345";

    protected static StubServer server;
    private static final Map<Field, Object> CONSTANT_START = new HashMap<>();

    @Before
    public void startServerAndResetState() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            for (Field f : Constant.class.getFields()) {
                if (!Modifier.isFinal(f.getModifiers())) {
                    CONSTANT_START.put(f, f.get(null));
                }
            }
        }
        server.reset();
        URLInfo.URL = server.url();
        for (Map.Entry<Field, Object> e : CONSTANT_START.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClassName("main.activity.test.com.RC", type.getName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Opens the screen that activity last started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no screen was started from " + activity.getClass().getSimpleName(), next != null);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the main looper run while the server answers, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Like waitFor, but also runs delayed posts: 100 ms of the main looper's clock a round. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            idle(100);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper's clock forward by ms, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen from last started (delayed starts included), created and resumed. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<? extends Activity> open(Activity from) throws Exception {
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()),
                next).setup();
    }

    /**
     * Launches the login screen, types phone and password and taps "登录"; returns the login screen.
     * Starts not yet opened are dropped first: every screen shares one queue of them, so that open(login)
     * waits for this login's own start, not for one left by an earlier login.
     */
    protected static Activity_LogIn logIn(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity_LogIn login = launch(Activity_LogIn.class);
        logIn(login, phone, password);
        return login;
    }

    /** Types phone and password into the given login screen and taps "登录". */
    protected static void logIn(Activity login, String phone, String password) {
        type(login, R.id.et_LoginUserName, phone);
        type(login, R.id.et_LoginUserPassword, password);
        click(login, R.id.tv_Login);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of every shown TextView (buttons and fields included) under view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView id (fields and buttons included). */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
