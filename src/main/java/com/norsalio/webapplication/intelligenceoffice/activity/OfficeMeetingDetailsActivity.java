/*
 * Shows one meeting's details, received through the launching Intent, and lists that meeting's
 * agenda items fetched from the server. onCreate injects the views, reads the cached role and the
 * button extra, binds the adapter to a shared list, fills the header from the meeting bean and
 * wires the clicks. onResume then posts a form request every time the screen comes to the front.
 * The OkHttp callback parses the JSON off the main thread, copies the item list and hands it to
 * the UI thread, which refills the adapter's backing list in place. A public static field holds
 * the live instance until it is destroyed.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.IssuesApplyAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyCreateBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.MeetingIssuesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_meetingdetails)
public class OfficeMeetingDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Meeting id read from the Intent bean in initData and sent as the meetid form field, so it
     * must be set before onResume starts the first request.
     */
    private String mHYID;
    /**
     * Role string read from CacheManager; only the exact value "fgld" sets isshowlistbutton to
     * true.
     */
    private String mRoles;
    @ViewInject(R.id.rl_meetingdetails_finish)
    private RelativeLayout rl_meetingdetails_finish;

    @ViewInject(R.id.tv_meetingdetails_name)
    private TextView tv_meetingdetails_name;
    @ViewInject(R.id.tv_meetingdetails_address)
    private TextView tv_meetingdetails_address;
    @ViewInject(R.id.tv_meetingdetails_time)
    private TextView tv_meetingdetails_time;
    @ViewInject(R.id.rl_meetingdetails_next)
    private RelativeLayout rl_meetingdetails_next;
    private List<IssuesItemBean> mIssuesItemBeans = new ArrayList<>();
    private MeetingIssuesBean mMeetingIssuesBean;
    private WaitMeetingItemBean mWaitMeetingItemBean;
    private boolean isshowlistbutton = false;
    /**
     * Copied from the isshowYHbutton Intent extra, false when absent; it decides whether the next
     * control is shown.
     */
    private boolean isshowYHbutton = false;
    private IssuesApplyAdapter mIssuesApplyAdapter;
    private MyListView mylv_meetingdetails_list;
    /**
     * Backing list shared with mIssuesApplyAdapter. It is cleared and refilled on the UI thread
     * rather than reassigned, because the adapter keeps this same list object. Item clicks index
     * into it by position.
     */
    private List<IssuesApplyDetailsBean.IssuesApplyDetailsList> mIssuesApplyDetailsLists = new ArrayList<>();
    private IssuesApplyDetailsBean mIssuesApplyDetailsBean;
    /**
     * Set to the current instance in onCreate and cleared in onDestroy only while it still points
     * to this instance.
     */
    public static OfficeMeetingDetailsActivity mOfficeMeetingDetailsActivity;

    private IssuesApplyCreateBean mIssuesApplyCreateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOfficeMeetingDetailsActivity = this;
        // The annotated view fields stay null until this injection runs, so it must come before
        // initview and iniEvent use them.
        x.view().inject(this);
        initview();
        // initData runs before onResume, so mHYID is already set when networkForIssues builds its
        // form.
        initData();
        iniEvent();
    }

    private void initview() {
        mRoles = CacheManager.getInstance(this).getJsonData("roles");
        if ("fgld".equals(mRoles)) {
            isshowlistbutton = true;
        } else {
            isshowlistbutton = false;
        }
        isshowYHbutton = getIntent().getBooleanExtra("isshowYHbutton",false);
        if (isshowYHbutton){
            rl_meetingdetails_next.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the control's space in the layout when the extra is
            // false or missing.
            rl_meetingdetails_next.setVisibility(View.INVISIBLE);
        }
        // This list view has no @ViewInject annotation, so it is looked up by id once injection
        // has run.
        mylv_meetingdetails_list = (MyListView) findViewById(R.id.mylv_meetingdetails_list);
        mylv_meetingdetails_list.setFocusable(false);
        mIssuesApplyAdapter = new IssuesApplyAdapter(this, mIssuesApplyDetailsLists
                );
        mylv_meetingdetails_list.setAdapter(mIssuesApplyAdapter);
    }

    private void initData() {
        // Data carries a Serializable WaitMeetingItemBean; when it is missing, the header keeps
        // its layout text and mHYID stays null.
        mWaitMeetingItemBean = (WaitMeetingItemBean) getIntent().getSerializableExtra("Data");
        if (mWaitMeetingItemBean != null) {
            mHYID = mWaitMeetingItemBean.getID();
            tv_meetingdetails_name.setText(mWaitMeetingItemBean.getHY_NAME());
            tv_meetingdetails_address.setText(mWaitMeetingItemBean.getHY_SITE());
            tv_meetingdetails_time.setText(mWaitMeetingItemBean.getHY_DATE());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIssuesItemBeans.clear();
        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // again whenever this screen returns to the front, for example after AddIssuesActivity
        // closes.
        networkForIssues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older instance that is destroyed after a newer one has started from
        // clearing the newer instance's reference.
        if (mOfficeMeetingDetailsActivity == this) {
            mOfficeMeetingDetailsActivity = null;
        }
    }

    private void iniEvent() {
        rl_meetingdetails_finish.setOnClickListener(this);
        rl_meetingdetails_next.setOnClickListener(this);
        mylv_meetingdetails_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OfficeMeetingDetailsActivity.this, IssuesDetailsActivity.class);
                // The item passed under Details comes from the same list the adapter shows, so the
                // position matches the clicked row.
                intent.putExtra("Details", mIssuesApplyDetailsLists.
                        get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_meetingdetails_finish:
                finish();
                break;
            case R.id.rl_meetingdetails_next:
                Intent intent = new Intent(this, AddIssuesActivity.class);
                // Forwards the same meeting bean received in initData, null if none was passed.
                intent.putExtra("Data", mWaitMeetingItemBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the Call of the most recent request; each networkForIssues replaces it.
     */
    private Call call;

    /**
     * 网络请求会议议题
     */
    private void networkForIssues() {
        // Form posted to AppConfig.CONTROLLER_URL: two fixed fields plus the meeting id under
        // meetid.
        RequestBody requestBody = new FormBody.Builder()
                .add("ytspxq", "")
                .add("ytzt", "ywc")
                .add("meetid", mHYID)
                .build();
        Request request = new Request.Builder().
                url(AppConfig.CONTROLLER_URL)
                .post(requestBody).build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // enqueue runs the request on an OkHttp worker thread and both callbacks run there too, so
        // every view or toast change below is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(OfficeMeetingDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        // getbasejson returns null when Gson cannot parse the text, which leads to
                        // the same toast as a failed request.
                        final IssuesApplyDetailsBean bean = getbasejson(string);
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                // Copying throws when the data list is missing, so that case
                                // is reported by the catch below.
                                final List<IssuesApplyDetailsBean.IssuesApplyDetailsList> ytList =
                                        new ArrayList<>(bean.getData().getYtList());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing before addAll makes each load replace the
                                        // previous rows instead of appending to them.
                                        mIssuesApplyDetailsLists.clear();
                                        mIssuesApplyDetailsLists.addAll(ytList);
                                        mIssuesApplyAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String temp;
                                        // A null or empty msg falls back to a fixed message, so a
                                        // toast is always shown on an unsuccessful result.
                                        if(TextUtils.isEmpty(bean.getMsg())){
                                            temp = "数据错误，原因不明";
                                        }else{
                                            temp = bean.getMsg();
                                        }
                                        ToastUtil.showToast(OfficeMeetingDetailsActivity.this,temp);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(OfficeMeetingDetailsActivity.this, "服务器异常");
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeMeetingDetailsActivity.this, "服务器返回的数据错误");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from reading or parsing are printed and reported with a toast.
                    e.printStackTrace();
                    toast("服务器返回的数据错误");
                }

            }
        });
    }

    /**
     * Parses the JSON into IssuesApplyDetailsBean and also stores it in mIssuesApplyDetailsBean.
     * On any parse exception both the field and the return value are null, so the caller checks
     * for null instead of catching.
     */
    private IssuesApplyDetailsBean getbasejson(String json) {
        Gson gson = new Gson();

        try {
            mIssuesApplyDetailsBean = gson.fromJson(json, IssuesApplyDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mIssuesApplyDetailsBean = null;
        }
        return mIssuesApplyDetailsBean;
    }
}
