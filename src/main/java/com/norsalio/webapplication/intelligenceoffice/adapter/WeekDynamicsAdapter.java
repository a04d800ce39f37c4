/*
 * Fills each row of a weekly work-dynamics list from a WorkDynamicsRecordItemBean and decides
 * whether the row offers an edit button. The status, memberOfBGS and ksz values come from the full
 * constructor or from setStatus, and the full constructor also loads the current user's department
 * from a local SQLite table. convert combines these values: a row is editable only when the status
 * is "wgd". On an editable row the button shows to memberOfBGS users on every row, or to ksz users
 * on rows whose KSMC matches their department. Clicking the button opens
 * ModifyWorkDynamicsActivity with the bean and both flags.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ModifyWorkDynamicsActivity;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.Departs;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.database.DepartmentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.ExpandableTextView;
import com.norsalio.webapplication.utils.ToastUtil;

import java.util.List;

public class WeekDynamicsAdapter extends RecyclerCommonAdapter<WorkDynamicsRecordItemBean> {

    private List<WorkDynamicsRecordItemBean> datas;
    private Activity activity;
    /**
     * convert never reads this field; it reads editable, which is derived from the status each
     * time the status is set.
     */
    private String status;
    private boolean memberOfBGS;
    private boolean ksz; //是否为科主管
    /**
     * The user's department is loaded by getDepartment. It stays null when the lookup finds no row
     * or when only the three-argument constructor was used.
     */
    private Departs departs;
    /**
     * This is true only when the status equals "wgd"; a null or empty status gives false.
     */
    private boolean editable;

    /**
     * Updates status and editable together. convert reads editable at bind time, so rows already
     * bound keep their old button state until they are bound again.
     */
    public void setStatus(String status){
        this.status = status;
        editable = !TextUtils.isEmpty(status) && status.equals("wgd");

    }

    /**
     * Leaves memberOfBGS and ksz false, and there is no setter for either, so rows built through
     * this constructor never show the edit button.
     */
    public WeekDynamicsAdapter(Activity activity, int layoutId, List<WorkDynamicsRecordItemBean> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
        this.datas = datas;
    }

    public WeekDynamicsAdapter(Activity activity, int layoutId, List<WorkDynamicsRecordItemBean> mList, String status,
                               boolean memberOfBGS, boolean ksz){
        this(activity,layoutId,mList);
        this.ksz = ksz;
        this.memberOfBGS = memberOfBGS;
        this.status = status;
        editable = !TextUtils.isEmpty(status) && status.equals("wgd");
        getDepartment();
    }

    private void getDepartment(){
        // The cached user ID selects which departments rows are read, and the first row found
        // becomes departs.
        String userId = CacheManager.getInstance(activity).getJsonData("userId");
        DepartmentSQLiteDatabase database = new DepartmentSQLiteDatabase(activity, "departs", null, DepartmentSQLiteDatabase.VERSION);
        List<Departs> query = database.query(userId);
        if (query != null && query.size() > 0){
            departs = query.get(0);
        }
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final WorkDynamicsRecordItemBean item, int position) {
        if (!TextUtils.isEmpty(item.getKSMC())){
            holder.setText(R.id.tv_workrecord_item_title, item.getKSMC());
        } else {
            holder.setText(R.id.tv_workrecord_item_title, "");
        }

        String bgtime = item.getBGTIME();
        if (!TextUtils.isEmpty(bgtime)){
            String temp;
            // A length above 9 guarantees 10 characters, so "ab-cd-efgh-ij" shows "ab/cd/efgh";
            // shorter values are shown unchanged and keep their dashes.
            if (bgtime.length()>9){
                temp = bgtime.substring(0,10).replace("-","/");
            }else{
                temp = bgtime;
            }
            holder.setText(R.id.tv_workrecord_item_date, temp);
        }else {
            holder.setText(R.id.tv_workrecord_item_date, "");
        }

        // Both branches set visibility because row views are reused; only rows whose KSMC is 办公室
        // show the LDHD and BWFD texts.
        if (!TextUtils.isEmpty(item.getKSMC()) && item.getKSMC().equals("办公室")){
            holder.setVisible(R.id.tv_workrecord_item_event_container,true);
            holder.setVisible(R.id.tv_workrecord_item_message_container,true);

            ExpandableTextView tv_workrecord_item_event = (ExpandableTextView) holder.getView(R.id.tv_workrecord_item_event);
            tv_workrecord_item_event.setText(TextUtils.isEmpty(item.getLDHD())? "" : item.getLDHD());

            ExpandableTextView tv_workrecord_item_message = (ExpandableTextView) holder.getView(R.id.tv_workrecord_item_message);
            tv_workrecord_item_message.setText(TextUtils.isEmpty(item.getBWFD())? "" : item.getBWFD());

        }else{
            holder.setVisible(R.id.tv_workrecord_item_event_container,false);
            holder.setVisible(R.id.tv_workrecord_item_message_container,false);
        }

        ExpandableTextView tv_workrecord_item_dynamic = (ExpandableTextView) holder.getView(R.id.tv_workrecord_item_dynamic);
        tv_workrecord_item_dynamic.setText(TextUtils.isEmpty(item.getBZDT())? "" : item.getBZDT());

        ExpandableTextView tv_workrecord_item_work = (ExpandableTextView) holder.getView(R.id.tv_workrecord_item_work);
        tv_workrecord_item_work.setText(TextUtils.isEmpty(item.getXZJH())? "" : item.getXZJH());

        Button tv_workrecord_item_edit = (Button) holder.getView(R.id.tv_workrecord_item_edit);

        if (editable) {
            //状态为未归档的时候：
            //      不是办公室成员：
            //            ksz:假如是科主管，那么只能编辑本科室 否则不可以编辑
            //            非ksz：不可以编辑
            //      是办公室成员：  可以编辑
            if (memberOfBGS){
                tv_workrecord_item_edit.setVisibility(View.VISIBLE);
            } else if (ksz && departs != null){
                String departName = departs.getDEPARTNAME();
                // The button shows only when the department name exactly matches KSMC. If no
                // department was loaded, the else if above fails and a ksz user sees no button.
                if (departName.equals(item.getKSMC())){
                    tv_workrecord_item_edit.setVisibility(View.VISIBLE);
                }else{
                    tv_workrecord_item_edit.setVisibility(View.GONE);
                }
            } else {
                tv_workrecord_item_edit.setVisibility(View.GONE);
            }
        } else {
            tv_workrecord_item_edit.setVisibility(View.GONE);
        }

        tv_workrecord_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check is looser than the visibility rule: a ksz user passes it for any row,
                // so the button's visibility alone limits which rows can be edited.
                if (memberOfBGS || ksz) {
                    Intent intent = new Intent(activity, ModifyWorkDynamicsActivity.class);
                    // The whole bean goes into the Intent, so WorkDynamicsRecordItemBean must be
                    // Serializable or Parcelable.
                    intent.putExtra("WorkDynamicsRecordItemBean", item);
                    intent.putExtra("memberOfBGS",memberOfBGS);
                    intent.putExtra("ksz",ksz);
                    activity.startActivity(intent);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity,"没有权限");
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
