/*
 * Robolectric tests of the start-up path, one without and one with a saved login; each launches
 * the splash activity, lets time pass, then follows the activity it started to see where the app
 * ends up.
 */
package main.activity.test.com.RC;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import main.activity.test.com.RC.wxapi.activity.Activity_Splash;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash waits 3 s, then the main screen, or the login screen when no login was saved. */
public class StartTest extends RobolectricAppTest {

    @Test
    public void splashWithoutSavedLoginEndsOnLogin() throws Exception {
        Activity splash = launch(Activity_Splash.class);
        // At 2.9 s nothing has been started yet, so the splash does not move on before its full
        // delay.
        idle(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertTrue(splash.isFinishing());
        // Even with no saved login, the splash opens the main screen first; that screen then
        // finishes itself and starts the login screen.
        Activity main = follow(splash);
        assertTrue(main instanceof Activity_PersonMain);
        assertTrue(main.isFinishing());
        assertTrue(follow(main) instanceof Activity_LogIn);
    }

    @Test
    public void splashWithSavedLoginEndsOnMainScreen() throws Exception {
        // These values are saved before the splash is launched, so they are in place whenever it
        // reads them.
        SharedPreferencesHelper helper = SharedPreferencesHelper.getDefault(RuntimeEnvironment.getApplication());
        helper.putBooleanValue("login", true);
        helper.putIntValue("type", 2);
        helper.putStringValue("persion", "张三");
        Activity splash = launch(Activity_Splash.class);
        idle(3000);
        Activity main = follow(splash);
        assertTrue(main instanceof Activity_PersonMain);
        // With a saved login, the main screen stays open and starts nothing further.
        assertFalse(main.isFinishing());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }
}
