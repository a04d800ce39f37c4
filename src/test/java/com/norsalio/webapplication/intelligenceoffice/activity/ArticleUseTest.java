/*
 * Robolectric tests that drive the article-request screens through AppDriver and then read the
 * server's Store tables directly to check what the UI sent. Each test logs in as a user, walks
 * from the home menu into the request list, edits rows of the selection list, submits, and checks
 * T_B_DELIVERY rows and the AMOUNT in T_B_SUPPLY. The approver test seeds its requests over HTTP
 * with request(), so the approver's list already holds them when the UI opens. Remarks carry a
 * System.nanoTime() suffix so that a lookup by remark matches only rows this run created.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static com.norsalio.webapplication.intelligenceoffice.activity.SealApplyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 物品领用: 选物品、定数量与归还日期后提交; 领用记录与待归还列表; 物品审批人同意 (实发数量) 或驳回. */
@RunWith(RobolectricTestRunner.class)
public class ArticleUseTest {

    /**
     * Every Store lookup in this class goes through this accessor to the server that
     * AppDriver.server() returns.
     */
    private static Store store() throws Exception {
        return AppDriver.server().store;
    }

    /**
     * Returns AMOUNT of the first T_B_SUPPLY row with this SUPPLYID, as a string; tests read it
     * before and after an action to see whether stock moved.
     */
    private static String stock(String supplyId) throws Exception {
        return store().first("T_B_SUPPLY", "SUPPLYID", supplyId).str("AMOUNT");
    }

    /** 点领用清单第 row 行里的 id 视图. */
    private static void clickInRow(AppDriver app, int row, int id) throws Exception {
        ((ListView) app.view("mylv_articleuseaccounts")).getChildAt(row).findViewById(id).performClick();
        // Settle after the click so the caller inspects the screen the click produced.
        app.settle();
    }

    /** 领用清单第 row 行显示的归还日期. */
    private static String dateInRow(AppDriver app, int row) {
        // getChildAt indexes laid-out child views, so row is a visible position; the short lists
        // built here fit on screen.
        return ((TextView) ((ListView) app.view("mylv_articleuseaccounts")).getChildAt(row)
                .findViewById(R.id.tv_officearticleuseaccounts_date)).getText().toString();
    }

    @Test
    public void deletingARowKeepsTheReturnDateOfTheNextRow() throws Exception {
        AppDriver app = new AppDriver().office("u_ky");
        app.click("ll_home_wuyong").click("ll_articleuse_articleuse").tap("签字笔").tap("投影仪");
        app.click("tv_articleuselist_lingyong");
        // Set a return date only on the second row, so the check below can tell whether the date
        // follows its item.
        clickInRow(app, 1, R.id.rl_articleuseaccounts_selectdate);
        app.click("wheel_btn_ok");
        String date = dateInRow(app, 1);
        // Only the yyyy-MM-dd shape is checked because the wheel's default date depends on the day
        // the test runs.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d"));
        // Deleting row 0 and confirming with tv_clear moves the former row 1 to index 0.
        clickInRow(app, 0, R.id.tv_officearticleuseaccounts_delete);
        app.click("tv_clear");
        assertEquals(1, ((ListView) app.view("mylv_articleuseaccounts")).getCount());
        // The date chosen for the former second row must now show at index 0.
        assertEquals(date, dateInRow(app, 0));
    }

    @Test
    public void requestArticlesThenSeeThemInMyRecords() throws Exception {
        // The nanoTime suffix makes the remark unique, so the select on DELIVERYDESC below returns
        // only this submission's pen row.
        String remark = "新人入职" + System.nanoTime();
        // Stock is read before submitting; the later comparison shows that submitting leaves it
        // unchanged.
        String penStock = stock("sp1");
        AppDriver app = new AppDriver().office("u_ky");
        app.click("ll_home_wuyong").click("ll_articleuse_articleuse").click("tv_articleuselist_lingyong");
        // Submitting with nothing selected must stop at a toast, before the list screen opens.
        assertTrue(app.toastShown("请至少选择一项领用的物品"));
        app.tap("签字笔").tap("投影仪"); // 投影仪须归还
        assertEquals("2", text(app, "tv_articleuselist_count"));
        app.click("tv_articleuselist_lingyong");
        // One tap on the plus icon raises the pen's quantity to the 2 that the AMOUNT check below
        // expects.
        clickInRow(app, 0, R.id.iv_officearticleuseaccounts_jia);
        clickInRow(app, 0, R.id.tv_officearticleuseaccounts_remark);
        app.type("et_remarks", remark).click("tv_remarks_ok");
        app.click("tv_articleuseaccounts_ok");
        // The first submit is refused because the second row has no return date yet; the toast
        // names that article.
        assertTrue(app.toastShown("请选择投影仪的归还时间"));
        clickInRow(app, 1, R.id.rl_articleuseaccounts_selectdate);
        app.click("wheel_btn_ok");
        app.click("tv_articleuseaccounts_ok");
        assertTrue(app.toastShown("提交成功"));
        assertTrue(app.top() instanceof UseSuccessActivity);

        // The remark was typed only on row 0, so exactly one delivery row carries it.
        List<Store.Row> pens = store().select("T_B_DELIVERY", r -> r.str("DELIVERYDESC").equals(remark));
        assertEquals(1, pens.size());
        assertEquals("签字笔|2|u_ky|lylx_dsh", String.join("|", pens.get(0).str("SUPPLYNAME"),
                pens.get(0).str("AMOUNT"), pens.get(0).str("LYR"), pens.get(0).str("DELIVERYSTATUS")));
        // The projector row has no remark, so it is found by SUPPLYID sp5 plus the same
        // DELIVERYTIME as the pen, relying on both rows of one submission sharing that time.
        Store.Row projector = store().select("T_B_DELIVERY", r -> r.str("SUPPLYID").equals("sp5")
                && r.str("DELIVERYTIME").equals(pens.get(0).str("DELIVERYTIME"))).get(0);
        // The wheel picks a date only, so the stored RETURNTIME ends in a midnight time part.
        assertTrue(projector.str("RETURNTIME"), projector.str("RETURNTIME").endsWith(" 00:00:00"));
        assertEquals(penStock, stock("sp1")); // 提交不减库存, 审批发放时才减

        app.click("tv_usesuccess_looklist");
        String list = AppDriver.texts(app.view("rv_uselist_list"));
        // The records list shows each item as name*count together with the pending status text.
        assertTrue(list, list.contains("李强") && list.contains("签字笔*2") && list.contains("投影仪*1") && list.contains("待审核"));
        // 点一行看领用详情
        app.row("rv_uselist_list", 0);
        assertTrue(app.top() instanceof UseDetailsActivity);
        assertEquals("李强", text(app, "tv_usedetails_name"));
        assertEquals("待审批", text(app, "tv_usedetails_status"));
        // The detail's approval list shows the approver with a pending state.
        assertTrue(AppDriver.texts(app.view("mylv_usedetails_list")).contains("[陈静] [待审批]"));
    }

    /** 清单里改过的数量, 点"添加物品"回去再选一样物品后不变. */
    @Test
    public void addingAnotherArticleKeepsTheCountsSetBefore() throws Exception {
        String remark = "补领" + System.nanoTime();
        AppDriver app = new AppDriver().office("u_ky");
        app.click("ll_home_wuyong").click("ll_articleuse_articleuse").tap("签字笔").click("tv_articleuselist_lingyong");
        clickInRow(app, 0, R.id.iv_officearticleuseaccounts_jia);
        clickInRow(app, 0, R.id.tv_officearticleuseaccounts_remark);
        app.type("et_remarks", remark).click("tv_remarks_ok");
        // Going back through "add" and picking another article rebuilds the list; the pen's count
        // of 2 set earlier must survive.
        app.click("tv_articleuseaccounts_add").tap("文件夹").click("tv_articleuselist_lingyong");
        app.click("tv_articleuseaccounts_ok");
        // The driver's log is the assertion message, so a failure shows what the app did.
        assertTrue(app.log.toString(), app.toastShown("提交成功"));
        Store.Row pen = store().select("T_B_DELIVERY", r -> r.str("DELIVERYDESC").equals(remark)).get(0);
        // AMOUNT 2 rather than the default proves the edited count was kept.
        assertEquals("签字笔|2", pen.str("SUPPLYNAME") + "|" + pen.str("AMOUNT"));
    }

    /** 领用人提交一条申请 (与领用清单提交的请求相同), 返回其 DELIVERYID. */
    private static String request(String supplyId, String name, int count, String remark) throws Exception {
        // selresult is a JSON array with one entry built by string concatenation without escaping,
        // so name and remark must not contain quotes; lyr is fixed to u_ky and ghsj is left empty.
        String sel = "[{\"supplyid\":\"" + supplyId + "\",\"supplyname\":\"" + name + "\",\"lysl\":\"" + count
                + "\",\"lyr\":\"u_ky\",\"lysm\":\"" + remark + "\",\"ghsj\":\"\"}]";
        Request req = new Request.Builder().url(AppDriver.server().baseUrl() + "batchSend.do?")
                .post(new FormBody.Builder().add("batchtj", "").add("selresult", sel).build()).build();
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            assertTrue(r.body().string().contains("\"success\":true"));
        }
        // The row is found by remark, so remark must be unique or get(0) may return an older
        // request.
        return store().select("T_B_DELIVERY", r -> r.str("DELIVERYDESC").equals(remark)).get(0).str("DELIVERYID");
    }

    @Test
    public void approverGrantsPartOrRefusesAndRequesterListsShowIt() throws Exception {
        // One nanoTime suffix serves both remarks in this test.
        String n = String.valueOf(System.nanoTime());
        String stock = stock("sp4");
        String granted = request("sp4", "笔记本电脑", 2, "外出调研" + n);
        AppDriver app = new AppDriver().office("u_bgsfkz");
        // Opens row 0 of the approver's list, relying on the request just made being listed first.
        app.click("ll_home_shenpi").click("ll_approval_myapproval").row("rv_fragmentmyapproval_list", 0);
        assertTrue(app.top() instanceof UseDetailsActivity);
        assertEquals("外出调研" + n, text(app, "tv_usedetails_usecuase"));
        assertEquals("2", text(app, "tv_usedetails_usenum"));
        // Agreeing with an empty count is rejected with a toast.
        app.click("tv_usedetails_agree").click("tv_addcount_ok");
        assertTrue(app.toastShown("请输入申请数量"));
        // 3 exceeds the 2 requested, so it is out of range.
        app.click("tv_usedetails_agree").type("et_addcount", "3").click("tv_addcount_ok");
        assertTrue(app.toastShown("数量超出范围"));
        // Granting 1 of the 2 requested closes the detail and returns to the approval list.
        app.click("tv_usedetails_agree").type("et_addcount", "1").click("tv_addcount_ok");
        assertTrue(app.top() instanceof MyApprovalActivity);
        Store.Row d = store().first("T_B_DELIVERY", "DELIVERYID", granted);
        // REALCOUNT stores the granted 1, not the requested 2.
        assertEquals("lylx_shtg|1|陈静", d.str("DELIVERYSTATUS") + "|" + d.str("REALCOUNT") + "|" + d.str("SHR"));
        // Stock drops by the granted count at approval: for a stock of 10 it must read 9.
        assertEquals(String.valueOf(Integer.parseInt(stock) - 1), stock("sp4"));

        String refused = request("sp4", "笔记本电脑", 1, "借用展示" + n);
        // Going back and reopening the list reloads it so the new request is at row 0.
        app.back().click("ll_approval_myapproval").row("rv_fragmentmyapproval_list", 0);
        assertEquals("借用展示" + n, text(app, "tv_usedetails_usecuase"));
        app.click("tv_usedetails_refuse").click("tv_refuse_ok");
        assertTrue(app.top() instanceof MyApprovalActivity);
        assertEquals("lylx_shbtg", store().first("T_B_DELIVERY", "DELIVERYID", refused).str("DELIVERYSTATUS"));
        // The refusal leaves stock where the grant left it, one below the starting value.
        assertEquals(String.valueOf(Integer.parseInt(stock) - 1), stock("sp4"));
        app.back().back();

        // 领用人: 待归还列表有已发放的, 领用记录里驳回的显示审核不通过
        AppDriver ky = new AppDriver().office("u_ky");
        ky.click("ll_home_wuyong").click("ll_articleuse_return");
        String waiting = AppDriver.texts(ky.view("rv_waitreturn_list"));
        // The wait-return list shows the granted item with its requested count 2.
        assertTrue(waiting, waiting.contains("笔记本电脑*2") && waiting.contains("待归还"));
        ky.row("rv_waitreturn_list", 0);
        assertTrue(ky.top() instanceof UseDetailsActivity);
        assertEquals("审批通过", text(ky, "tv_usedetails_status"));
        ky.back().back().click("ll_articleuse_record");
        String records = AppDriver.texts(ky.view("rv_uselist_list"));
        // The refused request appears in the records with its count 1 and the not-approved status.
        assertTrue(records, records.contains("审核不通过") && records.contains("笔记本电脑*1"));
    }
}
