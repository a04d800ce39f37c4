/*
 * Drives a non-cancelable upload dialog, nine tenths of the screen wide, that holds a title, a
 * progress bar starting at zero and a cancel button. Callers register a cancel listener, call
 * show, and then feed progress through setProgress. Cancel notifies the listener and then
 * dismisses the dialog.
 */
package com.norsalio.webapplication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.DensityUtil;

public class UpLoadDialog {

	public TextView tv_up_title;
    public TextView tv_cancle;
	public ProgressBar view_progress;
	private Dialog dialog;
	Context context;
	Activity act;
    public static final int UPLOADPRO = 0;
    private OnDialogCancleListener mDialogCancleListener;

    /**
     * Sets the bar from arg1 when an UPLOADPRO message arrives; the constructor overwrites this
     * field with the handler it receives.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPLOADPRO:
                    int progress = msg.arg1;
                    view_progress.setProgress(progress);
                    break;
            }
        }
    };
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public UpLoadDialog(Activity activity,Handler handler) {
		this.context = activity;
		act = activity;
		this.handler = handler;
		if(dialog ==null)
		dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
		// Removes the title bar, which has to happen before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						DensityUtil.getScreenWidth(act) * 9 / 10,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		View dialog_view = View.inflate(context, R.layout.dialog_up, null);
		
		dialog.setContentView(dialog_view, params);
		
		// The back key and taps outside cannot close it; only cancel or dissmiss can.
		dialog.setCancelable(false);
		
		tv_up_title = (TextView) dialog_view.findViewById(R.id.tv_up_title);
		view_progress = (ProgressBar) dialog_view.findViewById(R.id.hpbpro_up_bar);
        view_progress.setProgress(0);
		tv_cancle = (TextView) dialog_view.findViewById(R.id.tv_cancle);

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    // The listener must be set before the button is tapped, and it runs before the
                    // dialog closes.
                    mDialogCancleListener.onCancle();
                    dissmiss();
                }
            }
        });


    }

    public void setOnDialogCancleListener(OnDialogCancleListener l){
        this.mDialogCancleListener = l;
    }

    /**
     * Dismisses only while the dialog is showing, so repeated calls have no effect.
     */
    public void dissmiss(){
		if(dialog !=  null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	public void show() {
		dialog.show();
	}

    /**
     * ProgressBar clamps the value to its own range, so out-of-range input shows an empty or full
     * bar.
     */
    public void setProgress(int msg){
        view_progress.setProgress(msg);
    }

    public interface OnDialogCancleListener{
        void onCancle();
    }
}
