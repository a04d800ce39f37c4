/*
 * Seeds weekly work-dynamics summaries into the server store and drives the work-dynamics screens:
 * the current-week grouped list with archiving, single-section edits, the full form per department
 * card, and past-week records with details. week inserts one B_BG_WORK_HZ summary and two
 * B_BG_WORK department rows (bgs and zhb), so the newest period becomes the current week. Tests
 * then change the store or send the reload broadcast, and check both the stored columns and the
 * expandable list adapter. One test swaps the fragment's group list by reflection to watch which
 * thread clears it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ExampleAdapter;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.fragment.CurrentWeekWorkDynamicsFragment;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** 工作动态: 本周工作动态与归档, 填写 (整条表单与单项), 往期记录及详情. */
@RunWith(RobolectricTestRunner.class)
public class WorkDynamicsTest {

    /**
     * Bumped by each week call; tests use its current value in expected texts because week embeds
     * it in every seeded field.
     */
    private static int n;

    /**
     * 新的一期汇总 (服务器按周生成, 应用不创建), 期数最大, 成为"本周"; 办公室、综合科各一条. 返回汇总 ID.
     */
    private static String week() throws Exception {
        Store store = AppDriver.server().store;
        // For n = 1 the summary id is wd_hz1 and its period label starts with 2911; each call
        // yields a larger period label, which is what makes the new summary the current week.
        String hz = "wd_hz" + (++n);
        store.insert("B_BG_WORK_HZ", new Store.Row().with("ID", hz).with("DQQS", "29" + (10 + n) + "年第1周").with("ZT", "wgd")
                .with("TBRY", "杨敏").with("HZKS", "办公室").with("REMARK", "").with("ADDTIME_", "2026-12-01 08:00:00").with("UPDTIME_", ""));
        // Only the bgs row carries leader-activity and department-message text; the zhb row leaves
        // both empty.
        store.insert("B_BG_WORK", work(hz, "bgs", "办公室", "u_bgsksz", "杨敏").with("LDHD", "领导活动" + n).with("BWFD", "部发电文" + n));
        store.insert("B_BG_WORK", work(hz, "zhb", "综合科", "u_ksz", "张伟").with("LDHD", "").with("BWFD", ""));
        return hz;
    }

    private static Store.Row work(String hz, String dept, String name, String user, String realName) {
        // The row id is the summary id plus the department suffix, e.g. wd_hz1_bgs, which tests
        // use to read the row back.
        return new Store.Row().with("ID", hz + "_" + dept).with("HZID", hz).with("KSID", "d_" + dept).with("KSMC", name)
                .with("BZDT", name + "本周" + n).with("XZJH", name + "下周" + n).with("TBRY", realName).with("TBRYUSERID", user)
                .with("TJSJ", "2026-12-01 16:00:00").with("BGTIME", "").with("ENDTIME", "").with("ZT", "").with("STATUS", "");
    }

    private static Store.Row row(String table, String id) throws Exception {
        return AppDriver.server().store.first(table, "ID", id);
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /** 工作动态页: 最新一期记录 (期数最大) 打开后切换视图, 到按科室显示的周记录页. */
    private static AppDriver weekCards(AppDriver d) throws Exception {
        // Row 0 of the record list is the newest period; title_right_2 switches to the
        // per-department card view.
        d.row("rv_workdynamicsrecord_list", 0).click("title_right_2");
        assertEquals("WeekDynamicActivity", d.top().getClass().getSimpleName());
        return d;
    }

    /** 点周记录页第 i 张科室卡片的编辑按钮 (先把列表排开, 下面的卡片才有视图). */
    private static AppDriver editCard(AppDriver d, int i) throws Exception {
        RecyclerView rv = (RecyclerView) d.view("rv_weekdynamic_list");
        // Measuring and laying out the list gives every card a view holder, so
        // findViewHolderForAdapterPosition returns one for positions past the first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_workrecord_item_edit).performClick();
        // settle lets the click's navigation finish before the caller checks the top activity.
        return d.settle();
    }

    @Test
    public void currentWeekGroupsAndArchive() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_gongdong");
        assertEquals("归档", text(d, "tv_workdynamics_gd"));
        // Clicking group row 2 expands it, so its children appear in the collected text.
        d.row("activity_weekdynamic_listview", 2);
        String groups = AppDriver.texts(d.view("activity_weekdynamic_listview"));
        assertTrue(groups, groups.contains("[科室本周重要工作] [办公室]") && groups.contains("[办公室本周" + n + "]")
                && groups.contains("[综合科本周" + n + "]"));
        d.click("tv_workdynamics_gd");
        // Archiving flips the button label and changes the summary's ZT from wgd to ygd; a second
        // click reverses both.
        assertEquals("撤销归档", text(d, "tv_workdynamics_gd"));
        assertEquals("ygd", row("B_BG_WORK_HZ", hz).str("ZT"));
        assertEquals("已归档", text(d, "tv_workdtnamicsrecord_statues"));
        d.click("tv_workdynamics_gd");
        assertEquals("归档", text(d, "tv_workdynamics_gd"));
        assertEquals("wgd", row("B_BG_WORK_HZ", hz).str("ZT"));
    }

    @Test
    public void reloadWithoutRowsEmptiesEveryGroup() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_gongdong");
        ExampleAdapter groups = (ExampleAdapter) ((ExpandableListView) d.view("activity_weekdynamic_listview")).getExpandableListAdapter();
        // Before the reload, group 0 holds a single child built from the seeded rows.
        assertEquals(1, groups.getRealChildrenCount(0));
        AppDriver.server().store.delete("B_BG_WORK", hz + "_bgs");
        AppDriver.server().store.delete("B_BG_WORK", hz + "_zhb");
        // 重新加载本周 (与编辑返回后工作动态页所发的广播相同), 这次没有科室记录
        LocalBroadcastManager.getInstance(d.top()).sendBroadcast(new Intent("fill_in_default_info").putExtra("id", hz));
        d.settle();
        // Every group, not only the first, must end empty after the reload.
        assertEquals(0, groups.getRealChildrenCount(2));
        assertEquals(0, groups.getRealChildrenCount(0));
        assertEquals(0, groups.getRealChildrenCount(1));
    }

    @Test
    public void editOneSection() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_gongdong");
        // 本周/下周重要工作两组开着; 分组共用的列表只许在主线程改 (子线程清空时排版中的分组会越界)
        final boolean[] offMain = {false};
        Field list = CurrentWeekWorkDynamicsFragment.class.getDeclaredField("mList");
        list.setAccessible(true);
        // Replaces the fragment's mList by reflection with a list whose clear first notes the
        // calling thread, then clears as usual.
        list.set(((FragmentActivity) d.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CurrentWeekWorkDynamicsFragment).findFirst().get(),
                new ArrayList<WorkDynamicsRecordItemBean>() {
                    @Override
                    public void clear() {
                        offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
                        super.clear();
                    }
                });
        // Expands groups 3 and 2, then group 0, whose edit button opens the single-section editor.
        d.row("activity_weekdynamic_listview", 3).row("activity_weekdynamic_listview", 2);
        d.row("activity_weekdynamic_listview", 0).click("list_item_edit");
        assertEquals("领导活动的内容填写", text(d, "title_name"));
        assertEquals("办公室", text(d, "oamwd_department"));
        assertEquals("领导活动" + n, text(d, "oamwd_content"));
        // A blank-only entry is refused with the fill-in prompt.
        d.type("oamwd_content", " ").click("oamwd_confirm");
        assertTrue(d.toastShown("请填写内容"));
        d.type("oamwd_content", "部长调研基层党建" + n).click("oamwd_confirm");
        assertTrue(d.toastShown("提交成功"));
        assertEquals("WorkDynamicsActivity", d.top().getClass().getSimpleName());
        assertEquals("部长调研基层党建" + n, row("B_BG_WORK", hz + "_bgs").str("LDHD"));
        assertTrue(AppDriver.texts(d.view("activity_weekdynamic_listview")).contains("部长调研基层党建" + n));
        // Across the submit and the list reload that follows it, the group list must never have
        // been cleared off the main thread.
        assertFalse(offMain[0]);
    }

    @Test
    public void fillInFormAsSectionHead() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_gongdong");
        // The hub is kept so its list can be read after the edit screen finishes and the refresh
        // broadcast reloads it.
        Activity hub = d.top();
        editCard(weekCards(d), 1);
        assertEquals("ModifyWorkDynamicsActivity", d.top().getClass().getSimpleName());
        assertEquals("综合科本周" + n, text(d, "et_fillinwork_departmentdynamic"));
        assertEquals("综合科下周" + n, text(d, "et_fillinwork_nextweekwork"));
        // For u_ksz the leader-activity section is hidden, so only department dynamics and
        // next-week work are validated.
        assertEquals(View.GONE, d.top().findViewById(R.id.ll_fillinwork_leaderact).getVisibility());
        d.type("et_fillinwork_departmentdynamic", "").click("tv_fillinwork_submit");
        assertTrue(d.toastShown("请填写科室动态"));
        d.type("et_fillinwork_departmentdynamic", "完成党员档案审核" + n).type("et_fillinwork_nextweekwork", "").click("tv_fillinwork_submit");
        assertTrue(d.toastShown("请填写下周重要工作"));
        d.type("et_fillinwork_nextweekwork", "开展党员培训" + n).click("tv_fillinwork_submit");
        assertTrue(d.toastShown("提交成功"));
        Store.Row saved = row("B_BG_WORK", hz + "_zhb");
        assertEquals("完成党员档案审核" + n, saved.str("BZDT"));
        assertEquals("开展党员培训" + n, saved.str("XZJH"));
        assertEquals("", saved.str("BWFD"));
        // Submitting updates the existing zhb row; no work row keyed by the summary id itself may
        // appear.
        assertNull(row("B_BG_WORK", hz));
        // 记录刷新广播: 下面的工作动态页重新加载本周
        ExpandableListView current = hub.findViewById(R.id.activity_weekdynamic_listview);
        // Group 2 child 1 is the zhb row, because the bgs row is child 0.
        assertEquals("完成党员档案审核" + n,
                ((WorkDynamicsRecordItemBean) current.getExpandableListAdapter().getChild(2, 1)).getBZDT());
    }

    @Test
    public void fillInFormOfficeChecks() throws Exception {
        String hz = week();
        // Card 0 is the bgs department; office users also get the leader-activity and
        // department-message fields, each checked on submit.
        AppDriver d = editCard(weekCards(new AppDriver().office("u_bgsksz").click("ll_home_gongdong")), 0);
        assertEquals("领导活动" + n, text(d, "et_fillinwork_leaderactivity"));
        d.type("et_fillinwork_leaderactivity", "").click("tv_fillinwork_submit");
        assertTrue(d.toastShown("请填写领导活动"));
        d.type("et_fillinwork_leaderactivity", "部长出席推进会" + n).type("et_fillinwork_departmentmessage", "")
                .click("tv_fillinwork_submit");
        assertTrue(d.toastShown("请填写部发电文"));
        d.type("et_fillinwork_departmentmessage", "印发考核通知" + n).click("tv_fillinwork_submit");
        assertTrue(d.toastShown("提交成功"));
        Store.Row saved = row("B_BG_WORK", hz + "_bgs");
        assertEquals("部长出席推进会" + n, saved.str("LDHD"));
        assertEquals("印发考核通知" + n, saved.str("BWFD"));
        // Fields left unedited, such as this-week dynamics, keep their seeded value.
        assertEquals("办公室本周" + n, saved.str("BZDT"));
    }

    @Test
    public void fillInFormOfficeHeadAlsoSectionHead() throws Exception {
        String hz = week();
        Store.Row user = AppDriver.server().store.first("users", "id", "u_bgsksz");
        // Gives u_bgsksz a second role code, with ksz last; the finally block restores the single
        // code so other tests see the seeded user.
        user.put("roleCodes", "bgsksz,ksz");
        try {
            // 办公室角色与科室长兼有 (科室长在后): 领导活动、部发电文两栏照样显示并提交
            AppDriver d = editCard(weekCards(new AppDriver().office("u_bgsksz").click("ll_home_gongdong")), 0);
            assertEquals(View.VISIBLE, d.top().findViewById(R.id.ll_fillinwork_leaderact).getVisibility());
            d.type("et_fillinwork_leaderactivity", "部长调研" + n).click("tv_fillinwork_submit");
            assertTrue(d.toastShown("提交成功"));
            assertEquals("部长调研" + n, row("B_BG_WORK", hz + "_bgs").str("LDHD"));
        } finally {
            user.put("roleCodes", "bgsksz");
        }
    }

    @Test
    public void pastWeekRecordAndDetail() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_gongdong").row("rv_workdynamicsrecord_list", 0);
        // Opening the record straight from the list reaches this screen, whose title_right acts as
        // the archive toggle.
        assertEquals("WeekDynamicActivity2", d.top().getClass().getSimpleName());
        assertEquals("归档", text(d, "title_right"));
        d.row("activity_weekdynamic_listview", 3);
        assertTrue(AppDriver.texts(d.view("activity_weekdynamic_listview")).contains("综合科下周" + n));
        d.click("title_right");
        assertEquals("撤销归档", text(d, "title_right"));
        assertEquals("ygd", row("B_BG_WORK_HZ", hz).str("ZT"));
        // 切换视图: 科室卡片, 点开详情
        d.click("title_right_2").row("rv_weekdynamic_list", 1);
        assertEquals("WorkRecordDetailsActivity", d.top().getClass().getSimpleName());
        assertEquals("29" + (10 + n) + "年第1周", text(d, "tv_workrecorddetails_title"));
        assertEquals("2026-12-01", text(d, "tv_workrecorddetails_time"));
        assertEquals("综合科本周" + n, text(d, "tv_workrecorddetails_ksdt"));
        assertEquals("综合科下周" + n, text(d, "tv_workrecorddetails_xzzygz"));
    }

    @Test
    public void pastWeekReloadWithoutRowsDropsOfficeRows() throws Exception {
        String hz = week();
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_gongdong").row("rv_workdynamicsrecord_list", 0);
        d.row("activity_weekdynamic_listview", 0);
        assertTrue(AppDriver.texts(d.view("activity_weekdynamic_listview")).contains("领导活动" + n));
        // 两个科室的记录都已删除, 归档后重新加载得到空列表: 领导活动一组不能还显示办公室的旧记录
        AppDriver.server().store.delete("B_BG_WORK", hz + "_bgs");
        AppDriver.server().store.delete("B_BG_WORK", hz + "_zhb");
        d.click("title_right");
        assertEquals("撤销归档", text(d, "title_right"));
        // The leader-activity group must drop the earlier bgs text rather than keep stale rows.
        assertFalse(AppDriver.texts(d.view("activity_weekdynamic_listview")).contains("领导活动" + n));
    }

    @Test
    public void weekCardsRefuseOthers() throws Exception {
        week();
        // u_fgld may not open a department card and gets the no-permission toast.
        AppDriver d = weekCards(new AppDriver().office("u_fgld").click("ll_home_gongdong")).row("rv_weekdynamic_list", 0);
        assertTrue(d.toastShown("没有权限"));
    }
}
