/*
 * Shows counts of pending approval reminders and supervise reminders, and opens the matching
 * reminder screen when a row is tapped. On first data load it posts two list queries, and each
 * answer's data array length becomes the number on its label, set on the main thread. When a
 * reminder screen returns, the approval count is lowered by the number it reports as read, while
 * any other return refetches the supervise count. The labels are shared between the request
 * callbacks and the result handler, so their text is both the display and the current count.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ApprovalTipActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.SuperviseTipActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 消息中心：审批提醒、督办提醒及各自的未读数量
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_message_approval_count;
    private TextView tv_message_supervise_count;
    /**
     * The OkHttp callbacks run off the UI thread, so labels are only changed through runnables
     * posted to this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_message;
    }

    @Override
    protected void initView() {
        tv_message_approval_count = (TextView) mRootView.findViewById(R.id.tv_message_approval_count);
        tv_message_supervise_count = (TextView) mRootView.findViewById(R.id.tv_message_supervise_count);
        mRootView.findViewById(R.id.rl_message_approval).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_message_supervise).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getUnreadCount();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_message_approval://审批提醒
                intent = new Intent(getActivity(), ApprovalTipActivity.class);
                break;
            case R.id.rl_message_supervise://督办提醒
                intent = new Intent(getActivity(), SuperviseTipActivity.class);
                break;
        }
        // Only the two reminder rows set an intent, so a click on any other view starts nothing.
        // The request code lets onActivityResult pick out the result of these screens.
        if (intent != null) {
            intent.putExtra(AppConfig.FROM_MESSAGE, true);
            startActivityForResult(intent, AppConfig.MESSAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to other handlers.
        if (requestCode != AppConfig.MESSAGE_REQUEST_CODE) {
            return;
        }
        // The approval branch needs the matching result code, non-null data and type
        // MESSAGE_TYPE_1; every other case, including a screen closed without a result, falls
        // through to refetching the supervise count.
        if (resultCode == AppConfig.MESSAGE_RESULT_CODE && data != null
                && AppConfig.MESSAGE_TYPE_1.equals(data.getStringExtra(AppConfig.MESSAGE_TYPE))) {
            //审批提醒返回已读的条数，从未读数量中减去
            int read = data.getIntExtra(AppConfig.MESSAGE_FLAG, 0);
            // The label's text is the current count, so it is parsed back: "7" with 3 read gives
            // 4. Math.max keeps the shown number from going below zero when more are reported read
            // than shown.
            int unread = Integer.parseInt(tv_message_approval_count.getText().toString()) - read;
            tv_message_approval_count.setText(String.valueOf(Math.max(unread, 0)));
        } else {
            //督办提醒：已办理的事项不再在待办中，重新获取数量
            getCount(AppConfig.DB_URL, new FormBody.Builder().add("start", "0").build(), tv_message_supervise_count);
        }
    }

    /**
     * Starts both count requests at once; they run independently, so either label may update first
     * or stay unchanged if its request fails.
     */
    private void getUnreadCount() {
        //审批提醒：待审批列表（不传 limit 即取全部）
        RequestBody approvalBody = new FormBody.Builder()
                .add("status", "dsp")
                .add("start", "0")
                .add("loginuserid", CacheManager.getInstance(getActivity()).getJsonData("userId"))
                .build();
        getCount(AppConfig.SP_URL, approvalBody, tv_message_approval_count);
        //督办提醒：待办列表
        RequestBody superviseBody = new FormBody.Builder()
                .add("start", "0")
                .build();
        getCount(AppConfig.DB_URL, superviseBody, tv_message_supervise_count);
    }

    /**
     * 请求列表，把返回的条数显示在 textView 上
     */
    private void getCount(String url, RequestBody body, final TextView textView) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the label keeps its previous value.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // -1 marks "no count". It stays -1 on an empty body, success false, missing or
                // non-array data, or any parse error, and then the label is left unchanged. A data
                // array of five entries shows "5".
                int count = -1;
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JsonObject object = (JsonObject) new JsonParser().parse(result);
                        if (object.get("success").getAsBoolean()) {
                            JsonElement data = object.get("data");
                            if (data != null && data.isJsonArray()) {
                                JsonArray jsonArray = data.getAsJsonArray();
                                count = jsonArray.size();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (count < 0) {
                    return;
                }
                final int unread = count;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment has left its activity, the late answer is dropped
                        // instead of being written to a detached view.
                        if (getActivity() != null) {
                            textView.setText(String.valueOf(unread));
                        }
                    }
                });
            }
        });
    }
}
