/*
 * Seeds B_BG_MEMO plans into the server store and drives the work plan tab. It covers the per-date
 * list and its reload broadcast, the create form's validation order, editing and deleting from the
 * detail screen, and paging after a failed reply. Plans carry a tag built from nanoTime and a
 * counter, so list-text checks only match rows from the same test. day turns an offset from today
 * into the yyyy-MM-dd form that the store and list use.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norsalio.webapplication.intelligenceoffice.fragment.HomeTest.rowWith;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** 工作计划: 按日期的列表, 新建与修改, 详情中的删除与编辑. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {

    private static int seq;

    private static String tag() {
        // The counter keeps two tags apart even when their nanoTime remainders match.
        return "w" + System.nanoTime() % 100000 + (++seq);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Store.Row memo(String user, String date, String title) throws Exception {
        // Every plan runs from 14:00 to 15:00 on the given day with a 30 minute warning; the
        // returned row is later read for its ID.
        return AppDriver.server().store.insert("B_BG_MEMO", new Store.Row().with("TITLE", title).with("CONTENT", "内容")
                .with("STARTTIME", date + " 14:00:00").with("ENDTIME", date + " 15:00:00").with("EARLYWARNTIME", "30")
                .with("USERID", user).with("CREATEUSERID", user));
    }

    private static String text(AppDriver app, String id) {
        // Collects the view's text through AppDriver.texts, which wraps each piece in square
        // brackets, hence the bracket stripping and bracketed expectations below.
        return AppDriver.texts(app.view(id));
    }

    /** 在时间选择窗口中选 hour 点, 确定. */
    private static void pickHour(AppDriver app, String field, int hour) throws Exception {
        app.click(field);
        ((WheelView) app.view("picker_hour")).setCurrentItem(hour);
        app.click("wheel_btn_ok");
    }

    @Test
    public void tabListsPlansByDateAndReloadsOnUpdateBroadcast() throws Exception {
        String tag = tag();
        // The plan is for tomorrow, so today's list must not show it until tv_workplan_after moves
        // one day on.
        memo("u_bz", day(1), "明天" + tag);
        AppDriver app = new AppDriver().office("u_bz").click("ll_officebottom_work");
        assertEquals(day(0), text(app, "tv_workplan_date").replace("[", "").replace("]", ""));
        assertFalse(text(app, "rv_workplan_list").contains(tag));

        app.click("tv_workplan_after");
        assertTrue(text(app, "rv_workplan_list").contains("[14:00-15:00] [明天" + tag + "]"));
        // substring(8) takes the two-digit day of month from yyyy-MM-dd, e.g. "05" from a date
        // ending in -05, which the date strip shows followed by 日(.
        assertTrue(text(app, "rv_workplan_dates").contains("[" + day(1).substring(8) + "日("));

        memo("u_bz", day(1), "又一项" + tag);
        // A plan added after the list loaded appears only once UPDATE_WORK_PLAN makes the tab
        // query again.
        LocalBroadcastManager.getInstance(app.top()).sendBroadcast(new Intent("UPDATE_WORK_PLAN"));
        app.settle();
        assertTrue(text(app, "rv_workplan_list").contains("又一项" + tag));
    }

    @Test
    public void createChecksEmptyFieldsThenSavesAndListsThePlan() throws Exception {
        String title = "新计划" + tag();
        AppDriver app = new AppDriver().office("u_cwfbz").click("ll_officebottom_work").click("rl_main_next");
        assertEquals("新建", text(app, "tv_createworkplan_title").replaceAll("[\\[\\]]", ""));
        app.click("tv_createworkplan_submit");
        assertTrue(app.toastShown("请填写计划名称"));
        app.type("et_createworkplan_name", title).click("tv_createworkplan_submit");
        // With a name but untouched times, the form stops on the time-order check, so both hours
        // are picked next.
        assertTrue(app.toastShown("开始时间必须早于结束时间"));
        pickHour(app, "ll_createworkplan_starttime", 9);
        pickHour(app, "ll_createworkplan_endtime", 10);
        app.click("ll_createworkplan_tiptime").click("wheel_btn_ok").click("tv_createworkplan_submit");
        assertTrue(app.toastShown("请填写计划内容"));
        assertEquals("CreateWorkPlanActivity", app.top().getClass().getSimpleName());

        app.type("et_createworkplan_content", "准备材料").click("tv_createworkplan_submit");
        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeMainActivity", app.top().getClass().getSimpleName());
        assertTrue(text(app, "rv_workplan_list").contains(title));
        List<Store.Row> rows = AppDriver.server().store.select("B_BG_MEMO", r -> r.str("TITLE").equals(title));
        assertEquals(1, rows.size());
        assertEquals("u_cwfbz", rows.get(0).str("USERID"));
        // Confirming the reminder wheel without moving it stores "-1" as EARLYWARNTIME; start and
        // end carry today's date with the picked hours.
        assertEquals("-1", rows.get(0).str("EARLYWARNTIME"));
        assertTrue(rows.get(0).str("STARTTIME").startsWith(day(0) + " 09:"));
        assertTrue(rows.get(0).str("ENDTIME").startsWith(day(0) + " 10:"));
    }

    @Test
    public void detailEditsThroughTheFormAndDeletesThePlan() throws Exception {
        String tag = tag();
        Store.Row edited = memo("u_bgsfkz", day(0), "待改" + tag);
        Store.Row deleted = memo("u_bgsfkz", day(0), "待删" + tag);
        AppDriver app = new AppDriver().office("u_bgsfkz").click("ll_officebottom_work");

        rowWith(app, "rv_workplan_list", "待改" + tag);
        assertEquals("[待改" + tag + "]", text(app, "tv_workplandetails_title"));
        // The seeded 30 minute warning is shown as half an hour early.
        assertEquals("[提前半小时]", text(app, "tv_workplandetails_tiptime"));
        app.click("tv_workplandetails_edit");
        assertEquals("[修改]", text(app, "tv_createworkplan_title"));
        assertEquals("[14:00]", text(app, "tv_createworkplan_starttime"));
        app.type("et_createworkplan_name", "已改" + tag).click("tv_createworkplan_submit");
        assertTrue(app.toastShown("提交成功"));
        assertEquals("OfficeMainActivity", app.top().getClass().getSimpleName());
        // Editing changes the same row, found by its ID, rather than adding a new one.
        assertEquals("已改" + tag, AppDriver.server().store.first("B_BG_MEMO", "ID", edited.str("ID")).str("TITLE"));
        assertTrue(text(app, "rv_workplan_list").contains("已改" + tag));

        rowWith(app, "rv_workplan_list", "待删" + tag);
        app.click("tv_workplandetails_delete");
        assertTrue(app.toastShown("删除成功"));
        assertEquals("OfficeMainActivity", app.top().getClass().getSimpleName());
        // Deleting removes the row from the store and from the reloaded list.
        assertEquals(null, AppDriver.server().store.first("B_BG_MEMO", "ID", deleted.str("ID")));
        assertFalse(text(app, "rv_workplan_list").contains("待删" + tag));
    }

    @Test
    public void loadMoreAgainAfterAFailedReplyGetsTheNextPage() throws Exception {
        String tag = tag();
        // The loop inserts AppConfig.limit + 1 plans two days ahead, one more than a page, so the
        // second page holds exactly one row.
        for (int i = 0; i <= AppConfig.limit; i++) {
            memo("u_fgld", day(2), "分页" + tag + i);
        }
        AppDriver app = new AppDriver().office("u_fgld").click("ll_officebottom_work")
                .click("tv_workplan_after").click("tv_workplan_after");
        RecyclerView list = (RecyclerView) app.view("rv_workplan_list");
        assertEquals(AppConfig.limit, list.getAdapter().getItemCount());
        // 服务器答复失败时上拉, 之后再上拉: 仍是下一页, 不跳过
        String url = AppConfig.QUERY_URL;
        // Pointing QUERY_URL at framework/none.do makes the next load-more get a failed reply; the
        // finally block restores the static URL for later requests and tests.
        AppConfig.QUERY_URL = AppConfig.BASE_URL + "framework/none.do?";
        try {
            app.more("rv_workplan_list");
        } finally {
            AppConfig.QUERY_URL = url;
        }
        // The failed load leaves the first page as it was, and the next load-more must still fetch
        // page two, bringing the count to limit + 1.
        assertEquals(AppConfig.limit, list.getAdapter().getItemCount());
        app.more("rv_workplan_list");
        assertEquals(AppConfig.limit + 1, list.getAdapter().getItemCount());
    }
}
