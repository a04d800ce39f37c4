/*
 * Binds the editable rows of chosen supplies: quantity, remarks, return date and delete. Every
 * handler changes the beans in the list the caller passed in, so the caller's list always reflects
 * the latest counts, remarks, return dates and removals. The remarks dialog, the delete
 * confirmation and the date picker all need an Activity, which is why the context is cast once in
 * the constructor.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;
import com.norsalio.webapplication.intelligenceoffice.view.IsDeleteDialog;
import com.norsalio.webapplication.intelligenceoffice.view.RemarksDialog;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DatePickerPopWin;
import com.norsalio.webapplication.utils.DateUtils;

import java.util.List;

/**
 * 添加用品已经添加用品公用
 */
public class ArticleUserListAccountsAdapter extends CommonAdapter<ArticleUserListItemBean> {

    private Context context;
    private List<ArticleUserListItemBean> list;
    /**
     * The cast makes an Activity context a precondition; any other Context fails here with
     * ClassCastException.
     */
    private Activity activity;

    public ArticleUserListAccountsAdapter(Context context, final List<ArticleUserListItemBean> list) {
        super(context, list);
        this.context = context;
        this.activity = (Activity)context;
        this.list = list;
    }

    @Override
    public void convert(final ViewHolder helper, ArticleUserListItemBean item,  final int position) {
           // The return-date row is shown only when SFGH is exactly "y"; a null or other value
           // hides it.
           if("y".equals(item.getSFGH())){
               helper.setVisible(R.id.rl_articleuseaccounts_selectdate,true);
           }else {
               helper.setVisible(R.id.rl_articleuseaccounts_selectdate,false);
           }
        final TextView tv_officearticleuseaccounts_date=helper.getView(R.id.tv_officearticleuseaccounts_date);
        tv_officearticleuseaccounts_date.setText(item.getReturnTime());
        helper.setText(R.id.tv_officearticleuseaccounts_name,item.getSUPPLYNAME());
        helper.setText(R.id.iv_officearticleuseaccounts_count,item.getCount());
        // The click handlers read list.get(position) rather than item, so they act on whatever
        // bean sits at that index when the click happens.
        helper.setOnClickListener(R.id.iv_officearticleuseaccounts_jian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count= Integer.parseInt(list.get(position).getCount());
                // Keeps the quantity at 1 or more; for example, "3" becomes "2", while "1" stays
                // "1".
                if(1<count){
                    list.get(position).setCount(--count+"");
                    helper.setText(R.id.iv_officearticleuseaccounts_count,list.get(position).getCount());
                }

            }
        });
        helper.setOnClickListener(R.id.iv_officearticleuseaccounts_jia, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count= Integer.parseInt(list.get(position).getCount());
                // Caps the quantity at 999; for example, "998" becomes "999", and a further tap
                // does nothing.
                if(999>count){
                    list.get(position).setCount(++count+"");
                    helper.setText(R.id.iv_officearticleuseaccounts_count,list.get(position).getCount());
                }
            }
        });
        helper.setOnClickListener(R.id.tv_officearticleuseaccounts_remark,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with the bean's current remarks. The callback only stores the new text,
                // because the row shows no remarks and needs no redraw.
                RemarksDialog mRemarksDialog=new RemarksDialog(activity, list.get(position).getRemarks(), new RemarksDialog.OnPopWindowClickListener() {
                    @Override
                    public void OnPopWindowClickCompleted(String str_remarks) {
                        list.get(position).setRemarks(str_remarks);
                    }
                });
                mRemarksDialog.show();
            }
        });
        helper.setOnClickListener(R.id.tv_officearticleuseaccounts_delete,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsDeleteDialog isDeleteDialog=new IsDeleteDialog(activity, new IsDeleteDialog.OnPopWindowOkClickListener() {
                    @Override
                    public void OnOKClickCompleted() {
                        // The list shrinks, and notifyDataSetChanged makes the list redraw from
                        // it, so the rows after this one no longer point at their old positions.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                isDeleteDialog.show();
            }
        });

        helper.setOnClickListener(R.id.rl_articleuseaccounts_selectdate,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatepop( tv_officearticleuseaccounts_date, position);
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officearticleuseaccounts;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 自定义时间控件
     *
     * @param tv_createworkplanremind_datetime_tip
     * @param positon
     */
    private void showdatepop(final TextView tv_createworkplanremind_datetime_tip, final int positon) {
        // The picked date is written both to the row's text view and to the bean's return time, so
        // the display and the data agree. The picker opens on the value DateUtils.getDateTime
        // returns for the pattern "yyyy-MM-dd".
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(activity, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                tv_createworkplanremind_datetime_tip.setText(dateDesc);
                list.get(positon).setReturnTime(dateDesc);
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#1e90ff")) //color of cancel button
                .colorConfirm(Color.parseColor("#1e90ff"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(DateUtils.getDateTime("yyyy-MM-dd")) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(activity);
    }
}
