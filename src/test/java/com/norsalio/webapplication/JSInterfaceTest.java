/*
 * Robolectric tests launch the web shell at MainActivity and call window.app bridge methods by
 * name through AppDriver, checking what the page, the activity stack, system services and a local
 * test server observe. AppDriver keeps a text log of bridge results ("name -> value"), page
 * callbacks ("page <- url"), activity openings and closings, and started services, which tests
 * search for expected lines. Permission answers go through Activity's own dispatch method, as a
 * real dialog's would. Helpers at the end search the view tree, drain started intents from the
 * application shadow, and read launcher badge broadcasts.
 */
package com.norsalio.webapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.jsinterface.JSInterface;
import com.norsalio.webapplication.launch.AppDriver;
import com.norsalio.webapplication.views.CaptureActivity;
import com.norsalio.webapplication.views.NemoCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页经 window.app (JSInterface) 调用应用, 以及 web 壳自己的活: 从启动入口 MainActivity 起, 按网页的方式调用.
 */
@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    /**
     * The Robolectric application for the current test; permission grants, started activities and
     * broadcasts are all read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionAndCache() throws Exception {
        AppDriver d = new AppDriver().launch();
        // Calls chain on the driver; each result is logged as the method name, an arrow and the
        // quoted return value.
        d.js("getVersion").js("getVersionName").js("clearCache");
        assertTrue(d.log.toString(), d.log.toString().contains("getVersion -> \"1\""));
        assertTrue(d.log.toString().contains("getVersionName -> \"1.0\""));
        // clearCache on the bridge must reach the WebView's own clearCache.
        assertTrue(shadowOf(web(d)).wasClearCacheCalled());
    }

    @Test
    public void locationGrantedGivesDevicePosition() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Even with the permission already granted, the request passes through
        // PermissionsActivity, which the log must show closing again.
        AppDriver d = new AppDriver().launch().js("getLocationPermission");
        assertTrue(d.log.toString(), d.log.toString().contains("close PermissionsActivity"));
        assertTrue(d.top() instanceof MainActivity);
        // 还没有位置: 等到下一次定位才回调网页
        d.js("getPosition", "showPos");
        assertFalse(d.log.toString(), d.log.toString().contains("page <-"));
        d.geo(121.5, 31.2);
        // The deferred callback is sent as a javascript: URL naming the page's function, with the
        // two coordinates quoted in the order given to geo: 121.5, then 31.2.
        assertEquals("javascript:showPos('121.5','31.2')", shadowOf(web(d)).getLastLoadedUrl());
        // 有最近的位置: 立即回调
        d.log.setLength(0);
        d.js("getPosition", "showPos");
        assertTrue(d.log.toString(), d.log.toString().contains("page <- javascript:showPos('121.5','31.2')"));
        // 网页自己的定位 (navigator.geolocation): 只给本应用页面的来源
        Uri base = Uri.parse(AppConfig.BASE_URL);
        // The second slot starts true, so finding it false proves its callback ran and refused.
        boolean[] allowed = {false, true};
        shadowOf(web(d)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                base.getScheme() + "://" + base.getAuthority() + "/", (origin, allow, retain) -> allowed[0] = allow);
        shadowOf(web(d)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "http://other.example/", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void locationRefusedGivesNoPosition() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver d = new AppDriver().launch().js("getLocationPermission");
        Activity asking = d.top();
        assertTrue(asking instanceof PermissionsActivity);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // The system dialog is answered with a denial for request code 0.
        answerPermission(asking, 0, Manifest.permission.ACCESS_FINE_LOCATION, false);
        d.settle();
        assertTrue(d.top() instanceof MainActivity);
        // A refusal returns to MainActivity with a toast, and later getPosition calls never answer
        // the page.
        assertTrue(d.toastShown("未获得定位权限"));
        d.js("getPosition", "showPos");
        assertFalse(d.log.toString(), d.log.toString().contains("page <-"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 扫码界面要解码真实的图片像素
    public void qrScanReturnsTextOrEmptyAfterBack() throws Exception {
        AppDriver.server();
        // The nanosecond suffix makes the encoded text unique, so the awaited log line cannot come
        // from an earlier run.
        String text = AppConfig.BASE_URL + "sign?id=" + System.nanoTime();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage qr = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Copies the 240 by 240 matrix pixel by pixel: set modules black (0), the rest white
        // (0xffffff).
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                qr.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The PNG is written to the cache file CaptureActivity names, for the scan screen to
        // decode.
        File frame = new File(app.getCacheDir(), CaptureActivity.FRAME_FILE);
        ImageIO.write(qr, "png", frame);
        AppDriver d = new AppDriver().launch().js("sweepQrCode");
        await(d, "sweepQrCode -> \"" + text + "\"");
        assertTrue(d.log.toString().contains("close CaptureActivity"));

        // With the frame gone nothing can be decoded; the scan screen stays open until back, and
        // the page then receives an empty string.
        assertTrue(frame.delete());
        d.js("sweepQrCode");
        assertTrue(d.top() instanceof CaptureActivity);
        d.back();
        await(d, "sweepQrCode -> \"\"");
    }

    @Test
    public void shareGoesThroughWeChatAndAnswersPage() throws Exception {
        AppDriver d = new AppDriver().launch()
                .js("share", AppConfig.BASE_URL + "news/1", "通知", "内容", "", "onShare");
        assertTrue(d.log.toString(), d.log.toString().contains("open WXEntryActivity"));
        assertTrue(d.log.toString().contains("close WXEntryActivity"));
        // The result comes back to the page through the named callback as 'success'.
        assertEquals("javascript:onShare('success')", shadowOf(web(d)).getLastLoadedUrl());
    }

    @Test
    public void nemoVideoLoginAndCalls() throws Exception {
        AppDriver d = new AppDriver().launch().js("videologin", "u_ksz", "张伟", "onLogin");
        assertEquals("javascript:onLogin('success')", shadowOf(web(d)).getLastLoadedUrl());
        d.js("callvideo", "90001");
        assertTrue(d.top() instanceof NemoCallActivity);
        assertEquals("视频通话 90001", text(d, "tv_nemo_call_type") + " " + text(d, "tv_nemo_call_number"));
        // back() returns the driver, so the next bridge call runs from MainActivity.
        d.back().js("callMeetingVideo", "90002", "8888");
        assertEquals("视频会议 90002", text(d, "tv_nemo_call_type") + " " + text(d, "tv_nemo_call_number"));
    }

    @Test
    public void telecomVideoAsksCameraFirst() throws Exception {
        AppDriver d = new AppDriver().launch().js("callTelecomVideo", "10.0.0.8", "u_ksz", "pw", "301");
        MainActivity main = (MainActivity) d.top();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_CODE_CAMERA_PERMISSION, asked.requestCode);
        // 拒绝: 不进会议
        answerPermission(main, 3, Manifest.permission.CAMERA, false);
        d.settle();
        assertTrue(d.top() instanceof MainActivity);
        // 再次调用并允许: 进入会议, 带上给定的会议参数
        d.js("callTelecomVideo", "10.0.0.8", "u_ksz", "pw", "301");
        answerPermission(main, 3, Manifest.permission.CAMERA, true);
        d.settle();
        Intent meeting = d.top().getIntent();
        // Compared by simple name because the meeting activity class is not referenced here.
        assertEquals("ActiveMeeting7Activity", d.top().getClass().getSimpleName());
        assertEquals("10.0.0.8", meeting.getStringExtra("srvIP"));
        assertEquals("u_ksz", meeting.getStringExtra("username"));
        // The room given to the bridge as the string "301" arrives as the int extra 301.
        assertEquals(301, meeting.getIntExtra("roomId", 0));
    }

    @Test
    public void unreadCountSetsLauncherBadge() throws Exception {
        new AppDriver().launch().js("setUnreadCount", "7");
        // The string "7" passed to the bridge becomes the badge_count extra 7 on the latest badge
        // broadcast.
        assertEquals(7, lastBadge());
    }

    @Test
    public void phoneCallFromBridgeAndTelLink() throws Exception {
        AppDriver d = new AppDriver().launch().js("call", "10086");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Question and number are separated by CRLF in the dialog text.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("您是要拨打这个号码吗？\r\n10086"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals("tel:10086", dialed());
        // 网页中的 tel: 链接: 先确认, 没有拨号权限时先申请
        MainActivity main = (MainActivity) d.top();
        // Returning true tells the WebView the app handles tel: links, so the page does not
        // navigate.
        assertTrue(shadowOf(web(d)).getWebViewClient().shouldOverrideUrlLoading(web(d), "tel:12345"));
        d.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.settle();
        // Confirming without call permission starts no call; dialed() also drains the intents
        // started so far.
        assertNull(dialed());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        answerPermission(main, asked.requestCode, Manifest.permission.CALL_PHONE, true);
        d.settle();
        assertEquals("tel:12345", dialed());
    }

    @Test
    public void downloadSavesFileOrToastsServerError() throws Exception {
        // 本次测试设备的外部存储 (AppConfig 只在类加载时取一次)
        AppConfig.DOWNLOADFILE_FILE = new File(Environment.getExternalStorageDirectory(), "IntelligenceOffice/DownLoadFile/");
        AppDriver d = new AppDriver().launch().js("download", AppConfig.BASE_URL + "file/wjk/2026/fj3.txt");
        File saved = new File(AppConfig.DOWNLOADFILE_FILE, "fj3.txt");
        // The download dialog must close before the file is checked.
        waitDownload(d);
        assertTrue(saved.exists());
        assertTrue(saved.length() > 0);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // 服务器没有的文件: 404, 提示错误
        d.js("download", AppConfig.BASE_URL + "file/wjk/2026/none.txt");
        waitDownload(d);
        // The server's 404 status shows up in the driver log.
        assertTrue(d.log.toString(), d.log.toString().contains("404"));
        // 网页中的下载链接 (apk): 下载后提示安装
        shadowOf(web(d)).getDownloadListener().onDownloadStart(AppConfig.BASE_URL + "file/wjk/2026/fj1.pdf",
                "", "", "application/vnd.android.package-archive", 0);
        waitDownload(d);
        Intent install = started(Intent.ACTION_VIEW);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void loginUserGoesToCrashReport() throws Exception {
        new AppDriver().launch().js("loginUser", "u_bgsry");
        assertEquals("u_bgsry", com.tencent.bugly.crashreport.common.info.a.a(app).g());
    }

    @Test
    public void noticeServicePollsWithPageCookie() throws Exception {
        AppDriver d = new AppDriver().launch();
        // 网页登录后带着会话 cookie 加载完成
        Response login = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.LOGIN_URL)
                .post(new FormBody.Builder().add("oaUserid", "u_ksz").add("referUserid", "").build()).build()).execute();
        // Keeps only name=value, the part before the first semicolon, dropping cookie attributes.
        String session = login.header("Set-Cookie").split(";")[0];
        login.close();
        android.webkit.CookieManager.getInstance().setCookie(AppConfig.BASE_URL, session);
        pageLoaded(web(d));
        // Finishing the page load copies the WebView cookie for BASE_URL into the service's static
        // COOKIE.
        assertEquals(session, NotificationService.COOKIE);

        // The interval string "30" is stored as 30 in shared preferences.
        d.js("startNoticeService", "30");
        assertTrue(d.log.toString().contains("start service NotificationService"));
        assertEquals(30, com.norsalio.webapplication.common.SharedPreferencesHelper.getInstance().getInterval());
        // Badge count from the first poll, used as the baseline for the next one.
        int count = lastBadge();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您有" + count + "条待办事项", shadowOf(shown).getContentText());
        // 有新的待办: 下一次轮询通知并更新角标
        String inst = "bridge_" + System.nanoTime();
        AppDriver.server().store.insert("APPROVAL_INST", row("ID", inst, "INST_ID", inst, "TYPECODE", "qjccsp",
                "TYPENAME", "请假外出", "TABLENAME", "B_BG_QJCC", "CREATE_BY", "u_ky"));
        AppDriver.server().store.insert("T_B_COMMENT", row("ID", inst + "_1", "INST_ID", inst, "USER_ID", "u_ksz",
                "ORDERINDEX", 1, "SP_STATUS", "dsp", "STEPNAME", "科室负责人审批"));
        // Advancing the main looper by the 30-second interval lets the next poll run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        d.settle();
        // One new pending approval step assigned to u_ksz raises both badge and notification by
        // exactly one.
        assertEquals(count + 1, lastBadge());
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您有" + (count + 1) + "条待办事项", shadowOf(shown).getContentText());
    }

    @Test
    public void exitClosesEveryActivity() throws Exception {
        AppDriver d = new AppDriver().launch();
        // The bridge object is cast so exit() can be called directly, as the page would.
        JSInterface page = (JSInterface) d.bridge();
        Activity main = d.top();
        // Opens the office system, so two activities are on the stack when exit is called.
        d.js("switchSystem", "u_bz", "");
        Activity office = d.top();
        assertEquals("OfficeMainActivity", office.getClass().getSimpleName());
        page.exit();
        d.settle();
        assertTrue(main.isFinishing());
        assertTrue(office.isFinishing());
    }

    @Test
    public void fileChooserAnswersPageOrNullOnCancel() throws Exception {
        AppDriver d = new AppDriver().launch();
        MainActivity main = (MainActivity) d.top();
        // One-element arrays let the lambda store the result and whether it was called.
        final Uri[][] got = new Uri[1][];
        final boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> page = value -> {
            got[0] = value;
            answered[0] = true;
        };
        // Returning true means the app takes over the chooser and will answer the callback.
        assertTrue(shadowOf(web(d)).getWebChromeClient().onShowFileChooser(web(d), page, null));
        d.settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        // The single picked URI reaches the page as a one-element array.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, got[0][0]);
        // 取消选择: 网页得到 null
        answered[0] = false;
        shadowOf(web(d)).getWebChromeClient().onShowFileChooser(web(d), page, null);
        d.settle();
        shadowOf(main).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(got[0]);
    }

    @Test
    public void pageTitleErrorViewsAndRetry() throws Exception {
        AppDriver d = new AppDriver().launch();
        WebView web = web(d);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "待办事项");
        d.settle();
        assertEquals("待办事项", text(d, "tv_main_title"));
        // 断网
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", AppConfig.BASE_URL);
        d.settle();
        assertTrue(shown(d, "网络错误"));
        // 重试: 重新加载, 加载成功后显示网页
        find(d.top().getWindow().getDecorView(), "重试").performClick();
        // Retry must reload the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        pageLoaded(web);
        d.settle();
        // After a successful load the error view is hidden and the WebView is visible again.
        assertTrue(!shown(d, "网络错误") && web.isShown());
        // 首页 404
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(AppConfig.BASE_URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request, new WebResourceResponse("text/html",
                "utf-8", 404, "Not Found", Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
        d.settle();
        assertTrue(shown(d, "加载失败"));
    }

    // ---- 小工具 ----

    /** 系统权限对话框的回答 (与系统相同, 经 Activity 的权限结果分发). */
    private void answerPermission(Activity a, int requestCode, String permission, boolean granted) throws Exception {
        // The grant is applied before dispatch so permission checks inside the callback agree with
        // the result.
        if (granted) {
            shadowOf(app).grantPermissions(permission);
        }
        // The extras carry the permission names and results under the keys the framework's
        // dispatch reads.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The dispatch method is not public, so it is reached by reflection; it runs the
        // activity's permission result handling.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(a, requestCode, result);
    }

    /** 等下载对话框关闭 (下载库的消息是延时发给主线程的: 让时钟走). */
    private static void waitDownload(AppDriver d) throws Exception {
        d.settle();
        // Up to 100 steps of 50 ms, five simulated seconds, for the download library's delayed
        // messages.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            d.settle();
        }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** WebView 加载完一页 (开始、完成). */
    private static void pageLoaded(WebView web) {
        // Both callbacks use the URL the WebView last loaded, as a real load would report it.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** MainActivity 上网页的 (系统) WebView. */
    private static WebView web(AppDriver d) {
        // Searches the decor view of the activity held in MainActivity.mainActivity for its first
        // WebView.
        return (WebView) find(MainActivity.mainActivity.getWindow().getDecorView(), WebView.class);
    }

    private static View find(View v, Object what) {
        // A Class argument matches any view of that type; any other argument matches a TextView
        // whose text equals it exactly. The search is depth-first and returns the first match.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean shown(AppDriver d, String text) {
        View v = find(d.top().getWindow().getDecorView(), text);
        // A match counts only if it is actually visible, not merely present in the tree.
        return v != null && v.isShown();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    private static void await(AppDriver d, String line) throws Exception {
        // Gives up after 40 settle rounds; the final assertion prints the whole log on failure.
        for (int i = 0; i < 40 && !d.log.toString().contains(line); i++) {
            d.settle();
        }
        assertTrue(d.log.toString(), d.log.toString().contains(line));
    }

    /** 拨出的号码 (ACTION_CALL), 没有则 null. */
    private String dialed() {
        Intent call = started(Intent.ACTION_CALL);
        // Returns the call's data URI as text, for example "tel:10086".
        return call == null ? null : call.getData().toString();
    }

    private Intent started(String action) {
        // getNextStartedActivity consumes each intent, so non-matching ones are discarded and a
        // matched one is not seen again.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private int lastBadge() {
        // Stays -1 when no broadcast carries a badge count.
        int count = -1;
        // Scans all broadcasts and keeps the last badge value, the most recent one.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("badge_count")) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    private static com.norsalio.oaserver.Store.Row row(Object... kv) {
        com.norsalio.oaserver.Store.Row r = new com.norsalio.oaserver.Store.Row();
        // Reads alternating arguments two at a time: a String column name, then its value.
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }
}
