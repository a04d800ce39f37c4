/*
 * Lists attachments by name with a thumbnail that Glide loads from AppConfig.BASE_URL joined with
 * the item's URL. The MIME type in FJ_FJLX picks a fallback drawable that Glide shows if that load
 * fails, so non-image files still get an icon for their kind. A blank type, or one not matched,
 * keeps the generic fufile_undocument icon.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyFilesBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.StringUtil;

import java.util.List;

/**
 * description: 查看附件
 */

public class ShowFileAdapter extends CommonAdapter<CurrencyFilesBean.CurrencyFileItemData> {

    private Context context;
    private List<CurrencyFilesBean.CurrencyFileItemData> list;

    public ShowFileAdapter(Context context, List<CurrencyFilesBean.CurrencyFileItemData> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(ViewHolder helper, CurrencyFilesBean.CurrencyFileItemData item, int position) {
        // Default icon for any type not matched below.
        int fileicon = R.drawable.fufile_undocument;
        ImageView imageView = (ImageView) helper.getView(R.id.iv_showfujian_icon);
        helper.setText(R.id.tv_showfujian_title, item.getFJ_FJMC());
        // Checks run one after another with no else, so when several lines match the same type the
        // last assignment wins. For example, the pptx type is matched three times and ends up with
        // the ppt drawable.
        if (StringUtil.isNotBlank(item.getFJ_FJLX())) {
            if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(item.getFJ_FJLX()))//.docx
                fileicon = R.drawable.docx;
            if ("application/msword".equals(item.getFJ_FJLX()))//.doc
                fileicon = R.drawable.doc;
            if ("text/plain".equals(item.getFJ_FJLX()))//.txt
                fileicon = R.drawable.txt;
            if ("application/pdf".equals(item.getFJ_FJLX()))//.pdf
                fileicon = R.drawable.pdf;
            // Both spreadsheet types share the xls drawable.
            if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(item.getFJ_FJLX()))//.xlsx
                fileicon = R.drawable.xls;
            if ("application/vnd.ms-excel".equals(item.getFJ_FJLX()))//.xls
                fileicon = R.drawable.xls;
            if("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(item.getFJ_FJLX()))//.pptx
                fileicon = R.drawable.pdf;
            if("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(item.getFJ_FJLX()))//.pptx
                fileicon = R.drawable.pdf;
            if("application/vnd.ms-powerpoint".equals(item.getFJ_FJLX()))//.ppt
                fileicon = R.drawable.ppt;
            if("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(item.getFJ_FJLX()))//.pptx
                fileicon = R.drawable.ppt;
        }
        // asBitmap and fitCenter load the URL as a still image scaled to fit the view.
        // error(fileicon) shows the type icon when loading fails. DiskCacheStrategy.SOURCE caches
        // the downloaded original on disk.
        Glide.with(context).load(AppConfig.BASE_URL + item.getURL()).asBitmap().fitCenter().error(fileicon).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_showfujian;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
