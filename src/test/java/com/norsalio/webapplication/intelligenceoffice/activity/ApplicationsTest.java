/*
 * Drives the office approval screens end to end through AppDriver as seeded users. Each test fills
 * an application form, checks its validation toasts in order, then reads the rows the form wrote
 * into the in-process server's Store. hub logs a user in and opens the approval hub, tap clicks
 * ids and then settles, fill types into EditTexts, choose picks people from the department tree,
 * and rows queries a table. Most flows end in approverAgrees, which opens the newest pending item
 * as the approver and checks both the detail text and the intent passed to
 * ApprovalOpinionActivity.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;
import java.util.List;

/**
 * 办公审批入口与各申请: 请假/外出 (含选人), 出差, 用车, 工作餐, 会议室, 以及审批人看到的详情.
 * 滚轮: 点 page / picker_* 即选下一项 (picker_year: 下一年), wheel_btn_ok 确定.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    /**
     * Counter for unique; static, so it keeps rising across tests in the same JVM.
     */
    private static int seq;

    private static String unique(String s) {
        // Appends the clock modulo 100000 and the counter so repeated runs against one Store don't
        // match older rows, e.g. "参加全市培训12345-1".
        return s + (System.currentTimeMillis() % 100000) + "-" + (++seq);
    }

    private static AppDriver hub(String user) throws Exception {
        return new AppDriver().office(user).click("ll_home_shenpi");
    }

    /** 依次点击 (弹出窗口里的滚轮和按钮、提交), 然后让应用干完活. */
    private static AppDriver tap(AppDriver app, String... ids) throws Exception {
        for (String id : ids) {
            app.view(id).performClick();
        }
        // settle runs only after all clicks, so the whole sequence, wheel pickers and submit
        // included, is processed before the caller checks toasts or the top activity.
        return app.settle();
    }

    /** 依次填写 id, 文字, id, 文字... */
    private static AppDriver fill(AppDriver app, String... idText) {
        // Steps in pairs of id then text; an odd count makes the last idText[i + 1] read past the
        // array.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) app.view(idText[i])).setText(idText[i + 1]);
        }
        return app;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private static String top(AppDriver app) {
        return app.top().getClass().getSimpleName();
    }

    private static List<Store.Row> rows(String table, String col, String value) throws Exception {
        // Matches with equals on r.str(col), so the comparison is exact and case-sensitive.
        return AppDriver.server().store.select(table, r -> r.str(col).equals(value));
    }

    /** 选人: 展开第 dept 行的部门, 勾选 people 各行的人员, 确定. */
    private static void choose(AppDriver app, String addId, int dept, int... people) throws Exception {
        // Row indexes count the tree as shown after dept is expanded; e.g. 3, 4, 5 opens row 3 and
        // ticks rows 4 and 5, which the leave test sees as "张伟,李强".
        app.click(addId).row("lv_tree", dept);
        for (int row : people) {
            app.row("lv_tree", row);
        }
        app.click("btn_confirm");
    }

    /** 审批人从"我审批的"打开最新待办: 详情显示 shown, 点同意进入审批意见, 带上待办步骤和下一步. */
    private static void approverAgrees(String user, String agreeId, String id, String... shown) throws Exception {
        // Opens row 0 of the pending list, so the application just submitted must be the newest
        // pending item for this approver.
        AppDriver app = hub(user).click("ll_approval_myapproval").row("rv_fragmentmyapproval_list", 0);
        String screen = AppDriver.texts(app.top().getWindow().getDecorView());
        for (String s : shown) {
            assertTrue(s + " not in " + screen, screen.contains(s));
        }
        app.click(agreeId);
        assertEquals("ApprovalOpinionActivity", top(app));
        List<Store.Row> steps = rows("T_B_COMMENT", "INST_ID", id);
        // ORDERINDEX is compared as text, which orders the two steps used here; steps.get(1)
        // requires at least two comment rows for the instance.
        steps.sort(Comparator.comparing(r -> r.str("ORDERINDEX")));
        Intent in = app.top().getIntent();
        // Expected extras: the instance id, the first step's comment id as SPID, the second step's
        // as NEXTID, and status tg.
        assertEquals(id + "|" + steps.get(0).str("ID") + "|" + steps.get(1).str("ID") + "|tg", in.getStringExtra("ID")
                + "|" + in.getStringExtra("SPID") + "|" + in.getStringExtra("NEXTID") + "|" + in.getStringExtra("Status"));
    }

    @Test
    public void hubOpensEntriesByRoleAndCachesThePeopleTree() throws Exception {
        AppDriver clerk = hub("u_bgsky").click("ll_approval_qingjia");
        assertTrue(clerk.toastShown("没有权限"));
        assertEquals("OfficeApprovalActivity", top(clerk));

        AppDriver app = hub("u_ky");
        // Opening the hub as u_ky has already cached the department and user trees in CacheManager
        // under ChioseDepEntry and ChioseUsrEntry.
        assertTrue(CacheManager.getInstance(app.top()).getJsonData("ChioseDepEntry").contains("综合科"));
        assertTrue(CacheManager.getInstance(app.top()).getJsonData("ChioseUsrEntry").contains("李强"));
        // u_ky cannot open the car form, so the hub stays on top; u_ksz can, as the last assertion
        // shows.
        app.click("ll_approval_yongche");
        assertEquals("OfficeApprovalActivity", top(app));
        String[][] entries = {{"ll_approval_mystart", "InitiatedApprovalActivity"},
                {"ll_approval_myapproval", "MyApprovalActivity"}, {"ll_approval_chucha", "BusinessTripActivity"},
                {"ll_approval_qingjia", "LeaveActivity"}, {"ll_approval_gongzuocan", "WorkFoodActivity"},
                {"ll_approval_huiyishi", "MeetingRoomActivity"}};
        for (String[] e : entries) {
            assertEquals(e[1], top(app.click(e[0])));
            // Going back returns to the hub so the next entry is clicked from there.
            app.back();
        }
        assertEquals("UseCarActivity", top(hub("u_ksz").click("ll_approval_yongche")));
    }

    @Test
    public void leaveFormChecksThenStoresApplicationPeopleAndStartsChain() throws Exception {
        String cause = unique("参加全市培训");
        // Submitting a blank form reports the address first, so the checks fire one field at a
        // time.
        AppDriver app = tap(hub("u_ky").click("ll_approval_qingjia"), "tv_leave_submit");
        assertTrue(app.toastShown("请填写外出地点"));
        fill(app, "et_leave_gooutaddress", "青岛", "et_leave_cause", cause);
        // One page click moves the type wheel to 外出, stored as wc; the start is moved a year ahead
        // while the end keeps its default, so the start is after the end and the order check
        // fires.
        tap(app, "ll_leave_goouttype", "page", "wheel_btn_ok", "ll_leave_endtime", "wheel_btn_ok",
                "ll_leave_starttime", "picker_year", "wheel_btn_ok", "tv_leave_submit");
        assertEquals("外出", text(app, "tv_leave_goouttype"));
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        // Advancing the end year gets past the time check and exposes the next missing field, the
        // applicants.
        tap(app, "ll_leave_endtime", "picker_year", "wheel_btn_ok", "tv_leave_submit");
        assertTrue(app.toastShown("请至少添加一个申请人"));
        choose(app, "tv_leaveperson_add", 3, 4, 5);
        assertEquals("张伟,李强", text(app, "et_leaveperson_joinperson"));
        String start = text(app, "tv_leave_starttime");
        String end = text(app, "tv_leave_endtime");
        tap(app, "tv_leave_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row leave = rows("B_BG_QJCC", "WCSY", cause).get(0);
        assertEquals("青岛|wc|u_ky|" + start + "|" + end, leave.str("WCDD") + "|" + leave.str("WCLX") + "|"
                + leave.str("USERID") + "|" + leave.str("CFSJ") + "|" + leave.str("FHRQ"));
        // Both ticked people are stored: u_ksz first, with phone 0535-6001001, then u_ky.
        List<Store.Row> people = rows("B_BG_QJCC_USER", "QJCCID", leave.str("ID"));
        assertEquals(2, people.size());
        assertEquals("u_ksz|0535-6001001", people.get(0).str("QJCCUSERID") + "|" + people.get(0).str("LXDH"));
        assertEquals("u_ky", people.get(1).str("QJCCUSERID"));
        List<Store.Row> steps = rows("T_B_COMMENT", "INST_ID", leave.str("ID"));
        // The first comment step is assigned to u_ksz with status dsp.
        assertEquals("u_ksz|dsp", steps.get(0).str("USER_ID") + "|" + steps.get(0).str("SP_STATUS"));
    }

    @Test
    public void businessTripFormAndDetailShowPeopleAndProgress() throws Exception {
        // Two page clicks on the end picker leave it showing only "3月", while the start keeps a
        // full yyyy-MM-dd HH:mm value.
        AppDriver app = tap(hub("u_ky").click("ll_approval_chucha"), "ll_businesstrip_starttime", "wheel_btn_ok",
                "ll_businesstrip_endtime", "page", "page", "wheel_btn_ok");
        assertTrue(text(app, "tv_businesstrip_starttime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("3月", text(app, "tv_businesstrip_endtime"));

        // 出差经请假/外出表单提交, 类型"出差"
        String cause = unique("赴省委组织部汇报");
        app = fill(hub("u_ky").click("ll_approval_qingjia"), "et_leave_gooutaddress", "济南", "et_leave_cause", cause);
        // Two page clicks on the type wheel select 出差, stored as cc.
        tap(app, "ll_leave_goouttype", "page", "page", "wheel_btn_ok", "ll_leave_starttime", "wheel_btn_ok",
                "ll_leave_endtime", "picker_year", "wheel_btn_ok");
        // Ticks only row 5, the person the detail later shows as [李强].
        choose(app, "tv_leaveperson_add", 3, 5);
        tap(app, "tv_leave_submit");
        assertTrue(app.toastShown("提交成功"));
        Store.Row trip = rows("B_BG_QJCC", "WCSY", cause).get(0);
        assertEquals("cc", trip.str("WCLX"));
        approverAgrees("u_ksz", "tv_businesstripdetails_agree", trip.str("ID"),
                "[出差]", "[济南]", "[" + cause + "]", "[" + trip.str("CFSJ") + "]", "[李强]", "[张伟] [待审批]", "[赵磊]");
    }

    @Test
    public void useCarChecksStoresTypedLeaderAndReachesApprover() throws Exception {
        String target = unique("赴莱山区调研");
        AppDriver app = hub("u_ksz").click("ll_approval_yongche");
        assertEquals("张伟", text(app, "et_usecar_linkperson"));
        tap(app, "tv_usecar_submit");
        assertTrue(app.toastShown("联系电话不能为空"));
        // A 5-digit number fails the phone format check; the 11-digit one below passes.
        tap(fill(app, "et_usecar_linkphone", "12345"), "tv_usecar_submit");
        assertTrue(app.toastShown("联系电话不正确"));
        fill(app, "et_usecar_linkphone", "13800000001");
        tap(app, "ll_usecar_starttime", "picker_year", "wheel_btn_ok", "ll_usecar_endtime", "wheel_btn_ok",
                "tv_usecar_submit");
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        fill(app, "et_usecar_target", target, "et_usecar_targetaddress", "莱山区", "et_usecar_caewaitaddress", "东门",
                "et_usecar_cartype", "商务车", "et_usecar_personnum", "4");
        // Two year clicks on the end picker put it after the start, so the next check, the leader,
        // fires.
        tap(app, "ll_usecar_endtime", "picker_year", "picker_year", "wheel_btn_ok", "tv_usecar_submit");
        assertTrue(app.toastShown("请填写用车领导"));
        String start = text(app, "tv_usecar_starttime");
        String end = text(app, "tv_usecar_endtime");
        tap(fill(app, "et_usecar_joinperson", "赵磊"), "tv_usecar_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row car = rows("T_B_GCGLB", "YCMD", target).get(0);
        // The form shows minutes only; the stored times carry an extra :00 for seconds.
        assertEquals(start + ":00|" + end + ":00|赵磊|u_ksz", car.str("STATRT_TIME") + "|" + car.str("END_TIME")
                + "|" + car.str("YCLD") + "|" + car.str("CREATE_BY"));
        approverAgrees("u_bgsksz", "tv_usecardetails_agree", car.str("ID"),
                "[赵磊]", "[莱山区]", "[" + target + "]", start + ":00  至  " + end + ":00", "[杨敏] [待审批]");
    }

    @Test
    public void workFoodChecksStoresAndReachesApprover() throws Exception {
        String reason = unique("周末加班整理档案");
        AppDriver app = hub("u_ky").click("ll_approval_gongzuocan");
        assertEquals("综合科", text(app, "tv_workfood_keshi"));
        tap(app, "tv_workfood_submit");
        assertTrue(app.toastShown("请填写人数"));
        // One page click on the department wheel changes 综合科 to 组织科, which is what KS stores.
        tap(fill(app, "et_workfood_personnum", "6"), "ll_workfood_keshi", "page", "wheel_btn_ok", "tv_workfood_submit");
        assertTrue(app.toastShown("请填写误餐原因"));
        tap(fill(app, "et_workfood_cause", reason), "tv_workfood_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row meal = rows("T_B_WCSQB", "WCYY", reason).get(0);
        assertEquals("组织科|6|u_ky", meal.str("KS") + "|" + meal.str("RS") + "|" + meal.str("CREATE_BY"));
        approverAgrees("u_bgsfkz", "tv_workfooddetails_agree", meal.str("ID"),
                "[李强]", "[组织科]", "[" + reason + "]", "[陈静] [待审批]");
    }

    /** 会议室表单: A810, 两年后开始, endYears 年后结束. */
    private static AppDriver fillRoom(String content, int endYears) throws Exception {
        // The start gets two year clicks; endYears clicks on the end picker follow, so endYears 1
        // leaves the end before the start.
        AppDriver app = fill(hub("u_ksz").click("ll_approval_huiyishi"), "et_meetingroom_content", content);
        tap(app, "ll_meetingroom_room", "page", "wheel_btn_ok",
                "ll_meetingroom_starttime", "picker_year", "picker_year", "wheel_btn_ok", "ll_meetingroom_endtime");
        for (int i = 0; i < endYears; i++) {
            app.view("picker_year").performClick();
        }
        return tap(app, "wheel_btn_ok");
    }

    @Test
    public void meetingRoomChecksBooksOnceAndReachesApprover() throws Exception {
        String content = unique("党建工作推进会");
        AppDriver app = tap(fillRoom(content, 1), "tv_meetingroom_submit");
        assertEquals("张伟|A810", text(app, "et_meetingroom_editperson") + "|" + text(app, "tv_meetingroom_room"));
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        // Three more year clicks move the end past the start.
        tap(app, "ll_meetingroom_endtime", "picker_year", "picker_year", "picker_year", "wheel_btn_ok",
                "tv_meetingroom_submit");
        assertTrue(app.toastShown("请填写或选择参会人员"));
        choose(app, "rl_meetingroom_add", 3, 4, 5);
        String start = text(app, "tv_meetingroom_starttime");
        String end = text(app, "tv_meetingroom_endtime");
        tap(app, "tv_meetingroom_submit");

        assertTrue(app.toastShown("申请提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row room = rows("T_B_APPLYMEETINGROOM", "MEETINGCONTENT", content).get(0);
        // PERSON stores user ids joined by commas, while the detail later shows the names.
        assertEquals("A810|" + start + "|" + end + "|u_ksz,u_ky", room.str("MEETINGROOM") + "|"
                + room.str("STARTTIME") + "|" + room.str("ENDTIME") + "|" + room.str("PERSON"));

        // 同一会议室同一时段再订: 占用
        app = tap(fill(fillRoom(content, 3), "et_meetingroom_joinperson", "李强"), "tv_meetingroom_submit");
        assertTrue(app.toastShown("选定的时间段内该会议室已经被占用!"));
        assertEquals("MeetingRoomActivity", top(app));
        assertEquals(1, rows("T_B_APPLYMEETINGROOM", "MEETINGCONTENT", content).size());

        approverAgrees("u_bgsfkz", "tv_meetingroomdetails_agree", room.str("ID"),
                "[A810]", "[" + content + "]", "[" + start + "]", "[张伟,李强]", "[陈静] [待审批]");
    }

    /** 没有参会人员字段的会议室申请 (如网页上订的): 详情照常显示. */
    @Test
    public void meetingRoomDetailWithoutAttendees() throws Exception {
        Store.Row r = new Store.Row();
        r.put("MEETINGROOM", "A809");
        r.put("MEETINGCONTENT", unique("无参会人员的会"));
        // insert returns the stored row with an ID the test never set, and that ID is passed as
        // the ID extra.
        Store.Row room = AppDriver.server().store.insert("T_B_APPLYMEETINGROOM", r);
        // start opens the details activity directly instead of going through a list.
        AppDriver app = hub("u_ksz").start(new Intent(RuntimeEnvironment.getApplication(), MeetingRoomDetailsActivity.class)
                .putExtra("ID", room.str("ID")));
        assertEquals(room.str("MEETINGCONTENT"), text(app, "tv_meetingroomdetails_content"));
    }
}
