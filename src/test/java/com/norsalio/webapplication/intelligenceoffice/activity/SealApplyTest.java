/*
 * Drives the seal application form as user u_ksz, submitting after each step to check that each
 * missing field's prompt appears in turn. It then checks the stored T_B_YYSQB row and the detail
 * screen reached from the initiated-by-me list. A second test checks that user u_ky is turned
 * away, with a toast, from the seal entry and the personnel-borrowing entry of the approval hub.
 * Assertions read what the app sent through the shared AppDriver server store.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 用印申请: 填表 (逐项校验) 提交并启动审批, 在"我发起的"里打开详情看内容与进度; 办公审批入口按角色开放. */
@RunWith(RobolectricTestRunner.class)
public class SealApplyTest {

    /**
     * Clicks submit and asserts the given toast; the driver log is the failure message, so a
     * missing toast shows what the app did instead.
     */
    private static void submitShows(AppDriver app, String toast) throws Exception {
        app.click("tv_sealapply_submit");
        assertTrue(app.log.toString(), app.toastShown(toast));
    }

    @Test
    public void applyForSealThenSeeItWithProgress() throws Exception {
        // The nanoTime suffix makes the file name unique, so the store query below finds exactly
        // this application.
        String file = "关于用印的请示" + System.nanoTime();
        AppDriver app = new AppDriver().office("u_ksz");
        app.click("ll_home_shenpi").click("ll_approval_yongyinshenqing");
        assertTrue(app.top() instanceof OfficeSealApplyActivity);
        // 用印部门与经办人带出当前用户的
        assertEquals("综合科", text(app, "tv_sealapply_dept"));
        assertEquals("张伟", text(app, "et_sealapply_sealman"));
        // Each submit before a field is filled must stop with that field's prompt, so these steps
        // follow the form's validation order.
        submitShows(app, "请选择日期");
        app.click("ll_sealapply_date").click("wheel_btn_ok");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(app, "tv_sealapply_date"));
        submitShows(app, "请填写用印文件名称");
        app.type("et_sealapply_file", file);
        submitShows(app, "请填写用印文件份数");
        app.type("et_sealapply_filenum", "3");
        submitShows(app, "请选择文件类别");
        app.click("ll_sealapply_filetype").click("wheel_btn_ok");
        submitShows(app, "请选择加盖何种印章");
        app.click("ll_sealapply_sealtype").click("wheel_btn_ok");
        // No prompt is checked for the is-out wheel; confirming its first choice moves straight on
        // to the remark check.
        app.click("ll_sealapply_isout").click("wheel_btn_ok");
        submitShows(app, "请填写备注");
        app.type("et_sealapply_remark", "报送上级");
        submitShows(app, "提交成功");
        assertTrue(app.top() instanceof OfficeApprovalActivity);

        List<Store.Row> rows = AppDriver.server().store.select("T_B_YYSQB", r -> r.str("YYWJMC").equals(file));
        assertEquals(1, rows.size());
        Store.Row row = rows.get(0);
        // Joining the columns with "|" checks every stored field in one comparison; codes such as
        // wjlx_sqsml and yzlx_gz appear on the detail screen as the labels asserted below.
        assertEquals("综合科|张伟|" + today + "|3|wjlx_sqsml|yzlx_gz|sfwd_no|报送上级|u_ksz|dsp",
                String.join("|", row.str("YYBM"), row.str("JBR"), row.str("TBRQ"), row.str("WJFS"), row.str("WJLB"),
                        row.str("JYGZLX"), row.str("SFWD"), row.str("BZ"), row.str("CREATE_BY"), row.str("SP_STATUS")));

        // 我发起的: 最新一条即本申请, 打开详情
        app.click("ll_approval_mystart").row("rv_mysendapprval_list", 0);
        assertTrue(app.top() instanceof SealApplyDetailsActivity);
        assertEquals(file, text(app, "tv_sealapplydetails_files"));
        assertEquals("综合科", text(app, "tv_sealapplydetails_department"));
        assertEquals("申请声明类", text(app, "tv_sealapplydetails_filetype"));
        assertEquals("公章", text(app, "tv_sealapplydetails_sealapplytype"));
        assertEquals("否", text(app, "tv_sealapplydetails_isout"));
        assertEquals("待审批", text(app, "tv_sealapplydetails_status"));
        // The progress list text must name both expected approvers for this applicant.
        String progress = AppDriver.texts(app.view("mylv_sealapplydetails_list"));
        assertTrue(progress, progress.contains("杨敏") && progress.contains("赵磊"));
    }

    @Test
    public void hubRefusesSealAndBorrowToStaffMember() throws Exception {
        AppDriver app = new AppDriver().office("u_ky");
        app.click("ll_home_shenpi").click("ll_approval_yongyinshenqing");
        assertTrue(app.toastShown("没有权限"));
        // Counting toasts before the second click lets the test confirm exactly one new toast
        // while the hub stays on top.
        int toasts = ShadowToast.shownToastCount();
        app.click("ll_approval_renyuanjieyong");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(app.top() instanceof OfficeApprovalActivity);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }
}
