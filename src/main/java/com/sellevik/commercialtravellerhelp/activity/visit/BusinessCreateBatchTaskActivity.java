/*
 * Builds a batch of client visit tasks: the user picks clients, assigns them to dates, optionally
 * picks items per client and date, fills server-defined custom fields, and then submits everything
 * in one request. Each picker is a separate activity started for a result. onActivityResult stores
 * what comes back in the shared maps selectedMap (date to client list) and mapsChecked (client id
 * plus date to chosen items), then reconciles them so that removing a client drops it from its
 * dates and its chosen items. jsonClient, the payload sent on submit, is rebuilt by showJson, by
 * arrayToJson after a server round trip, or taken straight from the item picker, and the last
 * writer wins. The cls extra switches which pickers, labels and JSON shapes apply: class 3 uses
 * contacts, and class 2 with ScreenUtils.isOpen("18") requires doctors.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.FiledActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.task.TaskCheckRoleListActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建-批量任务
 */
public class BusinessCreateBatchTaskActivity extends BaseActivity {
	private RelativeLayout rlVisitClient, rlVisitTime, rlSelectKeshi;
	private LinearLayout rlVisitBz;
	private TextView tvVisitClientNum, tvVisitTimeNum, tvSelectKeshiNum, tvSelectKeshi;
	private TextView tvVisitBzNum;
	private RadioButton rb_yb, rb_zy;
	/**
	 * Set on submit from the two radio buttons, "1" for rb_yb and "2" for rb_zy. It keeps its
	 * previous value, initially empty, when neither is checked.
	 */
	String priority = "";
	/**
	 * cls and control come from the intent and are forwarded to the pickers and server queries.
	 * cls decides which rows, labels and JSON shapes apply.
	 */
	private String cls, control, m;
	private LinearLayout ll_task_filed;
	/**
	 * The row being edited is recorded when a custom-field value is tapped, so the choice dialog
	 * or the 620/621 results write back into that row's TextView and into its map in fieldLists.
	 */
	private TextView tempText;
	private HashMap<String, Object> tempItem;
	private TextView tvSelectDesc;
	/**
	 * Holds the values chosen in the custom screening block, merged in by the InvestmentViewTools
	 * callback. Submit reads custom_field_1 and custom_field_2 from here, and gets null for a key
	 * that was never chosen.
	 */
	HashMap<String, String> searchdata = new HashMap<>();
	/**自定义字段*/
	private String custom_field_1 = "",custom_field_2 = "";
	private String plan_matter;//计划事项
	/**
	 * Shared loop cursor for compareClient, holding the index of the day's client being checked.
	 */
	private int index;
    /**
     * type is replaced by the task_type extra, or by null if that extra is missing, and it selects
     * the client picker and the submit type. jsonData holds the sorted date and client JSON that
     * compareKeshi sends to the department query.
     */
    private String type = "1", jsonData;
	private boolean isNoApprove;// 是否无需创建拜访计划审批

    /**
     * 保存勾选的科室和医生的id
     *一个key对应此终端医院勾选的所有科室或者医生的id
	 * key值为   终端id+"-"+日期
     * */
	private HashMap<String, HashMap<String, Object>> mapsChecked = new HashMap<>();
    /**选择的终端数据 */
	ArrayList<HashMap<String, Object>> selectClientData = new ArrayList<>();
    /**初始的终端选择时剩下没选的数据 */
	private ArrayList<HashMap<String, Object>> clientList = new ArrayList<>();
    /**选择的终端数据 重新封装数据*/
	private ArrayList<HashMap<String, Object>> clientCheckedList = new ArrayList<>();
	/**
	 * Holds the custom fields returned by the server for the first selected client. addView
	 * renders these same map objects, so edits made through the row listeners land here and are
	 * serialised on submit.
	 */
	private ArrayList<HashMap<String, Object>> fieldLists = new ArrayList<>();
    /**自定义字段的集合*/
	protected HashMap<String, TextView> customTextV = new HashMap<>();
	ArrayList<String> timekey = new ArrayList<>();
	/**
	 * Maps each date chosen in the time picker, keyed in the yyyy-MM-dd form that compareKeshi
	 * parses, to the list of client maps assigned to that day.
	 */
	private HashMap<String, Object> selectedMap = new HashMap<>();
	private boolean isHave = false;
	private boolean isHaveKeshi = false;
	/**
	 * True when some client assigned to a date has no entry in mapsChecked. In class 2 with switch
	 * 18 open, submit is blocked while this is set.
	 */
	private boolean isHaveKeshi2 = false;
	/**计划数据与勾选的科室或者医生的数据只要一个有变化将key对应的数据剔除*/
	private boolean isChange = false;
	/**
	 * Number of mapsChecked entries with at least one chosen item, taken from the item picker or
	 * recounted by compareKeshi.
	 */
	private int tempCount;
	/**
	 * Client payload sent as json|client on submit. It is written by showJson, by arrayToJson and
	 * by the 1424 result, and it is cleared when no clients remain.
	 */
	private String jsonClient;
	/**
	 * Sorted view of selectedMap's dates. It is a LinkedHashMap so that assessmentToJson walks the
	 * dates in ascending order.
	 */
	private LinkedHashMap<String, Object> selectedMapShow = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_business_creat_batch);
		setTitle("\u6279\u91cf\u62dc\u8bbf");
		// isNoApprove changes three things: the title here, and later the success message and the
		// submit URL.
		isNoApprove = getIntent().getBooleanExtra("isNoApprove", false);
		if (isNoApprove) {
			setTitle("\u521b\u5efa\u62dc\u8bbf\u8ba1\u5212");
		}
		cls = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		type = getIntent().getStringExtra("task_type");
		// initView must run before initData and before any click, because the handlers read the
		// views it finds.
		initView();
		initData();
	}

	private void initView() {
		rlVisitClient = (RelativeLayout) findViewById(R.id.rl_visit_client);
		tvVisitClientNum = (TextView) findViewById(R.id.tv_visit_client);
		rlVisitTime = (RelativeLayout) findViewById(R.id.rl_visit_time);
		tvVisitTimeNum = (TextView) findViewById(R.id.tv_visit_time);
		rlSelectKeshi = (RelativeLayout) findViewById(R.id.rl_select_keshi);
		tvSelectKeshiNum = (TextView) findViewById(R.id.tv_select_keshi);
		tvSelectKeshi = (TextView) findViewById(R.id.tv_select_ks);
		rlVisitBz = (LinearLayout) findViewById(R.id.rl_visit_bz);
		tvVisitBzNum = (TextView) findViewById(R.id.tv_visit_bz);
		tvSelectDesc = (TextView) findViewById(R.id.tv_select_desc);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		rlVisitClient.setOnClickListener(this);
		rlVisitTime.setOnClickListener(this);
		rlSelectKeshi.setOnClickListener(this);
		rlVisitBz.setOnClickListener(this);
		ll_task_filed = (LinearLayout) findViewById(R.id.ll_task_filed);

		// Classes 1 and 4 hide the item picker row; its click handler acts only for classes 2 and
		// 3 in any case.
		if ("1".equals(cls) || "4".equals(cls)) {
			// 选择客户终端 时选择科室不显示
			rlSelectKeshi.setVisibility(View.GONE);
		}
		// Class 3 relabels the client and item rows for its own vocabulary, while class 2 relabels
		// only the item row and only when ScreenUtils.isOpen("18").
		if("3".equals(cls)){
			tvSelectKeshi.setText("\u8054\u7cfb\u4eba");
			tvSelectDesc.setText("\u5546\u6237");
			tvVisitClientNum.setHint("\u8bf7\u9009\u62e9\u5546\u6237");
			tvSelectKeshiNum.setHint("\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba");
		}
		if("2".equals(cls) && ScreenUtils.isOpen("18")){
			tvSelectKeshi.setText("\u533b\u751f");
			tvSelectKeshiNum.setHint("\u8bf7\u9009\u62e9\u533b\u751f");
		}

		rb_yb = (RadioButton) findViewById(R.id.rb_yb);
		rb_zy = (RadioButton) findViewById(R.id.rb_zy);
		// Reads the client custom-field dropdowns cached on the application: class 1 uses
		// clientOneFiledList and other classes use clientTwoFiledList. The loop splits each
		// field's options into parallel value and key arrays.
		HashMap<String, Object> clientCustomFiledDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
		ArrayList<HashMap<String, Object>> list;
		if("1".equals(cls)){
			list = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientOneFiledList");
		}else{
			list = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientTwoFiledList");
		}
		if(list!=null && list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				String field = list.get(i).get("field")+"";
				Integer.parseInt(field.substring(field.length()-1,field.length()));
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) list.get(i).get("optionList");
				String[] vals = new String[optionList.size()];
				String[] keys = new String[optionList.size()];
				for (int j = 0; j < optionList.size(); j++) {
					HashMap<String, Object> itemm = optionList.get(j);
					vals[j] = itemm.get("val")+"";
					keys[j] = itemm.get("key")+"";
				}
			}
		}
	}

	/**
	 * Asks the server for the custom task fields that match one client and renders them. For class
	 * 3, type is "2" only when ScreenUtils.isOpen("63") and business_type is "2". For other
	 * classes it is "6" when client_type is "6", and otherwise "1". For example, a class 2 client
	 * with client_type 6 sends type 6.
	 */
	private void getFieldList(HashMap<String, Object> item) {
		HashMap<String, String> fieldQuery = new HashMap<>();
		// task_id is empty because the task does not exist yet.
		fieldQuery.put("task_id", "");
		fieldQuery.put("class", ""+cls);
		fieldQuery.put("control", control);
		if ("3".equals(cls)) {
			if (ScreenUtils.isOpen("63")) {
				String client_type = "" + item.get("business_type");
				if ("2".equals(client_type)) {
					fieldQuery.put("type", "2");
				} else {
					fieldQuery.put("type", "1");
				}
			}else{
				fieldQuery.put("type", "1");
			}
		}else{
			String tem = "" + item.get("client_type");
			if ("6".equals(tem)){
				fieldQuery.put("type","6");
			}else{
				fieldQuery.put("type", "1");
			}
		}
		FastHttp.ajax(P2PSURL.TASK_FIELD_LIST, fieldQuery,
				new AjaxCallBack() {

					@Override
					public boolean stop(int what) {
						baseHandler.sendEmptyMessage(what);
						return false;
					}

					@Override
					public void callBack(ResponseEntity re) {
						endDialog(false);
						endDialog(true);
						// Status 0 means a transport success, and the inner status "0" means the
						// server accepted the request. On a server error the old fields are
						// dropped and the block is hidden, so submit then sends an empty
						// task_extend array.
						if (re.getStatus() == 0) {
							String resop = re.getContentAsString();
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(resop, mActivity);
							if ("0".equals(map.get("status") + "")) {
								HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
								fieldLists.clear();
								ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("fieldList");
								// fieldLists is cleared first, so switching clients swaps the
								// whole field set rather than appending to it.
								fieldLists.addAll(list);
								addView(fieldLists);
							} else {
								fieldLists.clear();
								ll_task_filed.removeAllViews();
								ll_task_filed.setVisibility(View.GONE);
								ToastHelper.show(mActivity, map.get("msg") + "");
							}
						} else {
							endDialog(false);
							endDialog(true);
							NetErrorEndDialog(true);
						}

					}
				});
	}

	/**
	 * Rebuilds the custom-field rows from scratch. The block becomes visible only when the list
	 * holds at least one field.
	 */
	private void addView(ArrayList<HashMap<String, Object>> list) {
		ll_task_filed.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ll_task_filed.setVisibility(View.VISIBLE);
			final HashMap<String, Object> item = list.get(i);
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
			TextView tv_task_custom_name = (TextView) view.findViewById(R.id.tv_task_custom_name);// 标题
			final TextView valueView = (TextView) view.findViewById(R.id.tv_task_custom_value);// 值
			View viewLine = view.findViewById(R.id.view_line);
			if (i == list.size() - 1) {
				viewLine.setVisibility(View.GONE);
			}
			// property "1" marks a required field: its title gets a leading asterisk, and submit
			// refuses an empty value for it.
			if ("1".equals("" + item.get("property"))) {
				valueView.setHint("*\u5fc5\u586b");
				tv_task_custom_name.setText("*" + item.get("title"));
			} else {
				valueView.setHint("*\u9009\u586b");
				tv_task_custom_name.setText("" + item.get("title"));
			}

			valueView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempText = valueView;
					tempItem = item;
					// Style "1" opens an in-place single-choice dialog. Style "2" opens
					// FiledActivity with the field map (result 621). Any other style opens free
					// text input (result 620, input type 54) seeded with the current text.
					if ("1".equals("" + item.get("style"))) {
						showFieldDialog(item);
					} else if ("2".equals("" + item.get("style"))) {
						Intent intent = new Intent(mContext, FiledActivity.class);
						intent.putExtra("item", item);
						startActivityForResult(intent, 621);
					} else {
						Intent intent = new Intent(mContext, InputGtsyActivity.class);
						intent.putExtra("content", tempText.getText());
						intent.putExtra("type", 54);
						startActivityForResult(intent, 620);
						overridePendingTransition(R.anim.activity_open, 0);
					}

				}
			});
			ll_task_filed.addView(view);
		}

	}

	private void showFieldDialog(final HashMap<String, Object> item) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Makes the dialog 40 dp narrower than the screen width.
		int w = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		lp.width = w;
		dialog.getWindow().setAttributes(lp);
		View addDialog = getLayoutInflater().inflate(R.layout.item_field, null);

		TextView tv_title = (TextView) addDialog.findViewById(R.id.tv_title);
		tv_title.setText("" + item.get("title"));

		LinearLayout ll_addvie = (LinearLayout) addDialog.findViewById(R.id.ll_addview);
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) item.get("optionList");
		addFieldView(ll_addvie, list, dialog);

		dialog.setContentView(addDialog);
		// Avoids showing a dialog on an activity that is already finishing.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shows the options from the field's own optionList, with a tick on any option whose is_select
	 * is "1".
	 */
	private void addFieldView(LinearLayout layout, final ArrayList<HashMap<String, Object>> list, final Dialog dialog) {
		layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final HashMap<String, Object> option = list.get(i);
			View view = View.inflate(mContext, R.layout.just_text, null);

			View marginView = view.findViewById(R.id.v_view);
			marginView.setVisibility(View.VISIBLE);

			final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText("" + option.get("option"));

			if ("1".equals("" + option.get("is_select"))) {
				view.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.choose_img).setVisibility(View.GONE);
			}
			tv_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap writes the option text into the row, clears is_select on every option
					// and then sets it on this one. The map therefore holds a single choice, and
					// these flags are what submit reads.
					tempText.setText("" + option.get("option"));

					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).containsKey("is_select")) {
							list.get(i).remove("is_select");
						}
					}
					option.put("is_select", "1");
					dialog.dismiss();
				}
			});

			layout.addView(view);
		}

	}

	private void initData() {
		// Passes a fresh map holding the current screening values; searchdata itself changes only
		// through the onViewClickValue callback.
		HashMap<String, Object> hashMap = new HashMap<>();
		for (String s : searchdata.keySet()) {
			hashMap.put(s,searchdata.get(s));
		}
		findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);
		InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, cls, new InvestmentViewTools.ViewClick() {
			@Override
			public void onViewClickValue(HashMap<String, String> m) {
				searchdata.putAll(m);
			}

			@Override
			public void onViewClick(HashMap<String, TextView> developTestResultView) {
				customTextV.putAll(developTestResultView);
			}
		},hashMap, 1);
		// customTextV is replaced by the helper's map of custom TextViews, whose tags the submit
		// check reads for required values.
		customTextV = InvestmentViewTools.getInstance().getCustomTextValue();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 後退鍵
			// With no clients chosen there is nothing to lose, so back exits without asking.
			// Otherwise the dialog finishes the screen only when which is 1.
			if(clientCheckedList.size()==0){
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				return;
			}
			showCustomDialog("\u662f\u5426\u9000\u51fa\u5f53\u524d\u7f16\u8f91\u9875\u9762", new ButtonClick() {
				@Override
				public void onButtonClick(View view, int which) {
					if (which == 1) {
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					}

				}
			});
			break;
		case R.id.btn_ok:
			if (Utility.isFastDoubleClick(3000))
				return;
			// rb_zy is checked second, so it would win if both were checked.
			if (rb_yb.isChecked()) {
				priority = "1";
			}
			if (rb_zy.isChecked()) {
				priority = "2";
			}
			custom_field_1 = searchdata.get("custom_field_1");
			custom_field_2 = searchdata.get("custom_field_2");
			plan_matter = tvVisitBzNum.getText().toString().trim();
			// Submit checks run in this order: clients, dates, at least one doctor entry in class
			// 2 with switch 18, required screening values, a contact for class 3, no dated client
			// without a doctor, and then the custom task fields inside saveClientTaskBatchAdd. The
			// first failure shows a toast and returns.
			if (clientCheckedList.size() == 0) {
				ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u7ec8\u7aef");
				tvVisitClientNum.setText("\u5df2\u9009\u62e9" + clientCheckedList.size() + "\u5bb6");
				return;
			}
			if (selectedMap.keySet().size()==0) {
				ToastHelper.show(mContext, "\u8bf7\u7ed9\u9009\u62e9\u7684\u65f6\u95f4\u5206\u914d\u7ec8\u7aef");
				tvVisitTimeNum.setText("\u5df2\u9009\u62e9" + (selectedMap.keySet().size()) + "\u5929");
				return;
			}
			if("2".equals(cls) && ScreenUtils.isOpen("18")){//选择科室或者医生
				    //判断是否至少有一行选择了值
                int count = 0;
                // Counts the mapsChecked entries that hold at least one item; zero means no client
                // and date has a doctor.
                for(String key:mapsChecked.keySet()){
					HashMap<String, Object> item = mapsChecked.get(key);
					if(item.size()>0){
						count++;
					}
                }
				if(count == 0){
					ToastHelper.show(mActivity, "\u8bf7\u9009\u62e9\u533b\u751f");
					return;
				}
			}
			//自定义字段选择必填
			for (String key : customTextV.keySet()){
				TextView textView = customTextV.get(key);
                if("1".equals(textView.getTag(R.string.key3)+"")){
                   if(Tools.isNull(textView.getTag(R.string.key1)+"")){
					   ToastHelper.show(mContext, "\u8bf7\u9009\u62e9" + textView.getTag(R.string.key4));
                       return;
				   }
                }
			}

			if("3".equals(cls + "")){
                // Class 3 only checks that the contact row shows some text, not how many contacts
                // each client has.
                if(Tools.isNull(tvSelectKeshiNum.getText()+"")){
					ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba");
					return;
				}
            }
			// isHaveKeshi2 is recomputed after the 1422 and 1424 results, and it blocks submit
			// while any dated client lacks a doctor.
			if("2".equals(cls) && ScreenUtils.isOpen("18")  && isHaveKeshi2 ){//选择科室或者医生
               ToastHelper.show(mContext, "\u8fd8\u6709\u533b\u9662\u672a\u9009\u62e9\u533b\u751f");return;
			}
			saveClientTaskBatchAdd();
			break;
		case R.id.rl_visit_client:// 选择客户终端
			// Task types 5 and 6 use the role-based picker, and other types use the batch client
			// picker. Both return request 1420 and receive the current chosen and unchosen lists,
			// so the selection resumes from where it was.
			if("5".equals(type) || "6".equals(type)){
				Intent intent = new Intent();
				intent.setClass(mActivity, TaskCheckRoleListActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("class", cls);
				intent.putExtra("control", control);
				intent.putExtra("clientList", clientList);
				intent.putExtra("clientCheckedList", clientCheckedList);
				mActivity.startActivityForResult(intent, 1420);
			}else {
				isChange = false;
				StartActivityManager.startBatchVisitSelectClientActivity(mActivity, cls, control, 1420, clientList, clientCheckedList, false, "", 2);
			}
			break;
		case R.id.rl_select_keshi:// 选择科室
			 // Dates must exist first because the picker works per client and date, and its
			 // entries are keyed by client id plus date.
			 tempCount = 0;
			if(selectedMap.keySet().size() == 0){
				ToastHelper.show(mContext , "\u8bf7\u5148\u9009\u62e9\u65e5\u671f");return;
			}
			// The picker receives selectedMap and the current mapsChecked to start from.
			if("2".equals(cls) || "3".equals(cls)){//选择科室或者  选择联系人
				Intent intent = new Intent(mActivity, SelectClientKeshiActivity.class);
				intent.putExtra("selectedMap", selectedMap);
				intent.putExtra("mapsChecked", mapsChecked);
				intent.putExtra("isNoApprove", isNoApprove);
				intent.putExtra("class",cls);
				intent.putExtra("control", control);
				mActivity.startActivityForResult(intent, 1424);
			}
			break;

		case R.id.rl_visit_time:// 选择时间
			// At least one client is needed because the time picker assigns the chosen clients to
			// dates.
			if (clientCheckedList.size() != 0) {
			    StartActivityManager.startBatchVisitSelectTimeActivity(mActivity, cls, control, 1422, clientCheckedList, selectedMap, isNoApprove);
			}else{
				ToastHelper.show(mContext, "\u8bf7\u5148\u9009\u62e9\u7ec8\u7aef");
			}
			break;

		case R.id.rl_visit_bz:
			// Request 12 opens the text input (type 1) for the plan note, seeded with the note's
			// current text.
			Intent intent = new Intent(this, InputGtsyActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("content", tvVisitBzNum.getText());
			startActivityForResult(intent, 12);
			overridePendingTransition(R.anim.activity_open, 0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every selection untouched.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
		// Result 620 stores the typed text both on screen and in the field map's option entry,
		// which submit sends for style 3 fields.
		case 620:
			//输入固定条数的信息
			tempText.setText(data.getStringExtra("content"));
			
			tempItem.put("option", data.getStringExtra("content"));
			
			break;
		// Result 621 copies the returned field map over the row's map, so its optionList with
		// is_select flags replaces the old one. The row shows the chosen options joined by commas;
		// for example, options A and B give "A,B".
		case 621:
			HashMap<String, Object> itemMap = (HashMap<String, Object>) data.getSerializableExtra("item");
			tempItem.putAll(itemMap);
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) itemMap.get("optionList");
			String str = "";
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> option = list.get(i);
				if ("1".equals(option.get("is_select") + "")) {
					str = str + option.get("option") + ",";
				}
			}
			if (str.endsWith(",")) {
				str = str.substring(0, str.length() - 1);
			}
			tempText.setText(str);
			break;
		}

        //选择终端后
		if (requestCode == 1420) {
			// Both lists are replaced with what the picker returns.
			clientList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientList");
			clientCheckedList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientCheckedList");

			// An empty choice resets the dates, the client payload and the row labels.
			if (clientCheckedList.size() == 0) {
				ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u7ec8\u7aef");
				tvVisitClientNum.setText("");
				tvVisitClientNum.setHint("\u8bf7\u9009\u62e9\u7ec8\u7aef");
				selectedMap.clear();
				tvVisitTimeNum.setText("");
				tvVisitTimeNum.setHint("\u8bf7\u9009\u62e9\u65f6\u95f4");
				jsonClient = "";
				tvSelectKeshiNum.setText("");
				tvSelectKeshiNum.setHint("\u8bf7\u9009\u62e9\u65f6\u95f4");
			} else {//自定义字段
				tvVisitClientNum.setText("\u5df2\u9009\u62e9" + clientCheckedList.size() + "\u5bb6");
				// Custom fields are fetched for the first chosen client only, so that client's
				// type decides the field set for the whole batch.
				HashMap<String, Object> temp = clientCheckedList.get(0);//取第一个
                getFieldList(temp);

                // Order matters here. compareClient first prunes the dates of unchosen clients and
                // rebuilds jsonClient. compareKeshi then prunes item choices and, for classes 2
                // and 3, rebuilds jsonClient again from the server's reply.
                compareClient();//终端变化，时间也做重新的比较
				compareKeshi();//终端变化，科室也做重新的比较
			}
		}
		
		if (requestCode == 1422) {
			// The time picker returns the full date map, which replaces the previous one.
			selectedMap = (HashMap<String, Object>) data.getSerializableExtra("selectedMap");
            if(selectedMap.keySet().size() == 0){
                ToastHelper.show(mContext, "\u8bf7\u7ed9\u9009\u62e9\u7684\u65f6\u95f4\u5206\u914d\u7ec8\u7aef");
                tvVisitTimeNum.setText("\u5df2\u9009\u62e9" + (selectedMap.keySet().size()) + "\u5929");
			}else{
                tvVisitTimeNum.setText("\u5df2\u9009\u62e9" + (selectedMap.keySet().size()) + "\u5929");
                //已选的时间选择没选的终端 或者终端进行选择医生或者科室的比较
				if(("2".equals(cls) && ScreenUtils.isOpen("18"))  && mapsChecked.size() != 0){//选择科室或者医生
					ArrayList<String> key = new ArrayList<>();//  mapsChecked的父key组成的集合
					for(String s:mapsChecked.keySet()){
						key.add(s);
					}
					ArrayList<String> clientListKey = new ArrayList<>();//key拆分成 终端对应的id 集合
					HashMap<String,String> searchKey = new HashMap<>();
					for(String s:key){
						// Keys are a client id, a dash, then a yyyy-MM-dd date, so split("-")
						// yields four parts and element 0 is the client id. For example, a key
						// starting "15-" gives split[0] = "15".
						String[] split = s.split("-");
						clientListKey.add(split[0]);
						// searchKey keeps one key per client id. Later keys for the same client
						// overwrite earlier ones, which does not matter because only membership is
						// tested.
						searchKey.put(split[0],s);
					}
					HashMap<String,HashMap<String, Object>> selectedClient = new HashMap<>();
					//所有客户终端的id的集合
					for (String key1 : selectedMap.keySet()) {
						ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) selectedMap.get(key1);
						if (dayList != null) {
							for (int i = 0; i < dayList.size(); i++) {
								// Collects each assigned client once across all dates, keyed by
								// client_id as text.
								selectedClient.put( dayList.get(i).get("client_id")+"", dayList.get(i));
							}
						}
					}
                    int count = 0;
                    // For example, if the dates hold clients 15 and 22 and mapsChecked has only
                    // keys starting with 15, count is 1 and submit is blocked.
                    for(String s:selectedClient.keySet()){
                        if(!searchKey.keySet().contains(s)){
                            count++;
                        }
                    }
                    if(count>0){//还有终端未选择科室或医生
						isHaveKeshi2 = true;
					}else{
						isHaveKeshi2 = false;
					}
				}
			}
			// Outside doctor mode jsonClient is first rebuilt with empty ids for the new dates;
			// compareKeshi then rebuilds it with the chosen doctors, departments or contacts.
			if(!("2".equals(cls)  && ScreenUtils.isOpen("18"))){//选择科室或者医生
                showJson();
            }
            compareKeshi();

		}
		
		// Result 12 returns the plan note text.
		if(requestCode == 12){
			tvVisitBzNum.setText(data.getStringExtra("content"));
		}

		if(requestCode == 1424){//选择
			// The item picker returns the whole checked map, the count of non-empty entries and a
			// ready-made JSON payload, which replaces jsonClient directly.
			mapsChecked = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("mapsChecked");
			tempCount = data.getIntExtra("count", 0);
			jsonClient = data.getStringExtra("jsonDepartment");
			int counts = tempCount;
			// A zero count shows a prompt toast for class 2 or 3 but still stores the result. The
			// label names the item kind according to class and switch 18.
			if(counts==0){
				if("2".equals(cls)){
					if(ScreenUtils.isOpen("18")){ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u533b\u751f");tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u533b\u751f" + (counts) + "\u4e2a");}
					else {ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u79d1\u5ba4");tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u79d1\u5ba4" + (counts) + "\u4e2a");}
				}
				if("3".equals(cls)){
					ToastHelper.show(mContext, "\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba");
					tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u8054\u7cfb\u4eba" + (counts) + "\u4e2a");
				}
			}else{
                if("2".equals(cls)){
                    if(ScreenUtils.isOpen("18")){
                        tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u533b\u751f" + (counts) + "\u4e2a");
                    }else{ tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u79d1\u5ba4" + (counts) + "\u4e2a");}
                }
                if("3".equals(cls)){
                    tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u8054\u7cfb\u4eba" + (counts) + "\u4e2a");
                }
            }

            //拿出勾选的集合的key
            if(("2".equals(cls) && ScreenUtils.isOpen("18")) && mapsChecked.size() != 0){//选择科室或者医生
                // Runs the same missing-doctor check as after the 1422 result, now against the
                // newly returned mapsChecked.
                ArrayList<String> key = new ArrayList<>();//  mapsChecked的父key组成的集合
                for(String s:mapsChecked.keySet()){
                    key.add(s);
                }
                ArrayList<String> clientListKey = new ArrayList<>();//key拆分成 终端对应的id 集合
                HashMap<String,String> searchKey = new HashMap<>();
                for(String s:key){
                    String[] split = s.split("-");
                    clientListKey.add(split[0]);
                    searchKey.put(split[0],s);
                }
                HashMap<String,HashMap<String, Object>> selectedClient = new HashMap<>();
                //所有客户终端的id的集合
                for (String key1 : selectedMap.keySet()) {
                    ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) selectedMap.get(key1);
                    if (dayList != null) {
                        for (int i = 0; i < dayList.size(); i++) {
                            selectedClient.put( dayList.get(i).get("client_id")+"", dayList.get(i));
                        }
                    }
                }
                int count = 0;
                for(String s:selectedClient.keySet()){
                    if(!searchKey.keySet().contains(s)){
                        count++;
                    }
                }
                if(count>0){//还有终端未选择科室或医生
					isHaveKeshi2 = true;
				}else{
					isHaveKeshi2 = false;
				}
            }
		}
		
		
		
	}

	/** 终端变化后选择的科室或者医生也做比较
	 *  不在已选终端中的科室或者医生会被剔除*/
	private void compareKeshi() {
        // When no items were chosen the whole body is skipped, so nothing is pruned and no server
        // query is sent.
        if(mapsChecked.size() != 0){
			ArrayList<String> key = new ArrayList<>();//  mapsChecked的父key组成的集合
			for(String s:mapsChecked.keySet()){
				key.add(s);
			}
			ArrayList<String> clientListKey = new ArrayList<>();//key拆分成 终端对应的id 集合
			for(String s:key){
				String[] split = s.split("-");
				clientListKey.add(split[0]);
			}
			// key and clientListKey are indexed together, one entry per mapsChecked key.
			for(int i = 0;i<clientListKey.size();i++){
				for(int j = 0;j<clientCheckedList.size();j++){
					// A client still counts as chosen if any value in its map equals the id
					// string, so a match requires that value to be stored as a String.
					if(clientCheckedList.get(j).containsValue(clientListKey.get(i))){
						isHaveKeshi = true;break;
					}else{
						isHaveKeshi = false;
					}
				}
				// Entries for clients that are no longer chosen are removed, and isChange records
				// that a removal happened.
				if(!isHaveKeshi){
					isChange = true;
                       //重新给科室可操作科室赋值
					mapsChecked.remove(key.get(i));
				}
			}
			// The count, the date sorting and the server refresh below run for class 2 and class 3.
			if("2".equals(cls) || "3".equals(cls)){
				//选择科室或者医生
				int count = 0;
				// Counts only entries with at least one item, so an entry emptied in the picker is
				// not counted.
				for(String s:mapsChecked.keySet()){
					HashMap<String, Object> item = mapsChecked.get(s);
					if(item.size()>0){
						count++;
					}
				}
										// The label is refreshed here only for class 2; class 3
										// keeps the text set by the 1424 result.
										tempCount = count;
					if("2".equals(cls)){
						if(ScreenUtils.isOpen("18")){
							tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u533b\u751f" + (count) + "\u4e2a");
						}else{
							tvSelectKeshiNum.setText("\u5df2\u9009\u62e9\u79d1\u5ba4" + (count) + "\u4e2a");
						}
					}

				//医生或者科室变化终端不变化也更新时间
				List<Date> dateLists = new ArrayList<Date>();
				// Parses each date key. A key that fails to parse is logged and left out of the
				// sorted list, and therefore out of jsonData too.
				for(String s:selectedMap.keySet()){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						dateLists.add(sdf.parse(s));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				Collections.sort(dateLists, new ComparatorDate());//date实现的排序
				selectedMapShow.clear();
				for(int k = 0;k<dateLists.size();k++){
					Date dateTime = dateLists.get(k);
					SimpleDateFormat space  = new SimpleDateFormat("yyyy-MM-dd");
					String s = space.format(dateTime);
					// selectedMapShow is cleared before this loop, so it holds only the current
					// dates of selectedMap in sorted order.
					selectedMapShow.put(s, selectedMap.get(s));
				}
				// assessmentToJson fills jsonData from the sorted dates. The server query runs
				// only when jsonData is non-empty, and its reply rebuilds jsonClient
				// asynchronously, after this method has returned.
				assessmentToJson();
				if(!Tools.isNull(jsonData)){
					clientDepartmentBatchList();
				}
			}
		}
	}
	/**
	 * 按日期请求终端的科室数据，结果转为JSON*/
	public void clientDepartmentBatchList(){
		// Sends the sorted date and client JSON as json|date. On success, arrayToJson turns the
		// returned dateList into jsonClient. A server error only shows its message and leaves
		// jsonClient unchanged.
		HashMap<String, String> map = new HashMap<>();
		map.put("json|date", jsonData);
		FastHttp.ajax(P2PSURL.CLIENT_DEPARTMENT_BATCH_LIST, map, new AjaxCallBack() {

			@Override
			public boolean stop(int what) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				if(re.getStatus()==0){
					String resop = re.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(resop,mContext);
					if ("0".equals(map.get("status") + "")){
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String,Object>> date = (ArrayList<HashMap<String, Object>>) data.get("dateList");
						try {
							arrayToJson(date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						ToastHelper.show(mContext, map.get("msg") + "");
					}

				}
			}
		});

	}
	/**
	 * @param list
	 * 集合转JSON*/
	public void arrayToJson(ArrayList<HashMap<String, Object>> list) throws JSONException {
        // Builds one object per returned date with its clients. Each client carries client_id and
        // a target_role_id taken from charge_role_id.
        JSONArray jsonArrayD = new JSONArray();
        for(int i = 0;i<list.size();i++){
            HashMap<String, Object> dateTime = list.get(i);
            JSONObject dateJD = new JSONObject();
            dateJD.put("date",dateTime.get("date"));
            ArrayList<HashMap<String,Object>> list1 = (ArrayList<HashMap<String, Object>>) dateTime.get("clientList");
            JSONArray jsonArrayC = new JSONArray();
            for(int j=0;j<list1.size();j++){
                HashMap<String, Object> client = list1.get(j);
                JSONObject clientJD = new JSONObject();
                clientJD.put("client_id",client.get("client_id"));
                clientJD.put("target_role_id",client.get("charge_role_id"));

                //plan_item 和dot|plan_data_id 互斥
                JSONArray jsonArrayP = new JSONArray();
                // Looks up the client's chosen items by client_id + "-" + date, the same key form
                // that mapsChecked uses.
                int size = mapsChecked.keySet().size();
                if((size != 0 && (mapsChecked.containsKey(client.get("client_id") +"-"+ dateTime.get("date"))))){//mapsChecked中key是否有值
                        //联系人时为 plan_item ，否则为 dot|plan_data_id
                    String itemId = "";
                    for(String s:mapsChecked.get(client.get("client_id") +"-"+ dateTime.get("date")).keySet()){
                        // Class 3 writes each chosen contact into a plan_item array holding
                        // client_item_id, realname, dept, remark and a matter array. Other classes
                        // only collect the item ids.
                        if("3".equals(cls)){
							HashMap<String, Object> item = (HashMap<String, Object>) mapsChecked.get(client.get("client_id") + "-" + dateTime.get("date")).get(s);
							JSONObject plan_item = new JSONObject();
							plan_item.put("client_item_id",s);
							plan_item.put("realname",item.get("realname") + "");
							plan_item.put("dept",item.get("dept") + "");
							// remark falls back to an empty string when Tools.isNull rejects the
							// concatenated text.
							if(!Tools.isNull(item.get("remark") + "")){
								plan_item.put("remark",item.get("remark") +"");
							}else{
								plan_item.put("remark","");
							}
							JSONArray markChecked = new JSONArray();//子
							if(!Tools.isNull(item.get("matter") + "")){
								// A comma-separated matter is split into array entries, so "a,b"
								// becomes ["a","b"]; a single value becomes a one-element array.
								if((item.get("matter") + "").contains(",")){
									String[] matters = (item.get("matter") + "").split(",");
									for(int k = 0;k<matters.length;k++){
										markChecked.put(matters[k]);
									}
								}else{
									markChecked.put(item.get("matter") +"");
								}
							}
							plan_item.put("matter",markChecked);
							jsonArrayP.put(plan_item);
                            clientJD.put("plan_item",jsonArrayP);
                        }else{
							// Ids are joined with trailing commas, and the last comma is trimmed
							// below, so ids 7 and 9 give "7,9".
							itemId = itemId + s + ",";//拼接
						}
                    }

					// In class 2 with switch 18, a client with no chosen ids is left out of the
					// date's clientList, because continue skips the put at the end of the loop.
					if (Tools.isNull(itemId)) {
						if ("2".equals(cls) && ScreenUtils.isOpen("18")) {
							continue;
						}
					} else {//itemID的拼接形式
						itemId = itemId.substring(0, itemId.length() - 1);
					}
					if (!"3".equals(cls)) {
						clientJD.put("dot|plan_data_id", itemId);//选择科室或者医生将id拼接
					}
                }else{// 科室检测
					// A client with no mapsChecked entry is sent with an empty "dot|plan_data_id".
					// In class 2 with switch 18 it is left out instead, and in class 3 it is sent
					// without a plan_item.
					if (!"3".equals(cls)) {
						if ("2".equals(cls) && ScreenUtils.isOpen("18")) {
							continue;
						}
						clientJD.put("dot|plan_data_id", "");
					}
                }
					jsonArrayC.put(clientJD);
            }
            dateJD.put("clientList",jsonArrayC);
            jsonArrayD.put(dateJD);
        }
        // The result replaces jsonClient, including any JSON stored earlier by showJson or by the
        // item picker.
        jsonClient = jsonArrayD.toString();//将json串保存为字符串格式
	}

	@Override
	public void onBackPressed() {
		// Calls only the default behaviour, so the hardware back key exits without the confirm
		// dialog that button1 shows.
		super.onBackPressed();
	}

	/** 按排序后的日期将选择的终端转为JSON */
	private void assessmentToJson() {
		JSONArray jsonArray = new JSONArray();
		for (String key : selectedMapShow.keySet()) {
			// Keys come from selectedMapShow to keep the sorted order, but the client lists are
			// read from selectedMap. Each date becomes an object with date and a clientList
			// holding client_id, name, level, level_second and charge_role_id.
			ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
			JSONArray ja = new JSONArray();
			for (int j = 0; j < dayList.size(); j++) {
				JSONObject clientJ = new JSONObject();
				try {
					clientJ.put("client_id", dayList.get(j).get("client_id"));
					clientJ.put("name", dayList.get(j).get("name"));
					clientJ.put("level", dayList.get(j).get("level"));
					clientJ.put("level_second", dayList.get(j).get("level_second"));
					clientJ.put("charge_role_id", dayList.get(j).get("charge_role_id"));
					ja.put(clientJ);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject dateJ = new JSONObject();
			try {
				dateJ.put("date",key);
				dateJ.put("clientList",ja);
				jsonArray.put(dateJ);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonData =jsonArray.toString();
	}

	/**终端如果更新就重新处理时间并且选择了不能选的终端也会剔除掉，只给可以选择的终端分配日程*/
	private void compareClient() {
        // Walks a copy of the date keys because the loop removes entries from selectedMap and adds
        // them back.
        if(selectedMap.keySet().size() != 0) {
            ArrayList<String> aList = new ArrayList<>();//所有对应日期的key
            for (String key : selectedMap.keySet()) {
                aList.add(key);
            }
            for (String s : aList) {
                ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) selectedMap.get(s);
                ArrayList<HashMap<String, Object>> aListSon = new ArrayList<>();//每一天下终端list
                // aListSon starts as a copy of the day's clients and loses each client that is no
                // longer chosen. The date is removed and put back only while aListSon is
                // non-empty, so a date whose last client was dropped disappears.
                aListSon.addAll(dayList);//原来时间内的终端传给新的list
                for (int i = 0; i < dayList.size(); i++) {//时间下选择的终端
                    index = i;
                    for (int j = 0; j < clientCheckedList.size(); j++) {//所有勾选的终端
                        // Matches when any value in a chosen client's map equals this client_id.
                        if (clientCheckedList.get(j).containsValue(dayList.get(i).get("client_id"))) {
                            isHave = true;//数据里包含该终端
                            break;//只要满足一个就不需要继续了
                        } else {//数据里不包含该终端
                            isHave = false;
                        }
                    }
                    if (!isHave) {//终端若更新，则时间数据重新选择最新的数据
                        aListSon.remove(dayList.get(index));
                        selectedMap.remove(s);
                        if (aListSon.size() != 0) {
                            selectedMap.put(s, aListSon);
                        }
                    }
                }
            }
        }
        if(selectedMap.keySet().size() == 0){
			tvVisitTimeNum.setText("\u5df2\u9009\u62e9"+(selectedMap.keySet().size())+ "\u5929");
		}else{
			tvVisitTimeNum.setText("\u5df2\u9009\u62e9"+(selectedMap.keySet().size())+ "\u5929");
		}
        // Rebuilds jsonClient from the pruned dates, with empty item ids.
        showJson();
    }

	private void showJson() {
		// Builds the client payload directly from selectedMap with an empty "dot|plan_data_id" for
		// each client, so no chosen items are included.
		JSONArray jsonArray = new JSONArray();
		for (String key : selectedMap.keySet()) {
			ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
			JSONArray ja = new JSONArray();
			for (int j = 0; j < dayList.size(); j++) {
				JSONObject clientJ = new JSONObject();
				try {
					clientJ.put("dot|plan_data_id", "");
					clientJ.put("client_id", dayList.get(j).get("client_id"));
					// When the account-assignment "screen" flag is set, each visit targets the
					// current user's role; otherwise it targets the client's charge_role_id.
					if (CtHelpApplication.getInstance().getAccountAssignment("screen")){
                        clientJ.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
                    }else{
					clientJ.put("target_role_id", dayList.get(j).get("charge_role_id"));
                    }
					ja.put(clientJ);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject dateJ = new JSONObject();
			try {
				dateJ.put("date",key);
				dateJ.put("clientList",ja);
				jsonArray.put(dateJ);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonClient =jsonArray.toString();
	}

	/** 时间日期的比较 */
	class ComparatorDate implements Comparator {
		@SuppressWarnings("deprecation")
		public int compare(Object o1, Object o2) {
			Date d1 = (Date) o1;
			Date d2 = (Date) o2;
			if (d1.after(d2)) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Packs the batch and posts it. Custom task fields are validated while being packed, so an
	 * empty required field aborts before any progress dialog or request.
	 */
	public void saveClientTaskBatchAdd() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", type);
		param.put("priority", priority);
		param.put("custom_field_1", custom_field_1);
		param.put("custom_field_2", custom_field_2);
		param.put("json|client", jsonClient);
		// is_for_doctor is sent only in class 2 with switch 18 open.
		if("2".equals(cls) && ScreenUtils.isOpen("18")){//选择科室或者医生
			param.put("is_for_doctor", "1");
		}
		param.put("plan_matter", plan_matter);

		//自定义字段
		if (fieldLists != null){
			JSONArray jsonArray = new JSONArray();
			JSONObject jobj;
			for (int i = 0; i < fieldLists.size(); i++) {
				jobj = new JSONObject();
				HashMap<String, Object> item = fieldLists.get(i);
				try {
					// New tasks have no task_extend_id, so it is sent empty unless the field map
					// carries one.
					if(item.containsKey("task_extend_id")){
						jobj.put("task_extend_id", ""+item.get("task_extend_id"));
					}else{
						jobj.put("task_extend_id", "");
					}
					
					jobj.put("task_field_id", "" + item.get("task_field_id"));
					// Style 3 is free text: its value is the option entry written by the 620
					// result, and task_option_json is an empty array.
					if ("3".equals(item.get("style") + "")) {
						if ("1".equals(item.get("property") + "")) {
							if(Tools.isNull(item.get("option")+"")){
								ToastHelper.show(mContext, "\u8bf7\u586b\u5199" + item.get("title"));
								return;
							}
						}
						jobj.put("task_option_json", new JSONArray());
						jobj.put("option", item.get("option") + "");
					} else {
						ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item
								.get("optionList");
						JSONArray optionArr = new JSONArray();
						JSONObject optionobj;
						String option_ID = "";
						int choose_num = 0;
						// Other styles send each option flagged is_select "1" in task_option_json,
						// with their texts joined by commas in option, such as "A,B". A required
						// field with no option chosen stops the submit.
						for (int j = 0; j < optionList.size(); j++) {
							optionobj = new JSONObject();
							HashMap<String, Object> option = optionList.get(j);

							if ("1".equals("" + option.get("is_select"))) {
								option_ID = option_ID + option.get("option") + ",";
								optionobj.put("task_field_option_id", option.get("task_field_option_id") + "");
								optionobj.put("option", option.get("option") + "");
								choose_num++;

								optionArr.put(optionobj);
							}
						}
						String choose_txt = option_ID;
						if ("1".equals("" + item.get("property")) && choose_num == 0) {
							ToastHelper.show(mContext, "\u8bf7\u586b\u5199" + item.get("title"));
							return;
						}
						if (choose_txt.endsWith(",")) {
							choose_txt = choose_txt.substring(0, choose_txt.length() - 1);
						}

						jobj.put("option", choose_txt);
						jobj.put("task_option_json", optionArr);
					}
					jsonArray.put(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			param.put("json|task_extend", jsonArray.toString());
		}
		
		showDialog(false, "", true);
		String url = P2PSURL.CLIENT_TASK_BATCH_ADD;
		// isNoApprove sends the same parameters to the approval endpoint instead of the batch-add
		// endpoint.
		if(isNoApprove){
			url = P2PSURL.TASK_APPROVAL_ADD;
		}
		FastHttp.ajax(url, param,
				new AjaxCallBack() {

					@Override
					public boolean stop(int what) {

						return false;
					}

					// isDestroyed needs API 17, which this annotation declares.
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
					@Override
					public void callBack(ResponseEntity re) {
						endDialog(false);
						endDialog(true);
						if (re.getStatus() == 0) {
							String resop = re.getContentAsString();
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(resop,mContext);
							if ("0".equals(map.get("status") + "")) {
								// Calls SignAbandonQdUtil.getOffLine before showing the success
								// dialog, which cannot be cancelled.
								SignAbandonQdUtil.getInstance().getOffLine(mContext);
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								builder.setCancelable(false);
								builder.setMessage("\u6279\u91cf\u521b\u5efa\u4efb\u52a1\u6210\u529f!");
								if (isNoApprove) {// 无需创建拜访计划审批
									builder.setMessage("\u62dc\u8bbf\u8ba1\u5212\u521b\u5efa\u6210\u529f!");
								}
								builder.setPositiveButton("\u786e\u5b9a",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent resInten = new Intent();
												// RESULT_OK tells the caller the batch was created.
												setResult(RESULT_OK,resInten);
												finish();
											}
										});

								AlertDialog successDialog = builder.create();
								successDialog.setCancelable(false);
								// If the screen is already going away the success dialog is
								// skipped, so setResult is never called.
								if (isFinishing() || isDestroyed()) {
									return;
								}
								AlertDialog alertDialog = builder.show();
								alertDialog.setCanceledOnTouchOutside(false);

							} else {
								// A server error shows its msg and keeps every selection, so the
								// user can submit again.
								String msg = (String) map.get("msg");
								ToastHelper.show(mContext, msg);
							}
						}
					}
				});
	}
}
