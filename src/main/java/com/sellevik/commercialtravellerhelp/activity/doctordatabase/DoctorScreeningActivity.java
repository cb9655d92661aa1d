/*
 * Collects doctor filter criteria into a string map and hands it back to the calling screen.
 * initView fills each label from the "map" extra the caller passes in. onClick opens a picker
 * screen or a single-choice dialog for each criterion, each with its own request code, and
 * onActivityResult writes each picker's result into both the label and searchdata. searchdata is
 * the state shared across this whole cycle; the OK button adds the typed name and returns it,
 * together with selectList, as the result. The caller must supply the "map" extra, because
 * initView reads from it straight away.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AddressSelectedActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.SelectedLevelActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorScreeningActivity extends BaseActivity {

	private EditText name;

	private TextView ks, zc,db, level, doctor_level,type,goods;
	/**
	 * Replaced in initView by the caller's map. Every picker result and the typed name are written
	 * here, and this map is what the OK button returns.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();// 查询的数据
	/**
	 * Title selections passed into and back from the title picker (request 21), so the picker
	 * reopens with the earlier choice and the caller gets it back.
	 */
	private ArrayList<Integer> selectList;
	/**
	 * Hospital levels used as keys with empty values. It is filled from searchdata before the
	 * level picker opens and replaced by the picker's "level_map" result.
	 */
	private HashMap<String, String> level_map = new HashMap<String, String>();

	/**
	 * Selected products, mapping id to name. It is seeded from the incoming goods lists and
	 * replaced as a whole by the product picker's result.
	 */
	private HashMap<String, String> goods_map = new HashMap<String, String>();

	private LinearLayout db_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_screening_doctor);
		initView();
	}

	private void initView() {
		ks = (TextView) findViewById(R.id.ac_screening_doctor_ks);
		zc = (MarqueeText) findViewById(R.id.ac_screening_doctor_zc);
		db = (TextView) findViewById(R.id.ac_screening_doctor_db);
		level = (TextView) findViewById(R.id.ac_screening_hospital_level);
		type = (TextView) findViewById(R.id.ac_screening_doctor_type);
		goods = (TextView) findViewById(R.id.ac_screening_doctor_aboutgoods);
		doctor_level = (TextView)findViewById(R.id.ac_screening_doctor_level);
		name = (EditText) findViewById(R.id.ac_screening_doctor_name);
		db_ll = (LinearLayout) findViewById(R.id.ac_screening_doctor_db_ll);
		// Users whose role equals 1 do not see the covering-representative row.
		db_ll.setVisibility(CtHelpApplication.getInstance().getUserInfo().getRole()==1?View.GONE:View.VISIBLE);
		
		setTitle("筛选条件");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		selectList = getIntent().getIntegerArrayListExtra("selectList");
		searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		// Concatenating with "" turns a missing key into the text "null" rather than a null
		// reference before the check.
		if (!Tools.isNull("" + searchdata.get("level"))) {
			level.setText("" + searchdata.get("level"));
		}
		if (!Tools.isNull("" + searchdata.get("ks"))) {
			ks.setText("" + searchdata.get("ks"));
		}

		if (!Tools.isNull("" + searchdata.get("zc"))) {
			zc.setText("" + searchdata.get("zc"));
		}
		
		if (!Tools.isNull("" + searchdata.get("name"))) {
			name.setText("" + searchdata.get("name"));
		}
		
		if (!Tools.isNull("" + searchdata.get("doctor_level"))) {
			// The stored doctor level is a code; the label shows the text that Doctor.getLevelDesc
			// returns for it.
			doctor_level.setText(new Doctor().getLevelDesc("" + searchdata.get("doctor_level")));
			
		}
		// goods_name and goods_id are parallel comma lists. The id list must have at least as many
		// entries as the name list, or the loop below goes past the end of goodsIds.
		if (!Tools.isNull(searchdata.get("goods_name")) && !Tools.isNull(searchdata.get("goods_id"))) {// 默认选择产品
			String[] goodsNames = searchdata.get("goods_name").split(",");
			String[] goodsIds = searchdata.get("goods_id").split(",");
			// For example, a goods_name of "a,b" shows a count of 2.
			goods.setText("已选中" + goodsNames.length + "款产品");
			for (int i = 0; i < goodsNames.length; i++) {
				goods_map.put(goodsIds[i], goodsNames[i]);
			}
		}
		
		if (!Tools.isNull("" + searchdata.get("client_status"))) {
			type.setText("" + searchdata.get("client_status"));
		}
		
		if(!Tools.isNull(""+searchdata.get("address"))){
			db.setText(""+searchdata.get("address"));
		}
		
		// A separate copy goes to the custom-select helper. Values it reports through
		// onViewClickValue are merged back into searchdata, and classs is still empty at this
		// point.
		HashMap<String, String> hash = new HashMap<String, String>();
		for(String s:searchdata.keySet()){
			hash.put(s, searchdata.get(s));
		}
		InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity,classs, new InvestmentViewTools.ViewClick() {
			
			@Override
			public void onViewClickValue(HashMap<String, String> map) {
				searchdata.putAll(map);
			}
			
			@Override
			public void onViewClick(HashMap<String, TextView> map) {
				
			}
		}, hash, 3);
		
	}
	
	//终端形态
	protected int checkedItem_client_status;
	private AlertDialog.Builder yd_level_dialog;
	/**
	 * The index chosen in the client-status dialog maps to classs: 0 gives "", 1 gives "1" and 2
	 * gives "2".
	 */
	private String[] client_status_s = { "全部", "正式", "潜在"};
	/**
	 * Client-status code that is sent as "class" to the representative and product pickers; it is
	 * empty when all statuses are wanted.
	 */
	private String classs= "";
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ac_screening_hospital_level_ll:// 医院级别
			intent = new Intent(mContext, SelectedLevelActivity.class);
			String str = "" + searchdata.get("level");
			if (!Tools.isNull(str)) {
				// For example, a level value of "a,b" adds the keys "a" and "b" so the picker can
				// show them as already chosen.
				String[] selectedLevels = str.split(",");
				for (int i = 0; i < selectedLevels.length; i++) {
					level_map.put(selectedLevels[i], "");
				}
			}
			intent.putExtra("type", 2);
			intent.putExtra("map", level_map);
			startActivityForResult(intent, 214);
			break;
		case R.id.ac_screening_doctor_db_ll: // 覆盖代表
			
			intent = new Intent(mContext, AddressSelectedActivity.class);
			// The whole searchdata goes to the picker; its returned map is merged back under
			// request code 1.
			intent.putExtra("map", searchdata);
			intent.putExtra("class", classs);
			intent.putExtra("control", "1");
			startActivityForResult(intent, 1);
			
			break;

		case R.id.ac_screening_doctor_ks_ll: // 科室
			intent = new Intent(mContext, DictSelectActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.ac_screening_doctor_zc_ll: // 职称
			StartActivityManager.startSelectKzrZwActivity(DoctorScreeningActivity.this, false, selectList, false, 21);
			break;
		case R.id.ac_screening_doctor_level_ll: // 医生等级
			// selectLevel carries the previous level code so the picker can preselect it.
			StartActivityManager.startSelectDoctorLevelActivity(DoctorScreeningActivity.this, selectLevel, 23);
			break;
		case R.id.ac_screening_doctor_aboutgoods_ll: // 关联产品
			intent = new Intent(mContext, GoodsSelectedActivity.class);
			intent.putExtra("is_screen", true);
			
			intent.putExtra("class", classs);
			intent.putExtra("control", "1");
			intent.putExtra("map", goods_map);
			startActivityForResult(intent, 2);
			break;
		case R.id.ac_screening_doctor_type_ll: //终端形态（正式潜在）				
				
				yd_level_dialog = new AlertDialog.Builder(DoctorScreeningActivity.this);
				yd_level_dialog.setTitle("终端形态");
				// checkedItem_client_status starts at the int default of 0, the first entry, and
				// afterwards preselects the last choice.
				yd_level_dialog.setSingleChoiceItems(client_status_s,checkedItem_client_status, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkedItem_client_status = which;
						// For example, picking index 2 sets classs to "2".
						switch (which) {
						case 0:
							classs =  "";
							break;
       					case 1:
       						classs =  "1";
       						break;
       					case 2:
       						classs =  "2";
       					
       						break;
						}
						dialog.dismiss();
						type.setText(client_status_s[which]);
						// Both the code and the label are stored: "class" is used for filtering,
						// and "client_status" is what initView shows when the screen reopens.
						searchdata.put("class", classs);
						searchdata.put("client_status", client_status_s[which]);
						
					}
				});
				yd_level_dialog.show();
			
			
			break;

		case R.id.btn_ok: // 提交
			// The name is read only when the user submits, so text typed before that is not in
			// searchdata yet.
			searchdata.put("name", name.getText().toString());
			intent = new Intent();
			intent.putExtra("map", searchdata);
			intent.putExtra("selectList", selectList);
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}
	
	private String selectLevel = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves every label and searchdata unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			// The picker's whole map is merged, so any key it returns overwrites the existing
			// value.
			searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			db.setText(searchdata.get("address"));
			break;
		
		case 23:
			doctor_level.setText(""+data.getStringExtra("leveldesc"));
			// '""+' turns a missing extra into the text "null".
			selectLevel = ""+data.getStringExtra("level");
			searchdata.put("doctor_level", selectLevel);
			break;
			
		
		case 2:
			String product = data.getStringExtra("good_name");
			String re_goods_ids = data.getStringExtra("good_ids");
			searchdata.put("goods_id", re_goods_ids);
			searchdata.put("goods_name", data.getStringExtra("good_name"));
			// An empty id string clears the label. For example, "12,15" shows a count of 2.
			if (!"".equals(re_goods_ids)) {
				String[] goodsIds = re_goods_ids.split(",");
				goods.setText("已选中" + goodsIds.length + "款产品");
			} else {
				goods.setText("");
			}
			goods_map. clear();
			goods_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			break;
		case 11:
			// The department name and its id come from the same returned map; the id is stored
			// under dict_section_id.
			String name = "" + ((HashMap<String, String>) data.getSerializableExtra("map")).get("name");
			ks.setText(name);
			String dict_section_id = "" + ((HashMap<String, String>) data.getSerializableExtra("map"))
					.get("department_id");
			searchdata.put("ks", name);
			searchdata.put("dict_section_id", dict_section_id);// 把科室id傳過去
			break;
		case 21:
			String job = data.getStringExtra("job");
			// Keeping the returned list lets the next opening of the title picker start from these
			// selections.
			selectList = data.getIntegerArrayListExtra("selectList");
			zc.setText(job);
			searchdata.put("zc", job);
			break;
		case 214:
			level_map = (HashMap<String, String>) data.getSerializableExtra("level_map");
			String strr = data.getStringExtra("level");
			// The "all" choice is stored as an empty level so that no level filter applies, while
			// the label still shows it.
			if ("全部".equals(strr)) {
				strr = "";
				level.setText("全部");
			} else {
				level.setText(strr);
			}
			searchdata.put("level", strr);
			break;
		
		
		default:
			break;
		}
	}

}
