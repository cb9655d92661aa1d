/*
 * Edits a set of activity-list filters and returns them to the caller. The incoming "map" extra
 * becomes searchdata, whose values fill the labels. The comma-separated type, object and goods
 * strings are also split into lookup maps that are handed to each chooser. Each row opens a
 * chooser for result under its own request code (1 address, 256 type, 257 object, 258 goods, 23
 * share scope), and onActivityResult writes the returned text into both the label and searchdata.
 * The confirm button adds is_range and action_name and sends searchdata back as "map" with
 * RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AddressSelectedActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

/**
 * 活动筛选
 *
 */
public class ActionScreeningActivity extends BaseActivity{
	
	
	private RadioButton rdAll,rdYes,rdNo;
	
	/**
	 * Request codes sent with each chooser and used again to route the results in
	 * onActivityResult.
	 */
	private final int ACTION_TYPE_CHOOSE = 256, //筛选类型
	ACTION_OBJ_CHOOSE = 257, //筛选对象
	ACTION_CP_CHOOSE = 258; //筛选产品
	
	private TextView tvSeeWay,tvTitle,tvMap,tvType,tvObj,tvCp,tvAddress;
	
	/**
	 * The filter being edited and finally returned; keys used here include action_name, address,
	 * type, object, goods, goodIds, is_range and is_source.
	 */
	HashMap<String,String> searchdata = new HashMap<String,String>();
	private HashMap<String,String> type_map = new HashMap<String,String>(); //缓存筛选活动类型
	private HashMap<String,String> obj_map = new HashMap<String,String>(); //缓存筛选活动对象
	private HashMap<String,String> goods_map = new HashMap<String,String>(); //缓存筛选产品
	private LinearLayout llLocation,lLSeeWay;
	private boolean isActionShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_screening_layout);
		// Users whose role is 1 or 22 get no location row.
		if(CtHelpApplication.getInstance().getUserInfo().getRole() == 1 || CtHelpApplication.getInstance().getUserInfo().getRole() == 22){
			findViewById(R.id.ll_location).setVisibility(View.GONE);
		}
		// The caller's filter is loaded before initView, which fills the text views from searchdata.
		if(getIntent().getSerializableExtra("map") != null){
			searchdata.putAll((HashMap<String,String>)getIntent().getSerializableExtra("map"));
		}
		initView();
		isActionShare = getIntent().getBooleanExtra("isActionShare", false);
		// The share-scope row is made visible only when the caller sets isActionShare.
		if(isActionShare){
			lLSeeWay.setVisibility(View.VISIBLE);
		}
		
		
		// is_source "1" and "2" get their own labels and anything else gets the all-area label;
		// source is kept so the scope chooser opens on the current choice.
		if(!Tools.isNull(searchdata.get("is_source"))){
			source=searchdata.get("is_source");
			if("1".equals(source)){
				tvSeeWay.setText("地区分享");
			}else if("2".equals(source)){
				tvSeeWay.setText("全国分享");
			}else{
				tvSeeWay.setText("全部区域");
			}
		}
		
		if(!Tools.isNull(searchdata.get("type"))){
			// The stored value is a comma list, e.g. "a,b" gives type_map {a:"", b:""}; only the
			// keys carry the selection.
			String[] typeStrings = searchdata.get("type").split(",");
			for (int i = 0; i < typeStrings.length; i++) {
				type_map.put(typeStrings[i], "");
			}
		}
		
		if(!Tools.isNull(searchdata.get("object"))){
			String[] objectStrings = searchdata.get("object").split(",");
			for (int j = 0; j < objectStrings.length; j++) {
				obj_map.put(objectStrings[j], "");
			}
		}
		
		// Both strings are needed: goods "X,Y" with goodIds "7,9" gives goods_map {7:X, 9:Y},
		// pairing by position, so goodIds needs at least as many entries as goods.
		if(!Tools.isNull(searchdata.get("goods")) && !Tools.isNull(searchdata.get("goodIds"))){
			String[] goodsStrings = searchdata.get("goods").split(",");
			String[] goodIds = searchdata.get("goodIds").split(",");
			for (int k = 0; k < goodsStrings.length; k++) {
				goods_map.put(goodIds[k],goodsStrings[k]);
			}
		}
		
		
		
		// "1" checks yes, any other non-empty value checks no, and a missing or empty value checks
		// all.
		if(!Tools.isNull(searchdata.get("is_range"))){
			if("1".equals(searchdata.get("is_range"))){
				rdYes.setChecked(true);
			}else{
				rdNo.setChecked(true);
			}
		}else{
			rdAll.setChecked(true);
		}
	}
	
	private void initView(){
		setTitle("筛选条件");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		rdAll=(RadioButton) findViewById(R.id.rb_all);
		rdYes=(RadioButton) findViewById(R.id.rb_yes);
		rdNo=(RadioButton) findViewById(R.id.rb_no);
		tvAddress=(TextView) findViewById(R.id.action_screening_address);
		llLocation=(LinearLayout) findViewById(R.id.ll_location);
		lLSeeWay=(LinearLayout) findViewById(R.id.ll_see_way);
		LinearLayout llType=(LinearLayout) findViewById(R.id.ll_type_choose);
		LinearLayout llObj=(LinearLayout) findViewById(R.id.ll_obj_choose);
		LinearLayout llCp=(LinearLayout) findViewById(R.id.ll_cp_choose);
		tvSeeWay=(TextView) findViewById(R.id.action_screening_see_way);
		tvTitle=(TextView) findViewById(R.id.action_screening_name);
		tvMap=(TextView) findViewById(R.id.action_screening_address);
		tvType=(TextView) findViewById(R.id.action_type_choose);
		tvObj=(TextView) findViewById(R.id.action_obj_choose);
		tvCp=(TextView) findViewById(R.id.action_cp_choose);
		tvTitle.setText(searchdata.get("action_name"));
		tvMap.setText(searchdata.get("address"));
		tvType.setText(searchdata.get("type"));
		tvObj.setText(searchdata.get("object"));
		tvCp.setText(searchdata.get("goods"));
		llLocation.setOnClickListener(this);
		llType.setOnClickListener(this);
		llObj.setOnClickListener(this);
		llCp.setOnClickListener(this);
		lLSeeWay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_location:
			// The whole filter is passed so the address screen can return it with its changes.
			intent=new Intent(mContext,AddressSelectedActivity.class);
			intent.putExtra("map", searchdata);
			intent.putExtra("isAction", true);
			startActivityForResult(intent, 1);
			break;

		case R.id.ll_type_choose:
			// The third argument tells the shared chooser which list to show, 1 for types and 2
			// for objects; the cached map marks the current picks.
			StartActivityManager.startActionChooseSearchActivity(this, ACTION_TYPE_CHOOSE, 1, type_map);
			break;

		case R.id.ll_obj_choose:
			StartActivityManager.startActionChooseSearchActivity(this, ACTION_OBJ_CHOOSE, 2, obj_map);
			break;

		case R.id.ll_cp_choose:
			intent = new Intent(mContext,GoodsSelectedActivity.class);
			intent.putExtra("map", goods_map);
			intent.putExtra("is_actionScreen", true);
			intent.putExtra("is_screen", true);
			intent.putExtra("class", "");
			intent.putExtra("control", "");
			startActivityForResult(intent,ACTION_CP_CHOOSE);
			break;
			
		case R.id.btn_ok:
			// Mirrors the loading rule in onCreate: all becomes "", yes becomes "1", no becomes
			// "0".
			if(rdAll.isChecked()){
				searchdata.put("is_range","");
			}else if(rdYes.isChecked()){
				searchdata.put("is_range","1");
			}else if(rdNo.isChecked()){
				searchdata.put("is_range","0");
			}

			intent=new Intent();
			intent.setClass(this, ActionCenterHomeListActivity.class);

			// The name is read from its field at confirm time rather than kept in sync while
			// editing.
			searchdata.put("action_name", tvTitle.getText()+"");
			intent.putExtra("map", searchdata);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_see_way:
			intent=new Intent(mContext,ActionScreeningSeeWayActivity.class);
			intent.putExtra("is_source", source);
			startActivityForResult(intent, 23);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Share scope last loaded or chosen; "" until one is set, and sent to the scope chooser as its
	 * starting value.
	 */
	private String source="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for every request code, leaving the labels and searchdata
		// unchanged.
		if(resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			// The returned map replaces searchdata entirely, so criteria set earlier survive only
			// because the full map was sent in at launch.
			searchdata=(HashMap<String, String>) data.getSerializableExtra("map");
			tvAddress.setText(""+searchdata.get("realname"));
			break;

		case ACTION_TYPE_CHOOSE:
			String type = data.getStringExtra("level");
			tvType.setText(type);
			// Returned picks are merged in; keys already cached are not removed by this step.
			type_map.putAll((HashMap<String,String>)data.getSerializableExtra("seachedMap"));
			searchdata.put("type", type);
			break;

		case ACTION_OBJ_CHOOSE:
			String obj = data.getStringExtra("level");
			tvObj.setText(obj);
			obj_map.putAll((HashMap<String,String>)data.getSerializableExtra("seachedMap"));
			searchdata.put("object", obj);
			break;

		case ACTION_CP_CHOOSE:
			String goodName = data.getStringExtra("good_name");
			String good_ids = data.getStringExtra("good_ids");
			tvCp.setText(goodName);
			// Same merge for goods; the display names and ids are stored as separate comma
			// strings, in the form that onCreate splits.
			goods_map.putAll((HashMap<String,String>)data.getSerializableExtra("map"));
			searchdata.put("goods", goodName);
			searchdata.put("goodIds", good_ids);
			break;
		case 23:
			// Same labelling as in onCreate, and the scope is also saved into searchdata so
			// confirm returns it.
			source=data.getStringExtra("is_source");
			if("1".equals(source)){
				tvSeeWay.setText("地区分享");
			}else if("2".equals(source)){
				tvSeeWay.setText("全国分享");
			}else{
				tvSeeWay.setText("全部区域");
			}
			searchdata.put("is_source", source);
			break;

		default:
			break;
		}
	}
}
