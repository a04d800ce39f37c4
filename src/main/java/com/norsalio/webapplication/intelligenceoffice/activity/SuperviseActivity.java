/*
 * Shows a two-tab pager, 待办 and 已办, where each page is a SuperviseFragment told its tab through a
 * "Type" argument. The search button sends a local broadcast whose action depends on the current
 * tab, carrying a per-tab boolean that flips on each press. The screen button opens ScreenActivity
 * with request code 120. Its returned status and type lists are passed to every attached
 * SuperviseFragment.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.fragment.SuperviseFragment;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *待办事
 */
@ContentView(R.layout.officeactivity_supervise)
public class SuperviseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The array order sets the tab order, the Type given in getItem (待办 1, 已办 2), and the search
     * index, which is position plus 1.
     */
    private static String[] TITLES = {"待办", "已办"};
    private SuperviseAdapter mAdapter;

    @ViewInject(R.id.vp_supervise_pager)
    private ViewPager mMainFoundVP;

    @ViewInject(R.id.rl_supervise_finish)
    private RelativeLayout rl_supervise_finish;

    @ViewInject(R.id.rl_supervise_search)
    private RelativeLayout rl_supervise_search;

    @ViewInject(R.id.rl_supervise_screen)
    private RelativeLayout rl_supervise_screen;

    /**
     * Holds the search toggle per tab index, keyed 1 to 3.
     */
    private SparseBooleanArray sparseArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        rl_supervise_finish.setOnClickListener(this);
        rl_supervise_search.setOnClickListener(this);
        rl_supervise_screen.setOnClickListener(this);
    }

    private void initView() {
        PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.supervise_pager_tabs);
        mAdapter = new SuperviseAdapter(getSupportFragmentManager());
        mMainFoundVP.setAdapter(mAdapter);
        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);
        mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);
        sparseArray = new SparseBooleanArray();
        // Every key starts false, so the first search on a tab sends false.
        sparseArray.append(1, false);
        sparseArray.append(2, false);
        sparseArray.append(3, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_supervise_finish:
                finish();
                break;
            case R.id.rl_supervise_search:
                Intent searchIntent = new Intent();
                // Turns the pager position into the key used above: position 0 gives 1, position 1
                // gives 2.
                int index = mMainFoundVP.getCurrentItem() + 1;
                boolean bool = sparseArray.get(index);
                switch (index) {
                    case 1:
                        searchIntent.setAction("dai_ban_sou_suo");
                        break;
                    case 2:
                        searchIntent.setAction("yi_ban_sou_suo");
                        break;
                    case 3:
                        searchIntent.setAction("wo_fa_qi_de_sou_suo");
                        break;
                    default:
                        searchIntent.setAction("dai_ban_sou_suo");
                }
                // The current value is sent, then the stored value flips: on one tab presses send
                // false, true, false and so on.
                searchIntent.putExtra("search", bool);
                // The broadcast stays inside this app's process, so only receivers registered with
                // LocalBroadcastManager get it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(searchIntent);
                sparseArray.append(index, !bool);
                break;
            case R.id.rl_supervise_screen:
                Intent intent = new Intent(SuperviseActivity.this, ScreenActivity.class);
                // Request code 120 is what onActivityResult matches.
                startActivityForResult(intent, 120);
                break;
        }
    }

    /**
     * 筛选页返回勾选的状态和类型, 交给待办、已办两页 (两页在 onResume 中重新加载)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK && data != null) {
            // Each SuperviseFragment in the manager gets both lists. getStringArrayListExtra gives
            // null for a missing extra.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SuperviseFragment) {
                    ((SuperviseFragment) fragment).setScreen(data.getStringArrayListExtra("ScreenStatus"),
                            data.getStringArrayListExtra("ScreenType"));
                }
            }
        }
    }

    class SuperviseAdapter extends FragmentPagerAdapter {

        SuperviseAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SuperviseFragment mSuperviseFragment;
            // Positions outside TITLES get a fragment with no arguments, so no Type is set.
            if (position < TITLES.length) {
                mSuperviseFragment = new SuperviseFragment();
                Bundle bundle = new Bundle();
                // Starts at 1, so a title not matched below still gives type 1.
                int type = 1;
                switch (TITLES[position]){
                    case "待办":
                        type = 1;
                        break;
                    case "已办":
                        type = 2;
                        break;
                    case "我发起的":
                        type = 3;
                        break;
                }
                bundle.putInt("Type", type);
                mSuperviseFragment.setArguments(bundle);
            } else {
                mSuperviseFragment = new SuperviseFragment();
            }
            return mSuperviseFragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * The superclass is not called, so a page the pager drops is not detached and its fragment
         * stays in the FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
