/*
 * Drives the party-dues screens through their own views against the test server, checking what
 * each screen shows once the server's answers have arrived. Every test logs in as an account from
 * the server's data, and openPay reaches the dues screen from the main screen's home tab.
 * openRecords builds on openPay by tapping the title's right text. drag and pullUp build finger
 * gestures out of touch calls, and touch runs the main looper after each event so the view handles
 * one event before the next arrives. Each test's outcome rests on the state the server holds for
 * the phone number it logs in with.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import main.activity.test.com.RC.wxapi.WXPayEntryActivity;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.activity.pay.Activity_Pay;
import main.activity.test.com.RC.wxapi.activity.pay.Activity_PayRecord;
import main.activity.test.com.RC.wxapi.view.select_titme.NumberPickerView;
import main.activity.test.com.mylibrary.convenientbanner.library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Party dues and pay records, from the home tab's dues row. */
public class PayTest extends RobolectricAppTest {

    /** A member with no application picks a period (earlier ones spring back) and applies. */
    @Test
    public void memberAppliesForDues() throws Exception {
        // This account has no application yet, so the screen opens on the picker page with the
        // current year and month preselected.
        Activity pay = openPay(open(logIn("13800000001", PASSWORD)).get()).get();
        LocalDate now = LocalDate.now();
        String year = String.valueOf(now.getYear()), month = String.format("%02d", now.getMonthValue());
        assertEquals(year, text(pay, R.id.tv_Year));
        assertEquals(month, text(pay, R.id.tv_Month));
        NumberPickerView years = (NumberPickerView) pay.findViewById(R.id.picker_year);
        // A one-row drag towards an earlier year is undone: both the label and the picker's
        // selected value still show the current year.
        drag(years, 1);
        assertEquals(year, text(pay, R.id.tv_Year));
        // The displayed value carries more text after a space, and its first token is the year.
        assertEquals(year, years.getDisplayedValues()[years.getValue()].split(" ")[0]);
        // In January no earlier month of the current year exists to drag to, so the month check
        // runs only from February on.
        if (now.getMonthValue() > 1) {
            drag((NumberPickerView) pay.findViewById(R.id.picker_month), 1);
            assertEquals(month, text(pay, R.id.tv_Month));
        }
        click(pay, R.id.tv_PayAlppy);
        // The reply to the application comes asynchronously, so settle advances the looper clock
        // in 100 ms rounds until the review-state text shows.
        settle(() -> texts(pay).contains("审核中"));
        // After applying, the pager moves to its second page, which shows the period as year/month
        // and the submission date as LocalDate's ISO text with its dashes turned into slashes.
        assertEquals(1, ((ViewPager) pay.findViewById(R.id.viewPager_PayApply)).getCurrentItem());
        assertEquals(year + "/" + month, text(pay, R.id.tv_PaymentYear));
        assertEquals("提交于 " + now.toString().replace("-", "/"), text(pay, R.id.tv_PayApplyDate));
    }

    /**
     * An approved application is paid by WeChat, which answers unpaid; other methods are refused.
     * A screen left while its order is on the way gets no reply.
     */
    @Test
    public void approvedDuesPaidByWeChatShowUnpaidResult() throws Exception {
        Activity main = open(logIn("13800000002", PASSWORD)).get();
        // The controller is kept so that this first pay screen can be paused, stopped and
        // destroyed while its order is still being handled.
        ActivityController<? extends Activity> left = openPay(main);
        settle(() -> texts(left.get()).contains("已审核,待支付"));
        click(left.get(), R.id.rl_wx);
        // The pay tap and the whole teardown happen while this thread holds the server object's
        // monitor, so any reply the server produces under that monitor cannot reach the screen
        // before it is destroyed.
        synchronized (server) {
            click(left.get(), R.id.tv_pay);
            left.pause().stop().destroy();
        }
        // A second pay screen from the same main screen shows this approved account's period and
        // amount from the server's data.
        Activity pay = openPay(main).get();
        settle(() -> texts(pay).contains("已审核,待支付"));
        assertEquals("2026/08-2026/12", text(pay, R.id.tv_PartyMembershipDuesTime));
        assertEquals("¥ 75.0", text(pay, R.id.tv_PaymentAmountNumber));
        // No method is chosen on this new screen, so the tap only shows a toast; Alipay is then
        // refused with its own toast, and only WeChat goes on.
        click(pay, R.id.tv_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rl_zfb);
        click(pay, R.id.tv_pay);
        assertEquals("暂不支持支付宝支付", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rl_wx);
        click(pay, R.id.tv_pay);
        // The WeChat route starts the WeChat result screen, whose result panel begins hidden.
        Activity result = open(pay).get();
        assertTrue(result instanceof WXPayEntryActivity);
        assertEquals(View.GONE, result.findViewById(R.id.rl_WX_Result).getVisibility());
        // Two seconds of looper clock let the result come in, and it reports a failure with code
        // -1.
        idle(2000);
        assertEquals("支付失败-1", text(result, R.id.tv_wx_text));
        // The result screen's button finishes it and starts the main person screen.
        click(result, R.id.tv_wx);
        assertTrue(result.isFinishing());
        assertTrue(follow(result) instanceof Activity_PersonMain);
    }

    /** A non-member is turned away; a rejected application can be made again. */
    @Test
    public void nonMemberRefusedAndRejectedApplicationReapplies() throws Exception {
        Activity main = open(logIn("13800000004", PASSWORD)).get();
        // This account is not a member, so the row gives a toast and starts no screen, which the
        // null peek confirms.
        click(main, R.id.rl_pay);
        assertEquals("您还不是党员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The controller is kept so that this screen can be destroyed at the end of the test.
        ActivityController<? extends Activity> c = openPay(open(logIn("13800000003", PASSWORD)).get());
        Activity pay = c.get();
        // This account's application was rejected, so the failure page shows the period that was
        // applied for.
        settle(() -> texts(pay).contains("审核失败"));
        assertEquals("2026/12", text(pay, R.id.tv_PaymentYear));
        // Applying again takes the pager back to its first page.
        click(pay, R.id.tv_AgainPayApply);
        assertEquals(0, ((ViewPager) pay.findViewById(R.id.viewPager_PayApply)).getCurrentItem());
        // applied again, and the screen left while the success shows
        click(pay, R.id.tv_PayAlppy);
        // waitFor only idles and never moves the clock on, so the success dialog is still showing
        // when the screen is destroyed on the next line.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请已提交，请等待审核"));
        c.pause().stop().destroy();
        // Moving the clock 1.5 s runs what the screen had scheduled after the success on the
        // destroyed screen; the test passes if nothing throws.
        idle(1500);
    }

    /** Pages of 10; each pull loads the next page until none is left. */
    @Test
    public void payRecordsLoadPageByPageOnPullUp() throws Exception {
        Activity records = openRecords(open(logIn("13800000002", PASSWORD)).get());
        PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.pullListView_PayRecord);
        ListView list = pull.getRefreshableView();
        settle(() -> list.getCount() == 10);
        // Each pull adds one page: 10 rows, then 20, then 25, the last page holding only 5; the
        // footer is hidden again after each load.
        for (int rows : new int[]{20, 25}) {
            pullUp(pull);
            settle(() -> list.getCount() == rows);
            assertFalse(pull.isFooterShown());
        }
        // A fourth pull finds nothing more, so a toast shows, the footer hides, the count stays 25
        // and the screen stays open.
        pullUp(pull);
        settle(() -> "没有更多了～".equals(ShadowToast.getTextOfLatestToast()) && !pull.isFooterShown());
        assertEquals(25, list.getCount());
        assertFalse(records.isFinishing());
    }

    /** With no records the server's message shows and the screen closes. */
    @Test
    public void noPayRecordsShowsMessageAndCloses() throws Exception {
        Activity records = openRecords(open(logIn("13800000001", PASSWORD)).get());
        settle(() -> "暂无缴费记录".equals(ShadowToast.getTextOfLatestToast()));
        // This account has no records, so after the server's message the screen finishes itself,
        // which settle waits for.
        settle(records::isFinishing);
    }

    /** Taps the home tab's dues row until the pay state has arrived and the pay screen opens. */
    private static ActivityController<? extends Activity> openPay(Activity main) throws Exception {
        // The dues row starts a screen only once the pay state has loaded, so the click is
        // repeated inside the condition, 100 ms of clock a round, until a start is queued.
        settle(() -> {
            click(main, R.id.rl_pay);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        ActivityController<? extends Activity> pay = open(main);
        assertTrue(pay.get() instanceof Activity_Pay);
        return pay;
    }

    /**
     * Opens the pay screen and taps the title's right text, which must start the records screen.
     */
    private static Activity openRecords(Activity main) throws Exception {
        Activity pay = openPay(main).get();
        click(pay, R.id.view_title_right_text);
        Activity records = open(pay).get();
        assertTrue(records instanceof Activity_PayRecord);
        return records;
    }

    /** Drags the picker down by rows (towards earlier values) and lets go. */
    private static void drag(NumberPickerView picker, int rows) {
        // One row's distance is a fifth of the picker's height, plus one pixel to pass it; for
        // example, a 500 px picker and one row give 101 px.
        float dy = rows * picker.getHeight() / 5f + 1;
        touch(picker, MotionEvent.ACTION_DOWN, 50);
        touch(picker, MotionEvent.ACTION_MOVE, 50 + dy);
        touch(picker, MotionEvent.ACTION_UP, 50 + dy);
    }

    /** Scrolls to the list's end, then pulls its end up past the loading row's height and lets go. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last row puts the list at its end, and 100 ms of clock lets that scroll
        // take effect before the gesture.
        list.setSelection(list.getCount() - 1);
        idle(100);
        // The finger starts 5 px above the list's bottom and travels 200 dp converted to pixels,
        // so at density 1.0 it ends 200 px higher.
        float y = list.getHeight() - 5, far = 200 * pull.getResources().getDisplayMetrics().density;
        touch(pull, MotionEvent.ACTION_DOWN, y);
        touch(pull, MotionEvent.ACTION_MOVE, y - 30);
        touch(pull, MotionEvent.ACTION_MOVE, y - far);
        touch(pull, MotionEvent.ACTION_UP, y - far);
    }

    /**
     * Each event is placed at x = 10 with the current uptime as both its down time and its event
     * time, and is recycled once it has been dispatched.
     */
    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
