/*
 * Binds attachment rows: each FuFileBean shows its file name and size, a delete control, and an
 * icon. The delete control reports the row position to the OnDeleteFileListener given at
 * construction. The icon comes from loading the file's location URL with Glide, which falls back
 * to a drawable chosen from the MIME type when that load fails.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.FuFileBean;

import java.util.List;

/**
 * 附件适配器
 */

public class FuFileAdapter extends CommonAdapter<FuFileBean> {
    private Context context;
    private List<FuFileBean> list;
    /**
     * Must be non-null; a delete tap calls it without a check and passes the position the row was
     * last bound with.
     */
    private OnDeleteFileListener monDeleteFileListener;

    public FuFileAdapter(Context context, List<FuFileBean> list, OnDeleteFileListener monDeleteFileListener) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.monDeleteFileListener = monDeleteFileListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, FuFileBean item, final int position) {
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_fujian_icon);
        viewHolder.setText(R.id.tv_fujian_title, item.getFilename());
        viewHolder.setText(R.id.tv_fujian_size, item.getFilesize());
        viewHolder.setOnClickListener(R.id.rl_fujian_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monDeleteFileListener.onDeleteFile(position);
            }
        });

        // Default icon for empty or unmatched types; the switch below replaces it only when
        // MimeTypeMap knows the type and it matches a listed case, e.g. application/pdf gives the
        // pdf icon while image/png keeps the default.
        int fileicon = R.drawable.fufile_undocument;
        String filetype = item.getFiletype();
        if (!TextUtils.isEmpty(filetype)) {

            if (MimeTypeMap.getSingleton().hasMimeType(filetype)) {
                switch (filetype) {
                    case "application/pdf":   //pdf文件
                        fileicon = R.drawable.pdf;
                        break;

                    case "application/vnd.ms-excel":      //excel文件
                        fileicon = R.drawable.xls;
                        break;

                    case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                        fileicon = R.drawable.xls;
                        break;

                    case "application/msword":         //word文件
                        fileicon = R.drawable.doc;
                        break;

                    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        fileicon = R.drawable.docx;
                        break;

                    case "application/vnd.ms-powerpoint":      //ppt文件
                        fileicon = R.drawable.ppt;
                        break;

                    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                        fileicon = R.drawable.ppt;
                        break;

                    case "text/plain":      //txt文件
                        fileicon = R.drawable.txt;
                        break;
                }
            }
        }

        // Glide tries to decode the URL as a bitmap, so image attachments show as thumbnails; for
        // other files, or on a failed load, the error drawable fileicon is shown. SOURCE caching
        // keeps the downloaded original on disk.
        Glide.with(context)
                .load(item.getFilelocationurl())
                .asBitmap()
                .fitCenter()
                .error(fileicon)
                .dontAnimate()  //禁止渐变动画
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原始数据
                .into(imageView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_fujian;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly, so callers that add to or remove from it change
        // the row count.
        return list.size();
    }

    /**
     * Receives the tapped row's position; the adapter removes nothing itself.
     */
    public interface OnDeleteFileListener {
        void onDeleteFile(int position);
    }
}
