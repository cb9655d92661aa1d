/*
 * Shows the enterprise record passed in the "data" extra, with its name and logo, and lets the
 * user confirm or cancel it. Confirming copies the record's company_id, code, name and logo_path
 * into SharedPreferencesManager and clears the stored role both in the "msg" preferences and in
 * CtHelpApplication. It then returns RESULT_OK. Cancel and back return RESULT_CANCELED. button1
 * returns RESULT_OK without saving anything.
 */
package com.sellevik.commercialtravellerhelp.activity.enterprise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 确认企业名称
 */
public class ConfirmEnterpriseNameActivity extends BaseActivity {
	TextView enterprise_name;
	ImageView company_logo;
	HashMap<String, Object> rsData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_enterprise_confirm_name);
		findViewById(R.id.ac_enterprise_confirm_name_ok).setOnClickListener(this);
		findViewById(R.id.ac_enterprise_confirm_name_cancel).setOnClickListener(this);
		// rsData must be read before initView, because initView dereferences it; if the "data"
		// extra is missing, rsData is null and initView throws.
		rsData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		initView();
	}

	private void initView() {
		hideLeft();
		hideRight();
		setTitle("P2PS系统登录");

		enterprise_name = (TextView) findViewById(R.id.ac_enterprise_confirm_name_enterprise_name);
		company_logo = (ImageView) findViewById(R.id.ac_enterprise_confirm_name_company_logo);

		// Concatenating with "" turns a missing name into the text "null" instead of failing.
		enterprise_name.setText(rsData.get("name")+"");
		// The logo is loaded only when Tools.isNull rejects the string; otherwise the layout's own
		// image stays.
		if(!Tools.isNull(rsData.get("logo_path")+""))
			ImageLoader.getInstance().displayImage(rsData.get("logo_path")+"", company_logo);
		findViewById(R.id.button1).setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Back and cancel return RESULT_CANCELED, while confirm and button1 return RESULT_OK, and
		// the caller looks only at resultCode. Leaving by back or cancel therefore does not confirm.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
		
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_enterprise_confirm_name_cancel:
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.ac_enterprise_confirm_name_ok:
			
			// Each value is stringified with "", so an absent field is saved as the text "null".
			SharedPreferencesManager.getInstance(mContext).save("enterprise_id_1",rsData.get("company_id")+"");
			SharedPreferencesManager.getInstance(mContext).save("enterprise_code",rsData.get("code")+"");
			SharedPreferencesManager.getInstance(mContext).save("enterprise_name",rsData.get("name")+"");
			SharedPreferencesManager.getInstance(mContext).save("enterprise_logo",rsData.get("logo_path")+"");
			// The role is cleared both in the persisted "msg" preferences and in the in-memory
			// application fields, so no role id from before the enterprise change remains in
			// either place.
			SharedPreferences.Editor editor = mActivity.getSharedPreferences("msg", mActivity.MODE_PRIVATE).edit();
			editor.putString("role_id", "");
			editor.putString("role_desc", "");
			CtHelpApplication.getInstance().role_desc = "";
			CtHelpApplication.getInstance().role_id = "";
			// commit writes synchronously, so the cleared role is on disk before the result is
			// returned.
			editor.commit();
			setResult(RESULT_OK);
			finish();
			
			break;
		case R.id.button1:
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}
}
