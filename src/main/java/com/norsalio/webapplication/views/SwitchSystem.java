/*
 * Logs the user into the office system with a form POST, stores the returned profile locally and
 * then opens the office main screen. login shows the loading dialog and enqueues the request. The
 * OkHttp callback parses the reply with getjson and rewrites the user, role and department rows in
 * three SQLite helpers. It then writes the identifiers and a chosen role into CacheManager. The
 * outcome reaches the screen through mHandler messages, or through runOnUiThread when the server
 * reports failure, and every path dismisses the dialog. mLoginOfficeBean is shared between the
 * callback, getjson and that runnable.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsalio.webapplication.intelligenceoffice.activity.OfficeMainActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.Departs;
import com.norsalio.webapplication.intelligenceoffice.bean.LoginInformation;
import com.norsalio.webapplication.intelligenceoffice.bean.LoginOfficeBean;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DepartmentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.UserInfoSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 切换系统
 */

public class SwitchSystem {
    /**
     * Host activity, used as the Context for the dialog, toasts, databases, cache and the launch
     * Intent.
     */
    private Activity activity;
    /**
     * Last parsed login reply: getjson writes it on the network thread and the error runnable
     * reads it later for the server message.
     */
    private LoginOfficeBean mLoginOfficeBean;
    /**
     * Message codes for mHandler; the two values only need to differ.
     */
    private static final int REQUEST_FAIL = 0;
    private static final int REQUEST_SUCCESS = 1;
    /**
     * Shown when login starts and dismissed on every outcome path.
     */
    private LoadingDialog dialog;

    public SwitchSystem(Activity activity) {
        this.activity = activity;
        dialog = new LoadingDialog(activity);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * messages posted from the OkHttp worker thread are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FAIL:
                    dialog.dismiss();
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                // Sent only after the database rows and cache entries are written, so
                // OfficeMainActivity starts with the saved data in place.
                case REQUEST_SUCCESS:
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, OfficeMainActivity.class));
                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns at once; the result arrives later in the callback. On success oaUserid and
     * referUserid are cached, which keeps the identity used before the switch.
     */
    public void login(final String oaUserid, final String referUserid) {
        dialog.show();
        // The form always carries an empty validate field besides the two ids.
        RequestBody formBody = new FormBody.Builder()
                .add("validate", "")
                .add("oaUserid", oaUserid)
                .add("referUserid", referUserid)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.LOGIN_URL)
                .post(formBody)
                .build();

        // Uses the client held by the OkHttpUtils singleton. enqueue runs the callbacks on an
        // OkHttp background thread, not on the caller's thread.
        OkHttpUtils.getInstance()
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network or I/O failure: there is no body to read, so only the generic
                        // failure message is posted.
                        mHandler.sendEmptyMessage(REQUEST_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A response body can be read only once, so its text is kept in
                            // result.
                            String result = response.body().string();
                            if (!TextUtils.isEmpty(result)) {

                                // getjson returns null for malformed JSON, which is routed to the
                                // failure message below.
                                mLoginOfficeBean = getjson(result);

                                if (mLoginOfficeBean != null) {
                                    if (mLoginOfficeBean.isSuccess()) {
                                        LoginInformation loginInformation = mLoginOfficeBean.getData();
                                        // This roles list is used twice: once for the role rows
                                        // and again below to pick the cached role.
                                        List<Roles> roles = loginInformation.getRoles();
                                        //保存用户基本数据到数据库
                                        UserInfoSQLiteDatabase db = new UserInfoSQLiteDatabase(activity, "user_information", null, UserInfoSQLiteDatabase.VERSION);
                                        // Each helper opens its own database name. The finally
                                        // block closes all three even if a write throws, and the
                                        // exception then reaches the outer catch.
                                        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(activity, "roles", null, RoleSQLiteDatabase.VERSION);
                                        DepartmentSQLiteDatabase departmentSQLiteDatabase = new DepartmentSQLiteDatabase(activity, "departs", null, DepartmentSQLiteDatabase.VERSION);
                                        List<Departs> loginInformationDeparts = loginInformation.getDeparts();
                                        try {
                                        // Upsert keyed on the user id: insert when no row exists
                                        // yet, otherwise update the existing one.
                                        LoginInformation userInformation = db.query(loginInformation.getId());
                                        if (userInformation == null) {
                                            //之前没有存储
                                            db.insert(loginInformation);
                                        } else {
                                            //之前存储过,更新
                                            db.update(loginInformation);
                                        }
                                        //保存用户角色数据到数据库
                                        List<Roles> deleterole = roleSQLiteDatabase.queryWithUserId(loginInformation.getId());
                                        // Old role rows for this user are deleted first, so a
                                        // repeated login replaces the rows instead of adding to
                                        // them.
                                        if (deleterole != null && deleterole.size() > 0) {
                                            roleSQLiteDatabase.deleteWithUserId(loginInformation.getId());
                                        }
                                        for (Roles role : roles) {
                                            // Each role is tagged with the user id, so the next
                                            // login's queryWithUserId and deleteWithUserId can
                                            // find it.
                                            role.setUSER_ID(loginInformation.getId());
                                            roleSQLiteDatabase.insert(role);
                                        }
                                        //保存用户部门到数据库
                                        List<Departs> departs = departmentSQLiteDatabase.query(loginInformation.getId());
                                        if (departs != null && departs.size() > 0) {//之前插入过数据
                                            // Same replace-by-user-id pattern as for roles, here
                                            // for department rows.
                                            departmentSQLiteDatabase.deleteALL(loginInformation.getId());
                                        }
                                        for (Departs department : loginInformationDeparts) {
                                            department.setUSER_ID(loginInformation.getId());
                                            departmentSQLiteDatabase.insert(department);
                                        }
                                        } finally {
                                        db.close();
                                        roleSQLiteDatabase.close();
                                        departmentSQLiteDatabase.close();
                                        }


                                        //保存切换系统前的用户标识及登录后的用户信息
                                        CacheManager.getInstance(activity).putJsonData("oaUserid", oaUserid);
                                        // These cache writes run only after a successful reply and
                                        // after the databases are closed.
                                        CacheManager.getInstance(activity).putJsonData("referUserid", referUserid);
                                        CacheManager.getInstance(activity).putBoolean("isOfficeSystem", true);
                                        CacheManager.getInstance(activity).putJsonData("userId", loginInformation.getId());
                                        CacheManager.getInstance(activity).putJsonData("userName", loginInformation.getUserName());
                                        CacheManager.getInstance(activity).putJsonData("realName", loginInformation.getRealName());
                                        // Only the first department's name is cached. An empty
                                        // list leaves any earlier departname value unchanged.
                                        if (loginInformationDeparts.size() != 0) {
                                            CacheManager.getInstance(activity).putJsonData("departname", loginInformationDeparts.get(0).getDEPARTNAME());
                                        }
                                        if (roles.size() != 0) {
                                            // The first role whose code is neither ky nor bgsky is
                                            // cached with isroles true, and the loop stops.
                                            // Otherwise each role overwrites the previous one with
                                            // isroles false. For example, codes ky, admin, x end
                                            // as admin/true, and codes ky, bgsky end as
                                            // bgsky/false.
                                            for (Roles role : roles) {
                                                if ("ky".equals(role.getRoleCode())||"bgsky".equals(role.getRoleCode())){
                                                    CacheManager.getInstance(activity).putJsonData("roles", role.getRoleCode());
                                                    CacheManager.getInstance(activity).putJsonData("rolesname", role.getRoleName());
                                                    CacheManager.getInstance(activity).putBoolean("isroles", false);
                                                }else {
                                                    CacheManager.getInstance(activity).putJsonData("roles", role.getRoleCode());
                                                    CacheManager.getInstance(activity).putJsonData("rolesname", role.getRoleName());
                                                    CacheManager.getInstance(activity).putBoolean("isroles", true);
                                                    break;
                                                }

                                            }
                                            // Runs only when roles is non-empty. Each non-null
                                            // department overwrites ORG_ID, so the last one wins:
                                            // for departments A, null, B, the cache holds B's
                                            // ORG_ID.
                                            for (Departs department : loginInformationDeparts) {
                                                if (department != null) {
                                                    CacheManager.getInstance(activity).putJsonData("ORG_ID", department.getORG_ID());
                                                }
                                            }
                                        }


                                        // Posted after all local writes. An exception in any of
                                        // them skips this and posts REQUEST_FAIL instead.
                                        mHandler.sendEmptyMessage(REQUEST_SUCCESS);

                                    } else {
                                        //提示服务端返回的失败信息
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Handled here rather than through mHandler so the
                                                // toast can show the server's own message instead of
                                                // the fixed failure text.
                                                dialog.dismiss();
                                                ToastUtil.showToast(activity, mLoginOfficeBean.getMsg());
                                            }
                                        });

                                    }
                                } else {
                                    mHandler.sendEmptyMessage(REQUEST_FAIL);
                                }
                            } else {
                                mHandler.sendEmptyMessage(REQUEST_FAIL);
                            }
                        } catch (Exception e) {
                            // Any exception from reading the body, from the database block or from
                            // the cache writes ends as the generic failure message.
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(REQUEST_FAIL);
                        }
                    }
                });
    }

    /**
     * Parses result into LoginOfficeBean, stores it in mLoginOfficeBean and returns it. A Gson
     * parse exception yields null.
     */
    private LoginOfficeBean getjson(String result) {
        Gson gson = new Gson();
        try {
            mLoginOfficeBean = gson.fromJson(result, LoginOfficeBean.class);
        } catch (Exception e) {
            mLoginOfficeBean = null;
        }
        return mLoginOfficeBean;
    }

}
