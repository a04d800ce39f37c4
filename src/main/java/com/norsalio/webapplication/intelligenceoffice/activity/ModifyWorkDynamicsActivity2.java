/*
 * Edits one section of a work-dynamics record and posts it to the server. initView reads the
 * department, submission time, content, record ID and groupPosition from the intent. groupPosition
 * 0 to 3 picks both the heading text and, in networkSubmit, the form field the content is sent
 * under. Confirm checks the trimmed text, shows a loading dialog and enqueues an OkHttp POST,
 * whose reply is read on the callback thread and parsed on the UI thread. Each call is kept in
 * mCallList so onStop can cancel pending ones, and the activity returns RESULT_OK only after the
 * server answers with success true.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_modifyworkdynamics_2)
public class ModifyWorkDynamicsActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Every enqueued submit is appended here and never removed, so onStop cancels all of them,
     * finished or not.
     */
    private List<Call> mCallList;
    @ViewInject(R.id.oamwd_date)
    private TextView oamwd_date;
    @ViewInject(R.id.oamwd_department)
    private TextView oamwd_department;
    @ViewInject(R.id.oamwd_content)
    private EditText oamwd_content;
    @ViewInject(R.id.oamwd_cancel)
    private Button oamwd_cancel;
    @ViewInject(R.id.oamwd_confirm)
    private Button oamwd_confirm;
    @ViewInject(R.id.oamwd_titlecontainer)
    private RelativeLayout oamwd_titlecontainer;

    /**
     * Record ID from the intent extra "ID", sent as the form's "id" field.
     */
    private String id;
    /**
     * Defaults to -1 when the extra is missing; any value outside 0 to 3 gives an empty heading
     * prefix and a submit with no content field.
     */
    private int groupPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initEvent();
    }

    protected void initView() {
        mCallList = new ArrayList<>();
        TextView title = (TextView) oamwd_titlecontainer.findViewById(R.id.title_name);
        oamwd_titlecontainer.findViewById(R.id.title_back).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            String deparment = intent.getStringExtra("deparment");
            String TJSJ = intent.getStringExtra("TJSJ");
            String content = intent.getStringExtra("content");
            id = intent.getStringExtra("ID");
            groupPosition = intent.getIntExtra("groupPosition", -1);
            // Null or empty extras become empty text.
            oamwd_department.setText(TextUtils.isEmpty(deparment) ? "" : deparment);
            oamwd_date.setText(TextUtils.isEmpty(TJSJ) ? "" : TJSJ);
            oamwd_content.setText(TextUtils.isEmpty(content) ? "" : content);
            String temp = "";
            switch (groupPosition) {
                case 0:
                    temp = "领导活动";
                    break;
                case 1:
                    temp = "部发电文";
                    break;
                case 2:
                    temp = "科室本周重要工作";
                    break;
                case 3:
                    temp = "科室下周重要工作";
                    break;
                default:
                    temp = "";
                    break;
            }
            // For groupPosition 2 the heading reads "科室本周重要工作的内容填写"; for -1 it is only "的内容填写".
            title.setText(temp + "的内容填写");
        }
    }

    private void initEvent() {
        oamwd_confirm.setOnClickListener(this);
        oamwd_cancel.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList)
                if (call != null)
                    call.cancel();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The caller sees the edit as abandoned.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.oamwd_confirm:
                // Trimmed so content made only of spaces counts as empty and is never sent.
                String content = oamwd_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请填写内容");
                    return;
                }
                networkSubmit(content);
                break;
            case R.id.oamwd_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void networkSubmit(String content) {
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");
        // Every request carries the record id and "timeFields" set to "tjsj"; the switch then adds
        // one content field chosen by groupPosition, e.g. 1 sends the text as "BWFD".
        FormBody.Builder builder = new FormBody.Builder().add("id", id).add("timeFields", "tjsj");
        switch (groupPosition) {
            case 0:
                builder.add("LDHD", content);
                break;
            case 1:
                builder.add("BWFD", content);
                break;
            case 2:
                builder.add("BZDT", content);
                break;
            case 3:
                builder.add("XZJH", content);
                break;
        }
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_16)
                .post(body)
                .build();
        // Uses the OkHttp client shared through OkHttpUtils, whose enqueue callbacks arrive off
        // the main thread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The callback runs off the main thread, so the toast and the dialog close are
                // posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ModifyWorkDynamicsActivity2.this, "提交失败");
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // 返回内容在子线程读取, 主线程不能读网络
                String body = "";
                try {
                    // If reading fails, the body stays empty, which later shows the no-data toast.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is closed first so it is dismissed on every path,
                            // including a parse error caught below.
                            DialogManager.closeLoadingDialog();
                            if (!TextUtils.isEmpty(result)) {
                                JsonParser parser = new JsonParser();
                                JsonObject object = (JsonObject) parser.parse(result);
                                // A missing "success" key makes get return null and the call
                                // throws, landing in the catch with the failure toast; a reply
                                // that is not a JSON object fails the cast the same way.
                                boolean success = object.get("success").getAsBoolean();
                                if (success) {
                                    ToastUtil.showToast(ModifyWorkDynamicsActivity2.this, "提交成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // Shows the server's msg, or the generic failure text when msg
                                    // is empty.
                                    String s = TextUtils.isEmpty(object.get("msg").getAsString()) ? "提交失败" : object.get("msg").getAsString();
                                    ToastUtil.showToast(ModifyWorkDynamicsActivity2.this, s);
                                }
                            } else {
                                ToastUtil.showToast(ModifyWorkDynamicsActivity2.this, "服务器无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ModifyWorkDynamicsActivity2.this, "提交失败");
                        }
                    }
                });
            }
        });
        // Recorded after enqueue so onStop can cancel it if the user leaves before the reply
        // arrives.
        mCallList.add(call);
    }
}
