/*
 * Builds a tabbed meeting screen whose pages depend on the signed-in user's roles. On create,
 * xUtils injects the views. initView then reads the cached userId, loads that user's roles from
 * the local "roles" database, and picks the tab titles and two flags from those roles. It hands
 * the titles to PlatformAdapter behind a ViewPager with a PagerSlidingTabStrip. The adapter turns
 * each title into a fragment and passes the isshowYHbutton flag through only to the to-do list and
 * the pending-meeting pages, while initEvent wires the close and create areas to onClick.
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
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.fragment.DepartmentMeetingListFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.DoneMeetingListFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.OfficeMeetingListFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.TodoMeetingListFragment;
import com.norsalio.webapplication.intelligenceoffice.fragment.WaitMeetingFragment;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_meeting)
public class MeetingSystemEntranceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_meeting_finish)
    private RelativeLayout rl_meeting_finish;
    @ViewInject(R.id.rl_meeting_create)
    private RelativeLayout rl_meeting_create;
    /**
     * Starts empty, so a user with no matching role gets a pager with zero pages; initView
     * replaces it, and PlatformAdapter keeps its own reference to the chosen array.
     */
    private String[] titles = new String[0];
    /**
     * Switched on in initView by the roles "ksz", "bgsfkz" and "bgsksz"; PlatformAdapter.getItem
     * reads it when it builds pages.
     */
    private boolean isshowYHbutton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        initView();

        initEvent();
    }

    private void initView() {

        String userId = CacheManager.getInstance(this).getJsonData("userId");

        RoleSQLiteDatabase database = new RoleSQLiteDatabase(this, "roles", null, RoleSQLiteDatabase.VERSION);
        List<Roles> list = database.queryWithUserId(userId);

        // Hidden by default and made visible only by the "bgsfkz" or "bgsksz" roles; INVISIBLE
        // keeps the view's layout space.
        rl_meeting_create.setVisibility(View.INVISIBLE);

        // Each matching role replaces titles wholesale, so the last matching role in query order
        // decides the tabs, while the button flag and create visibility are only ever switched on.
        // For roles "ksz" then "bz", titles ends as the four-tab set, yet isshowYHbutton stays
        // true. Unlisted role codes change nothing.
        for (Roles roles : list) {
            String role = roles.getRoleCode();
            switch (role) {
                case "ksz":
                    titles = new String[]{"科室会议列表", "待办列表", "已办列表", "待开会议", "已开会议"};
                    isshowYHbutton = true;
                    break;
                case "bz":
                    titles = new String[]{"待办列表", "已办列表", "待开会议", "已开会议"};
                    break;
                case "cwfbz":
                    titles = new String[]{"待办列表", "已办列表", "待开会议", "已开会议"};
                    break;
                case "fgld":
                    titles = new String[]{"待办列表", "已办列表", "待开会议", "已开会议"};
                    break;
                case "bgsfkz":
                    titles = new String[]{"科室会议列表", "待办列表", "已办列表", "办公室会议列表", "待开会议", "已开会议"};
                    isshowYHbutton = true;
                    rl_meeting_create.setVisibility(View.VISIBLE);
                    break;
                case "bgsksz":
                    titles = new String[]{"科室会议列表", "待办列表", "已办列表", "办公室会议列表", "待开会议", "已开会议"};
                    isshowYHbutton = true;
                    rl_meeting_create.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Closed only after the loop, once the role list has been read.
        database.close();

        ViewPager mMainFoundVP = (ViewPager) findViewById(R.id.vp_meeting_pager);

        PagerSlidingTabStrip mMainFoundTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.psts_meeting_pager_tabs);
        mMainFoundTabsPSTS.setLinepercentage(0.25f);

        // The adapter receives the array titles holds at this moment; reassigning the field
        // afterwards would not reach the adapter.
        FragmentPagerAdapter mAdapter = new PlatformAdapter(getSupportFragmentManager(), titles);

        mMainFoundVP.setAdapter(mAdapter);

        // 4 dp converted to pixels for the screen density, e.g. 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mMainFoundVP.setPageMargin(pageMargin);

        mMainFoundTabsPSTS.setViewPager(mMainFoundVP);
    }

    private void initEvent() {
        rl_meeting_finish.setOnClickListener(this);
        rl_meeting_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable areas route here; create opens CreateMeetingActivity without asking for a
        // result.
        switch (v.getId()) {
            case R.id.rl_meeting_finish:
                finish();
                break;
            case R.id.rl_meeting_create:
                Intent intent = new Intent(this, CreateMeetingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps tab titles to fragments by their text, so a title can sit at a different position for
     * different roles and still get the same fragment.
     */
    class PlatformAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public PlatformAdapter(FragmentManager fm, String[] titles) {
            this(fm);
            this.titles = titles;
        }

        private PlatformAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position < titles.length) {
                if ("待办列表".equals(titles[position])) {
                    fragment = new TodoMeetingListFragment();
                    Bundle bundle = new Bundle();
                    // Only the to-do page receives the role-derived flag; the done, department and
                    // office pages always get false.
                    bundle.putBoolean("isshowYHbutton", isshowYHbutton);
                    fragment.setArguments(bundle);
                } else if ("已办列表".equals(titles[position])) {
                    fragment = new DoneMeetingListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshowYHbutton", false);
                    fragment.setArguments(bundle);
                } else if ("科室会议列表".equals(titles[position])) {
                    fragment = new DepartmentMeetingListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshowYHbutton", false);
                    fragment.setArguments(bundle);
                } else if ("办公室会议列表".equals(titles[position])) {
                    fragment = new OfficeMeetingListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshowYHbutton", false);
                    fragment.setArguments(bundle);
                } else if ("待开会议".equals(titles[position]) || "已开会议".equals(titles[position])) {
                    // 待开会议 (type=false，可添加议题的角色显示添加按钮) / 已开会议 (type=true)
                    boolean type = "已开会议".equals(titles[position]);
                    fragment = new WaitMeetingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("type", type);
                    // For "待开会议" type is false, so a user whose flag is true gets true; "已开会议"
                    // always gets false.
                    bundle.putBoolean("isshowYHbutton", isshowYHbutton && !type);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new TodoMeetingListFragment();
                }
            } else
                fragment = new TodoMeetingListFragment();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so callers must stay below getCount.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * The empty body keeps the superclass from detaching fragments the pager moves away from,
         * so each page keeps its fragment and state once it has been created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
