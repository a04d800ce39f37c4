/*
 * Shows one borrowing request's approval screen: the creator's name and status from the launching
 * intent, a timeline of approval steps with a photo per step, the request's fields, and its
 * attachments. Loading runs as a chain of OkHttp requests in which each onResponse starts the next
 * link before reading its own body: steps, department list, the user's departments, user name,
 * base data, attachments, then the borrow-people list. A failure or cancellation in one link stops
 * the chain there. Bodies are parsed on OkHttp threads, and the shared lists and views are changed
 * through runOnUiThread. The steps response also picks out the current user's pending step, whose
 * ids the agree and refuse buttons pass on; onRestart reruns the chain and onStop cancels the
 * tracked calls.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.ShowFileAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsProgressBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyFilesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.PersonalBorrowDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryDepartListBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.facade.PreviewFacadePattern;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * 功能：个人借阅详情
 */
@ContentView(R.layout.officeactivity_personalborrowdetails)
public class PersonalBorrowDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only when
     * it still points at the instance being destroyed, so a newer instance opened in the meantime
     * keeps its reference.
     */
    public static PersonalBorrowDetailsActivity mPersonalBorrowDetailsActivity;

    @ViewInject(R.id.rl_personalborrowdetails_finish)
    private RelativeLayout rl_personalborrowdetails_finish;

    @ViewInject(R.id.tv_personalborrow_status)
    private TextView tv_personalborrow_status;

    @ViewInject(R.id.tv_personalborrowdetails_agree)
    private TextView tv_personalborrowdetails_agree;

    @ViewInject(R.id.tv_personalborrowdetails_refuse)
    private TextView tv_personalborrowdetails_refuse;

    /**
     * Holds the last parsed steps response. getprogressjson overwrites it on each parse and leaves
     * it null after a parse error.
     */
    private CurrencyDetailsProgressBean mCurrencyDetailsProgressBean;

    /**
     * Backs the timeline adapter. Each successful steps response replaces its contents on the UI
     * thread, and its indexes match the positions passed to getPhotoByUserid for the step photos.
     */
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();

    @ViewInject(R.id.mylv_personalborrowdetails_list)
    private MyListView mylv_personalborrowdetails_list;

    private CurrencyDetailsTimeLineAdapter mCurrencyDetailsTimeLineAdapter;

    @ViewInject(R.id.tv_personalborrowdetails_ks)
    private TextView tv_personalborrowdetails_ks;

    @ViewInject(R.id.tv_personalborrowdetails_fzr)
    private TextView tv_personalborrowdetails_fzr;

    @ViewInject(R.id.tv_personalborrowdetails_sl)
    private TextView tv_personalborrowdetails_sl;

    @ViewInject(R.id.tv_personalborrowdetails_starttime)
    private TextView tv_personalborrowdetails_starttime;

    @ViewInject(R.id.tv_personalborrowdetails_endtime)
    private TextView tv_personalborrowdetails_endtime;

    @ViewInject(R.id.tv_personalborrowdetails_sy)
    private TextView tv_personalborrowdetails_sy;

    @ViewInject(R.id.tv_personalborrowdetails_remarks)
    private TextView tv_personalborrowdetails_remarks;

    @ViewInject(R.id.files_container)
    private LinearLayout files_container;

    /**
     * Holds the last parsed attachment response, or null after a parse error in getFilejson.
     */
    private CurrencyFilesBean mCurrencyFilesBean;
    /**
     * Backs the attachment list adapter; item taps index into it. It is cleared and refilled for
     * each attachment response.
     */
    private List<CurrencyFilesBean.CurrencyFileItemData> mCurrencyFileItemDatas = new ArrayList<>();
    /**
     * Sent as the start offset of the borrow-people request. Nothing in this class changes it, so
     * the request asks for rows starting at 0, with AppConfig.limit as the page size.
     */
    private int start = 0;

    @ViewInject(R.id.mylv_personalborrowdetails_files)
    private MyListView mylv_personalborrowdetails_files;

    private ShowFileAdapter mshowfileadapter;

    /**
     * Gets one name per row of a successful department-list response, with "" standing in for an
     * empty or null name.
     */
    private List<String> mDepartmentList;
    /**
     * Request id taken from the "ID" extra. It is sent as ID, instid and bid, passed on to the
     * approval screen, and returned as message_id.
     */
    private String lcid;

    /**
     * Holds the last parsed base-data response, or null after a parse error in getdatajson.
     */
    private PersonalBorrowDetailsBean mPersonalBorrowDetailsBean;

    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;

    @ViewInject(R.id.iv_personalborrow_headicon)
    private ImageView iv_personalborrow_headicon;

    @ViewInject(R.id.tv_personalborrow_name)
    private TextView tv_personalborrow_name;

    @ViewInject(R.id.ll_personalborrowdetails_buttongroup)
    private LinearLayout ll_personalborrowdetails_buttongroup;

    /**
     * The creator's user id from the "CREATE_BY" extra. When it is non-empty, its photo is loaded
     * into the header icon.
     */
    private String createBy;

    /**
     * ID of the current user's pending step. It stays null until a steps response contains such a
     * step, and a later response with no match leaves the earlier value in place.
     */
    private String sp_id;
    /**
     * ID of the step after the pending one, or "" when the pending step is the last in the list.
     */
    private String next_id;
    private Call call;
    /**
     * Tracks the chained request calls so onStop can cancel them. Being copy-on-write, the
     * iteration in onStop works on a snapshot while OkHttp threads keep adding to it.
     */
    private List<Call> mCallList;
    /**
     * True when the "come_from_message_fragment" extra is set. It makes the back button return
     * message_id to the caller.
     */
    private boolean fromMessage;

    /**
     * The order matters. xUtils injection fills the annotated view fields that initView reads,
     * initView builds the adapters and lists, and only after that does initData start network work
     * that writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPersonalBorrowDetailsActivity=this;
        x.view().inject(this);
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        // Created before initData runs, because every chained request adds its Call here.
        mCallList=new CopyOnWriteArrayList<>();
        mDepartmentList = new ArrayList<>();
        String realname="";
        String sp_status="";
        boolean isShowGroup=false;
        Intent intent = getIntent();
        // With no intent, the locals keep their defaults: empty name and status, buttons hidden,
        // and lcid, createBy left null.
        if(intent!=null){
            lcid = intent.getStringExtra("ID");
            realname = intent.getStringExtra("REALNAME");
            sp_status = intent.getStringExtra("SP_STATUS");
            createBy = intent.getStringExtra("CREATE_BY");
            isShowGroup = intent.getBooleanExtra("isShowGroup", false);
            fromMessage=getIntent().getBooleanExtra("come_from_message_fragment",false);
        }

        // The isShowGroup extra alone decides whether the agree/refuse buttons are shown. When the
        // extra is missing it defaults to false, which hides them.
        if(isShowGroup){
            ll_personalborrowdetails_buttongroup.setVisibility(View.VISIBLE);
        }else{
            ll_personalborrowdetails_buttongroup.setVisibility(View.GONE);
        }

        tv_personalborrow_name.setText(realname);
        showStatus(sp_status);

        //设置不获取焦点
        mylv_personalborrowdetails_list.setFocusable(false);
        // Both adapters are bound once to the field lists. Later code changes those same list
        // objects and calls notifyDataSetChanged rather than setting new adapters.
        mCurrencyDetailsTimeLineAdapter = new CurrencyDetailsTimeLineAdapter(this, mCurrencyDetailsItemBeans);
        mylv_personalborrowdetails_list.setAdapter(mCurrencyDetailsTimeLineAdapter);

        mshowfileadapter = new ShowFileAdapter(this, mCurrencyFileItemDatas);
        mylv_personalborrowdetails_files.setAdapter(mshowfileadapter);
    }

    /**
     * Maps the status code to label text, text colour and the stamp image. An unknown code hides
     * the stamp and leaves the label text as it was; a blank code only hides the stamp.
     */
    private void showStatus(String status) {
        if(StringUtil.isNotBlank(status)){
            switch (status){
                // A pending request shows no stamp image, only the label and its colour.
                case "dsp":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    tv_personalborrow_status.setText("待审批");
                    tv_personalborrow_status.setTextColor(getResources().getColor(R.color.backlogcolor));
                    break;
                case "tg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpitongguo);
                    tv_personalborrow_status.setText("审批通过");
                    tv_personalborrow_status.setTextColor(getResources().getColor(R.color.dot_bule));
                    break;
                case "btg":
                    iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    iv_receiptdetails_shenpitongguo.setImageResource(R.drawable.shenpibutongguo);
                    tv_personalborrow_status.setText("审批驳回");
                    tv_personalborrow_status.setTextColor(getResources().getColor(R.color.dot_red));
                    break;
                default:
                    iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
                    break;
            }
        }else{
            iv_receiptdetails_shenpitongguo.setVisibility(View.GONE);
        }
    }

    /**
     * Click handling is wired to the back area, the two approval buttons and the attachment rows.
     */
    private void initEvent() {
        rl_personalborrowdetails_finish.setOnClickListener(this);
        tv_personalborrowdetails_agree.setOnClickListener(this);
        tv_personalborrowdetails_refuse.setOnClickListener(this);

        mylv_personalborrowdetails_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // This annotation only informs lint and does not restrict the call at run time.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mCurrencyFileItemDatas, the same list the files adapter
                // displays.
                CurrencyFilesBean.CurrencyFileItemData bean = mCurrencyFileItemDatas.get(position);
                String path = bean.getFJ_FJMC();
                // Takes the text after the last dot, lowercased: "Plan.DOCX" gives "docx". A name
                // with no dot, or one ending in ".", gives an empty suffix.
                String suffix = StringUtil.fileSuffix(path);
                Log.i("Tag", "onItemClick: suffix = " + suffix);
                // When no extension can be read, the preview is skipped and only a toast is shown.
                if (TextUtils.isEmpty(suffix)) {
                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "获取文件后缀名失败");
                } else {
                    // A new PreviewFacadePattern is built for each tap from the suffix. It is then
                    // handed the attachment's URL and file name.
                    PreviewFacadePattern previewFacadePattern = new PreviewFacadePattern(suffix, PersonalBorrowDetailsActivity.this);
                    previewFacadePattern.previewFile(bean.getURL(), bean.getFJ_FJMC());
                }
            }
        });
    }


    /**
     * Starts the request chain with the steps query. The creator photo uses position -1, so its
     * callback writes to the header icon instead of a timeline row.
     */
    private void initData() {
        networkQuerySpSteps();//查询审批流程步骤
        if(!TextUtils.isEmpty(createBy)){
            //创建者的头像
            getPhotoByUserid(createBy, -1);
        }

    }


    /**
     * Routes clicks from the back area and from the agree and refuse buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personalborrowdetails_finish:
                // The result is set only when the screen was opened from the message list. It
                // carries lcid back as message_id before the screen finishes.
                if(fromMessage){
                    Intent backIntent = new Intent();
                    backIntent.putExtra("message_id", lcid);
                    setResult(RESULT_OK, backIntent);

                }
                finish();
                break;
            case R.id.tv_personalborrowdetails_agree:
                // Opens the opinion screen with Status "tg". sp_id and next_id are whatever the
                // latest steps response set, and may still be null if it found no pending step for
                // this user.
                Intent agreeintent = new Intent(this, ApprovalOpinionActivity.class);
                agreeintent.putExtra("ID", lcid);
                agreeintent.putExtra("from", "PersonalBorrowDetailsActivity");
                agreeintent.putExtra("SPID", sp_id);
                agreeintent.putExtra("NEXTID", next_id);
                agreeintent.putExtra("Status", "tg");
                startActivity(agreeintent);
                break;
            case R.id.tv_personalborrowdetails_refuse:
                // Opens the same opinion screen with the same extras as agree, except Status is
                // "btg".
                Intent refuseintent = new Intent(this, ApprovalOpinionActivity.class);
                refuseintent.putExtra("ID", lcid);
                refuseintent.putExtra("from", "PersonalBorrowDetailsActivity");
                refuseintent.putExtra("SPID", sp_id);
                refuseintent.putExtra("NEXTID", next_id);
                refuseintent.putExtra("Status", "btg");
                startActivity(refuseintent);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the screen comes back to the foreground, for example after the opinion screen
     * closes. Because each link starts the next, this reloads the steps and then the whole chain.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        networkQuerySpSteps();
    }

    @Override
    protected void onDestroy() {
        // Compares against this instance so that a newer screen's static reference is not cleared.
        if (mPersonalBorrowDetailsActivity == this) {
            mPersonalBorrowDetailsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Cancels the tracked chain calls that are not already cancelled. Photo requests from
        // getPhotoByUserid are not in this list, so they keep running.
        if (mCallList != null && mCallList.size() > 0) {
            for (Call call : mCallList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        if (call != null) {
            call.cancel();
        }
        super.onStop();
    }

    /**
     * 获取基本信息
     */
    private void networkForBaseData() {
        //准备请求
        RequestBody body = new FormBody.Builder()
                .add("ID", lcid)
                .add("t", "T_B_BORROW_PEOPLE")
                .build();

        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_10)
                .post(body)
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);


        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // A call cancelled in onStop also arrives here. The early return keeps it from showing
            // a failure toast after the screen stops. A real failure ends the chain at this link,
            // so no attachments are requested.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                // OkHttp calls back on its own threads, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // The attachment request starts before this body is read. It therefore runs even
                // when the base data is empty, unparsable or marked unsuccessful, and whatever the
                // HTTP status code is.
                networkForDocument2();

                try {
                    // string() reads the whole body on this background thread and closes it.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // getdatajson also stores the result in the field. A null result, or
                        // success false, skips the block without any toast.
                        mPersonalBorrowDetailsBean = getdatajson(result);
                        if (mPersonalBorrowDetailsBean != null && mPersonalBorrowDetailsBean.isSuccess()) {
                            List<PersonalBorrowDetailsBean.PerSonalBorriwDetailsData> data = mPersonalBorrowDetailsBean.getData();
                            // A successful reply with no rows leaves the detail fields as they
                            // were.
                            if (data.size() == 0) {
                                return;
                            }

                            // Only the first record is shown. It is final so the Runnable below
                            // can capture it.
                            final PersonalBorrowDetailsBean.PerSonalBorriwDetailsData perSonalBorriwDetailsData = data.get(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //数据

                                    tv_personalborrowdetails_ks.setText(perSonalBorriwDetailsData.getDAPARTMENT()); //DAPARTMENT
                                    tv_personalborrowdetails_fzr.setText(perSonalBorriwDetailsData.getFZR()); //FZR
                                    tv_personalborrowdetails_sl.setText(perSonalBorriwDetailsData.getBORROW_NUM());  //BORROW_NUM
                                    tv_personalborrowdetails_starttime.setText(perSonalBorriwDetailsData.getSTARTDATE());  //STARTDATE
                                    tv_personalborrowdetails_endtime.setText(perSonalBorriwDetailsData.getENDDATE());  //ENDDATE
                                    tv_personalborrowdetails_sy.setText(perSonalBorriwDetailsData.getBORROW_CAUSE());  //BORROW_CAUSE
                                    tv_personalborrowdetails_remarks.setText(perSonalBorriwDetailsData.getBORROW_BASIC());  //BORROW_BASIC

                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from reading or parsing is only printed, and the screen shows
                    // nothing for it.
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);

    }


    /**
     * 进度
     */
    private void networkQuerySpSteps() {


        //准备请求
        RequestBody body = new FormBody.Builder()
                .add("k", "ytznbg_querySpSteps")
                .add("instid", lcid)
                .build();

        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_46)
                .post(body)
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // Same cancellation rule as in networkForBaseData. A failure here stops the whole
            // chain, so nothing after the steps is loaded.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // The department-list request starts before this body is parsed, so it does not
                // depend on the steps result.
                networkQuerydepartList();
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // A parse error gives null, and the method returns without a toast,
                        // leaving the timeline and sp_id unchanged.
                        mCurrencyDetailsProgressBean = getprogressjson(result);
                        if (mCurrencyDetailsProgressBean == null) {
                            return;
                        }
                        if (mCurrencyDetailsProgressBean.isSuccess()) {
                            final List<CurrencyDetailsItemBean> data = mCurrencyDetailsProgressBean.getData();
                            // The list swap is posted to the UI thread. The loop below keeps
                            // running on this OkHttp thread over the local data list, not the
                            // field.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and then adding gives a full replacement. A
                                    // successful reply with null data empties the timeline.
                                    if (!(mCurrencyDetailsItemBeans == null) && !(mCurrencyDetailsItemBeans.size() <= 0)) {
                                        mCurrencyDetailsItemBeans.clear();
                                    }
                                    if (data != null) {
                                        mCurrencyDetailsItemBeans.addAll(data);
                                    }
                                    mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                }
                            });
                            // This returns after the swap has been posted, so an empty step list
                            // still clears the timeline. It sends no photo requests and does not
                            // touch sp_id or next_id.
                            if (data == null || data.size() <= 0) {
                                return;
                            }

                            // 找到用户登录userid,
                            String userid = CacheManager.getInstance(PersonalBorrowDetailsActivity.this).getJsonData("userId");
                            // Each step is checked for a pending match and also gets a photo
                            // request that carries its index.
                            for (int i = 0; i < data.size(); i++) {
                                CurrencyDetailsItemBean bean = data.get(i);
                                // The current user's pending ("dsp") step supplies sp_id and
                                // next_id for the agree/refuse screens, and if several steps
                                // match, the last one wins. Example: steps [A, B, C] with the user
                                // pending on B give sp_id = B's ID and next_id = C's ID; pending
                                // on C gives next_id = "". A step with a null USER_ID does not
                                // match.
                                if (userid != null && userid.equals(bean.getUSER_ID())
                                        && bean.getSP_STATUS().equals("dsp")
                                        ) {
                                    //记录流程id
                                    sp_id = bean.getID();
                                    if (i == data.size() - 1) {
                                        //最后一个，nextid为空
                                        next_id = "";
                                    } else {
                                        int temp = i + 1;
                                        if (temp < data.size()) {
                                            next_id = data.get(temp).getID();
                                        }
                                    }
                                }

                                // Each step's photo is fetched with index i. With three steps,
                                // requests go out for positions 0, 1 and 2, and each bitmap lands
                                // on the row with the same index in mCurrencyDetailsItemBeans.
                                String userId = bean.getUSER_ID();
                                //请求头像
                                getPhotoByUserid(userId, i);
                            }

                        } else {
                            // A reply with success false shows the server's msg, with null turned
                            // into an empty toast text.
                            String msg = TextUtils.isEmpty(mCurrencyDetailsProgressBean.getMsg()) ? "" : mCurrencyDetailsProgressBean.getMsg();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        // An empty body gets a toast, but the next link was already started above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);

    }

    /**
     * 获取科室
     */
    private void networkQuerydepartList() {
        //准备请求
        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_44)
                .get()
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);


        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // A failure here stops the chain before the user-department query.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                // The user-department query starts before this body is parsed.
                networkQuerydepartCList();

                //通过JsonObject来获取datatable那几个值
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        //jsonobject解析
                        JsonParser parser = new JsonParser();
                        // The body must be a JSON object. Anything else fails the cast and falls
                        // into the catch below, which only prints.
                        JsonObject object = (JsonObject) parser.parse(result);//解析响应的字符串为json对象
                        // A reply without a "success" field also ends up in the catch, with no
                        // toast.
                        boolean success = object.get("success").getAsBoolean();

                        if (success) {
                            //如果一个success字段为true的话，就去解析data的值
                            JsonArray data = object.get("data").getAsJsonArray();//先获取数组，然后去解析数组内的数据，成功获取到的json数组形式的数据
                            // A successful reply with no rows is only logged.
                            if (data != null && data.size() > 0) {
                                Gson gson = new Gson();
                                // Each array element is mapped with Gson to QueryDepartListBean,
                                // and only its NAME is kept.
                                Iterator it = data.iterator();//将数据变为迭代器的形式
                                while (it.hasNext()) {
                                    //遍历主数组当中的小数组
                                    JsonElement e = (JsonElement) it.next();
                                    QueryDepartListBean queryDepartListBean = gson.fromJson(e, QueryDepartListBean.class);

                                    String name = queryDepartListBean.getNAME();
                                    // Empty or null names become "", so there is still one list
                                    // entry per row.
                                    if (TextUtils.isEmpty(name)) {
                                        name = "";
                                    }
                                    mDepartmentList.add(name);
                                }

                            } else {
                                Log.i("Tag", "onResponse: 请求成功，但是没有数据");
                            }
                        } else {
                            Log.i("Tag", "onResponse: 请求失败，但是没有数据");
                            // The toast text is the server's msg. A missing "msg" field throws
                            // into the catch instead.
                            String msg = TextUtils.isEmpty(object.get("msg").getAsString()) ? "" : object.get("msg").getAsString();
                            final String finalMsg = msg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, finalMsg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);

    }

    /**
     * 根据用户id查询部门
     */
    private void networkQuerydepartCList() {
        // The logged-in user's id comes from CacheManager under "userId".
        String userId = CacheManager.getInstance(this).getJsonData("userId");

        //准备请求
        StringBuffer sb = new StringBuffer();
        // The URL is plain concatenation. For userId "42" it is DOCUMENT_URL +
        // "search&k=querydepartCList&&userid=42", and the id is appended without escaping.
        sb.append(AppConfig.DOCUMENT_URL)
                .append("search")
                .append("&k=querydepartCList")
                .append("&&userid=")
                .append(userId);
        String tempUrl = sb.toString();

        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(tempUrl)
                .get()
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // A failure here stops the chain before the user-name query.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            // The user-name query starts first. This response is then only checked for success,
            // and its data is not used here.
            @Override
            public void onResponse(Call call, Response response) {
                // 请求用户名
                networkQueryUserName();

                //通过JsonObject来获取datatable那几个值
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        //jsonobject解析
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);//解析响应的字符串为json对象
                        boolean success = object.get("success").getAsBoolean();
                        // Only a reply with success false produces visible output, a toast of its
                        // msg.
                        if (!success) {
                            String msg = object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);

    }

    /**
     * 根据用户id获取名字
     */
    private void networkQueryUserName() {
        // The same cached "userId" as in networkQuerydepartCList is read again here.
        String userId = CacheManager.getInstance(this).getJsonData("userId");

        // With no cached user id, no request is sent. The chain stops here, so base data,
        // attachments and the borrow-people list are not loaded.
        if (TextUtils.isEmpty(userId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "获取userId失败");
                }
            });
        } else {

            //准备请求
            StringBuffer sb = new StringBuffer();
            // Built the same way as the department query. For userId "42" it gives DOCUMENT_URL +
            // "search&k=queryUserName&userid=42".
            sb.append(AppConfig.DOCUMENT_URL)
                    .append("search")
                    .append("&k=queryUserName")
                    .append("&userid=")
                    .append(userId);
            String tempUrl = sb.toString();

            //3、创建Request 请求
            final Request request = new Request.Builder()
                    .url(tempUrl)
                    .get()
                    .build();

            //4、创建一个Call对象,参数就是Request请求对象
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

            //5、请求加入调度,重写回调方法
            call.enqueue(new Callback() {

                // A failure here stops the chain before the base-data request.
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                        }
                    });
                }

                // The base-data request starts first. This reply is only checked for success, and
                // no name from it is used here.
                @Override
                public void onResponse(Call call, Response response) {
                    // 请求具体数据
                    networkForBaseData();

                    //通过JsonObject来获取datatable那几个值
                    try {
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            //jsonobject解析
                            JsonParser parser = new JsonParser();
                            JsonObject object = (JsonObject) parser.parse(result);//解析响应的字符串为json对象
                            boolean success = object.get("success").getAsBoolean();
                            if (!success) {
                                String msg = object.get("msg").getAsString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mCallList.add(call);

        }
    }



    /**
     * 请求附件
     */
    private void networkForDocument2() {

        // The attachments are looked up by bid = lcid under the fixed business type ywlx.
        RequestBody body = new FormBody.Builder()
                .add("bid", lcid)
                .add("ywlx", "znbgfile")
                .build();

        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_11)
                .post(body)
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // A failure here stops the chain before the borrow-people request, and it leaves the
            // current attachment list in place.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            // The borrow-people request starts before this body is read.
            @Override
            public void onResponse(Call call, Response response) {
                // 请求借阅人员列表
                networkQueryBorrowPeopleList();

                // The clear is posted before the refill below, from the same thread. The
                // main-thread queue therefore runs the clear first and the addAll second, so stale
                // rows are not mixed with new ones.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // notifyDataSetChanged runs only when rows were actually removed.
                        if (!(mCurrencyFileItemDatas == null) && !(mCurrencyFileItemDatas.size() <= 0)) {
                            mCurrencyFileItemDatas.clear();
                            mshowfileadapter.notifyDataSetChanged();
                        }
                    }
                });

                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // A parse error gives null and skips everything, with no toast and no
                        // change to files_container.
                        mCurrencyFilesBean = getFilejson(result);
                        if (mCurrencyFilesBean != null) {
                            List<CurrencyFilesBean.CurrencyFileItemData> data = mCurrencyFilesBean.getData();
                            if (mCurrencyFilesBean.isSuccess()) {
                                // A successful reply with rows fills the list and shows the
                                // container. A successful reply with none hides the container. A
                                // reply with success false changes neither.
                                if (data != null && data.size() > 0) {
                                    //主线程
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCurrencyFileItemDatas.addAll(data);
                                            files_container.setVisibility(View.VISIBLE);
                                            mshowfileadapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    //隐藏附件
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            files_container.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器无数据");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        mCallList.add(call);

    }

    /**
     * 请求借阅人员列表
     */
    private void networkQueryBorrowPeopleList() {

        // Asks for one page of the borrow-people list: start = 0, with AppConfig.limit rows.
        RequestBody body = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("limit", String.valueOf(AppConfig.limit))
                .build();

        //3、创建Request 请求
        final Request request = new Request.Builder()
                .url(AppConfig.DATATABLE_URL_45)
                .post(body)
                .build();

        //4、创建一个Call对象,参数就是Request请求对象
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);

        //5、请求加入调度,重写回调方法
        call.enqueue(new Callback() {

            // A failure only shows a toast; this is the last link, so there is nothing further to
            // stop.
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalBorrowDetailsActivity.this, getString(R.string.request_failed));
                    }
                });
            }

            // The last link of the chain: it starts no further request.
            @Override
            public void onResponse(Call call, Response response) {
                //通过JsonObject来获取datatable那几个值
                try {
                    // This link has no empty-body check. A body that is not a JSON object fails
                    // the cast and is only printed by the catch.
                    String result = response.body().string();
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(result);//解析响应的字符串为json对象
                    boolean success = object.get("success").getAsBoolean();
                    // Only success false leads to a visible toast. The rows of a successful reply
                    // are not used here.
                    if (!success) {
                        String msg = object.get("msg").getAsString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mCallList.add(call);

    }


    /**
     * Parses into mCurrencyDetailsProgressBean and returns that field. On a parse error the field
     * is set to null, so a bean parsed earlier is not returned again.
     */
    private CurrencyDetailsProgressBean getprogressjson(String progressjson) {
        Gson gson = new Gson();
        try {
            mCurrencyDetailsProgressBean = gson.fromJson(progressjson, CurrencyDetailsProgressBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrencyDetailsProgressBean = null;
        }
        return mCurrencyDetailsProgressBean;
    }

    /**
     * Same rule as getprogressjson: a parse error returns null.
     */
    private PersonalBorrowDetailsBean getdatajson(String json) {
        Gson gson = new Gson();
        try {
            mPersonalBorrowDetailsBean = gson.fromJson(json, PersonalBorrowDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mPersonalBorrowDetailsBean = null;
        }
        return mPersonalBorrowDetailsBean;
    }

    /**
     * Same rule as getprogressjson: a parse error returns null.
     */
    private CurrencyFilesBean getFilejson(String json) {
        Gson gson = new Gson();
        try {
            mCurrencyFilesBean = gson.fromJson(json, CurrencyFilesBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrencyFilesBean = null;
        }
        return mCurrencyFilesBean;
    }

    /**
     * 根据id获取头像
     *
     * @param userId
     */
    private void getPhotoByUserid(String userId, int position) {

        // The photo URL is PHOTOCONTROLLER_URL followed by the user id. String concatenation turns
        // a null id into the text "null".
        String url = AppConfig.PHOTOCONTROLLER_URL + userId;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // This call is not added to mCallList, so onStop does not cancel it, and its onFailure
        // does not check for cancellation.
        OkHttpUtils
                .getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                    // Every failed photo shows its own toast, so several failing steps give
                    // several toasts.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the header icon is reset to the default image only when the
                        // creator's photo (position -1) was requested.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalBorrowDetailsActivity.this, "服务器异常");
                                if (position == -1) {
                                    iv_personalborrow_headicon.setImageResource(R.drawable.morentouxiang);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // The body is streamed straight into the decoder rather than read into
                            // a string first. It is released by response.close in the finally
                            // block.
                            final InputStream inputStream = response.body().byteStream();
                            if (inputStream == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (position == -1) {
                                            iv_personalborrow_headicon.setImageResource(R.drawable.morentouxiang);
                                        }
                                    }
                                });

                            } else {
                                // decodeStream returns null when the bytes are not a decodable
                                // image; the header icon then gets the default image if this was
                                // the creator's photo.
                                final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                                if (decodeStream == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (position == -1) {
                                                iv_personalborrow_headicon.setImageResource(R.drawable.morentouxiang);
                                            }
                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Position -1 means the header icon. Any other value
                                            // means a timeline row index.
                                            if(position == -1) {
                                                iv_personalborrow_headicon.setImageBitmap(decodeStream);
                                            } else {
                                                // The size is read on the UI thread at delivery
                                                // time, because the list may have been replaced
                                                // since the request went out. For example, a photo
                                                // for position 2 that arrives after a two-step reply
                                                // has replaced a three-step one is dropped.
                                                int size = mCurrencyDetailsItemBeans.size();
                                                if (position >= 0 && position < size) {
                                                    CurrencyDetailsItemBean itemBean = mCurrencyDetailsItemBeans.get(position);
                                                    itemBean.setBitmap(decodeStream);
                                                }

                                                // The list is redrawn whenever a photo for a
                                                // current step arrives.
                                                if (position >= 0 && position < size) {
                                                    mCurrencyDetailsTimeLineAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Any exception while reading or decoding the creator's photo also
                            // puts the default image on the header icon.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        iv_personalborrow_headicon.setImageResource(R.drawable.morentouxiang);
                                    }
                                }
                            });
                        } finally {
                            // Runs on every path through the try block, including exceptions, so
                            // the response and its stream are released.
                            response.close();
                        }
                    }
                });


    }
}
