/*
 * Loads department names for a selection screen and fills in the user's own department as the
 * default. load fetches the full list and appends it to the caller's list on the UI thread. Once
 * that answer is handled, loadOwn asks for the current user's department and writes the first name
 * to the given TextView. Both requests are added to the caller's calls list so the caller can
 * cancel them, and parseNames turns either answer's data array into names.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.bean.QueryDepartListBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 科室选择的数据: 全部科室, 以及当前用户所在科室作为默认值 (用印申请、人员借用共用)
 */
public class DepartmentLoader {

    /**
     * 获取科室列表, 然后查询当前用户所在科室
     */
    public static void load(final Activity activity, final List<String> departments, final TextView ownDepartment,
                            final List<Call> calls) {
        // The full-list request has no parameters. Its failure shows a toast and stops there, so
        // the own-department query is then never made.
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_44).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, activity.getString(R.string.request_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final List<String> names = parseNames(response.body().string());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Names are appended to the caller's list on the UI thread; nothing
                            // here clears the list first or notifies an adapter.
                            departments.addAll(names);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity, activity.getString(R.string.request_failed));
                        }
                    });
                }
                // This runs after both a parsed list and a parse error, so a bad list answer still
                // lets the default department load. The order of the posted runnables keeps the
                // list update ahead of the second request.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOwn(activity, ownDepartment, calls);
                    }
                });
            }
        });
        // The call is recorded after enqueue; the caller owns calls and can cancel every entry
        // when its screen closes.
        calls.add(call);
    }

    /**
     * 查询当前用户所在科室, 作为默认科室
     */
    private static void loadOwn(final Activity activity, final TextView ownDepartment, List<Call> calls) {
        String userId = CacheManager.getInstance(activity).getJsonData("userId");
        // Without a cached user id, no department can be looked up, and the text view keeps
        // whatever it showed.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Request request = new Request.Builder()
                .url(AppConfig.DOCUMENT_URL + "search&k=querydepartCList&&userid=" + userId).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Tag", "onFailure: querydepartCList " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final List<String> names = parseNames(response.body().string());
                    // Only a non-empty first name replaces the text. An empty data array or a
                    // blank name leaves the current value.
                    if (names.size() > 0 && !TextUtils.isEmpty(names.get(0))) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ownDepartment.setText(names.get(0));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Added on the UI thread, since loadOwn runs from a posted runnable, so calls gets this
        // entry only after the list answer has arrived.
        calls.add(call);
    }

    /**
     * 取出 data[].NAME
     */
    private static List<String> parseNames(String result) {
        // success false gives an empty list, and a missing or blank NAME becomes "" so positions
        // still line up with the data array. A body that is not an object, or one with no success
        // or data key, throws an exception that the callers' catch blocks handle.
        List<String> names = new ArrayList<>();
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
        if (jsonObject.get("success").getAsBoolean()) {
            JsonArray array = jsonObject.get("data").getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement bean : array) {
                String name = gson.fromJson(bean, QueryDepartListBean.class).getNAME();
                names.add(TextUtils.isEmpty(name) ? "" : name);
            }
        }
        return names;
    }
}
