/*
 * Form for creating or editing an issue record (table T_B_MEETINGRECORD) and managing its
 * attachments. initView reads JOBID, MEETID and a Serializable Data extra. A meeting supplies
 * MEETID and HY_DATE for a new record, while an issue opened with isEdit fills the form, keeps its
 * ID in mID, and loads its attachments. Submit validates name and attendees and posts an add or a
 * save depending on mID. Uploading, listing and deleting attachments all key on mID, and network
 * callbacks run off the UI thread, so list updates go through runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.FuFileAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyFilesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.FuFileBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.FileUploader;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新增/编辑议题
 * 会议详情（办公室）进入：Data 为会议，议题直接挂在该会议下；
 * 议题申报进入：JOBID、MEETID，编辑时 isEdit=true，Data 为议题。
 */
@ContentView(R.layout.officeactivity_addissues)
public class AddIssuesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to tell the file-pick result apart.
     */
    private static final int REQUEST_PICK_FILE = 121;

    @ViewInject(R.id.rl_addissues_finish)
    private RelativeLayout rl_addissues_finish;
    @ViewInject(R.id.tv_addissues_submit)
    private TextView tv_addissues_submit;
    @ViewInject(R.id.et_addissues_name)
    private EditText et_addissues_name;//议题名称
    @ViewInject(R.id.et_addissues_attend)
    private EditText et_addissues_attend;//参会人员
    @ViewInject(R.id.et_addissues_reporter)
    private EditText et_addissues_reporter;//汇报人
    @ViewInject(R.id.et_addissues_nonvoting)
    private EditText et_addissues_nonvoting;//列席人员
    @ViewInject(R.id.et_addissues_content)
    private EditText et_addissues_content;//议题内容
    @ViewInject(R.id.ll_addissues_files)
    private LinearLayout ll_addissues_files;//附件区（已保存的议题才有）
    @ViewInject(R.id.mylv_addissues_files)
    private MyListView mylv_addissues_files;//附件
    @ViewInject(R.id.tv_addissues_upload)
    private TextView tv_addissues_upload;//上传附件

    /**
     * Taken from the intent; for a new record JOBID, MEETID and HY_DATE are sent only when
     * non-empty.
     */
    private String mJOBID;
    private String mMEETID;
    private String mHYDATE;
    /**
     * Empty for a new record, which makes submit send an add. It is set only when editing, which
     * makes submit send a save with this ID.
     */
    private String mID;//编辑的议题ID
    private List<FuFileBean> mFiles = new ArrayList<>();
    /**
     * Kept parallel to mFiles: both are cleared and refilled together, so index i in each refers
     * to the same file.
     */
    private List<String> mFileIds = new ArrayList<>();//附件 FJ_ID，与 mFiles 同序
    private FuFileAdapter mFuFileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        rl_addissues_finish.setOnClickListener(this);
        tv_addissues_submit.setOnClickListener(this);
        tv_addissues_upload.setOnClickListener(this);
    }

    private void initView() {
        // The adapter reports the row position; networkDeleteFile turns it into a file ID before
        // sending.
        mFuFileAdapter = new FuFileAdapter(this, mFiles, new FuFileAdapter.OnDeleteFileListener() {
            @Override
            public void onDeleteFile(int position) {
                networkDeleteFile(position);
            }
        });
        mylv_addissues_files.setAdapter(mFuFileAdapter);
        mJOBID = getIntent().getStringExtra("JOBID");
        mMEETID = getIntent().getStringExtra("MEETID");
        Serializable data = getIntent().getSerializableExtra("Data");
        // A meeting extra overrides any MEETID extra with the meeting's own ID and adds its date,
        // leaving the form empty for a new record.
        if (data instanceof WaitMeetingItemBean) {
            //办公室会议详情或申报议题进入
            WaitMeetingItemBean meeting = (WaitMeetingItemBean) data;
            mMEETID = meeting.getID();
            mHYDATE = meeting.getHY_DATE();
        } else if (data instanceof IssuesApplyDetailsBean.IssuesApplyDetailsList
                && getIntent().getBooleanExtra("isEdit", false)) {
            //编辑议题
            IssuesApplyDetailsBean.IssuesApplyDetailsList issues = (IssuesApplyDetailsBean.IssuesApplyDetailsList) data;
            // Reaching this point needs both the issue type and isEdit true. An issue without
            // isEdit leaves mID null, so submit adds a new record.
            mID = issues.getID();
            et_addissues_name.setText(issues.getHY_YTMC());
            et_addissues_attend.setText(issues.getATTEND());
            et_addissues_reporter.setText(issues.getHY_REPORTER());
            et_addissues_nonvoting.setText(issues.getHY_NONVOTING());
            et_addissues_content.setText(issues.getHY_CONTENT());
            //附件挂在议题ID下，新议题保存后再编辑时上传
            ll_addissues_files.setVisibility(View.VISIBLE);
            networkFiles();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addissues_finish:
                finish();
                break;
            case R.id.tv_addissues_submit:
                String name = et_addissues_name.getText().toString().trim();
                String attend = et_addissues_attend.getText().toString().trim();
                // The request is sent only when checkIssues accepts the trimmed name and
                // attendees.
                if (UILogicJudgeManager.checkIssues(this, name, attend)) {
                    networkSubmit(name, attend);
                }
                break;
            case R.id.tv_addissues_upload:
                FileUploader.pick(this, REQUEST_PICK_FILE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an OK result with a non-null Uri; the file is uploaded under the current mID.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            FileUploader.upload(this, data.getData(), mID, new FileUploader.OnUploadListener() {
                @Override
                public void onUploaded(boolean success) {
                    if (success) {
                        // After a successful upload the whole list is reloaded from the server
                        // rather than appended.
                        networkFiles();
                    } else {
                        ToastUtil.showToast(AddIssuesActivity.this, "上传失败");
                    }
                }
            });
        }
    }

    /**
     * 议题的附件 B_DJ_FJ（B_ID=议题ID）
     */
    private void networkFiles() {
        // Lists the attachments stored under mID. The response is parsed on the OkHttp thread and
        // applied on the UI thread.
        FormBody formBody = new FormBody.Builder()
                .add("bid", mID)
                .add("ywlx", "znbgfile")
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_11).post(formBody).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("服务器异常");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final CurrencyFilesBean bean = new Gson().fromJson(response.body().string(), CurrencyFilesBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An unsuccessful or empty response keeps the current list.
                            if (!bean.isSuccess() || bean.getData() == null) {
                                return;
                            }
                            // Both lists are cleared and rebuilt in the same loop so their indices
                            // stay aligned.
                            mFiles.clear();
                            mFileIds.clear();
                            for (CurrencyFilesBean.CurrencyFileItemData item : bean.getData()) {
                                FuFileBean file = new FuFileBean();
                                file.setFilename(item.getFJ_FJMC());
                                // The list response carries no size, so it is left blank.
                                file.setFilesize("");
                                file.setFiletype(item.getFJ_FJLX());
                                // The download link is BASE_URL followed by the returned URL.
                                file.setFilelocationurl(AppConfig.BASE_URL + item.getURL());
                                mFiles.add(file);
                                mFileIds.add(item.getFJ_ID());
                            }
                            mFuFileAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除附件
     */
    private void networkDeleteFile(final int position) {
        // The file ID is captured when delete is tapped, so the later removal does not depend on
        // the row staying at the same position.
        final String fileId = mFileIds.get(position);
        FormBody formBody = new FormBody.Builder()
                .add("id", fileId)
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_27).post(formBody).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("服务器异常");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    BaseBean bean = new Gson().fromJson(response.body().string(), BaseBean.class);
                    // A server message, when present, replaces the default failure text.
                    if (!bean.isSuccess()) {
                        toast(TextUtils.isEmpty(bean.getMsg()) ? "删除失败" : bean.getMsg());
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Looked up again by ID because the list may have been reloaded while
                            // the request was running. If the file is gone, index is -1 and
                            // nothing is removed.
                            int index = mFileIds.indexOf(fileId);
                            if (index >= 0) {
                                mFiles.remove(index);
                                mFileIds.remove(index);
                            }
                            mFuFileAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("删除失败");
                }
            }
        });
    }

    /**
     * 保存议题 T_B_MEETINGRECORD
     */
    private void networkSubmit(String name, String attend) {
        // The loading dialog is closed in both callbacks, before any parsing, so a parse failure
        // still closes it.
        DialogManager.showLoadingDialog(this, "正在提交，请稍等");
        // The first field's name picks the operation: add when there is no mID, otherwise save. A
        // new record also carries CREATEUSER, then JOBID or ZT, plus MEETID and HY_DATE when
        // known; an edit carries only ID.
        FormBody.Builder builder = new FormBody.Builder()
                .add(TextUtils.isEmpty(mID) ? "add" : "save", "")
                .add("t", "T_B_MEETINGRECORD")
                .add("HY_YTMC", name)
                .add("ATTEND", attend)
                .add("HY_REPORTER", et_addissues_reporter.getText().toString().trim())
                .add("HY_NONVOTING", et_addissues_nonvoting.getText().toString().trim())
                .add("HY_CONTENT", et_addissues_content.getText().toString().trim());
        if (!TextUtils.isEmpty(mID)) {
            builder.add("ID", mID);
        } else {
            // The creator is the userId cached by CacheManager.
            builder.add("CREATEUSER", CacheManager.getInstance(this).getJsonData("userId"));
            if (!TextUtils.isEmpty(mJOBID)) {
                builder.add("JOBID", mJOBID);
            } else {
                //办公室直接添加到会议的议题，无需申报审批
                builder.add("ZT", "ywc");
            }
            if (!TextUtils.isEmpty(mMEETID)) {
                builder.add("MEETID", mMEETID);
            }
            if (!TextUtils.isEmpty(mHYDATE)) {
                builder.add("HY_DATE", mHYDATE);
            }
        }
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL)
                .post(builder.build())
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogManager.closeLoadingDialog(AddIssuesActivity.this);
                // Toasts must be shown on the UI thread, so the failure message is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(AddIssuesActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogManager.closeLoadingDialog(AddIssuesActivity.this);
                try {
                    String result = response.body().string();
                    // A body that is not a JSON object, or one that lacks success, throws and ends
                    // in the catch, which reports the save as failed.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    final boolean success = jsonObject.get("success").getAsBoolean();
                    // msg is optional; an empty one falls back to the default failure text.
                    final String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                //返回后上一页在 onResume 里重新加载
                                ToastUtil.showToast(AddIssuesActivity.this, "保存成功");
                                finish();
                            } else {
                                ToastUtil.showToast(AddIssuesActivity.this, TextUtils.isEmpty(msg) ? "保存失败" : msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("保存失败");
                }
            }
        });
    }
}
