/*
 * Seeds supervision matters straight into the server store, then drives the supervision list,
 * filter page, search bar, detail agree and refuse actions, and message-centre reminders through
 * AppDriver. matter writes one FLOW_JOB, a finished BGSZBR task and an open KSBL task pointing
 * back to it, plus the B_BG_SUPERVISE record whose per-step columns the app reads and fills. Tests
 * then assert on the store rows the app changed. The static counter n keeps titles and job ids
 * distinct, so searching by title leaves a single row.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 督办: 列表 (待办/已办, 搜索, 筛选), 详情与同意/拒绝, 消息中心的督办提醒. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseTest {

    /**
     * Bumped by each matter call; tests append its current value to titles before calling matter.
     */
    private static int n;

    /**
     * 督办事项 (应用里没有新建督办的界面, 由服务器替身直接写入): 已过"办公室转办", 现在"科室办理"环节由 owner 办理.
     * 返回任务 id.
     */
    private static String matter(String title, String owner) throws Exception {
        Store store = AppDriver.server().store;
        // For n = 4 the job is sv_job4, its tasks are sv_job4_2 and sv_job4_3, and the record is
        // sv_sv_job4; the time's last digit is n % 10.
        String job = "sv_job" + (++n);
        String now = "2026-12-01 09:00:0" + n % 10;
        store.insert("FLOW_JOB", new Store.Row().with("ID", job).with("JOBID", job).with("JOBKEY", "supervise")
                .with("JOBNAME", "督办事项").with("BUSINESSKEY", "bk_" + job).with("TITLE", title)
                .with("STARTUSER", "u_bgsksz").with("JOBTIME", now).with("MEETID", "").with("ORGID", "org1").with("STATE", "0"));
        store.insert("FLOW_TASK", task(job + "_2", job, "BGSZBR", "办公室转办", "2", "u_bgsksz", "1", ""));
        // The open task names the finished one as PREVTASK; the refuse test expects the matter to
        // go back to that step's key and owner.
        store.insert("FLOW_TASK", task(job + "_3", job, "KSBL", "科室办理", "3", owner, "0", job + "_2"));
        Store.Row s = new Store.Row().with("ID", "sv_" + job).with("JOBID", job).with("SUPERVISENAME", title)
                .with("SOURCE", "dbly_hyjd").with("CONTENT", title + "的内容").with("LIMITENDTIME", "2027-01-31 17:00:00")
                .with("CREATEUSERID", "u_bgsksz").with("CREATEUSERNAME", "杨敏").with("CREATETIME", now)
                .with("BGSZBR_PEOPLE", "杨敏").with("BGSZBR_SFTG", "Y").with("BGSZBR_TIME", now).with("BGSZBR_YJ", "请抓紧办理");
        // Every later step gets empty people, pass, time and opinion columns, so the record has a
        // value for each column the detail screen reads.
        for (String x : new String[]{"FGLDVIEW", "KSBL", "FGLDQP", "FHBLKS", "BGSCDJXH"}) {
            s.with(x + "_PEOPLE", "").with(x + "_SFTG", "").with(x + "_TIME", "").with(x + "_YJ", "");
        }
        store.insert("B_BG_SUPERVISE", s);
        // The returned id is the open KSBL task; callers derive the job id and the finished task's
        // id from it by string replacement.
        return job + "_3";
    }

    private static Store.Row task(String id, String job, String step, String name, String order, String owner,
                                  String state, String prev) {
        // RESULT is "Y" only for a finished task (state "1") and empty for an open one.
        return new Store.Row().with("ID", id).with("JOBID", job).with("STEPKEY", step).with("STEPNAME", name)
                .with("ORDERINDEX", order).with("OWNER", owner).with("SIGNER", "").with("TASKTIME", "2026-12-01 10:00:00")
                .with("PERIOD", "7").with("DUEDATE", "").with("STATE", state).with("ENDTIME", "").with("PREVTASK", prev)
                .with("RESULT", state.equals("1") ? "Y" : "");
    }

    private static Store.Row row(String table, String col, String value) throws Exception {
        // Returns the first row whose column equals value; tests use it to read back what the app
        // wrote.
        return AppDriver.server().store.first(table, col, value);
    }

    /** 督办 → 搜索栏输入标题并搜索 → 只剩该事项 → 打开其详情. */
    private static AppDriver openMatter(String user, String title) throws Exception {
        AppDriver d = new AppDriver().office(user);
        d.click("ll_home_duban").click("rl_supervise_search").type("et_supervise_serach", title);
        d.search("et_supervise_serach");
        // The search must leave exactly one row, which is then opened; a title that is not unique
        // fails here.
        assertEquals(1, ((RecyclerView) d.view("rv_swiperefresh_list")).getAdapter().getItemCount());
        return d.row("rv_swiperefresh_list", 0);
    }

    private static CheckBox box(GridView grid, int i) {
        // Each grid child is one status cell; its checkbox is looked up by id inside that child.
        return (CheckBox) grid.getChildAt(i).findViewById(com.norsalio.webapplication.R.id.cb_screenstatus);
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    @Test
    public void listSearchFilterAndOpenDetail() throws Exception {
        matter("督办列表甲" + n, "u_ksz");
        String title = "督办列表乙" + n;
        matter(title, "u_ksz");
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_duban");
        RecyclerView list = (RecyclerView) d.view("rv_swiperefresh_list");
        assertTrue(list.getAdapter().getItemCount() >= 2);
        assertEquals("杨敏的督办事项", text(d, "tv_officsupervisebacklog_title"));
        assertEquals("审批中", text(d, "tv_officsupervisebacklog_status"));
        // 筛选页: 勾选"审批完成"时"全部"取消; 返回后待办 (审批中) 为空, 再以"全部"返回则恢复
        d.click("rl_supervise_screen");
        GridView status = (GridView) d.view("mygv_screen_status");
        // Index 1 is the approval-complete option and index 0 is the all option, as the toast and
        // the unchecked box show.
        box(status, 1).performClick();
        d.settle();
        assertTrue(d.toastShown("审批完成"));
        assertFalse(box(status, 0).isChecked());
        d.back();
        // Every seeded matter is still in approval, so the to-do tab shows none under this filter.
        assertEquals(0, list.getAdapter().getItemCount());
        // Reopening the filter page and going back restores the full list.
        d.click("rl_supervise_screen").back();
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // 搜索: 点"搜索"显示搜索栏
        d.click("rl_supervise_search");
        assertEquals(View.VISIBLE, d.view("rl_supervise_serach").getVisibility());
        d.type("et_supervise_serach", title);
        d.search("et_supervise_serach");
        assertEquals(1, list.getAdapter().getItemCount());
        d.row("rv_swiperefresh_list", 0);
        assertEquals("SuperviseDetailsActivity", d.top().getClass().getSimpleName());
        assertEquals(title, text(d, "supervisedetail_name"));
    }

    @Test
    public void doneListShowsArrivalTime() throws Exception {
        String title = "督办已办时间" + n;
        String taskid = matter(title, "u_ksz");
        // Sets ENDTIME on this matter's finished BGSZBR task ("sv_job4_3" becomes "sv_job4_2");
        // the done list is expected to take its handled date from this field and its listed time
        // from TASKTIME.
        row("FLOW_TASK", "ID", taskid.replace("_3", "_2")).with("ENDTIME", "2026-12-02 11:00:00");
        // u_bgsksz owns that finished task, so the matter shows on its done tab, page 1 of the
        // pager.
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_duban");
        ((ViewPager) d.view("vp_supervise_pager")).setCurrentItem(1);
        d.settle().click("rl_supervise_search").type("et_supervise_serach", title);
        d.search("et_supervise_serach");
        assertEquals(1, ((RecyclerView) d.view("rv_swiperefresh_list")).getAdapter().getItemCount());
        assertEquals("审批通过", text(d, "tv_officsupervisebacklog_status"));
        assertEquals("2026/12/02", text(d, "tv_officsupervisebacklog_bltime"));
        assertEquals("2026/12/01 10:00", text(d, "tv_officsupervisebacklog_time"));
    }

    @Test
    public void detailAgreeMovesMatterOn() throws Exception {
        String title = "督办同意" + n;
        String taskid = matter(title, "u_ksz");
        AppDriver d = openMatter("u_ksz", title);
        assertEquals("会议决定", text(d, "supervisedetail_source"));
        assertEquals(title + "的内容", text(d, "supervisedetail_content"));
        assertEquals("2027/01/31", text(d, "supervisedetail_deadline"));
        assertEquals("杨敏", text(d, "supervisedetail_startuser"));
        String timeline = AppDriver.texts(d.view("mylv_supervisedetails_list"));
        assertTrue(timeline, timeline.contains("杨敏  发起了 " + title) && timeline.contains("请抓紧办理"));
        // Agreeing opens the opinion form; submitting it returns to the detail screen and writes
        // the opinion into the KSBL columns.
        d.click("tv_supervisedetals_agree").type("et_apprvalopinion_opinion", "已牵头落实").click("tv_apprvalopinion_opinion");
        assertEquals("SuperviseDetailsActivity", d.top().getClass().getSimpleName());
        assertEquals("1", row("FLOW_TASK", "ID", taskid).str("STATE"));
        Store.Row s = row("B_BG_SUPERVISE", "SUPERVISENAME", title);
        assertEquals("Y", s.str("KSBL_SFTG"));
        assertEquals("已牵头落实", s.str("KSBL_YJ"));
        String job = taskid.replace("_3", "");
        // Agreement closes the KSBL task and opens exactly one FGLDQP task for u_fgld under the
        // same job ("sv_job4_3" minus "_3" is "sv_job4").
        assertEquals(1, AppDriver.server().store.select("FLOW_TASK", t -> t.str("JOBID").equals(job)
                && t.str("STEPKEY").equals("FGLDQP") && t.str("OWNER").equals("u_fgld") && t.str("STATE").equals("0")).size());
        // 回到列表: 已办中有该事项
        d.back();
        assertEquals("SuperviseActivity", d.top().getClass().getSimpleName());
    }

    @Test
    public void refuseReturnsMatterToPreviousStep() throws Exception {
        String title = "督办拒绝" + n;
        String taskid = matter(title, "u_ksz");
        AppDriver d = openMatter("u_ksz", title);
        d.click("tv_supervisedetals_refuse").type("et_apprvalopinion_opinion", "不属本科职责").click("tv_apprvalopinion_opinion");
        // Refusal stores "N" and reopens the BGSZBR step for its owner u_bgsksz, the step named by
        // the seeded PREVTASK.
        assertEquals("N", row("B_BG_SUPERVISE", "SUPERVISENAME", title).str("KSBL_SFTG"));
        String job = taskid.replace("_3", "");
        assertEquals(1, AppDriver.server().store.select("FLOW_TASK", t -> t.str("JOBID").equals(job)
                && t.str("STEPKEY").equals("BGSZBR") && t.str("OWNER").equals("u_bgsksz") && t.str("STATE").equals("0")).size());
    }

    @Test
    public void remindersFromMessageCentre() throws Exception {
        String title = "督办提醒" + n;
        // Only this test gives u_bgsfkz a task in this class, so its reminder count is exactly 1.
        matter(title, "u_bgsfkz");
        AppDriver d = new AppDriver().office("u_bgsfkz").click("ll_officebottom_tip");
        assertEquals("1", text(d, "tv_message_supervise_count"));
        d.click("rl_message_supervise");
        assertEquals("SuperviseTipActivity", d.top().getClass().getSimpleName());
        // The reminder title joins job name and step name with an arrow, and the time shows only
        // the date part.
        assertEquals("督办事项 --> 科室办理", text(d, "tv_itemsupervisetip_title"));
        assertEquals("2026-12-01", text(d, "tv_itemsupervisetip_time"));
        d.row("rv_supervisetip_list", 0);
        assertEquals(title, text(d, "supervisedetail_name"));
        // The reminder leads to the same detail screen, with the agree action shown to the task
        // owner.
        assertEquals(View.VISIBLE, d.view("tv_supervisedetals_agree").getVisibility());
    }

    @Test
    public void noRemindersToast() throws Exception {
        // u_bgsry owns no open task here, so opening reminders shows a toast instead of a list.
        AppDriver d = new AppDriver().office("u_bgsry").click("ll_officebottom_tip").click("rl_message_supervise");
        assertTrue(d.toastShown("没有督办提醒"));
    }
}
