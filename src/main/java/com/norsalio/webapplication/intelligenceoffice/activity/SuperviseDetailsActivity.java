/*
 * Shows one supervision record and its approval timeline. onCreate reads the job id and the ID
 * extra from the starting intent, and getData2 posts the job id to the data-table endpoint and
 * takes the first returned row as a SuperviseDetailsBean. That row fills the header text views and
 * starts two more requests: getSourceValue turns the source code into a type name, and
 * getPhotoByUserid loads the creator's avatar. The row also goes to dealBean, which appends one
 * timeline entry per filled stage to mList, the list the CurrencyDetailsTimeLineAdapter2 reads.
 * OkHttp delivers every response on a background thread, so each view change is posted through
 * runOnUiThread.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.norsalio.webapplication.intelligenceoffice.adapter.CurrencyDetailsTimeLineAdapter2;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.SourceBean;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseDetailsBean2;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 督办明细的活动
 */
@ContentView(R.layout.officeactivity_supervisedetails)
public class SuperviseDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Timeline entries, filled only by dealBean. The adapter is given this same list object, so
     * appending here and then calling notifyDataSetChanged is what refreshes the list view.
     */
    private LinkedList<SuperviseDetailsBean2> mList = new LinkedList<>();
    /**
     * Created at the end of onCreate. It is not null by the time dealBean runs, because dealBean's
     * runnable is posted from a background thread and only runs after onCreate has returned.
     */
    private CurrencyDetailsTimeLineAdapter2 mAdapter;
    /**
     * The ID extra from the starting intent, forwarded unchanged as the ID extra to
     * ApprovalOpinionActivity. It stays null when the extra is missing.
     */
    private String lcid;
    @ViewInject(R.id.rl_receiptdetails_finish)
    private RelativeLayout rl_receiptdetails_finish;
    @ViewInject(R.id.mylv_supervisedetails_list)
    private MyListView mylv_businesstripdetails_list;
    @ViewInject(R.id.tv_supervisedetals_agree)
    private TextView tv_supervisedetals_agree;
    @ViewInject(R.id.tv_supervisedetals_refuse)
    private TextView tv_supervisedetals_refuse;
    /**
     * Pass icon. initView hides it, and dealBean shows it only when the last stage carries a Y.
     */
    @ViewInject(R.id.iv_receiptdetails_shenpitongguo)
    private ImageView iv_receiptdetails_shenpitongguo;

    /**
     * Creator avatar. getPhotoByUserid fills it, or sets the default drawable on any failure.
     */
    @ViewInject(R.id.iv_supervisedetails_photo)
    private ImageView iv_supervisedetails_photo;

    @ViewInject(R.id.supervisedetail_name)
    private TextView supervisedetail_name;

    @ViewInject(R.id.supervisedetail_source)
    private TextView supervisedetail_source;
    @ViewInject(R.id.supervisedetail_content)
    private TextView supervisedetail_content;
    @ViewInject(R.id.supervisedetail_deadline)
    private TextView supervisedetail_deadline;
    @ViewInject(R.id.supervisedetail_startuser)
    private TextView supervisedetail_startuser;
    @ViewInject(R.id.supervisedetail_username)
    private TextView supervisedetail_username;
    @ViewInject(R.id.supervisedetail_state)
    private TextView supervisedetail_state;

    /**
     * Wraps the agree and refuse buttons and is shown only when the intent's mType is 1.
     */
    @ViewInject(R.id.tv_supervisedetals_agree_container)
    private LinearLayout tv_supervisedetals_agree_container;


    /**
     * Order matters: views must be injected before initView and initEvent touch them. The adapter
     * is attached after getData2 starts, which works because the network result is applied later
     * on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initView();
        initEvent();
        Intent intent = getIntent();
        if (intent != null){
            String jobid = intent.getStringExtra("SUPERVISE_JOBID");
            // Starts the asynchronous load, so the header and timeline stay blank until the
            // response arrives.
            getData2(jobid);

            lcid = intent.getStringExtra("ID");
            // A missing mType defaults to 2, which hides the approve and refuse buttons.
            int type = intent.getIntExtra("mType", 2);
            if (type == 1){
                tv_supervisedetals_agree_container.setVisibility(View.VISIBLE);
            }else {
                tv_supervisedetals_agree_container.setVisibility(View.GONE);
            }
        }

        // Keeps the embedded list from taking focus away from the surrounding layout.
        mylv_businesstripdetails_list.setFocusable(false);
        mAdapter = new CurrencyDetailsTimeLineAdapter2(this, mList);
        mylv_businesstripdetails_list.setAdapter(mAdapter);
    }

    /**
     * Loads the record for one job: it posts t=B_BG_SUPERVISE with the job id and an empty exactly
     * field, then uses only the first row of data. A transport failure shows a server-error toast.
     * Any exception while reading or parsing, such as a missing success key or non-JSON text, is
     * only printed.
     */
    private void getData2(String jobid) {
        RequestBody body = new FormBody.Builder()
                .add("exactly", "")
                .add("t", "B_BG_SUPERVISE")
                .add("jobid",jobid)
                .build();
        final Request request = new Request.Builder().url(AppConfig.DATATABLE_URL).post(body).build();
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SuperviseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    if(!TextUtils.isEmpty(result)){
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        // The response is expected to carry a boolean success flag; when it is
                        // false, the message under msg is shown instead.
                        final boolean success = object.get("success").getAsBoolean();
                        if (success){
                            JsonArray jsonArray = object.get("data").getAsJsonArray();

                            // An empty data array leaves the screen unchanged, with no message.
                            if (jsonArray != null && jsonArray.size() > 0){
                                JsonElement element = jsonArray.get(0);
                                final SuperviseDetailsBean bean  = new Gson().fromJson(element , SuperviseDetailsBean.class);
                                if(bean != null){
                                    String createuserid = bean.getCREATEUSERID();
                                    // The avatar request is fired from this background thread, and
                                    // -1 tells its callback to fill the header photo.
                                    if (!TextUtils.isEmpty(createuserid)){
                                        getPhotoByUserid(createuserid,-1);
                                    }

                                    // 处理bean: 时间线的列表在主线程改
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealBean(bean);
                                        }
                                    });


                                    // Concatenating with an empty string turns a null field into
                                    // the text "null" instead of null. Each value is final so the
                                    // runnable below can capture it.
                                    final String superviseName =  "" +bean.getSUPERVISENAME();
                                    final String source =  "" +bean.getSOURCE();
                                    final String content =  "" +bean.getCONTENT();
                                    final String limitEndtime =  "" +bean.getLIMITENDTIME();
                                    final String createUsername =  "" +bean.getCREATEUSERNAME();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String temp = limitEndtime;
                                            // Trims a timestamp to its date part with slashes. For
                                            // example, "YYYY-MM-DD hh:mm:ss" becomes "YYYY/MM/DD".
                                            // A value of 10 characters or fewer is shown as is,
                                            // dashes included.
                                            if(limitEndtime.length() > 10){
                                                temp = limitEndtime.substring(0,10).replace("-","/");
                                            }
                                            supervisedetail_name.setText(superviseName);
                                            // Only an empty source skips the lookup. A null SOURCE
                                            // arrives here as "null" and is still sent to
                                            // getSourceValue.
                                            if (!TextUtils.isEmpty(source)){
                                                getSourceValue(source);
                                            }else {
                                                Log.i("Tag", "run: source是null");
                                            }
                                            supervisedetail_content.setText(content);
                                            supervisedetail_deadline.setText(temp);
                                            supervisedetail_startuser.setText(createUsername);
                                            // The start-user and user-name views both show the
                                            // creator's name, and the state view is hidden.
                                            supervisedetail_username.setText(createUsername);
                                            supervisedetail_state.setVisibility(View.GONE);
                                        }
                                    });





                                }

                            }
                        }else {
                            // Reads msg only on failure. A missing msg key throws, and the catch
                            // below swallows it.
                            final String msg = object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SuperviseDetailsActivity.this, ""+ msg);
                                }
                            });
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves a source code to a display name by posting t=t_s_type with the code as typecode.
     * The first row's TYPENAME is shown in the source view. It runs from the main thread, but its
     * callback, like getData2's, arrives on a background thread.
     */
    private void getSourceValue(final String source) {
        RequestBody body = new FormBody.Builder()
                .add("exactly", "")
                .add("t", "t_s_type")
                .add("typecode",source)
                .build();
        final Request request = new Request.Builder().url(AppConfig.DATATABLE_URL).post(body).build();
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SuperviseDetailsActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    if(!TextUtils.isEmpty(result)){
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(result);
                        final boolean success = object.get("success").getAsBoolean();
                        if (success){
                            JsonArray jsonArray = object.get("data").getAsJsonArray();

                            if (jsonArray != null && jsonArray.size() > 0){
                                JsonElement element = jsonArray.get(0);
                                final SourceBean bean  = new Gson().fromJson(element , SourceBean.class);
                                // Prefixing with an empty string again means a missing TYPENAME
                                // displays as "null".
                                final String TYPENAME =  "" +bean.getTYPENAME();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        supervisedetail_source.setText(TYPENAME);
                                    }
                                });
                            }
                        }else {
                            final String msg = object.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SuperviseDetailsActivity.this, ""+ msg);
                                }
                            });
                        }
                    }else {
                        // An empty body is only logged, so the source view keeps its previous
                        // text.
                        Log.i("Tag", " 返回的数据有问题\n");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * 处理bean：每个已填写的环节加入时间线，最后一个环节通过时显示通过图标
    * */
    private void dealBean(SuperviseDetailsBean bean) {
        // Set only by the last stage, BGSCDJXH. A Y on an earlier stage does not change it.
        boolean isOk = false;

        // 创建人
        if(!TextUtils.isEmpty(bean.getCREATEUSERNAME())){
            // The creator is always the first entry: it has an empty pass flag and shows the
            // supervise name as its opinion text.
            SuperviseDetailsBean2 itemBean = new SuperviseDetailsBean2();
            itemBean.setUserId(bean.getCREATEUSERID());
            itemBean.setPeople(bean.getCREATEUSERNAME());
            itemBean.setTime(bean.getCREATETIME());
            itemBean.setSftg("");
            itemBean.setYj(bean.getSUPERVISENAME());
            mList.addLast(itemBean);
        }
        // The remaining stages are appended in a fixed order: FGLDVIEW, BGSZBR, KSBL, FGLDQP,
        // FHBLKS, BGSCDJXH. A stage is added only when its _PEOPLE value is non-empty. For
        // example, a record with a creator and only the first two stages filled yields three
        // entries.
        if(!TextUtils.isEmpty(bean.getFGLDVIEW_PEOPLE())){
            SuperviseDetailsBean2 itemBean2 = new SuperviseDetailsBean2();
            String fgldviewSftg  =  bean.getFGLDVIEW_SFTG();
            // The _PEOPLE value serves as both the user id and the displayed name for every stage
            // entry.
            itemBean2.setUserId(bean.getFGLDVIEW_PEOPLE());
            itemBean2.setPeople(bean.getFGLDVIEW_PEOPLE());
            itemBean2.setTime(bean.getFGLDVIEW_TIME());
            itemBean2.setSftg(fgldviewSftg);
            itemBean2.setYj(bean.getFGLDVIEW_YJ());
            mList.addLast(itemBean2);
            if(!TextUtils.isEmpty(fgldviewSftg) && fgldviewSftg.toUpperCase().equals("Y")){
            }
        }

        if(!TextUtils.isEmpty(bean.getBGSZBR_PEOPLE())){
            SuperviseDetailsBean2 itemBean3 = new SuperviseDetailsBean2();
            String bgszbrSftg  =  bean.getBGSZBR_SFTG();
            itemBean3.setUserId(bean.getBGSZBR_PEOPLE());
            itemBean3.setPeople(bean.getBGSZBR_PEOPLE());
            itemBean3.setTime(bean.getBGSZBR_TIME());
            itemBean3.setSftg(bgszbrSftg);
            itemBean3.setYj(bean.getBGSZBR_YJ());
            mList.addLast(itemBean3);
            if(!TextUtils.isEmpty(bgszbrSftg) && bgszbrSftg.toUpperCase().equals("Y")){
            }
        }

        if(!TextUtils.isEmpty(bean.getKSBL_PEOPLE())){
            SuperviseDetailsBean2 itemBean4 = new SuperviseDetailsBean2();
            String kSBLSftg  =  bean.getKSBL_SFTG();
            itemBean4.setUserId(bean.getKSBL_PEOPLE());
            itemBean4.setPeople(bean.getKSBL_PEOPLE());
            itemBean4.setTime(bean.getKSBL_TIME());
            itemBean4.setSftg(kSBLSftg);
            itemBean4.setYj(bean.getKSBL_YJ());
            mList.addLast(itemBean4);
            if(!TextUtils.isEmpty(kSBLSftg) && kSBLSftg.toUpperCase().equals("Y")){
            }
        }

        if(!TextUtils.isEmpty(bean.getFGLDQP_PEOPLE())){
            SuperviseDetailsBean2 itemBean5 = new SuperviseDetailsBean2();
            String fGLDQPSftg  =  bean.getFGLDQP_SFTG();
            itemBean5.setUserId(bean.getFGLDQP_PEOPLE());
            itemBean5.setPeople(bean.getFGLDQP_PEOPLE());
            itemBean5.setTime(bean.getFGLDQP_TIME());
            itemBean5.setSftg(fGLDQPSftg);
            itemBean5.setYj(bean.getFGLDQP_YJ());
            mList.addLast(itemBean5);
            if(!TextUtils.isEmpty(fGLDQPSftg) && fGLDQPSftg.toUpperCase().equals("Y")){
            }
        }

        if(!TextUtils.isEmpty(bean.getFHBLKS_PEOPLE())){
            SuperviseDetailsBean2 itemBean6 = new SuperviseDetailsBean2();
            String fHBLKSSftg  =  bean.getFHBLKS_SFTG();
            itemBean6.setUserId(bean.getFHBLKS_PEOPLE());
            itemBean6.setPeople(bean.getFHBLKS_PEOPLE());
            itemBean6.setTime(bean.getFHBLKS_TIME());
            itemBean6.setSftg(fHBLKSSftg);
            itemBean6.setYj(bean.getFHBLKS_YJ());
            mList.addLast(itemBean6);
            if(!TextUtils.isEmpty(fHBLKSSftg) && fHBLKSSftg.toUpperCase().equals("Y")){
            }
        }

        if(!TextUtils.isEmpty(bean.getBGSCDJXH_PEOPLE())){
            SuperviseDetailsBean2 itemBean7 = new SuperviseDetailsBean2();
            String bGSCDJXHSftg  =  bean.getBGSCDJXH_SFTG();
            itemBean7.setUserId(bean.getBGSCDJXH_PEOPLE());
            itemBean7.setPeople(bean.getBGSCDJXH_PEOPLE());
            itemBean7.setTime(bean.getBGSCDJXH_TIME());
            itemBean7.setSftg(bGSCDJXHSftg);
            itemBean7.setYj(bean.getBGSCDJXH_YJ());
            mList.addLast(itemBean7);
            // 最后一个环节通过才显示通过图标
            if(!TextUtils.isEmpty(bGSCDJXHSftg) && bGSCDJXHSftg.toUpperCase().equals("Y")){
                // The comparison upper-cases the flag first, so both "y" and "Y" count as passed.
                isOk = true ;
            }
        }
        // With no entries, no refresh happens and the pass icon stays hidden from initView.
        // Because dealBean already runs on the main thread, this runnable runs immediately.
        if(mList.size() > 0){
            final boolean tempBool = isOk;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    if (tempBool){
                        iv_receiptdetails_shenpitongguo.setVisibility(View.VISIBLE);
                    }else {
                        iv_receiptdetails_shenpitongguo.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The activity is itself the listener; onClick tells the three views apart by id.
     */
    private void initEvent() {
        rl_receiptdetails_finish.setOnClickListener(this);
        tv_supervisedetals_agree.setOnClickListener(this);
        tv_supervisedetals_refuse.setOnClickListener(this);
    }

    /**
     * Hidden by default, so a record whose last stage has not passed never shows the icon.
     */
    private void initView() {
        iv_receiptdetails_shenpitongguo.setVisibility(View.INVISIBLE);
    }

    /**
     * Agree and refuse differ only in the Status extra, tg or btg. Both pass the same fixed Page
     * value and the lcid read in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_receiptdetails_finish://关闭按钮
                finish();
                break;

            case R.id.tv_supervisedetals_agree://同意
                Intent agreeIntent = new Intent(this, ApprovalOpinionActivity.class);
                agreeIntent.putExtra("ID",lcid);
                agreeIntent.putExtra("Page", "SealApplyDetailsActivity");//用于入口
                agreeIntent.putExtra("Status", "tg");//传递同意或者不同意参数
                startActivity(agreeIntent);
                break;

            case R.id.tv_supervisedetals_refuse://拒绝
                Intent refuseIntent = new Intent(this, ApprovalOpinionActivity.class);
                refuseIntent.putExtra("ID",lcid);
                refuseIntent.putExtra("Page", "SealApplyDetailsActivity");//用于入口
                refuseIntent.putExtra("Status", "btg");//传递同意或者不同意参数
                startActivity(refuseIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Loads an avatar by appending the user id to the photo endpoint and decoding the body as a
     * bitmap. A network failure, an empty stream, a body that will not decode or any exception all
     * set the default drawable instead. A decoded bitmap is applied only when position is -1,
     * which is the value getData2 passes.
     */
    private void getPhotoByUserid(String createuserid,final int position) {
        final String url = AppConfig.PHOTOCONTROLLER_URL + createuserid;
        final Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SuperviseDetailsActivity.this, "服务器异常");
                        iv_supervisedetails_photo.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // The stream is read directly from the response body, so the body must stay
                    // open until decoding finishes; the finally block closes it afterwards.
                    InputStream is = response.body().byteStream();
                    if(is != null){
                        final Bitmap bitmap  = BitmapFactory.decodeStream(is);
                        if(bitmap != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For any other position, a successfully decoded bitmap is
                                    // dropped, and the view keeps whatever it showed before.
                                    if (position == -1){
                                        iv_supervisedetails_photo.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_supervisedetails_photo.setImageResource(R.drawable.morentouxiang);
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_supervisedetails_photo.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Exceptions here include decoding errors. They still fall back to the default
                    // avatar so the photo view is never left without an image.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_supervisedetails_photo.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {
                    // Runs on every path after the try block, releasing the connection whether or
                    // not decoding succeeded.
                    response.body().close();
                }
            }
        });
    }

}
