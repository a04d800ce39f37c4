/*
 * Polls the server for pending items on a fixed period, mirrors the count on the launcher badge,
 * and posts a notification when the count rises. onStartCommand picks the period (intent extra,
 * then saved preference, then 60 seconds) and restarts pollRunnable on a main-looper handler,
 * which runs query and reschedules itself. The OkHttp callback runs off the main thread and passes
 * the count back as a REQUEST_SUCCESS message, so showCount and lastCount are only touched on the
 * main thread. onDestroy stops the loop and cancels the latest call.
 */
package com.norsalio.webapplication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norsalio.webapplication.common.SharedPreferencesHelper;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 消息提醒服务：每隔interval秒用网页的Cookie查询待办，有新的待办时通知并设置桌面角标
 */
public class NotificationService extends Service {
    private static final String TAG = "NotificationService";
    /**
     * Session cookie set from outside; when it is empty, query falls back to the saved preference.
     */
    public static String COOKIE;
    private static final int DEFAULT_INTERVAL = 60;//秒
    /**
     * A fixed ID makes each new notification replace the previous one.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "notice";
    private static final int REQUEST_SUCCESS = 1;

    private int interval = DEFAULT_INTERVAL;
    /**
     * Count from the previous successful poll. Because it starts at 0, the first poll that finds
     * any item notifies.
     */
    private int lastCount = 0;
    /**
     * Only the most recent request is kept, for cancelling in onDestroy.
     */
    private Call call;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_SUCCESS) {
                showCount(msg.arg1);
            }
        }
    };

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            query();
            // Rescheduling right after enqueue, not after the response, spaces runs by the period
            // regardless of response time; an interval of 30 gives 30000 ms.
            mHandler.postDelayed(this, interval * 1000L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service. A missing extra followed
        // by a stored value of 0 leads to the 60-second default.
        int newInterval = intent != null ? intent.getIntExtra("interval", 0) : 0;
        if (newInterval <= 0) {
            newInterval = SharedPreferencesHelper.getInstance().getInterval();
        }
        interval = newInterval > 0 ? newInterval : DEFAULT_INTERVAL;
        // Removing first keeps a single loop when the service is started repeatedly, and the first
        // poll runs at once.
        mHandler.removeCallbacks(pollRunnable);
        mHandler.post(pollRunnable);
        return START_STICKY;
    }

    /**
     * 查询待办
     */
    private void query() {
        String cookie = !TextUtils.isEmpty(COOKIE) ? COOKIE : SharedPreferencesHelper.getInstance().getCookie();
        RequestBody body = new FormBody.Builder()
                .add("search", "")
                .add("k", "query_sydb")
                .add("start", "0")
                .add("limit", "100")
                .add("status", "dsp")
                .build();
        Request.Builder builder = new Request.Builder()
                .url(AppConfig.QUERY_URL)
                .post(body);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "query failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Network failures, unparsable bodies and unsuccessful responses send no message,
                // so the badge and lastCount stay unchanged.
                try {
                    String result = response.body().string();
                    CurrencyApprovalBean bean = new Gson().fromJson(result, CurrencyApprovalBean.class);
                    if (bean != null && bean.isSuccess()) {
                        Message msg = mHandler.obtainMessage(REQUEST_SUCCESS);
                        // A null data list counts as zero. Otherwise the count is the size of the
                        // list the server returns for this request, which asks for at most 100.
                        msg.arg1 = bean.getData() == null ? 0 : bean.getData().size();
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置角标，待办增加时发通知
     */
    private void showCount(int count) {
        ShortcutBadger.applyCount(this, count);
        // Only a rise notifies. With lastCount 3, a count of 5 posts a notification showing 5. A
        // count of 2 posts nothing but lowers lastCount, so a later 3 notifies again.
        if (count > lastCount) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels are required from API 26; creating one with an existing ID does not
            // duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Tapping the notification opens MainActivity, and setAutoCancel then removes it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("您有" + count + "条待办事项")
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
        lastCount = count;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(pollRunnable);
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
