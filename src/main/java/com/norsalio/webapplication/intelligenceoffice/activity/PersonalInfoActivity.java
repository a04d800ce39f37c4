/*
 * Shows the signed-in user's profile fields and avatar, both fetched for the userId held in
 * CacheManager. onCreate injects the views, wires the clicks and then starts two independent
 * asynchronous requests. The first is a form POST whose JSON is parsed into PersonalInfoBean and
 * copied into the text views. The second is a GET whose body is decoded as an image for the
 * circular avatar. Each OkHttp callback runs off the main thread and posts its view changes with
 * runOnUiThread, and every avatar failure path ends with the default drawable.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.PersonalInfoBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.intelligenceoffice.view.PhotoDialog;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_personalinfo)
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.rl_personalinfo_finish)
    private RelativeLayout rl_personalinfo_finish;

    @ViewInject(R.id.tv_personinfo_sex)
    private TextView tv_personinfo_sex;
    @ViewInject(R.id.tv_personinfo_bidthday)
    private TextView tv_personinfo_bidthday;
    @ViewInject(R.id.tv_personinfo_phone)
    private TextView tv_personinfo_phone;

    @ViewInject(R.id.tv_personinfo_detpatment)
    private TextView tv_personinfo_detpatment;
    /**
     * Written by getjson on the OkHttp thread and read later inside the UI-thread runnables, so
     * they see whatever response was parsed last.
     */
    private PersonalInfoBean mPersonalInfoBean;
    ///头像
    @ViewInject(R.id.iv_personinfo_headicon)
    private CircleImageView iv_personinfo_headicon;
    private PhotoDialog photoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because initEvent dereferences the annotated view fields.
        x.view().inject(this);
        initEvent();
        initData();
    }

    private void initData() {
        // The profile request and the avatar request start back to back and can finish in either
        // order, since each one updates different views.
        networkForPersonData();
        Intent intent = getIntent();
        if (intent!=null){
            // photoId is -1 when the extra is absent. Both branches fetch the avatar for the same
            // cached userId, so its value does not change the request.
            long photoId = getIntent().getLongExtra("photoId",-1);
            if(photoId != -1){
                String userId = CacheManager.getInstance(this).getJsonData("userId");
                getPhotoByUserid(userId);
            }else{
                String userId = CacheManager.getInstance(this).getJsonData("userId");
                getPhotoByUserid(userId);
            }
        }
    }

    private void initEvent() {
        rl_personalinfo_finish.setOnClickListener(this);
        iv_personinfo_headicon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back control has a case here; it closes the screen.
            case R.id.rl_personalinfo_finish:
                finish();
                break;
        }
    }


    /**
     * 获取人员信息
     */
    private void networkForPersonData() {
        // The user id is read from the cache when the request is built and sent as userid
        // alongside the getUserInfo field.
        RequestBody requestBody = new FormBody.Builder()
                .add("getUserInfo", "")
                .add("userid", CacheManager.getInstance(this).getJsonData("userId"))
                .build();
        Request request = new Request.Builder().url(AppConfig.USERXXCONTROLLER_URL).post(requestBody).build();
        okhttp3.Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalInfoActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    // string() reads the whole body once; an empty result gets its own toast
                    // instead of being parsed.
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        // The result is stored in the field, and the runnables below read it from
                        // there rather than from a local copy.
                        mPersonalInfoBean = getjson(string);
                        if (mPersonalInfoBean != null) {
                            if (mPersonalInfoBean.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A successful response with no data object shows a toast
                                        // instead of filling the fields.
                                        if (mPersonalInfoBean.getData()!=null) {
                                            tv_personinfo_sex.setText(mPersonalInfoBean.getData().getDY_XB());
                                            tv_personinfo_bidthday.setText(mPersonalInfoBean.getData().getDY_CSRQ());
                                            tv_personinfo_detpatment.setText(mPersonalInfoBean.getData().getSSBM());
                                            tv_personinfo_phone.setText(mPersonalInfoBean.getData().getDY_LXFS());
                                        }else{
                                            ToastUtil.showToast(PersonalInfoActivity.this,"没有数据");
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String temp ;
                                        // Falls back to a fixed message when msg is null or empty.
                                        if (TextUtils.isEmpty(mPersonalInfoBean.getMsg())){
                                            temp="数据请求失败";
                                        }else{
                                            temp = mPersonalInfoBean.getMsg();
                                        }
                                        ToastUtil.showToast(PersonalInfoActivity.this,temp);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PersonalInfoActivity.this, "数据解析失败");
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalInfoActivity.this, "服务器无数据");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions here, for example from reading the body, are only printed, and no
                    // toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the parsed bean, also stored in mPersonalInfoBean, or null when Gson throws, so
     * onResponse can branch on null.
     */
    private PersonalInfoBean getjson(String json) {
        Gson gson = new Gson();
        try {
            mPersonalInfoBean = gson.fromJson(json, PersonalInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mPersonalInfoBean = null;
        }

        return mPersonalInfoBean;
    }

    private void getPhotoByUserid(String userId){
        // The id is appended directly to PHOTOCONTROLLER_URL; no separator or encoding is added
        // here.
        String url = AppConfig.PHOTOCONTROLLER_URL+userId;
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalInfoActivity.this,"服务器异常");
                        // A network failure also resets the avatar, so the view shows the default
                        // image instead of staying blank.
                        iv_personinfo_headicon.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    InputStream inputStream = response.body().byteStream();
                    // A null stream falls back to the default image. The early return still runs
                    // the finally block, which closes the body.
                    if (inputStream==null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_personinfo_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                        return;
                    }
                    // decodeStream returns null for bytes it cannot decode, and that takes the
                    // default-image branch. The bitmap is final so the runnable can capture it.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap==null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_personinfo_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_personinfo_headicon.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while reading or decoding is printed and also falls back to
                    // the default image.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_personinfo_headicon.setImageResource(R.drawable.morentouxiang);
                        }
                    });
                } finally {
                    // The finally block closes the body on every path, including the early return
                    // and the exception branch, which releases the response's connection.
                    response.body().close();
                }
            }
        });
    }
}
