/*
 * Shows a dialog that the user cannot dismiss by back key or outside touch, and closes it with the
 * activity as soon as Wi-Fi or mobile data reports CONNECTED. onCreate registers receiver1 for
 * Wi-Fi and connectivity broadcasts before building and showing the dialog, and onDestroy
 * unregisters it. The submit button requests the location permission with request code 100. On
 * success, listener opens MyTaskPlanActivity and closes this screen. The cancel button only
 * dismisses and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.List;

public class FiveDialogActivity extends Activity {
 
	/**
	 * Shared by the receiver, both buttons and the permission listener; created on first use in
	 * showOutLineDiaLog.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_five_dialog);
		// 注册监听wifi状态广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; a receiver left registered would keep this
		// activity alive after it is destroyed.
		this.registerReceiver(receiver1, intentFilter);
		showOutLineDiaLog();
	}
	
	@Override
	protected void onDestroy() {
		if (receiver1 != null)
			this.unregisterReceiver(receiver1);
		super.onDestroy();
	}
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// getNetworkInfo returns null for a network type the device lacks; the resulting
				// exception falls into the catch below and the dialog stays up.
				State wifi = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				State mobile = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (mobile == State.CONNECTED || wifi == State.CONNECTED) {
					// The dialog must exist before a connected state can close the screen.
					if (dialog != null) {
						dialog.dismiss();
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void showOutLineDiaLog() {
		if (dialog == null)
			dialog = new Dialog(this, R.style.dialog);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog width is the getsW value minus 40dp in pixels; e.g. if getsW gives 1080 and
		// dp2px gives 120, the dialog is 960px wide.
		p.width = Utility.getsW(this) - Utility.dp2px(this, 40);
		dialog.getWindow().setAttributes(p);
		// These paddings are raw pixels, not dp.
		dialog.getWindow().getDecorView().setPadding(15, 0, 15, 0);
		// With cancel disabled, the only ways out are the two buttons or a network connecting.
		dialog.setCancelable(false);
		View v = getLayoutInflater().inflate(R.layout.dia_tasknoqd, null);

		v.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 100 is the value onSucceed checks before navigating.
				AndPermission.with(FiveDialogActivity.this).requestCode(100).permission(Permission.LOCATION).callback(listener).start();
			}
		});
		v.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setContentView(v);
		// Showing a dialog while the activity is finishing would fail because its window is going
		// away.
		if (isFinishing() == false)
			dialog.show();
	}

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			// 权限申请成功回调。
			// 这里的requestCode就是申请时设置的requestCode。

			if(AndPermission.hasPermission(FiveDialogActivity.this, grantPermissions))
			{
				// Only request code 100 leads to the task plan screen.
				if (requestCode == 100) {
					startActivity(new Intent(FiveDialogActivity.this,MyTaskPlanActivity.class));
					finish();
					// The dialog is dismissed as well, so its window does not outlive the
					// finishing activity.
					dialog.dismiss();
				}
			}
			else{
				ToastHelper.show(FiveDialogActivity.this, "请开启定位权限");
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 权限申请失败回调。

			if (requestCode == 200) {
				ToastHelper.show(FiveDialogActivity.this, "请开启定位权限");

			}
		}
	};

	
}
