/*
 * Shows the signed-in user's profile page: the name from CacheManager, an avatar fetched by user
 * id, and the Glide image cache size, with rows that open personal info, clear that cache, or
 * leave the office system. initView binds the views, wires the clicks and starts the avatar
 * request. onResume refreshes the cache size and shows the held bitmap, or shows the default
 * avatar and starts a new request when none is held. The avatar is decoded on the OkHttp thread
 * into the bitmap field; the main thread then displays it, and onDestroy recycles it.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.PersonalInfoActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.GlideCacheUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.widget.statusbar.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_myfragment_personalinfo,
            rl_myfragment_swicthsystem, rl_myfragment_clearcache;
    private CircleImageView iv_myfragment_headicon;
    /**
     * Decoded avatar, written by the OkHttp callback thread and shown or recycled on the main
     * thread; null means no usable image yet.
     */
    private Bitmap bitmap;
    private TextView tv_myfragment_filesize;
    @Override
    protected void initView() {
        String username = CacheManager.getInstance(getActivity()).getJsonData("realName");
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(),R.color.apptitle_bg));
        rl_myfragment_personalinfo = mRootView.findViewById(R.id.rl_myfragment_personalinfo);
        rl_myfragment_swicthsystem = mRootView.findViewById(R.id.rl_myfragment_swicthsystem);
        rl_myfragment_clearcache = mRootView.findViewById(R.id.rl_myfragment_clearcache);
        iv_myfragment_headicon = mRootView.findViewById(R.id.iv_myfragment_headicon);
        TextView tv_myfragment_name = mRootView.findViewById(R.id.tv_myfragment_name);
        tv_myfragment_filesize = mRootView.findViewById(R.id.tv_myfragment_filesize);
        tv_myfragment_name.setText(username);
        initEvent();
        getPhotoByUserid();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception in this block blanks the size text and skips the avatar update below.
            tv_myfragment_filesize.setText(GlideCacheUtil.getInstance().getCacheSize(getActivity()));
            if (bitmap != null) {
                iv_myfragment_headicon.setImageBitmap(bitmap);
            } else {
                iv_myfragment_headicon.setImageResource(R.drawable.morentouxiang);
                getPhotoByUserid();
            }
        } catch (Exception e) {
            tv_myfragment_filesize.setText("");
            e.printStackTrace();
        }
    }

    private void initEvent() {
        rl_myfragment_personalinfo.setOnClickListener(this);
        rl_myfragment_swicthsystem.setOnClickListener(this);
        rl_myfragment_clearcache.setOnClickListener(this);
        iv_myfragment_headicon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_my;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myfragment_personalinfo:
                Intent personalInfointent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(personalInfointent);
                break;
            case R.id.rl_myfragment_clearcache:
                // Clears first, then reads the size again, so the label shows the result of the
                // clear.
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                tv_myfragment_filesize.setText(GlideCacheUtil.getInstance().getCacheSize(getActivity()));
                break;
            case R.id.rl_myfragment_swicthsystem:
                // Leaving the office system blanks both stored ids and clears isOfficeSystem
                // before closing the host activity.
                CacheManager.getInstance(getActivity()).putJsonData("oaUserid", "");
                CacheManager.getInstance(getActivity()).putJsonData("referUserid", "");
                CacheManager.getInstance(getActivity()).putBoolean("isOfficeSystem",false);
                getActivity().finish();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Recycled only if decoded and not yet recycled; after this the bitmap must not be shown
        // again.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        super.onDestroy();
    }


    private void getPhotoByUserid() {
        // GET request to the photo controller with the cached userId appended to the URL; the
        // reply body is decoded as image bytes.
        String url =  AppConfig.PHOTOCONTROLLER_URL + CacheManager.getInstance(getActivity()).getJsonData("userId");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may be detached when the reply arrives, so the activity is fetched
                // once and checked before posting.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity,"服务器异常");
                        iv_myfragment_headicon.setImageResource(R.drawable.morentouxiang);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream inputStream = response.body().byteStream();
                    if (inputStream == null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_myfragment_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    } else {
                        // Decodes on the callback thread; decodeStream returns null for data that
                        // is not an image, and the UI block then shows the default avatar.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap == null) {
                                    iv_myfragment_headicon.setImageResource(R.drawable.morentouxiang);
                                } else {
                                    iv_myfragment_headicon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any failure while reading or posting falls back to the default avatar, if
                    // the fragment is still attached.
                    e.printStackTrace();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_myfragment_headicon.setImageResource(R.drawable.morentouxiang);
                            }
                        });
                    }
                } finally {
                    // Closes the body on every path, which releases the connection.
                    response.body().close();
                }
            }
        });
    }
}
