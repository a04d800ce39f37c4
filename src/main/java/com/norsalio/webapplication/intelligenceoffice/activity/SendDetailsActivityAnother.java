package com.norsalio.webapplication.intelligenceoffice.activity;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;

import org.xutils.view.annotation.ContentView;

/**
 * 发文办理：与收文办理同一页面，流程为 dispatch，表单存 B_RD_DISPATCH。
 */
@ContentView(R.layout.officeactivity_receiptdetails_another)
public class SendDetailsActivityAnother extends ReceiptDetailsActivityAnother {

    @Override
    protected String getJobKey() {
        return "dispatch";
    }

    @Override
    protected String getPageTitle() {
        return "发文办理";
    }

    @Override
    protected String getTableName() {
        return "B_RD_DISPATCH";
    }

    @Override
    protected String getSaveUrl() {
        return AppConfig.DATATABLE_URL_32;
    }

    @Override
    protected String[] getFormColumns() {
        return new String[]{"TITLE", "DOCNUMBER", null, "SUMMARY"};
    }

    @Override
    protected boolean isSelectDepartmentStep(String stepkey) {
        return false;
    }
}
