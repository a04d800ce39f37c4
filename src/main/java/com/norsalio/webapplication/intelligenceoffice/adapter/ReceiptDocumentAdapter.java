/*
 * Lists attached documents by name, each with a delete control. The adapter never changes the list
 * itself. A delete tap reports the row index to the OnDeleteFileListener given at construction,
 * which handles removal and any refresh.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.View;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailDocumentBean;

import java.util.List;

public class ReceiptDocumentAdapter extends CommonAdapter<ReceiptDetailDocumentBean> {

    private Context context;
    private List<ReceiptDetailDocumentBean> list;
    /**
     * Must be non-null by the time a delete view is tapped, because the handler calls it directly.
     */
    private OnDeleteFileListener monDeleteFileListener;


    public ReceiptDocumentAdapter(Context context, List<ReceiptDetailDocumentBean> list, OnDeleteFileListener monDeleteFileListener) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.monDeleteFileListener = monDeleteFileListener;
    }

    @Override
    public void convert(ViewHolder helper, ReceiptDetailDocumentBean item, final int position) {
        helper.setText(R.id.item_document_name,item.getFJ_FJMC());
        helper.setOnClickListener(R.id.item_document_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is sent. The listener resolves it against the list it passed in,
                // and after removing an element it must refresh the adapter so indices line up
                // again.
                monDeleteFileListener.onDeleteFile(position);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_document;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Callbacks for document rows, keyed by adapter position.
     */
    public interface OnDeleteFileListener{
        public void onPreviewFile(int position);
        public void onDeleteFile(int position);
    }
}
