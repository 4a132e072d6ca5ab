/*
 * Checks the "我的" tab's archive, trainee application and trainee-info screens for several accounts
 * held by the server. myTab logs in, opens the main screen and switches to the tab. openApplyRow
 * keeps tapping the application row until a screen is started, because the row acts only after the
 * application state has arrived. Some tests pause and resume the main screen so that it reads the
 * state again. One test points URLInfo.URL at an unreachable address to make a load fail, and
 * restores the address before retrying.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import main.activity.test.com.RC.wxapi.activity.apply.Activity_ApplySuccess;
import main.activity.test.com.RC.wxapi.activity.apply.persion.Activity_PersonApply;
import main.activity.test.com.RC.wxapi.activity.apply.persion.Activity_TraineePersionInfo;
import main.activity.test.com.RC.wxapi.activity.archives.Activity_PersonalFiles;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.URLInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Archive, trainee application and trainee info of a person logged in from the data file. */
public class PersonTest extends RobolectricAppTest {

    @Test
    public void archiveShowsTheProfileLoginStored() throws Exception {
        Activity main = myTab("13800000001").get();
        assertTrue(texts(main).containsAll(Arrays.asList("张伟", "13800000001", "档案资料")));
        // The archive's texts are checked right after it opens, with no waiting, so they come from
        // what the app already holds after login.
        click(main, R.id.rl_My);
        Activity files = open(main).get();
        assertTrue(files instanceof Activity_PersonalFiles);
        assertTrue(texts(files).containsAll(Arrays.asList("张伟", "男", "1990-01-01", "汉族", "中共党员", "阳泉市",
                "山西阳泉", "本科", "山西大学", "计算机科学与技术")));
    }

    @Test
    public void applyGoesUnderReviewAndCancels() throws Exception {
        ActivityController<? extends Activity> mainCtrl = myTab("13800000001");
        Activity main = mainCtrl.get();
        Activity apply = openApplyRow(main);
        assertTrue(apply instanceof Activity_PersonApply);
        assertTrue(texts(apply).containsAll(Arrays.asList("张伟", "男", "140302199001011234", "确认申请")));
        // Confirming starts the success screen; 1.5 s of clock then lets the apply screen show the
        // review state, the ISO date with dashes, and a cancel button.
        click(apply, R.id.tv_MyApplyButton);
        Activity success = open(apply).get();
        assertTrue(success instanceof Activity_ApplySuccess);
        idle(1500);
        assertTrue(texts(apply).containsAll(Arrays.asList("审核中", "提交于" + LocalDate.now(), "取消申请")));
        click(success, R.id.tv_ApplySuccessBack);
        assertTrue(success.isFinishing());

        // Pausing and resuming the main screen makes its tab read the state again, and waitFor
        // waits for that asynchronous reply.
        mainCtrl.pause().resume();
        waitFor(() -> texts(main).contains("审核中"));

        // The same button now cancels; 1.5 s after the confirmation the state panel is hidden and
        // the button offers to apply again.
        click(apply, R.id.tv_MyApplyButton);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已取消申请"));
        idle(1500);
        assertEquals(View.GONE, apply.findViewById(R.id.rl_ApplyState).getVisibility());
        assertTrue(texts(apply).contains("重新申请"));
        mainCtrl.pause().resume();
        waitFor(() -> !texts(main).contains("审核中"));
    }

    @Test
    public void reviewStatesFromTheServer() throws Exception {
        // Opened before "我的" has read the approval, the screen offers to apply: the server refuses.
        Activity_LogIn login = logIn("13800000002", PASSWORD);
        // The test waits only until login has queued the next screen, without opening it, so the
        // tab has never read this account's approval and the apply screen still offers to apply;
        // the server then refuses.
        settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity stale = launch(Activity_PersonApply.class);
        click(stale, R.id.tv_MyApplyButton);
        waitForToast("已通过审核，无需再次申请");

        // A rejected account keeps its earlier submission date, and applying again leads to the
        // success screen.
        Activity main = myTab("13800000004").get();
        waitFor(() -> texts(main).contains("审核失败"));
        Activity apply = openApplyRow(main);
        assertTrue(texts(apply).containsAll(Arrays.asList("审核失败", "提交于2026-09-01", "重新申请")));
        click(apply, R.id.tv_MyApplyButton);
        assertTrue(open(apply).get() instanceof Activity_ApplySuccess);
    }

    @Test
    public void traineeSeesCompanyAndDates() throws Exception {
        // For a trainee the tab shows the trainee rows, and the row opens the trainee-info screen
        // rather than the application screen.
        Activity main = myTab("13800000002").get();
        waitFor(() -> texts(main).containsAll(Arrays.asList("成为见习人", "我的见习信息")));
        Activity info = openApplyRow(main);
        assertTrue(info instanceof Activity_TraineePersionInfo);
        waitFor(() -> texts(info).contains("阳泉市会计服务中心"));
        assertTrue(texts(info).containsAll(Arrays.asList("2026.04.01-2027.03.31", "全额拨款事业单位", "专业服务",
                "财务核算、票据整理与行政协助", "0353-3000001", "阳泉市矿区北大街8号三层")));
        assertFalse(texts(info).contains("暂未匹配见习单位"));
    }

    @Test
    public void noMatchPanelAndRetryAfterFailedLoad() throws Exception {
        // This account has no matching company, so only the panel saying no company is matched and
        // the trainee period show.
        Activity info = openApplyRow(myTab("13800000003").get());
        waitFor(() -> texts(info).contains("暂未匹配见习单位"));
        assertTrue(texts(info).contains("2026.06.01-2027.05.31"));

        String url = URLInfo.URL;
        // Nothing normally listens on localhost port 1, so the load fails and the retry panel
        // appears.
        URLInfo.URL = "http://localhost:1/";
        Activity failed = launch(Activity_TraineePersionInfo.class);
        View retry = failed.findViewById(R.id.rl_TraineeRetryNet);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The address is restored before the retry so that the retry reaches the server; tapping
        // hides the retry panel at once.
        URLInfo.URL = url;
        click(failed, R.id.rl_TraineeRetryNet);
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> texts(failed).contains("暂未匹配见习单位"));
    }

    /** Logs in, opens the main screen and its "我的" tab. */
    private static ActivityController<? extends Activity> myTab(String phone) throws Exception {
        ActivityController<? extends Activity> main = open(logIn(phone, PASSWORD));
        click(main.get(), R.id.ll_TabMy);
        return main;
    }

    /** Taps the application row until the state has come and a screen opens. */
    private static Activity openApplyRow(Activity main) throws Exception {
        waitFor(() -> {
            click(main, R.id.rl_MyApply);
            // Each round gives the row 400 ms of clock to start a screen before it is tapped
            // again.
            idle(400);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return open(main).get();
    }
}
