/*
 * Shows one user's profile, fetched for the id in the launching intent's "userid" extra, and
 * offers calling, texting and a delete confirmation. onCreate runs initView before getUserData
 * because the network callback writes straight into the view fields. The request carries the
 * logged-in user's id and role from the application singleton together with the target id. The
 * callback fills the views only when both the response status and the JSON "status" are 0, and it
 * shows a network error toast only when the response status is non-zero.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class TalkPersonInfo extends BaseActivity {

	private ImageLoader loader;
	private ImageView head_img;
	private TextView name, sex, phone, tel_phone, work_phone, age, email;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_talk_person_info);
		loader = ImageLoader.getInstance();
		String targetUser_Id = getIntent().getStringExtra("userid");

		initView();

		hideRight();
		setTitle("个人详情");
		getUserData(targetUser_Id);
	}

	private void initView() {
		name = (TextView) findViewById(R.id.ac_talk_person_info_name);
		sex = (TextView) findViewById(R.id.ac_talk_person_info_sex);
		phone = (TextView) findViewById(R.id.ac_talk_person_info_phone);
		tel_phone = (TextView) findViewById(R.id.ac_talk_person_info_tel_phone);
		work_phone = (TextView) findViewById(R.id.ac_talk_person_info_work_phone);
		age = (TextView) findViewById(R.id.ac_talk_person_info_age);
		email = (TextView) findViewById(R.id.ac_talk_person_info_email);
		head_img = (ImageView) findViewById(R.id.ac_talk_person_info_head_img);
		findViewById(R.id.ac_talk_person_info_call_phone).setOnClickListener(
				this);
		findViewById(R.id.ac_talk_person_info_send_msg)
				.setOnClickListener(this);
		findViewById(R.id.ac_talk_person_info_delete_talk_msg)
				.setOnClickListener(this);

		// Each of the three phone fields dials whatever text it currently shows through
		// Utils.CallTel.
		tel_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.CallTel(mContext, tel_phone.getText() + "");
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.CallTel(mContext, phone.getText() + "");
			}
		});
		work_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.CallTel(mContext, work_phone.getText() + "");
			}
		});
	}

	private void getUserData(String targetUser_Id) {
		showDialog(true, "");
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("r", "api/singleUserInfo");
		parmas.put("version", Tools.getVerCode(this) + "");
		parmas.put("platform", "1");
		parmas.put("user_id", CtHelpApplication.getInstance().getUserInfo()
				.getUser_id());
		parmas.put("user_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		parmas.put("target_user_id", targetUser_Id);
		FastHttp.ajax("http://api.service.example//index.php", parmas, new AjaxCallBack() {

			@Override
			public boolean stop(int display) {
				// Every stop notification is passed on unchanged to baseHandler, so the activity's
				// own handler interprets the display code.
				baseHandler.sendEmptyMessage(display);
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				// Both loading dialog variants are ended before the status is read, so the dialog
				// closes whatever the outcome.
				endDialog(false);
				endDialog(true);
				switch (response.getStatus()) {
				// Status 0 is handled as success, and any other value ends the dialog in its error
				// form and shows the net_error toast.
				case 0:
					HashMap<String, Object> http_data = JsonUtil
							.parseJsonFinal(response.getContentAsString(),
									mContext);
					String status = http_data.get("status") + "";
					// The JSON "status" must be the text "0". Any other value leaves every field
					// untouched and shows no message.
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) http_data
								.get("data");
						name.setText(data.get("realname") + "");
						age.setText(data.get("age") + "");
						sex.setText("1".equals(data.get("gender") + "") ? "男"
								: "女");
						// The mobile value fills both phone and tel_phone, while work_phone comes
						// from tel.
						phone.setText(data.get("mobile") + "");
						tel_phone.setText(data.get("mobile") + "");
						work_phone.setText(data.get("tel") + "");
						email.setText(data.get("email") + "");
						// The head_pic value is joined with "" before the check. The default
						// avatar follows the same rule as the history list: gender "1" gives
						// weimei, anything else gives weimei_nv.
						if (Tools.isNull(data.get("head_pic") + "")) {
							if ("1".equals(data.get("gender") + "")) {
								head_img.setImageResource(R.drawable.weimei);
							} else {
								head_img.setImageResource(R.drawable.weimei_nv);
							}
						} else {
							loader.displayImage(data.get("head_pic") + "",
									head_img);
						}
					}
					break;
				default:
					NetErrorEndDialog(true);
					ToastHelper.show(TalkPersonInfo.this,
							getString(R.string.net_error));
					break;
				}
			}
		});
	}

	/**
	 * super.onClick runs first so the base activity can handle its shared views. ACTION_CALL
	 * places the call directly rather than opening the dialer, and the send button opens an SMS
	 * composer through a smsto: URI. Both use the phone field's current text.
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ac_talk_person_info_call_phone:
			String number = phone.getText().toString();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			startActivity(intent);
			break;
		case R.id.ac_talk_person_info_send_msg:
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_SENDTO);
			callIntent.setData(Uri.parse("smsto:" + phone.getText().toString()));
			startActivity(callIntent);

			break;
		case R.id.ac_talk_person_info_delete_talk_msg:
			showDeleteDialog();
			break;

		}
	}

	/**
	 * Builds a confirmation dialog from dialog_bd. Confirming dismisses it and shows a success
	 * toast, cancelling only dismisses it, and touches outside do not close it.
	 */
	public void showDeleteDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_bd, null);
		((TextView) view.findViewById(R.id.bq_text)).setText("删除该聊天记录？");

		Button btn_sc = (Button) view.findViewById(R.id.btn_sc);
		btn_sc.setText("确定");
		btn_sc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				ToastHelper.show(mContext, "删除成功");

			}
		});
		Button btn_fq = (Button) view.findViewById(R.id.btn_fq);
		btn_fq.setText("取消");
		btn_fq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

}
