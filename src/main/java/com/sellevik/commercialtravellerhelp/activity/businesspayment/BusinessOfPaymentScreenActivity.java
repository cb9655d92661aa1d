/*
 * A filter form whose chosen criteria are collected in seachMap and returned to the caller in the
 * "seachMap" extra when OK is tapped. It starts from the map passed in by the caller and shows a
 * label and a clear icon for each criterion already set. Role, status, goods and time are each
 * picked in a child screen, and onActivityResult copies the picked values into seachMap. When type
 * is "1", up to six client custom-field rows are built from application-wide dropdown data, and
 * each one is filled through a single-choice dialog. Each clear button removes its criterion's
 * keys and turns its icon back into an arrow.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessOfPaymentScreenActivity extends BaseActivity {

	private RelativeLayout rlEdTime;
	private RelativeLayout rlEdRole;
	private RelativeLayout rlEdStart;
	private LinearLayout rlEdGoods;
	private TextView tvPaymentStatus;
	private TextView tvBusinessPaymentStatus;
	private TextView tvGoodsName;
	private TextView tvRealName;
	private TextView tvBusinessPaymentTime;
	private ImageView btnDeletePerson;
	private ImageView btnDeletePerson1;
	private ImageView btnDeletePerson2;
	private ImageView btnDeletePerson3;
	
	private String type;
	private String target_role_id;
	/**
	 * Holds the current filter state; it is replaced in onCreate by the caller's map and returned
	 * whole on OK.
	 */
	private HashMap<String, String> seachMap=new HashMap<String, String>();
	/**
	 * Last time selection, passed back to the time picker so that it can reopen with that
	 * selection.
	 */
	private HashMap<String, String> time=new HashMap<String,String>();
	/**
	 * Last goods selection, passed back to the goods picker when it reopens.
	 */
	private HashMap<String, String> goods_map=new HashMap<String,String>();
	/**
	 * Sent as the "class" extra to the goods picker.
	 */
	private String classs="3";
	private String year;
	private String month;
	private LinearLayout ll_my_style;
	private LinearLayout ll_style1;
	private LinearLayout ll_style2;
	private LinearLayout ll_style3;
	private LinearLayout ll_style4;
	private LinearLayout ll_style5;
	private LinearLayout ll_style6;
	private TextView tv_style1;
	private TextView tv_style2;
	private TextView tv_style3;
	private TextView tv_style4;
	private TextView tv_style5;
	private TextView tv_style6;
	private TextView tv_style_value1;
	private TextView tv_style_value2;
	private TextView tv_style_value3;
	private TextView tv_style_value4;
	private TextView tv_style_value5;
	private TextView tv_style_value6;
	private ArrayList<HashMap<String, Object>> myStyleList;
	private String realname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_business_of_payment_screen);
		type=getIntent().getStringExtra("type");
		target_role_id=getIntent().getStringExtra("target_role_id");
		seachMap=(HashMap<String, String>) getIntent().getSerializableExtra("seachMap");
		setTitle("筛选");
		initView();
		initData();
		// Restores the labels for criteria the caller had already set. The clear icon replaces the
		// arrow only where a value exists.
		if(seachMap!=null&&seachMap.keySet().size()!=0){
			if(seachMap.containsKey("realname")){
				tvRealName.setText(""+seachMap.get("realname"));
				btnDeletePerson.setImageResource(R.drawable.btn_delete_person);
			}
			if(seachMap.containsKey("paymentStatus")){
				tvBusinessPaymentStatus.setText(""+seachMap.get("paymentStatus"));
				btnDeletePerson1.setImageResource(R.drawable.btn_delete_person);
			}
			if(seachMap.containsKey("goods_name")){
				tvGoodsName.setText(""+seachMap.get("goods_name"));
				btnDeletePerson2.setImageResource(R.drawable.btn_delete_person);
			}
			if(seachMap.containsKey("year")){
				// Shows the year and month joined by a hyphen. If month is missing, the text reads
				// "null".
				tvBusinessPaymentTime.setText(seachMap.get("year")+"-"+seachMap.get("month"));
				btnDeletePerson3.setImageResource(R.drawable.btn_delete_person);
			}
		}
		ll_my_style=(LinearLayout) findViewById(R.id.ll_my_style);
		ll_style1=(LinearLayout) findViewById(R.id.ll_style1);
		ll_style2=(LinearLayout) findViewById(R.id.ll_style2);
		ll_style3=(LinearLayout) findViewById(R.id.ll_style3);
		ll_style4=(LinearLayout) findViewById(R.id.ll_style4);
		ll_style5=(LinearLayout) findViewById(R.id.ll_style5);
		ll_style6=(LinearLayout) findViewById(R.id.ll_style6);
		tv_style1=(TextView) findViewById(R.id.tv_style1);
		tv_style2=(TextView) findViewById(R.id.tv_style2);
		tv_style3=(TextView) findViewById(R.id.tv_style3);
		tv_style4=(TextView) findViewById(R.id.tv_style4);
		tv_style5=(TextView) findViewById(R.id.tv_style5);
		tv_style6=(TextView) findViewById(R.id.tv_style6);
		tv_style_value1=(TextView) findViewById(R.id.tv_style_value1);
		tv_style_value2=(TextView) findViewById(R.id.tv_style_value2);
		tv_style_value3=(TextView) findViewById(R.id.tv_style_value3);
		tv_style_value4=(TextView) findViewById(R.id.tv_style_value4);
		tv_style_value5=(TextView) findViewById(R.id.tv_style_value5);
		tv_style_value6=(TextView) findViewById(R.id.tv_style_value6);
		HashMap<String, Object> dropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
		// Custom-field rows come from clientThreeFiledList only when type is "1". For any other
		// type, myStyleList stays null and the custom section stays hidden.
		if("1".equals(type)){
			myStyleList = (ArrayList<HashMap<String, Object>>) dropdown.get("clientThreeFiledList");
		}
		if(myStyleList!=null&&myStyleList.size()>0){
			ll_my_style.setVisibility(View.VISIBLE);
			LinearLayout [] layouts={ll_style1,ll_style2,ll_style3,ll_style4,ll_style5,ll_style6};
			final TextView [] views={tv_style1,tv_style2,tv_style3,tv_style4,tv_style5,tv_style6};
			final TextView [] textValueArray={tv_style_value1,tv_style_value2,tv_style_value3,tv_style_value4,tv_style_value5,tv_style_value6};
			for(int i=0;i<myStyleList.size();i++){
				String field=""+myStyleList.get(i).get("field");
				// The last character of the field name picks the row. A name ending in 4 gives
				// index 3, the fourth of the six rows. This assumes that character is a digit from
				// 1 to 6; a non-digit makes Integer.parseInt throw NumberFormatException.
				final int mPosition=Integer.parseInt(field.substring(field.length()-1, field.length()))-1;
				final HashMap<String, Object> mInfo=myStyleList.get(i);//自定义字段的信息
				layouts[mPosition].setVisibility(View.VISIBLE);
				textValueArray[mPosition].setHint("");
				// A value already in seachMap for this field is passed to
				// Tools.getMyStyleOptionListValue, and the text it returns is shown.
				if(!Tools.isNull(seachMap.get(field))){
					textValueArray[mPosition].setText(Tools.getMyStyleOptionListValue(3, field, seachMap.get(field), "1"));
				}
				String description=""+mInfo.get("description");
				views[mPosition].setText(""+mInfo.get("description"));
				final ArrayList<HashMap<String, String>> myStyleOptionList = (ArrayList<HashMap<String, String>>) mInfo.get("optionList");//自定义字段选项列表
				// These are parallel arrays: levels holds the "val" display text and levels_value
				// holds the "key" stored value at the same index.
				final String[] levels=new String[myStyleOptionList.size()];
				final String[] levels_value=new String[myStyleOptionList.size()];
				for(int j=0;j<myStyleOptionList.size();j++){
					HashMap<String, String> mShowMap=myStyleOptionList.get(j);
					levels[j]=""+mShowMap.get("val");
					levels_value[j]=""+mShowMap.get("key");
				}
				// The plain tag keeps the field name, which becomes the seachMap key when an
				// option is picked.
				textValueArray[mPosition].setTag(field);
				textValueArray[mPosition].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						String tag1=""+textValueArray[mPosition].getTag();
						showStyleDialog(textValueArray[mPosition],levels,levels_value,tag1);
					}
				});
			}
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		for(String key : seachMap.keySet()){
			paramsMap.put(key, seachMap.get(key));
		}
		findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);
	}
	/**
	 * 自定义字段
	 */
	private void showStyleDialog(final TextView mTextView,final String[] levels,final String[] levels_value, final String tagString){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("请选择自定义字段");
		// Pre-checks the option whose text equals the label. If none matches, the first option is
		// checked. If several match, the last one wins.
		int selectPosition=0;
		for(int i=0;i<levels.length;i++){
			if(mTextView.getText().toString().equals(levels[i])){
				selectPosition=i;
			}
		}
		builder.setSingleChoiceItems(levels, selectPosition, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTextView.setText(levels[which]);
				// The chosen key is stored under a separate tag key, so the field-name tag set in
				// onCreate is not overwritten.
				mTextView.setTag(R.string.key1, levels_value[which]);
				// Writing into seachMap puts the choice into the result that OK returns. Here the
				// key is stored, not the display text.
				seachMap.put(tagString, levels_value[which]);
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private void initView(){
		rlEdTime=(RelativeLayout)findViewById(R.id.rl_ed_time);
		rlEdRole=(RelativeLayout)findViewById(R.id.rl_ed_role);
		rlEdStart=(RelativeLayout)findViewById(R.id.rl_ed_status);
		rlEdGoods=(LinearLayout)findViewById(R.id.ll_ed_goods);
		tvPaymentStatus=(TextView)findViewById(R.id.tv_payment_status);
		tvBusinessPaymentStatus=(TextView)findViewById(R.id.tv_business_payment_status);
		tvGoodsName=(TextView)findViewById(R.id.tv_goods_name);
		tvRealName=(TextView)findViewById(R.id.tv_business_payment_role);
		tvBusinessPaymentTime=(TextView)findViewById(R.id.tv_business_payment_time);
		btnDeletePerson=(ImageView)findViewById(R.id.btn_delete_person);
		btnDeletePerson1=(ImageView)findViewById(R.id.btn_delete_person1);
		btnDeletePerson2=(ImageView)findViewById(R.id.btn_delete_person2);
		btnDeletePerson3=(ImageView)findViewById(R.id.btn_delete_person3);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		rlEdRole.setOnClickListener(this);
		btnDeletePerson.setOnClickListener(this);
		btnDeletePerson1.setOnClickListener(this);
		btnDeletePerson2.setOnClickListener(this);
		btnDeletePerson3.setOnClickListener(this);
		rlEdStart.setOnClickListener(this);
		rlEdGoods.setOnClickListener(this);
		rlEdTime.setOnClickListener(this);
		// Type "1" hides the time row and relabels the status row. Types "3" and "4" show the role
		// row; for any other type its layout default applies.
		if("1".equals(type)){
			rlEdTime.setVisibility(View.GONE);
			tvPaymentStatus.setText("填报状态");
		}
		if("3".equals(type)){
			rlEdRole.setVisibility(View.VISIBLE);
		}
		if("4".equals(type)){
			rlEdRole.setVisibility(View.VISIBLE);
		}
	}
	private void initData(){
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_ed_time:
			StartActivityManager.startBusinessOfPaymentScreenTime(mActivity, "", time);
			break;
		case R.id.rl_ed_role:
			StartActivityManager.startBusinessOfPaymentScreenRole(mActivity, "3","1", seachMap);
			break;
		case R.id.rl_ed_status:
			// Both branches start the same chooser with request code 11001 and differ only in the
			// mode number, 8 for type "1" and 9 otherwise.
			if ("1".equals(type)) {
				StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 8, seachMap,
						11001);
			}else {
				StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 9, seachMap,
						11001);
			}
			break;
		case R.id.ll_ed_goods:
			Intent intent = new Intent(mActivity, GoodsSelectedActivity.class);
			intent.putExtra("is_screen", true);
			intent.putExtra("map", goods_map);
			intent.putExtra("class", classs);
			intent.putExtra("control", "1");
			intent.putExtra("isSingle", true);
			// Request code 2 routes the goods result to its branch in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_delete_person:
			// Each clear button removes exactly the keys that its picker branch in
			// onActivityResult adds, and empties the label.
			seachMap.remove("realname");
			seachMap.remove("target_role_id");
			tvRealName.setText("");
			btnDeletePerson.setImageResource(R.drawable.jt_right);
			break;
		case R.id.btn_delete_person1:
			tvBusinessPaymentStatus.setText("");
			seachMap.remove("paymentStatus");
			seachMap.remove("paymentValue");
			// The status result merges the picker's whole map, so its extra keys such as
			// positionLevel are removed here as well.
			seachMap.remove("positionLevel");
			seachMap.remove("status");
			btnDeletePerson1.setImageResource(R.drawable.jt_right);
			break;
		case R.id.btn_delete_person2:
			seachMap.remove("goods_name");
			seachMap.remove("goods_id");
			tvGoodsName.setText("");
			btnDeletePerson2.setImageResource(R.drawable.jt_right);
			break;
		case R.id.btn_delete_person3:
			tvBusinessPaymentTime.setText("");
			seachMap.remove("year");
			seachMap.remove("month");
			btnDeletePerson3.setImageResource(R.drawable.jt_right);
			break;
		case R.id.btn_ok:
			Intent intent1 = new Intent();
			// The map goes back as a Serializable extra. The caller receives every criterion set
			// so far, including custom-field keys.
			intent1.putExtra("seachMap", seachMap);
			setResult(RESULT_OK, intent1);
			finish();
			break;

		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the filter unchanged. Every branch below relies on data being
		// present.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The role result stores the user id as target_role_id along with the name and role
		// description, so that the name can be shown again on the next open.
		if(requestCode==11005){
			HashMap<String, String> map=(HashMap<String, String>) data.getSerializableExtra("map");
			target_role_id=map.get("user_id");
			realname=""+map.get("realname");
			tvRealName.setText(realname);
			btnDeletePerson.setImageResource(R.drawable.btn_delete_person);
			seachMap.put("target_role_id", target_role_id);
			seachMap.put("role_description", ""+map.get("role_description"));
			seachMap.put("realname", realname);
		}
		if(requestCode==11001){
			HashMap<String, String> map=(HashMap<String, String>) data.getSerializableExtra("map");
			tvBusinessPaymentStatus.setText(map.get("paymentStatus"));
			btnDeletePerson1.setImageResource(R.drawable.btn_delete_person);
			// putAll copies every key the status chooser returned. status is then set from
			// paymentValue, so both keys hold the same value.
			seachMap.putAll(map);
			seachMap.put("status", map.get("paymentValue"));
		}
		if(requestCode==2){
			String good_name = data.getStringExtra("good_name");
			String good_ids = data.getStringExtra("good_ids");
			seachMap.put("goods_id", good_ids);
			seachMap.put("goods_name", data.getStringExtra("good_name"));
			tvGoodsName.setText(good_name);
			// The stored goods map is cleared before the new map is copied in, so goods deselected
			// in the picker do not carry over.
			goods_map.clear();
			goods_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			btnDeletePerson2.setImageResource(R.drawable.btn_delete_person);
		}
		if(requestCode==11004){
			time=(HashMap<String, String>) data.getSerializableExtra("time");
			tvBusinessPaymentTime.setText(time.get("year")+"-"+time.get("month"));
			btnDeletePerson3.setImageResource(R.drawable.btn_delete_person);
			// The label is always updated, but seachMap gets year and month only when year is
			// non-empty. An empty year leaves any previous year and month filter in place.
			if(!"".equals(time.get("year"))){
				year=""+time.get("year");
				month=""+time.get("month");
				seachMap.put("year", year);
				seachMap.put("month", month);
			}
		}
	}
}
