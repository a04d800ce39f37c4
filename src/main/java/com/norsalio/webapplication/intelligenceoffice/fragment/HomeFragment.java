/*
 * Builds the home screen: eight tiles whose clicks pass an activity class to J2Activity, and a
 * tabbed pager below them holding a pending-items list and a today-plan list. initView wires the
 * views, then loads the current user's role codes from the local SQLite role table into roleList.
 * Five of the tiles check roleList against a fixed set of codes on each click and show a
 * no-permission toast when none match. The other three open without a check.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.DataBaseActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.MeetingSystemEntranceActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.OfficeApprovalActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.OfficeArticleUseActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.ReceiptActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.SendActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.SuperviseActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkDynamicsActivity;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.widget.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_home_shenpi;
    private LinearLayout ll_home_shouwen;
    private LinearLayout ll_home_fawen;
    private LinearLayout ll_home_duban;
    private LinearLayout ll_home_huiyi;
    private LinearLayout ll_home_gongdong;
    private LinearLayout ll_home_wuyong;
    private LinearLayout ll_home_ziku;
    /**
     * Raw cached roles value. In this class it is only written to the log; the permission checks
     * use roleList.
     */
    private String roles;
    /**
     * Role codes of the current user. It starts empty, so a user with no stored roles is refused
     * by every gated tile.
     */
    private List<String> roleList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.officefragment_home;
    }

    @Override
    protected void initView() {
        // Colors the host activity's status bar with the app title color each time the view is
        // built.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(),R.color.apptitle_bg));

        ll_home_shenpi = (LinearLayout) mRootView.findViewById(R.id.ll_home_shenpi);
        ll_home_shouwen = (LinearLayout) mRootView.findViewById(R.id.ll_home_shouwen);
        ll_home_fawen = (LinearLayout) mRootView.findViewById(R.id.ll_home_fawen);
        ll_home_duban = (LinearLayout) mRootView.findViewById(R.id.ll_home_duban);
        ll_home_huiyi = (LinearLayout) mRootView.findViewById(R.id.ll_home_huiyi);
        ll_home_gongdong = (LinearLayout) mRootView.findViewById(R.id.ll_home_gongdong);
        ll_home_wuyong = (LinearLayout) mRootView.findViewById(R.id.ll_home_wuyong);
        ll_home_ziku = (LinearLayout) mRootView.findViewById(R.id.ll_home_ziku);

        ViewPager mMainFoundVP = (ViewPager) mRootView.findViewById(R.id.vp_home_pager);
        PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) mRootView.findViewById(R.id.platform_found_pager_tabs);
        roles = CacheManager.getInstance(getActivity()).getJsonData("roles");
        Log.i("Tag", "homeFragment : initView:roles =\n " + roles);

        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        FragmentPagerAdapter mAdapter = new PlatformAdapter(getChildFragmentManager());
        mMainFoundVP.setAdapter(mAdapter);
        // Converts 4 dp to pixels for the current screen; at a density of 2.0 the page margin is 8
        // px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);
        mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);
        initEvent();
        // Roles are read only here, so role changes are picked up only when the view is built
        // again.
        getRoleList();
    }

    private void getRoleList() {
        // Looks up roles by the cached userId. The helper opens the database named roles at
        // RoleSQLiteDatabase.VERSION and is closed once the query is done.
        String userId = CacheManager.getInstance(getActivity()).getJsonData("userId");
        RoleSQLiteDatabase roleSQLiteDatabase = new RoleSQLiteDatabase(getActivity(), "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> rolesList = roleSQLiteDatabase.queryWithUserId(userId);
        // A null or empty result keeps the previous roleList, which is empty on the first build.
        if (rolesList !=null && rolesList.size() > 0) {
            roleList = new ArrayList<>();
            for (Roles role : rolesList) {
                roleList.add(role.getRoleCode());
            }
        }
        roleSQLiteDatabase.close();
    }

    private void initEvent() {
        ll_home_shenpi.setOnClickListener(this);
        ll_home_shouwen.setOnClickListener(this);
        ll_home_fawen.setOnClickListener(this);
        ll_home_duban.setOnClickListener(this);
        ll_home_huiyi.setOnClickListener(this);
        ll_home_gongdong.setOnClickListener(this);
        ll_home_wuyong.setOnClickListener(this);
        ll_home_ziku.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Tiles shenpi, fawen and ziku open unconditionally. The others scan roleList for any one
        // allowed code. For example, a roleList of only bgsry passes the shouwen, gongdong and
        // wuyong tiles but is refused on duban and huiyi.
        switch (v.getId()) {
            case R.id.ll_home_shenpi:
                J2Activity(OfficeApprovalActivity.class);
                break;
            case R.id.ll_home_shouwen:
                boolean auth_shouwen = false;
                // The loop does not stop at the first match; a single matching code anywhere in
                // roleList is enough.
                for (String role : roleList) {
                    if (role.equals("ksz") || role.equals("bgsry")
                            || role.equals("bgsfkz") || role.equals("fgld")
                            || role.equals("bgsky") || role.equals("bgsksz")) {
                        auth_shouwen = true;
                    }
                }
                if (auth_shouwen) {
                    J2Activity(ReceiptActivity.class);

                } else {
                    ToastUtil.showToast(getActivity(),"没有权限");
                }
                break;
            case R.id.ll_home_fawen:
                J2Activity(SendActivity.class);
                break;
            case R.id.ll_home_duban:
                // The smallest set of the five gates: four codes, none of which is bgsry, bz or
                // cwfbz.
                boolean auth_duban = false;
                for (String role : roleList) {
                    if (role.equals("ksz") || role.equals("bgsfkz")
                            || role.equals("bgsksz") || role.equals("fgld")) {
                        auth_duban = true;
                    }
                }
                if (auth_duban) {
                    J2Activity(SuperviseActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "没有权限");
                }
                break;
            case R.id.ll_home_huiyi:
                // Unlike shouwen, this gate accepts bz and cwfbz but refuses bgsry and bgsky.
                boolean auth_huiyi = false;
                for (String role : roleList) {
                    if (role.equals("bgsksz") || role.equals("ksz")
                            || role.equals("bz") || role.equals("cwfbz")
                            || role.equals("fgld") || role.equals("bgsfkz")) {
                        auth_huiyi = true;
                    }
                }
                if (auth_huiyi) {
                    J2Activity(MeetingSystemEntranceActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "没有权限");
                }
                break;
            case R.id.ll_home_gongdong:
                // Accepts every code the huiyi tile accepts, plus bgsry.
                boolean auth = false;
                for (String role : roleList) {
                    if (role.equals("ksz") || role.equals("fgld")
                            || role.equals("bz") || role.equals("cwfbz")
                            || role.equals("bgsry") || role.equals("bgsfkz")
                            || role.equals("bgsksz")) {
                        auth = true;
                    }
                }
                if (auth) {
                    J2Activity(WorkDynamicsActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "没有权限");
                }
                break;
            case R.id.ll_home_wuyong:
                // The only gate that accepts ky; bz, cwfbz and fgld are refused here.
                boolean auth_ll_home_wuyong = false;
                for (String role : roleList) {
                    if (role.equals("ky") || role.equals("ksz")
                            || role.equals("bgsry") || role.equals("bgsfkz")
                            || role.equals("bgsksz")) {
                        auth_ll_home_wuyong = true;
                    }
                }
                if (auth_ll_home_wuyong) {
                    J2Activity(OfficeArticleUseActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "没有权限");
                }
                break;
            case R.id.ll_home_ziku:
                J2Activity(DataBaseActivity.class);
                break;
        }
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tab titles also act as keys. getItem matches these exact strings, so renaming or reordering
     * an entry changes which fragment that tab gets.
     */
    private static String[] TITLES = {"待办事项", "今日计划"};

    class PlatformAdapter extends FragmentPagerAdapter {

        PlatformAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            // A position out of range or an unmatched title falls back to TodayPlanFragment.
            if (position < TITLES.length) {
                if ("待办事项".equals(TITLES[position])) {
                    f = new MyApprovalFragment();
                    // The pending tab reuses MyApprovalFragment, with Status dsp and From home as
                    // its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("Status", "dsp");
                    bundle.putString("From", "home");
                    f.setArguments(bundle);
                } else if ("今日计划".equals(TITLES[position])) {
                    f = new TodayPlanFragment();
                } else {
                    f = new TodayPlanFragment();
                }
            } else {
                f = new TodayPlanFragment();
            }

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        // 不移除已创建的Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
