/*
 * Lets the user type an enterprise code, or tap one from a grid of known codes, and looks it up on
 * the server. When the lookup finds the code, it opens ConfirmEnterpriseNameActivity. The grid is
 * backed by the company code list held in CtHelpApplication, and each successful lookup adds its
 * company to that list unless the code is already there. When the confirm screen returns
 * RESULT_OK, the grid is refreshed and the app moves to gesture unlock or first login, depending
 * on a SQLite value for the current user, and this screen finishes. An invalid code opens a
 * dialog, and the back key must be pressed twice to leave.
 */
package com.sellevik.commercialtravellerhelp.activity.enterprise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业注册
 */
public class SelectEnterpriseNumberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private EditText enterprise_number;
	private ArrayList<HashMap<String, Object>> companyCodeList;
	private ScrollGridView gv_company_icon;
	private MyCodeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_enterprise_register);
		initView();
	}

	private void initView() {
		hideLeft();
		hideRight();
		setTitle("P2PS系统登录");

		findViewById(R.id.ac_enterprise_register_btn_select).setOnClickListener(
				this);
		enterprise_number = (EditText) findViewById(R.id.ac_enterprise_register_enterprise_number);
		gv_company_icon = (ScrollGridView) findViewById(R.id.gv_company_icon);
		// The grid shows whatever list the application holds at creation; later additions appear
		// only after notifyDataSetChanged.
		companyCodeList = CtHelpApplication.getInstance().getCompanyCodeList();
		adapter = new MyCodeAdapter(mContext, companyCodeList);
		gv_company_icon.setAdapter(adapter);
		gv_company_icon.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_enterprise_register_btn_select:
			// Empty input shows a toast and sends no request.
			if (Tools.isNull(enterprise_number.getText().toString())) {
				ToastHelper.show(mContext, "请输入您的企业代码");
			} else {
				SelectEnterpriseNumber();
			}
			break;
		default:
			break;
		}
	}

	private void SelectEnterpriseNumber() {
		// The progress dialog opened here is closed by endDialog at the start of callBack.
		showDialog(false, "验证中");
		HashMap<String, String> param = new HashMap<>();
		param.put("code", enterprise_number.getText().toString());
		InternetConfig config = new InternetConfig();
		// The lookup request is configured to carry neither a role id nor a user id.
		config.setNeedRoleId(false);
		config.setNeedUserId(false);
		FastHttp.ajax(P2PSURL.COMPANY_DETAIL, param, config, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				// A non-zero transport status means the request itself failed, so the network
				// error dialog is shown and nothing is parsed.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);

				} else {
					HashMap<String, Object> retMap = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);

					// The body status is compared as a string, so both the number 0 and the text
					// "0" count as found.
					if ("0".equals("" + retMap.get("status"))) {

						HashMap<String, Object> hashMap = (HashMap<String, Object>) retMap
								.get("data");
						HashMap<String, Object> rsData = (HashMap<String, Object>) hashMap
								.get("companyRow");

						// Duplicates are detected by the string form of "code"; for example, if
						// "A1" is already in the list, the returned row is not added again.
						boolean f = false;
						ArrayList<HashMap<String, Object>> list = CtHelpApplication
								.getInstance().getCompanyCodeList();
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, Object> o = list.get(i);
							if (("" + rsData.get("code"))
									.equals("" + o.get("code"))) {
								f = true;
								break;
							}
						}
						if (!f) {
							list.add(rsData);
							CtHelpApplication.getInstance()
									.setCompanyCodeList(list);
						}

						Intent intent = new Intent(mContext,
								ConfirmEnterpriseNameActivity.class);
						intent.putExtra("data", rsData);
						// The request code 11 is not checked in onActivityResult, which acts on
						// resultCode alone.
						startActivityForResult(intent, 11);
					} else {
						showBdDialog();
					}
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			if (adapter != null) {
				// The field is reassigned so that onItemClick indexes the application's current
				// list.
				companyCodeList = CtHelpApplication.getInstance()
						.getCompanyCodeList();
				adapter.notifyDataSetChanged();
			}
			SqliteDao sqlDao=new SqliteDao(SelectEnterpriseNumberActivity.this);
			// Only a stored user whose selectfirst value is "1" goes to gesture unlock; with no
			// user info, or any other value, the login screen opens.
			if (CtHelpApplication.getInstance().getUserInfo() != null&&"1".equals(sqlDao.selectfirst(CtHelpApplication.getInstance()
					.getUserInfo().getUser_id()))) {
				startActivity(new Intent(mContext,
						UnlockGesturePasswordActivity.class));
			} else {
				startActivity(new Intent(mContext, LoginFristActivity.class));
			}
			// Finishing removes this screen, so back from the next screen does not return here.
			finish();
			break;
		}
	};

	// 拦截手机界面回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is intercepted; auto-repeat events fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// The first press is consumed with a toast; when Utility.isFastDoubleClick(2000)
			// reports true, the press goes to default handling and leaves.
			if (!Utility.isFastDoubleClick(2000)) {
				ToastHelper.show(mContext, "再按一次退出程序");
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tapped code skips the empty check in onClick, because it comes from the list, and is
		// looked up at once.
		enterprise_number.setText("" + companyCodeList.get(position).get("code"));
		SelectEnterpriseNumber();
	}

	/**
	 * 企业代码列表
	 */
	class MyCodeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public MyCodeAdapter(Context context,
				List<HashMap<String, Object>> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled views are reused, and only their contents are rebound.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_company_icon, null);
			}
			CircleImageView user_icon = (CircleImageView) convertView
					.findViewById(R.id.user_icon);
			TextView logo_path = (TextView) convertView
					.findViewById(R.id.tv_code);
			// The logo uses the application's shared loader and display options and is requested
			// only when logo_path is not empty.
			if (!Tools.isNull("" + data.get(position).get("logo_path")))
				CtHelpApplication.getInstance().getImageLoader()
						.displayImage("" + data.get(position).get("logo_path"),
								user_icon,
								CtHelpApplication.getInstance().getOptions());
			// The TextView named logo_path shows the company code, not the path.
			logo_path.setText("" + data.get(position).get("code"));
			return convertView;
		}
	}

	/**
	 * Both buttons only dismiss the dialog, and touching outside does not close it, so the user
	 * must press one of them.
	 */
	public void showBdDialog() {

		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_bd, null);
		TextView tv = (TextView) view.findViewById(R.id.bq_text);
		tv.setText("您输入的企业代码无效\n" + "请联系管理员核实");
		Button pd = (Button) view.findViewById(R.id.btn_sc);
		pd.setText("确定");
		pd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button qx = (Button) view.findViewById(R.id.btn_fq);
		qx.setText("取消");
		qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
}
