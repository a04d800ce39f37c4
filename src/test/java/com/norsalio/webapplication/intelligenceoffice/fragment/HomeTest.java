/*
 * Robolectric tests of the office home screen. Each test seeds rows into the store of the
 * sandbox's OaServer, logs in through AppDriver.office and then clicks its way around, checking
 * which screen ends up on top. The helpers tag, today, pendingLeave and rowWith are static so that
 * MessageTest can reuse them. Tagging the seeded text lets a list row be picked out even though
 * every test in the sandbox shares one store.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 首页: 八个入口的角色检查, 待办事项与今日计划两页. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Counter appended to each tag, so two tags made while the nanosecond remainder repeats still
     * differ.
     */
    private static int seq;

    static String tag() {
        // The result is the prefix, the last five digits of nanoTime and the counter; for example,
        // 12345 and a first call give "h123451".
        return "h" + System.nanoTime() % 100000 + (++seq);
    }

    static String today() {
        // Today's date in the default time zone, used both for seeded dates and for the texts the
        // tests expect on screen.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 服务器上一条待 approver 审批的请假外出 (李强申请), 类型名带 tag 以便认出. */
    static void pendingLeave(String approver, String tag) throws Exception {
        // Inserts three rows that all use tag as ID and INST_ID: the form row in B_BG_QJCC, an
        // APPROVAL_INST row naming that table in TABLENAME, and a T_B_COMMENT step owned by
        // approver with SP_STATUS "dsp". The step row is what puts the item into approver's lists,
        // and the tag in TYPENAME is what makes the row findable by text.
        Store store = AppDriver.server().store;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.insert("B_BG_QJCC", new Store.Row().with("ID", tag).with("INST_ID", tag).with("USERID", "u_ky")
                .with("WCDD", "济南").with("WCLX", "wc").with("WCSY", "事由" + tag).with("CFSJ", today())
                .with("FHRQ", today()).with("SQR", "李强").with("SP_STATUS", "dsp").with("CREATE_BY", "u_ky")
                .with("CREATE_DATE", now));
        store.insert("APPROVAL_INST", new Store.Row().with("ID", tag).with("INST_ID", tag).with("TYPECODE", "qjccsp")
                .with("TYPENAME", "请假外出" + tag).with("TABLENAME", "B_BG_QJCC").with("CREATE_BY", "u_ky")
                .with("CREATE_DATE", now));
        // USER_NAME is taken from store.realName so the step carries the name the server holds for
        // approver.
        store.insert("T_B_COMMENT", new Store.Row().with("ID", "st_" + tag).with("INST_ID", tag).with("USER_ID", approver)
                .with("USER_NAME", store.realName(approver)).with("STEPNAME", "科室负责人审批").with("ORDERINDEX", 1)
                .with("SP_STATUS", "dsp").with("SP_MSG", "").with("SP_TIME", ""));
    }

    /** 点击列表中含有 text 的那一行. */
    public static void rowWith(AppDriver app, String listId, String text) throws Exception {
        // Lays the list out 1080 wide and at most 4000 high, because a RecyclerView has no child
        // rows until it is measured and laid out; only rows that fit in that height are searched.
        RecyclerView rv = (RecyclerView) app.view(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains(text)) {
                // Clicks by adapter position through AppDriver.row, which repeats the same layout,
                // so the position found here stays valid.
                app.row(listId, rv.getChildAdapterPosition(rv.getChildAt(i)));
                return;
            }
        }
        // The failure message includes every visible text of the list, which shows what the rows
        // actually contained.
        throw new AssertionError("no row \"" + text + "\" in " + listId + ":\n" + AppDriver.texts(rv));
    }

    /**
     * As u_ky, the duban tile is refused with a toast and the screen stays on OfficeMainActivity,
     * while the wuyong and ziku tiles open their screens; back returns to the main screen between
     * the two.
     */
    @Test
    public void tilesOpenForAllowedRolesAndRefuseOthers() throws Exception {
        AppDriver app = new AppDriver().office("u_ky");
        app.click("ll_home_duban");
        assertTrue(app.toastShown("没有权限"));
        assertEquals("OfficeMainActivity", app.top().getClass().getSimpleName());
        app.click("ll_home_wuyong");
        assertEquals("OfficeArticleUseActivity", app.top().getClass().getSimpleName());
        app.back().click("ll_home_ziku");
        assertEquals("DataBaseActivity", app.top().getClass().getSimpleName());
    }

    @Test
    public void tabsShowPendingItemsAndTodaysPlansOpeningTheirDetails() throws Exception {
        String tag = tag();
        // Seeds a pending leave for u_bgsksz and a memo for today from 08:00 to 08:30 with
        // EARLYWARNTIME "60", then logs in as that same user so both items show in the home lists.
        pendingLeave("u_bgsksz", tag);
        AppDriver.server().store.insert("B_BG_MEMO", new Store.Row().with("TITLE", "今日计划" + tag)
                .with("CONTENT", "内容" + tag).with("STARTTIME", today() + " 08:00:00").with("ENDTIME", today() + " 08:30:00")
                .with("EARLYWARNTIME", "60").with("USERID", "u_bgsksz").with("CREATEUSERID", "u_bgsksz"));
        AppDriver app = new AppDriver().office("u_bgsksz");

        // The expected row text is built from the applicant and the TYPENAME, which ends in the
        // tag.
        rowWith(app, "rv_fragmentmyapproval_list", "审批：李强的请假外出" + tag);
        assertEquals("BusinessTripDetailsActivity", app.top().getClass().getSimpleName());
        // Because u_bgsksz is the approver of the pending step, the detail screen must show a
        // non-empty button group.
        assertTrue(AppDriver.texts(app.view("ll_businesstripdetails_buttongroup")).length() > 0);
        app.back();

        rowWith(app, "rv_officetodayplan_list", "今日计划" + tag);
        assertEquals("WorkPlanDetalsActivity", app.top().getClass().getSimpleName());
        // The start and end times are cut to HH:mm and joined after the date and four spaces; the
        // seeded 08:00:00 and 08:30:00 give "08:00-08:30".
        assertEquals(today() + "    08:00-08:30", ((android.widget.TextView) app.view("tv_workplandetails_time")).getText().toString());
        // The stored warning value "60" must be shown as the asserted phrase, not as the raw
        // number.
        assertEquals("提前一小时", ((android.widget.TextView) app.view("tv_workplandetails_tiptime")).getText().toString());
    }
}
