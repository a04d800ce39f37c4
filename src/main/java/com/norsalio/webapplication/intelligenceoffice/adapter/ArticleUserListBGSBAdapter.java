package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;

import java.util.List;

/**
 * 领用报告申报
 */
public class ArticleUserListBGSBAdapter extends CommonAdapter<ArticleUserListItemBean> {

    private Context context;
    private List<ArticleUserListItemBean> list;

    public ArticleUserListBGSBAdapter(Context context, final List<ArticleUserListItemBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ArticleUserListItemBean item, int position) {
        // Uses the same layout as the lead list and binds the check mark and the name. The check
        // mark follows isCheck in both branches.
        if(item.isCheck()){
            helper.setVisible(R.id.iv_articlelead_isright,true);
        }else {
            helper.setVisible(R.id.iv_articlelead_isright,false);
        }
        helper.setText(R.id.tv_article_name,item.getSUPPLYNAME());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officearticlelead;
    }

}
