/*
 * Binds supervision records into rows, with the constructor's type choosing the mode: 1 shows
 * items under approval, and 2 shows approved ones with a recolored status. Both modes build the
 * title from the starting user and the job name. They show a date-only end time and a
 * minute-precision task time, turning dashes into slashes and writing empty text where a value is
 * missing. Any other type leaves the rows unbound.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseBean;

import java.util.List;

/**
 * 督办
 */
public class SuperviseAdapter2 extends RecyclerCommonAdapter<SuperviseBean> {
    private Context context;
    private List<SuperviseBean> datas;
    private int type;

    public SuperviseAdapter2(Context context, int layoutId, List<SuperviseBean> datas, int type) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SuperviseBean bean, int position) {
        // Type 1 reads getStartuser and getEndTime, while type 2 reads getStartUser and
        // getStepEndTime, so the two modes take their values from different bean fields.
        if (type == 1) {//  设置审批中的标题
            String titleJobName = bean.getJobname();
            if (TextUtils.isEmpty(titleJobName)) {
                titleJobName = "";
            }
            String startUser = bean.getStartuser();
            if (TextUtils.isEmpty(startUser)) {
                startUser = "";
            }
            // Missing parts become empty strings, so a start user A with job name Leave gives
            // "A的Leave", and with both missing the title is just "的".
            String titleName = startUser + "的" + titleJobName;

            holder.setText(R.id.tv_officsupervisebacklog_title, titleName + "");
            //结束时间
            String tasktime = bean.getEndTime();
            if (!TextUtils.isEmpty(tasktime)) {
                // Keeps only the text before the first space and swaps dashes for slashes, so
                // "YYYY-MM-DD hh:mm:ss" shows as "YYYY/MM/DD"; a value without a space only has
                // its dashes replaced.
                if (tasktime.contains(" ")) {
                    tasktime = tasktime.split(" ")[0];
                }
                tasktime = tasktime.replace("-", "/");
            }
            if (TextUtils.isEmpty(tasktime)) {
                holder.setText(R.id.tv_officsupervisebacklog_bltime, "");
            } else {
                holder.setText(R.id.tv_officsupervisebacklog_bltime, tasktime);
            }
            String time = bean.getTasktime();
            if (!TextUtils.isEmpty(time)) {
                // Cutting at the last colon drops the seconds, turning "YYYY-MM-DD hh:mm:ss" into
                // "YYYY/MM/DD hh:mm"; with no colon (index -1), or one at index 0, the whole
                // string is kept.
                int index = time.lastIndexOf(":");
                if (index > 0) {
                    time = time.substring(0, index);
                }
                time = time.replace("-", "/");
            }
            if (TextUtils.isEmpty(time)) {
                holder.setText(R.id.tv_officsupervisebacklog_time, "");
            } else {
                holder.setText(R.id.tv_officsupervisebacklog_time, time);
            }
            holder.setText(R.id.tv_officsupervisebacklog_status, "审批中");
        } else if (type == 2) {//  审批通过
            String titleJobName = bean.getJobname();
            if (TextUtils.isEmpty(titleJobName)) {
                titleJobName = "";
            }
            String startUser = bean.getStartUser();
            if (TextUtils.isEmpty(startUser)) {
                startUser = "";
            }
            String titleName = startUser + "的" + titleJobName;

            holder.setText(R.id.tv_officsupervisebacklog_title, titleName + "");
            //结束时间
            String tasktime = bean.getStepEndTime();
            if (!TextUtils.isEmpty(tasktime)) {
                if (tasktime.contains(" ")) {
                    tasktime = tasktime.split(" ")[0];
                }
                tasktime = tasktime.replace("-", "/");
            }
            if (TextUtils.isEmpty(tasktime)) {
                holder.setText(R.id.tv_officsupervisebacklog_bltime, "");
            } else {
                holder.setText(R.id.tv_officsupervisebacklog_bltime, tasktime);
            }
            String time = bean.getTasktime();
            if (!TextUtils.isEmpty(time)) {
                int index = time.lastIndexOf(":");
                if (index > 0) {
                    time = time.substring(0, index);
                }
                time = time.replace("-", "/");
            }
            if (TextUtils.isEmpty(time)) {
                holder.setText(R.id.tv_officsupervisebacklog_time, "");
            } else {
                holder.setText(R.id.tv_officsupervisebacklog_time, time);
            }
            holder.setText(R.id.tv_officsupervisebacklog_status, "审批通过");
            holder.setTextColorRes(R.id.tv_officsupervisebacklog_status,R.color.apptitle_bg);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor.
        return datas.size();
    }

}
