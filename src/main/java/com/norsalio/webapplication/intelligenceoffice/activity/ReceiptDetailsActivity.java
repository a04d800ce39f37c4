/*
 * Shows a receipt-details list and closes when its finish bar is tapped. onCreate injects the
 * views, builds the adapter over the field list, wires the click, and only then adds three items
 * titled "zzz" and asks the adapter to redraw. The adapter must exist before initData runs.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ReceiptDetailsAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ReceiptDetailsItemBean;
import com.norsalio.webapplication.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_receiptdetails)
public class ReceiptDetailsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_receiptdetails_finish)
    private RelativeLayout rl_receiptdetails_finish;

    @ViewInject(R.id.mylv_recerptdetails_list)
    private MyListView mylv_recerptdetails_list;

    private List<ReceiptDetailsItemBean> mReceiptDetailsItemBeans = new ArrayList<>();

    private ReceiptDetailsAdapter mReceiptDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. Every later init step dereferences them, so this must run
        // before initView and initEvent.
        x.view().inject(this);
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        rl_receiptdetails_finish.setOnClickListener(this);
    }

    private void initView() {
        // Keeps the list itself from taking focus.
        mylv_recerptdetails_list.setFocusable(false);
        // The adapter is given the same list object that initData appends to afterwards.
        mReceiptDetailsAdapter = new ReceiptDetailsAdapter(this,mReceiptDetailsItemBeans);
        mylv_recerptdetails_list.setAdapter(mReceiptDetailsAdapter);
    }

    private void initData() {
        ReceiptDetailsItemBean mReceiptDetailsItemBean1 = new ReceiptDetailsItemBean("zzz");
        mReceiptDetailsItemBeans.add(mReceiptDetailsItemBean1);
        ReceiptDetailsItemBean mReceiptDetailsItemBean2 = new ReceiptDetailsItemBean("zzz");
        mReceiptDetailsItemBeans.add(mReceiptDetailsItemBean2);
        ReceiptDetailsItemBean mReceiptDetailsItemBean3 = new ReceiptDetailsItemBean("zzz");
        mReceiptDetailsItemBeans.add(mReceiptDetailsItemBean3);
        // The items were added after setAdapter, so the list view is told to redraw. Without this
        // the new rows may not show.
        mReceiptDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the finish bar is handled. Any other id falls through and nothing happens.
        switch (view.getId()){
            case R.id.rl_receiptdetails_finish:
                this.finish();
                break;
        }
    }
}
