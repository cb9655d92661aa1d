/*
 * Collects a lecturer's name and fee, asks for confirmation, then posts both to the LECTURER_ADD
 * endpoint and closes with RESULT_OK once the server reports status "0".
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 添加活动讲师
 */
public class AddTercherActivity extends BaseActivity{
	private EditText ed_teacher_name,ed_teacher_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tercher);
		initView();
	}
	
	private void initView() {
		ed_teacher_name=(EditText) findViewById(R.id.ed_teacher_name);
		ed_teacher_price=(EditText) findViewById(R.id.ed_teacher_price);
		
		setTitle("添加活动讲师");
		// Both fields must be non-empty; the fee is sent as typed text with no numeric check here.
		setRight("确定", new TitleClick(){
			@Override
			public void onRightClick(View v) {
				if(Tools.isNull(ed_teacher_name.getText()+"")){
					ToastHelper.show(mActivity, "请输入讲师名称");
					return;
				}
				if(Tools.isNull(ed_teacher_price.getText()+"")){
					ToastHelper.show(mActivity, "请输入讲师费用");
					return;
				}
				// Button index 1 is the second button, 确定, which starts the save; the cancel
				// button does nothing.
				showCustomDialog1("确认是否添加该讲师\n(确认之后将不可修改)", "取消","确定", new ButtonClick() {
					@Override
					public void onButtonClick(View v, int which) {
						if(which==1){
							showDialog(true, "保存中...");
							SaveData();
						}
					}
				});
				
			}});
	}
	
	
	private void SaveData() {
		HashMap<String, String> request_map=new HashMap<String, String>();
		// realname and reward carry the name and fee text exactly as entered.
		request_map.put("realname", ed_teacher_name.getText()+"");
		request_map.put("reward", ed_teacher_price.getText()+"");
		
		FastHttp.ajax(P2PSURL.LECTURER_ADD, request_map,new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity r) {
				// The progress dialog closes whatever the outcome; on a request error or a
				// non-zero body status the screen stays open with no message, so the user can try
				// again.
				endDialog(false);
				if(r.getStatus()==0){
					HashMap<String, Object> httpdata = JsonUtil.parseJsonFinal(r.getContentAsString(),mActivity);
					if("0".equals(""+httpdata.get("status"))){
						setResult(RESULT_OK,new Intent());
						finish();
					}
				}
			}
		});
		
	}

}
