/*
 * Robolectric tests for the meeting screens: they drive the UI through AppDriver and check the
 * outcome both on screen and in the server's Store tables for meetings, flow jobs, tasks, issue
 * records, attachments and comments. Each test seeds the rows it needs with meeting() or
 * submittedApplication(), opens the meeting entrance as a given user id, then moves through tab(),
 * rowWith() and click(). The static seq counter is shared by every test in the class: uniq() bumps
 * it, meeting() turns it into a minute, and tests append it to issue names so exact-text lookups
 * hit only their own rows. Each click helper calls d.settle() before any assertion reads the
 * screen or the store.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.launch.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** 会议系统: 入口页签与列表操作、创建会议、待开/已开会议与详情、议题申请、添加议题、议题审批、待办签收与待办/已办详情. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /**
     * Static, so its value carries over from one test to the next within the class; uniq() and one
     * test's name increment it, while meeting() and the issue names only read it.
     */
    private static int seq;

    /** 服务器上一个未结束的会议 (日期最晚, 排在列表最前). */
    private static Store.Row meeting(String name) throws Exception {
        Store.Row r = new Store.Row();
        r.put("HY_NAME", name);
        // The minute is seq modulo 60, padded to two digits: seq 7 gives "2099-12-31 09:07:00",
        // and seq 65 wraps to "09:05".
        r.put("HY_DATE", "2099-12-31 09:" + String.format("%02d", seq % 60) + ":00");
        r.put("HY_SITE", "A809");
        r.put("MODERATOR", "孙华");
        // ZT starts as "wjs"; the end-meeting test expects "yjs" after the end button, and the
        // load-more count filters on "wjs".
        r.put("ZT", "wjs");
        // The returned row carries the server-assigned ID, which tests read with m.str("ID") to
        // find the meeting's flow job and issue records.
        return AppDriver.server().store.insert("T_B_MEETING", r);
    }

    private static String uniq(String s) {
        // Adds the pre-incremented seq, a dash and nanoTime modulo 100000, so seq 3 gives a name
        // ending in "3-" plus up to five digits. Because seq rises before meeting() reads it,
        // meeting(uniq(...)) uses the new value for its minute.
        return s + (++seq) + "-" + System.nanoTime() % 100000;
    }

    private static Store store() throws Exception {
        return AppDriver.server().store;
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /** 点标签 title, 返回该页 (当前页 fragment) 的根视图. */
    private static View tab(AppDriver d, String strip, String pager, String title) throws Exception {
        // The strip's first child is the container of tab views. The cast assumes each tab is a
        // TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.view(strip)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                // Every tab whose text equals title is clicked. If none matches, the pager stays
                // on its current page.
                tabs.getChildAt(i).performClick();
            }
        }
        d.settle();
        ViewPager vp = (ViewPager) d.view(pager);
        // The fragment is found by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
        // id>:<position>". If that page's fragment does not exist, findFragmentByTag returns null
        // and getView() throws.
        return ((FragmentActivity) d.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + vp.getId() + ":" + vp.getCurrentItem()).getView();
    }

    /**
     * Reads the same container as tab(), in strip order. Callers compare it via List.toString(),
     * for example "[a, b]".
     */
    private static List<String> tabTitles(AppDriver d, String strip) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.view(strip)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** 列表中含 text 的行; 无则 null. */
    private static View rowWith(View page, int listId, String text) {
        RecyclerView rv = (RecyclerView) page.findViewById(listId);
        // The list is measured at 1080 wide and at most 20000 tall, then laid out, so the
        // RecyclerView binds child views for every row that fits. Only those attached children are
        // searched; a row beyond that height is reported as null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A substring match on the joined texts of the row, so any part of a row's text is
            // enough to find it.
            if (AppDriver.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(AppDriver d, View v) throws Exception {
        // A missing row fails here as an assertion instead of a NullPointerException on
        // performClick.
        assertNotNull(v);
        v.performClick();
        d.settle();
    }

    /** 会议入口里某页签中会议 name 的行. */
    private static View meetingRow(AppDriver d, String title, int listId, String name) throws Exception {
        return rowWith(tab(d, "psts_meeting_pager_tabs", "vp_meeting_pager", title), listId, name);
    }

    @Test
    public void entranceTabsByRoleListsAndEndMeeting() throws Exception {
        String name = uniq("结束测试会");
        Store.Row m = meeting(name);
        // User u_bgsksz sees all six tabs, including the office list, plus the create-meeting
        // button.
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_huiyi");
        assertEquals("[科室会议列表, 待办列表, 已办列表, 办公室会议列表, 待开会议, 已开会议]",
                tabTitles(d, "psts_meeting_pager_tabs").toString());
        assertTrue(d.view("rl_meeting_create").isShown());

        View row = meetingRow(d, "科室会议列表", R.id.rv_departmentmeeting_list, name);
        // The end button on the department list flips the stored ZT, and the row then drops out of
        // that list.
        click(d, row.findViewById(R.id.idml_button));
        assertEquals("yjs", store().first("T_B_MEETING", "ID", m.str("ID")).str("ZT"));
        assertEquals(null, meetingRow(d, "科室会议列表", R.id.rv_departmentmeeting_list, name));

        View office = meetingRow(d, "办公室会议列表", R.id.rv_departmentmeeting_list, name);
        // The same meeting also appears in the office list, but without the end button.
        assertFalse(office.findViewById(R.id.idml_button).isShown());
        // 待办列表: 本人议题申请流程的待办任务
        Store s = store();
        // Expected to-do count: tasks still open (STATE "0") owned by this user whose flow job has
        // JOBKEY "OA_YTSQ".
        int todo = s.select("FLOW_TASK", t -> t.str("OWNER").equals("u_bgsksz") && t.str("STATE").equals("0")
                && s.first("FLOW_JOB", "ID", t.str("JOBID")).str("JOBKEY").equals("OA_YTSQ")).size();
        View page = tab(d, "psts_meeting_pager_tabs", "vp_meeting_pager", "待办列表");
        assertEquals(todo, ((RecyclerView) page.findViewById(R.id.rv_departmentmeeting_list)).getAdapter().getItemCount());

        // 科室会议列表上拉加载下一页: 接着第一页取, 不重复
        int open = s.select("T_B_MEETING", r -> r.str("ZT").equals("wjs")).size();
        page = tab(d, "psts_meeting_pager_tabs", "vp_meeting_pager", "科室会议列表");
        ((SmartRefreshLayout) page.findViewById(R.id.swipe_departmentmeeting)).autoLoadMore();
        d.settle();
        assertEquals(Math.min(open, 2 * AppConfig.limit),
                ((RecyclerView) page.findViewById(R.id.rv_departmentmeeting_list)).getAdapter().getItemCount());
    }

    @Test
    public void createMeetingChecksAndSaves() throws Exception {
        String name = uniq("新建会议");
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_huiyi").click("rl_meeting_create");
        // Each submit with a field missing raises one toast, checked in order: name, time, then
        // address.
        d.click("tv_meeting_submit");
        assertTrue(d.toastShown("请填写会议名称"));
        d.type("et_meeting_meetingname", name).click("tv_meeting_submit");
        assertTrue(d.toastShown("请选择会议时间"));
        d.click("ll_meeting_meetingtime");
        // The date picker is a PopupWindow, so its confirm button is found by text inside the
        // latest popup's content view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(d, findText(popup, "确定"));
        String time = text(d, "tv_meeting_meetingtime");
        d.click("tv_meeting_submit");
        assertTrue(d.toastShown("请填写会议地点"));
        d.type("et_meeting_meetingaddress", "A810").click("tv_meeting_submit");

        assertTrue(d.top() instanceof MeetingSystemEntranceActivity);
        Store.Row saved = store().first("T_B_MEETING", "HY_NAME", name);
        // The stored HY_DATE is the displayed minute-precision time with ":00" seconds added.
        assertEquals(time + ":00", saved.str("HY_DATE"));
        assertEquals("wjs", saved.str("ZT"));
        assertNotNull(meetingRow(d, "科室会议列表", R.id.rv_departmentmeeting_list, name));
    }

    private static View findText(View v, String text) {
        // A depth-first search in child order that returns the first view whose whole text equals
        // text, or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void meetingsToAttendAndTheirDetail() throws Exception {
        String name = uniq("待开会");
        Store.Row m = meeting(name);
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_huiyi");
        // User u_ksz gets five tabs, without the office meeting list.
        assertEquals("[科室会议列表, 待办列表, 已办列表, 待开会议, 已开会议]", tabTitles(d, "psts_meeting_pager_tabs").toString());
        // 已开会议 -> 会议详情 (办公室) 列出议题 -> 议题详情
        click(d, meetingRow(d, "已开会议", R.id.rv_waitmeeting_list, "部务会(第一季度工作总结)"));
        assertTrue(d.top() instanceof OfficeMeetingDetailsActivity);
        d.row("mylv_meetingdetails_list", 0);
        assertEquals("关于第一季度党员发展情况的汇报", text(d, "tv_issuesdetails_name"));
        // Two backs: one from the issue detail, one from the meeting detail, returning to the
        // entrance.
        d.back().back();

        // 待开会议 -> 领导会议详情 -> 议题申请: 流程挂在本会议上 (mHYID)
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name));
        assertTrue(d.top() instanceof LeaderMeetingDetailsActivity);
        assertEquals(name, text(d, "tv_leadermeetingdetails_name"));
        assertEquals("孙华", text(d, "tv_leadermeetingdetails_moderator"));
        d.click("rl_leadermeetingdetails_next");
        assertTrue(d.toastShown("议题申请成功，请点击右上角填写议题。"));
        // Applying creates a flow job tied to the meeting through MEETID, started by the current
        // user.
        Store.Row job = store().first("FLOW_JOB", "MEETID", m.str("ID"));
        assertEquals("u_ksz", job.str("STARTUSER"));
        // 申报的议题带上会议时间
        d.click("rl_applydetails_add");
        saveIssue(d, "申报议题" + seq, "赵磊");
        // An issue filed from a meeting's application takes that meeting's HY_DATE.
        assertEquals(m.str("HY_DATE"), store().first("T_B_MEETINGRECORD", "HY_YTMC", "申报议题" + seq).str("HY_DATE"));
        d.back().back();

        // 再进会议详情: 待办里是这条待提交的申请, 点开即申请详情
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name));
        // The leader meeting detail has its own tab strip and pager, distinct from the entrance's.
        View todo = tab(d, "platform_found_pager_tabs", "vp_home_pager", "待办");
        click(d, rowWith(todo, R.id.rv_fragmentmyapproval_list, "待提交"));
        assertTrue(d.top() instanceof ApplyDetailsActivity);
        assertEquals("待提交", text(d, "tv_applydetails_status"));
        assertEquals("议题申请", text(d, "tv_applydetails_step"));
    }

    /** 议题表单: 填写并提交, 回到上一页. */
    private static void saveIssue(AppDriver d, String name, String attend) throws Exception {
        // Fills name and attendees from the caller, with reporter and content fixed, then submits.
        // The caller checks the toast and the resulting screen.
        d.type("et_addissues_name", name).type("et_addissues_attend", attend)
                .type("et_addissues_reporter", "张伟").type("et_addissues_content", "内容").click("tv_addissues_submit");
    }

    private static String issueRow(AppDriver d, String list, int i) {
        android.widget.ListView lv = (android.widget.ListView) d.view(list);
        // Builds the row view straight from the ListView adapter at position i, so it does not
        // depend on the list having laid out that row. It returns the joined texts of that row.
        return AppDriver.texts(lv.getAdapter().getView(i, null, lv));
    }

    @Test
    public void applyItemsAddEditDeleteSubmit() throws Exception {
        String name = uniq("申请会");
        Store.Row m = meeting(name);
        AppDriver d = new AppDriver().office("u_bgsfkz").click("ll_home_huiyi");
        // The row's inline add-issue button opens the application detail directly, skipping the
        // meeting detail.
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name).findViewById(R.id.tv_meeting_yitiadd));
        assertTrue(d.top() instanceof ApplyDetailsActivity);
        assertEquals("待提交", text(d, "tv_applydetails_status"));
        // The job created by that button is found by MEETID and used to scope later issue and task
        // queries.
        Store.Row job = store().first("FLOW_JOB", "MEETID", m.str("ID"));

        d.click("rl_applydetails_add");
        saveIssue(d, "议题甲" + seq, "赵磊");
        assertTrue(d.toastShown("保存成功"));
        assertTrue(d.top() instanceof ApplyDetailsActivity);
        assertTrue(issueRow(d, "mylv_applydetails_list", 0).contains("议题甲" + seq));
        // 编辑: 点行, 表单带出原值, 改名保存
        d.row("mylv_applydetails_list", 0);
        assertEquals("赵磊", text(d, "et_addissues_attend"));
        d.type("et_addissues_name", "议题乙" + seq).click("tv_addissues_submit");
        // Editing must update the record in place: the job still has exactly one issue record,
        // renamed and linked to the meeting.
        List<Store.Row> issues = store().select("T_B_MEETINGRECORD", r -> r.str("JOBID").equals(job.str("ID")));
        assertEquals(1, issues.size());
        assertEquals("议题乙" + seq, issues.get(0).str("HY_YTMC"));
        assertEquals(m.str("ID"), issues.get(0).str("MEETID"));
        // 再加一条, 删除第一条
        d.click("rl_applydetails_add");
        saveIssue(d, "议题丙" + seq, "周军");
        android.widget.ListView lv = (android.widget.ListView) d.view("mylv_applydetails_list");
        // Deletes the first row, then confirms in the dialog through tv_clear.
        click(d, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_issuesnotcommit_delete));
        d.click("tv_clear");
        assertTrue(d.toastShown("删除成功"));
        // Deletion is soft: the stored record stays, with ZT "ysc", while the list drops to the
        // one remaining issue.
        assertEquals("ysc", issues.get(0).str("ZT"));
        assertEquals(1, lv.getAdapter().getCount());
        // 提交: 流程进入科室负责人审核
        d.click("tv_applydetails_submit");
        assertTrue(d.toastShown("提交成功"));
        assertTrue(d.top() instanceof MeetingSystemEntranceActivity);
        // After submit, the job's only open task is the department head review step owned by
        // u_ksz.
        List<Store.Row> open = store().select("FLOW_TASK", t -> t.str("JOBID").equals(job.str("ID")) && t.str("STATE").equals("0"));
        assertEquals("科室负责人审核", open.get(0).str("STEPNAME"));
        assertEquals("u_ksz", open.get(0).str("OWNER"));
    }

    @Test
    public void addItemChecksAndSavesToMeeting() throws Exception {
        String name = uniq("办公室会");
        Store.Row m = meeting(name);
        AppDriver d = new AppDriver().office("u_bgsfkz").click("ll_home_huiyi");
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name));
        assertTrue(d.top() instanceof OfficeMeetingDetailsActivity);
        d.click("rl_meetingdetails_next");
        // On the direct add-issue form, submits check the name, then the attendees. Reporter and
        // content are left empty, yet the save still succeeds.
        d.click("tv_addissues_submit");
        assertTrue(d.toastShown("请填写议题名称"));
        d.type("et_addissues_name", "直接议题" + seq).click("tv_addissues_submit");
        assertTrue(d.toastShown("请填写参会人员"));
        d.type("et_addissues_attend", "杨敏").click("tv_addissues_submit");

        assertTrue(d.top() instanceof OfficeMeetingDetailsActivity);
        assertTrue(issueRow(d, "mylv_meetingdetails_list", 0).contains("直接议题" + seq));
        Store.Row saved = store().first("T_B_MEETINGRECORD", "HY_YTMC", "直接议题" + seq);
        assertEquals(m.str("ID"), saved.str("MEETID"));
        // A directly added issue is stored with ZT "ywc" and the current user as CREATEUSER, with
        // no application flow.
        assertEquals("ywc", saved.str("ZT"));
        assertEquals("u_bgsfkz", saved.str("CREATEUSER"));
    }

    @Test
    public void itemAttachmentUploadedAndDeleted() throws Exception {
        String name = uniq("附件会");
        meeting(name);
        AppDriver d = new AppDriver().office("u_bgsfkz").click("ll_home_huiyi");
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name).findViewById(R.id.tv_meeting_yitiadd));
        d.click("rl_applydetails_add");
        String issue = "附件议题" + seq;
        saveIssue(d, issue, "赵磊");
        // Opens the saved issue's edit form, then its upload action.
        d.row("mylv_applydetails_list", 0).click("tv_addissues_upload");
        String file = uniq("议题附件") + ".txt";
        // The file goes into the app cache dir under a unique name, so the B_DJ_FJ lookup by
        // FJ_FJMC matches only this upload.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), file);
        Files.write(f.toPath(), "材料".getBytes(StandardCharsets.UTF_8));
        // d.pick supplies this path as the file the user chose.
        d.pick(f.getPath());
        Store.Row row = store().first("B_DJ_FJ", "FJ_FJMC", file);
        // The attachment row points at the issue record through B_ID.
        assertEquals(store().first("T_B_MEETINGRECORD", "HY_YTMC", issue).str("ID"), row.str("B_ID"));
        assertTrue(issueRow(d, "mylv_addissues_files", 0).contains(file));
        // 删除: 列表与服务器上都没有了
        android.widget.ListView lv = (android.widget.ListView) d.view("mylv_addissues_files");
        click(d, lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_fujian_delete));
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(null, store().first("B_DJ_FJ", "FJ_FJMC", file));
    }

    /** 服务器上一条走到科室负责人审核 (u_ksz) 的议题申请. */
    private static Store.Row submittedApplication(Store.Row m, String issue) throws Exception {
        // Seeds a flow job for the meeting with two tasks: step 1, filed by u_bgsfkz and already
        // closed (STATE "1"), and step 2, department head review by u_ksz and still open (STATE
        // "0"). It also seeds one issue record linked to both the job and the meeting.
        Store s = store();
        Store.Row job = new Store.Row();
        job.putAll(java.util.Map.of("JOBKEY", "OA_YTSQ", "JOBNAME", "议题申请", "TITLE", "议题申请",
                "STARTUSER", "u_bgsfkz", "JOBTIME", "2099-01-01 09:00:00", "MEETID", m.str("ID"), "STATE", "0"));
        s.insert("FLOW_JOB", job);
        // The job's ID is read back from the row after insert, without using insert's return
        // value.
        job.put("JOBID", job.str("ID"));
        // Each entry is {order, step name, owner, state}; the order also forms STEPKEY, giving
        // "yt1" and "yt2".
        String[][] tasks = {{"1", "议题申请", "u_bgsfkz", "1"}, {"2", "科室负责人审核", "u_ksz", "0"}};
        for (String[] t : tasks) {
            Store.Row task = new Store.Row();
            task.putAll(java.util.Map.of("JOBID", job.str("ID"), "STEPKEY", "yt" + t[0], "ORDERINDEX", t[0],
                    "STEPNAME", t[1], "OWNER", t[2], "STATE", t[3], "TASKTIME", "2099-01-01 09:00:00", "SIGNER", ""));
            s.insert("FLOW_TASK", task);
        }
        Store.Row r = new Store.Row();
        r.putAll(java.util.Map.of("JOBID", job.str("ID"), "MEETID", m.str("ID"), "HY_YTMC", issue,
                "ATTEND", "赵磊", "HY_REPORTER", "陈静", "HY_NONVOTING", "杨敏", "ZT", ""));
        s.insert("T_B_MEETINGRECORD", r);
        return job;
    }

    @Test
    public void approveItemWithOpinionMovesItOn() throws Exception {
        String name = uniq("审批会");
        Store.Row m = meeting(name);
        String issue = "待审议题" + seq;
        Store.Row job = submittedApplication(m, issue);
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_huiyi");
        click(d, meetingRow(d, "待开会议", R.id.rv_waitmeeting_list, name));
        View todo = tab(d, "platform_found_pager_tabs", "vp_home_pager", "待办");
        // 行内的同意按钮直接进审批意见
        View agree = rowWith(todo, R.id.rv_fragmentmyapproval_list, "审批中").findViewById(R.id.tv_issues_agree);
        assertTrue(agree != null && agree.isShown());
        click(d, agree);
        assertTrue(d.top() instanceof ApprovalOpinionActivity);
        assertEquals("tg", d.top().getIntent().getStringExtra("Status"));
        d.back();
        click(d, rowWith(todo, R.id.rv_fragmentmyapproval_list, "审批中"));
        assertTrue(d.top() instanceof IssuesApplyDetailsActivity);
        assertEquals("科室负责人审核", text(d, "tv_issuesapplydetails_step"));
        // AppDriver.texts joins each text in brackets, so this checks that the issue name is
        // directly followed by the nonvoting label and its value.
        assertTrue(issueRow(d, "mylv_issuesapplydetails_list", 0).contains(issue + "] [列席人员：] [杨敏]"));
        d.row("mylv_issuesapplydetails_list", 0);
        assertEquals(issue, text(d, "tv_issuesdetails_name"));
        assertEquals("杨敏", text(d, "tv_issuesdetails_person"));
        d.back();

        d.click("tv_issuesapplydetails_submit");
        assertTrue(d.top() instanceof ApprovalOpinionActivity);
        // Saving the opinion stores it as a FLOW_COMMENT on the job and moves the open task to
        // u_bgsksz.
        d.type("et_apprvalopinion_opinion", "同意上会").click("tv_apprvalopinion_opinion");
        assertTrue(d.toastShown("保存成功"));
        assertTrue(d.top() instanceof LeaderMeetingDetailsActivity);
        assertEquals("同意上会", store().first("FLOW_COMMENT", "JOBID", job.str("ID")).str("COMMENT"));
        List<Store.Row> open = store().select("FLOW_TASK", t -> t.str("JOBID").equals(job.str("ID")) && t.str("STATE").equals("0"));
        assertEquals("u_bgsksz", open.get(0).str("OWNER"));
    }

    /** 列表中含 text 的行的位置. */
    private static int rowIndex(View page, String text) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_departmentmeeting_list);
        // Adapter position of the matching child, used as the row index by d.menu and d.row.
        return rv.getChildAdapterPosition(rowWith(page, R.id.rv_departmentmeeting_list, text));
    }

    @Test
    public void todoSignsAndTodoDoneRowsOpenApplication() throws Exception {
        // Uses ++seq directly instead of uniq(), so the name carries no nanoTime suffix.
        String issue = "签收议题" + (++seq);
        Store.Row job = submittedApplication(meeting(uniq("签收会")), issue);
        job.put("TITLE", issue);
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_huiyi");
        View page = tab(d, "psts_meeting_pager_tabs", "vp_meeting_pager", "待办列表");
        // Item 0 of the row's context menu signs the task; the signed task then stores u_ksz as
        // SIGNER.
        d.menu("rv_departmentmeeting_list", rowIndex(page, issue), 0);
        assertTrue(d.toastShown("签收成功，除非您返回，仅您能办理此件"));
        assertEquals("u_ksz", store().select("FLOW_TASK", t -> t.str("JOBID").equals(job.str("ID"))
                && t.str("OWNER").equals("u_ksz")).get(0).str("SIGNER"));
        // 待办行 -> 议题申报详情 (可审批)
        d.row("rv_departmentmeeting_list", rowIndex(page, issue));
        assertTrue(d.top() instanceof IssuesApplyDetailsActivity);
        assertEquals("科室负责人审核", text(d, "tv_issuesapplydetails_step"));
        assertTrue(issueRow(d, "mylv_issuesapplydetails_list", 0).contains(issue));
        // A to-do row opens the detail with the approve button shown.
        assertTrue(d.view("tv_issuesapplydetails_submit").isShown());
        d.back();
        // 已办行 -> 议题申报详情 (只读)
        page = tab(d, "psts_meeting_pager_tabs", "vp_meeting_pager", "已办列表");
        // A done row, from seeded data, opens the same detail read-only, with the submit button
        // GONE.
        d.row("rv_departmentmeeting_list", rowIndex(page, "关于第一季度党员发展情况的汇报"));
        assertTrue(issueRow(d, "mylv_issuesapplydetails_list", 0).contains("关于第一季度党员发展情况的汇报"));
        assertEquals(View.GONE, d.top().findViewById(R.id.tv_issuesapplydetails_submit).getVisibility());
    }
}
