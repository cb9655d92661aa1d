/*
 * Edits the filter conditions for a report screen and hands them back to the caller. The incoming
 * "selectList" map is used only to fill in the labels. Every new choice goes into searchdata,
 * which the product, level and time pickers fill; they are started for results with request codes
 * 2, 858 and 999 and read back in onActivityResult. The OK button adds the typed name and returns
 * searchdata as "level_map" with RESULT_OK. goods_map keeps the last product picker result so the
 * picker can be reopened with it.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.SelectedLevelActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

public class PeportSX2Activity extends BaseActivity {
	private EditText ed;
	private TextView tv,tv_cp,tv_sj;
	private	HashMap<String, String> searchdata1=new HashMap<String,String>();
	private HashMap<String, String> goods_map=new HashMap<String,String>();
	private HashMap<String, String> searchdata=new HashMap<String,String>();
	/**
	 * Year and period parts of the time label are kept between time results, so a part missing
	 * from a later result keeps its earlier text.
	 */
	String year = "";
	String by = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_saixuan2item);
		
		initView();
	}
	private void initView() {
		findViewById(R.id.rl_canpin).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_mc).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_canpin).setOnClickListener(this);
		ed=(EditText) findViewById(R.id.tv_mc);
		tv=(TextView) findViewById(R.id.tv_dj);
		tv_cp=(TextView) findViewById(R.id.tv_cp);
		tv_sj=(TextView) findViewById(R.id.tv_sj);
		findViewById(R.id.rl_dengji).setOnClickListener(this);
		findViewById(R.id.rl_shijian).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// The caller must supply this extra, because the lookups below call get on it with no null
		// check.
		searchdata1=(HashMap<String, String>)getIntent().getSerializableExtra("selectList");
		
		// 回显之前选择的筛选条件
		if(!Tools.isNull( "" + searchdata1.get("level")) ) {
			tv.setText("" + searchdata1.get("level"));
		}
		if(!Tools.isNull( "" + searchdata1.get("yearm")) ) {
			tv_sj.setText("" + searchdata1.get("yearm"));
		}
		if(!Tools.isNull( "" + searchdata1.get("goods_name")) ) {
			tv_cp.setText("" + searchdata1.get("goods_name"));
		}
		if(!Tools.isNull( "" + searchdata1.get("doc_name")) ) {
			ed.setText("" + searchdata1.get("doc_name"));
		}
	
	}
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.btn_ok:
			intent = new Intent(this, ReportValueYaoActivity.class);
			// Only doc_name is written here; the other keys were added when the pickers returned
			// their results.
			searchdata.put("doc_name",ed.getText().toString());
			intent.putExtra("level_map",searchdata);
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.rl_canpin://产品
			intent = new Intent(mContext, GoodsSelectedActivity.class);
			intent.putExtra("is_screen", true);
			// The previous product choice is passed back so the picker can show it.
			intent.putExtra("map", goods_map);
			startActivityForResult(intent, 2);
			break;
			
		case R.id.rl_dengji://等级
			intent = new Intent(this, SelectedLevelActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("map", searchdata);
			intent.putExtra("doctor", "doctor1");
			startActivityForResult(intent, 858);
			break;
			
		case R.id.rl_shijian:
			intent = new Intent(this, ReportSJActivity.class);
			intent.putExtra("map", searchdata);
			startActivityForResult(intent, 999);
			break;
		default:
			break;
		
	}
	
	super.onClick(v);
	}
	
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
// Only RESULT_OK is handled, so a cancelled picker leaves searchdata and the labels as they were.
switch (resultCode) {
case RESULT_OK:
	switch (requestCode) {
	
	case 2://产品
		String good_name = data.getStringExtra("good_name");// 选取的多个名字
		String good_ids = data.getStringExtra("good_ids");// 选取的多个ID
		searchdata.put("goods_id",good_ids);
		searchdata.put("goods_name",data.getStringExtra("good_name"));
		// An empty id string clears the label even if a name came back.
		if (!"".equals(good_ids))
			tv_cp.setText(good_name);
		else {
			tv_cp.setText("");
		}
		
		// The map is cleared before putAll so that ids deselected in the picker do not remain.
		goods_map.clear();
		goods_map.putAll((HashMap<String, String>)data.getSerializableExtra("map"));
		break;
		
	case 858://等级
		// Whatever the level picker returns is merged first, and then "level" is overwritten
		// below.
		searchdata.putAll((HashMap<String, String>)data.getSerializableExtra("level_map"));
		String level = data.getStringExtra("level");
		// The all-hospitals choice is shown as text but stored as an empty level. For example,
		// choosing 全部医院 puts "" under "level".
		if("全部医院".equals(level)){
			tv.setVisibility(View.VISIBLE);
			tv.setText("全部医院");
			level = "";
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(level);
		}
		
		searchdata.put("level", level);
		break;
	case 999:
		// The time picker's map replaces searchdata as a whole, and its lv keys drive the label.
		searchdata = (HashMap<String, String>) data
				.getSerializableExtra("level_map");
		if (searchdata.containsKey("lv1")) {
			year = searchdata.get("lv1") + "年";
		}
		if (searchdata.containsKey("lv3")) {
			by = searchdata.get("lv3") + "月";
		}
		// The checks run in order, so a later match overrides by: lv4 wins over lv3, and lv7 wins
		// over all of them. For example, lv5 "4,5,6" alone gives 二季度.
		if (searchdata.containsKey("lv4")) {
			by = searchdata.get("lv4") + "月";
		}
		if (searchdata.containsKey("lv5")) {
			if (("1,2,3".equals((String) searchdata.get("lv5"))))
				by = "一季度";
			if (("4,5,6".equals((String) searchdata.get("lv5"))))
				by = "二季度";
			if (("7,8,9".equals((String) searchdata.get("lv5"))))
				by = "三季度";
			if (("10,11,12".equals((String) searchdata.get("lv5"))))
				by = "四季度";
		}
		if (searchdata.containsKey("lv6")) {
			if (("1,2,3,4,5,6".equals((String) searchdata.get("lv6"))))
				by = "1~6月";
			if (("7,8,9,10,11,12".equals((String) searchdata.get("lv6"))))
				by = "7~12月";
		}
		if (searchdata.containsKey("lv7")) {
			by = "全年";
		}
		// With lv1 and lv7 present, the label is the lv1 value, 年, a space and 全年. It is also
		// stored as "yearm", which initView reads back from selectList.
		String str = year + " " + by;
		tv_sj.setText(str);
		searchdata.put("yearm", str);
		break;
	default:
		break;
	}
	break;
}
}
}
