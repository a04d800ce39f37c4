/*
 * Binds topic rows that show sequence number, name, ZT status text and YTCHRY. When button mode is
 * on, rows in state spz show agree and refuse buttons in place of the status area. Taps on those
 * buttons go to the AgreeListener and RefuseListener set after construction, and each receives the
 * bound item and its position.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.event.AgreeListener;
import com.norsalio.webapplication.event.RefuseListener;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesItemBean;
import com.norsalio.webapplication.utils.CodeUtils;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

/**
 * 议题item适配器
 */

public class IssuesItemAdapter extends CommonAdapter<IssuesItemBean> {

    private Context context;
    private List<IssuesItemBean> list;
    private AgreeListener agreeListener;
    private RefuseListener refuseListener;
    /**
     * Set once at construction; when false, every row shows the status area and never the buttons.
     */
    private boolean ishowbutton;

    public IssuesItemAdapter(Context context, List<IssuesItemBean> list, boolean ishowbutton) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.ishowbutton = ishowbutton;
    }

    public void setOnAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }


    public void setOnRefuseListener(RefuseListener refuseListener) {
        this.refuseListener = refuseListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final IssuesItemBean item, final int position) {
        viewHolder.setText(R.id.tv_issues_xh, item.getXH() + "");//议题序号
        viewHolder.setText(R.id.tv_issues_name, item.getHY_YTMC() + "");//议题名称
        viewHolder.setText(R.id.tv_issues_person, item.getYTCHRY() + "");
        // A null XH hides the number view, so the text written above is never seen.
        if (item.getXH() != null) {
            viewHolder.setText(R.id.tv_issues_xh, item.getXH() + "");//议题序号
            viewHolder.setVisible(R.id.tv_issues_xh, true);
        } else {
            viewHolder.setVisible(R.id.tv_issues_xh, false);
        }

        // An empty ZT shows blank text; otherwise the code goes through CodeUtils.codeForString
        // before display.
        if (StringUtil.isEmpty(item.getZT())) {
            viewHolder.setText(R.id.tv_issues_agreestatus, "");//议题状态
        } else {
            viewHolder.setText(R.id.tv_issues_agreestatus, CodeUtils.codeForString(item.getZT()) + "");//议题状态
        }
        // Worked cases: ishowbutton true with ZT spz shows the buttons and hides the status; any
        // other ZT, or ishowbutton false, shows the status. The constant-first equals sends a null
        // ZT to the status branch without a NullPointerException.
        if (ishowbutton) {
            if ("spz".equals(item.getZT())) {
                viewHolder.setVisible(R.id.rl_issues_statuslayout, false);
                viewHolder.setVisible(R.id.rl_issues_buttonlayout, true);
            } else {
                viewHolder.setVisible(R.id.rl_issues_statuslayout, true);
                viewHolder.setVisible(R.id.rl_issues_buttonlayout, false);
            }
        } else {
            viewHolder.setVisible(R.id.rl_issues_statuslayout, true);
            viewHolder.setVisible(R.id.rl_issues_buttonlayout, false);
        }

        // setOnAgreeListener / setOnRefuseListener must be called before a user can tap agree or
        // refuse. The click reports the item and position captured at this bind.
        viewHolder.setOnClickListener(R.id.tv_issues_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeListener.OnAgree(item, position);
            }
        });
        viewHolder.setOnClickListener(R.id.tv_issues_refuse, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refuseListener.Onrefuse(item, position);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_issues;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
