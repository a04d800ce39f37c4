/*
 * Shows a centered, fixed-width modal dialog with a text field and hands the typed text, plus the
 * caller's id, to a registered listener when confirm is pressed. The caller passes an Activity
 * context, registers an OnCenterItemClickListener and then shows the dialog. onCreate builds the
 * layout, prefills the field and wires both buttons to onClick. Either button closes the dialog
 * first; only confirm reaches the listener, and nothing is reported while no listener is set.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.norsalio.webapplication.R;

/**
 * 自定义Dialog--意见输入对话框
 */

public class OpinionDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * content seeds the text field in onCreate; id is handed back unchanged with the confirmed
     * text and stays null unless the three-argument constructor is used.
     */
    private String content,id;
    private EditText dialog_opinion_edittext;

    public OpinionDialog(Context context){
        super(context, R.style.dialog_custom);
        this.context = context;
    }
    public OpinionDialog(Context context,String content){
        this(context);
        this.context = context;
        this.content = content;
    }
    public OpinionDialog(Context context,String content,String id){
        super(context, R.style.dialog_custom);
        this.context = context;
        this.content = content;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        setContentView(R.layout.dialog_opinion);

        // The cast means every constructor must receive an Activity; any other Context throws
        // ClassCastException here when the dialog is first created.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision: a 1080-pixel display gives 1080*4/5
        // = 864, whereas 4/5 alone would evaluate to 0.
        p.width = d.getWidth()*4/5;    //宽度设置为屏幕的4/5
        getWindow().setAttributes(p);     //设置生效

        setCanceledOnTouchOutside(false);

        dialog_opinion_edittext = (EditText) findViewById(R.id.dialog_opinion_edittext);
        // A null or empty content leaves the field with whatever text the layout defines.
        if (!TextUtils.isEmpty(content))dialog_opinion_edittext.setText(content);

        findViewById(R.id.dialog_opinion_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_opinion_cancel).setOnClickListener(this);
    }

    /**
     * 接口OnCenterItemClickListener 的引用
     **/
    private OnCenterItemClickListener listener;

    /**
     * 设置接口OnCenterItemClickListener的访问方法，供外部调用
     **/
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens for every clicked id, including the early return below; the views stay
        // readable afterwards, so the text can still be taken from the field.
        dismiss();
        switch (v.getId()){
            case R.id.dialog_opinion_confirm:
                if(listener==null){
                    Log.i("OpinionDialog", "onClick: 尚未设置listener");
                    return;
                }
                // s starts empty and stays empty if reading the field throws, so the listener
                // always receives a non-null string.
                String s = "";
                try {
                    s = dialog_opinion_edittext.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(s)) s = "";
                // id is forwarded exactly as given at construction, so it is null with the one-
                // and two-argument constructors.
                listener.onConfirmClick(s,id);
                break;
            case R.id.dialog_opinion_cancel:
                Log.i("OpinionDialog", "onClick: 啥都没做");
                break;
        }
    }

    /**
     * 回调函数接口
     **/
    public interface OnCenterItemClickListener {
        void onConfirmClick(String result,String id);
    }

}
