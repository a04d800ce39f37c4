/*
 * Drives a non-cancelable download dialog that moves from a confirm state to a progress state.
 * show displays the description with the progress bar hidden. The confirm button reveals the bar,
 * hides itself and calls the listener's sure, after which progress arrives through updateView.
 * Cancel calls noSure and then dismisses, and dissmiss restores the confirm button for the next
 * show. Set the listener before the confirm button can be pressed.
 */
package com.norsalio.webapplication.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.DensityUtil;

public class DownDialog {

	public TextView tv_title,tv_speed;
	TextView btn_no;
	final TextView btn_dialog_yes;

	public ProgressBar view_progress;
	private Dialog dialog;
	Context context;
	Activity act;
	DownDialogListener dialogClick;
	private TextView  tv_desc_update;

	/**
	 * desc must be non-null, and any desc containing 异常 replaces the blue title with a red restart
	 * message. Example: progress 40, desc 40% and speed 120 show 文件下载(40%) and 120 kb/s.
	 */
	public void updateView(int progress,String desc,long speed){
		view_progress.setProgress(progress);
		tv_title.setTextColor(0xff1fbaf3);
		tv_title.setText("文件下载("+desc+")");
		tv_speed.setText(speed+" kb/s");
		if(desc.contains("异常")){
			tv_title.setTextColor(0xffff0000);
			tv_title.setText("下载异常，请重新启动程序");

		}
	}

	/**
	 * Colours the focused button blue and the unfocused one grey, so keyboard focus stays visible.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.setBackgroundColor(0xff0000ff);
			}else{
				v.setBackgroundColor(0xffb3b3b3);
			}
		}
	};


	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public DownDialog(Activity activity) {
		this.context = activity;
		act = activity;
		if(dialog ==null)
		dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
		// Must come before setContentView, because the platform rejects feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The width is nine tenths of the screen width, computed with integer arithmetic; for
		// example, 1080 gives 972.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new RelativeLayout.LayoutParams(
						DensityUtil.getScreenWidth(act) * 9 / 10,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		View dialog_view = View.inflate(context, R.layout.dialog_down, null);
		
		dialog.setContentView(dialog_view, params);
		
		dialog.setCancelable(false);
		
		tv_title = (TextView) dialog_view.findViewById(R.id.tv_down_title);
		tv_desc_update = (TextView) dialog_view.findViewById(R.id.tv_down_status);
		tv_speed = (TextView) dialog_view.findViewById(R.id.tv_speed);

		btn_no = (TextView) dialog_view.findViewById(R.id.tv_cancle);
		btn_dialog_yes = (TextView) dialog_view.findViewById(R.id.tv_down_ok);
		view_progress = (ProgressBar) dialog_view.findViewById(R.id.hpbpro_down_bar);
		
		btn_dialog_yes.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				view_progress.setVisibility(View.VISIBLE);
				tv_desc_update.setVisibility(View.INVISIBLE);
				btn_dialog_yes.setVisibility(View.GONE);
				dialogClick.sure();
			}
		});
		
		btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When no listener is set, cancel does nothing, not even dismiss.
				if(dialogClick != null){
                    dialogClick.noSure();
                    dissmiss();
					
				}
			}
		});
		
		btn_no.setOnFocusChangeListener(onFocusChangeListener);
		btn_dialog_yes.setOnFocusChangeListener(onFocusChangeListener);

	}


		/**
		 * desc replaces the status text only when it is longer than four characters, so null or
		 * short values keep the current text.
		 */
		public void show(String desc) {
			view_progress.setVisibility(View.INVISIBLE);
			tv_desc_update.setVisibility(View.VISIBLE);
			if(desc!=null && desc.length()>4){
				tv_desc_update.setText(desc);
			}
			tv_speed.setText("0kb/s");
			dialog.show();
		}
		
	public void dissmiss(){
		if(dialog !=  null){
			// The confirm button is restored even when the dialog is not showing.
			btn_dialog_yes.setVisibility(View.VISIBLE);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
	}
	
	public void setOnDialogClickListener(DownDialogListener dc){
		dialogClick = dc;
	}
	
	
	public interface DownDialogListener {
		public void sure();
		
		public void noSure();
		
	}
	
	
}
