/*
 * Shows a two-choice confirmation dialog, nine tenths of the screen wide, and calls the listener
 * only when tv_refuse_ok is tapped. The constructor inflates the layout, sizes it, then wires both
 * views in findView, which needs rootView set first.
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

public class IsRefuseDialog implements View.OnClickListener {

    private Activity act;
    private Dialog dialog;
    private Context context;
    private View rootView;
    private TextView tv_refuse_ok;
    private TextView tv_refuse_cancle;

    private OnPopWindowOkClickListener mOnPopWindowOkClickListener;

    public IsRefuseDialog(Activity act, OnPopWindowOkClickListener mOnPopWindowOkClickListener) {
        this.act = act;
        this.context = act;
        this.mOnPopWindowOkClickListener = mOnPopWindowOkClickListener;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_isrefuse, null);
        // For a 720 pixel screen 720 * 9 / 10 gives a 648 pixel wide dialog.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(act) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();

    }

    private void findView() {
        tv_refuse_ok = (TextView) rootView.findViewById(R.id.tv_refuse_ok);
        tv_refuse_cancle = (TextView) rootView.findViewById(R.id.tv_refuse_cancle);
        tv_refuse_ok.setOnClickListener(this);
        tv_refuse_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse_ok:
                // Confirmation calls the listener before dismissing, so the caller acts while the
                // dialog is still up.
                mOnPopWindowOkClickListener.OnOKClickCompleted();
                dialog.dismiss();
                break;

            case R.id.tv_refuse_cancle:
                // Cancel dismisses without any callback.
                dialog.dismiss();
                break;
        }
    }

    /**
     * Reports whether the underlying Dialog is currently shown.
     */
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
