/*
 * Restarts the app flow: if SqliteDao.selectfirst returns "1" for the current user id, the gesture
 * unlock screen opens, otherwise the first login screen does. Both open in a new, cleared task,
 * then this activity finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;

/**
 * 闪退的收集处理回执页面
 */
public class CranshHandActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SqliteDao dao = new SqliteDao(this);
		// The user info must still exist in the application here, because its user id is read
		// without a null check.
		if("1".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, LoginFristActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}
}
