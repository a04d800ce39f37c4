/*
 * Shows a to-do list in a RecyclerView and opens ReceiptDetailsActivity when a row is tapped.
 * initView finds the list, attaches a vertical LinearLayoutManager and a BackLogAdapter built over
 * the shared mBackLogItemBeans list, and sets the click listener. initData then appends three
 * fixed items to that list and notifies the adapter. initData uses the adapter that initView
 * creates, so initView must run first; otherwise mBackLogAdapter is still null.
 */
package com.norsalio.webapplication.intelligenceoffice.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ReceiptDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.adapter.BackLogAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.MultiItemTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseFragment;
import com.norsalio.webapplication.intelligenceoffice.bean.BackLogBean;
import com.norsalio.webapplication.intelligenceoffice.bean.BackLogItemBean;

import java.util.ArrayList;
import java.util.List;

public class BackLogFragment extends BaseFragment {

	private RecyclerView	mRecyclerView;
	private BackLogAdapter  mBackLogAdapter;

	private BackLogBean mBackLogBean;
	private BackLogItemBean mBackLogItemBean;
	/**
	 * Created together with the field so the adapter and initData work on the same list object,
	 * and rows appended later show up after a notify.
	 */
	private List<BackLogItemBean> mBackLogItemBeans = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.officefragment_backlog;
	}

	@Override
	protected void initView() {

		mRecyclerView=(RecyclerView) mRootView.findViewById(R.id.rv_officebacklog_list);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mBackLogAdapter=new BackLogAdapter(getActivity(), R.layout.item_officebackloglist, mBackLogItemBeans);
		mRecyclerView.setAdapter(mBackLogAdapter);

		mBackLogAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

				// The clicked position is ignored, so every row opens the same details page with
				// no extras.
				Intent intent = new Intent(getActivity(), ReceiptDetailsActivity.class);

				startActivity(intent);

			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

	}

	@Override
	protected void initData() {

		// This local variable shadows the field of the same name, so the field is left unchanged.
		BackLogItemBean mBackLogItemBean = new BackLogItemBean();
		mBackLogItemBean.setName("项目会议");
		mBackLogItemBeans.add(mBackLogItemBean);

		mBackLogItemBean = new BackLogItemBean();
		mBackLogItemBean.setName("项目会议");
		mBackLogItemBeans.add(mBackLogItemBean);

		mBackLogItemBean = new BackLogItemBean();
		mBackLogItemBean.setName("项目会议");
		mBackLogItemBeans.add(mBackLogItemBean);

		// The items are added after the adapter is attached, so the list only redraws after this
		// notify.
		mBackLogAdapter.notifyDataSetChanged();

	}
}
