/*
 * Exposes Android features to page scripts in a WebView through methods marked
 * @JavascriptInterface. Each bridge method either returns data synchronously (app version, QR scan
 * result) or hands off to a helper built per call with the held activity and web view, such as
 * share, video calls, download or system switch. Some calls pass work to other components: the
 * position request goes out as an EventBus event, and a camera-gated video call parks a retry in a
 * static field. QR scanning shares the static MainActivity.QRCODE_RESULT with the scanner screen,
 * which must write a result or the exit marker.
 */
package com.norsalio.webapplication.jsinterface;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norsalio.webapplication.MainActivity;
import com.norsalio.webapplication.NotificationService;
import com.norsalio.webapplication.PermissionsActivity;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.app.AppManager;
import com.norsalio.webapplication.common.SharedPreferencesHelper;
import com.norsalio.webapplication.event.GetPositionEvent;
import com.norsalio.webapplication.utils.AppUtils;
import com.norsalio.webapplication.utils.SystemUtils;
import com.norsalio.webapplication.views.CaptureActivity;
import com.norsalio.webapplication.views.Download;
import com.norsalio.webapplication.views.NemoLogin;
import com.norsalio.webapplication.views.NemoPTwoP;
import com.norsalio.webapplication.views.Share;
import com.norsalio.webapplication.views.SwitchSystem;
import com.norsalio.webapplication.views.TelecomVideo;
import com.norsalio.webapplication.widget.DialogManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class JSInterface {
    /**
     * Used as the context for launching activities and services, requesting permissions, showing
     * dialogs and building each helper.
     */
    private final Activity activity;
    private final WebView webView;
    public static Runnable pendingTelecomVideo;//等待相机权限的视频会议

    public JSInterface(Activity ctx, WebView webView) {
        this.activity = ctx;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getVersion() {
        // Appending "" turns the numeric version code into the String the script receives.
        return AppUtils.getAppVersionCode(activity, AppUtils.getPackageName(activity)) + "";
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppUtils.getAppVersionName(activity, AppUtils.getPackageName(activity)) + "";
    }

    @JavascriptInterface
    public void clearCache() {
        // Posting runs the clear on the web view's own thread rather than on the bridge thread
        // that invokes this method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.clearCache(true);
            }
        });
    }

    @JavascriptInterface
    public void getLocationPermission() {
        // Runtime permission requests exist only from API 23, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsActivity.startActivityForResult(activity, MainActivity.REQUEST_CODE_LOCATION_PERMISSION,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            activity.overridePendingTransition(R.anim.dialog_enter, 0);
        }
    }

    @JavascriptInterface
    public void getPosition(String callBackFun) {
        // Only the callback name is forwarded; whichever subscriber handles GetPositionEvent is
        // responsible for producing the position and calling back into the page.
        EventBus.getDefault().post(new GetPositionEvent(callBackFun));
    }

    @JavascriptInterface
    public String sweepQrCode() {
        // Clearing the shared result first stops a value left over from an earlier scan from
        // ending the loop at once.
        MainActivity.QRCODE_RESULT = "";
        Intent cap = new Intent(activity, CaptureActivity.class);
        activity.startActivity(cap);
        String mqResult = "";
        // Blocks the JS bridge thread until the scanner publishes a result or exits
        while (!MainActivity.QRCODE_RESULT.equals("qrcode_exit")) {
            Log.e("Tag", "if外：" + MainActivity.QRCODE_RESULT);
            // An empty value means the scanner has not written anything yet, so the loop keeps
            // polling every 100 ms.
            if (!TextUtils.isEmpty(MainActivity.QRCODE_RESULT)) {
                Log.e("Tag", "if里：" + MainActivity.QRCODE_RESULT);
                // The exit marker means the scan was abandoned, so the script gets an empty string
                // instead of the marker text.
                if (MainActivity.QRCODE_RESULT.equals("qrcode_exit")) {
                    mqResult = "";
                } else {
                    mqResult = MainActivity.QRCODE_RESULT;
                }
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt also ends the wait, returning whatever mqResult holds, which is
                // still empty at that point.
                break;
            }
        }
        return mqResult;
    }

    @JavascriptInterface
    public void share(String shareurl, String title, String desc, String img, String function) {
        final Share share = new Share(activity, webView);
        share.share(shareurl, title, desc, img, function);
        Log.e("Tag", "share:\n  shareurl= \n" + shareurl);
        Log.e("Tag", "share:\n  title= \n" + title);
        Log.e("Tag", "share:\n  desc= \n" + desc);
        Log.e("Tag", "share:\n  img= \n" + img);
        Log.e("Tag", "share:\n  function= \n" + function);
    }

    @JavascriptInterface
    public void videologin(String userid, String name, String function) {
        NemoLogin nemo = new NemoLogin(activity, webView);
        nemo.login(userid, name, function);
    }

    @JavascriptInterface
    public void callvideo(String vcNum) {
        NemoPTwoP vc = new NemoPTwoP(activity, webView);
        vc.call(vcNum);
    }

    @JavascriptInterface
    public void callMeetingVideo(String vcNum, String roomPwd) {
        NemoPTwoP vc = new NemoPTwoP(activity, webView);
        vc.call(vcNum, roomPwd);
    }

    @JavascriptInterface
    public void callTelecomVideo(String srvIP, String username, String userpass, int roomid) {
        // Without camera access, the call is deferred instead of started; only one pending call is
        // held, so a second request before the grant replaces the first.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //权限通过后在MainActivity.onRequestPermissionsResult中重新发起
            pendingTelecomVideo = new Runnable() {
                @Override
                public void run() {
                    // The retry re-enters this method, so the permission check runs again with the
                    // same four arguments.
                    callTelecomVideo(srvIP, username, userpass, roomid);
                }
            };
            // MainActivity.REQUEST_CODE_CAMERA_PERMISSION is the request code the result handler
            // must match to find the pending call.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, MainActivity.REQUEST_CODE_CAMERA_PERMISSION);
        } else {
            TelecomVideo tv = new TelecomVideo(activity, webView);
            tv.callVideo(srvIP, username, userpass, roomid);
        }
    }

    @JavascriptInterface
    public void switchSystem(String oaUserid, String referUserid) {
        SwitchSystem ss = new SwitchSystem(activity);
        ss.login(oaUserid, referUserid);
    }

    @JavascriptInterface
    public void setUnreadCount(int unreadNum) {
        ShortcutBadger.applyCount(activity, unreadNum);
    }

    @JavascriptInterface
    public void call(final String number) {
        // The number is dialled only from confirm; cancelling closes the dialog with no further
        // action.
        DialogManager.showConfirmWithCancelDialog(activity, new DialogManager.ConfirmWithCancelDialogListener() {
            @Override
            public void confirm() {
                SystemUtils.callPhone(activity, number);
            }

            @Override
            public void cancel() {

            }
        }, "您是要拨打这个号码吗？\r\n" + number, 0, "拨打", "取消");
    }

    @JavascriptInterface
    public void download(String fileUrl) {
        new Download(activity).download(fileUrl, "");
    }

    @JavascriptInterface
    public void loginUser(String userId) {
        CrashReport.setUserId(activity, userId);
    }

    @JavascriptInterface
    public void startNoticeService(int interval) {
        // The interval is saved to preferences as well as passed as an intent extra, so it stays
        // stored after this call.
        SharedPreferencesHelper.getInstance().setInterval(interval);
        Intent service = new Intent(activity, NotificationService.class);
        service.putExtra("interval", interval);
        activity.startService(service);
    }

    @JavascriptInterface
    public void exit() {
        // Finishes every activity tracked by AppManager, which is how the page closes the app.
        AppManager.getAppManager().finishAllActivity();
    }
}
