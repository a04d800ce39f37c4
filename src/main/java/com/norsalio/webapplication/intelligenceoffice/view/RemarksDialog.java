/*
 * Shows a translucent, title-less dialog with a text field for a remark and OK/cancel buttons,
 * returning the trimmed text to a listener on OK. Both constructors inflate and size the layout,
 * then call findView, which prefills the field and wires the buttons to onClick. show and
 * isshowing only forward to the inner Dialog. The first constructor takes the width from the
 * caller and leaves the field empty, while the second measures the screen itself and prefills the
 * given remark.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.DensityUtil;

/**
 * 备注页面
 */

public class RemarksDialog implements View.OnClickListener {

    private Dialog dialog;
    private View rootView;
    private EditText et_remarks;
    private TextView tv_remarks_ok, tv_remarks_cancle;
    private Activity act;
    /**
     * str_remarks seeds the field and, after OK, holds the last trimmed text.
     */
    private String str_remarks = "";
    private Context context;
    private OnPopWindowClickListener mOnPopWindowClickListener;

    private String remarks = "";

    public RemarksDialog(Activity act, int w, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.act = act;
        context = act;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_remarks, null);
        // Nine tenths of the caller's width, multiplied first so integer division keeps precision:
        // w = 1080 gives 972.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(w * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();
    }

    public RemarksDialog(Activity act, String str_remarks, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.act = act;
        context = act;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        this.str_remarks = str_remarks;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_remarks, null);
        // Same nine-tenths rule, but the width comes from DensityUtil.getScreenWidth instead of
        // the caller.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(act) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();
    }

    private void findView() {
        et_remarks = (EditText) rootView.findViewById(R.id.et_remarks);
        // With the first constructor str_remarks is still "", so the field starts blank.
        et_remarks.setText(str_remarks);
        tv_remarks_ok = (TextView) rootView.findViewById(R.id.tv_remarks_ok);
        tv_remarks_cancle = (TextView) rootView.findViewById(R.id.tv_remarks_cancle);
        tv_remarks_ok.setOnClickListener(this);
        tv_remarks_cancle.setOnClickListener(this);
    }

    public boolean isshowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remarks_ok:
                // trim drops leading and trailing whitespace, so input made only of spaces is
                // returned as an empty string.
                str_remarks = et_remarks.getText().toString().trim();
                // The listener runs before dismissal and is called without a null check, so both
                // constructors need a non-null one.
                mOnPopWindowClickListener.OnPopWindowClickCompleted(str_remarks);
                dialog.dismiss();
                break;
            case R.id.tv_remarks_cancle:
                // Cancel closes without calling the listener, and str_remarks keeps its previous
                // value.
                dialog.dismiss();
                break;
        }
    }

    /**
     * 回调函数接口
     **/
    public interface OnPopWindowClickListener {
        void OnPopWindowClickCompleted(String remarks);
    }

}
