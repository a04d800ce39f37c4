/*
 * Tests the approval lists and the approve/refuse flow against rows written straight into the
 * server Store. leave() copies the three apt_ users from seed users the first time, then writes
 * one leave application with its approval instance and two comment steps. It returns a far-future
 * CREATE_DATE unique to that call, which identifies the row in every list; step() reads a step's
 * status back through that date. List helpers lay RecyclerViews out by hand so rows exist as child
 * views, and rowWith, tick and opinion click by visible text. removeTestUsers runs after each
 * test, while the seeded applications and steps stay in the Store.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.launch.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 审批: 我审批的 (待办/已办, 分页, 筛选), 我发起的, 我抄送的, 审批提醒, 同意/拒绝.
 * 申请人 apt_ky、审批人 apt_ksz → apt_fgld 是测试自建的用户, 其列表不受其他测试影响.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    /**
     * Counter for leave ids and dates; static, so values keep rising across tests in one JVM.
     */
    private static int seq;

    /** 测试专用用户与种子用户同角色: 测试后移走, 免得按角色分派的流程 (如收文) 多出办理人. */
    @After
    public void removeTestUsers() throws Exception {
        Store store = AppDriver.server().store;
        // Locks the store object while removing from its users table, so the removal cannot
        // interleave with other code that synchronizes on the same store.
        synchronized (store) {
            store.table("users").removeIf(u -> u.str("id").startsWith("apt_"));
        }
    }

    /** 复制种子用户为测试专用用户 (同角色, 新 id 和姓名). */
    private static void user(Store store, String from, String id, String name) {
        // Skips the copy when the id already exists, so repeated leave() calls in one test add
        // each user once.
        if (store.first("users", "id", id) == null) {
            store.insert("users", store.first("users", "id", from).copy().with("id", id).with("userName", id).with("realName", name));
        }
    }

    /** 种一条请假外出申请: 审批链 apt_ksz (待审批) → apt_fgld; 返回其申请时间 (列表中唯一). */
    static String leave(String... namedUsers) throws Exception {
        Store store = AppDriver.server().store;
        user(store, "u_ky", "apt_ky", "申请人甲");
        user(store, "u_ksz", "apt_ksz", "审批人乙");
        user(store, "u_fgld", "apt_fgld", "审批人丙");
        String id = "apt_qj" + (++seq);
        // The minute comes from seq, e.g. seq 3 gives 2999-01-01 10:03:00, so each call gets a
        // distinct date that sorts after the other data.
        String date = String.format("2999-01-01 10:%02d:00", seq);
        store.insert("B_BG_QJCC", new Store.Row().with("ID", id).with("USERID", "apt_ky").with("WCDD", "烟台")
                .with("WCLX", "wc").with("WCSY", "事由" + id).with("CFSJ", "2999-01-02").with("FHRQ", "2999-01-03")
                .with("CREATE_BY", "apt_ky").with("CREATE_DATE", date).with("INST_ID", id).with("SP_STATUS", "dsp"));
        for (String u : namedUsers) {
            // Each named user becomes a B_BG_QJCC_USER row; copiedToMeListsApplicationsNamingMe
            // relies on this to put the item in that user's copy list.
            store.insert("B_BG_QJCC_USER", new Store.Row().with("ID", id + u).with("QJCCID", id).with("QJCCUSERID", u));
        }
        store.insert("T_B_COMMENT", new Store.Row().with("ID", id + "_1").with("INST_ID", id).with("USER_ID", "apt_ksz")
                .with("USER_NAME", "审批人乙").with("STEPNAME", "科室负责人审批").with("ORDERINDEX", 1).with("SP_STATUS", "dsp"));
        // The second step starts with an empty status and only turns dsp once the first step sends
        // the item on.
        store.insert("T_B_COMMENT", new Store.Row().with("ID", id + "_2").with("INST_ID", id).with("USER_ID", "apt_fgld")
                .with("USER_NAME", "审批人丙").with("STEPNAME", "分管领导审批").with("ORDERINDEX", 2).with("SP_STATUS", ""));
        store.insert("APPROVAL_INST", new Store.Row().with("ID", id).with("INST_ID", id).with("TYPECODE", "qjccsp")
                .with("TYPENAME", "请假外出").with("TABLENAME", "B_BG_QJCC").with("CREATE_BY", "apt_ky").with("CREATE_DATE", date));
        return date;
    }

    private static String step(String date, int n) throws Exception {
        Store store = AppDriver.server().store;
        // Finds the instance by its unique CREATE_DATE, then the step by the id_n scheme leave()
        // used; get(0) throws if no instance has that date.
        String id = store.select("APPROVAL_INST", r -> r.str("CREATE_DATE").equals(date)).get(0).str("ID");
        return store.first("T_B_COMMENT", "ID", id + "_" + n).str("SP_STATUS");
    }

    /** 我审批的第 page 页 (0 待办, 1 已办) 的列表, 先排版再返回. */
    private static RecyclerView page(AppDriver app, int page) {
        FragmentActivity a = (FragmentActivity) app.top();
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> scheme, so
        // 0 and 1 pick the pending and done fragments.
        View root = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_meapproval_pager + ":" + page).getView();
        return layout((RecyclerView) root.findViewById(R.id.rv_fragmentmyapproval_list));
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Measuring at 1080 wide and up to 40000 high and then laying out makes the adapter bind
        // rows as child views; rows past that height would not become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 40000);
        return rv;
    }

    private static RecyclerView list(AppDriver app, String idName) {
        return layout((RecyclerView) app.view(idName));
    }

    /** 点击列表中含 text 的那一行. */
    private static void rowWith(AppDriver app, RecyclerView rv, String text) throws Exception {
        // Only laid-out children are searched, so callers must pass a list that went through
        // layout.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(rv));
    }

    /** 筛选页: 勾选 grid 中名为 text 的一项. */
    private static void tick(AppDriver app, String grid, String text) throws Exception {
        GridView g = (GridView) app.view(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Each grid cell holds a cb_screenstatus CheckBox whose label must equal text exactly.
            CheckBox box = (CheckBox) g.getChildAt(i).findViewById(R.id.cb_screenstatus);
            if (box.getText().toString().equals(text)) {
                box.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** 在意见页填写意见并提交; 请假外出走 OptionDialog, option 为所选项. */
    private static void opinion(AppDriver app, String text, String option) throws Exception {
        // Types the opinion, submits, then picks the given dialog option; option 1 sends the item
        // to the next step and option 2 ends the chain, as approveThenRefuseAndApproveToTheEnd
        // checks.
        app.type("et_apprvalopinion_opinion", text).click("tv_apprvalopinion_opinion");
        app.view(option).performClick();
        app.click("dialog_option_confirm");
    }

    @Test
    public void myApprovalsShowPendingAndDonePagedAndOpenFilter() throws Exception {
        // Twelve leaves with rising dates; with 10 rows per page, the oldest, first, is not on
        // page 0.
        String first = leave();
        for (int i = 0; i < 10; i++) {
            leave();
        }
        String last = leave();
        // 另一类型: 一条最新的、待 apt_ksz 审批的用印申请
        Store store = AppDriver.server().store;
        String yy = "apt_yy" + (++seq);
        // A newer instance of a second type, pending for apt_ksz, so page 0 mixes two types.
        store.insert("APPROVAL_INST", new Store.Row().with("ID", yy).with("INST_ID", yy).with("TYPECODE", "yysp").with("TYPENAME", "用印申请")
                .with("TABLENAME", "T_B_YYSQB").with("CREATE_BY", "apt_ky").with("CREATE_DATE", "2999-01-01 11:00:00"));
        store.insert("T_B_COMMENT", new Store.Row().with("ID", yy + "_1").with("INST_ID", yy).with("USER_ID", "apt_ksz")
                .with("USER_NAME", "审批人乙").with("STEPNAME", "科室负责人审批").with("ORDERINDEX", 1).with("SP_STATUS", "dsp"));
        AppDriver app = new AppDriver().office("apt_ksz").click("ll_home_shenpi").click("ll_approval_myapproval");
        assertEquals(10, page(app, 0).getAdapter().getItemCount());
        assertTrue(AppDriver.texts(page(app, 0)).contains("审批：申请人甲的请假外出] [" + last + "] [待审批]"));
        assertTrue(AppDriver.texts(page(app, 0)).contains("审批：申请人甲的用印申请"));
        assertFalse(AppDriver.texts(page(app, 0)).contains(first));
        // 上拉加载下一页
        ((SmartRefreshLayout) page(app, 0).getParent()).autoLoadMore();
        app.settle();
        assertTrue(page(app, 0).getAdapter().getItemCount() >= 12);
        assertTrue(AppDriver.texts(page(app, 0)).contains(first));
        // 筛选: 勾选"审批完成"后点返回 → 待办里没有这种行
        app.click("rl_meapproval_screen");
        assertTrue(app.top() instanceof ScreenActivity);
        tick(app, "mygv_screen_status", "审批完成");
        app.click("rl_screen_finish");
        // With only 审批完成 ticked, the pending list is empty after finishing the filter.
        assertEquals(0, page(app, 0).getAdapter().getItemCount());
        // 勾选"审批中"和"出差"后按返回键 → 只剩请假外出, 用印申请滤掉
        app.click("rl_meapproval_screen");
        tick(app, "mygv_screen_status", "审批中");
        tick(app, "mygv_screen_type", "出差");
        app.back();
        String texts = AppDriver.texts(page(app, 0));
        // The test expects the 出差 type option to keep the leave row and to drop the seal request.
        assertTrue(texts, texts.contains(last) && !texts.contains("用印申请"));
        // 待办的一行打开其类型的详情, 带同意/驳回按钮
        rowWith(app, page(app, 0), last);
        // Leave applications open in BusinessTripDetailsActivity, which shows the agree button
        // when reached from the pending list.
        assertTrue(app.top() instanceof BusinessTripDetailsActivity);
        assertTrue(app.view("tv_businesstripdetails_agree").isShown());
    }

    @Test
    public void approveThenRefuseAndApproveToTheEnd() throws Exception {
        String a = leave();
        String b = leave();
        AppDriver app = new AppDriver().office("apt_ksz").click("ll_home_shenpi").click("ll_approval_myapproval");
        rowWith(app, page(app, 0), a);
        app.click("tv_businesstripdetails_agree");
        // 意见为空不提交
        app.click("tv_apprvalopinion_opinion");
        assertTrue(app.toastShown("请填写审批意见"));
        // An empty opinion keeps the user on ApprovalOpinionActivity.
        assertTrue(app.top() instanceof ApprovalOpinionActivity);
        // 提交下一环节: 本步通过, 下一步待审批
        opinion(app, "同意外出", "dialog_option_group_item_1");
        assertTrue(app.top() instanceof MyApprovalActivity);
        // Option 1 makes step 1 tg and step 2 dsp; a moves to the done list while the whole item
        // still reads 待审批.
        assertEquals("tg", step(a, 1));
        assertEquals("dsp", step(a, 2));
        assertFalse(AppDriver.texts(page(app, 0)).contains(a));
        assertTrue(AppDriver.texts(page(app, 1)).contains("审批：申请人甲的请假外出] [" + a + "] [待审批]"));
        // 审批结束: 删除下一步, 本步通过即整条审批通过
        rowWith(app, page(app, 0), b);
        app.click("tv_businesstripdetails_agree");
        // Option 2 on b approves step 1 and marks the whole item 审批通过.
        opinion(app, "同意", "dialog_option_group_item_2");
        assertEquals("tg", step(b, 1));
        assertTrue(AppDriver.texts(page(app, 1)).contains("审批：申请人甲的请假外出] [" + b + "] [审批通过]"));

        // 下一审批人拒绝: 整条审批驳回
        AppDriver next = new AppDriver().office("apt_fgld").click("ll_home_shenpi").click("ll_approval_myapproval");
        rowWith(next, page(next, 0), a);
        // Refuse opens the same opinion page with its button labelled 拒绝; submitting makes step 2
        // btg and the whole item 审批驳回.
        next.click("tv_businesstripdetails_refuse");
        assertEquals("拒绝", ((android.widget.TextView) next.view("tv_apprvalopinion_opinion")).getText().toString());
        opinion(next, "时间冲突", "dialog_option_group_item_1");
        assertEquals("btg", step(a, 2));
        assertTrue(AppDriver.texts(page(next, 1)).contains("审批：申请人甲的请假外出] [" + a + "] [审批驳回]"));

        // 申请人的我发起的显示新状态
        AppDriver applicant = new AppDriver().office("apt_ky").click("ll_home_shenpi").click("ll_approval_mystart");
        // The applicant's own list shows the final status of both items.
        String mine = AppDriver.texts(list(applicant, "rv_mysendapprval_list"));
        assertTrue(mine, mine.contains(a + "] [审批驳回]"));
        assertTrue(mine, mine.contains(b + "] [审批通过]"));
    }

    @Test
    public void initiatedListsOwnApplicationsReadOnly() throws Exception {
        String date = leave();
        AppDriver app = new AppDriver().office("apt_ky").click("ll_home_shenpi").click("ll_approval_mystart");
        RecyclerView rv = list(app, "rv_mysendapprval_list");
        assertTrue(AppDriver.texts(rv).contains("审批：申请人甲的请假外出] [" + date + "] [待审批]"));
        rowWith(app, rv, date);
        assertTrue(app.top() instanceof BusinessTripDetailsActivity);
        // Opened from 我发起的, the detail hides the agree button, so the applicant cannot act on the
        // item.
        assertFalse(app.top().findViewById(R.id.tv_businesstripdetails_agree).isShown());
    }

    @Test
    public void copiedToMeListsApplicationsNamingMe() throws Exception {
        // Only the first application names u_bz, so only its date may appear in u_bz's copy list.
        String date = leave("u_bz");
        String other = leave();
        AppDriver app = new AppDriver().office("u_bz").click("ll_home_shenpi").click("ll_approval_mycopy");
        String texts = AppDriver.texts(list(app, "rv_approvalrecord_list"));
        assertTrue(texts, texts.contains("抄送：申请人甲的请假外出] [" + date + "] [待审批]"));
        assertFalse(texts.contains(other));
        // 审批人看不到抄送 (他在我审批的里)
        AppDriver approver = new AppDriver().office("apt_ksz").click("ll_home_shenpi").click("ll_approval_mycopy");
        // apt_ksz is an approver of these items but named on none of them, so its copy list is
        // empty and the toast says so.
        assertTrue(approver.toastShown("没有数据"));
    }

    @Test
    public void approvalTipsListPendingAndOpenDetail() throws Exception {
        String date = leave();
        // The bottom-bar tip entry reaches the same detail page, agree button shown, without going
        // through the hub.
        AppDriver app = new AppDriver().office("apt_ksz").click("ll_officebottom_tip").click("rl_message_approval");
        assertTrue(app.top() instanceof ApprovalTipActivity);
        rowWith(app, list(app, "rv_tipapprval_list"), date);
        assertTrue(app.top() instanceof BusinessTripDetailsActivity);
        assertTrue(app.view("tv_businesstripdetails_agree").isShown());
    }
}
