/*
 * Shows a list of strings in rows inflated from item_selected_user, with one text view per row.
 * The adapter keeps its own list reference, which getCount, getItem and getView read and setInfos
 * replaces. Each row's text view is stored in the row's tag, so reused row views skip the lookup.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;

import java.util.ArrayList;
import java.util.List;

public class CommonOneAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;
    private List<String> mCommonInfos ;


    /**
     * Counts mCommonInfos rather than the list held by ArrayAdapter, so after setInfos the row
     * count follows the new list.
     */
    @Override
    public int getCount() {
        return mCommonInfos.size();
    }

    @Override
    public String getItem(int position) {
        return mCommonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.item_selected_user, parent, false);
            vh = ViewHolder.create((LinearLayout)view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String item = mCommonInfos.get(position);
        vh.mTvCommonFirstItem.setText(item);
        return vh.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final TextView mTvCommonFirstItem;

        private ViewHolder(LinearLayout rootView, TextView mTvCommonFirstItem) {
            this.rootView = rootView;
            this.mTvCommonFirstItem = mTvCommonFirstItem;
        }

        public static ViewHolder create(LinearLayout rootView) {

            TextView mTvCommonFirstItem = (TextView) rootView.findViewById(R.id.tv_selected_user);
            return new ViewHolder(rootView, mTvCommonFirstItem);
        }
    }
    
    public CommonOneAdapter(Context context, List<String> CommonInfos) {

        // Resource id 0 is passed because getView inflates item_selected_user itself and never
        // uses the base class's layout.
        super(context, 0, CommonInfos);
        this.mInflater = LayoutInflater.from(context);

        this.mCommonInfos = CommonInfos;

    }

    public void setInfos(List<String> infos) {
        // A null argument becomes an empty list, so getCount returns 0 instead of failing. Nothing
        // is redrawn until the caller calls notifyDataSetChanged.
        mCommonInfos = infos==null ? new ArrayList<String>() : infos;

    }


}
