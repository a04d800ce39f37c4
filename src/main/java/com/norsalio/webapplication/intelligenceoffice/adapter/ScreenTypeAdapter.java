/*
 * Shows the type filter options as checkboxes backed by ScreenTypeBean flags, using the same row
 * layout and checkbox id as the status filter but screentypecolor as the highlight. Checking the
 * option whose text is "全部" unchecks every other option. Touching any other option unchecks
 * element 0 and stores its own state. Each change triggers notifyDataSetChanged and a toast of the
 * checked titles.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.bean.ScreenTypeBean;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.utils.ToastUtil;

import java.util.List;

/**
 * description:公文处理界面 筛选中的类型
 */

public class ScreenTypeAdapter extends CommonAdapter<ScreenTypeBean> {

    private Context context;
    private List<ScreenTypeBean> list;


    public ScreenTypeAdapter(Context context, List<ScreenTypeBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ScreenTypeBean item, final int position) {
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_screenstatus);
        helper.setText(R.id.cb_screenstatus, item.getOptiontitle());
        // Detaching the old listener first stops the state restore below from running a handler
        // bound to a previous row and position.
        checkBox.setOnCheckedChangeListener(null);
        if (item.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // screentypecolor marks a checked option; page_textcolor marks an unchecked one.
        if (checkBox.isChecked()) {
            checkBox.setTextColor(mContext.getResources().getColor(R.color.screentypecolor));
        } else {
            checkBox.setTextColor(mContext.getResources().getColor(R.color.page_textcolor));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Text, not index, selects the exclusive branch. For example, with indexes 1 and 3
                // checked, checking "全部" at 0 leaves only 0 set.
                if ("全部".equals(buttonView.getText()) && isChecked) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    list.get(position).setCheck(true);
                    notifyDataSetChanged();
                }else {
                    // Element 0 is cleared on any other change. For example, checking index 3
                    // while 0 and 1 are set leaves 1 and 3 set.
                    list.get(0).setCheck(false);
                    list.get(position).setCheck(isChecked);
                    notifyDataSetChanged();
                }

                // Immediate recolour of the tapped view. The rebind repeats it from the stored
                // flag.
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.screentypecolor));
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.page_textcolor));
                }
                // The toast shows the checked titles run together in list order, or empty text if
                // none is checked.
                String arr = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        arr += list.get(i).getOptiontitle();
                    }
                }
                ToastUtil.showToast(mContext, arr);
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_officescreenstatus;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
