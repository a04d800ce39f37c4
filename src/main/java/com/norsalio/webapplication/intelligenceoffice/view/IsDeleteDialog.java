/*
 * Shows a two-choice confirmation dialog, eight tenths of the screen wide, and calls the listener
 * only when the confirming view tv_clear is tapped. The constructor inflates the layout and wires
 * both views through findView, which relies on rootView already being set.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.DensityUtil;

public class IsDeleteDialog implements View.OnClickListener {

    private Activity act;
    private Dialog dialog;
    private Context context;
    private View rootView;
    private TextView tv_clear;
    private TextView tv_unclear;

    private OnPopWindowOkClickListener mOnPopWindowOkClickListener;

    public IsDeleteDialog(Activity act, OnPopWindowOkClickListener mOnPopWindowOkClickListener) {
        this.act = act;
        this.context = act;
        this.mOnPopWindowOkClickListener = mOnPopWindowOkClickListener;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_isdelete, null);
        // For a 1080 pixel screen 1080 * 8 / 10 gives an 864 pixel wide dialog; integer division
        // drops any fraction.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(act) * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();

    }

    private void findView() {
        tv_clear = (TextView) rootView.findViewById(R.id.tv_clear);
        tv_unclear = (TextView) rootView.findViewById(R.id.tv_unclear);
        tv_clear.setOnClickListener(this);
        tv_unclear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unclear:
                // Declining only dismisses; the listener is not told.
                dialog.dismiss();
                break;

            case R.id.tv_clear:
                // The listener runs before the dismiss, so it sees the dialog still showing.
                mOnPopWindowOkClickListener.OnOKClickCompleted();
                dialog.dismiss();
                break;
        }
    }

    public boolean isshowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public interface OnPopWindowOkClickListener {
        void OnOKClickCompleted();
    }
}
