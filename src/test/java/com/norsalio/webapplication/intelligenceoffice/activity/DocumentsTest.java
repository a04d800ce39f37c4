/*
 * Robolectric tests for the incoming and outgoing document workflows, run as several users against
 * the server. startAndSend() places jobs at a step through the server's flow endpoints, AppDriver
 * then drives each user's list or form, and openTask() reads the job's one open FLOW_TASK to check
 * owner, signer and step. rowOf() lays a list out fully and finds a row by text; listed() and
 * openRow() build on it. confirm() and pick() act on the latest dialog. unique() titles keep each
 * test's jobs apart in lists and tables.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** 收文、发文: 列表与侧滑操作, 登记/拟稿、签收、意见、发送, 下一办理人的列表. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Incremented by every unique() call, so two titles from one test differ even when their
     * nanoTime remainders match.
     */
    private static int counter;

    private static String unique(String prefix) {
        // Gives titles like prefix + "12345_1": the last five digits of nanoTime, then the
        // counter.
        return prefix + System.nanoTime() % 100000 + "_" + (++counter);
    }

    /** 收文列表: 侧滑 签收 (再次签收的提示), 返还, 删除 (确认框). */
    @Test
    public void receiptListSwipeActions() throws Exception {
        String a = unique("收文签收"), b = unique("收文返还"), c = unique("收文删除");
        for (String t : new String[]{a, b, c}) {
            // u_bgsky starts each job and sends it on, placing it in the list of u_bgsksz.
            startAndSend("receipt", "u_bgsky", t);
        }
        AppDriver d = new AppDriver().office("u_bgsksz").click("ll_home_shouwen");
        assertTrue(listed(d, "rv_receipt", a));

        // On this swipe menu index 2 signs, 0 returns and 1 deletes.
        d.menu("rv_receipt", rowOf(d, "rv_receipt", a), 2);
        assertTrue(d.toastShown("签收成功，除非您返回，仅您能办理此件"));
        // Signing sets SIGNER on the job's open task.
        assertEquals("u_bgsksz", openTask(a).str("SIGNER"));
        // Signing again is refused with a different toast.
        d.menu("rv_receipt", rowOf(d, "rv_receipt", a), 2);
        assertTrue(d.toastShown("当前业务已被您签收，您不需要再次签收"));

        d.menu("rv_receipt", rowOf(d, "rv_receipt", b), 0);
        assertTrue(d.toastShown("操作成功"));
        assertFalse(listed(d, "rv_receipt", b));
        // Returning sends the task back to its starter's step, r_kysw, with OWNER u_bgsky.
        assertEquals("u_bgsky", openTask(b).str("OWNER"));
        assertEquals("r_kysw", openTask(b).str("STEPKEY"));

        d.menu("rv_receipt", rowOf(d, "rv_receipt", c), 1);
        // Delete asks first; confirm() presses the positive button, and settle lets the list
        // refresh.
        confirm();
        d.settle();
        assertFalse(listed(d, "rv_receipt", c));
        // Deleting removes the FLOW_JOB row itself.
        assertTrue(AppDriver.server().store.select("FLOW_JOB", r -> r.str("TITLE").equals(c)).isEmpty());
    }

    /** 收文登记并发送; 主任签收后看到意见, 拟办选科室发送; 分管领导的列表里有这件. */
    @Test
    public void receiptRegisteredSignedOpinionSentOn() throws Exception {
        String title = unique("关于收文");
        // title_right_2 opens a new registration form.
        AppDriver ky = new AppDriver().office("u_bgsky").click("ll_home_shouwen").click("title_right_2");
        assertTrue(AppDriver.texts(ky.view("tv_rdaa_send")).contains("提交给主任拟办"));
        ky.type("et_rdaa_title", title).type("et_rdaa_docnumber", "组发〔2024〕1号").type("et_rdaa_org", "市委办")
                .type("et_rdaa_opinion", "请主任阅示").click("tv_rdaa_send");
        assertTrue(ky.toastShown("发送成功"));
        // The form's fields land in a B_RD_RECEIPT row keyed by TITLE.
        Store.Row receipt = AppDriver.server().store.first("B_RD_RECEIPT", "TITLE", title);
        assertEquals("市委办", receipt.str("INCOMEORG"));

        AppDriver zr = new AppDriver().office("u_bgsksz").click("ll_home_shouwen");
        openRow(zr, "rv_receipt", title);
        assertTrue(zr.top() instanceof ReceiptDetailsActivityAnother);
        // Opening the row signs the task for the opener, with no separate sign action.
        assertEquals("u_bgsksz", openTask(title).str("SIGNER"));
        assertTrue(zr.screen().contains("请主任阅示"));
        assertTrue(AppDriver.texts(zr.view("et_rdaa_title")).contains(title));
        // 本环节 (拟办) 表单只读, 发送按钮为该环节的文字
        assertFalse(zr.view("et_rdaa_title").isEnabled());
        assertTrue(AppDriver.texts(zr.view("tv_rdaa_send")).contains("发去审签"));
        // Sending from this step opens the department picker instead of sending at once.
        zr.type("et_rdaa_opinion", "请综合科办理").click("tv_rdaa_send");
        assertTrue(zr.top() instanceof SelectDepartmentActivity);
        // Submits with the picker's default selection.
        zr.click("select_department_submit");
        assertTrue(zr.toastShown("操作成功"));
        assertTrue(zr.top() instanceof ReceiptActivity);
        assertFalse(zr.screen().contains(title));

        Store.Row next = openTask(title);
        // The open task moves to step r_zbld.
        assertEquals("r_zbld", next.str("STEPKEY"));
        AppDriver ld = new AppDriver().office("u_fgld").click("ll_home_shouwen");
        assertTrue(ld.screen().contains(title));
        openRow(ld, "rv_receipt", title);
        // The leader sees the earlier opinion under its label.
        assertTrue(ld.screen().contains("拟办意见:"));
        assertTrue(ld.screen().contains("请综合科办理"));
    }

    /** 发文列表: 切换视图, 侧滑 返还 与 删除. */
    @Test
    public void sendListViewsAndSwipeActions() throws Exception {
        String a = unique("发文返还"), b = unique("发文删除");
        startAndSend("dispatch", "u_ky", a);
        startAndSend("dispatch", "u_ky", b);
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_fawen");
        assertTrue(d.screen().contains("科室负责人审核"));
        // title_right toggles the list view; afterwards the step label no longer shows.
        d.click("title_right");
        assertFalse(d.screen().contains("科室负责人审核"));
        assertTrue(listed(d, "rv_send", a));

        d.menu("rv_send", rowOf(d, "rv_send", a), 0);
        assertTrue(d.toastShown("操作成功"));
        assertFalse(listed(d, "rv_send", a));
        // Returning hands the task back to its starter u_ky.
        assertEquals("u_ky", openTask(a).str("OWNER"));

        d.menu("rv_send", rowOf(d, "rv_send", b), 1);
        confirm();
        d.settle();
        assertFalse(listed(d, "rv_send", b));
        assertTrue(AppDriver.server().store.select("FLOW_JOB", r -> r.str("TITLE").equals(b)).isEmpty());
    }

    /** 发文列表: 删除的确认框开着时先返还了上面的一行, 确认后删掉的仍是选中的那件. */
    @Test
    public void sendDeleteConfirmedAfterRowAboveReturned() throws Exception {
        String a = unique("发文返还"), b = unique("发文删除");
        startAndSend("dispatch", "u_ky", a);
        startAndSend("dispatch", "u_ky", b);
        AppDriver d = new AppDriver().office("u_ksz").click("ll_home_fawen").click("title_right");
        // The two rows' order is not fixed, so upper and lower are decided by their current
        // indices.
        String upper = rowOf(d, "rv_send", a) < rowOf(d, "rv_send", b) ? a : b;
        String lower = upper.equals(a) ? b : a;

        // The delete confirmation for the lower row opens and stays open.
        d.menu("rv_send", rowOf(d, "rv_send", lower), 1);
        // While it is open, returning the upper row removes it and shifts the lower row up one
        // place.
        d.menu("rv_send", rowOf(d, "rv_send", upper), 0);
        assertTrue(d.toastShown("操作成功"));
        // Confirming must delete the job chosen before the shift, not the row now at its old
        // index.
        confirm();
        d.settle();
        assertFalse(listed(d, "rv_send", upper));
        assertFalse(listed(d, "rv_send", lower));
        assertTrue(AppDriver.server().store.select("FLOW_JOB", r -> r.str("TITLE").equals(lower)).isEmpty());
    }

    /** 发文拟稿 (字典项), 在发文意见页填意见并发送; 科室负责人打开后看到意见. */
    @Test
    public void sendDraftedOpinionSentOn() throws Exception {
        String title = unique("关于发文");
        AppDriver ky = new AppDriver().office("u_ky").click("ll_home_fawen").click("title_right_2");
        ky.type("et_rdaa_title", title).type("et_rdaa_summary", "年度工作安排").click("ll_rdaa_emergency");
        // The emergency field opens a list dialog; pick() selects the item by its label.
        pick("特急");
        // Sending a draft first opens the opinion page.
        ky.settle().click("tv_rdaa_send");
        assertTrue(ky.top() instanceof SendOpinionActivity);
        assertTrue(AppDriver.texts(ky.view("tv_apprvalopinion_opinion")).contains("保存发文意见"));
        // The same control saves the opinion and returns to the list.
        ky.type("et_apprvalopinion_opinion", "请审核").click("tv_apprvalopinion_opinion");
        assertTrue(ky.toastShown("保存成功"));
        assertTrue(ky.top() instanceof SendActivity);
        Store.Row row = AppDriver.server().store.first("B_RD_DISPATCH", "TITLE", title);
        // EMERGENCY stores the dictionary code of the chosen label, not the label.
        assertEquals("B019001_tj", row.str("EMERGENCY"));
        // After saving, the open task is at d_kssh.
        assertEquals("d_kssh", openTask(title).str("STEPKEY"));

        AppDriver ks = new AppDriver().office("u_ksz").click("ll_home_fawen");
        openRow(ks, "rv_send", title);
        assertTrue(AppDriver.texts(ks.view("tv_rdaa_emergency")).contains("特急"));
        // For the next handler the drafted fields are read-only.
        assertFalse(ks.view("ll_rdaa_emergency").isEnabled());
        assertFalse(ks.view("et_rdaa_summary").isEnabled());
        ks.click("tv_rdaa_send");
        assertTrue(ks.screen().contains("请审核"));
    }

    /** 旧页面: 收文详情 (待办行打开, 本地示例行), 发文详情的同意 (无流程 id, 意见页即关闭). */
    @Test
    public void olderDocumentScreens() throws Exception {
        // Started with no extras, the screen shows its 3 local sample rows.
        AppDriver r = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ReceiptDetailsActivity.class));
        assertEquals(3, ((ListView) r.view("mylv_recerptdetails_list")).getAdapter().getCount());
        r.click("rl_receiptdetails_finish");
        assertTrue(r.top().isFinishing());
        AppDriver d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SendDetailsActivity.class));
        d.click("tv_supervisedetals_agree");
        // The activity was started with no flow id, and agreeing still opens the opinion page.
        assertTrue(d.log.toString(), d.top() instanceof ApprovalOpinionActivity);
    }

    /** 收文办理页上传附件: 选择器选中文件后提交, 附件列表出现该文件, 服务端有附件行与文件. */
    @Test
    public void receiptAttachmentUploaded() throws Exception {
        // tv_rdaa_upload opens the file chooser.
        AppDriver d = new AppDriver().office("u_bgsky").click("ll_home_shouwen").click("title_right_2").click("tv_rdaa_upload");
        String name = unique("来文附件") + ".txt";
        byte[] bytes = "附件内容".getBytes(StandardCharsets.UTF_8);
        // The file is written to the app's cache dir so the chooser can return a real path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        // The driver answers the open chooser with the file's path.
        d.pick(file.getPath());
        assertTrue(d.screen(), d.screen().contains(name));
        Store store = AppDriver.server().store;
        Store.Row row = store.first("B_DJ_FJ", "FJ_FJMC", name);
        assertEquals("znbgfile", row.str("FJ_YWLX"));
        assertEquals("u_bgsky", row.str("USER_ID"));
        // B_ID of the attachment row is the BUSINESSKEY of the new receipt job.
        assertEquals("receipt", store.first("FLOW_JOB", "BUSINESSKEY", row.str("B_ID")).str("JOBKEY"));
        // The stored bytes are read back from file/FJ_LJ/FJ_FJMCPLUS and must match what was
        // written.
        assertArrayEquals(bytes, store.file("file/" + row.str("FJ_LJ") + "/" + row.str("FJ_FJMCPLUS")));
    }

    // ---- helpers ----

    /** 以 user 发起流程 jobkey (标题 title) 并发送到下一环节, 如该用户在网页端所做. */
    private static void startAndSend(String jobkey, String user, String title) throws Exception {
        // startJob returns the new job's taskid under data; bSign is sent as true.
        JsonObject started = post("framework/flow.do?startJob", new FormBody.Builder().add("jobkey", jobkey)
                .add("startuser", user).add("title", title).add("bSign", "true").build());
        String taskid = started.getAsJsonObject("data").get("taskid").getAsString();
        // send moves the job from the starter's step to the next one.
        post("framework/flow.do?send", new FormBody.Builder().add("taskid", taskid).add("loginuserid", user).build());
    }

    private static JsonObject post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url(AppDriver.server().baseUrl() + path).post(body).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        // Any response without success true fails with the raw JSON as message.
        assertTrue(json, o.get("success").getAsBoolean());
        return o;
    }

    /** 标题为 title 的流程的打开任务. */
    private static Store.Row openTask(String title) throws Exception {
        Store store = AppDriver.server().store;
        // get(0) fails when no job has this title.
        Store.Row job = store.select("FLOW_JOB", r -> r.str("TITLE").equals(title)).get(0);
        // Tasks with STATE "0" count as the open task; exactly one must exist.
        List<Store.Row> open = store.select("FLOW_TASK", t -> t.str("JOBID").equals(job.str("ID")) && t.str("STATE").equals("0"));
        assertEquals(1, open.size());
        return open.get(0);
    }

    private static int rowOf(AppDriver d, String listId, String text) {
        RecyclerView rv = (RecyclerView) d.view(listId);
        // The same full layout as in titles-style helpers, so every row has a bound holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Positions without a bound holder are skipped.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && AppDriver.texts(h.itemView).contains(text)) {
                return i;
            }
        }
        // The failure message carries the screen text to show what was listed.
        throw new AssertionError("no row " + text + "\n" + d.screen());
    }

    /** 列表 (全部排开后) 是否有含 text 的行. */
    private static boolean listed(AppDriver d, String listId, String text) {
        // A missing row's AssertionError becomes false.
        try {
            rowOf(d, listId, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** 点标题为 text 的行 (侧滑列表的行视图包在 SwipeMenuLayout 里, 点其内容视图). */
    private static void openRow(AppDriver d, String listId, String text) throws Exception {
        RecyclerView rv = (RecyclerView) d.view(listId);
        assertTrue(clickContent(rv.findViewHolderForAdapterPosition(rowOf(d, listId, text)).itemView));
        d.settle();
    }

    private static boolean clickContent(View v) {
        // Depth-first: the first view with a click listener is clicked and its result returned;
        // false if none has one.
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickContent(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a support or a platform AlertDialog; both have their positive
        // button pressed.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static void pick(String text) {
        // The latest dialog must be a support AlertDialog with a list; items are matched by
        // String.valueOf against text.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The row view comes from the adapter because the list view may hold no laid-out
                // child for that position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
