/*
 * Hosts a tabbed pager of work-dynamics lists and an archive toggle button for the item currently
 * selected in a list. On creation it reads the current user's role codes from a local SQLite
 * table. Users holding any of three codes get two tabs with the tab strip shown, and all others
 * get a single record tab with the strip hidden. Fragments report a selection through a local
 * "ITEM_ID" broadcast, which fills the shared id and ZT fields and relabels the button. Clicking
 * the button posts the id to a server endpoint; on success ZT flips between "wgd" and "ygd", and
 * two update broadcasts go out so the lists can refresh.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.fragment.CurrentWeekWorkDynamicsFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.WorkDynamicsRecordFragment;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;
import com.norsalio.webapplication.utils.SystemUtil;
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

/**
 * 工作动态编辑页面
 */

@ContentView(R.layout.officeactivity_workdynamics)
public class WorkDynamicsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Injected by xUtils in onCreate; clicking this area finishes the activity.
     */
    @ViewInject(R.id.rl_workdynamics_finish)
    private RelativeLayout rl_workdynamics_finish;
    /**
     * Archive toggle button. Its label follows ZT, and it is visible only while page 0 is the
     * primary page.
     */
    @ViewInject(R.id.tv_workdynamics_gd)
    private TextView tv_workdynamics_gd;
    /**
     * Set in initView from the user's roles. The adapter maps each title to a fragment, and the
     * number of titles is the page count.
     */
    private String[] titles;
    /**
     * Status code of the selected item. It is set from the ITEM_ZT extra and flipped after a
     * successful request, and it becomes null when a broadcast carries no such extra.
     */
    private String ZT = "";

    /**
     * Id of the item selected in a fragment. It stays empty until an ITEM_ID broadcast arrives,
     * and while it is empty no archive request is sent.
     */
    private String id = "";
    //接受更新广播
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Kept as a field so onDestroy can unregister the same instance.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses both injected views; without it those
        // fields are null.
        x.view().inject(this);
        initView();

    }

    private void initView() {
//        获取当前用户的roleCode以此来判断当前用户是否具有审核权限，
//        具有审核权限 titles = {"本周工作动态", "工作动态记录"};
//        不具有审核权限 titles = {"工作动态记录"};

        PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.psts_workdynamics_pager_tabs);
        // The cached userId is the key for the roles lookup below.
        String userId = CacheManager.getInstance(this).getJsonData("userId");
        List<String> rolesArrayList = new ArrayList<>();
        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(this, "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> list = roleSQLiteDatabase.queryWithUserId(userId);
        // A null or empty query result leaves the role list empty, which leads to the single-tab
        // branch.
        if (list != null && list.size() > 0) {
            for (Roles roles : list) {
                rolesArrayList.add(roles.getRoleCode());
            }
        }
        // Holding any one of these three role codes is enough to get the extra current-week tab.
        if (rolesArrayList.contains("bgsfkz") || rolesArrayList.contains("bgsksz") || rolesArrayList.contains("ksz")) {
            titles = new String[]{"本周工作动态", "工作动态记录"};
            mMainFoudnTabsPSTS.setVisibility(View.VISIBLE);
        } else {
            titles = new String[]{"工作动态记录"};
            mMainFoudnTabsPSTS.setVisibility(View.GONE);
        }
        // The database is closed once the role codes have been copied into the list.
        roleSQLiteDatabase.close();

        ViewPager mMainFoundVP = (ViewPager) this.findViewById(R.id.vp_workdynamics_pager);
        PlatformAdapter mMainFoundAdapter = new PlatformAdapter(getSupportFragmentManager(), titles);
        mMainFoundVP.setAdapter(mMainFoundAdapter);
        // Converts 4dp to pixels for the current display density, so a density of 2.0 gives 8px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);
        // The strip is bound to the pager even when it is hidden.
        mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);

        rl_workdynamics_finish.setOnClickListener(this);
        tv_workdynamics_gd.setOnClickListener(this);

        //注册广播，接收选中条目的ID和归档状态
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ITEM_ID");
        // Only local broadcasts with the action ITEM_ID reach the receiver, which stays registered
        // until onDestroy.
        localBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Receives selections from the fragments. id and ZT are overwritten on every matching
     * broadcast, even when an extra is missing. The label changes only for a non-empty status
     * equal to "wgd" or "ygd"; any other status leaves the previous label in place.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "ITEM_ID".equals(intent.getAction())) {
                id = intent.getStringExtra("ITEM_ID");
                ZT = intent.getStringExtra("ITEM_ZT");
                if (!TextUtils.isEmpty(ZT)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ZT.equals("wgd")) {
                                tv_workdynamics_gd.setText("归档");
                            } else if (ZT.equals("ygd")) {
                                tv_workdynamics_gd.setText("撤销归档");
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_workdynamics_finish:
                finish();
                break;
            case R.id.tv_workdynamics_gd:
                // An id must already have arrived through ITEM_ID. Otherwise the user sees a toast
                // and nothing is sent.
                if (!TextUtils.isEmpty(id)) {
                    editState(id);
                } else {
                    ToastUtil.showToast(this, "操作不成功,ID获取失败");
                    Log.i("Tag", "onClick: 操作不成功,ID获取失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The label is set through runOnUiThread, so callers may invoke this from a background thread.
     */
    public void setStatus(final String status) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_workdynamics_gd.setText(status);
            }
        });
    }

    /**
     * Called from setPrimaryItem so that the button shows only on the first page.
     */
    public void showButton(boolean isShow){
        tv_workdynamics_gd.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * Pages are built from the title array, so when there is one title only the record list
     * appears.
     */
    class PlatformAdapter extends FragmentPagerAdapter {
        private String[] titles;

        PlatformAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        /**
         * Runs each time the pager settles on a page. Any page other than 0 hides the button and
         * the soft keyboard, and page 0 shows the button. In the single-tab case page 0 is the
         * record list, so the button shows there too.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position != 0) {
                showButton(false);
                SystemUtil.hideSoftInput(WorkDynamicsActivity.this);
            }else {
                showButton(true);
                // getItem builds a new fragment instead of returning the one shown in the pager,
                // so the logged values come from that fresh instance.
                Fragment firstItem = getItem(0);
                if (firstItem instanceof CurrentWeekWorkDynamicsFragment) {
                    Log.i("Tag", "setPrimaryItem: \n((CurrentWeekWorkDynamicsFragment) getItem(0)).getItemId() = "+((CurrentWeekWorkDynamicsFragment) firstItem).getItemId());
                    Log.i("Tag", "setPrimaryItem: \n((CurrentWeekWorkDynamicsFragment) getItem(0)).id = "+((CurrentWeekWorkDynamicsFragment) firstItem).id);
                }
            }
        }

        /**
         * Matches on title text, not on position. With two titles position 0 is the current-week
         * fragment; with one title position 0 is the record fragment. Unknown titles and
         * out-of-range positions fall back to the record fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < titles.length) {
                if ("本周工作动态".equals(titles[position])) {
                    return new CurrentWeekWorkDynamicsFragment();
                } else if ("工作动态记录".equals(titles[position])) {
                    return new WorkDynamicsRecordFragment();
                } else {
                    return new WorkDynamicsRecordFragment();
                }
            } else {
                return new WorkDynamicsRecordFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach, so a page's fragment stays attached
         * after it leaves the pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Sends the archive toggle request. The form always carries the id, and it adds zt=ygd only
     * when the current status is "ygd"; for "wgd" or any other status only the id is sent. The
     * call is asynchronous and its callbacks run off the main thread, so every UI change is posted
     * through runOnUiThread.
     */
    private void editState(final String id) {
        // onClick already checks the id, so this branch only guards other callers.
        if (TextUtils.isEmpty(id)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(WorkDynamicsActivity.this, "获取数据ID失败");
                }
            });
        } else {
            RequestBody postBody = null;
            FormBody.Builder formBodyBuilder = new FormBody.Builder()
                    .add("id", id);
            if ("ygd".equals(ZT)) {
                formBodyBuilder.add("zt", "ygd");
            }
            postBody = formBodyBuilder.build();
            // The endpoint comes from AppConfig.QUERY_URL_16, and the request is sent with the
            // shared OkHttpUtils client.
            Request request = new Request.Builder().url(AppConfig.QUERY_URL_16).post(postBody).build();
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(WorkDynamicsActivity.this, "请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String responseStr = null;
                    try {
                        // Reading the body can throw IOException, which the first catch below
                        // handles.
                        responseStr = response.body().string();
                        JsonParser jsonParser = new JsonParser();
                        // A top-level JSON value that is not an object makes this cast throw
                        // ClassCastException. A missing "success" or "msg" field causes a
                        // NullPointerException. Both reach the last, generic catch.
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(responseStr);
                        final boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            final String msg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "操作成功" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkDynamicsActivity.this, msg);
                                    // ZT flips between the two codes: for example, "wgd" becomes
                                    // "ygd" and the button shows the revoke text. Any other value,
                                    // including null, is left unchanged along with the label.
                                    if ("wgd".equals(ZT)) {
                                        ZT = "ygd";
                                        tv_workdynamics_gd.setText("撤销归档");
                                    } else if ("ygd".equals(ZT)) {
                                        ZT = "wgd";
                                        tv_workdynamics_gd.setText("归档");
                                    }
                                    //编辑完成后刷新列表,向工作动态列表发送广播，仅发送状态
                                    Intent intent = new Intent();
                                    // Both broadcasts are sent after the flip, so they carry the
                                    // new status. The current-week list receives only the status;
                                    // the record list receives the id and the status.
                                    intent.setAction("UPDATE_WORK_DYNAMIC_LIST");
                                    intent.putExtra("status", ZT);
                                    localBroadcastManager.sendBroadcast(intent);
                                    //向记录列表发送广播，发送ID和状态
                                    Intent intent2 = new Intent();
                                    intent2.setAction("UPDATE_WORK_DYNAMIC_RECORD_LIST");
                                    intent2.putExtra("id", id);
                                    intent2.putExtra("ZT", ZT);
                                    localBroadcastManager.sendBroadcast(intent2);
                                }
                            });
                        } else {
                            final String msg = TextUtils.isEmpty(jsonObject.get("msg").getAsString()) ? "获取数据失败" : jsonObject.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(WorkDynamicsActivity.this, msg);
                                }
                            });
                        }
                    } catch (IOException io) {
                        // Catches run from most specific to least specific; JsonSyntaxException
                        // comes from parse when the text is malformed.
                        io.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkDynamicsActivity.this, "读取数据失败");
                            }
                        });
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        jsonSyntaxException.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkDynamicsActivity.this, "解析数据出错");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(WorkDynamicsActivity.this, "发生异常，获取数据失败");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //本周工作动态某项编辑完成后，让本周工作动态列表重新加载
        if (requestCode == 118 && resultCode == RESULT_OK && !TextUtils.isEmpty(id)) {
            // Sent only when the request code is 118, the result is OK and an item id is known, so
            // receivers of fill_in_default_info get that id.
            Intent intent = new Intent("fill_in_default_info");
            intent.putExtra("id", id);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the receiver stops writing to the fields once
        // the activity is destroyed.
        if (myBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
        }
    }
}
