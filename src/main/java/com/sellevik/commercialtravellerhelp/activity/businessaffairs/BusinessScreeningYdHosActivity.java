/*
 * Runs a filter screen that copies the criteria map passed in the launching intent into
 * searchdata, shows those values in its rows, and hides or shows rows by screenType, is_sw_zb and
 * the account's "screen" assignment. Each row either edits searchdata directly through a dialog or
 * opens a picker screen with startActivityForResult, and onActivityResult merges the picker's
 * reply back into the same map. The confirm button reads the radio buttons, custom-field tags and
 * name box into searchdata and returns it, together with goodsmap, as the result. searchdata is
 * the one state every path shares, and it must be filled in onCreate before any listener reads it.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AddressSelectedActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.NothingVisitDetailScreenTimeActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商务 筛选界面 医带
 */
public class BusinessScreeningYdHosActivity extends BaseActivity {

	// 日历选择的请求码
	private static final int END_TIME = 0;
	/**
	 * END_TIME and START_TIME are the request codes given to the calendar screen and matched in
	 * onActivityResult. They must stay apart from the other codes used there: 2042, 11, 14, 214,
	 * 30 and 311.
	 */
	private static final int START_TIME = 1;

	private LinearLayout ll_nonstandard_task,ll_lsbf,ll_business_time;
	/**
	 * rd_lsbf, rd_no_lsbf and rd_all stand for "is_temporary" values "1", "0" and anything else.
	 * rb_bzbf, rb_no_bzbf and rb_all_visit do the same for "is_nonstandard".
	 */
	private RadioButton rd_lsbf, rd_no_lsbf,rd_all,rb_all_visit,rb_bzbf,// 标准拜访
	rb_no_bzbf; // 非标准拜访;
	private TextView business_db;
	private TextView business_start_time, business_end_time;
	private AlertDialog.Builder yd_level_dialog;
	protected AlertDialog.Builder yd_level_dialog1;
	private MarqueeText business_lv;
	private boolean isInvest;
	private boolean isBatch;
	/**
	 * The index picked here sets the class code in the client status dialog: 0 gives "", 1 gives
	 * "1", 2 gives "2" and 3 gives "3".
	 */
	private String[] client_status_s = { "全部", "协议", "潜在", "非协议" };
	private MarqueeText business_goods;
	// 涉及产品
	private TextView client_status;
	private TextView client_status2;
	private LinearLayout layStatus2;
	/**
	 * 101 to 104 select a row layout in the switch in onCreate, and 104 also skips loading custom
	 * fields. 2 makes the level row open a fixed in-place dialog.
	 */
	private int screenType;
	private boolean is_sw_zb;
	private String status;
	/**
	 * Comes from the intent's "class" extra and is forwarded to the goods, address, area and task
	 * pickers. The client status dialog can rewrite it, and on confirm the value "3" decides
	 * whether "is_nonstandard" is written.
	 */
	private String classs = "";
	private TextView business_name;
	private String control;
	private boolean isMap;
	private ImageView img_clear;
	private String user_id;
	private TextView tvArea;
	/**
	 * Holds every criterion under string keys. It is seeded from the intent, written by pickers
	 * and dialogs, and returned whole on confirm, so a key this screen never touches passes
	 * through unchanged.
	 */
	HashMap<String, String> searchdata=new HashMap<String,String>();
	private LinearLayout ll_seach_time;
	private TextView tv_seach_time;
	private LinearLayout ll_my_style,ll_style1,ll_style2,ll_style3,ll_style4,ll_style5,ll_style6;
	private TextView tv_style1,tv_style2,tv_style3,tv_style4,tv_style5,tv_style6;
	private TextView tv_style_value1,tv_style_value2,tv_style_value3,tv_style_value4,tv_style_value5,tv_style_value6;
	/**
	 * Each entry defines one custom field: a "field" name whose last character picks a row from 1
	 * to 6, a "description" label and an "optionList" of key/val maps.
	 */
	private ArrayList<HashMap<String, Object>> myStyleList;
	protected int checkedItem1;
	protected int checkedItem_yb;
	boolean[] items_1;
	boolean[] items_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_screening_yd_hos_info_layout_business);
		//筛选  中间的表单
		if (((HashMap<String, String>)getIntent().getSerializableExtra("map"))!=null) {
			searchdata.putAll(((HashMap<String, String>)getIntent().getSerializableExtra("map")));
		}

		screenType = getIntent().getIntExtra("screenType", 0);
		// May be null when the extra is absent; the goods result branch checks for null before
		// clearing it, and confirm returns whatever it holds.
		goodsmap=(HashMap<String, String>) getIntent().getSerializableExtra(("goodsmap"));
		isBatch = getIntent().getBooleanExtra("isBatch", false);
		tvArea=(TextView) this.findViewById(R.id.tv_area);
		isInvest = getIntent().getBooleanExtra("isInvest", false);
		control = getIntent().getStringExtra("control");
		status = getIntent().getStringExtra("status");
		classs = getIntent().getStringExtra("class");
		isMap = getIntent().getBooleanExtra("isMap", false);
		ll_lsbf=(LinearLayout) this.findViewById(R.id.ll_tem_task);
		ll_nonstandard_task=(LinearLayout) this.findViewById(R.id.ll_nonstandard_task);
		rb_all_visit=(RadioButton) this.findViewById(R.id.rb_all_visit);
		rb_bzbf=(RadioButton) this.findViewById(R.id.rb_bzbf);
		rb_no_bzbf=(RadioButton) this.findViewById(R.id.rb_no_bzbf);
		rd_lsbf = (RadioButton) this.findViewById(R.id.rb_lsbf);
		rd_lsbf = (RadioButton) this.findViewById(R.id.rb_lsbf);
		rd_no_lsbf = (RadioButton) this.findViewById(R.id.rb_no_lsbf);
		is_sw_zb = getIntent().getBooleanExtra("is_sw_zb", false);
		business_db = (TextView) this.findViewById(R.id.business_db);
		ll_business_time = (LinearLayout) this.findViewById(R.id.ll_business_time);
		business_name = (TextView) this.findViewById(R.id.business_name);
		client_status = (TextView) this.findViewById(R.id.client_status);
		client_status2 = (TextView) this.findViewById(R.id.client_status02);
		layStatus2 = (LinearLayout) this.findViewById(R.id.ll_client_status2);
		business_goods = (MarqueeText) this.findViewById(R.id.business_goods);
		business_lv = (MarqueeText) this.findViewById(R.id.business_lv);
		business_start_time = (TextView) this.findViewById(R.id.business_start_time);
		business_end_time = (TextView) this.findViewById(R.id.business_end_time);
		img_clear = (ImageView) this.findViewById(R.id.img_clear);
		client_status2.setOnClickListener(this);
		img_clear.setOnClickListener(this);
		business_goods.setOnClickListener(this);
		business_start_time.setOnClickListener(this);
		business_end_time.setOnClickListener(this);
		client_status.setOnClickListener(this);
		business_db.setOnClickListener(this);
		this.findViewById(R.id.ll_area).setOnClickListener(this);
		rd_no_lsbf = (RadioButton) this.findViewById(R.id.rb_no_lsbf);
		rd_all=(RadioButton) this.findViewById(R.id.rb_all);
		ll_seach_time=(LinearLayout) this.findViewById(R.id.ll_seach_time);
		tv_seach_time=(TextView) this.findViewById(R.id.tv_seach_time);
		ll_seach_time.setOnClickListener(this);

		ll_my_style=(LinearLayout) this.findViewById(R.id.ll_my_style);
		ll_style1=(LinearLayout) this.findViewById(R.id.ll_style1);
		ll_style2=(LinearLayout) this.findViewById(R.id.ll_style2);
		ll_style3=(LinearLayout) this.findViewById(R.id.ll_style3);
		ll_style4=(LinearLayout) this.findViewById(R.id.ll_style4);
		ll_style5=(LinearLayout) this.findViewById(R.id.ll_style5);
		ll_style6=(LinearLayout) this.findViewById(R.id.ll_style6);
		tv_style1=(TextView) this.findViewById(R.id.tv_style1);
		tv_style2=(TextView) this.findViewById(R.id.tv_style2);
		tv_style3=(TextView) this.findViewById(R.id.tv_style3);
		tv_style4=(TextView) this.findViewById(R.id.tv_style4);
		tv_style5=(TextView) this.findViewById(R.id.tv_style5);
		tv_style6=(TextView) this.findViewById(R.id.tv_style6);
		tv_style_value1=(TextView) this.findViewById(R.id.tv_style_value1);
		tv_style_value2=(TextView) this.findViewById(R.id.tv_style_value2);
		tv_style_value3=(TextView) this.findViewById(R.id.tv_style_value3);
		tv_style_value4=(TextView) this.findViewById(R.id.tv_style_value4);
		tv_style_value5=(TextView) this.findViewById(R.id.tv_style_value5);
		tv_style_value6=(TextView) this.findViewById(R.id.tv_style_value6);

		// The clear icon starts visible only when a prior name is present; afterTextChanged keeps
		// it in step with later edits.
		if (!Tools.isNull(searchdata.get("business_name"))) {
			img_clear.setVisibility(View.VISIBLE);
		}

		// Later steps run after this block and can show some of these rows again; for example, the
		// final "screen" assignment check makes the address row visible when granted.
		if (is_sw_zb) {
			findViewById(R.id.ll_business_time).setVisibility(View.GONE);
			layStatus2.setVisibility(View.GONE);
			findViewById(R.id.ll_business_db).setVisibility(
					View.GONE);
			findViewById(R.id.ll_client_status).setVisibility(View.GONE);
			findViewById(R.id.ll_tem_task).setVisibility(
					View.GONE);
		}
		//渲染自定义字段
		if(104!=screenType){
			// For screenType 104 the list stays null, so no custom row is filled, even though case
			// 104 later makes the custom section visible.
			myStyleList=(ArrayList<HashMap<String, Object>>)CtHelpApplication.getInstance().getClientCustomFiledDropdown().get("clientThreeFiledList");
		}
		//初始值赋值
		business_name.setText(searchdata.get("business_name"));
		business_lv.setText(searchdata.get("level"));
		business_start_time.setText(searchdata.get("stime"));
		business_end_time.setText(searchdata.get("etime"));
		business_db.setText(searchdata.get("address"));
		client_status.setText(searchdata.get("client_status"));
		client_status2.setText(searchdata.get("statusPut"));
		// The checks are ordered: "1" checks the temporary radio, "0" the non-temporary one, and
		// any other value, absent included, checks "all". Confirm turns the checked radio back
		// into these same codes.
		if("1".equals(searchdata.get("is_temporary"))){
			rd_lsbf.setChecked(true);
		}else if("0".equals(searchdata.get("is_temporary"))){
			rd_no_lsbf.setChecked(true);
		}else{
			rd_all.setChecked(true);
		}

		// Mirrors the confirm mapping, in which rb_bzbf writes "1" and rb_no_bzbf writes "0".
		if("0".equals(searchdata.get("is_nonstandard"))){
			rb_no_bzbf.setChecked(true);
		}else if("1".equals(searchdata.get("is_nonstandard"))){
			rb_bzbf.setChecked(true);
		}else{
			rb_all_visit.setChecked(true);
		}

		if (!Tools.isNull(searchdata.get("goodnames"))) {
			business_goods.setText("" + searchdata.get("goodnames"));

		}
		setTitle("筛选条件");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		business_lv.setOnClickListener(this);
		business_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(
					CharSequence s,
					int start,
					int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(
					CharSequence s,
					int start,
					int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after any change, including img_clear setting the text to "", so
				// clearing the name also hides the icon.
				if (s.length() == 0) {
					img_clear.setVisibility(View.GONE);
				} else {
					img_clear.setVisibility(View.VISIBLE);
				}
			}
		});

		// The same assignment check runs again after the screenType switch, because several switch
		// cases set the address row visible without regard to it.
		if (!CtHelpApplication.getInstance()
				.getAccountAssignment("screen")) {
			findViewById(R.id.ll_business_db).setVisibility(
					View.GONE);
			findViewById(R.id.tt_db).setVisibility(
					View.GONE);
		} else {
			findViewById(R.id.ll_business_db).setVisibility(
					View.VISIBLE);
			findViewById(R.id.tt_db).setVisibility(
					View.VISIBLE);
			business_db.setOnClickListener(this);
		}
		// Area and custom rows start hidden; only the custom-field loop and cases 102 and 104 show
		// them again.
		findViewById(R.id.ll_area).setVisibility(
				View.GONE);
		findViewById(R.id.ll_my_style).setVisibility(View.GONE);
		// Each definition fills one of six fixed rows. The three arrays below are index-aligned,
		// so one position names the row, its label and its value view.
		if(myStyleList!=null && myStyleList.size()>0){
			ll_my_style.setVisibility(View.VISIBLE);

			final LinearLayout[] layouts={ll_style1,ll_style2,ll_style3,ll_style4,ll_style5,ll_style6};
			final TextView[] views={tv_style1,tv_style2,tv_style3,tv_style4,tv_style5,tv_style6};
			final TextView[] textValueArray={tv_style_value1,tv_style_value2,tv_style_value3,tv_style_value4,tv_style_value5,tv_style_value6};

			for(int i=0;i<myStyleList.size();i++){
				final String s=""+myStyleList.get(i).get("field");
				// Example: "custom_field_3" ends in "3", which gives index 2 and selects ll_style3
				// and tv_style_value3. A last character that is not a digit from 1 to 6 makes
				// parseInt throw or the array index fall out of range.
				final int mPosition=Integer.parseInt(s.substring(s.length()-1,s.length()))-1;
				HashMap<String,Object>map=myStyleList.get(i);
				layouts[mPosition].setVisibility(View.VISIBLE);
				textValueArray[mPosition].setHint("");
				// The stored option key is shown through Tools.getMyStyleOptionListValue, while
				// the raw key goes into the tag below.
				if(!Tools.isNull(searchdata.get(s))){
					textValueArray[mPosition].setText(Tools.getMyStyleOptionListValue(3,s,searchdata.get(s),"1"));
				}
				views[mPosition].setText(""+map.get("description"));

				ArrayList<HashMap<String,Object>>list1=(ArrayList<HashMap<String,Object>>)map.get("optionList");
				// levels holds display labels ("val") and levels_value holds the keys ("key"),
				// index-aligned so that one dialog position picks both.
				final String[] levels=new String[list1.size()];
				final String[] levels_value=new String[list1.size()];
				for(int j=0;j<list1.size();j++){
					HashMap<String,Object>map1=list1.get(j);
					levels[j]=""+map1.get("val");
					levels_value[j]=""+map1.get("key");
				}
				// The tag holds the option key sent on confirm, while the text shows the option
				// label; the tag starts with the prior value, or empty when there is none.
				textValueArray[mPosition].setTag(R.string.key1,searchdata.get(s)!=null?searchdata.get(s):"");
				textValueArray[mPosition].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The captured row index and arrays bind each listener to its own row,
						// because mPosition is final per iteration.
						showStyleDialog(textValueArray[mPosition],levels,levels_value);
					}
				});
			}
		}

		// 101 shows the task custom screening and the nonstandard row. 102 shows address, client
		// status, area and custom rows, plus the status row in map mode. 103 shows only the
		// address row. 104 shows the address, client status and custom rows.
		switch (screenType) {
			case 101:
				this.findViewById(R.id.ll_client_status).setVisibility(View.GONE);
				this.findViewById(R.id.ll_client_status1).setVisibility(View.GONE);
				this.findViewById(R.id.ll_nonstandard_task).setVisibility(View.VISIBLE);
				this.findViewById(R.id.ll_my_style).setVisibility(View.GONE);
				//填充医代自定义筛选
				HashMap<String,String> map = new HashMap<String, String>();
				// The task selector gets a copy of searchdata, so that copy holds only the
				// starting values; picks reach searchdata through the callback below.
				for (String key :searchdata.keySet()) {
					map.put(key, searchdata.get(key));
				}
				findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);
				InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, classs, new InvestmentViewTools.ViewClick() {
					@Override
					public void onViewClickValue(HashMap<String, String> searchdata) {
						// The parameter shadows the field, so the qualified this is needed to
						// merge into the activity's map.
						BusinessScreeningYdHosActivity.this.searchdata.putAll(searchdata);
					}

					@Override
					public void onViewClick(HashMap<String, TextView> textDatas) {}
				}, map,1);
				break;
			case 102:
				if(isMap){
					layStatus2.setVisibility(View.VISIBLE);
				}
				ll_lsbf.setVisibility(View.GONE);
				ll_business_time.setVisibility(View.GONE);
				this.findViewById(R.id.tt_db).setVisibility(
						View.VISIBLE);
				this.findViewById(R.id.ll_business_db)
						.setVisibility(View.VISIBLE);
				this.findViewById(R.id.ll_client_status).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_area).setVisibility(
						View.VISIBLE);
				findViewById(R.id.ll_my_style).setVisibility(View.VISIBLE);
				break;
			case 103:
				ll_lsbf.setVisibility(View.GONE);
				ll_business_time.setVisibility(View.GONE);
				findViewById(R.id.tt_db).setVisibility(
						View.GONE);
				findViewById(R.id.ll_business_db).setVisibility(
						View.VISIBLE);
				this.findViewById(R.id.ll_client_status).setVisibility(View.GONE);
				findViewById(R.id.ll_client_status1).setVisibility(View.GONE);
				findViewById(R.id.ll_area).setVisibility(
						View.GONE);
				findViewById(R.id.ll_my_style).setVisibility(View.GONE);
				break;
			case 104:
				ll_lsbf.setVisibility(View.GONE);
				ll_business_time.setVisibility(View.GONE);
				findViewById(R.id.ll_business_db).setVisibility(
						View.VISIBLE);
				this.findViewById(R.id.ll_client_status).setVisibility(View.GONE);
				findViewById(R.id.ll_client_status1).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_area).setVisibility(
						View.GONE);
				findViewById(R.id.ll_my_style).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Re-applied after the switch so that the "screen" assignment decides the address row
		// whatever screenType or is_sw_zb set.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			findViewById(R.id.ll_business_db).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_business_db).setVisibility(View.VISIBLE);
		}
		// Area text comes from the "desc" key; an area picker reply (request 30) replaces it.
		tvArea.setText(Tools.getValue1(searchdata.get("desc")));
	}

	/**渲染自定义字段弹框**/
	private void showStyleDialog(final TextView mTextView, final String[] levels, final String[] levels_value) {
		// Builds a single-choice dialog for one custom row. The picked label becomes the row's
		// text and its key becomes the tag that confirm reads.
		AlertDialog.Builder builder=new AlertDialog.Builder(BusinessScreeningYdHosActivity.this);
		builder.setTitle("请选择自定义字段");
		int checkedItem=0;
		// Preselects the option whose label equals the row's current text. With no match, such as
		// empty text, index 0 is preselected, and with duplicate labels the last match wins.
		for(int j=0;j<levels.length;j++){
			if (mTextView.getText().toString().equals(levels[j])) {
				checkedItem=j;
			}
		}
		builder.setSingleChoiceItems(levels, checkedItem
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTextView.setText(levels[which]);
						mTextView.setTag(R.string.key1,levels_value[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves searchdata and the rows unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case END_TIME:// 结束时间
				// The calendar reply's "dateValue" both updates the row and overwrites "etime";
				// the start branch does the same with "stime".
				business_end_time.setText(data.getStringExtra("dateValue"));
				searchdata.put("etime", data.getStringExtra("dateValue"));
				break;
			case START_TIME:// 开始时间
				business_start_time.setText(data.getStringExtra("dateValue"));
				searchdata.put("stime", data.getStringExtra("dateValue"));
				break;
			case 2042:// 医代
				// Closes with RESULT_OK but no data intent, so the caller receives no map from
				// this path.
				setResult(RESULT_OK);
				finish();
				break;
			case 11:// 产品选择
				// Names are joined with commas and the trailing comma is cut: ["A","B"] builds
				// "A,B," and then "A,B". An empty list leaves "" and clears the row.
				goods_ids = data.getStringExtra("good_ids");
				ArrayList<String> goods_name = data
						.getStringArrayListExtra("goods_name");
				if (goodsmap!=null) {
					// The old map object, which was handed to the goods picker, is emptied before
					// the reply's map replaces the reference.
					goodsmap.clear();
				}
				goodsmap= (HashMap<String, String>) data.getSerializableExtra("map");
				Tools.Log("涉及产品 33= "+goodsmap);
				String name = "";
				for (int i = 0; i < goods_name.size(); i++) {
					name += goods_name.get(i) + ",";
				}
				if (goods_name.size() != 0) {
					name = name.substring(0, name.length() - 1);
					business_goods.setText("" + name);
				} else {
					business_goods.setText("" + "");
				}
				searchdata.put("goods", goods_ids);
				searchdata.put("goodnames", name);
				break;
			case 14:// 选择地点
				// Only keys in the address reply overwrite searchdata, and the row shows the
				// reply's "address".
				searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
				business_db.setText(searchdata.get("address"));
				break;
			case 214:// 选择商户等级
				// The picker's level_map replaces the accumulated one; the returned "level" string
				// is shown and stored, and "全部" gives the same text in either branch.
				level_map = (HashMap<String, String>) data
						.getSerializableExtra("level_map");
				String result111 = data.getStringExtra("level");
				if ("全部".equals(result111)) {
					business_lv.setText("全部");
					result111 = "全部";
				} else {
					business_lv.setText(result111);
				}
				searchdata.put("level", result111);
				break;
			case 30:
				// The area reply merges like the address reply, and its "desc" is shown.
				searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
				tvArea.setText(searchdata.get("desc"));
				break;
			case 311:
				time = (HashMap<String, String>) data
						.getSerializableExtra("time");
				// The year and month are stored as separate keys and shown joined by a hyphen; the
				// time map is passed back to the time picker the next time it opens.
				searchdata.put("year", time.get("year"));
				searchdata.put("month", time.get("month"));
				tv_seach_time.setText(time.get("year") + "-"
						+ time.get("month"));
				break;
			default:
				break;
		}
	}

	private String goods_ids;

	/**
	 * Remembers the last pick in the screenType 2 level dialog for as long as this activity lives;
	 * it starts at 0 on each opening.
	 */
	private int checkedItem;

	/**
	 * Keys from searchdata's "level" are added to what is already here; only a 214 reply replaces
	 * the whole map.
	 */
	private HashMap<String, String> level_map = new HashMap<String, String>();
	private String level = "";
	/**
	 * Starts at 0 on each opening, so the client status dialog preselects "全部" even when a prior
	 * status was shown.
	 */
	protected int checkedItem_client_status;

	private HashMap<String, String> goodsmap = new HashMap<String, String>();
	private HashMap<String, String> time = new HashMap<String, String>();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.img_clear:
				business_name.setText("");
				break;
			case R.id.business_start_time:
				// The calendar opens with the row's current text and the request code; its reply
				// is handled in onActivityResult.
				StartActivityManager.startCalendarShowActivity(mActivity, null,
						null, "" + business_start_time.getText(), false,
						START_TIME, 0);
				break;
			case R.id.business_end_time:
				StartActivityManager.startCalendarShowActivity(mActivity, null,
						null, "" + business_end_time.getText(), false,
						END_TIME, 0);
				break;
			case R.id.business_goods:// 涉及产品
				intent = new Intent(this, GoodsSelectedActivity.class);
				Tools.Log("涉及产品  = "+goodsmap);
				// The current goodsmap goes to the picker so it can show the existing selection;
				// isSingle is passed as true.
				intent.putExtra("map",goodsmap);
				intent.putExtra("isSingle", true);
				intent.putExtra("class", classs);
				intent.putExtra("control", control);
				startActivityForResult(intent, 11);
				break;
			case R.id.business_lv:// 选择商户等级
				// String concatenation turns a missing "level" into the text "null", which is then
				// checked with Tools.isNull.
				level = "" + searchdata.get("level");
				// screenType 2 uses a fixed four-level dialog that writes "level" directly. Other
				// types open the level screen with the current picks as map keys: "一级,二级" becomes
				// keys 一级 and 二级 with empty values.
				if (2 == screenType) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("请选择商户等级");
					final String[] levels = { "一级", "二级", "三级", "连锁总部"};
					builder.setSingleChoiceItems(levels, checkedItem
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									checkedItem = which;
									business_lv.setText(levels[which]);
									searchdata.put("level", levels[which]);
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					intent = new Intent(this,
							BusinessSelectedLevelActivity.class);
					if (!Tools.isNull(level)) {
						String[] selectedLevels = level.split(",");
						for (int i = 0; i < selectedLevels.length; i++) {

							level_map.put(selectedLevels[i], "");

						}
					}
					intent.putExtra("map", level_map);

					// control "2" forces the invest flag on; otherwise the flag taken from the
					// intent is passed on.
					if ("2".equals(control)) {
						intent.putExtra("isInvest", true);
					} else {
						intent.putExtra("isInvest", isInvest);

					}
					startActivityForResult(intent, 214);
				}
				break;

			case R.id.btn_ok:// 确定
				intent = new Intent();
				String temporary = "";
				// The three checks run in order and the last checked radio wins; if none is
				// checked, "is_temporary" is written as "".
				if (rd_lsbf.isChecked() ) {
					temporary = "1";

				}
				if (rd_no_lsbf.isChecked()) {
					temporary = "0";

				}
				if (rd_all.isChecked() ) {
					temporary = "";

				}
				searchdata.put("is_temporary", temporary);
				// "is_nonstandard" is written only when classs is "3" at confirm time, which the
				// client status dialog can change; otherwise any incoming value passes through.
				if ("3".equals(classs))  {
					String not_standard = "";
					if (rb_all_visit.isChecked() ) {
						not_standard = "";
					}
					if (rb_bzbf.isChecked() ) {
						not_standard = "1";

					}
					if (rb_no_bzbf.isChecked()) {
						not_standard= "0";

					}
					searchdata.put("is_nonstandard", not_standard);
				}

				// Only visible rows are written, and each writes its tag, which holds the value that
				// came in with the map until an option is picked.
				if(ll_style1.getVisibility()==View.VISIBLE)searchdata.put("custom_field_1",""+tv_style_value1.getTag(R.string.key1));
				if(ll_style2.getVisibility()==View.VISIBLE)searchdata.put("custom_field_2",""+tv_style_value2.getTag(R.string.key1));
				if(ll_style3.getVisibility()==View.VISIBLE)searchdata.put("custom_field_3",""+tv_style_value3.getTag(R.string.key1));
				if(ll_style4.getVisibility()==View.VISIBLE)searchdata.put("custom_field_4",""+tv_style_value4.getTag(R.string.key1));
				if(ll_style5.getVisibility()==View.VISIBLE)searchdata.put("custom_field_5",""+tv_style_value5.getTag(R.string.key1));
				if(ll_style6.getVisibility()==View.VISIBLE)searchdata.put("custom_field_6",""+tv_style_value6.getTag(R.string.key1));

				// Always written, even when empty, replacing the incoming name.
				searchdata.put("business_name", business_name.getText()+"");
				// Both maps go back to the caller with RESULT_OK, and goodsmap may be null.
				intent.putExtra("map",searchdata);
				intent.putExtra("goodsmap",goodsmap);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.business_db:

				intent = new Intent(this, AddressSelectedActivity.class);
				intent.putExtra("map", searchdata);
				// The address screen receives the whole searchdata and either the isInvest or the
				// isBusiness flag, never both.
				if(isInvest){
					intent.putExtra("isInvest", true);

				}else{
					intent.putExtra("isBusiness", true);
				}
				intent.putExtra("class", classs);
				intent.putExtra("control",  control);
				startActivityForResult(intent, 14);
				break;
			case R.id.ll_area:

				// The area picker receives searchdata and replies with request code 30.
				StartActivityManager
						.startAreaSelectActivity(mActivity, searchdata,
								"" + classs, control,false, 30);
				break;
			case R.id.client_status:
				yd_level_dialog = new AlertDialog.Builder(this);
				yd_level_dialog.setTitle("商户形态");
				yd_level_dialog.setSingleChoiceItems(client_status_s,
						checkedItem_client_status,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
											int which) {
								// The index becomes both the class code and the display label.
								// "class" and "client_status" are written together so the row and
								// the code stay in step.
								checkedItem_client_status = which;
								switch (checkedItem_client_status) {
									case 0:// 全部
										classs = "";
										break;
									case 1:// 协议
										classs = "1";
										break;
									case 2:// 潜在
										classs = "2";
										break;
									case 3:// 非协议
										classs = "3";
										break;
									default:
										break;
								}
								dialog.dismiss();
								client_status
										.setText(client_status_s[checkedItem_client_status]);
								searchdata.put("class", classs);
								searchdata.put("client_status", client_status_s[checkedItem_client_status]);

							}
						});
				yd_level_dialog.show();
				break;
			case R.id.ll_seach_time:// 筛选时间
				// The last year and month picked are passed so the time picker can start from
				// them.
				intent=new Intent(BusinessScreeningYdHosActivity.this,NothingVisitDetailScreenTimeActivity.class);
				intent.putExtra("time",time);
				startActivityForResult(intent, 311);
				break;
			case R.id.client_status02:
				showStatusDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Holds the shown status dialog so its click listener can dismiss it; show() assigns it before
	 * any click can arrive.
	 */
	private AlertDialog builder;
	private String statusPut="";
	/**
	 * status2 and statusValue are index-aligned: choice 2 writes "退回" and "2".
	 */
	private String[] status2= {"全部","正常","退回","审核中","分配中","被关闭"};
	private String[] statusValue={"","1","2","3","4","5"};
	private void showStatusDialog(){
		// Preselects index 0 each time, whatever "statusPutPosition" holds. A choice writes the
		// label, the code and the position into searchdata.
		builder= new AlertDialog.Builder(mActivity)
				.setTitle("商户状态")
				.setSingleChoiceItems(status2,0
						, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								statusPut = status2[which];
								client_status2.setText(statusPut);
								searchdata.put("statusValue",statusValue[which]);
								searchdata.put("statusPut",statusPut);
								searchdata.put("statusPutPosition",which+"");
								builder.dismiss();
							}
						}).show();
	}
}
