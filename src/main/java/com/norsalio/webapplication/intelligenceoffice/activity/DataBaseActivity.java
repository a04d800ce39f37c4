/*
 * Shows four tabs of document lists, one DataBaseListFragment per tab, in a ViewPager driven by
 * PagerSlidingTabStrip. Each page fragment receives a "code" argument chosen by its tab title,
 * from "1" to "4". The close button finishes the screen.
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
import com.norsalio.webapplication.intelligenceoffice.fragment.DataBaseListFragment;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 公共数据界面
 */
@ContentView(R.layout.officeactivity_database)
public class DataBaseActivity extends BaseActivity implements View.OnClickListener {
    // title
    @ViewInject(R.id.rl_database_finish)
    private RelativeLayout rl_database_finish;

    /**
     * Tab labels. Their order sets page order, titles and count, and their hash codes are the page
     * ids. getItem matches these exact strings, so renaming one drops its "code" argument.
     */
    private static String[] TITLES = new String[]{"中央", "省级", "市政府", "组织部"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注入所有fiedview
        x.view().inject(this);
        initView();
        initEvent();
    }

    private void initView() {
        //--设置PagerSlidingTabStrip布局--//
        ViewPager mMainFoundVP = (ViewPager) findViewById(R.id.vp_database_pager);
        PagerSlidingTabStrip mMainFoundTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.psts_database_pager_tabs);
        mMainFoundTabsPSTS.setLinepercentage(0.25f);// 代表25%

        FragmentPagerAdapter mAdapter = new PlatformAdapter(getSupportFragmentManager());
        mMainFoundVP.setAdapter(mAdapter);
        // 4 dp turned into pixels for the current screen density; at density 2.0 the margin is 8
        // px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);
        mMainFoundTabsPSTS.setViewPager(mMainFoundVP);
    }

    private void initEvent() {
        rl_database_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_database_finish:
                finish();
                break;
        }
    }

    /**
     * PagerSlidingTabStrip的Adapter
     */
    class PlatformAdapter extends FragmentPagerAdapter {

        public PlatformAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each request. A known title gets its code, so position 2
            // gives "3". An unknown title or an out-of-range position gives a fragment with no
            // arguments.
            Fragment fragment;
            if (position < TITLES.length) {
                if ("中央".equals(TITLES[position])) {
                    fragment = new DataBaseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", "1");
                    fragment.setArguments(bundle);
                } else if ("省级".equals(TITLES[position])) {
                    fragment = new DataBaseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", "2");
                    fragment.setArguments(bundle);
                } else if ("市政府".equals(TITLES[position])) {
                    fragment = new DataBaseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", "3");
                    fragment.setArguments(bundle);
                } else if ("组织部".equals(TITLES[position])) {
                    fragment = new DataBaseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", "4");
                    fragment.setArguments(bundle);
                } else {
                    fragment = new DataBaseListFragment();
                }
            } else {
                fragment = new DataBaseListFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TITLES directly, so position must lie between 0 and TITLES.length - 1.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter puts this id into the fragment tag it uses to find an existing
            // page. Ids built from the titles stay the same as long as the titles do.
            return TITLES[position].hashCode();
        }

        /**
         * The body is empty and the base method is not called, so pages that leave the pager's
         * range are not detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
