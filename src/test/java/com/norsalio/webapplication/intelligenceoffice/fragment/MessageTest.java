/*
 * Tests the message tab with data seeded for u_fgld: a pending leave and a supervise job whose
 * open task that user owns. It reads the approval and supervise counters, then checks that each
 * reminder list holds as many rows as its counter. It also checks that opening the seeded approval
 * and coming back lowers the approval count by one, and that the supervise row opens its detail
 * screen.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 消息: 审批提醒 (已读后未读数减少) 与督办提醒. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Parses a counter view's text as an int; text that is empty or not a number throws
     * NumberFormatException.
     */
    private static int count(AppDriver app, String id) {
        return Integer.parseInt(((TextView) app.view(id)).getText().toString());
    }

    @Test
    public void remindersListWhatTheServerHoldsAndCountGoesDownAsRead() throws Exception {
        String tag = HomeTest.tag();
        HomeTest.pendingLeave("u_fgld", tag);
        Store store = AppDriver.server().store;
        // FLOW_JOB and FLOW_TASK are linked by JOBID; the task with STATE "0" and OWNER u_fgld
        // shows in the reminder list as the job title, " --> " and its STEPNAME.
        store.insert("FLOW_JOB", new Store.Row().with("ID", "job_" + tag).with("JOBKEY", "supervise")
                .with("JOBNAME", "督办" + tag).with("TITLE", "督办" + tag).with("STARTUSER", "u_bgsksz")
                .with("JOBTIME", HomeTest.today() + " 08:00:00"));
        store.insert("FLOW_TASK", new Store.Row().with("ID", "task_" + tag).with("JOBID", "job_" + tag)
                .with("OWNER", "u_fgld").with("STATE", "0").with("STEPNAME", "领导批示")
                .with("TASKTIME", HomeTest.today() + " 08:00:00"));
        AppDriver app = new AppDriver().office("u_fgld").click("ll_officebottom_tip");
        // The store may already hold rows from other tests, so later checks are made against these
        // readings rather than against fixed numbers.
        int unread = count(app, "tv_message_approval_count");
        int supervise = count(app, "tv_message_supervise_count");

        app.click("rl_message_approval");
        assertEquals(unread, ((RecyclerView) app.view("rv_tipapprval_list")).getAdapter().getItemCount());
        HomeTest.rowWith(app, "rv_tipapprval_list", "请假外出" + tag);
        assertEquals("BusinessTripDetailsActivity", app.top().getClass().getSimpleName());
        // Leaves the detail screen and the reminder list through their finish buttons, back to the
        // message tab, whose counter is then read again.
        app.click("rl_businesstripdetails_finish").click("rl_tipapprval_finish");
        assertEquals(unread - 1, count(app, "tv_message_approval_count"));

        app.click("rl_message_supervise");
        assertEquals(supervise, ((RecyclerView) app.view("rv_supervisetip_list")).getAdapter().getItemCount());
        HomeTest.rowWith(app, "rv_supervisetip_list", "督办" + tag + " --> 领导批示");
        assertEquals("SuperviseDetailsActivity", app.top().getClass().getSimpleName());
    }
}
