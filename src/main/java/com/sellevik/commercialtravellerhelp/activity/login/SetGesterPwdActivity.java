/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first drawing of at
 * least four points is held in firstPwd and shown on lockViewImg; a matching second drawing is
 * saved through SqliteDao for the current user. Layout listeners record the bottom bar height and
 * the space left for the gesture area in CtHelpApplication. When isczss is set, back is blocked
 * and a skip button leads to the home page; otherwise the screen returns RESULT_OK to its caller.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.Accountsecurity_2Activity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.gester.GestureLockView;
import com.sellevik.commercialtravellerhelp.view.gester.LockViewImg;

/**
 * 设置或者修改手势密码
 *
 */
public class SetGesterPwdActivity extends BaseForHomeActivity {
	private TextView tv_set_des;// 文本提示区
	private GestureLockView gv;// 手势区
	/**
	 * Empty until a valid first drawing; reset clears it, so the next drawing counts as a first
	 * one again.
	 */
	private String firstPwd = "";// 第一次输入密码
	private SharedPreferences preferences;
	private LockViewImg lockViewImg;
	private LinearLayout ll_reset_header;
	private Handler handler = new Handler();
	private SqliteDao dao;
	/**
	 * Read from the intent, and false when absent; it chooses between the skip-and-home flow and
	 * the return-result flow.
	 */
	private boolean isczss = false;// 是否是重置手势密码

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:// 跳过按钮
			// Skip goes to the home page in the flow after login; otherwise it just closes the
			// screen.
			if (isczss) {
				startActivity(HomePage2Activity.class);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.tv_reset://重绘
			firstPwd = "";
			lockViewImg.setKey(firstPwd);
			tv_set_des.setTextColor(Color.WHITE);
			tv_set_des.setText("绘制解锁图案");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_gester_pwd);
		
		ll_reset_header = (LinearLayout) this.findViewById(R.id.ll_reset_header);
		LinearLayout ll_reset = (LinearLayout) this.findViewById(R.id.ll_reset);
		findViewById(R.id.tv_reset).setOnClickListener(this);
		ViewTreeObserver vto2 = ll_reset.getViewTreeObserver();
		// Runs on every layout pass and stores the measured height of the bottom reset row, for
		// use in the calculation below.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    @Override 
		    public void onGlobalLayout() { 
		       CtHelpApplication.bottomBarHeight=ll_reset.getMeasuredHeight();
		    } 
		}); 
		
		ViewTreeObserver vto = ll_reset_header.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    @Override 
		    public void onGlobalLayout() { 
		    	int[] location = new int[2];
		    	ll_reset_header.getLocationOnScreen(location);
		    	// Height left for the gesture area is the display height minus the smart bar, the
		    	// header's top on screen and the bottom bar; for example 1920 − (0 + 300 + 200)
		    	// gives 1420.
		    	CtHelpApplication.gesterHeight=
		    						getWindowManager().getDefaultDisplay().getHeight()- 
		    						(CtHelpApplication.smartBarHeight+
		    						location[1]+
		    						CtHelpApplication.bottomBarHeight);
		    } 
		}); 
		isczss = getIntent().getBooleanExtra("isczss", false);
		tv_set_des = (TextView) findViewById(R.id.tv_jsta);
		gv = (GestureLockView) findViewById(R.id.gv);
		preferences = getSharedPreferences("pwd", MODE_PRIVATE);
		lockViewImg = (LockViewImg) findViewById(R.id.lock_view);
		dao = new SqliteDao(this);
		if (isczss) {
			hideLeft();
			setRight("跳过");
			findViewById(R.id.btn_ok).setOnClickListener(this);
		} else {
			hideRight();
		}
		setTitle("设置手势密码");
		// Puts the lock view in setting mode, so each finished gesture goes to the listener below.
		gv.setIssetPwd(true);
		gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

			@Override
			public void OnGestureFinish(boolean success, String str) {
				// Once a first pattern is held, the new drawing is compared with it instead of
				// being taken as a first attempt.
				if (!Tools.isNull(firstPwd) || Tools.isNull(str)) {
					// 第二次绘制：与第一次一致则保存，否则提示
					if (str.equals(firstPwd)) {
						// Saves the pattern with flag "1" against the logged-in user's id.
						dao.updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "1",
								str);
						if (isczss) {
							startActivity(HomePage2Activity.class);
							finish();
						} else {
							Intent intent = new Intent(SetGesterPwdActivity.this,
									Accountsecurity_2Activity.class);
							setResult(RESULT_OK, intent);
						}
						finish();
					} else {
						tv_set_des.setTextColor(Color.RED);
						tv_set_des.setText("与上一次绘制不一致，请重新绘制");
						// After a mismatch, the red prompt returns to the neutral one after 1000
						// ms, and firstPwd is kept so the user can try the second drawing again.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								tv_set_des.setTextColor(Color.WHITE);
								tv_set_des.setText("绘制解锁图案");
							}
						}, 1000);
					}
				} else {
					// A first drawing shorter than 4 is rejected and not stored; for example three
					// points show the warning, and the next drawing still counts as a first one.
					if (str.length() < 4) {
						tv_set_des.setTextColor(Color.RED);
						tv_set_des.setText("密码太短，请链接至少4个点");
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								tv_set_des.setTextColor(Color.WHITE);
								tv_set_des.setText("绘制解锁图案");
							}
						}, 1000);

					} else {
						firstPwd = str;
						lockViewImg.setKey(str);
						tv_set_des.setTextColor(Color.WHITE);
						tv_set_des.setText("再次绘制解锁图案");
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the flow after login, back is consumed, so the user must draw a pattern or press
		// skip.
		if (keyCode == KeyEvent.KEYCODE_BACK && isczss)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

}
