/*
 * Binds each ArticleUserListItemBean to an item_officearticlelead row through the CommonAdapter
 * base. The row's name text comes from getSUPPLYNAME, and a check-mark image is visible only while
 * the item's isCheck flag is true.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;

import java.util.List;

/**
 * 公文选人
 */

public class ArticleUserListGDZCAdapter extends CommonAdapter<ArticleUserListItemBean> {
    private Context context;
    private List<ArticleUserListItemBean> list;

    public ArticleUserListGDZCAdapter(Context context, List<ArticleUserListItemBean> datas) {
        super(context, datas);
        this.context = context;
        this.list = datas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officearticlelead;
    }

    @Override
    public void convert(ViewHolder helper, ArticleUserListItemBean item, int position) {
        // Both branches set the icon's visibility, so a row view shown before for another item
        // never keeps that item's mark.
        if (item.isCheck()) {
            helper.setVisible(R.id.iv_articlelead_isright, true);

        } else {
            helper.setVisible(R.id.iv_articlelead_isright, false);
        }
        helper.setText(R.id.tv_article_name,item.getSUPPLYNAME());
    }


}
