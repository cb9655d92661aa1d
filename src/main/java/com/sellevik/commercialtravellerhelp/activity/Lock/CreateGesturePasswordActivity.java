package com.sellevik.commercialtravellerhelp.activity.Lock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;

import java.util.List;

/**
 * 创建(或修改)手势密码：画两次一致后保存，与解锁页(UnlockGesturePasswordActivity)用同一格式
 */
public class CreateGesturePasswordActivity extends BaseForHomeActivity {
	private LockPatternView mLockPatternView;
	private TextView tv_desc;
	private String firstPwd = "";// 第一次绘制的密码
	private boolean isczss = false;// 登录后设置：保存或跳过后进首页
	private SqliteDao dao;
	private Handler handler = new Handler();

	private Runnable clearPattern = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
			tv_desc.setTextColor(Color.BLACK);
			tv_desc.setText(firstPwd.length() == 0 ? "绘制解锁图案" : "再次绘制解锁图案");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		dao = new SqliteDao(this);
		isczss = getIntent().getBooleanExtra("isczss", false);
		setTitle(getIntent().getBooleanExtra("isjs", false) ? "修改手势密码" : "设置手势密码");
		if (isczss) {
			hideLeft();
			setRight("跳过");
			findViewById(R.id.btn_ok).setOnClickListener(this);
		} else {
			hideRight();
		}
		tv_desc = (TextView) findViewById(R.id.gesturepwd_create_text);
		findViewById(R.id.tv_reset).setOnClickListener(this);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setTactileFeedbackEnabled(false);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				handler.removeCallbacks(clearPattern);
			}

			public void onPatternCleared() {
				handler.removeCallbacks(clearPattern);
			}

			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				String[] cells = new String[pattern.size()];
				for (int i = 0; i < cells.length; i++)
					cells[i] = pattern.get(i).row + "" + pattern.get(i).column;
				onPassword(LockPatternUtils.ToOldPwd(cells));
			}
		});
	}

	private void onPassword(String pwd) {
		if (firstPwd.length() == 0) {
			if (pwd.length() < 4) {
				showWrong("密码太短，请连接至少4个点");
				return;
			}
			firstPwd = pwd;
			handler.post(clearPattern);
			return;
		}
		if (!pwd.equals(firstPwd)) {
			showWrong("与上一次绘制不一致，请重新绘制");
			return;
		}
		dao.updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "1", pwd);
		if (isczss) {
			startActivity(HomePage2Activity.class);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void showWrong(String desc) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		tv_desc.setTextColor(Color.RED);
		tv_desc.setText(desc);
		handler.postDelayed(clearPattern, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:// 跳过：以后登录不再提示设置
			SharedPreferencesManager.getInstance(this).saveInt(SharedPreferencesManager.JUMPSS, 1);
			startActivity(HomePage2Activity.class);
			finish();
			break;
		case R.id.tv_reset:// 重绘
			firstPwd = "";
			handler.post(clearPattern);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isczss)
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
