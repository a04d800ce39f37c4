/*
 * Shows a centered, fixed-width modal dialog holding a two-option radio group and reports the
 * chosen option to a listener as 1 or 2 when confirm is pressed. The caller passes an Activity
 * context, registers an OnItemSelectListener and shows the dialog. onCreate inflates the layout
 * and attaches both buttons to onClick. Each button closes the dialog; only confirm, with a
 * listener set, triggers the callback.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.norsalio.webapplication.R;

/**
 * 自定义Dialog--多项选择对话框
 */

public class OptionDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private String content,id;
    private RadioGroup dialog_option_group;
    /**
     * position is a field, so it starts at 0 and keeps the last matched choice across confirms of
     * the same dialog instance.
     */
    private int position;

    public OptionDialog(Context context){
        super(context, R.style.dialog_custom);
        this.context = context;
    }
    public OptionDialog(Context context,String content){
        this(context);
        this.context = context;
        this.content = content;
    }
    public OptionDialog(Context context,String content,String id){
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
        setContentView(R.layout.dialog_option);

        // Every constructor must receive an Activity; any other Context throws ClassCastException
        // here when the dialog is created.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Multiplying first keeps integer precision: a 720-pixel display gives 720*4/5 = 576.
        p.width = d.getWidth()*4/5;    //宽度设置为屏幕的4/5
        getWindow().setAttributes(p);     //设置生效

        setCanceledOnTouchOutside(false);

        dialog_option_group = (RadioGroup) findViewById(R.id.dialog_option_group);

        findViewById(R.id.dialog_option_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_option_cancel).setOnClickListener(this);
    }

    /**
     * 接口OnItemSelectListener 的引用
     **/
    private OnItemSelectListener listener;

    /**
     * 设置接口OnItemSelectListener的访问方法，供外部调用
     **/
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes for every button, before the listener check, so confirm without a
        // listener still closes it.
        dismiss();
        switch (v.getId()){
            case R.id.dialog_option_confirm:
                if(listener==null){
                    Log.i("OptionDialog", "onClick: 尚未设置listener");
                    return;
                }
                // getCheckedRadioButtonId returns -1 when nothing is checked; that matches neither
                // case, so position keeps its earlier value, 0 if no option was ever matched.
                int i = dialog_option_group.getCheckedRadioButtonId();
                switch (i){
                    case R.id.dialog_option_group_item_1:
                        position = 1;
                        break;
                    case R.id.dialog_option_group_item_2:
                        position = 2;
                        break;
                }
                // The listener is called even when no case matched, receiving the retained
                // position.
                listener.onItemSelect(position);
                break;
            case R.id.dialog_option_cancel:
                Log.i("OpinionDialog", "onClick: 啥都没做");
                break;
        }
    }

    /**
     * 回调函数接口
     **/
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

}
