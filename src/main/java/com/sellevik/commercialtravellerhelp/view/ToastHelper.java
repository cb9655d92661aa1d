/*
 * Static helpers that show toasts. They offer plain text toasts via makeText, one reused text
 * toast, and toasts built from app layouts placed at the centre or top. The layout-based helpers
 * overwrite the shared mToast, which show1 otherwise creates once and then reuses.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevik.commercialtravellerhelp.R;

public class ToastHelper {
	private static TextView mTextView;
	private static Toast mToast;
	public static  void show(Context context, String text, int len) {
		Toast.makeText(context, text, len).show() ;
	}

	public static  void show(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show() ;
	}
	
	public static void show1(Context context, String text) {
		if(mToast == null){
			// A toast made with its constructor has no view set, and setText on such a toast
			// throws, so makeText is used to give it one.
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}
		// Because the toast is reused, repeated calls update the text of one toast instead of
		// queueing new ones.
		mToast.setText(text);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	/*
	 * 在屏幕中间
	 */
	public static void makeCenterToast(Context context, String text) {
		mToast = new Toast(context);
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
		R.layout.toast, null);
		// The toast layout must contain a TextView with id message. No duration is set on this
		// toast.
		mTextView = (TextView) layout.findViewById(R.id.message);
		mTextView.setText(text);
		mToast.setView(layout);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	/*
	 * 在屏幕顶部
	 */
	public static void makeToast(Context context, String text) {
		mToast = new Toast(context);
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
		R.layout.toast, null);
		mTextView = (TextView) layout.findViewById(R.id.message);
		mTextView.setText(text);
		mToast.setView(layout);
		// The 10 px offsets move the toast away from the top edge and the horizontal centre.
		mToast.setGravity(Gravity.TOP, 10, 10);
		mToast.show();
	}

	public static void showShareToast(Context context) {
		mToast = new Toast(context);
		// Shows a fixed layout with no text to fill in, centred on screen.
		View layout = LinearLayout.inflate(context,
				R.layout.dialog_share_sucess, null);
		
		mToast.setView(layout);
		mToast.setDuration(3000);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public static void showShareToast(Context context, String string) {
		mToast = new Toast(context);
		// Shows a different fixed layout, also centred, with the same duration value.
		View layout = LinearLayout.inflate(context,
				R.layout.dialog_tasks_sucess, null);
		
		mToast.setView(layout);
		mToast.setDuration(3000);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
