/*
 * Runs one task of an incoming-document workflow: it loads the current step, the form row, the
 * attachments and the earlier opinions, then saves the form and sends the task to the next step.
 * onCreate either starts a new job or uses the ids passed in, and then loadAll fires the four
 * independent requests. Every request goes through post, which parses the JSON and calls back on
 * the UI thread only when "success" is true. Saving is a chain: form save, then title sync, then
 * the optional opinion, then networkSend. The protected hooks let a subclass change the job key,
 * the table, the form columns and the final send step.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CommentAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.ReceiptDocumentAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailBean2;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailDocumentBean;
import com.norsalio.webapplication.intelligenceoffice.bean.StartJobReceiptBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.config.FileKeys;
import com.norsalio.webapplication.intelligenceoffice.config.StepKeys;
import com.norsalio.webapplication.intelligenceoffice.facade.PreviewFacadePattern;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.FileUploader;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 收文办理：当前环节的表单、附件、办理意见，保存并发送到下一环节。
 * 发文办理（SendDetailsActivityAnother）继承本页，只换流程、表和表单字段。
 */
@ContentView(R.layout.officeactivity_receiptdetails_another)
public class ReceiptDetailsActivityAnother extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult: one for the department picker that sends the task
     * itself, one for the file picker whose result is uploaded.
     */
    private static final int REQUEST_SELECT_DEPARTMENT = 120;
    private static final int REQUEST_PICK_FILE = 121;

    @ViewInject(R.id.rl_rdaa_finish)
    private RelativeLayout rl_rdaa_finish;
    @ViewInject(R.id.tv_rdaa_title)
    private TextView tv_rdaa_title;
    @ViewInject(R.id.tv_rdaa_stepname)
    private TextView tv_rdaa_stepname;
    @ViewInject(R.id.et_rdaa_title)
    private EditText et_rdaa_title;//标题
    @ViewInject(R.id.et_rdaa_docnumber)
    private EditText et_rdaa_docnumber;//文号
    @ViewInject(R.id.ll_rdaa_org)
    private LinearLayout ll_rdaa_org;
    @ViewInject(R.id.et_rdaa_org)
    private EditText et_rdaa_org;//来文单位
    @ViewInject(R.id.et_rdaa_summary)
    private EditText et_rdaa_summary;//摘要
    @ViewInject(R.id.mylv_rdaa_document)
    private MyListView mylv_rdaa_document;//附件
    @ViewInject(R.id.tv_rdaa_upload)
    private TextView tv_rdaa_upload;//上传附件
    @ViewInject(R.id.ll_rdaa_opinion)
    private LinearLayout ll_rdaa_opinion;//意见区
    @ViewInject(R.id.mylv_rdaa_comment)
    private MyListView mylv_rdaa_comment;//意见
    @ViewInject(R.id.et_rdaa_opinion)
    private EditText et_rdaa_opinion;//办理意见
    @ViewInject(R.id.tv_rdaa_save)
    private TextView tv_rdaa_save;
    @ViewInject(R.id.tv_rdaa_send)
    private TextView tv_rdaa_send;

    /**
     * Filled from the intent extras in onCreate, or from the start-job response. Every request
     * below reads them, so they must be set before loadAll runs.
     */
    private String jobkey;
    protected String taskid;
    protected String jobid;
    private String stepkey;
    private String stepname;
    private String businesskey;
    /**
     * Set from the loaded form row or the save response. networkSave sends it as ID and falls back
     * to businesskey while it is empty.
     */
    private String formId;//表单记录ID
    /**
     * Index i holds the editor for getFormColumns()[i]. The form-load, step and save loops all
     * rely on this pairing.
     */
    private EditText[] mFormFields;//与 getFormColumns() 一一对应

    private List<ReceiptDetailDocumentBean> mDocuments = new ArrayList<>();
    private ReceiptDocumentAdapter mReceiptDocumentAdapter;
    private List<ReceiptDetailBean2> mComments = new ArrayList<>();
    private CommentAdapter mCommentAdapter;

    /** 流程key */
    protected String getJobKey() {
        return "receipt";
    }

    /** 页面标题 */
    protected String getPageTitle() {
        return "收文办理";
    }

    /** 表单所在的表 */
    protected String getTableName() {
        return "B_RD_RECEIPT";
    }

    /** 保存表单的地址 */
    protected String getSaveUrl() {
        return AppConfig.DATATABLE_URL_24;
    }

    /** 标题、文号、来文单位、摘要对应的列，null 表示没有这一项 */
    protected String[] getFormColumns() {
        // The array must have exactly four entries in the order of mFormFields, because the loops
        // index both arrays with the same i. A null at index 2 also hides the org row in initView.
        return new String[]{"TITLE", "DOCNUMBER", "INCOMEORG", "DOCSUMMARY"};
    }

    /** 本页显示已有意见并填写办理意见（发文的意见在发文意见页填写） */
    protected boolean hasOpinion() {
        return true;
    }

    /** 表单读出后，子类显示其余字段 */
    protected void onFormLoaded(JsonObject row) {
    }

    /** 环节设置读出后，子类按可填写的列开关其余字段 */
    protected void onStepLoaded(List<String> editable) {
    }

    /** 保存表单时，子类加上其余字段 */
    protected void addFormFields(FormBody.Builder builder) {
    }

    /** 拟办环节先选主办/协办科室，由选科室页发送 */
    protected boolean isSelectDepartmentStep(String stepkey) {
        return StepKeys.STEP_KEY_1.equals(stepkey) || StepKeys.STEP_KEY_2.equals(stepkey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields are null until this injection runs, so it must come before
        // initView and initEvent.
        x.view().inject(this);
        initView();
        initEvent();
        Intent intent = getIntent();
        jobkey = intent.getStringExtra(FileKeys.JOBKEY);
        taskid = intent.getStringExtra(FileKeys.TASKID);
        jobid = intent.getStringExtra(FileKeys.JOBID);
        stepkey = intent.getStringExtra(FileKeys.STEPKEY);
        stepname = intent.getStringExtra(FileKeys.STEPNAME);
        businesskey = intent.getStringExtra(FileKeys.BUSINESSKEY);
        // A caller that omits the job key falls back to the page's own key, so the step query
        // still has one.
        if (TextUtils.isEmpty(jobkey)) {
            jobkey = getJobKey();
        }
        // When starting a job, the ids come back from the server and networkStartJob calls loadAll
        // itself. Otherwise the intent extras are used directly.
        if (intent.getBooleanExtra(FileKeys.START_JOB, false)) {
            networkStartJob();
        } else {
            loadAll();
        }
    }

    private void initView() {
        tv_rdaa_title.setText(getPageTitle());
        // The order must match getFormColumns, for example index 2 is the org field that a
        // subclass can switch off with null.
        mFormFields = new EditText[]{et_rdaa_title, et_rdaa_docnumber, et_rdaa_org, et_rdaa_summary};
        if (getFormColumns()[2] == null) {
            ll_rdaa_org.setVisibility(View.GONE);
        }
        // The same listener serves the adapter's preview and delete actions, so both use the
        // adapter position as an index into mDocuments.
        mReceiptDocumentAdapter = new ReceiptDocumentAdapter(this, mDocuments, new ReceiptDocumentAdapter.OnDeleteFileListener() {
            @Override
            public void onPreviewFile(int position) {
                previewDocument(position);
            }

            @Override
            public void onDeleteFile(int position) {
                networkDeleteFile(position);
            }
        });
        mylv_rdaa_document.setFocusable(false);
        mylv_rdaa_document.setAdapter(mReceiptDocumentAdapter);
        // Without opinions the whole area is hidden and loadAll also skips networkComments.
        if (!hasOpinion()) {
            ll_rdaa_opinion.setVisibility(View.GONE);
        }
        mCommentAdapter = new CommentAdapter(this, mComments);
        mylv_rdaa_comment.setFocusable(false);
        mylv_rdaa_comment.setAdapter(mCommentAdapter);
    }

    private void initEvent() {
        rl_rdaa_finish.setOnClickListener(this);
        tv_rdaa_save.setOnClickListener(this);
        tv_rdaa_send.setOnClickListener(this);
        tv_rdaa_upload.setOnClickListener(this);
        mylv_rdaa_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击附件预览
                previewDocument(i);
            }
        });
    }

    /**
     * 预览附件
     */
    private void previewDocument(int position) {
        ReceiptDetailDocumentBean bean = mDocuments.get(position);
        String name = bean.getFJ_FJMC();
        // A missing file name gives an empty suffix, which stops here with a toast instead of
        // handing PreviewFacadePattern an unknown type.
        String suffix = name == null ? "" : StringUtil.fileSuffix(name);
        if (TextUtils.isEmpty(suffix)) {
            ToastUtil.showToast(this, "获取文件后缀名失败");
            return;
        }
        // The preview path is built as file/<FJ_LJ>/<FJ_FJMCPLUS>, while the display name is the
        // original FJ_FJMC.
        new PreviewFacadePattern(suffix, this).previewFile("file/" + bean.getFJ_LJ() + "/" + bean.getFJ_FJMCPLUS(), name);
    }

    private void loadAll() {
        tv_rdaa_stepname.setText(TextUtils.isEmpty(stepname) ? "" : stepname);
        // The four requests run in parallel and their callbacks may arrive in any order. Each one
        // touches its own views, except that step and form both act on mFormFields (enabled state
        // versus text).
        networkStep();
        networkForm();
        networkDocument();
        if (hasOpinion()) {
            networkComments();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rdaa_finish:
                finish();
                break;
            case R.id.tv_rdaa_save:
                networkSave(false);
                break;
            case R.id.tv_rdaa_send:
                networkSave(true);
                break;
            case R.id.tv_rdaa_upload:
                // The chosen file comes back through onActivityResult with REQUEST_PICK_FILE.
                FileUploader.pick(this, REQUEST_PICK_FILE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选科室页已把任务发送出去
        if (requestCode == REQUEST_SELECT_DEPARTMENT && resultCode == Activity.RESULT_OK) {
            // The picker page has already sent the task, so this page passes RESULT_OK up to its
            // caller and closes.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Only a successful pick that carries a content Uri is uploaded.
            networkUpload(data.getData());
        }
    }

    /**
     * 上传附件，成功后刷新附件列表
     */
    private void networkUpload(Uri uri) {
        // Upload is tied to businesskey. On success the list is reloaded from the server rather
        // than appended to locally.
        FileUploader.upload(this, uri, businesskey, new FileUploader.OnUploadListener() {
            @Override
            public void onUploaded(boolean success) {
                if (success) {
                    networkDocument();
                } else {
                    ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "上传失败");
                }
            }
        });
    }

    /** POST 表单，回到主线程前先解析出 JSON */
    protected void post(String url, FormBody formBody, final OnJsonListener listener) {
        // OkHttp runs this call on its own thread, so every view or toast update below is posted
        // back with runOnUiThread.
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Each failure path closes the loading dialog, since networkSave leaves it open
                // for the success chain to close.
                DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // If reading the body fails, result stays null and is reported below as "no data".
                String result = null;
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String body = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty body ends the request here, and the listener is not called.
                        if (TextUtils.isEmpty(body)) {
                            DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                            ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "服务器无数据");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(body);
                            // The listener receives only the "data" element and only when
                            // "success" is true. A missing "success" key or a non-object body
                            // throws and is caught as a parse error.
                            if (jsonObject.get("success").getAsBoolean()) {
                                // Exceptions thrown inside the listener are also caught below, so
                                // a listener's own parse error shows the same toast.
                                listener.onSuccess(jsonObject.get("data"));
                            } else {
                                DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                                // The server's msg is shown when present. A missing or empty msg
                                // falls back to a generic failure text.
                                String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                                ToastUtil.showToast(ReceiptDetailsActivityAnother.this, TextUtils.isEmpty(msg) ? "请求失败" : msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                            ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "解析数据出错");
                        }
                    }
                });
            }
        });
    }

    protected interface OnJsonListener {
        void onSuccess(JsonElement data);
    }

    /**
     * 发起新流程
     */
    private void networkStartJob() {
        // The org id and user id come from the cached login data. The job key has already been
        // defaulted in onCreate.
        FormBody formBody = new FormBody.Builder()
                .add("jobkey", jobkey)
                .add("bSign", "true")
                .add("orgid", CacheManager.getInstance(this).getJsonData("ORG_ID"))
                .add("startuser", CacheManager.getInstance(this).getJsonData("userId"))
                .build();
        post(AppConfig.DATATABLE_URL_33, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                // The response supplies every id this page needs, so the fields are overwritten
                // before loadAll reads them.
                StartJobReceiptBean bean = new Gson().fromJson(data, StartJobReceiptBean.class);
                jobid = bean.getJobid();
                taskid = bean.getTaskid();
                stepkey = bean.getStepkey();
                stepname = bean.getStepname();
                businesskey = bean.getBusinesskey();
                loadAll();
            }
        });
    }

    /**
     * 表单
     */
    private void networkForm() {
        FormBody formBody = new FormBody.Builder()
                .add("exactly", "")
                .add("t", getTableName())
                .add("JOBID", jobid + "")
                .build();
        post(AppConfig.DATATABLE_URL, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                // Only the first row is used. An empty result leaves the form blank and formId
                // unset, and the hook is not called.
                JsonArray rows = data.getAsJsonArray();
                if (rows.size() == 0) {
                    return;
                }
                JsonObject row = rows.get(0).getAsJsonObject();
                // Keeping the row ID lets a later save address the same record instead of falling
                // back to businesskey.
                formId = value(row, "ID");
                String[] columns = getFormColumns();
                // Null columns are skipped, leaving the matching editor untouched.
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] != null) {
                        mFormFields[i].setText(value(row, columns[i]));
                    }
                }
                // Called after the shared fields are set, so a subclass can read extra columns
                // from the same row.
                onFormLoaded(row);
            }
        });
    }

    /**
     * 当前环节的界面设置（T_S_SmartUI_Step）：UIID 为表单列，CONTROLTYPE 为 edit 的列本环节可填写，其余只读；
     * CONTROLTYPE 为 button 的一行，CONTROL 为发送按钮的文字（StepKeys 中的提交按钮）。
     */
    private void networkStep() {
        FormBody formBody = new FormBody.Builder()
                .add("JOBKEY", jobkey)
                .add("STEPKEY", stepkey + "")
                .build();
        post(AppConfig.DATATABLE_URL_20, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                // Each row describes one UI control of this step. UIID names a form column, and
                // CONTROLTYPE says how it is used.
                List<ReceiptDetailBean> steps = new Gson().fromJson(data,
                        new TypeToken<List<ReceiptDetailBean>>() {
                        }.getType());
                List<String> editable = new ArrayList<>();
                for (ReceiptDetailBean step : steps) {
                    // Only a String CONTROL replaces the send button's text. Other button rows
                    // leave the default text.
                    if ("button".equals(step.getCONTROLTYPE()) && step.getCONTROL() instanceof String) {
                        tv_rdaa_send.setText((String) step.getCONTROL());
                    } else if ("edit".equals(step.getCONTROLTYPE())) {
                        editable.add(step.getUIID());
                    }
                }
                String[] columns = getFormColumns();
                // A column not listed as edit, including a null column, makes its editor disabled.
                // For example, if only TITLE is editable, the other three fields become read-only.
                for (int i = 0; i < columns.length; i++) {
                    mFormFields[i].setEnabled(editable.contains(columns[i]));
                }
                onStepLoaded(editable);
            }
        });
    }

    protected String value(JsonObject row, String column) {
        JsonElement element = row.get(column);
        // A missing column or JSON null reads as "", so callers never get null from here.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * 附件
     */
    private void networkDocument() {
        // Attachments are keyed by businesskey. Without it, for example before a new job has
        // returned its ids, nothing is requested.
        if (TextUtils.isEmpty(businesskey)) {
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("B_ID", businesskey)
                .build();
        post(AppConfig.DATATABLE_URL_23, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                List<ReceiptDetailDocumentBean> list = new Gson().fromJson(data,
                        new TypeToken<List<ReceiptDetailDocumentBean>>() {
                        }.getType());
                // The list is cleared and refilled in place because the adapter holds this same
                // list object. A null parse result leaves it empty.
                mDocuments.clear();
                if (list != null) {
                    mDocuments.addAll(list);
                }
                mReceiptDocumentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除附件
     */
    private void networkDeleteFile(final int position) {
        // The bean, not the position, is captured, so a reload of the list before the response
        // arrives cannot remove a different entry.
        final ReceiptDetailDocumentBean document = mDocuments.get(position);
        FormBody formBody = new FormBody.Builder()
                .add("id", document.getFJ_ID() + "")
                .build();
        post(AppConfig.DATATABLE_URL_27, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                // Removal is by object on success only. If the server refuses, post shows the
                // message and the list stays as it was.
                mDocuments.remove(document);
                mReceiptDocumentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 办理意见
     */
    private void networkComments() {
        FormBody formBody = new FormBody.Builder()
                .add("jobid", jobid + "")
                .build();
        post(AppConfig.DATATABLE_URL_21, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                List<ReceiptDetailBean2> list = new Gson().fromJson(data,
                        new TypeToken<List<ReceiptDetailBean2>>() {
                        }.getType());
                mComments.clear();
                if (list != null) {
                    mComments.addAll(list);
                }
                mCommentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 保存表单，send 为 true 时接着保存意见并发送
     */
    private void networkSave(final boolean send) {
        // Saving and sending both end up needing taskid, so without it nothing is sent.
        if (TextUtils.isEmpty(taskid)) {
            ToastUtil.showToast(this, "获取taskid失败");
            return;
        }
        // This dialog stays open through the whole chain. Whichever step ends the chain, or any
        // failure in post, closes it.
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");
        // The title is captured now, so the title sync sends what was saved even if the field
        // changes during the request.
        final String title = et_rdaa_title.getText().toString().trim();
        String[] columns = getFormColumns();
        FormBody.Builder builder = new FormBody.Builder()
                .add("JOBID", jobid + "")
                .add("BUSINESSKEY", businesskey + "");
        // The record id is the loaded form ID, or else businesskey. If both are empty, no ID is
        // sent.
        String id = TextUtils.isEmpty(formId) ? businesskey : formId;
        if (!TextUtils.isEmpty(id)) {
            builder.add("ID", id);
        }
        // Every non-null column is sent with its trimmed editor text, whether or not the field is
        // enabled.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                builder.add(columns[i], mFormFields[i].getText().toString().trim());
            }
        }
        // Subclass fields are added last, after the shared ones.
        addFormFields(builder);
        post(getSaveUrl(), builder.build(), new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                // When the response carries the saved row, its ID is kept for the next save.
                if (data != null && data.isJsonObject()) {
                    formId = value(data.getAsJsonObject(), "ID");
                }
                // Title sync is fire-and-forget and does not hold up the rest of the chain.
                networkSyncTitle(title);
                // With send, the chain goes on to the opinion and then to networkSend. Otherwise
                // the dialog closes here.
                if (send) {
                    networkAddComment();
                } else {
                    DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                    ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "保存成功");
                }
            }
        });
    }

    /**
     * 把业务标题同步到流程标题（待办列表显示）
     */
    private void networkSyncTitle(String title) {
        FormBody formBody = new FormBody.Builder()
                .add("jobid", jobid + "")
                .add("title", title)
                .build();
        // This bypasses post: the result is neither parsed nor reported, and failures are ignored.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_28).post(formBody).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, and closing the response releases its connection.
                response.close();
            }
        });
    }

    /**
     * 保存办理意见（没填则跳过）
     */
    private void networkAddComment() {
        String opinion = et_rdaa_opinion.getText().toString().trim();
        // An empty opinion skips straight to sending, so no blank comment is posted.
        if (TextUtils.isEmpty(opinion)) {
            networkSend();
            return;
        }
        // The comment is filed against taskid under the cached nickName, with a fixed time value.
        FormBody formBody = new FormBody.Builder()
                .add("addComment", "")
                .add("comment", opinion)
                .add("user", CacheManager.getInstance(this).getJsonData("nickName"))
                .add("time", "sp_time")
                .add("taskid", taskid)
                .build();
        post(AppConfig.FLOW_URL, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                networkSend();
            }
        });
    }

    /**
     * 发送到下一环节
     */
    protected void networkSend() {
        // On the department steps, the picker page does the sending. Its RESULT_OK comes back
        // through onActivityResult and closes this page.
        if (isSelectDepartmentStep(stepkey)) {
            // 拟办：选主办/协办科室后由选科室页发送
            DialogManager.closeLoadingDialog(this);
            Intent intent = new Intent(this, SelectDepartmentActivity.class);
            intent.putExtra("jobid", jobid);
            intent.putExtra("taskid", taskid);
            startActivityForResult(intent, REQUEST_SELECT_DEPARTMENT);
            return;
        }
        // For other steps the server moves taskid on directly. On success this page closes with
        // RESULT_OK so the caller can refresh.
        FormBody formBody = new FormBody.Builder()
                .add("taskid", taskid)
                .build();
        post(AppConfig.DATATABLE_URL_25, formBody, new OnJsonListener() {
            @Override
            public void onSuccess(JsonElement data) {
                DialogManager.closeLoadingDialog(ReceiptDetailsActivityAnother.this);
                ToastUtil.showToast(ReceiptDetailsActivityAnother.this, "发送成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
