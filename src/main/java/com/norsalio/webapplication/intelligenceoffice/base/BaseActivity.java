/*
 * Supplies the common base for the app's activities. onCreate removes the title bar, injects
 * annotated views, caches the app singleton, registers the activity with the activity manager and
 * tints the status bar. onDestroy hides the keyboard and unregisters the activity. Forward
 * navigation through startActivity, startActivityForResult or J2Activity plays a slide transition.
 * onCreate never calls the empty init hooks, so subclasses override them and call them themselves.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.app.AppContext;
import com.norsalio.webapplication.app.AppManager;
import com.norsalio.webapplication.utils.DensityUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.widget.statusbar.StatusBarCompat;
import com.zxe.lib.android.utils.UtilLog;
import com.zxe.lib.android.utils.UtilSoftKeyBoard;

import org.xutils.x;

/**
 * 所有的 activity都伴随着AppContext的产生而诞生的
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in an instance initializer, so it already refers to this activity before onCreate runs.
     */
    protected Context mContext = this;
    protected AppContext myApp;
    protected String loginName;


    /**
     * requestWindowFeature has to run before any content view is set, which is why it comes first
     * in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("onCreate", "" + getClass().getSimpleName());
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 绑定注解
        x.view().inject(this);
        myApp = AppContext.getInstance();
        // Paired with removeActivity in onDestroy; dropping either call leaves the manager's list
        // out of step with the activities that are alive.
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);

        // 绑定注解
        x.view().inject(this); //inject ioc
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.apptitle_bg));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        UtilLog.s(" onResume--------------------");
        super.onResume();
    }

    /**
     * Has the public void (View) form that an XML android:onClick attribute requires, as do
     * OnClickAll and back, so layouts can bind to it directly.
     */
    public void OnClickListenerHideSoftKeyBoard(View view) {
        UtilSoftKeyBoard.hideSoftKeyBoard(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        UtilLog.s(" onPause--------------------");
        super.onPause();
    }

    @Override
    protected void onStart() {
        UtilLog.s(" onStart--------------------");
        super.onStart();
    }

    @Override
    protected void onStop() {
        UtilLog.s(" onStop--------------------");
        super.onStop();
    }

    /**
     * Only closes this activity; nothing is returned to the caller.
     */
    public void back(View view) {
        UtilLog.s(" back--------------------");
        finish();
    }

    /**
     * 初始化所有view控件
     */
    public void initViews() {
        // Default hook that only logs; subclasses override it and the other init hooks and call
        // them, because onCreate does not.
        UtilLog.s("initView--------------------");
    }

    /**
     * 初始化所有事件监听
     */
    public void setListeners() {
        UtilLog.s("setListener--------------------");

    }

    /**
     * 初始化标题
     */
    public void initTitle() {
        UtilLog.s("initTitle--------------------");

    }

    /**
     * 初始化所有数据
     */
    public void initDate() {
        UtilLog.s("initTitle--------------------");
    }

    /**
     * 清除搜索内容
     */
    public void clearSearch() {

    }

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth() {
        return DensityUtil.getScreenWidth(this);
    }

    /**
     * 获得屏幕高度
     */
    public int getScreenHeight() {
        return DensityUtil.getScreenHeight(this);
    }

    /**
     * 显示吐司. Posted to the UI thread, so network callbacks can call it too.
     */
    public void toast(final String msg) {
        // runOnUiThread runs the runnable at once when the caller is already on the UI thread and
        // queues it otherwise; msg is final so the anonymous runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(BaseActivity.this, msg);
            }
        });
    }

    public void OnClickAll(View view) {
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // The start call comes first because overridePendingTransition only affects a transition
        // that has already been requested; it applies base_slide_right_in to the new screen and
        // base_slide_remain to this one.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    /**
     * NewApi is suppressed because this Bundle-options overload was added in API 16; the
     * platform's two-argument startActivityForResult delegates to it, so those calls get the same
     * transition.
     */
    @SuppressLint({"NewApi", "RestrictedApi"})
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        UtilLog.s(" onDestroy--------------------");
        // Runs before super.onDestroy, so the keyboard is dismissed while the activity is not yet
        // torn down.
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
        // An enter resource of 0 means no animation for the screen that appears; only the exit
        // animation is given.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 跳转页面
     */
    protected void J2Activity(Class<? extends BaseActivity> cls) {
        // The type bound accepts only BaseActivity subclasses, and going through the overridden
        // startActivity gives them the slide transition.
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }
}
