/*
 * Robolectric tests for the staff-borrow application. The first walks the form's checks one submit
 * at a time, including end-before-start, then checks the stored T_B_BORROW_PEOPLE row and its
 * detail and approval progress under "my started". The second backgrounds the form right after
 * submit and checks that the record is saved and its approval instance created. Both find their
 * row through a borrow cause made unique with nanoTime.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static com.norsalio.webapplication.intelligenceoffice.activity.SealApplyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** 人员借用: 填表 (逐项校验, 起止时间先后) 提交并按人员借用审批链启动审批, 在"我发起的"里打开详情看内容与进度. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBorrowTest {

    private static void submitShows(AppDriver app, String toast) throws Exception {
        app.click("tv_personalborrow_submit");
        // The driver log is the assertion message, so a missing toast shows what the app did.
        assertTrue(app.log.toString(), app.toastShown(toast));
    }

    /** 打开结束时间选择, 年份滚轮移动 years 年后确定. */
    private static void endYearBy(AppDriver app, int years) throws Exception {
        app.click("ll_personalborrow_endtime");
        WheelView year = (WheelView) app.view("picker_year");
        // Moves the year wheel by years from its current item, so a negative value goes back in
        // time.
        year.setCurrentItem(year.getCurrentItem() + years);
        app.click("wheel_btn_ok");
    }

    @Test
    public void borrowStaffThenSeeItWithProgress() throws Exception {
        String cause = "借调参加专项督查" + System.nanoTime();
        AppDriver app = new AppDriver().office("u_bgsry");
        app.click("ll_home_shenpi").click("ll_approval_renyuanjieyong");
        assertEquals("办公室", text(app, "tv_personalborrow_ks"));
        submitShows(app, "请填写负责人");
        app.type("et_personalborrow_fzr", "刘洋");
        submitShows(app, "请填写拟借人员数量");
        app.type("et_personalborrow_num", "2");
        submitShows(app, "请选择开始借用时间");
        // Confirms the start picker with its default value.
        app.click("ll_personalborrow_starttime").click("wheel_btn_ok");
        submitShows(app, "请选择结束借用时间");
        endYearBy(app, -1); // 结束早于开始
        submitShows(app, "开始时间必须早于结束时间");
        endYearBy(app, 2);
        String start = text(app, "tv_personalborrow_starttime");
        String end = text(app, "tv_personalborrow_endtime");
        submitShows(app, "请填写借用事由");
        app.type("et_personalborrow_cause", cause);
        submitShows(app, "请填写基本情况");
        app.type("et_personalborrow_basic", "熟悉督查业务");
        submitShows(app, "提交成功");
        assertTrue(app.top() instanceof OfficeApprovalActivity);

        List<Store.Row> rows = AppDriver.server().store.select("T_B_BORROW_PEOPLE", r -> r.str("BORROW_CAUSE").equals(cause));
        assertEquals(1, rows.size());
        Store.Row row = rows.get(0);
        // Stored dates are the displayed minute-precision times plus ":00", the creator is the
        // logged-in user, and SP_STATUS starts as "dsp".
        assertEquals("办公室|刘洋|2|" + start + ":00|" + end + ":00|熟悉督查业务|u_bgsry|dsp",
                String.join("|", row.str("DAPARTMENT"), row.str("FZR"), row.str("BORROW_NUM"), row.str("STARTDATE"),
                        row.str("ENDDATE"), row.str("BORROW_BASIC"), row.str("CREATE_BY"), row.str("SP_STATUS")));

        // Expects the new application at position 0 of the "my started" list.
        app.click("ll_approval_mystart").row("rv_mysendapprval_list", 0);
        assertTrue(app.top() instanceof PersonalBorrowDetailsActivity);
        assertEquals(cause, text(app, "tv_personalborrowdetails_sy"));
        assertEquals("刘洋", text(app, "tv_personalborrowdetails_fzr"));
        assertEquals("2", text(app, "tv_personalborrowdetails_sl"));
        assertEquals("待审批", text(app, "tv_personalborrow_status"));
        String progress = AppDriver.texts(app.view("mylv_personalborrowdetails_list"));
        // The progress list shows the approvers of the borrow approval chain, three names in all.
        assertTrue(progress, progress.contains("周军") && progress.contains("杨敏") && progress.contains("赵磊"));
    }

    /** 点提交后马上切到别的应用再回来: 记录照样保存并启动审批. */
    @Test
    public void submitThenBrieflySwitchAppsStillStartsTheApproval() throws Exception {
        String cause = "临时借调" + System.nanoTime();
        AppDriver app = new AppDriver().office("u_bgsry");
        app.click("ll_home_shenpi").click("ll_approval_renyuanjieyong");
        app.type("et_personalborrow_fzr", "刘洋").type("et_personalborrow_num", "1");
        app.click("ll_personalborrow_starttime").click("wheel_btn_ok");
        endYearBy(app, 1);
        app.type("et_personalborrow_cause", cause).type("et_personalborrow_basic", "熟悉督查业务");
        // Holds the form's controller so its lifecycle can be driven by hand.
        ActivityController<?> screen = app.topController();
        assertTrue(screen.get() instanceof PersonalBorrowActivity);
        // The click is not followed by settle: the form goes through pause, stop, restart and
        // resume first, and only then does pending work run.
        app.view("tv_personalborrow_submit").performClick();
        screen.pause().stop();
        screen.restart().start().resume();
        app.settle();

        assertTrue(app.log.toString(), app.toastShown("提交成功"));
        List<Store.Row> rows = AppDriver.server().store.select("T_B_BORROW_PEOPLE", r -> r.str("BORROW_CAUSE").equals(cause));
        assertEquals(1, rows.size());
        // An APPROVAL_INST row keyed by the record's ID shows that the approval was started
        // despite the interruption.
        assertTrue(AppDriver.server().store.first("APPROVAL_INST", "INST_ID", rows.get(0).str("ID")) != null);
    }
}
