/*
 * Hosts the work-dynamics entry form as the single page of a ViewPager. onCreate injects the
 * views, then initView attaches a PlatformAdapter built from the one-entry titles array and hides
 * the tab strip. initData then reads the record passed in the launching intent into item. The
 * close area is the only click handled, and it finishes the activity.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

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
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.fragment.ModifyWorkDynamicsFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.WorkDynamicsRecordFragment;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_modifyworkdynamics)
public class ModifyWorkDynamicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * With one title the pager has a single page, which getItem maps to
     * ModifyWorkDynamicsFragment.
     */
    private String[] titles = {"填写工作动态"};

    @ViewInject(R.id.rl_workdynamics_finish)
    private RelativeLayout rl_workdynamics_finish;

    /**
     * Filled from the intent extra "WorkDynamicsRecordItemBean"; it stays null when that extra is
     * absent.
     */
    private WorkDynamicsRecordItemBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        initView();

        initData();
    }

    private void initView() {
        PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.psts_workdynamics_pager_tabs);
        ViewPager mMainFoundVP = (ViewPager) findViewById(R.id.vp_workdynamics_pager);
        FragmentPagerAdapter mAdapter = new PlatformAdapter(getSupportFragmentManager(), titles);
        mMainFoundVP.setAdapter(mAdapter);

        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);
        mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);

        // The strip is bound to the pager first and then hidden, so with only one tab it takes no
        // space.
        mMainFoudnTabsPSTS.setVisibility(View.GONE);

        rl_workdynamics_finish.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            // getSerializableExtra returns null for a missing key, so the cast yields null rather
            // than failing.
            item = (WorkDynamicsRecordItemBean) getIntent().getSerializableExtra("WorkDynamicsRecordItemBean");
            boolean isfromBgs = getIntent().getBooleanExtra("memberOfBGS", false);
            boolean isksz = getIntent().getBooleanExtra("ksz", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_workdynamics_finish:
                finish();
                break;
        }
    }

    class PlatformAdapter extends FragmentPagerAdapter {
        private String[] titles;

        PlatformAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Titles other than the form title, and positions past the array, fall back to
            // WorkDynamicsRecordFragment.
            if (position < titles.length) {
                if ("填写工作动态".equals(titles[position])) {
                    fragment = new ModifyWorkDynamicsFragment();

                } else if ("工作动态记录".equals(titles[position])) {
                    fragment = new WorkDynamicsRecordFragment();
                } else {
                    fragment = new WorkDynamicsRecordFragment();
                }
            } else
                fragment = new WorkDynamicsRecordFragment();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Left empty so the superclass does not detach the page's fragment when the pager lets it
         * go.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
