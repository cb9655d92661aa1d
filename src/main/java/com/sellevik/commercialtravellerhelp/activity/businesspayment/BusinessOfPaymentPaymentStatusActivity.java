/*
 * A payment-mode picker for one client, whose id and display name arrive as intent extras. Tapping
 * either option row opens a confirmation dialog. Confirming sets type to "1" or "2", posts
 * client_id and type to the server, and at once opens the matching entry screen; the request runs
 * asynchronously, so navigation does not wait for its reply. When that entry screen returns
 * RESULT_OK, this activity passes RESULT_OK to its own caller and closes.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.HashMap;

public class BusinessOfPaymentPaymentStatusActivity extends BaseActivity{

	private LinearLayout llClientPayment;
	private LinearLayout llGoodsPayment;
	/**
	 * Read from the intent in onCreate; sent in the request and handed to whichever entry screen
	 * is opened.
	 */
	private String ClientId;
	private TextView tvClient;
	private String clientName;
	/**
	 * Payment mode, "1" or "2". It must be set before changePayment runs, because the request body
	 * reads this field.
	 */
	private String type="";
	/**
	 * Only goBack reads this; when true, closing by the back key reports RESULT_OK to the caller.
	 */
	private boolean isChangePay=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_business_payment_status);
		// Both extras are read before initView, because initView puts clientName into the name
		// label.
		ClientId=getIntent().getStringExtra("client_id");
		clientName=getIntent().getStringExtra("clientName");
		setTitle("回款填写");
		hideRight();
 		initView();
		initData();
	}
	private void initView() {
		tvClient=(TextView)findViewById(R.id.tv_client_name);
		tvClient.setText(clientName);
		llClientPayment=(LinearLayout)findViewById(R.id.ll_client_payment);
		llGoodsPayment=(LinearLayout)findViewById(R.id.ll_goods_payment);
		
		llClientPayment.setOnClickListener(this);
		llGoodsPayment.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Any child screen finishing with RESULT_OK closes this picker too, so the caller sees
	    // success without stepping back through it. Other result codes leave the picker open.
	    if(resultCode==RESULT_OK){
	    	setResult(RESULT_OK);
	    	finish();
	    }
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_client_payment:
			showCustomDialog("请确认回款方式，确认后代表不可在更改回款方式，如需要更改请联系管理员进行更改。","你已选择的回款方式:", "商户回款", new ButtonClick() {
				@Override
				public void onButtonClick(View parent, int position) {
					// Only position 1 of the custom dialog counts as confirmation; any other
					// position leaves everything unchanged.
					if(position==1){
						type="1";
						changePayment();
						StartActivityManager.startBusinessBackFill(mActivity, "1", "","", ClientId, true);
					}
				}
			});
			break;
		case R.id.ll_goods_payment:
			showCustomDialog("请确认回款方式，确认后代表不可在更改回款方式，如需要更改请联系管理员进行更改。","你已选择的回款方式:", "品规回款", new ButtonClick() {
				@Override
				public void onButtonClick(View parent, int position) {
					if(position==1){
						type="2";
						changePayment();
						StartActivityManager.startBusinessOfPaymentGoodsList(mActivity,ClientId, true);
					}
				}
			});
			break;

		default:
			break;
		}
	}
	public void changePayment(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("client_id", ClientId);
		map.put("type", type);
		// The reply closes the dialogs, but a successful status triggers no further action here.
		FastHttp.ajax(P2PSURL.BUSINESS_CHANGE_SELECT, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				if (re.getStatus() == 0) {
					if("0".equals(""+JsonUtil.parseJsonFinal(re.getContentAsString(), mContext).get("status"))){
						
					}
				}
			}
			@Override
			public boolean stop(int code) {
				return false;
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goBack finishes the activity, and the key event is still passed on to the superclass
		// afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void goBack(){
		if(isChangePay){
			setResult(RESULT_OK);
		}
		finish();
	}
	private void initData(){

	}
}
