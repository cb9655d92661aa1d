/*
 * Edits one arranged person's duty and assigned task, then returns the person map to the caller as
 * the activity result. The caller passes in the current person (added_person), an arrange_map of
 * account to duty code for people already arranged, and mode flags, and onCreate fills the views
 * from that person. Tapping the person field opens ArrangePersonActivity and tapping the task
 * opens InputGtsyActivity; onActivityResult copies their results back into the views. On confirm
 * the duty code and task are written into one_person; when adding to an existing activity as 负责人
 * with fzr_nojoin set, activityChangeDuty first posts the change to the server.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 选择负责人
 */
public class AddArrangeActivity extends BaseActivity{
	private TextView add_duty,hd_xzry,hd_address,hd_duty,hd_tel,hd_taskcontent;
	private ImageView check_duty;
	
	/**
	 * Map of the person being edited; a new pick replaces it wholesale, so duty and work are only
	 * written back into it on confirm.
	 */
	private HashMap<String, Object> one_person = new HashMap<String, Object>();
	 /**
     * 有无相同的负责人  表示已经安排了负责人了  不然是第一个负责人
     */
    private HashMap<String,String> arrange_map=new HashMap<String, String>();
    /**
     * is_fzr tracks whether the person is the 负责人; isZy is set only when a loaded person is not
     * the 负责人, and together with is_add_pp it locks the person field.
     */
    private boolean is_add_pp=false,is_fzr=false,fzr_nojoin=false,is_edit=false,isZy=false;
    private String activity_id;
    
    private int category=1;

    
	String []dutyNames={"负责人","其他活动人员"};
    
    /**
     * Duty code sent back under the duty key: 1 for 负责人, 2 for other staff; starts at 2.
     */
    private int checkedItem2=2;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addarrange_create);
		
		// Each value is an arranged account's duty string, so any value "1" means a 负责人 already
		// exists.
		arrange_map=(HashMap<String, String>)getIntent().getSerializableExtra("arrange_map");
		category=getIntent().getIntExtra("category",1);
		
		one_person=(HashMap<String, Object>)getIntent().getSerializableExtra("added_person");
		is_edit=getIntent().getBooleanExtra("is_edit", false);
		is_add_pp=getIntent().getBooleanExtra("is_add_pp", false);
		fzr_nojoin=getIntent().getBooleanExtra("fzr_nojoin", false);
		activity_id=getIntent().getStringExtra("activity_id");
		
		add_duty=(TextView)findViewById(R.id.add_duty);//职务
		check_duty=(ImageView)findViewById(R.id.cb_box);
		hd_xzry=(TextView)findViewById(R.id.hd_xzry);//选择人员
		hd_address=(TextView)findViewById(R.id.hd_address);
		hd_duty=(TextView)findViewById(R.id.hd_duty);
		hd_tel=(TextView)findViewById(R.id.hd_tel);
		hd_taskcontent=(TextView)findViewById(R.id.hd_taskcontent);//指派任务
	
		add_duty.setOnClickListener(this);
		check_duty.setOnClickListener(this);
		hd_xzry.setOnClickListener(this);
		hd_taskcontent.setOnClickListener(this);
		
		
		setTitle("人员");
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		
		
		if(one_person!=null&&one_person.size()>0){
			// Only the duty string "1" marks a 负责人; any other value, including a missing key read
			// as "null", takes the other-staff branch.
			if(!Tools.isNull(""+one_person.get("duty"))&&"1".equals(""+one_person.get("duty"))){
				check_duty.setImageResource(R.drawable.layer_switch_on);
				add_duty.setText("负责人");
				is_fzr=true;
				isZy=false;
			}else{
				check_duty.setImageResource(R.drawable.layer_switch_off);
				add_duty.setText("其他活动人员");
				is_fzr=false;
				isZy=true;
			}
			// Requires duty to be a numeric string; e.g. "2" gives checkedItem2 the value 2.
			checkedItem2=Integer.parseInt(""+one_person.get("duty"));
			
			hd_xzry.setText(""+one_person.get("realname"));
			hd_address.setText(""+one_person.get("region_named"));
			hd_duty.setText(""+one_person.get("role_description"));
			hd_tel.setText(""+one_person.get("mobile"));
			hd_taskcontent.setText(""+one_person.get("work"));			
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_duty:
		{
			new AlertDialog.Builder(AddArrangeActivity.this)
			.setSingleChoiceItems(dutyNames, checkedItem2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Picking index 0 (负责人) is refused while any arranged person already has duty
					// "1", and the dialog stays open.
					if(arrange_map!=null&&arrange_map.containsValue("1")&&"0".equals(""+which)){
						Toast.makeText(AddArrangeActivity.this, "负责人不能重复添加", Toast.LENGTH_SHORT).show();
						return;
					}
	                add_duty.setText(dutyNames[which]);
	                // List index maps to duty code: index 0 becomes 1 and index 1 becomes 2.
	                checkedItem2 = which+1;
	                is_fzr = which==0;
	                check_duty.setImageResource(is_fzr?R.drawable.layer_switch_on:R.drawable.layer_switch_off);
	                dialog.dismiss();
				}
			}).show();
		}
			break;
		case R.id.cb_box:
		{
			// The switch cannot change while a 负责人 exists unless fzr_nojoin is set; in edit mode
			// the refusal shows no toast.
			if(arrange_map!=null&&arrange_map.containsValue("1")&&!fzr_nojoin){
				if(!is_edit)
					Toast.makeText(AddArrangeActivity.this, "负责人不能重复添加", Toast.LENGTH_SHORT).show();
				return;
			}

			if(is_fzr){
				checkedItem2=2;
				is_fzr=false;
				check_duty.setImageResource(R.drawable.layer_switch_off);
			}else{
				checkedItem2=1;
				check_duty.setImageResource(R.drawable.layer_switch_on);
				is_fzr=true;
			}
			break;
		}
		case R.id.btn_ok:
		{
			// A duty code of 0 is treated as no duty chosen.
			if(checkedItem2==0){
				Toast.makeText(AddArrangeActivity.this, "请选择职务", Toast.LENGTH_SHORT).show();
				return;
			}
			if(Tools.isNull(hd_xzry)){
				Toast.makeText(AddArrangeActivity.this, "请选择人员", Toast.LENGTH_SHORT).show();
				return;
			}  
			

			if(Tools.isNull(hd_taskcontent)){
				Toast.makeText(AddArrangeActivity.this, "请填写指派任务", Toast.LENGTH_SHORT).show();
				return;
			} 
			// duty goes back as a String so the list screen's comparator can parse it; work is
			// stored as the TextView's text.
			one_person.put("duty", checkedItem2+"");
			one_person.put("work", hd_taskcontent.getText());
			// In add-to-activity mode a progress dialog is shown; only a 负责人 with fzr_nojoin makes
			// the server call, whose callback closes the dialog and finishes.
			if(is_add_pp&&!Tools.isNull(activity_id)){
				showDialog(false, "");
				if(fzr_nojoin&&is_fzr){
					activityChangeDuty(hd_taskcontent.getText()+"");
				}else{
					Intent intent=new Intent();
		        	intent.setClass(AddArrangeActivity.this, AcAddOrEditPersonActivity.class);
		        	intent.putExtra("one_person", one_person);
		        	
		        	setResult(RESULT_OK,intent);
		        	
		        	this.finish();
				}
			}else{
				Intent intent=new Intent();
	        	intent.setClass(AddArrangeActivity.this, ArrangeListPersonActivity.class);
	        	intent.putExtra("one_person", one_person);
	        	
	        	setResult(RESULT_OK,intent);
	        	
	        	this.finish();
			}
			
			break;
		}
		case R.id.hd_xzry:
		{
			// In add-to-activity mode a person loaded as other staff cannot be swapped for someone
			// else.
			if(is_add_pp&&isZy)
				return;
			Intent intent=new Intent(AddArrangeActivity.this,ArrangePersonActivity.class);
			intent.putExtra("arrange_map", arrange_map);
			intent.putExtra("category", category);
			intent.putExtra("plan_date", getIntent().getStringExtra("plan_date"));
			startActivityForResult(intent, 11);
		}
			break;
		case R.id.hd_taskcontent:
		{
			// In add-to-activity mode only the 负责人's task can be edited.
			if(is_add_pp&&!is_fzr)
				return;
			Intent intent=new Intent(AddArrangeActivity.this,InputGtsyActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("content", hd_taskcontent.getText());
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.activity_open, 0);
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode!=RESULT_OK)
			return;
		switch (requestCode) {
		// Request 10 returns the edited task text under content.
		case 10:
			hd_taskcontent.setText(data.getStringExtra("content"));
			break;
		case 11:
			// Request 11 returns a newly picked person that replaces the whole map; the task view
			// keeps its text, which is written into the new map on confirm.
			one_person=(HashMap<String, Object>) data.getSerializableExtra("added_person");
			
			hd_xzry.setText(""+one_person.get("realname"));
			hd_address.setText(""+one_person.get("region_named"));
			hd_duty.setText(""+one_person.get("role_description"));
			hd_tel.setText(""+one_person.get("mobile"));
			break;
		default:
			break;
		}
	}
	
	
	/**
     * 指定负责人变更
     */
    public void activityChangeDuty(String work){
		// The target is the picked person's account_id and execute_role_id, sent together with the
		// task text and the activity id.
		HashMap<String, String> signInMap = new HashMap<String, String>();
		signInMap.put("target_user_id",""+one_person.get("account_id"));
		signInMap.put("target_role_id",""+one_person.get("execute_role_id"));
		signInMap.put("work",work);
		signInMap.put("activity_id",activity_id);
		FastHttp.ajax(P2PSURL.ACTION_CHANGEDUTY,signInMap, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// Hands the stop tag to baseHandler.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				// Status 0 here means the request itself succeeded; a body status of "0" then
				// means the server accepted it, and the result carries activityChangeDuty=true so
				// the caller can tell this path apart. Any other body status shows the server msg
				// and keeps the screen open, and a request failure goes to NetErrorEndDialog.
				if(r.getStatus()==0){
					HashMap<String, Object> httpdata = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
						if ("0".equals(httpdata.get("status").toString())){
							Intent intent = new Intent();
							intent.putExtra("one_person", one_person);
							intent.putExtra("activityChangeDuty", true);
							setResult(RESULT_OK,intent);
							finish();
						} else {
							ToastHelper.show(mContext, ""+httpdata.get("msg"));
						}
				}else{
					NetErrorEndDialog(true);
					
				}
			}
		});
	}

}
