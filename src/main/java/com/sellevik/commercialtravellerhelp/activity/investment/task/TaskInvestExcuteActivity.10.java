package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.FiledActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task execution screen: builds the field, option, material and pharmacy rows,
 * handles their clicks, and saves field edits.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
	private RadioButton rb_zy;
	private LinearLayout ll_report;
	private TextView tv_report;
	private TextView tv_object;
	private TextView tv_photo_desc;
	private TextView tv_link;
	private TextView tv_xiaojie;
	protected TextView tvPicCount;
	private CheckBox cb_mtz;
	private TextView tv_mtz_pic_size;
	private CheckBox cbPhotoCount;// 照片代替门头照
	private String clientId = "";
	protected String control;
	protected int cls = 1;
	private boolean isSf = false;
	private String is_competing_report;
	private String isRequiredObject, isRequiredReport, isRequiredPhoto, isRequired;
	private String isRequiredLink, isRequiredXj;// required, 是否必填
	private String isLink = "0";// 是否显示竞品上报
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private LinearLayout ll_add_materie;
	private CheckBox tempCbField;
	private TextView tempText;
	private HashMap<String, Object> tempItem;
	String task_id = "";
	private ArrayList<HashMap<String, Object>> zYList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> yBList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> LinkList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> reportList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> pharmacyList = new ArrayList<HashMap<String, Object>>();
	private boolean isShowPhoto = false;
	private HashMap<String, Object> goodsIsShowMap = new HashMap<String, Object>();
	private String type;
	private boolean isPhoto = false;

	/**
	 * 添加fieid
	 *
	 * @param arr
	 * @param ll
	 */
	@SuppressLint("ResourceAsColor")
    private void addViewField(final ArrayList<HashMap<String, Object>> arr, final LinearLayout ll) {
		// Rebuilds the whole list on each call, so calling it again after data changes replaces
		// the rows instead of appending duplicates.
		ll.removeAllViews();
		for (int i = 0; i < arr.size(); i++) {
			final HashMap<String, Object> item = arr.get(i);
			View v = View.inflate(mContext, R.layout.item_excute_filed, null);
			final CheckBox cb_field = (CheckBox) v.findViewById(R.id.cb_field);
			LinearLayout ll_item_addview = (LinearLayout) v.findViewById(R.id.ll_item_addview);
			final TextView tv_field_name = (TextView) v.findViewById(R.id.tv_field_name);
			final TextView tv_field_option = (TextView) v.findViewById(R.id.tv_field_option);
			int photoCount = 0;
			ll.setVisibility(View.VISIBLE);
			tv_field_name.setText("" + item.get("title"));// 项目名称
			if ("1".equals("" + item.get("property")))
				tv_field_option.setHint("*必填");
			else
				tv_field_option.setHint("");
			// This local photoList shadows the field of the same name and holds only this row's
			// photos.
			ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) item.get("photoList");
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			if (photoList != null && photoList.size() > 0) {
				for (int j = 0; j < photoList.size(); j++) {
					// Only photos with a non-empty imgPath count; entries without a path leave the
					// row unchecked.
					if (!TextUtils.isEmpty((CharSequence) photoList.get(j).get("imgPath")))
						photoCount++;
				}
				if (photoCount != 0) {
					cb_field.setChecked(true);
				}else{
					cb_field.setChecked(false);
				}

			} else
				cb_field.setChecked(false);

			/* 多图片上传 */
			if ("4".equals("" + item.get("style"))) {
				// For style 4 the option text is the photo count, for example 3 saved photos shows
				// "3张"; with none it stays empty.
				if (photoCount == 0)
					tv_field_option.setText("");
				else
					tv_field_option.setText(photoCount + "张");
			} else if ("3".equals("" + item.get("style"))) {
				/* 简答题 */
				String option = "" + item.get("option");
				// An absent option becomes the text "null" through string concatenation, which is
				// not empty, so such a row is shown as checked with "null".
				if (TextUtils.isEmpty(option))
					cb_field.setChecked(false);
				else {
					cb_field.setChecked(true);
					tv_field_option.setText(option);
				}
			} else if ("2".equals("" + item.get("style"))) {
				/* 多选题 */
				int duo = 0;
				// Assumes a style 2 row always carries an optionList; a missing list throws here.
				for (int j = 0; j < optionList.size(); j++) {
					if ("1".equals("" + optionList.get(j).get("is_select")))
						duo++;
				}
				if (duo > 0) {
					tv_field_option.setText("你选择了" + duo + "项");
					cb_field.setChecked(true);
				} else
					cb_field.setChecked(false);
			} else if ("1".equals("" + item.get("style"))) {
				/* 单选题 */
				String option = "" + item.get("option");
				if (!TextUtils.isEmpty(option)) {
					tv_field_option.setText(option);
					cb_field.setChecked(true);
				} else
					cb_field.setChecked(false);
			}
			// Style decides the editor: 1 opens the in-place single-choice dialog, 2 and 3 start
			// other screens for a result, and 4 opens photo upload for this field.
			ll_item_addview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked row's checkbox, text and data are parked in fields so the dialog
					// and the result handlers for request codes 620 and 621 can update the right
					// row afterwards.
					tempCbField = cb_field;
					tempText = tv_field_option;
					tempItem = item;
					if ("1".equals("" + item.get("style"))) {
						showFieldDialog(item);
						/* 单选题 */
					} else if ("2".equals("" + item.get("style"))) {
						/* 多选题 */
						Intent intent = new Intent(mContext, FiledActivity.class);
						intent.putExtra("item", item);
						startActivityForResult(intent, 621);
					} else if ("3".equals("" + item.get("style"))) {
						/* 简答题 */
						Intent intent = new Intent(mContext, InputGtsyActivity.class);
						intent.putExtra("content", tempText.getText());
						intent.putExtra("type", 54);
						startActivityForResult(intent, 620);
						overridePendingTransition(R.anim.activity_open, 0);
					} else if ("4".equals("" + item.get("style"))) {
						/* 多图片上传 */
						jumpPhotoUpLoad("" + item.get("task_field_id"), "" + item.get("title"), "" + item.get("task_extend_id"), (ArrayList<HashMap<String, String>>) item.get("photoList"), true);
					}
				}
			});
			ll.addView(v);
		}
	}

	/**
	 * 单选
	 *
	 * @param item
	 */
	private void showFieldDialog(HashMap<String, Object> item) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is made 40dp narrower than the screen width, leaving 20dp on each side.
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View v = getLayoutInflater().inflate(R.layout.item_field, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("" + item.get("title"));
		LinearLayout ll_addview = (LinearLayout) v.findViewById(R.id.ll_addview);
		ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
		addFieldView(ll_addview, optionList, dialog);
		dialog.setContentView(v);
		// Skips showing when the activity is finishing, since showing a dialog on a finishing
		// activity can fail.
		if (!isFinishing())
			dialog.show();
	}

	private void addFieldView(LinearLayout ll, final ArrayList<HashMap<String, Object>> optionList, final Dialog dialog) {
		ll.removeAllViews();
		// A missing option list leaves the dialog empty rather than failing.
		if (optionList == null)
			return;
		for (int i = 0; i < optionList.size(); i++) {
			final HashMap<String, Object> hashMap = optionList.get(i);
			View v = View.inflate(mContext, R.layout.just_text, null);
			v.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
			TextView textView = (TextView) v.findViewById(R.id.tv_name);
			textView.setText("" + hashMap.get("option"));
			if ("1".equals("" + hashMap.get("is_select")))
				v.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
			else
				v.findViewById(R.id.choose_img).setVisibility(View.GONE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempText.setText("" + hashMap.get("option"));
					// Clears every previous selection before marking the tapped one, so only one
					// option in the list carries is_select.
					for (int i = 0; i < optionList.size(); i++) {
						if (optionList.get(i).containsKey("is_select"))
							optionList.get(i).remove("is_select");
					}
					hashMap.put("is_select", "1");
					tempCbField.setChecked(true);
					dialog.dismiss();
					// Saves straight away; the selection is sent to the server without any
					// separate confirm step.
					editField(tempItem);
				}
			});
			ll.addView(v);
		}

	}

	/**
	 * 编辑 task_option_json （task_extend_id task_field_option_id option）, option,
	 * task_field_id, task_extend_id, task_id
	 *
	 * @param item
	 */
	private void editField(HashMap<String, Object> item) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", task_id);
		// Fields with no task_extend_id are sent with an empty one rather than leaving the
		// parameter out.
		if (item.containsKey("task_extend_id"))
			params.put("task_extend_id", "" + item.get("task_extend_id"));
		else
			params.put("task_extend_id", "");
		// Short answers send the text as option and an empty JSON array as task_option_json.
		if ("3".equals("" + item.get("style"))) {
			/* 简答题 */
			JSONArray optionArray = new JSONArray();
			params.put("option", "" + item.get("option"));
			params.put("task_option_json", optionArray.toString());
		} else {
			/*
			 * 1、2 单选 多选题 options 选项名字逗号隔开 多选和单选task_option_json (optionlist)
			 */
			JSONArray optionArray = new JSONArray();
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			// Choice fields without an option list are logged and never sent, so the checkbox and
			// text already set stay unsaved.
			if (optionList == null) {
				LogUtils.error("optionList==null)");
				return;
			}
			String options = "";// 选项名字逗号隔开
			for (int i = 0; i < optionList.size(); i++) {
				JSONObject optionobj = new JSONObject();
				HashMap<String, Object> option = optionList.get(i);
				if ("1".equals("" + option.get("is_select"))) {
					// Selected option names are joined with commas, for example "A" and "B" give
					// "A,B," and then "A,B" after the trailing comma is cut below.
					options = options + option.get("option") + ",";
					try {
						optionobj.put("task_field_option_id", "" + option.get("task_field_option_id"));
						optionobj.put("option", "" + option.get("option"));
						// Each selected option goes into task_option_json as an object with its
						// task_field_option_id and option text.
						optionArray.put(optionobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			params.put("task_option_json", optionArray.toString());
			if (options.endsWith(",")) {
				options = options.substring(0, options.length() - 1);
			}
			params.put("option", options);
		}

		params.put("task_field_id", "" + item.get("task_field_id"));

		FastHttp.ajax(P2PSURL.TASK_FIELD_EDIT, params, new AjaxCallBack() {

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				// Returning false lets the request carry on after the progress message is posted.
				return false;

			}

			@Override
			public void callBack(ResponseEntity response) {
				endDialog(false);
				endDialog(true);
				// A non-zero transport status shows the network error state and skips parsing.
				if (response.getStatus() != 0) {
					endDialog(false);
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mActivity);
					// Any server status other than "0" shows the server message; success shows
					// nothing.
					if (!"0".equals("" + map.get("status"))) {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

		});
	}

	/**
	 * 是否必填
	 */
	private void showOrHidePharmacy() {
		// Reads pharmacyList by position: 0 report, 1 photo, 2 competing report, 3 summary. Lists
		// shorter than 5 leave every setting as it was.
		if (pharmacyList.size() >= 5) {
			// 上报
			HashMap<String, Object> hashMap = pharmacyList.get(0);
			tv_report.setText("" + hashMap.get("title"));
			if ("1".equals("" + hashMap.get("is_show")))
				ll_report.setVisibility(View.VISIBLE);
			else
				ll_report.setVisibility(View.GONE);
			isRequiredReport = "" + hashMap.get("is_required");
			reportList.clear();
			reportList.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("list"));
			// 照片
			HashMap<String, Object> hashMap2 = pharmacyList.get(1);
			// With option "12" on, the title "陈列照片" is shown as "门头照" instead.
			if (ScreenUtils.isOpen("12") && "陈列照片".equals("" + hashMap2.get("title")))
				tv_photo_desc.setText("门头照");
			else
				tv_photo_desc.setText("" + hashMap2.get("title"));
			if ("1".equals("" + hashMap2.get("is_show"))) {
				findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
				isShowPhoto = true;
			} else {
				findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
				isShowPhoto = false;
			}
			isRequiredPhoto = "" + hashMap2.get("is_required");
			photoList.clear();
			photoList.addAll((ArrayList<HashMap<String, Object>>) hashMap2.get("displayList"));
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap2.get("list");
			// The photo rule isRequired comes from the first entry of the photo block's list, and
			// is left unchanged when that list is missing or empty.
			if (hashMap2.get("list") != null) {
				if (list != null && list.size() > 0)
					isRequired = "" + list.get(0).get("is_required");
			}
			// 竞品上报
			HashMap<String, Object> hashMap3 = pharmacyList.get(2);
			tv_link.setText("" + hashMap3.get("title"));
			// The competing report row is shown and clickable only when the config shows it,
			// is_competing_report is "1" and type is neither "5" nor "6"; isLink mirrors that
			// choice.
			if ("1".equals("" + hashMap3.get("is_show")) && "1".equals(is_competing_report)
					&& !"6".equals(type) && !"5".equals(type)) {
				findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_click).setOnClickListener(this);
				isLink = "1";
			} else {
				findViewById(R.id.ll_click).setVisibility(View.GONE);
				findViewById(R.id.ll_click).setOnClickListener(null);
				isLink = "0";
			}
			isRequiredLink = "" + hashMap3.get("is_required");
			LinkList.clear();
			LinkList.addAll((ArrayList<HashMap<String, Object>>) hashMap3.get("list"));
			// 小结
			HashMap<String, Object> hashMap4 = pharmacyList.get(3);
			tv_xiaojie.setText("" + hashMap4.get("title"));

			if ("0".equals("" + hashMap4.get("is_show"))) {
				findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
			} else
				findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
			isRequiredXj = "" + hashMap4.get("is_required");
		}
	}

	/**
	 * 是否必填
	 */
	private void showOrHide() {
		// Runs only for cls 2, not isSf and control "1"; otherwise all the required flags keep
		// their previous values.
		if (cls == 2 && !isSf && "1".equals(control)) {
			// 是否显示产品、订货
			if (rb_zy.isChecked()) {
				if (zYList.size() >= 4) {
					HashMap<String, Object> hashMap = zYList.get(0);
					tv_object.setText("" + hashMap.get("title"));
					if ("0".equals("" + hashMap.get("is_show")))
						findViewById(R.id.ll_hd_object).setVisibility(View.GONE);
					else
						findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);
					isRequiredObject = "" + hashMap.get("is_required");
					/**
					 * 处理产品 订货
					 */
					if (goodsIsShowMap == null) {
						goodsIsShowMap = new HashMap<String, Object>();
					}
					// goodsIsShowMap is replaced wholesale by the entry at position 1, so keys
					// from an earlier list do not linger.
					goodsIsShowMap.clear();
					HashMap<String, Object> map22 = zYList.get(1);
					goodsIsShowMap.putAll(map22);
					HashMap<String, Object> hashMap3 = zYList.get(2);
					tv_photo_desc.setText("" + hashMap3.get("title"));
					if ("0".equals("" + hashMap3.get("is_show")))
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
					isRequiredPhoto = "" + hashMap3.get("is_required");
					HashMap<String, Object> hashMap4 = zYList.get(3);
					tv_xiaojie.setText("" + hashMap4.get("title"));

					if ("0".equals("" + hashMap4.get("is_show")))
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
					isRequiredXj = "" + hashMap4.get("is_required");

				}
			} else {
				if (yBList.size() >= 4) {
					HashMap<String, Object> hashMap = yBList.get(0);
					tv_object.setText("" + hashMap.get("title"));
					if ("0".equals("" + hashMap.get("is_show")))
						findViewById(R.id.ll_hd_object).setVisibility(View.GONE);
					else
						findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);
					isRequiredObject = "" + hashMap.get("is_required");
					/**
					 * 处理产品 订货
					 */
					if (goodsIsShowMap == null) {
						goodsIsShowMap = new HashMap<String, Object>();
					}
					goodsIsShowMap.clear();
					HashMap<String, Object> map22 = yBList.get(1);
					goodsIsShowMap.putAll(map22);
					HashMap<String, Object> hashMap3 = yBList.get(2);
					tv_photo_desc.setText("" + hashMap3.get("title"));
					if ("0".equals("" + hashMap3.get("is_show")))
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
					isRequiredPhoto = "" + hashMap3.get("is_required");
					HashMap<String, Object> hashMap4 = yBList.get(3);
					tv_xiaojie.setText("" + hashMap4.get("title"));
					if ("0".equals("" + hashMap4.get("is_show")))
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
					isRequiredXj = "" + hashMap4.get("is_required");
				}
			}
		}
	}

	/**
	 * 照片
	 *
	 * @param photoList
	 */
	private void setPhoto(ArrayList<HashMap<String, Object>> photoList) {
		// isPhoto is reset on every call and becomes true only if some photo has display mode
		// "宣传彩页".
		isPhoto = false;
		int count4 = 0;// 门头照
		int count = 0;// 陈列照片
		int count3 = 0;// mtz照片
		for (int i = 0; i < photoList.size(); i++) {
			try {
				HashMap<String, Object> item = photoList.get(i);
				String displayMode = "" + item.get("display_mode_id");
				String type = "" + item.get("type");
				if ("3".equals("" + item.get("type"))) {
					count3++;
					LogUtils.debug("count=" + count3);
				}
				// Display mode id "28" is counted separately and is the count shown when option
				// "12" is on.
				if ("28".equals(displayMode)) {
					count4++;
				}
				// A photo counts toward the general total when its type is below 33; a non-numeric
				// type throws, is logged and skips any later checks for that photo.
				if (Integer.parseInt(type) < 33) {
					count++;
				}
				if ("宣传彩页".equals("" + item.get("display_mode"))) {
					isPhoto = true;
				}
			} catch (Exception e) {
				LogUtils.debug(e.getMessage());
			}
		}
		tvPicCount.setText(count + "张");
		// With option "12" on, the "28" count replaces the general count, for example 2 such
		// photos out of 5 show "2张" and check cbPhotoCount.
		if (ScreenUtils.isOpen("12")) {
			tvPicCount.setText(count4 + "张");
			cbPhotoCount.setChecked(count4 == 0 ? false : true);
		}
		// Photos of type "3" are counted separately and drive the cb_mtz count and checkbox.
		tv_mtz_pic_size.setText(count3 + "张");
		if (count3 > 0) {
			cb_mtz.setChecked(true);
		} else {
			cb_mtz.setChecked(false);
		}
	}

	// 白扬物料
	private void addMaterie(ArrayList<HashMap<String, Object>> arr) {
		ll_add_materie.removeAllViews();
		for (int i = 0; i < arr.size(); i++) {
			final HashMap<String, Object> hashMap = arr.get(i);
			View view = View.inflate(mContext, R.layout.item_materie, null);
			CheckBox cb_materie = (CheckBox) view.findViewById(R.id.cb_materie);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText("" + hashMap.get("title"));
			// The checkbox only reflects is_write "1" from the data; it is disabled, so the user
			// cannot toggle it and changes happen only through the detail screen.
			if ("1".equals("" + hashMap.get("is_write")))
				cb_materie.setChecked(true);
			else
				cb_materie.setChecked(false);
			cb_materie.setEnabled(false);
			view.findViewById(R.id.ll_baiyang_click).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, BaiYangMaterielActivity.class);
					intent.putExtra("client_materiel_id", "" + hashMap.get("client_materiel_id"));
					intent.putExtra("task_id", task_id);
					intent.putExtra("clientId", clientId);
					intent.putExtra("title", "" + hashMap.get("title"));
					// Opens the material detail with request code 54321, passing the task, client
					// and this material's id and title.
					startActivityForResult(intent, 54321);
				}
			});
			ll_add_materie.addView(view);
		}

	}
}
