/*
 * Shows the user's approvals as two tabs, to-do and done, each a MyApprovalFragment set up by its
 * Status and From arguments. onCreate injects the views, sets up the pager and tab strip, then
 * wires three header areas. Close finishes, search only shows a toast, and screen opens
 * ScreenActivity for a result. When that result returns with request code 120 and RESULT_OK, the
 * chosen status and type lists are pushed to every MyApprovalFragment the fragment manager holds.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.fragment.MyApprovalFragment;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;
import com.norsalio.webapplication.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:个人审批首页
 */

@ContentView(R.layout.officeactivity_meapproval)
public class MyApprovalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and shared by all instances; the adapter takes its page count and titles from it, so
     * reordering the array reorders the tabs.
     */
    private static String[] TITLES = new String[]{"待办", "已办"};

    @ViewInject(R.id.rl_meapproval_finish)
    private RelativeLayout rl_meapproval_finish;

    @ViewInject(R.id.rl_meapproval_search)
    private RelativeLayout rl_meapproval_search;

    @ViewInject(R.id.rl_meapproval_screen)
    private RelativeLayout rl_meapproval_screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        initView();
        initEvent();
    }

    private void initEvent() {
        rl_meapproval_finish.setOnClickListener(this);
        rl_meapproval_search.setOnClickListener(this);
        rl_meapproval_screen.setOnClickListener(this);
    }

    private void initView() {

        ViewPager mMainFoundVP = (ViewPager) findViewById(R.id.vp_meapproval_pager);

        PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.meapproval_pager_tabs);

        FragmentPagerAdapter mAdapter = new superviseAdapter(getSupportFragmentManager());

        mMainFoundVP.setAdapter(mAdapter);

        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);

        mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_meapproval_finish:
                finish();
                break;
            case R.id.rl_meapproval_search:
                ToastUtil.showToast(this, "Search");
                break;
            case R.id.rl_meapproval_screen:

                ToastUtil.showToast(this, "Screen");
                Intent intent = new Intent(this, ScreenActivity.class);
                // Request code 120 is the one matched in onActivityResult; other codes are ignored
                // there.
                startActivityForResult(intent, 120);
                break;
        }
    }

    /**
     * 筛选页返回勾选的状态和类型, 交给待办、已办两页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK && data != null) {
            // Goes through the fragment manager rather than the adapter, so every attached
            // MyApprovalFragment gets the same two lists. Either list is null if ScreenActivity
            // left that extra out.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyApprovalFragment) {
                    ((MyApprovalFragment) fragment).setScreen(data.getStringArrayListExtra("ScreenStatus"),
                            data.getStringArrayListExtra("ScreenType"));
                }
            }
        }
    }

    class superviseAdapter extends FragmentPagerAdapter {
        superviseAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Unmatched titles, or positions past TITLES, fall back to a MyApprovalFragment with
            // no arguments.
            if (position < TITLES.length) {
                if ("待办".equals(TITLES[position])) {
                    fragment = new MyApprovalFragment();
                    Bundle bundle = new Bundle();
                    // The to-do page sends "dsp" as both Status and From, and the done page sends
                    // "tg".
                    bundle.putString("Status", "dsp");
                    bundle.putString("From", "dsp");
                    fragment.setArguments(bundle);
                } else if ("已办".equals(TITLES[position])) {
                    fragment = new MyApprovalFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Status", "tg");
                    bundle.putString("From", "tg");
                    fragment.setArguments(bundle);
                } else
                    fragment = new MyApprovalFragment();
            } else
                fragment = new MyApprovalFragment();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Left empty so pages the pager moves away from stay attached, which keeps them reachable
         * from onActivityResult.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
