/*
 * Binds a supply picking list in which each row shows only the name and the selection state.
 * Unlike ArticleUserListAdapter, it has no SFGH tag, so items that must be returned look the same
 * as any other item.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;

import java.util.List;

/**
 * Uses the same item layout as ArticleUserListAdapter and binds the check mark and the name. The
 * row count comes from CommonAdapter.
 */
public class ArticleUserListBGHCAdapter extends CommonAdapter<ArticleUserListItemBean> {

    private Context context;
    private List<ArticleUserListItemBean> list;

    public ArticleUserListBGHCAdapter(Context context, final List<ArticleUserListItemBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, ArticleUserListItemBean item, int position) {
        // Visibility is set in both branches so that a recycled row shows this item's isCheck
        // value, not the previous one's.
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
