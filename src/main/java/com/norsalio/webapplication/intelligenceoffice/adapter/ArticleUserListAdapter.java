/*
 * Binds the supply picking list: each row shows the supply name, a check mark that follows the
 * bean's isCheck flag, and a tag view that appears only when SFGH is "y". The row count comes from
 * CommonAdapter.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;

import java.util.List;

/**
 * 领用用品页面
 */
public class ArticleUserListAdapter extends CommonAdapter<ArticleUserListItemBean> {

    private Context context;
    private List<ArticleUserListItemBean> list;

    public ArticleUserListAdapter(Context context, final List<ArticleUserListItemBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ArticleUserListItemBean item, int position) {
        // Both branches set the check mark's visibility so that a reused row view never keeps the
        // previous item's state.
        if(item.isCheck()){
            helper.setVisible(R.id.iv_articlelead_isright,true);
        }else {
            helper.setVisible(R.id.iv_articlelead_isright,false);
        }
        helper.setText(R.id.tv_article_name,item.getSUPPLYNAME());
        // Comparing with the constant first makes a null SFGH hide the tag instead of throwing.
        if("y".equals(item.getSFGH())){
            helper.setVisible(R.id.v_articlelead_tag, true);
        }else{
            helper.setVisible(R.id.v_articlelead_tag, false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officearticlelead;
    }


}
