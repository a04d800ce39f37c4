/*
 * Hosts one BasicWebviewFragment that loads AppConfig.BASE_URL and answers requests the web page
 * raises through EventBus. Subscribers are registered in onCreate, unregistered in onDestroy, and
 * run on the main thread. A file chooser event stores its callbacks until onActivityResult returns
 * the picked Uri, a position event replies through fragment.invokeJsMethod with longitude then
 * latitude, and a title event updates the header. The static mainActivity reference and the
 * AppManager stack entry live from onCreate to onDestroy. The back key goes first to the selected
 * BackHandledFragment, then to the web history, then to a double-press exit.
 */
package com.norsalio.webapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.norsalio.webapplication.app.AppManager;
import com.norsalio.webapplication.base.BasicWebviewFragment;
import com.norsalio.webapplication.event.GetPositionEvent;
import com.norsalio.webapplication.event.ValueCallbackEvent;
import com.norsalio.webapplication.event.WebReceivedTitleEvent;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.jsinterface.JSInterface;
import com.norsalio.webapplication.utils.BackHandledFragment;
import com.norsalio.webapplication.utils.BackHandledInterface;
import com.norsalio.webapplication.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主界面：加载办公门户首页（web壳）
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements BackHandledInterface {

    /**
     * 扫码结果，扫码界面写入，JS线程读取；退出扫码时为"qrcode_exit"
     */
    public static volatile String QRCODE_RESULT = "";
    /**
     * Points at the running instance. onDestroy clears it only if it still points at that
     * instance, so destroying an old instance cannot null a newer one.
     */
    public static MainActivity mainActivity;

    /**
     * Request codes shared with callers elsewhere: 2 is matched in onActivityResult for the
     * location permission result, and 3 in onRequestPermissionsResult for the camera permission.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 2;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 3;
    /**
     * Milliseconds within which a second back press exits.
     */
    private static final int EXIT_APP_TIME_CONTROL = 2000;

    @ViewInject(R.id.tv_main_title)
    private TextView tv_main_title;

    /**
     * Created on first launch; after recreation it is looked up again so the restored fragment is
     * reused.
     */
    private BasicWebviewFragment fragment;
    private BackHandledFragment mBackHandedFragment;
    /**
     * Pending file-chooser callbacks, each answered at most once and then cleared; every
     * ValueCallbackEvent replaces both fields.
     */
    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Time of the last unconfirmed back press; 0 means none, so the first press can never exit.
     */
    private long lastTimeBackKeyDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate so the @ContentView layout and tv_main_title exist
        // before any title event can arrive.
        x.view().inject(this);
        mainActivity = this;
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        // On recreation the FragmentManager restores the fragment itself, so replacing it here
        // would create a second fragment and drop the restored page.
        if (savedInstanceState == null) {
            fragment = BasicWebviewFragment.newInstance(AppConfig.BASE_URL, true, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main_container, fragment)
                    .commit();
        } else {
            fragment = (BasicWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        }
    }

    /**
     * 网页选择文件：保存回调，选择结果在onActivityResult中返回给网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueCallbackEvent(ValueCallbackEvent event) {
        uploadMsg = event.uploadMsg;
        filePathCallback = event.filePathCallback;
    }

    /**
     * 网页获取位置：取设备最近一次的位置，没有时等下一次定位，回调网页方法(经度, 纬度)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPositionEvent(final GetPositionEvent event) {
        // A cached fix answers the page at once; only when there is none does it wait for a new
        // GPS update.
        Location location = getLastKnownLocation();
        if (location != null) {
            answerPosition(event.method, location);
            return;
        }
        // A null looper makes the listener run on the calling thread's looper, which is the main
        // thread here. If permission or the GPS provider is missing, the exception is swallowed
        // and the page gets no reply.
        try {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestSingleUpdate(
                    LocationManager.GPS_PROVIDER, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            answerPosition(event.method, location);
                        }
                    }, null);
        } catch (SecurityException | IllegalArgumentException e) {
            //没有定位权限或没有该定位方式
        }
    }

    /**
     * Sends the coordinates as strings, longitude first: a fix at latitude 30.5 and longitude
     * 114.3 calls method with "114.3", "30.5". Nothing is sent while fragment is null.
     */
    private void answerPosition(String method, Location location) {
        if (fragment != null) {
            fragment.invokeJsMethod(method, String.valueOf(location.getLongitude()),
                    String.valueOf(location.getLatitude()));
        }
    }

    /**
     * 网页标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebReceivedTitleEvent(WebReceivedTitleEvent event) {
        // A null or empty title leaves the previous header text in place.
        if (!TextUtils.isEmpty(event.title)) {
            tv_main_title.setText(event.title);
        }
    }

    /**
     * Tries the GPS fix first and falls back to the network fix. Returns null when the service is
     * unavailable, when neither provider has a fix, when permission is missing, or when a provider
     * does not exist.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            //没有定位权限或没有该定位方式
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BasicWebviewFragment.FILE_CHOOSER_RESULT_CODE) {
            // A cancelled pick or missing data becomes null, and both callback styles receive it:
            // the array callback gets null rather than an empty array, while a picked Uri is
            // wrapped as a one-element array.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                // Clearing after answering keeps a later result from calling the same callback
                // twice.
                filePathCallback = null;
            }
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(result);
                uploadMsg = null;
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // Only a non-OK result is reported; an OK result needs no action here.
            if (resultCode != Activity.RESULT_OK) {
                ToastUtil.showToast(this, "未获得定位权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            //相机权限通过后重新发起视频会议
            Runnable pending = JSInterface.pendingTelecomVideo;
            JSInterface.pendingTelecomVideo = null;
            // Only the first grant result decides whether the call is run again.
            if (pending != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pending.run();
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        // Stores the fragment that gets the first chance to consume the back key.
        this.mBackHandedFragment = backHandledFragment;
    }

    /**
     * 返回键：先交给处理返回键的Fragment，再返回网页上一页，最后两秒内再按一次退出
     */
    @Override
    public void onBackPressed() {
        if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
            return;
        }
        // Without a fragment or a web view, or with no history left, the press falls through to
        // the exit check.
        WebView webView = fragment == null ? null : fragment.getBaseWbv();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        onExitProcess();
    }

    /**
     * 两秒内再按一次返回键退出
     */
    private void onExitProcess() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and shows the hint. A second press at 11500
        // ms (1500 < 2000) finishes, while one at 12500 ms counts as a new first press.
        if (currentTime - lastTimeBackKeyDown < EXIT_APP_TIME_CONTROL) {
            lastTimeBackKeyDown = 0;
            finish();
        } else {
            lastTimeBackKeyDown = currentTime;
            ToastUtil.showToast(this, "再按一次退出程序");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }
}
