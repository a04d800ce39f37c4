package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;

/**
 * 办公审批入口与各申请: 请假/外出 (含选人), 出差, 用车, 工作餐, 会议室, 以及审批人看到的详情.
 * 滚轮: 点击 page/picker_* 选下一项 (picker_year 即明年), wheel_btn_ok 确定.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    private static int seq;

    private static String unique(String s) {
        return s + (System.currentTimeMillis() % 100000) + "-" + (++seq);
    }

    private static AppDriver hub(String user) throws Exception {
        return new AppDriver().office(user).click("ll_home_shenpi");
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private static String top(AppDriver app) {
        return app.top().getClass().getSimpleName();
    }

    private static List<Store.Row> rows(String table, String col, String value) throws Exception {
        return AppDriver.server().store.select(table, r -> r.str(col).equals(value));
    }

    /** 选人: 展开第 dept 行的部门, 勾选 people 各行的人员, 确定. */
    private static void choose(AppDriver app, String addId, int dept, int... people) throws Exception {
        app.click(addId).row("lv_tree", dept);
        for (int row : people) {
            app.row("lv_tree", row);
        }
        app.click("btn_confirm");
    }

    /** 请假/外出表单: 类型滚轮下移 types 项, 今天出发明天后返回 (明年), 选综合科的 people. */
    private static AppDriver fileLeave(String user, int types, String cause, int... people) throws Exception {
        AppDriver app = hub(user).click("ll_approval_qingjia").type("et_leave_gooutaddress", "青岛");
        app.click("ll_leave_goouttype");
        for (int i = 0; i < types; i++) {
            app.click("page");
        }
        app.click("wheel_btn_ok").click("ll_leave_starttime").click("wheel_btn_ok")
                .click("ll_leave_endtime").click("picker_year").click("wheel_btn_ok").type("et_leave_cause", cause);
        choose(app, "tv_leaveperson_add", 3, people);
        return app.click("tv_leave_submit");
    }

    /** 审批人从"我审批的"打开最新待办: 详情显示 shown, 点同意进入审批意见, 带上待办步骤和下一步. */
    private static void approverAgrees(String user, String agreeId, String id, String... shown) throws Exception {
        AppDriver app = hub(user).click("ll_approval_myapproval").row("rv_fragmentmyapproval_list", 0);
        String screen = AppDriver.texts(app.top().getWindow().getDecorView());
        for (String s : shown) {
            assertTrue(s + " not in " + screen, screen.contains(s));
        }
        app.click(agreeId);
        assertEquals("ApprovalOpinionActivity", top(app));
        List<Store.Row> steps = rows("T_B_COMMENT", "INST_ID", id);
        steps.sort(Comparator.comparing(r -> r.str("ORDERINDEX")));
        Intent in = app.top().getIntent();
        assertEquals(id, in.getStringExtra("ID"));
        assertEquals(steps.get(0).str("ID"), in.getStringExtra("SPID"));
        assertEquals(steps.get(1).str("ID"), in.getStringExtra("NEXTID"));
        assertEquals("tg", in.getStringExtra("Status"));
    }

    @Test
    public void hubOpensEntriesByRoleAndCachesThePeopleTree() throws Exception {
        AppDriver clerk = hub("u_bgsky").click("ll_approval_qingjia");
        assertTrue(clerk.toastShown("没有权限"));
        assertEquals("OfficeApprovalActivity", top(clerk));

        AppDriver app = hub("u_ky");
        assertTrue(CacheManager.getInstance(app.top()).getJsonData("ChioseDepEntry").contains("综合科"));
        assertTrue(CacheManager.getInstance(app.top()).getJsonData("ChioseUsrEntry").contains("李强"));
        app.click("ll_approval_yongche");
        assertEquals("OfficeApprovalActivity", top(app));
        String[][] entries = {{"ll_approval_mystart", "InitiatedApprovalActivity"},
                {"ll_approval_myapproval", "MyApprovalActivity"}, {"ll_approval_chucha", "BusinessTripActivity"},
                {"ll_approval_qingjia", "LeaveActivity"}, {"ll_approval_gongzuocan", "WorkFoodActivity"},
                {"ll_approval_huiyishi", "MeetingRoomActivity"}};
        for (String[] e : entries) {
            assertEquals(e[1], top(app.click(e[0])));
            app.back();
        }
        assertEquals("UseCarActivity", top(hub("u_ksz").click("ll_approval_yongche")));
    }

    @Test
    public void leaveFormChecksThenStoresApplicationPeopleAndStartsChain() throws Exception {
        String cause = unique("参加全市培训");
        AppDriver app = hub("u_ky").click("ll_approval_qingjia").click("tv_leave_submit");
        assertTrue(app.toastShown("请填写外出地点"));
        app.type("et_leave_gooutaddress", "青岛").click("ll_leave_goouttype").click("page").click("wheel_btn_ok");
        assertEquals("外出", text(app, "tv_leave_goouttype"));
        app.click("ll_leave_endtime").click("wheel_btn_ok")
                .click("ll_leave_starttime").click("picker_year").click("wheel_btn_ok")
                .type("et_leave_cause", cause).click("tv_leave_submit");
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        app.click("ll_leave_endtime").click("picker_year").click("wheel_btn_ok").click("tv_leave_submit");
        assertTrue(app.toastShown("请至少添加一个申请人"));
        choose(app, "tv_leaveperson_add", 3, 4, 5);
        assertEquals("张伟,李强", text(app, "et_leaveperson_joinperson"));
        String start = text(app, "tv_leave_starttime");
        String end = text(app, "tv_leave_endtime");
        app.click("tv_leave_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row leave = rows("B_BG_QJCC", "WCSY", cause).get(0);
        assertEquals("青岛|wc|u_ky|" + start + "|" + end, leave.str("WCDD") + "|" + leave.str("WCLX") + "|"
                + leave.str("USERID") + "|" + leave.str("CFSJ") + "|" + leave.str("FHRQ"));
        List<Store.Row> people = rows("B_BG_QJCC_USER", "QJCCID", leave.str("ID"));
        assertEquals(2, people.size());
        assertEquals("u_ksz|0535-6001001", people.get(0).str("QJCCUSERID") + "|" + people.get(0).str("LXDH"));
        assertEquals("u_ky", people.get(1).str("QJCCUSERID"));
        List<Store.Row> steps = rows("T_B_COMMENT", "INST_ID", leave.str("ID"));
        assertEquals("u_ksz|dsp", steps.get(0).str("USER_ID") + "|" + steps.get(0).str("SP_STATUS"));
    }

    @Test
    public void businessTripFormAndDetailShowPeopleAndProgress() throws Exception {
        AppDriver app = hub("u_ky").click("ll_approval_chucha");
        app.click("ll_businesstrip_starttime").click("wheel_btn_ok");
        assertTrue(text(app, "tv_businesstrip_starttime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        app.click("ll_businesstrip_endtime").click("page").click("page").click("wheel_btn_ok");
        assertEquals("3月", text(app, "tv_businesstrip_endtime"));

        // 出差经请假/外出表单提交, 类型"出差"
        String cause = unique("赴省委组织部汇报");
        app = fileLeave("u_ky", 2, cause, 5);
        assertTrue(app.toastShown("提交成功"));
        Store.Row trip = rows("B_BG_QJCC", "WCSY", cause).get(0);
        assertEquals("cc", trip.str("WCLX"));
        approverAgrees("u_ksz", "tv_businesstripdetails_agree", trip.str("ID"),
                "[出差]", "[青岛]", "[" + cause + "]", "[" + trip.str("CFSJ") + "]", "[李强]", "[张伟] [待审批]", "[赵磊]");
    }

    @Test
    public void useCarChecksStoresTypedLeaderAndReachesApprover() throws Exception {
        String target = unique("赴莱山区调研");
        AppDriver app = hub("u_ksz").click("ll_approval_yongche");
        assertEquals("张伟", text(app, "et_usecar_linkperson"));
        app.click("tv_usecar_submit");
        assertTrue(app.toastShown("联系电话不能为空"));
        app.type("et_usecar_linkphone", "12345").click("tv_usecar_submit");
        assertTrue(app.toastShown("联系电话不正确"));
        app.type("et_usecar_linkphone", "13800000001")
                .click("ll_usecar_starttime").click("picker_year").click("wheel_btn_ok")
                .click("ll_usecar_endtime").click("wheel_btn_ok").click("tv_usecar_submit");
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        app.click("ll_usecar_endtime").click("picker_year").click("picker_year").click("wheel_btn_ok")
                .type("et_usecar_target", target).type("et_usecar_targetaddress", "莱山区")
                .type("et_usecar_caewaitaddress", "东门").type("et_usecar_cartype", "商务车")
                .type("et_usecar_personnum", "4").click("tv_usecar_submit");
        assertTrue(app.toastShown("请填写用车领导"));
        String start = text(app, "tv_usecar_starttime");
        String end = text(app, "tv_usecar_endtime");
        app.type("et_usecar_joinperson", "赵磊").click("tv_usecar_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row car = rows("T_B_GCGLB", "YCMD", target).get(0);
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
        app.click("tv_workfood_submit");
        assertTrue(app.toastShown("请填写人数"));
        app.click("ll_workfood_keshi").click("page").click("wheel_btn_ok")
                .type("et_workfood_personnum", "6").click("tv_workfood_submit");
        assertTrue(app.toastShown("请填写误餐原因"));
        app.type("et_workfood_cause", reason).click("tv_workfood_submit");

        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row meal = rows("T_B_WCSQB", "WCYY", reason).get(0);
        assertEquals("组织科|6|u_ky", meal.str("KS") + "|" + meal.str("RS") + "|" + meal.str("CREATE_BY"));
        approverAgrees("u_bgsfkz", "tv_workfooddetails_agree", meal.str("ID"),
                "[李强]", "[组织科]", "[" + reason + "]", "[陈静] [待审批]");
    }

    /** 会议室表单: A810, 后年开始、明年 (或 endYears 年后) 结束. */
    private static AppDriver fillRoom(String content, int endYears) throws Exception {
        AppDriver app = hub("u_ksz").click("ll_approval_huiyishi")
                .click("ll_meetingroom_room").click("page").click("wheel_btn_ok")
                .click("ll_meetingroom_starttime").click("picker_year").click("picker_year").click("wheel_btn_ok")
                .click("ll_meetingroom_endtime");
        for (int i = 0; i < endYears; i++) {
            app.click("picker_year");
        }
        return app.click("wheel_btn_ok").type("et_meetingroom_content", content);
    }

    @Test
    public void meetingRoomChecksBooksOnceAndReachesApprover() throws Exception {
        String content = unique("党建工作推进会");
        AppDriver app = fillRoom(content, 1);
        assertEquals("张伟|A810", text(app, "et_meetingroom_editperson") + "|" + text(app, "tv_meetingroom_room"));
        app.click("tv_meetingroom_submit");
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        app.click("ll_meetingroom_endtime").click("picker_year").click("picker_year").click("picker_year")
                .click("wheel_btn_ok").click("tv_meetingroom_submit");
        assertTrue(app.toastShown("请填写或选择参会人员"));
        choose(app, "rl_meetingroom_add", 3, 4, 5);
        String start = text(app, "tv_meetingroom_starttime");
        String end = text(app, "tv_meetingroom_endtime");
        app.click("tv_meetingroom_submit");

        assertTrue(app.toastShown("申请提交成功"));
        assertEquals("OfficeApprovalActivity", top(app));
        Store.Row room = rows("T_B_APPLYMEETINGROOM", "MEETINGCONTENT", content).get(0);
        assertEquals("A810|" + start + "|" + end + "|u_ksz,u_ky", room.str("MEETINGROOM") + "|"
                + room.str("STARTTIME") + "|" + room.str("ENDTIME") + "|" + room.str("PERSON"));

        // 同一会议室同一时段再订: 占用
        app = fillRoom(content, 3).type("et_meetingroom_joinperson", "李强").click("tv_meetingroom_submit");
        assertTrue(app.toastShown("选定的时间段内该会议室已经被占用!"));
        assertEquals("MeetingRoomActivity", top(app));
        assertEquals(1, rows("T_B_APPLYMEETINGROOM", "MEETINGCONTENT", content).size());

        approverAgrees("u_bgsfkz", "tv_meetingroomdetails_agree", room.str("ID"),
                "[A810]", "[" + content + "]", "[" + start + "]", "[张伟,李强]", "[陈静] [待审批]");
    }
}
