/*
 * Runs the meeting room application screen. The user picks a room from a two-item wheel, sets
 * start and end times, chooses attendees through ChooseUserActivity and types the content, while
 * the form-filler name is prefilled from CacheManager. Submitting first validates the form through
 * UILogicJudgeManager, then chains three OkHttp posts, each started from the previous one's
 * callback: an occupancy check, the application itself, and an approval step keyed by the id the
 * application returns. Only a fully successful chain closes the screen. The str_ fields hold the
 * form snapshot that getUI takes and every request builder reads, so getUI must run before the
 * chain starts. Opening the screen also starts a department and user load, followed by an
 * occupancy page query.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseDeptEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseUsrEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.MeetingRoomBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryAllDepartAndUserBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryMRoomUseNumBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.DialogManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.CustomPopWindow;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DateAndTimePickerPopWin;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***********************************
 * 描述：会议室申请界面
 ***********************************/
@ContentView(R.layout.officeactivity_meetingroom)
public class MeetingRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are bound by x.view().inject in onCreate and stay null until then, so no method
     * may touch them before that call.
     */
    @ViewInject(R.id.rl_meetingroom_finish)
    private RelativeLayout rl_meetingroom_finish;
    @ViewInject(R.id.ll_meetingroom_room)
    private LinearLayout ll_meetingroom_room;
    @ViewInject(R.id.ll_meetingroom_starttime)
    private LinearLayout ll_meetingroom_starttime;
    @ViewInject(R.id.ll_meetingroom_endtime)
    private LinearLayout ll_meetingroom_endtime;
    @ViewInject(R.id.rl_meetingroom_add)
    private RelativeLayout rl_meetingroom_add;
    @ViewInject(R.id.tv_meetingroom_room)
    private TextView tv_meetingroom_room;
    @ViewInject(R.id.tv_meetingroom_starttime)
    private TextView tv_meetingroom_starttime;
    @ViewInject(R.id.tv_meetingroom_endtime)
    private TextView tv_meetingroom_endtime;
    @ViewInject(R.id.et_meetingroom_editperson)
    private EditText et_meetingroom_editperson;
    @ViewInject(R.id.et_meetingroom_content)
    private EditText et_meetingroom_content;
    @ViewInject(R.id.et_meetingroom_joinperson)
    private EditText et_meetingroom_joinperson;
    @ViewInject(R.id.tv_meetingroom_submit)
    private TextView tv_meetingroom_submit;

    /**
     * Request code passed to ChooseUserActivity and matched in onActivityResult; the other three
     * codes have no case in that switch, so a result arriving under them falls to default and is
     * dropped.
     */
    private static final int CHOOSE_OURSIDE_USER = 0x1001;
    private static final int CHOOSE_OURSIDE_USER_AT = 0x1002;
    private static final int FILE_SELECT_CODE = 0x1000;
    private static final int FILE_SELECTFILE_CODE = 0x1004;

    private MeetingRoomBean mMeetingRoomBean;
    /**
     * Filled by getUI at submit time and read later by the request builders, partly on OkHttp
     * worker threads; pressing submit again overwrites them, even while an earlier chain is still
     * in flight.
     */
    private String str_meetingroom_room;
    private String str_meetingroom_starttime;
    private String str_meetingroom_endtime;
    private String str_meetingroom_editperson;
    private String str_meetingroom_content;
    private String str_meetingroom_joinperson;
    /**
     * These four stay null until ChooseUserActivity returns RESULT_OK; networkApplyRoom treats a
     * null selectedSidList as the sign to send the typed attendee text instead.
     */
    private String selectedEmployeeList;//参会人名字
    private String selectedSidList;//参会人id
    private String selectedDeptNameList;//参会部门名字
    private String selectedDeptSidList;//参会部门id
    private List<Call> mCallList;//请求list
    //查询会议室使用情况分页	(DataTable)
    private int start;//起始页
    /**
     * Appended to from the department load's worker thread; nothing in this file clears it, so
     * another load would add the same entries again.
     */
    private List<QueryAllDepartAndUserBean> mQueryAllDepartAndUserBeanList;//获取所有部门人员数据的类
    private BaseBean mBaseBean;

    private ChioseDeptEntry mDeptEntry;// 部门
    private ChioseUsrEntry mChioseUsrEntry;// 人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ContentView layout and the @ViewInject fields; it must come before initview,
        // which sets listeners on those fields.
        x.view().inject(this);

        // initview creates mCallList before initData starts the first request, which adds its call
        // to that list.
        initview();
        initData();
    }

    /**初始化控件**/
    private void initview(){
        // Every request this screen enqueues is added here so that onDestroy can cancel it. Entries
        // are never removed, so finished calls stay in the list.
        mCallList = new CopyOnWriteArrayList<Call>();
        mQueryAllDepartAndUserBeanList = new ArrayList<QueryAllDepartAndUserBean>();

        // start is set to 0 here and not changed anywhere else in this file, so the occupancy
        // query always asks for the first page.
        start = 0;//起始页
        rl_meetingroom_finish.setOnClickListener(this);
        ll_meetingroom_room.setOnClickListener(this);
        ll_meetingroom_starttime.setOnClickListener(this);
        ll_meetingroom_endtime.setOnClickListener(this);
        rl_meetingroom_add.setOnClickListener(this);
        tv_meetingroom_submit.setOnClickListener(this);
    }

    /**初始化数据**/
    private void initData(){
        // The cached real name only prefills the form-filler field; the user may still edit it,
        // and the edited text is what gets sent as fillFormPer.
        String realname = CacheManager.getInstance(this).getJsonData("realName");
        et_meetingroom_editperson.setText(realname);
        networkQueryAllDepartAndUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the earlier selection and the attendee field unchanged; on
        // RESULT_OK the returned Intent is read without a null check.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CHOOSE_OURSIDE_USER:
                    // The four values arrive as strings built by ChooseUserActivity; only the
                    // names are shown, while the ids in selectedSidList are what networkApplyRoom
                    // sends.
                    selectedEmployeeList = data.getStringExtra("UserNameList");
                    selectedSidList = data.getStringExtra("UserSidList");
                    selectedDeptNameList = data.getStringExtra("DeptNameList");
                    selectedDeptSidList = data.getStringExtra("DeptSidList");
                    et_meetingroom_joinperson.setText(selectedEmployeeList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_meetingroom_finish:
                finish();
                break;
            case R.id.ll_meetingroom_room:
                selectRoom();
                break;
            case R.id.ll_meetingroom_starttime:
                showDatetimePop(tv_meetingroom_starttime);
                break;
            case R.id.ll_meetingroom_endtime:
                showDatetimePop(tv_meetingroom_endtime);
                break;
            case R.id.rl_meetingroom_add:
                // The attendee picker opens only when the department JSON cached under
                // "ChioseDepEntry" is non-empty; otherwise a toast asks the user to try again
                // later.
                String jsonDept = CacheManager.getInstance(mContext).getJsonData("ChioseDepEntry");
                if (!TextUtils.isEmpty(jsonDept)) {
                    Intent intent = new Intent(this, ChooseUserActivity.class);
                    startActivityForResult(intent, CHOOSE_OURSIDE_USER);
                } else {
                    ToastUtil.showToast(mContext, "数据请求不成功请稍后再试");
                }
                break;
            case R.id.tv_meetingroom_submit:
                // Validation runs first and fills the str_ fields that the request chain reads;
                // starting networkQueryMRoomUseNum without it would send null or stale values.
                if(getUI()){
                    networkQueryMRoomUseNum();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled only when the screen is destroyed, so a submission or load still
        // runs while ChooseUserActivity or another app covers this screen. Cancelling an OkHttp
        // call that has already finished has no effect.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        super.onDestroy();
    }

    private  void selectRoom() {
        // Hides the keyboard so it does not cover the wheel popup.
        SystemUtil.hideSoftInput(this);
        CustomPopWindow customPopWindow = new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Room names are fixed here, and the wheel index maps straight into this list, so the
        // order of the add calls is the order of the wheel rows.
        final List<String> list = new ArrayList<String>();
        list.add("A809");
        list.add("A810");
        customPopWindow.showPopupWindow(list, "请选择会议室", new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Read when scrolling stops, so the text shows the row the wheel last settled on;
                // for example, stopping on the second row gives index 1 and the second name.
                int selected = wheel.getCurrentItem();
                String selectedName = list.get(selected);
                tv_meetingroom_room.setText(selectedName);
            }
        }, 0, tv_meetingroom_room);
    }

    private boolean getUI(){
        // Each value is trimmed, so text made only of spaces counts as empty when it is checked.
        str_meetingroom_room = tv_meetingroom_room.getText().toString().trim();
        str_meetingroom_starttime = tv_meetingroom_starttime.getText().toString().trim();
        str_meetingroom_endtime = tv_meetingroom_endtime.getText().toString().trim();
        str_meetingroom_editperson =et_meetingroom_editperson.getText().toString().trim();
        str_meetingroom_content = et_meetingroom_content.getText().toString().trim();
        str_meetingroom_joinperson = et_meetingroom_joinperson.getText().toString().trim();

        String str_meetingroom_starttime_fixed ;
        // 19 is the length of a "yyyy-MM-dd HH:mm:ss" value. Shorter text is taken to lack seconds
        // and gets ":00" appended, so a 16-character "yyyy-MM-dd HH:mm" becomes 19 characters. An
        // empty field becomes just ":00" and is no longer empty when it is checked.
        if(str_meetingroom_starttime.length()<19){
            str_meetingroom_starttime_fixed = str_meetingroom_starttime +":00";
        }else{
            str_meetingroom_starttime_fixed = str_meetingroom_starttime;
        }

        String str_meetingroom_endtime_fixed ;
        // End times get ":59" instead, so an end given only to the minute covers that whole minute
        // in the check.
        if(str_meetingroom_endtime.length()<19){
            str_meetingroom_endtime_fixed = str_meetingroom_endtime +":59";
        }else{
            str_meetingroom_endtime_fixed = str_meetingroom_endtime;
        }
        // The padded times go only to this check; the request builders later read the unpadded
        // str_meetingroom_starttime and str_meetingroom_endtime fields.
        return UILogicJudgeManager.checkMeetingRoom(this,str_meetingroom_room,str_meetingroom_starttime_fixed,
                str_meetingroom_endtime_fixed,str_meetingroom_editperson,str_meetingroom_content,str_meetingroom_joinperson);
    }



    private void showDatetimePop(final TextView textView) {
        // One picker serves both time rows. The listener captures the target TextView, so the same
        // code writes the start or the end depending on which row was tapped. Its year wheel runs
        // from 1990 to 2550 and opens on the current date and time.
        DateAndTimePickerPopWin pickerPopWin = new DateAndTimePickerPopWin.Builder(this,
                new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
                    @Override
                    public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                        // The picked description gets ":00" appended before it is shown; getUI
                        // pads it again only if the result is still under 19 characters.
                        String temp = dateDesc + ":00";
                        textView.setText(temp);
                    }
                }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(DateUtils.getDateTime("yyyy-MM-dd HH:mm:ss")) // date chose when init popwindow
                .showTime(true)
                .build();
        // Shows the configured picker over this activity.
        pickerPopWin.showPopWin(this);
    }

    /**
     * 核对此会议室此段时间是否可以使用
     */
    private void networkQueryMRoomUseNum() {
        // Shown from onClick on the UI thread. Both callback paths close it: onFailure through a
        // UI-thread runnable, and onResponse at once, before reading the body.
        DialogManager.showLoadingDialog(this, "信息正在提交,请稍等...");

        // These keys are lower-case (starttime, endtime, roomname), while networkApplyRoom posts
        // the same values as startTime, endTime and conferenceRoom, so the two forms cannot share
        // a builder.
        RequestBody formBody = new FormBody.Builder()
                .add("starttime", str_meetingroom_starttime)
                .add("endtime", str_meetingroom_endtime)
                .add("roomname", str_meetingroom_room)
                .build();

        final Request request = new Request.Builder()
                .url(AppConfig.MEETINGAPPLYCONTROLLER_URL_2)
                .post(formBody)
                .build();
        // enqueue runs the callback on an OkHttp worker thread rather than the UI thread, which is
        // why every toast below is wrapped in runOnUiThread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed before anything is read, so parse errors and empty results never leave
                // the dialog open.
                DialogManager.closeLoadingDialog(MeetingRoomActivity.this);
                try {
                    String resultResponse = response.body().string();
                    JsonParser jsonParser = new JsonParser();
                    // The cast expects a JSON object; an array or a plain value throws
                    // ClassCastException, which the generic catch turns into the failure toast.
                    final JsonObject parse = (JsonObject) jsonParser.parse(resultResponse);//解析返回的json
                    final boolean success = parse.get("success").getAsBoolean();
                    if (success) {

                        JsonArray dataAsJsonArray = parse.get("data").getAsJsonArray();
                        // When data is missing or empty, nothing more happens and no toast
                        // appears; the dialog is already closed.
                        if (dataAsJsonArray != null && dataAsJsonArray.size() > 0) {
                            final JsonElement element = dataAsJsonArray.get(0);
                            Gson gson = new Gson();
                            QueryMRoomUseNumBean queryMRoomUseNumBean = gson.fromJson(element, QueryMRoomUseNumBean.class);
                            int NUM = queryMRoomUseNumBean.getNUM();
                            // Only a count of zero continues the chain, and networkApplyRoom then
                            // runs on this same worker thread; any other count, such as 1, shows
                            // the room-occupied toast and stops.
                            if(NUM == 0){
                                networkApplyRoom();
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLongToast(MeetingRoomActivity.this, "选定的时间段内该会议室已经被占用!");
                                    }
                                });
                            }
                        }
                    } else {
                        // When the msg key is absent, get returns null and getAsString throws, so
                        // the generic catch shows the failure toast instead.
                        String msg = parse.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(MeetingRoomActivity.this, "提交失败");
                                } else {
                                    ToastUtil.showToast(MeetingRoomActivity.this, msg);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // Read and parse failures are logged and reported with a toast. The dialog is
                    // already closed.
                    e.printStackTrace();
                    Log.i("Tag", "onResponse: 读取result失败");
                    showRequestFailedToast();
                } catch (JsonSyntaxException jse) {
                    Log.i("Tag", "onResponse: JsonSyntaxException = \n" + jse.toString());
                    showRequestFailedToast();
                } catch (Exception e) {
                    Log.i("Tag", "onResponse: exception = \n" + e.toString());
                    showRequestFailedToast();
                }
            }
        });
        mCallList.add(call);
    }


    /**
     * Shows the shared request-failed text through BaseActivity's toast; the catch blocks above
     * call it from the worker thread.
     */
    private void showRequestFailedToast() {
        toast(getString(R.string.request_failed));
    }

    /**申请会议室**/
    private void networkApplyRoom() {
        // This method is called from the occupancy check's worker thread, so showing the dialog is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showLoadingDialog(MeetingRoomActivity.this, "信息正在提交,请稍等...");
            }
        });

        // attendee carries the chosen user ids whenever the picker returned any; otherwise it
        // carries the attendee field text as typed.
        RequestBody formBody = new FormBody.Builder()
                .add("startTime",str_meetingroom_starttime)
                .add("endTime",str_meetingroom_endtime)
                .add("conferenceRoom",str_meetingroom_room)
                .add("content", str_meetingroom_content)
                .add("attendee",selectedSidList == null ? str_meetingroom_joinperson : selectedSidList)
                .add("fillFormPer", str_meetingroom_editperson)
                .build();

        final Request request = new Request.Builder()
                .url(AppConfig.MEETINGAPPLYCONTROLLER_URL)
                .post(formBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed before parsing. On success the approval step that follows shows no dialog
                // of its own.
                DialogManager.closeLoadingDialog(MeetingRoomActivity.this);
                try {
                    String resultResponse = response.body().string();
                    JsonParser jsonParser = new JsonParser();
                    final JsonObject parse = (JsonObject) jsonParser.parse(resultResponse);//解析返回的json
                    final boolean success = parse.get("success").getAsBoolean();
                    if (success) {
                        // data is read as a string holding the new application's id; a value that
                        // is not a string throws and is only logged, so the chain ends silently.
                        final String data = parse.get("data").getAsString();
                        networksaveComment(data);

                    } else {
                        final String msg = parse.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(MeetingRoomActivity.this, "提交失败");
                                } else {
                                    ToastUtil.showToast(MeetingRoomActivity.this, msg);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // In this method failures are only logged, so a malformed reply ends the chain
                    // with no toast and the screen stays open.
                    e.printStackTrace();
                    Log.i("Tag", "onResponse: 读取result失败");
                } catch (JsonSyntaxException jse) {
                    Log.i("Tag", "onResponse: JsonSyntaxException = \n" + jse.toString());
                } catch (Exception e) {
                    Log.i("Tag", "onResponse: exception = \n" + e.toString());
                }
            }
        });
        mCallList.add(call);
    }

    /**提交申请的审批流程**/
    private void networksaveComment(final String id) {
        // Posts the id from networkApplyRoom as lcid, together with the fixed key and step values
        // this approval request uses.
        RequestBody formBody = new FormBody.Builder()
                .add("lcid", id)
                .add("key", "queryApprovalPeople")
                .add("step", "gzcbgs")
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.CONTROLLER_URL_2)
                .post(formBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String resultResponse = response.body().string();
                    // An empty body shows a toast and leaves the screen open, so the user can
                    // submit again.
                    if (TextUtils.isEmpty(resultResponse)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(MeetingRoomActivity.this, "提交至服务器失败,请稍后再试...");
                            }
                        });
                    } else {
                        JsonParser jp = new JsonParser();
                        // Both success and msg must be present; a missing msg throws even when
                        // success is true, and that exception is only logged, so the screen
                        // neither shows a toast nor closes.
                        JsonObject js = (JsonObject) jp.parse(resultResponse);
                        final boolean success = js.get("success").getAsBoolean();
                        final String msg = js.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    ToastUtil.showToast(MeetingRoomActivity.this, "申请提交成功");
                                    // This is the only place the screen finishes after a submit,
                                    // and it is reached only when all three requests have
                                    // succeeded.
                                    finish();
                                } else {
                                    String temp = "";
                                    if (TextUtils.isEmpty(msg)) {
                                        temp = "保存数据失败";
                                    } else {
                                        temp = msg;
                                    }
                                    ToastUtil.showToast(MeetingRoomActivity.this, temp);
                                }
                                DialogManager.closeLoadingDialog(MeetingRoomActivity.this);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parse or read error here is only logged and produces no user feedback.
                    Log.i("Tag", "onResponse: " + e.toString());
                }
            }
        });
        mCallList.add(call);
    }

    /**获取全部部门人员数据**/
    private void networkQueryAllDepartAndUser() {
        // A parameterless GET; its callback also starts the occupancy page query.
        Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_47)
                .get()
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Started before this body is read, so it runs on every response, whatever its
                // status or content, but not when this request fails.
                networkQueryMeetingRoomInUse();
                try {
                    String resultResponse = response.body().string();
                    if (TextUtils.isEmpty(resultResponse)) {
                        Log.i("Tag", "onResponse: null");
                    } else {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject parse = (JsonObject) jsonParser.parse(resultResponse);//解析返回的json
                        boolean success = parse.get("success").getAsBoolean();
                        if (success) {
                            JsonArray dataAsJsonArray = parse.get("data").getAsJsonArray();
                            if (dataAsJsonArray != null && dataAsJsonArray.size() > 0) {
                                Gson gson = new Gson();
                                for (JsonElement element : dataAsJsonArray) {
                                    QueryAllDepartAndUserBean queryAllDepartAndUserBean = gson.fromJson(element, QueryAllDepartAndUserBean.class);
                                    // Each array element becomes one bean, appended on this worker
                                    // thread.
                                    mQueryAllDepartAndUserBeanList.add(queryAllDepartAndUserBean);
                                }
                            }
                        } else {
                            // A blank msg produces a toast with empty text; a missing msg throws
                            // and is only logged.
                            final String msg = TextUtils.isEmpty(parse.get("msg").getAsString()) ? "" : parse.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MeetingRoomActivity.this, msg);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.i("Tag", "onResponse: " + e.toString());
                }
            }
        });
        mCallList.add(call);
    }

    /**查询使用情况分页	(DataTable)**/
    private void networkQueryMeetingRoomInUse() {
        // start and AppConfig.limit select the page; start is always 0 here.
        RequestBody formBody = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_48)
                .post(formBody)
                .build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(MeetingRoomActivity.this, getString(R.string.request_failed));
                        DialogManager.closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed unread, which releases the connection; only a transport
                // failure reaches the user, as a toast.
                response.body().close();
            }
        });
        // Recorded like every other call, so onDestroy can cancel it if it is still running.
        mCallList.add(call);

    }




}
