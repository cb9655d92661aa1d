/*
 * Fetches one business registration record by the business_id extra and fills a screen of
 * read-only text fields with it. onCreate binds every TextView through initView before initData
 * sends the request, because the reply handler writes into those views. A loading dialog opens
 * before the request and is closed by the reply handler. The record is read from data.businessRow
 * in the JSON reply, and each key's value is shown as text in its own view.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.os.Bundle;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 工商数据详细
 */
public class ClientBusinessDetailActivity extends BaseActivity {
	
	/**
	 * Read from the business_id extra and sent as the only request parameter; null if the extra is
	 * absent.
	 */
	private String business_id;
	
	/**
	 * Each view shows one key of businessRow; initView binds them from the layout and callBack
	 * writes them.
	 */
	private TextView tv_id,
					 tv_name,
					 tv_dh,
					 tv_gw,
					 tv_yx,
					 tv_dz,
					 tv_jj,
					 tv_zczb,
					 tv_jyzt,
					 tv_tyshxydm,
					 tv_zch,
					 tv_gslx,
					 tv_hzrq,
					 tv_ssdq,
					 tv_cym,
					 tv_rygm,
					 tv_sjzb,
					 tv_clrq,
					 tv_nsrsbm,
					 tv_zzjgdm,
					 tv_sshy,
					 tv_djjg,
					 tv_ywm,
					 tv_cbrs,
					 tv_yyqx,
					 tv_jyfw;
	

	
	/**
	 * The order matters: views are bound, then the dialog is shown, then the request is sent, so
	 * the reply always finds bound views and an open dialog to close.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_business_detail);
		setTitle("工商数据认证");
		business_id = getIntent().getStringExtra("business_id");
		
		hideRight();
		initView();
		showDialog(true, "");
		initData();
		
	}

	/**
	 * 数据接口请求
	 */
	private void initData(){
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("business_id", business_id);
		// The whole reply is handled in callBack; stop returns false and does nothing else.
		FastHttp.ajax(P2PSURL.BINDING_DETAIL_T, data, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
			
			
			@Override
			public void callBack(ResponseEntity r) {
				// The dialog is closed before the status checks so it goes away on every outcome.
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// "" + turns a numeric or string status into text, so "0" matches either form.
					if ("0".equals("" + map.get("status"))) {
							HashMap<String, Object> dataInfo = (HashMap<String, Object>) map.get("data");
							
							// The record sits two levels down, under data and then businessRow;
							// the lines below read it without checking that either map exists.
							HashMap<String, Object> businessRow = (HashMap<String, Object>) dataInfo.get("businessRow");
							
							HashMap<String, Object> applogin = businessRow;
							
							// Concatenating with "" turns a null value into the text "null", so a
							// missing key shows that word rather than a blank field.
							tv_id.setText(applogin.get("id") + "");
							tv_name.setText(applogin.get("name") + "");
							tv_dh.setText(applogin.get("phone") + "");
							tv_gw.setText(applogin.get("website") + "");
							tv_yx.setText(applogin.get("email") + "");
							tv_dz.setText(applogin.get("address") + "");
							tv_jj.setText(applogin.get("intro") + "");
							tv_zczb.setText(applogin.get("registered_capital") + "");
							tv_jyzt.setText(applogin.get("operating_state") + "");
							tv_tyshxydm.setText(applogin.get("taxpayer_number") + "");
							tv_zch.setText(applogin.get("registration_number") + "");
							tv_gslx.setText(applogin.get("type") + "");
							tv_hzrq.setText(applogin.get("approval_date") + "");
							tv_ssdq.setText(applogin.get("area") + "");
							tv_cym.setText(applogin.get("used_name") + "");
							tv_rygm.setText(applogin.get("staff_count") + "");
							tv_sjzb.setText(applogin.get("actual_capital") + "");
							tv_clrq.setText(applogin.get("establishment_date") + "");
							tv_nsrsbm.setText(applogin.get("taxpayer_number") + "");
							tv_zzjgdm.setText(applogin.get("organization_code") + "");
							tv_sshy.setText(applogin.get("industry") + "");
							tv_djjg.setText(applogin.get("registration_authority") + "");
							tv_ywm.setText(applogin.get("english_name") + "");
							tv_cbrs.setText(applogin.get("insurancer_count") + "");
							tv_yyqx.setText(applogin.get("operation_period") + "");
							tv_jyfw.setText(applogin.get("operation_scope") + "");
						
					}else {
						// On a server rejection the server's msg text is shown as a toast and the
						// views keep their layout text.
						ToastHelper.show(mContext, "" + map.get("msg"));
	
					}
				}else {
					// Reached when the request itself failed, before any JSON is read.
					NetErrorEndDialog(true);
				
				}

			}
		});
	}
		
	/**
	 * Binds each field to the view whose id matches its name, except tv_name, which is bound to
	 * the tv_title view.
	 */
	private void initView() {
		 tv_id = (TextView)findViewById(R.id.tv_id);
		 tv_name = (TextView)findViewById(R.id.tv_title);
		 tv_dh = (TextView)findViewById(R.id.tv_dh);
		 tv_gw = (TextView)findViewById(R.id.tv_gw);
		 tv_yx = (TextView)findViewById(R.id.tv_yx);
		 tv_dz = (TextView)findViewById(R.id.tv_dz);
		 tv_jj = (TextView)findViewById(R.id.tv_jj);
		 tv_zczb = (TextView)findViewById(R.id.tv_zczb);
		 tv_jyzt = (TextView)findViewById(R.id.tv_jyzt);
		 tv_tyshxydm = (TextView)findViewById(R.id.tv_tyshxydm);
		 tv_zch = (TextView)findViewById(R.id.tv_zch);
		 tv_gslx = (TextView)findViewById(R.id.tv_gslx);
		 tv_hzrq = (TextView)findViewById(R.id.tv_hzrq);
		 tv_ssdq = (TextView)findViewById(R.id.tv_ssdq);
		 tv_cym = (TextView)findViewById(R.id.tv_cym);
		 tv_rygm = (TextView)findViewById(R.id.tv_rygm);
		 tv_sjzb = (TextView)findViewById(R.id.tv_sjzb);
		 tv_clrq = (TextView)findViewById(R.id.tv_clrq);
		 tv_nsrsbm = (TextView)findViewById(R.id.tv_nsrsbm);
		 tv_zzjgdm = (TextView)findViewById(R.id.tv_zzjgdm);
		 tv_sshy = (TextView)findViewById(R.id.tv_sshy);
		 tv_djjg = (TextView)findViewById(R.id.tv_djjg);
		 tv_ywm = (TextView)findViewById(R.id.tv_ywm);
		 tv_cbrs = (TextView)findViewById(R.id.tv_cbrs);
		 tv_yyqx = (TextView)findViewById(R.id.tv_yyqx);
		 tv_jyfw = (TextView)findViewById(R.id.tv_jyfw);
	
	}

}
