/*
 * Shows one of three modal dialogs for an area update: a progress bar, a network-error prompt with
 * cancel and retry buttons, and a download-failure notice. Each show method inflates its own
 * layout into a new Dialog and stores it in builder, so builder always refers to the most recently
 * shown dialog. The user cannot close any of them with the back key or by touching outside; only
 * their buttons or dismissDialog close them. The network-error prompt dismisses itself and then
 * reports the choice through clickAgin.
 */
package com.sellevik.commercialtravellerhelp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

public class UpDateAreaDialog {
	private Context mContext;
	private ProgressBar mProgress;
	private TextView tv_cancle, tv_agin, percent, percent_count;
	/**
	 * Each show method replaces this reference, so dismissDialog reaches only the latest dialog
	 * and not one shown earlier.
	 */
	private Dialog builder;
	
	public onClickAgin getClickAgin() {
		return clickAgin;
	}


	public void setClickAgin(onClickAgin clickAgin) {
		this.clickAgin = clickAgin;
	}

    /**
     * May stay null; both button handlers check for null before calling it, so showNetError works
     * without a listener.
     */
    public onClickAgin clickAgin;
    public interface onClickAgin{
    	/**
    	 * 
    	 * @param flag 0  取消，1  重试
    	 */
    	void onclickagin(int flag);
    }


	public ProgressBar getmProgress() {
		return mProgress;
	}


	public void setmProgress(ProgressBar mProgress) {
		this.mProgress = mProgress;
	}


	public TextView getPercent() {
		return percent;
	}


	public void setPercent(TextView percent) {
		this.percent = percent;
	}


	public UpDateAreaDialog(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * 消失dialog
	 */
	public void dismissDialog(){
		// Calling this before any show method does nothing, and the isShowing check skips a dialog
		// that is already closed.
		if(null!=builder){					
			if (builder.isShowing()) {
				builder.dismiss();				
			}
		}
	}
	
	/**
	 * 创建并显示进度条dialog
	 */
	public void showProgress() {

		// Builds and shows the dialog; the caller can update mProgress and percent through the
		// getters afterwards.
		builder = new Dialog(mContext, R.style.dialog);
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.area_update_progress, null);
		// mProgress and percent stay null until this runs, unless a caller set them through the
		// setters.
		mProgress = (ProgressBar) mView.findViewById(R.id.update_progress);
		percent = (TextView) mView.findViewById(R.id.percent);
		builder.setContentView(mView);
		// Together with setCanceledOnTouchOutside(false), this leaves dismissDialog as the only
		// way to close the progress dialog.
		builder.setCancelable(false);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		builder.setCanceledOnTouchOutside(false);
		builder.show();

	}
	
	/**
	 * 显示联网失败提示
	 */
	public void showNetError() {
		// Creates a new dialog even if another is still open, and builder then points to the new
		// one.
		builder = new Dialog(mContext, R.style.dialog);
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.area_net_error_dialog, null);
		tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
		tv_agin = (TextView) mView.findViewById(R.id.tv_agin);

		builder.setContentView(mView);
		builder.setCancelable(false);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first and then passes 0 to the listener, so the prompt is already
				// closed when the listener runs.
				builder.dismiss();
				if(null!=clickAgin){
					clickAgin.onclickagin(0);
				}
				
			}
		});
		tv_agin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes 1 to the listener after dismissing, which lets the listener start another
				// attempt with a fresh dialog.
				builder.dismiss();
				if(null!=clickAgin){
					clickAgin.onclickagin(1);
				}
				
			}
		});
		
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		builder.setCanceledOnTouchOutside(false);
		builder.show();

	}
	
	/**
	 * 显示下载失败提示
	 */
	public void showUpDateFaild() {
		builder = new Dialog(mContext, R.style.dialog);
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.area_update_faild_dialog, null);
		tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
		builder.setContentView(mView);
		builder.setCancelable(false);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The failure notice has only this button and calls no listener, so closing it
				// tells the caller nothing.
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		builder.setCanceledOnTouchOutside(false);
		builder.show();

	}
	

}
