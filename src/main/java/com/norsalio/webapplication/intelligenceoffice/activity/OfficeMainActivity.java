/*
 * Hosts a four-tab office screen in which one content container holds a home, work-plan, message
 * and personal fragment. Each tab is created lazily and switched by hiding every created fragment
 * and then adding or showing the chosen one. Bottom-bar clicks reset all tab icons and labels,
 * highlight the picked tab, set the title and switch the fragment. The back key needs two presses
 * within 2000 ms to finish this screen and the static MainActivity instance. A login request
 * stores user, role and department values in CacheManager and reports back through a main-thread
 * Handler.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsalio.webapplication.MainActivity;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.Departs;
import com.norsalio.webapplication.intelligenceoffice.bean.LoginOfficeBean;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.fragment.HomeFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.MessageFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.MyFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.WorkPlanFragment;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 智能办公
 *
 */
@ContentView(R.layout.officeactivity_main)
public class OfficeMainActivity extends BaseActivity implements View.OnClickListener {


    //上一次Click按下的时间 用于控制2次back 间隔时间 如果小于2秒 系统退出
    private long lastTimeBackKeyDown;
    //退出程序的时间间隔
    private static final int EXIT_APP_TIME_CONTROL = 2000;

    /**
     * Created at the end of onCreate; the Handler dismisses it for both login outcomes, so a login
     * message must not be handled before onCreate has run.
     */
    private LoadingDialog dialog;

    /**
     * The two message codes the login callback sends to mHandler; any other code falls through to
     * the empty default case.
     */
    private final static int REQUEST_SUCCESS = 0x01;
    private final static int REQUEST_FAIL = 0x00;
    /**
     * Holds the last parsed login response; it is written from the OkHttp callback thread by
     * getjson, which also sets it to null when parsing fails.
     */
    private LoginOfficeBean mLoginOfficeBean;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage may touch the dialog and start activities even
     * though the login callback sends from a background thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS://联网成功
                    dialog.dismiss();
                    // Starts a new instance of this same activity class once login succeeds.
                    startActivity(new Intent(OfficeMainActivity.this, OfficeMainActivity.class));
                    Toast.makeText(OfficeMainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    break;

                case REQUEST_FAIL:
                    dialog.dismiss();
                    Toast.makeText(OfficeMainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @ViewInject(R.id.tv_main_title)
    private TextView tv_main_title;
    @ViewInject(R.id.rl_main_next)
    private RelativeLayout rl_main_next;

    @ViewInject(R.id.ll_officebottom_home)
    private LinearLayout ll_officebottom_home;
    @ViewInject(R.id.ll_officebottom_work)
    private LinearLayout ll_officebottom_work;
    @ViewInject(R.id.ll_officebottom_tip)
    private LinearLayout ll_officebottom_tip;
    @ViewInject(R.id.ll_officebottom_my)
    private LinearLayout ll_officebottom_my;

    @ViewInject(R.id.iv_officebottom_home)
    private ImageView iv_officebottom_home;
    @ViewInject(R.id.iv_officebottom_work)
    private ImageView iv_officebottom_work;
    @ViewInject(R.id.iv_officebottom_tip)
    private ImageView iv_officebottom_tip;
    @ViewInject(R.id.iv_officebottom_my)
    private ImageView iv_officebottom_my;

    @ViewInject(R.id.tv_officebottom_home)
    private TextView tv_officebottom_home;
    @ViewInject(R.id.tv_officebottom_work)
    private TextView tv_officebottom_work;
    @ViewInject(R.id.tv_officebottom_tip)
    private TextView tv_officebottom_tip;
    @ViewInject(R.id.tv_officebottom_my)
    private TextView tv_officebottom_my;

    //获取Fragment页面
    private HomeFragment homefragment;//首页
    /**
     * Each tab fragment is null until its tab is first opened or it is recovered by tag after
     * recreation; initFragment and hideFragment treat null as not yet added.
     */
    private WorkPlanFragment workplanfragment;//工作计划
    private MessageFragment messagefragment;//消息
    private MyFragment myfragment;//我的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView and initEvent, because xUtils sets the @ContentView layout and
        // fills the @ViewInject fields here; without it, initEvent would call setOnClickListener
        // on null fields.
        x.view().inject(this);
        initView();
        initEvent();
        // After recreation the FragmentManager has already re-added the tagged fragments.
        // Re-reading them by the same tags used in initFragment stops a second copy of a tab from
        // being added over the restored one.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            homefragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            workplanfragment = (WorkPlanFragment) fragmentManager.findFragmentByTag("workplan");
            messagefragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
            myfragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        }
        // Opens the home tab. On recreation, hideFragment first hides every restored tab, so only
        // home is shown.
        initFragment(0);
        tv_main_title.setText("智能办公");
        dialog = new LoadingDialog(this);
    }

    /**
     * Only delegates to super; the new intent is not stored, so getIntent() keeps returning the
     * one the activity was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
    }

    /**
     * This and the following lifecycle callbacks up to onDestroy only log under tag "Tag" and
     * delegate to super.
     */
    @Override
    protected void onStart() {
        Log.e("Tag", "OfficeMainActivity:onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Tag", "OfficeMainActivity:onPause");
    }

    @Override
    protected void onResume() {
        Log.e("Tag", "OfficeMainActivity:onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        Log.e("Tag", "OfficeMainActivity:onRestart");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        Log.e("Tag", "OfficeMainActivity:onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("Tag", "OfficeMainActivity:onDestroy");
        super.onDestroy();
    }

    /**
     * 初始化Fragment
     *
     * @param num
     */
    public void initFragment(int num) {
        //1.获取一个管理者
        FragmentManager fragmentManager = getSupportFragmentManager();
        //2.开启一个事物
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //3.隐藏所有Fragment
        hideFragment(transaction);
        // Accepted values are 0 to 3. For example, num=1 on the first visit creates a
        // WorkPlanFragment and adds it with tag "workplan", while later visits only show it. Any
        // other value hides every tab and shows nothing.
        switch (num) {
            case 0:   //首页
                if (homefragment == null) {
                    homefragment = new HomeFragment();
                    // The tag must match the one looked up in onCreate, or the fragment is not
                    // found after recreation.
                    transaction.add(R.id.fl_office_content, homefragment, "home");
                } else {
                    transaction.show(homefragment);
                }
                break;
            case 1:  //工作计划
                if (workplanfragment == null) {
                    workplanfragment = new WorkPlanFragment();
                    transaction.add(R.id.fl_office_content, workplanfragment, "workplan");
                } else {
                    transaction.show(workplanfragment);
                }
                break;
            case 2://消息
                if (messagefragment == null) {
                    messagefragment = new MessageFragment();
                    transaction.add(R.id.fl_office_content, messagefragment, "message");
                } else {
                    transaction.show(messagefragment);
                }
                break;
            case 3://我的
                if (myfragment == null) {
                    myfragment = new MyFragment();
                    transaction.add(R.id.fl_office_content, myfragment, "my");
                } else {
                    transaction.show(myfragment);
                }
                break;
            default:
                break;
        }
        //4.提交事物
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden; a null check keeps tabs that were never
        // opened out of the transaction.
        if (homefragment != null) {
            transaction.hide(homefragment);
        }
        if (workplanfragment != null) {
            transaction.hide(workplanfragment);
        }
        if (messagefragment != null) {
            transaction.hide(messagefragment);
        }
        if (myfragment != null) {
            transaction.hide(myfragment);
        }
    }

    /**
     * All five views share this activity as their listener, so onClick tells them apart by view
     * id.
     */
    private void initEvent() {
        ll_officebottom_home.setOnClickListener(this);
        ll_officebottom_work.setOnClickListener(this);
        ll_officebottom_tip.setOnClickListener(this);
        ll_officebottom_my.setOnClickListener(this);
        rl_main_next.setOnClickListener(this);
    }

    /**
     * 重置底部颜色
     */
    public void restartBotton() {
        //1.把所有的图标换成未选中的图标
        iv_officebottom_home.setImageResource(R.drawable.officeunhome);
        iv_officebottom_work.setImageResource(R.drawable.officeunwork);
        iv_officebottom_tip.setImageResource(R.drawable.officeuntip);
        iv_officebottom_my.setImageResource(R.drawable.officeunmy);
        //2.字体颜色改变
        tv_officebottom_home.setTextColor(getResources().getColor(R.color.gray_bar_dept_name));
        // Same unselected colour for every label; the set...Checked method that follows recolours
        // just the picked tab.
        tv_officebottom_work.setTextColor(getResources().getColor(R.color.gray_bar_dept_name));
        tv_officebottom_tip.setTextColor(getResources().getColor(R.color.gray_bar_dept_name));
        tv_officebottom_my.setTextColor(getResources().getColor(R.color.gray_bar_dept_name));
    }

    /**
     * 首页颜色
     */
    public void setHomeChecked() {
        // Meant to be called right after restartBotton, which has already put every tab into its
        // unselected look.
        iv_officebottom_home.setImageResource(R.drawable.officehome);
        tv_officebottom_home.setTextColor(getResources().getColor(R.color.apptitle_bg));
    }

    /**
     * 工作计划颜色
     */
    public void setWorkChecked() {
        iv_officebottom_work.setImageResource(R.drawable.officework);
        tv_officebottom_work.setTextColor(getResources().getColor(R.color.apptitle_bg));
    }

    /**
     * 消息颜色
     */
    public void setTipChecked() {
        iv_officebottom_tip.setImageResource(R.drawable.officetip);
        tv_officebottom_tip.setTextColor(getResources().getColor(R.color.apptitle_bg));
    }

    /**
     * 我的颜色
     */
    public void setMyChecked() {
        iv_officebottom_my.setImageResource(R.drawable.officemy);
        tv_officebottom_my.setTextColor(getResources().getColor(R.color.apptitle_bg));
    }

    @Override
    public void onClick(View v) {
        // Hidden at the start of every click. Only the work-plan tab and the button itself make it
        // visible again, so it shows only while the work-plan tab is active.
        rl_main_next.setVisibility(View.GONE);
        switch (v.getId()) {
            //首页
            case R.id.ll_officebottom_home:
                restartBotton();
                setHomeChecked();
                tv_main_title.setText("智能办公");
                initFragment(0);
                break;

            //工作计划
            case R.id.ll_officebottom_work:
                restartBotton();
                setWorkChecked();
                rl_main_next.setVisibility(View.VISIBLE);
                tv_main_title.setText("工作计划");
                initFragment(1);
                break;

            //消息
            case R.id.ll_officebottom_tip:
                restartBotton();
                setTipChecked();
                tv_main_title.setText("消息");
                initFragment(2);
                break;

            //我的
            case R.id.ll_officebottom_my:
                restartBotton();
                setMyChecked();
                tv_main_title.setText("我的");
                initFragment(3);
                break;
            case R.id.rl_main_next:
                rl_main_next.setVisibility(View.VISIBLE);
                // Relies on workplanfragment having been created, which happens in initFragment(1)
                // when the work tab is picked or when it is recovered by tag.
                workplanfragment.gotoCreateWorkPlanActivity(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key on ACTION_DOWN is consumed here; every other key, and the back key's
        // other actions, go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                onExitProcess();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出主界面，不在回到登陆界面
     */
    private void onExitProcess() {
        long currentTime = System.currentTimeMillis();
        // Worked example: a first press at 10000 ms with the stored time 0 gives a gap of 10000,
        // which is not below 2000, so the time is stored and a toast shown. A second press at
        // 11500 gives 1500 < 2000 and exits. A press at 13000 instead would count as a first press
        // again.
        if (currentTime - lastTimeBackKeyDown < EXIT_APP_TIME_CONTROL) {
            // Clears the stored time so any further press is treated as a fresh first press.
            lastTimeBackKeyDown = 0;
            // The static reference can be null, so it is checked before finishing the main screen;
            // this activity finishes either way.
            if (null != MainActivity.mainActivity) {
                MainActivity.mainActivity.finish();
            }

            finish();
        } else {
            lastTimeBackKeyDown = currentTime;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    private void network() {
        // Form-encoded login body with the validate, userName and password fields posted to the
        // login endpoint.
        RequestBody body = new FormBody.Builder()
                .add("validate", "")
                .add("userName", "张三")
                .add("password", "YOUR_PASSWORD")
                .build();
        Request request;
        request = new Request.Builder()
                .url("http://203.0.113.10:8080/ytdj_oa/framework/login.do?")
                .post(body)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why results reach the UI
        // only through mHandler or runOnUiThread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            //请求联网失败
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; nothing is sent to mHandler on this path.
                Log.e("Tag", "失败1");
            }

            //联网请求成功
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole response body and can be called only once per
                    // response.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // Returns null when Gson cannot parse the text, and that sends control to
                        // the error toast below.
                        mLoginOfficeBean = getjson(result);

                        if (mLoginOfficeBean != null) {
                            CacheManager.getInstance(OfficeMainActivity.this).putJsonData("userId", mLoginOfficeBean.getData().getId());
                            CacheManager.getInstance(OfficeMainActivity.this).putJsonData("nickName", mLoginOfficeBean.getData().getUserName());

                            // Role and department values are stored only when the role list is
                            // non-empty. The success message is still sent afterwards either way.
                            if (mLoginOfficeBean.getData().getRoles().size() != 0) {
                                // Roles "ky" and "bgsky" are written with isroles=false and the
                                // loop goes on. The first other role is written with isroles=true
                                // and stops the loop. For [ky, manager] the cache ends with
                                // manager and true; for [bgsky, ky] it ends with ky and false.
                                for (Roles roles : mLoginOfficeBean.getData().getRoles()) {
                                    if (("ky".equals(roles.getRoleCode())) || ("bgsky".equals(roles.getRoleCode()))) {//如果是科员
                                        CacheManager.getInstance(OfficeMainActivity.this).putJsonData("roles", roles.getRoleCode());
                                        CacheManager.getInstance(OfficeMainActivity.this).putJsonData("rolesname", roles.getRoleName());
                                        CacheManager.getInstance(OfficeMainActivity.this).putBoolean("isroles", false);
                                    } else {
                                        CacheManager.getInstance(OfficeMainActivity.this).putJsonData("roles", roles.getRoleCode());
                                        CacheManager.getInstance(OfficeMainActivity.this).putJsonData("rolesname", roles.getRoleName());
                                        CacheManager.getInstance(OfficeMainActivity.this).putBoolean("isroles", true);
                                        break;
                                    }
                                }

                                // Each non-null department overwrites "ORG_ID", so the last
                                // non-null entry in the list is the value kept.
                                for (Departs departs : mLoginOfficeBean.getData().getDeparts()) {
                                    if (departs != null) {
                                        CacheManager.getInstance(OfficeMainActivity.this).putJsonData("ORG_ID", departs.getORG_ID());
                                    }
                                }
                            }
                            // Sent whenever a bean was parsed; on the main thread it dismisses the
                            // dialog, starts the screen again and shows the success toast.
                            mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                        } else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(OfficeMainActivity.this, "登录信息错误,请稍后再试");
                                }
                            });

                    } else {
                        // An empty body leads to this toast instead of any Handler message.
                        OfficeMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(OfficeMainActivity.this, "服务器无数据");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the plan-creation screen, the work-plan list is reloaded for the date
        // the fragment currently holds. The date is joined with hyphens by string concatenation,
        // with no padding added here. This assumes workplanfragment is not null; the isAdded and
        // isVisible checks only skip the reload when the tab is not shown.
        if (requestCode == AppConfig.WORK_PLAN_REQUEST_CODE) {//创建工作计划
            if (resultCode == Activity.RESULT_OK) {
                if (workplanfragment.isAdded() && workplanfragment.isVisible()) {
                    workplanfragment.netWorkGetList(workplanfragment.mYear + "-" + workplanfragment.mMonth
                            + "-" + workplanfragment.mDay);
                }
            } else {
                Log.i("Tag", "onActivityResult:创建工作计划失败");
            }
        }
    }

    private LoginOfficeBean getjson(String json) {
        Gson gson = new Gson();
        try {
            // Gson throws on malformed JSON; the catch turns that into a null return instead of
            // letting the exception reach the caller.
            mLoginOfficeBean = gson.fromJson(json, LoginOfficeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mLoginOfficeBean = null;
        }
        // Returns the same object it stored in mLoginOfficeBean, so the caller's assignment and
        // this field always agree.
        return mLoginOfficeBean;
    }
}
