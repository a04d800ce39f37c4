/*
 * Shows a modal dialog for entering a quantity and reports the trimmed text to a listener when the
 * OK view is tapped. Either constructor inflates the layout, sizes it to nine tenths of a width
 * and then wires the views in findView, which needs rootView to exist. str_addcount serves as the
 * hint suffix and as the value the all view copies into the field, and after OK it holds the last
 * confirmed text.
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

public class AddCountDialog implements View.OnClickListener {

    private Activity act;
    private Dialog dialog;
    private Context context;
    private View rootView;

    private TextView tv_addcount_ok;
    private TextView tv_addcount_cancle;
    private EditText et_addcount;
    private TextView tv_addcount_all;

    private String str_addcount = "";
    private String addcount = "";

    private OnPopWindowClickListener mOnPopWindowClickListener;

    /**
     * The caller supplies the width, e.g. 1080 gives a 972 pixel wide dialog; str_addcount stays
     * empty, so the hint shows only its prefix and the all view clears the field.
     */
    public AddCountDialog(Activity act, int width, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.act = act;
        this.context = act;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_addcount, null);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(width*9/10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();
    }

    /**
     * Sizes from the screen width instead and keeps str_addcount as the suggested amount.
     */
    public AddCountDialog(Activity act, String str_addcount, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.act = act;
        this.context = act;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        this.str_addcount = str_addcount;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_addcount, null);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(act)*9/10, ViewGroup.LayoutParams.WRAP_CONTENT));
        findView();
    }

    private void findView(){
        et_addcount = (EditText) rootView.findViewById(R.id.et_addcount);
        et_addcount.setHint("申请数量："+ str_addcount);
        tv_addcount_ok = (TextView) rootView.findViewById(R.id.tv_addcount_ok);
        tv_addcount_cancle = (TextView) rootView.findViewById(R.id.tv_addcount_cancle);
        tv_addcount_all = (TextView) rootView.findViewById(R.id.tv_addcount_all);
        tv_addcount_ok.setOnClickListener(this);
        tv_addcount_cancle.setOnClickListener(this);
        tv_addcount_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_addcount_all:
                et_addcount.setText(str_addcount);
                break;

            case R.id.tv_addcount_ok:
                // The text is sent even when empty; nothing is checked here before the dialog
                // closes.
                str_addcount = et_addcount.getText().toString().trim();
                mOnPopWindowClickListener.OnPopWindowClickCompleted(str_addcount);
                if(dialog!= null)dialog.dismiss();
                break;

            case R.id.tv_addcount_cancle:
                // Cancel closes without calling the listener.
                if(dialog!=null) dialog.dismiss();
                break;
        }
    }

    public boolean isshowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }

    public interface OnPopWindowClickListener{
        void OnPopWindowClickCompleted(String str_addcount);
    }

}
