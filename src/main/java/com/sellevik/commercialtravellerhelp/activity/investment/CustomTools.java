/*
 * Builds a panel of custom dropdown fields inside the activity's ll_task_custom layout, and lets
 * the user pick a value for each field through a single-choice dialog. initTaskCustomSelect takes
 * the field list from the application's client, task or doctor definitions and strips a leading
 * "全部" option. It then inflates one row per field and records that row's value TextView in
 * customTextValue under the field name. Picks, whether prefilled from moreMap or made in
 * showStyleDialog, are reported through the ViewClick callbacks as a field-to-key map and as the
 * whole TextView map. Each value TextView carries its chosen key, required flag and description as
 * keyed tags for callers to read back.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomTools {

	/**
	 * Maps field name to value TextView; initTaskCustomSelect fills it and showStyleDialog reads
	 * it to find the row to update. Entries persist across calls, since only the views are
	 * cleared, not this map.
	 */
	HashMap<String, TextView> customTextValue = new HashMap<String, TextView>();
	HashMap<String, TextView> customClientTextValue = new HashMap<String, TextView>();
	int displayValue = 0;

	public interface ViewClick {
		void onViewClick(HashMap<String, TextView> customTextValue);

		void onViewClickValue(HashMap<String, String> valueMap);
	}

	/**
	 * str holds the display labels and str_values the matching option keys at the same index. The
	 * preselected item is the last label equal to the TextView's current text, or index 0 when
	 * none matches; with labels {"A","B"}, text "B" gives 1.
	 */
	private void showStyleDialog(final Activity activity, final TextView mTextView, final String[] str, final String[] str_values,
			String title, final InvestmentViewTools.ViewClick viewClick, final HashMap<String, TextView> customTextValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		int check = 0;
		for (int i = 0; i < str.length; i++) {
			if (mTextView.getText().toString().equals(str[i])) {
				check = i;
			}
		}
		builder.setSingleChoiceItems(str, check, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row is found again through the field name stored as the view's plain tag.
				// key1 receives the option key, so the chosen key, not the label, can be read from
				// the view.
				customTextValue.get("" + mTextView.getTag()).setText(str[which]);
				customTextValue.get("" + mTextView.getTag()).setTag(R.string.key1, str_values[which]);
				HashMap<String, String> customValue = new HashMap<String, String>();
				customValue.put("" + mTextView.getTag(), str_values[which]);
				// onViewClickValue gets only this field's new key, then onViewClick gets the full
				// map.
				viewClick.onViewClickValue(customValue);
				viewClick.onViewClick(customTextValue);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public HashMap<String, TextView> getCustomTextValue() {
		return customTextValue;
	}

	public HashMap<String, TextView> getCustomClientTextValue() {
		return customClientTextValue;
	}

	/**
	 * displayValue 0 selects client fields, 1 selects task fields, and any other value selects the
	 * doctor list. For 0 or 1, type must parse as an integer, and a number outside 1 to 4 leaves
	 * the list empty and the panel hidden.
	 */
	public void initTaskCustomSelect(final Activity mActivity, final String type, final InvestmentViewTools.ViewClick viewClick,
			final HashMap<String, Object> moreMap, int displayValue) {
		this.displayValue = displayValue;
		final LinearLayout ll_task_custom = ((LinearLayout) mActivity.findViewById(R.id.ll_task_custom));
		// Clears rows from an earlier call so they are not shown twice.
		ll_task_custom.removeAllViews();
		ArrayList<HashMap<String, Object>> fieldList = null;
		// 客户
		if (displayValue == 0) {
			HashMap<String, Object> dropdrowmMap = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
			fieldList = new ArrayList<HashMap<String, Object>>();
			switch (Integer.parseInt(type)) {
			case 1:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("clientOneFiledList");
				break;
			case 2:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("clientTwoFiledList");
				break;
			case 3:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("clientThreeFiledList");
				break;
			case 4:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("clientFourFiledList");
				break;

			default:
				break;
			}
		} else if (displayValue == 1) {
			HashMap<String, Object> dropdrowmMap = CtHelpApplication.getInstance().getTaskCustomFiledDropdown();
			fieldList = new ArrayList<HashMap<String, Object>>();
			switch (Integer.parseInt(type)) {
			case 1:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("taskOneFiledList");
				break;
			case 2:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("taskTwoFiledList");
				break;
			case 3:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("taskThreeFiledList");
				break;
			case 4:
				fieldList = (ArrayList<HashMap<String, Object>>) dropdrowmMap.get("taskFourFiledList");
				break;

			default:
				break;
			}
		} else {
			fieldList = CtHelpApplication.getInstance().getDoctorCustomFiledDropdown();
		}
		// A missing list from the dropdown map leaves fieldList null. The panel is then hidden, and
		// nothing is built.
		if (fieldList == null || fieldList.size() == 0) {
			ll_task_custom.setVisibility(View.GONE);
			return;
		} else {
			ll_task_custom.setVisibility(View.VISIBLE);
		}

		// 去全部
		for (int j = 0; j < fieldList.size(); j++) {
			if (fieldList.get(j).get("optionList") != null && fieldList.get(j).get("optionList") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) fieldList.get(j).get("optionList");
				if (optionList.size() > 0) {
					if ("全部".equals("" + optionList.get(0).get("val"))) {
						optionList.remove(0);
					}
				}
			}
		}
		// 添加自定义
		for (int i = 0; i < fieldList.size(); i++) {
			final HashMap<String, Object> item = fieldList.get(i);
			// 添加顶部显示的分类选择
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
			TextView tvCustomName = (TextView) view.findViewById(R.id.tv_task_custom_name);
			final TextView tvCustomValue = (TextView) view.findViewById(R.id.tv_task_custom_value);
			View view_line = view.findViewById(R.id.view_line);
			tvCustomName.setText("" + item.get("description"));
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			// value holds the labels and key the option keys, index-aligned; the click listener
			// captures both and passes them to showStyleDialog as str and str_values.
			final String[] value = new String[optionList.size()];
			final String[] key = new String[optionList.size()];
			// The divider is hidden on the last row only.
			if (i == (fieldList.size() - 1)) {
				view_line.setVisibility(View.GONE);
			}
			for (int j = 0; j < optionList.size(); j++) {
				String str_key = "" + optionList.get(j).get("key");
				key[j] = str_key;
				String str_val = "" + optionList.get(j).get("val");
				value[j] = str_val;
				// On a match, the key goes onto the view under key1, both callbacks run and the
				// label is shown; moreMap {"level":"2"} selects the option with key "2" of field
				// "level". customTextValue does not yet hold this row at that point, because the
				// row is added after the loop.
				if (moreMap != null) {
					for (String mapKey : moreMap.keySet()) {
						// A prefilled value is the moreMap entry under this field's name whose
						// value equals the option key.
						if (str_key.equals("" + moreMap.get(mapKey)) && mapKey.equals("" + item.get("field"))) {
							HashMap<String, String> customValue = new HashMap<String, String>();
							customValue.put("" + item.get("field"), str_key);
							tvCustomValue.setTag(R.string.key1, str_key);
							viewClick.onViewClick(customTextValue);
							viewClick.onViewClickValue(customValue);
							tvCustomValue.setText(str_val);
						}
					}
				}
			}
			// is_required "1" only adds a hint; nothing is enforced here, and the flag is stored
			// under key3 for callers.
			if ("1".equals("" + item.get("is_required"))) {
				tvCustomValue.setHint("*必填");
			}
			// The plain tag is the field name that showStyleDialog uses as its lookup key into
			// customTextValue.
			tvCustomValue.setTag("" + item.get("field"));
			customTextValue.put("" + item.get("field"), tvCustomValue);
			tvCustomValue.setTag(R.string.key3, "" + item.get("is_required"));
			tvCustomValue.setTag(R.string.key4, "" + item.get("description"));
			// 点击时，弹出对话框选择
			tvCustomValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showStyleDialog(mActivity, tvCustomValue, value, key, "" + item.get("description"), viewClick, customTextValue);
				}
			});
			ll_task_custom.addView(view);
		}
	}

}
