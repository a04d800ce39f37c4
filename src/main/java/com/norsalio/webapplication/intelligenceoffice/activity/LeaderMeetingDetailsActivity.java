/*
 * Shows one meeting's details and its agenda items split into two tabbed lists. The meeting bean
 * arrives in the launching Intent under "Data" and fills the header text views, and its ID becomes
 * mHYID. A ViewPager driven by PlatformAdapter builds one IssuesApprovalListFragment per tab, each
 * told which status to list and which meeting it belongs to. An Intent flag decides whether the
 * "next" control is visible, and tapping it opens ApplyDetailsActivity in create mode for this
 * meeting.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.MeetingIssuesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.WaitMeetingItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.fragment.IssuesApprovalListFragment;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.PagerSlidingTabStrip;
import com.norsalio.webapplication.utils.ToastUtil;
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
 * 领导会议详情
 */
@ContentView(R.layout.officeactivity_leadermeetingdetails)
public class LeaderMeetingDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static handle to the live instance, assigned in onCreate and cleared in onDestroy, so other
	 * code can reach the screen while it exists.
	 */
	public static LeaderMeetingDetailsActivity mLeaderMeetingDetailsActivity;

	/**
	 * The tab count, the tab titles and the status chosen in getItem all come from this array, so
	 * the order here is the tab order.
	 */
	private static String[] TITLES = { "待办", "已办" };

	@ViewInject(R.id.rl_leadermeetingdetails_finish)
	private RelativeLayout rl_leadermeetingdetails_finish;

	@ViewInject(R.id.rl_leadermeetingdetails_next)
	private RelativeLayout rl_leadermeetingdetails_next;

	@ViewInject(R.id.tv_leadermeetingdetails_name)
	private TextView tv_leadermeetingdetails_name;
	@ViewInject(R.id.tv_leadermeetingdetails_address)
	private TextView tv_leadermeetingdetails_address;
	@ViewInject(R.id.tv_leadermeetingdetails_time)
	private TextView tv_leadermeetingdetails_time;
	@ViewInject(R.id.tv_leadermeetingdetails_moderator)
	private TextView tv_leadermeetingdetails_moderator;

	private WaitMeetingItemBean mWaitMeetingItemBean;

	private String mHYID;

	private MeetingIssuesBean mMeetingIssuesBean;

	private boolean isshowlistbutton = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLeaderMeetingDetailsActivity = this;
		// Binds the @ViewInject fields, so it must run before initview, initData and iniEvent,
		// which all use those views.
		x.view().inject(this);
		initview();
		initData();
		iniEvent();
	}

	private void initview() {
		String mRoles = CacheManager.getInstance(this).getJsonData("roles");
		if("fgld".equals(mRoles)){
			isshowlistbutton = true;
		}else{
			isshowlistbutton = false;

		}
		// Defaults to false when the extra is missing. INVISIBLE rather than GONE keeps the
		// control's space in the layout.
		boolean isshowYHbutton = getIntent().getBooleanExtra("isshowYHbutton", false);
		if(isshowYHbutton){
			rl_leadermeetingdetails_next.setVisibility(View.VISIBLE);
		}else{
			rl_leadermeetingdetails_next.setVisibility(View.INVISIBLE);
		}
		ViewPager mMainFoundVP = (ViewPager) findViewById(R.id.vp_home_pager);
		PagerSlidingTabStrip mMainFoudnTabsPSTS = (PagerSlidingTabStrip) findViewById(R.id.platform_found_pager_tabs);

		PlatformAdapter mAdapter = new PlatformAdapter(getSupportFragmentManager());
		mMainFoundVP.setAdapter(mAdapter);
		// Converts 4dp to pixels for the current screen; at density 2.0 this gives 8, and the int
		// cast drops any fraction.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mMainFoundVP.setPageMargin(pageMargin);
		// The tab strip is bound only after the adapter is set, because it reads the page count
		// and titles from that adapter.
		mMainFoudnTabsPSTS.setViewPager(mMainFoundVP);
	}

	private void initData() {
		// If no "Data" extra is present, the header views keep their layout text and mHYID stays
		// null.
		mWaitMeetingItemBean = (WaitMeetingItemBean) getIntent().getSerializableExtra("Data");
		if (null != mWaitMeetingItemBean) {
			// getItem reads this ID each time it builds a page, so each fragment gets whatever
			// value is stored here at that moment.
			mHYID = mWaitMeetingItemBean.getID();
			tv_leadermeetingdetails_name.setText(mWaitMeetingItemBean.getHY_NAME());
			tv_leadermeetingdetails_address.setText(mWaitMeetingItemBean.getHY_SITE());
			tv_leadermeetingdetails_time.setText(mWaitMeetingItemBean.getHY_DATE());
			tv_leadermeetingdetails_moderator.setText(mWaitMeetingItemBean.getMODERATOR());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this instance, so a newer instance that has
		// already replaced it keeps its reference.
		if (mLeaderMeetingDetailsActivity == this) {
			mLeaderMeetingDetailsActivity = null;
		}
		super.onDestroy();
	}

	private void iniEvent() {
		rl_leadermeetingdetails_finish.setOnClickListener(this);
		rl_leadermeetingdetails_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_leadermeetingdetails_finish:
			finish();
			break;
		case R.id.rl_leadermeetingdetails_next:
			// Create mode is flagged with "isCreate", and the meeting ID is sent both on its own
			// and inside the bean.
			Intent intent = new Intent(this, ApplyDetailsActivity.class);
			intent.putExtra("isCreate", true);
			intent.putExtra("mHYID", mWaitMeetingItemBean.getID());
			//会议带给新增议题 (会议时间)
			intent.putExtra("Data", mWaitMeetingItemBean);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	// 会议议题查询
	private void networkForIssues() {
		RequestBody body = new FormBody.Builder().add("search", "").add("k", "queryCxytlb").add("HY_ID", mHYID).build();
		Request request = new Request.Builder().url(AppConfig.QUERY_URL).post(body).build();
		okhttp3.OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(LeaderMeetingDetailsActivity.this, "服务器异常");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					if (!TextUtils.isEmpty(result)) {
						mMeetingIssuesBean = getList(result);
						if (null != mMeetingIssuesBean) {
							if (mMeetingIssuesBean.isSuccess()) {
							}
						}

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(LeaderMeetingDetailsActivity.this, "服务器无数据");
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private MeetingIssuesBean getList(String strResult) {
		Gson gson = new Gson();
		try {
			mMeetingIssuesBean = gson.fromJson(strResult, MeetingIssuesBean.class);
		} catch (Exception e) {
		}
		return mMeetingIssuesBean;
	}

	/**
	 * Turns the title array into pages, giving each fragment a Bundle with "Status", "From" and
	 * "HYID" that selects which list it loads.
	 */
	class PlatformAdapter extends FragmentPagerAdapter {

		PlatformAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position outside the array, or a title matching neither branch, still returns a
			// fragment, but one with no arguments.
			if(position < TITLES.length){
				if ("待办".equals(TITLES[position])) {
					fragment = new IssuesApprovalListFragment();
					Bundle bundleDSP = new Bundle();
					// The first title gets "dsp" for both Status and From, and the second title
					// gets "ysp"; the two tabs differ only in this value.
					bundleDSP.putString("Status", "dsp");
					bundleDSP.putString("From", "dsp");
					bundleDSP.putString("HYID", mHYID);
					fragment.setArguments(bundleDSP);
				}
				else if ("已办".equals(TITLES[position])) {
					fragment = new IssuesApprovalListFragment();
					Bundle bundleYSP = new Bundle();
					bundleYSP.putString("Status", "ysp");
					bundleYSP.putString("From", "ysp");
					bundleYSP.putString("HYID", mHYID);
					fragment.setArguments(bundleYSP);
				}else{
					fragment = new IssuesApprovalListFragment();
				}
			}else{
				fragment = new IssuesApprovalListFragment();

			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes the array directly, so the position must be below TITLES.length, which
			// getCount guarantees for the pager.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// Currently 2, so the pager has exactly two pages.
			return TITLES.length;
		}

		/**
		 * Does not call super, so a page's fragment is not detached when the pager releases it,
		 * and each tab's fragment stays attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}

}
