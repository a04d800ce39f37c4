package com.norsalio.webapplication.intelligenceoffice.bean;

import java.util.List;

public class GroupItem {
	public String title;// 组名
	/**
	 * Neither constructor assigns mList, so it is null until a caller sets it.
	 */
	public List<WorkDynamicsRecordItemBean> mList; // list of items in this group

	public GroupItem(String title){
		this.title = title;
	}
	public GroupItem(){

	}
	/**
	 * The body is empty: calling this leaves mList and title as they were.
	 */
	public void clearChild() {
	}
}
