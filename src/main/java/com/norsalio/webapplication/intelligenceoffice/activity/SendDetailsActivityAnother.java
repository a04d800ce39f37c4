/*
 * Reuses the incoming-document page for outgoing documents by overriding its hooks: another job
 * key, table and save URL, no org field, no opinion area, and a different final send step. It adds
 * three dictionary-coded fields. Their options are read from per-user local databases and fetched
 * from the server only when the cache is empty. The codes from the loaded form row are kept in
 * mDictCodes, shown as the matching option text, enabled per step and posted with the form.
 * Sending opens an opinion page, which sends the task and reports back with RESULT_OK.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.bean.DictBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.config.FileKeys;
import com.norsalio.webapplication.intelligenceoffice.database.DepartmentLevelSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.EmergencyLevelSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.RetentionPeriodSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 发文办理：与收文办理同一页面，流程为 dispatch，表单存 B_RD_DISPATCH；
 * 紧急程度、发文级别、保存期限取字典（按用户缓存在本地库），意见在发文意见页填写并发送。
 */
@ContentView(R.layout.officeactivity_receiptdetails_another)
public class SendDetailsActivityAnother extends ReceiptDetailsActivityAnother {

    /**
     * Checked in onActivityResult after the opinion page returns.
     */
    private static final int REQUEST_SEND_OPINION = 121;

    /** 字典项对应的表单列 */
    private static final String[] DICT_COLUMNS = {"EMERGENCY", "PUBLEVEL", "RETENTIONPERIOD"};
    /**
     * DICT_ITEMS, DICT_COLUMNS and mDictViews share one index: 0 emergency, 1 department level, 2
     * retention. queryDict and insertDict use the same numbering.
     */
    private static final String[] DICT_ITEMS = {FileKeys.DICT_ITEM_EMERGENCY_LEVEL, FileKeys.DICT_ITEM_DEPARTMENT_LEVEL,
            FileKeys.DICT_ITEM_RETENTION_PERIOD};

    @ViewInject(R.id.ll_rdaa_dict)
    private LinearLayout ll_rdaa_dict;
    @ViewInject(R.id.tv_rdaa_emergency)
    private TextView tv_rdaa_emergency;
    @ViewInject(R.id.tv_rdaa_publevel)
    private TextView tv_rdaa_publevel;
    @ViewInject(R.id.tv_rdaa_retention)
    private TextView tv_rdaa_retention;

    private TextView[] mDictViews;
    /**
     * One option list per dictionary index, filled in onCreate before any network reply can touch
     * it.
     */
    private List<List<DictBean>> mDicts = new ArrayList<>();
    /**
     * Entries stay null until a form row is loaded, so addFormFields sends none of them for an
     * unloaded form. After a load, a missing column becomes "".
     */
    private String[] mDictCodes = new String[DICT_COLUMNS.length];//已选的字典code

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
        // The null at index 2 hides the org row and drops it from loading, enabling and saving.
        // INCOMEORG is never sent.
        return new String[]{"TITLE", "DOCNUMBER", null, "SUMMARY"};
    }

    @Override
    protected boolean isSelectDepartmentStep(String stepkey) {
        return false;
    }

    @Override
    protected boolean hasOpinion() {
        // Hides the opinion area and skips loading comments. With the field hidden,
        // networkAddComment normally finds it empty and goes straight to networkSend.
        return false;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // super.onCreate has already started the requests. Their callbacks reach onFormLoaded and
        // onStepLoaded only through runOnUiThread from OkHttp's thread, so they run after this
        // method has set mDictViews.
        super.onCreate(savedInstanceState);
        ll_rdaa_dict.setVisibility(View.VISIBLE);
        mDictViews = new TextView[]{tv_rdaa_emergency, tv_rdaa_publevel, tv_rdaa_retention};
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        for (int i = 0; i < DICT_ITEMS.length; i++) {
            // Local options come first. The server is asked only for an index whose cache for this
            // user is empty.
            mDicts.add(queryDict(i, userId));
            if (mDicts.get(i).isEmpty()) {
                networkDict(i, userId);
            }
            // The click target is each text view's parent row, which is the same view onStepLoaded
            // enables or disables.
            final int index = i;
            ((View) mDictViews[i].getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isEnabled()) {
                        showDictDialog(index);
                    }
                }
            });
        }
    }

    /** 本地缓存的字典项 */
    private List<DictBean> queryDict(int index, String userId) {
        // Each helper is opened for one query and closed in finally, even if the query throws. Any
        // index other than 0 or 1 reads the retention table.
        switch (index) {
            case 0:
                EmergencyLevelSQLiteDatabase emergency = new EmergencyLevelSQLiteDatabase(this, "emergency_level", null, EmergencyLevelSQLiteDatabase.VERSION);
                try {
                    return emergency.queryWithUserId(userId);
                } finally {
                    emergency.close();
                }
            case 1:
                DepartmentLevelSQLiteDatabase department = new DepartmentLevelSQLiteDatabase(this, "department_level", null, DepartmentLevelSQLiteDatabase.VERSION);
                try {
                    return department.queryWithUserId(userId);
                } finally {
                    department.close();
                }
            default:
                RetentionPeriodSQLiteDatabase retention = new RetentionPeriodSQLiteDatabase(this, "retention_period", null, RetentionPeriodSQLiteDatabase.VERSION);
                try {
                    return retention.queryWithUserId(userId);
                } finally {
                    retention.close();
                }
        }
    }

    private void insertDict(int index, List<DictBean> list) {
        // Rows are inserted one at a time, and the same index mapping as queryDict is used.
        switch (index) {
            case 0:
                EmergencyLevelSQLiteDatabase emergency = new EmergencyLevelSQLiteDatabase(this, "emergency_level", null, EmergencyLevelSQLiteDatabase.VERSION);
                for (DictBean bean : list) {
                    emergency.insert(bean);
                }
                emergency.close();
                break;
            case 1:
                DepartmentLevelSQLiteDatabase department = new DepartmentLevelSQLiteDatabase(this, "department_level", null, DepartmentLevelSQLiteDatabase.VERSION);
                for (DictBean bean : list) {
                    department.insert(bean);
                }
                department.close();
                break;
            default:
                RetentionPeriodSQLiteDatabase retention = new RetentionPeriodSQLiteDatabase(this, "retention_period", null, RetentionPeriodSQLiteDatabase.VERSION);
                for (DictBean bean : list) {
                    retention.insert(bean);
                }
                retention.close();
                break;
        }
    }

    /**
     * 取字典项并存入本地库
     */
    private void networkDict(final int index, final String userId) {
        // The dictionary item key for this index selects which option list the server returns.
        FormBody formBody = new FormBody.Builder()
                .add("item", DICT_ITEMS[index])
                .build();
        post(AppConfig.DATATABLE_URL_29, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                List<DictBean> list = new Gson().fromJson(data, new TypeToken<List<DictBean>>() {
                }.getType());
                // A null list leaves the cache and the in-memory list untouched.
                if (list == null) {
                    return;
                }
                // Stamping the user id lets queryWithUserId find these rows on the next visit, so
                // the fetch is not repeated.
                for (DictBean bean : list) {
                    bean.setUSER_ID(userId);
                }
                // The database is written first, then the in-memory list is refilled in place.
                // showDictText then turns a code already loaded from the form into its text.
                insertDict(index, list);
                mDicts.get(index).clear();
                mDicts.get(index).addAll(list);
                showDictText(index);
            }
        });
    }

    private void showDictDialog(final int index) {
        final List<DictBean> list = mDicts.get(index);
        // The dialog lists each option's text in list order, so the clicked index maps straight
        // back to the same bean.
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).getText();
        }
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is kept as the code and saved later by addFormFields. Only
                        // the text is shown.
                        mDictCodes[index] = list.get(which).getCode();
                        showDictText(index);
                    }
                })
                .show();
    }

    /** 按已选code显示字典项文字 */
    private void showDictText(int index) {
        // If no option matches, for example a "" code or an option list not fetched yet, the view
        // keeps its previous text.
        for (DictBean bean : mDicts.get(index)) {
            if (bean.getCode() != null && bean.getCode().equals(mDictCodes[index])) {
                mDictViews[index].setText(bean.getText());
            }
        }
    }

    @Override
    protected void onFormLoaded(JsonObject row) {
        for (int i = 0; i < DICT_COLUMNS.length; i++) {
            // The codes are read with value, so a missing column becomes "" and is sent back as ""
            // on save.
            mDictCodes[i] = value(row, DICT_COLUMNS[i]);
            showDictText(i);
        }
    }

    @Override
    protected void onStepLoaded(List<String> editable) {
        // Each dictionary row is enabled only when its column is marked edit for this step, just
        // as the base class does for the text fields.
        for (int i = 0; i < DICT_COLUMNS.length; i++) {
            ((View) mDictViews[i].getParent()).setEnabled(editable.contains(DICT_COLUMNS[i]));
        }
    }

    @Override
    protected void addFormFields(FormBody.Builder builder) {
        for (int i = 0; i < DICT_COLUMNS.length; i++) {
            // Null codes are skipped, so a save before the form has loaded sends no dictionary
            // columns.
            if (mDictCodes[i] != null) {
                builder.add(DICT_COLUMNS[i], mDictCodes[i]);
            }
        }
    }

    /**
     * 表单保存后到发文意见页填写意见，由该页保存意见并发送
     */
    @Override
    protected void networkSend() {
        // Replaces the base send step: the loading dialog from networkSave is closed, and the
        // opinion page records the opinion and sends the task.
        DialogManager.closeLoadingDialog(this);
        Intent intent = new Intent(this, SendOpinionActivity.class);
        // The task id is passed under the key ID, together with the job id and fixed page and
        // status keys.
        intent.putExtra("ID", taskid);
        intent.putExtra("Page", FileKeys.IssuesApplyDetailsActivity);
        intent.putExtra("Status", FileKeys.TG);
        intent.putExtra("JOBID", jobid);
        startActivityForResult(intent, REQUEST_SEND_OPINION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发文意见页已把任务发送出去
        if (requestCode == REQUEST_SEND_OPINION && resultCode == Activity.RESULT_OK) {
            // As with the department picker in the base class, the other page has already sent the
            // task, so this page just reports success and closes.
            setResult(RESULT_OK);
            finish();
        }
    }
}
