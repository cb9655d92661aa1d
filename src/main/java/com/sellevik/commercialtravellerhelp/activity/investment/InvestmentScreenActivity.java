/*
 * Lets the user build a set of filter values in a HashMap of strings and hands it back to the
 * calling screen. onCreate reads the incoming map and flags from the Intent, decides which rows to
 * show, and fills every label from the map. Tapping a row either opens a picker for a result or
 * shows an in-place dialog; onActivityResult and the dialog callbacks write the chosen values back
 * into screenMap and the labels. The OK button copies the radio buttons, custom-field keys and
 * name into the map and returns it with goodsmap as RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentScreenActivity extends BaseActivity {

	private TextView tvStar, tvStatus, tvLevel, tvShape, tvProduct, tv_invest_area;
	private TextView startTime, endTime;
	/**
	 * Filter values shared by every picker, dialog and the OK handler; it is replaced by the
	 * Intent's "map" in onCreate and wholesale by request 11 results.
	 */
	private HashMap<String, String> screenMap = new HashMap<String, String>();
	private EditText business_name;
	private int screenType;
	/**
	 * Which single-choice picker was opened last (2 star, 3 status, 4 shape, 6 level);
	 * onActivityResult reads it for request 11 to know which label to refresh.
	 */
	private int type = 2;
	/**
	 * Used as the request code for the calendar picker, so the start and end dates come back on
	 * different codes.
	 */
	private static final int START_TIME = 0;
	private static final int END_TIME = 1;
	private AlertDialog.Builder yd_level_dialog;
	/**
	 * Class code from the Intent; it picks the custom-field list and is passed to the pickers, and
	 * the client status dialog can overwrite it.
	 */
	private String classs = "";
	private LinearLayout ll_my_style, ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6;
	private TextView tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6;
	private TextView tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6;
	private boolean fromCreate = false;
	private boolean haveName = false;
	private boolean isBatch;
	private boolean isList;
	private String mType;
	private RadioButton rd_lsbf,rd_all,rd_no_lsbf;
	private String control;
	private String goods_ids;
	private TextView tv_invest_status_tip;
	private TextView client_status;
	/**
	 * Index last picked in the client status dialog, so the dialog reopens with that row selected;
	 * it starts at 0.
	 */
	private int checkedItem_client_status;
	/**
	 * Labels for the client status dialog, whose index the dialog turns into a class code.
	 */
	private String[] client_status_s = { "全部", "协议", "非协议" };
    String goodsname="";
    private TextView tvArea;
    /**
     * Selected goods handed to and returned from the goods picker; it is sent back to the caller
     * separately from screenMap.
     */
    private HashMap<String, String> goodsmap =new HashMap<String, String>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_investment_screen);
		// If the caller sent no "map", screenMap becomes null here and replaces the empty map
		// created at the field.
		screenMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		goodsmap = (HashMap<String, String>)getIntent().getSerializableExtra("goodsmap");
		fromCreate = getIntent().getBooleanExtra("from_create", false);
		haveName = getIntent().getBooleanExtra("haveName", false);
		screenType = getIntent().getIntExtra("screenType", 0);
		control=getIntent().getStringExtra("control");
		classs=getIntent().getStringExtra("class");
		isBatch = getIntent().getBooleanExtra("isBatch", false);
		isList = getIntent().getBooleanExtra("isList", false);
		setTitle("筛选");
		mType=getIntent().getStringExtra("type");

		tvStar = (TextView) findViewById(R.id.tv_invest_star);
		business_name = (EditText) findViewById(R.id.business_name);
		tvStatus = (TextView) findViewById(R.id.tv_invest_status);
		tvShape = (TextView) findViewById(R.id.tv_invest_shape);
		tv_invest_status_tip = (TextView) findViewById(R.id.tv_invest_status_tip);
		tvLevel = (TextView) findViewById(R.id.tv_invest_level);
		tvProduct = (TextView) findViewById(R.id.tv_client_goods);
		tv_invest_area = (TextView) findViewById(R.id.tv_invest_area);
		endTime = (TextView) findViewById(R.id.business_end_time);
		startTime = (TextView) findViewById(R.id.business_start_time);
		client_status = (TextView) findViewById(R.id.client_status);
		rd_lsbf = (RadioButton) findViewById(R.id.rb_lsbf);
		tvArea = (TextView) findViewById(R.id.tv_area);
		rd_no_lsbf = (RadioButton) findViewById(R.id.rb_no_lsbf);
		rd_all = (RadioButton) findViewById(R.id.rb_all);
		
		
		tvStar.setOnClickListener(this);
		client_status.setOnClickListener(this);
		tvStatus.setOnClickListener(this);
		tvShape.setOnClickListener(this);
		tvLevel.setOnClickListener(this);
		tvProduct.setOnClickListener(this);
		tv_invest_area.setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		

		// This only ever shows the name row; the switch below can show it too but never hides it.
		if (haveName)
			findViewById(R.id.ll_invest_name).setVisibility(View.VISIBLE);
		
		ll_my_style = (LinearLayout) findViewById(R.id.ll_my_style);
		ll_style1 = (LinearLayout) findViewById(R.id.ll_style1);
		ll_style2 = (LinearLayout) findViewById(R.id.ll_style2);
		ll_style3 = (LinearLayout) findViewById(R.id.ll_style3);
		ll_style4 = (LinearLayout) findViewById(R.id.ll_style4);
		ll_style5 = (LinearLayout) findViewById(R.id.ll_style5);
		ll_style6 = (LinearLayout) findViewById(R.id.ll_style6);
		
		tv_style1 = (TextView) findViewById(R.id.tv_style1);
		tv_style2 = (TextView) findViewById(R.id.tv_style2);
		tv_style3 = (TextView) findViewById(R.id.tv_style3);
		tv_style4 = (TextView) findViewById(R.id.tv_style4);
		tv_style5 = (TextView) findViewById(R.id.tv_style5);
		tv_style6 = (TextView) findViewById(R.id.tv_style6);
		
		tv_style_value1 = (TextView) findViewById(R.id.tv_style_value1);
		tv_style_value2 = (TextView) findViewById(R.id.tv_style_value2);
		tv_style_value3 = (TextView) findViewById(R.id.tv_style_value3);
		tv_style_value4 = (TextView) findViewById(R.id.tv_style_value4);
		tv_style_value5 = (TextView) findViewById(R.id.tv_style_value5);
		tv_style_value6 = (TextView) findViewById(R.id.tv_style_value6);
		
		
		findViewById(R.id.btn_ok).setOnClickListener(this);

		
		 HashMap<String, Object> clientCustomFiledDropdown =CtHelpApplication.getInstance().getClientCustomFiledDropdown();
		// Class "4" reads the four-field custom list and every other class reads the three-field
		// list; if the dropdown lacks that key, list is null and no custom slot is shown.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> list = "4".equals(classs) ? (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown .get("clientFourFiledList")  : (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientThreeFiledList");
		if (list != null && list.size() > 0) {
			ll_my_style.setVisibility(View.VISIBLE);
			final LinearLayout[] layouts = new LinearLayout[] {ll_style1,ll_style2,ll_style3,ll_style4,ll_style5,ll_style6};
			final TextView[] views = new TextView[] {tv_style1,tv_style2,tv_style3,tv_style4,tv_style5,tv_style6};
			final TextView[] textValueArray = new TextView[] {tv_style_value1,tv_style_value2,tv_style_value3,tv_style_value4,tv_style_value5,tv_style_value6};
			for (int i = 0; i < list.size(); i++) {
				String s = list.get(i).get("field")+"";
				 // The slot is picked from the last character of the field name, so a name ending
				 // in "3" fills slot index 2; that character must be a digit from 1 to 6 or the
				 // parse or array lookup throws.
				 String no = s.substring(s.length()-1, s.length());
				final int not = Integer.parseInt(no)-1;
				
				final HashMap<String, Object> map = list.get(i);
				layouts[not].setVisibility(View.VISIBLE);
				textValueArray[not].setHint("");
				// A saved key is turned into its display text, which calls
				// Integer.parseInt(classs), so classs must be numeric whenever a saved value
				// exists.
				if(!Tools.isNull(screenMap.get(s))){
					textValueArray[not].setText(Tools.getMyStyleOptionListValue(Integer.parseInt(classs), s, screenMap.get(s), "1"));
				}
				
				views[not].setText(map.get("description")+"");
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) map.get("optionList");
				// levels holds the shown labels ("val") and levels_value the keys ("key"); the
				// same index k refers to the same option in both arrays.
				final String[] levels = new String[optionList.size()];
				final String[] levels_value = new String[optionList.size()];
				for (int k = 0; k < optionList.size(); k++) {
					HashMap<String, Object> option = optionList.get(k);
					levels[k] = option.get("val")+"";
					levels_value[k] = option.get("key")+"";
				}
				// Each value view starts with the key passed in, or an empty key tag. On confirm, a
				// visible slot with no key sends an empty value for its custom_field key.
				textValueArray[not].setTag(R.string.key1, Tools.isNull(screenMap.get(s)) ? "" : screenMap.get(s));
				textValueArray[not].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showStyleDialog(textValueArray[not],levels,levels_value);
					}
				});
			}
		}
		// The area row is shown only when the account assignment for "screen" is granted.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			findViewById(R.id.ll_client_area).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_client_area).setVisibility(View.VISIBLE);
		}
		
		// The custom-field block is hidden again here after the loop; only case 102 below makes it
		// visible.
		ll_my_style.setVisibility(View.GONE);
		
		// Each screenType shows or hides its own set of rows; any other value keeps the layout's
		// default visibility apart from the changes made above.
		switch (screenType) {
		case 101:
			findViewById(R.id.ll_tem_task).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_invest_time).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_invest_name).setVisibility(View.VISIBLE);//任务名称
			findViewById(R.id.ll_invest_level).setVisibility(View.GONE);
			findViewById(R.id.ll_client_status).setVisibility(View.GONE);
			findViewById(R.id.ll_client_shape).setVisibility(View.GONE);//终端形态
			findViewById(R.id.ll_client_goods).setVisibility(View.GONE);//涉及产品

			// A copy of screenMap is handed to the custom select helper, while its callback merges
			// picks straight into screenMap itself.
			HashMap<String, String> map = new HashMap<String, String>();
			for (String s : screenMap.keySet()) {
				map.put(s, screenMap.get(s));
			}
			findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);
			
			/********************初始化自定义字段**************************/
			InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity,classs, new InvestmentViewTools.ViewClick() {
				
				@Override
				public void onViewClickValue(HashMap<String, String> map) {
					screenMap.putAll(map);
				}
				
				@Override
				public void onViewClick(HashMap<String, TextView> viewMap) {
					
				}
			}, map, 1);
			/********************初始化自定义字段**************************/
			break;
		case 102:
			ll_my_style.setVisibility(View.VISIBLE);
			if ("4".equals(classs)) {
				findViewById(R.id.ll_invest_star).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_invest_level).setVisibility(View.GONE);
				findViewById(R.id.ll_client_shape).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_client_goods).setVisibility(View.GONE);
				
				findViewById(R.id.ll_area_screen).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_client_status1).setVisibility(View.VISIBLE);
				// For class "4" the client status row appears only when the caller is a list
				// screen.
				if (isList) {
					findViewById(R.id.ll_client_status).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.ll_client_status).setVisibility(View.GONE);
				}
				
			} else {
				findViewById(R.id.ll_invest_star).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_level).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_client_shape).setVisibility(View.GONE);
				findViewById(R.id.ll_client_goods).setVisibility(View.VISIBLE);
				
				findViewById(R.id.ll_area_screen).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_client_status1).setVisibility(View.VISIBLE);
				tv_invest_status_tip.setText("商户状态");
			}
			break;
		case 104:
			if ("4".equals(classs)) {
				findViewById(R.id.ll_tem_task).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_time).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_level).setVisibility(View.GONE);
                findViewById(R.id.ll_client_status).setVisibility(View.GONE);
					
				findViewById(R.id.ll_client_shape).setVisibility(View.GONE);
				findViewById(R.id.ll_client_goods).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_name).setVisibility(View.VISIBLE);//任务名称
			}else {
				findViewById(R.id.ll_invest_name).setVisibility(View.VISIBLE);//任务名称
				findViewById(R.id.ll_tem_task).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_time).setVisibility(View.GONE);
				findViewById(R.id.ll_invest_level).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_invest_star).setVisibility(View.GONE);
                findViewById(R.id.ll_client_status).setVisibility(View.GONE);
				
				findViewById(R.id.ll_client_shape).setVisibility(View.GONE);
				findViewById(R.id.ll_client_goods).setVisibility(View.GONE);
			}
			break;
		default:
			break;

		}

		// Each label is filled from the map's stored display text; the is_temporary value "1"
		// checks the first radio, "0" the second, and anything else, absence included, checks
		// "all".
		if (screenMap != null) {
			tvStar.setText(Tools.getValue1(screenMap.get("star")));

			tvStatus.setText(Tools.getValue1(screenMap.get("status")));
			tvLevel.setText(Tools.getValue1(screenMap.get("level")));
			tvShape.setText(Tools.getValue1(screenMap.get("shape")));
			tvProduct.setText(Tools.getValue1(screenMap.get("goodnames")));
			tv_invest_area.setText(Tools.getValue1(screenMap.get("address")));
            startTime.setText(Tools.getValue1(screenMap.get("stime")));
            endTime.setText(Tools.getValue1(screenMap.get("etime")));
            business_name.setText(Tools.getValue1(screenMap.get("business_name")));
            //终端状态
            client_status.setText(Tools.getValue1(screenMap.get("client_status")));
            //临时标识
            if ("1".equals(screenMap.get("is_temporary"))) {
            	rd_lsbf.setChecked(true);
            } else if ("0".equals(screenMap.get("is_temporary"))) {
            	rd_no_lsbf.setChecked(true);
            } else {
            	rd_all.setChecked(true);
            }
            //区域
           tvArea.setText(Tools.getValue1(screenMap.get("desc")));
            
		}
		// These hides run after the switch, so screens opened from create or in batch mode never
		// show the client status row, whatever screenType chose.
		if (fromCreate) {
			findViewById(R.id.ll_client_status).setVisibility(View.GONE);
		}
		
		findViewById(R.id.ll_area_screen).setOnClickListener(this);
		if (isBatch) {
			findViewById(R.id.ll_client_status).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a single-choice list of labels for one custom field; picking one writes the label to
	 * the view and its key to the R.string.key1 tag, which the OK handler reads.
	 */
	private void showStyleDialog(final TextView mTextView,final String[] levels,final String[] levels_value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择自定义字段");
		int a = 0;
		// The current text picks the preselected row; with no match row 0 is preselected, and if
		// labels repeat the last match wins.
		for(int i=0;i<levels.length;i++){
			if(mTextView.getText().toString().equals(levels[i])){
				a = i;
			}
		}
        builder.setSingleChoiceItems(levels, a, new DialogInterface.OnClickListener() {                    
        	public void onClick(DialogInterface dialog, int which) {
        		mTextView.setText(levels[which]);
        		mTextView.setTag(R.string.key1, levels_value[which]);
                dialog.dismiss();
            }
        });
        // The dialog is only shown while the activity is not finishing, so it is never attached to
        // a closing window.
        if(!isFinishing()){
			builder.show();
        }
	}

	@Override
	protected void onActivityResult(int requestType, int resultCode, Intent data) {
		super.onActivityResult(requestType, resultCode, data);

		// Anything other than RESULT_OK, such as a cancelled picker, leaves the filters unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 2042 passes a plain RESULT_OK straight on to the caller and closes this screen
		// without returning a map.
		if (requestType == 2042) {
			setResult(RESULT_OK);
			finish();
			return;
		} else if (requestType == 11) {
			// The single-choice picker returns the whole map, which replaces screenMap; only the
			// label for the picker recorded in type is refreshed.
			screenMap = (HashMap<String, String>) data.getSerializableExtra("map");
			switch (type) {
			case 2:
				tvStar.setText(Tools.getValue1(screenMap.get("star")));
				break;
			case 3:
				tvStatus.setText(Tools.getValue1(screenMap.get("status")));
				break;
			case 4:
				tvShape.setText(Tools.getValue1(screenMap.get("shape")));
				break;
			case 6:
				tvLevel.setText(Tools.getValue1(screenMap.get("level")));
				break;

			default:
				break;
			}

		}
		
		// Area results are merged into screenMap rather than replacing it, so other filters keep
		// their values.
		if (requestType == 14) {//行政区域
			screenMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			tv_invest_area.setText(screenMap.get("address"));
		}

		// START_TIME is 0 and END_TIME is 1, so these checks match the request codes used by the
		// calendar pickers in onClick.
		if (requestType == START_TIME) {// 开始时间
			startTime.setText(data.getStringExtra("dateValue"));
			screenMap.put("stime", data.getStringExtra("dateValue"));
		}
		if (requestType == END_TIME) {// 结束时间
			endTime.setText(data.getStringExtra("dateValue"));
			screenMap.put("etime", data.getStringExtra("dateValue"));
		}

		// goodsmap is cleared and then replaced by the picker's map; a null "map" extra leaves
		// goodsmap null.
		if (requestType == 12) {// 涉及产品
			 goods_ids = data.getStringExtra("good_ids");
			ArrayList<String> goods_name = data.getStringArrayListExtra("goods_name");
			if (goodsmap !=null) {
				goodsmap.clear();
			}
			goodsmap=(HashMap<String, String>) data.getSerializableExtra("map");
			Tools.Log("涉及产品 33= "+ goodsmap);
			goodsname = "";
			// Names are joined with a trailing comma that is then cut off, so ["A","B"] becomes
			// "A,B,", then "A,B"; an empty list gives "".
			for(int i= 0 ;i < goods_name.size(); i++){
				goodsname = goodsname + goods_name.get(i) + ",";
			}
			
			if (goods_name.size() != 0) {
				goodsname = goodsname.substring(0, goodsname.length() - 1);
				tvProduct.setText(goodsname);
			} else {
				tvProduct.setText("");
			}
			// Both the joined names (shown on reopen) and the ids are stored, overwriting earlier
			// goods filters.
			screenMap.put("goodnames", goodsname);
			screenMap.put("goods_ids", goods_ids);
		}
		
		// Results from the area screen started by the ll_area_screen row are merged in, and the
		// map's "desc" becomes the area label.
		if (requestType == 30) {
			//区域
			screenMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			tvArea.setText(screenMap.get("desc"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Each picker is launched with its own request code, which onActivityResult uses to tell
		// the results apart.
		switch (v.getId()) {
		case R.id.tv_invest_star:
			type = 2;
			// The picker kind (2) is also saved in type, because request code 11 is shared by all
			// four single-choice pickers.
			StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 2, screenMap, 11);
			break;
		case R.id.ll_area_screen:
			// The current map, class and control are passed so the area picker can start from the
			// present filters; its answer arrives as request 30.
			StartActivityManager.startAreaSelectActivity(mActivity, screenMap, classs, control,false, 30);
			break;
		case R.id.tv_invest_status:
			type = 3;
			StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 3, screenMap, 11);
			break;
		case R.id.tv_invest_shape:
			type = 4;
			StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 4, screenMap, 11);
			break;
			
		case R.id.tv_invest_area:
			 Intent intent = new Intent(InvestmentScreenActivity.this,AddressSelectedActivity.class);
			 intent.putExtra("map",screenMap);
			 intent.putExtra("class", classs);
			 intent.putExtra("control", control);
			 startActivityForResult(intent, 14);
			break;
		case R.id.business_start_time:// 开始时间选择

			// The current start date text is passed as the calendar's starting value; the pick
			// comes back under request code START_TIME.
			StartActivityManager.startCalendarShowActivity(mActivity, null, null, "" + startTime.getText(), false, START_TIME, 0);

			break;
		case R.id.business_end_time:// 结束时间选择
			StartActivityManager.startCalendarShowActivity(mActivity, null, null, "" + endTime.getText(), false, END_TIME, 0);
			break;
			
		case R.id.tv_invest_level:// 客户等级
			type = 6;
			StartActivityManager.startInvestmentSigleChoiceActivity(mActivity, 6, screenMap, 11);
			break;
		case R.id.tv_client_goods:// 涉及产品
			Intent intent1 = new Intent(InvestmentScreenActivity.this, GoodsSelectedActivity.class);
			Tools.Log("涉及产品  = "+goodsmap);
			// The previous goods selection is sent back into the picker so it opens with those
			// goods already chosen.
			intent1.putExtra("map", goodsmap);
			intent1.putExtra("isSingle", true);
			intent1.putExtra("class", classs);
			intent1.putExtra("control", control);
			startActivityForResult(intent1, 12);
			break;
		case R.id.client_status:
			yd_level_dialog = new AlertDialog.Builder(this);
			yd_level_dialog.setTitle("终端形态");
			// Index 0 ("all") maps to class "", 1 to "1" and 2 to "3"; the code is stored in both
			// classs and screenMap, so later pickers receive the new class.
			yd_level_dialog.setSingleChoiceItems(client_status_s, checkedItem_client_status, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkedItem_client_status = which;
					switch (which) {
						case 0:
							classs = "";
							break;
						case 1://协议
				           classs = "1";
							break;
						case 2://非协议
				           classs = "3";
							break;
					}
					 dialog.dismiss();
					 client_status.setText(client_status_s[which]);
					 screenMap.put("class", classs);
	                 screenMap.put("client_status", client_status_s[which]);
				}
			});
			yd_level_dialog.show();
		break;
		case R.id.btn_ok:
			
			// The temporary flag is written only when type is "5"; with "all" checked it is stored
			// as an empty string, not removed.
			if ("5".equals(mType)) {
				String clientStatus = "";
				// The checks run in order and the last checked button wins, though only one radio
				// is expected to be checked at a time.
				if (rd_lsbf.isChecked()) {
					clientStatus = "1";
				}
				if (rd_no_lsbf.isChecked()) {
					clientStatus = "0";
				}
				if (rd_all.isChecked()) {
					clientStatus = "";
				}
				
				screenMap.put("is_temporary", clientStatus);
			}
			
			// Only visible custom slots are written; each sends the key kept in its tag, or an
			// empty value if nothing was picked, and hidden slots leave any existing custom_field
			// entry untouched.
			if (ll_style1.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_1", tv_style_value1.getTag(R.string.key1) + "");
			}
			if (ll_style2.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_2", tv_style_value2.getTag(R.string.key1) + "");
			}
			if (ll_style3.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_3", tv_style_value3.getTag(R.string.key1) + "");
			}
			if (ll_style4.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_4", tv_style_value4.getTag(R.string.key1) + "");
			}
			if (ll_style5.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_5", tv_style_value5.getTag(R.string.key1) + "");
			}
			if (ll_style6.getVisibility() == View.VISIBLE) {
				screenMap.put("custom_field_6", tv_style_value6.getTag(R.string.key1) + "");
			}
			
			// A blank name removes any earlier business_name from the map.
			if (!Tools.isNull(business_name.getText().toString())) {
				screenMap.put("business_name", business_name.getText().toString());
			} else {
				screenMap.remove("business_name");
			}
			// The map and goodsmap go back under the same keys this screen reads in onCreate, so
			// the caller can reopen it with the same filters.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("map", screenMap);
			resultIntent.putExtra("goodsmap", goodsmap);
			setResult(RESULT_OK, resultIntent);
			finish();

			break;

			

		default:
			break;

		}

	}
}
