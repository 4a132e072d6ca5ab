/*
 * Drives the company-side screens under Robolectric against the test server, one account per test:
 * reading documents, filling and reloading the organisation profile, applying for, cancelling and
 * resubmitting a trainee-company application, and viewing a company's trainees. Each test starts
 * with open(logIn(...)). It reaches further screens by clicking a row and calling open on the
 * screen that started them. It uses waitFor to run the looper until server answers reach the
 * views. myState cycles the main screen through pause and resume so that it rereads the apply
 * state. networkLost stands in for the app's connectivity receiver.
 */
package main.activity.test.com.RC;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;

import main.activity.test.com.RC.wxapi.activity.apply.Activity_ApplySuccess;
import main.activity.test.com.RC.wxapi.activity.document_data.Activity_DocumentDetails;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents, company data, the company's trainee application and its trainee info. */
public class CompanyTest extends RobolectricAppTest {

    @Test
    public void documentsListAndText() throws Exception {
        // The home list gets its adapter only after the server answers, so the click on its second
        // row (position and id both 1) waits for it.
        Activity main = open(logIn("13900000001", PASSWORD)).get();
        ListView home = main.findViewById(R.id.lv_Company);
        waitFor(() -> home.getAdapter() != null);
        home.performItemClick(null, 1, 1);
        Activity second = open(main).get();
        // The details screen opened from a home row shows that document's text.
        waitFor(() -> text(second, R.id.tv_DocumentText).startsWith("一、申报单位须完善机构资料"));

        click(main, R.id.ll_FileManager);
        Activity files = open(main).get();
        ListView list = files.findViewById(R.id.lv_MainFile_Company);
        waitFor(() -> list.getAdapter() != null);
        // Inflating row 0 with no convertView gives a fresh row whose visible texts are only the
        // document title.
        assertEquals(List.of("高校毕业生就业见习管理办法"), texts(list.getAdapter().getView(0, null, list)));
        list.performItemClick(null, 0, 0);
        Activity doc = open(files).get();
        // The test waits for the text container to be shown rather than for the text, which is
        // present once it is.
        waitFor(() -> doc.findViewById(R.id.Rl_DocumentText).isShown());
        assertTrue(text(doc, R.id.tv_DocumentText).startsWith("第一条 为帮助离校未就业高校毕业生提升就业能力，制定本办法。\n\n第二条"));

        // An id with no document behind it ends on the retry panel with the load-failure message
        // instead of the text.
        Activity unknown = launch(Activity_DocumentDetails.class, new Intent().putExtra("id", "99"));
        waitFor(() -> unknown.findViewById(R.id.rl_Document_RetryNet).isShown());
        assertEquals("加载失败，点击重试", text(unknown, R.id.tv_Document_RetryNet));

        // The active network is kept so it can be put back. With none active, the screen shows the
        // network-off message as soon as it is launched, with no wait.
        ConnectivityManager cm = (ConnectivityManager) doc.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Reusing the earlier intent means the retry reloads that same document.
        Activity offline = launch(Activity_DocumentDetails.class, doc.getIntent());
        assertEquals("网络断开，点击重试", text(offline, R.id.tv_Document_RetryNet));
        shadowOf(cm).setActiveNetworkInfo(on);
        // The network is restored before the retry icon is tapped, so the reload succeeds and the
        // text appears.
        click(offline, R.id.iv_Document_off_net);
        waitFor(() -> offline.findViewById(R.id.Rl_DocumentText).isShown());
    }

    @Test
    public void companyDataCompletedOnFirstLoginThenEdited() throws Exception {
        // This account has no profile yet, so logging in opens the profile form titled "完善资料"
        // instead of the main screen.
        ActivityController<? extends Activity> ctrl = open(logIn("13900000003", PASSWORD));
        Activity info = ctrl.get();
        assertEquals("完善资料", text(info, R.id.view_title_text));
        // Save refuses one empty required field at a time. Each call checks that the toast names
        // the first field still missing, in the order the fields are then filled.
        save(info, "请输入机构名称");
        // Fourteen characters repeated three times gives 42 characters, and the field keeps only
        // the first 30.
        type(info, R.id.ed_CompanyName, "阳泉市新材料科技研发有限公司".repeat(3));
        assertEquals(30, text(info, R.id.ed_CompanyName).length());
        ((TextView) info.findViewById(R.id.ed_CompanyName)).append("司");
        assertEquals("最多只能输入30字哦！", ShadowToast.getTextOfLatestToast());
        type(info, R.id.ed_CompanyName, "阳泉市新材料有限公司");
        save(info, "请输入统一社会信用代码");
        type(info, R.id.ed_CreditCode, "91140300MA0K000009");
        save(info, "请选择所属行业");
        // The industry comes from row 2 and the nature from row 1. pick returns their labels so
        // the form can be checked against them.
        String industry = pick(ctrl, R.id.rl_CompanyIndustry, "选择机构行业", 2);
        save(info, "请输选择机构性质");
        String nature = pick(ctrl, R.id.rl_CompanyNature, "选择机构性质", 1);
        assertEquals(industry, text(info, R.id.tv_Industry));
        assertEquals(nature, text(info, R.id.tv_MechanismProperties));
        save(info, "请输入机构简介/职能");

        click(info, R.id.rl_CompanyFunction);
        Activity function = open(info).get();
        // Ten characters times nine gives 90. The field keeps 80 and the counter beside it reads
        // "80".
        type(function, R.id.et_CompanyFunction, "新材料研发与技术服务".repeat(9));
        assertEquals(80, text(function, R.id.et_CompanyFunction).length());
        assertEquals("80", text(function, R.id.tv_Number));
        ((TextView) function.findViewById(R.id.et_CompanyFunction)).append("务");
        assertEquals("最多只能输入80字哦！", ShadowToast.getTextOfLatestToast());
        // Replacing the text with the 10-character phrase drops the counter to "10".
        type(function, R.id.et_CompanyFunction, "新材料研发与技术服务");
        assertEquals("10", text(function, R.id.tv_Number));
        click(function, R.id.view_title_right_text);
        // The text typed on the function screen shows on the form only after the form resumes, so
        // the controller is cycled.
        ctrl.pause().resume();
        assertEquals("新材料研发与技术服务", text(info, R.id.tv_BriefIntroduction));
        save(info, "请输入联系电话");
        type(info, R.id.tv_ContactNumber, "0353-5000001");
        save(info, "请输入联系地址");
        type(info, R.id.tv_ContactAddress, "阳泉市开发区");
        // With every required field set, save no longer refuses and moves on to the main screen.
        click(info, R.id.view_title_right_text);
        Activity main = open(info).get();
        assertTrue(main instanceof Activity_PersonMain);

        // as after a new start: only the server and the saved session know the data
        Constant.CompanyIndustry = Constant.CompanyNature = Constant.CompanyFunction = null;
        click(main, R.id.ll_TabMy);
        // An account whose profile is complete sees the edit label on the My tab.
        assertEquals("编辑资料", text(main, R.id.tv_MyRight));
        click(main, R.id.rl_My);
        Activity edit = open(main).get();
        assertEquals("编辑资料", text(edit, R.id.view_title_text));
        // The edit form fills from the server, so the test waits for the name before checking the
        // other fields.
        waitFor(() -> text(edit, R.id.ed_CompanyName).equals("阳泉市新材料有限公司"));
        assertEquals(industry, text(edit, R.id.tv_Industry));
        assertEquals(nature, text(edit, R.id.tv_MechanismProperties));
        assertTrue(texts(edit).containsAll(List.of("新材料研发与技术服务", "91140300MA0K000009", "0353-5000001", "阳泉市开发区")));
        click(edit, R.id.rl_CompanyFunction);
        Activity editFunction = open(edit).get();
        assertEquals("新材料研发与技术服务", text(editFunction, R.id.et_CompanyFunction));
        assertEquals("10", text(editFunction, R.id.tv_Number));

        // a name stored longer than the field's 30 characters (saved elsewhere) loads cut to 30
        String name = "阳泉市新材料科技研发有限公司".repeat(3);
        // The register call is sent straight over HTTP. The 42-character name is URL-encoded
        // because it is not ASCII, so the server holds a name longer than the form allows.
        new URL(URLInfo.getCompanyRegister(Constant.userid, URLEncoder.encode(name, "UTF-8"), "91140300MA0K000009",
                "x", "x", "0353-5000001", "10", "16", Constant.Token)).openStream().close();
        click(main, R.id.rl_My);
        Activity cut = open(main).get();
        // Loading the stored 42-character name shows only its first 30 characters.
        waitFor(() -> text(cut, R.id.ed_CompanyName).equals(name.substring(0, 30)));
        // The cursor sits at the end of the cut name, position 30.
        assertEquals(30, ((TextView) cut.findViewById(R.id.ed_CompanyName)).getSelectionEnd());
    }

    @Test
    public void companyAppliesCancelsAndSeesState() throws Exception {
        ActivityController<? extends Activity> ctrl = open(logIn("13900000001", PASSWORD));
        Activity main = ctrl.get();
        // This account starts with no application, so the state label is hidden.
        assertEquals(null, myState(ctrl));
        Activity apply = applyRow(main);
        assertEquals("确认申请", text(apply, R.id.tv_CompanyApply));
        // fields, refusals and answers are parallel arrays: the i-th input, the label named in its
        // empty-field toast, and the value typed into it.
        int[] fields = {R.id.ed_CompanyApplyTheNumber, R.id.ed_CompanyApplyContacts, R.id.ed_CompanyApplyFax,
                R.id.ed_CompanyApplyMailbox, R.id.ed_CompanyApplyWorkPlace, R.id.ed_CompanyApplyDuty,
                R.id.ed_CompanyApplyEducationLevel, R.id.ed_CompanyApplyMajor, R.id.ed_CompanyApplyRecruitNumber};
        String[] refusals = {"现有员工人数", "联系人", "传真号", "邮箱", "工作地点", "岗位职责", "教育程度", "专业要求", "招聘人数"};
        String[] answers = {"50", "孙经理", "0353-2000002", "hr@xx.com", "城区", "软件测试", "本科", "计算机", "3"};
        // Each pass submits with field i still empty, expects "<label>不能为空", then fills it. This
        // shows the screen checks the fields in exactly this order.
        for (int i = 0; i < fields.length; i++) {
            click(apply, R.id.tv_CompanyApply);
            assertEquals(refusals[i] + "不能为空", ShadowToast.getTextOfLatestToast());
            type(apply, fields[i], answers[i]);
        }
        click(apply, R.id.tv_CompanyApply);
        Activity success = open(apply).get();
        click(success, R.id.tv_ApplySuccessBack);
        // After returning from the success screen, 1.5 s of looper time lets the apply screen
        // reload and show the pending state.
        idle(1500);
        // The submitted application shows as under review, dated today, with a cancel button.
        assertTrue(texts(apply).containsAll(List.of("审核中", "提交于" + LocalDate.now(), "取消申请")));
        assertEquals("审核中", myState(ctrl));

        // Reopening shows every saved answer, and the submit button now cancels the application.
        Activity again = applyRow(main);
        assertTrue(texts(again).containsAll(List.of(answers)));
        click(again, R.id.tv_CompanyApply);
        // Once cancelled, the button offers to apply again, the prompt banner hides and the state
        // label disappears.
        settle(() -> text(again, R.id.tv_CompanyApply).equals("重新申请"));
        assertFalse(again.findViewById(R.id.rl_CompanyApplyPrompt).isShown());
        assertEquals(null, myState(ctrl));
    }

    @Test
    public void rejectedCompanyApplicationShowsAnswersAndIsSentAgain() throws Exception {
        ActivityController<? extends Activity> ctrl = open(logIn("13900000004", PASSWORD));
        Activity main = ctrl.get();
        // This account starts with a rejected application.
        assertEquals("审核失败", myState(ctrl));
        Activity apply = applyRow(main);
        assertTrue(texts(apply).containsAll(List.of("审核失败", "提交于2026-06-15", "重新申请", "种植管理与销售")));
        // The fields stay editable after a rejection: the duty field can still take focus.
        assertTrue(apply.findViewById(R.id.ed_CompanyApplyDuty).requestFocus());
        type(apply, R.id.ed_CompanyApplyDuty, "蔬菜种植管理");
        click(apply, R.id.tv_CompanyApply);
        // A resubmission goes straight to the success screen and puts the state back to under
        // review.
        assertTrue(open(apply).get() instanceof Activity_ApplySuccess);
        assertEquals("审核中", myState(ctrl));
        // Reopening the apply row shows the changed duty text.
        assertTrue(texts(applyRow(main)).contains("蔬菜种植管理"));
    }

    @Test
    public void traineeCompanySeesItsTrainees() throws Exception {
        ActivityController<? extends Activity> ctrl = open(logIn("13900000002", PASSWORD));
        Activity main = ctrl.get();
        // An accepted company sees this state text, and its apply row is relabelled as its trainee
        // info.
        assertEquals("成为见习公司", myState(ctrl));
        assertEquals("我的见习信息", text(main, R.id.tv_ApplyTrainee));
        // the server answers one call at a time: holding it, the network goes while the screen loads
        Activity info;
        synchronized (server) {
            // The screen's request stays unanswered while the server is held, so the network loss
            // arrives in the middle of the load.
            info = applyRow(main);
            networkLost(info);
        }
        // The loss replaces the loading spinner with the retry panel.
        assertTrue(info.findViewById(R.id.rl_Conpany_RetryNet).isShown());
        assertFalse(info.findViewById(R.id.iv_Company_Lodding).isShown());
        // The server is free again, so the retry completes and the content shows.
        click(info, R.id.rl_Conpany_RetryNet);
        waitFor(() -> info.findViewById(R.id.rl_Container).isShown());
        assertEquals("阳泉市会计服务中心", text(info, R.id.tv_ConpanyTraineeInfoName));
        assertEquals("见习开始时间 2026-02-20", text(info, R.id.tv_StartDate));
        assertEquals("现有见习人 (2)", text(info, R.id.tv_TraineePersionNumner));
        ListView list = info.findViewById(R.id.lv_CompanyApplyInfo);
        // Each row shows a trainee's name and their trainee period.
        assertEquals(List.of("李娜", "见习时间 2026.04.01-2027.03.31"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(List.of("刘洋", "见习时间 2026.05.01-2026.10.31"), texts(list.getAdapter().getView(1, null, list)));
    }

    /** What the connectivity receiver does when the network goes: sets the flag and tells every open screen. */
    private static void networkLost(Activity a) {
        // The flag is set before the receivers run, so they read it as lost.
        Constant.wifiFlag = false;
        // Every receiver registered for the "wifi" action is called directly on this thread, so
        // the loss takes effect at once, even while the server is held.
        for (BroadcastReceiver r : shadowOf(a.getApplication()).getReceiversForIntent(new Intent("wifi"))) {
            r.onReceive(a, new Intent("wifi"));
        }
    }

    /** The apply state "我的" shows once the main screen is back on top and answered, null when hidden; "?" marks the old one. */
    private static String myState(ActivityController<? extends Activity> main) {
        TextView state = main.get().findViewById(R.id.tv_MyApplyState);
        // "?" is a marker: the wait below ends only when the label is hidden or shows text other
        // than the marker.
        state.setText("?");
        state.setVisibility(View.VISIBLE);
        // Pausing and resuming the main screen makes it ask the server for the state again.
        main.pause().resume();
        waitFor(() -> state.getVisibility() != View.VISIBLE || !state.getText().toString().equals("?"));
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    private static Activity applyRow(Activity main) throws Exception {
        // The apply row opens whichever screen the account's state leads to: the application form
        // or the trainee info.
        click(main, R.id.rl_MyApply);
        return open(main).get();
    }

    private static void save(Activity info, String refusal) {
        // The title bar's right text is the save action, and the newest toast must be the expected
        // refusal.
        click(info, R.id.view_title_right_text);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /** Opens a picker from its row, taps the row at position, goes back; the chosen label. */
    private static String pick(ActivityController<? extends Activity> ctrl, int row, String title, int position)
            throws Exception {
        click(ctrl.get(), row);
        Activity picker = open(ctrl.get()).get();
        assertEquals(title, text(picker, R.id.view_title_text));
        ListView list = picker.findViewById(R.id.lv_CompanyIndustryAndNature);
        // After the tap, only the chosen row shows its check mark. The loop checks this for every
        // row.
        list.performItemClick(null, position, position);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(i == position, item.findViewById(R.id.iv_item_CompanyNature).getVisibility() == View.VISIBLE);
        }
        // The returned label is the adapter item's toString, which the form is expected to show.
        String label = list.getAdapter().getItem(position).toString();
        click(picker, R.id.view_title_left_button);
        // The form picks up the choice only when it resumes, hence the pause and resume after
        // going back.
        ctrl.pause().resume();
        return label;
    }
}
