package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 客户资料详情里的拜访记录和客户资料，视图控件工具类
 */
public class InvestmentViewTools {
	/**
	 * Fields set by initHistroyView; formatValue and the click handlers read mActivity, so
	 * initHistroyView must run before them.
	 */
	protected String clientId;
	protected int cls;
	protected Activity mActivity;
	protected View line;
	/**
	 * Never assigned in this class, so it stays 0 unless set elsewhere; formatValue's address
	 * branch picks the warning icon from this value, not from the mClass parameter of
	 * initCustomStyleValue.
	 */
	private int mClass;
	private ImageView imgWarming;
	/**
	 * Never assigned here; formatValue's address branch dereferences it without a null check,
	 * while the style methods guard against null.
	 */
	private HashMap<String, Object> statement;

	/**
	 * 根据等级在文本右侧设置等级图标
	 * 
	 * @param context
	 * @param v
	 * @param level
	 */
	public void setLevelIcon(Context context, TextView v, String level) {
		// Any level other than "1", "2" or "3", including null, falls back to icon_v4.
		Drawable dwLevel;
		if ("1".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v1);
		} else if ("2".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v2);
		} else if ("3".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v3);
		} else {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v4);
		}

		// setCompoundDrawables does not size the drawable itself, so the bounds must be set first
		// or the icon draws at zero size.
		dwLevel.setBounds(0, 0, dwLevel.getMinimumWidth(), dwLevel.getMinimumHeight());

		v.setCompoundDrawables(null, null, dwLevel, null);
		v.setCompoundDrawablePadding(10);
	}

	/**
	 * 初始化，一些数据
	 * 
	 * @param act
	 * @param clientId
	 * @param cls
	 */
	public void initHistroyView(Activity act, String clientId, int cls) {
		this.mActivity = act;
		this.clientId = clientId;
		this.cls = cls;
		// Remembers the context for later calls. The risk button posts message 1 to handler after
		// 50 ms instead of acting at once.
		line = act.findViewById(R.id.line);
		// 风险测较
		((ImageView) act.findViewById(R.id.img_fx)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessageDelayed(1, 50);
			}
		});
	}

	/**
	 * 格式化详情字段的值
	 * 
	 * @param ll_record
	 *            原值所在的布局，无差异时隐藏
	 * @param editvalue_record
	 *            显示提交值的视图
	 * @param originalvalue_record
	 *            显示原值的视图
	 * @param client
	 *            数据集
	 * @param key
	 *            值的标识
	 */
	public void formatValue(View ll_record, View editvalue_record , // 供前端显示的ui
			View originalvalue_record, // 供前端显示的ui
			HashMap<String, Object> client,
			String key) {

		// The value is read with "" + client.get(...), so a missing entry shows as the text "null"
		// unless Tools.getValueOrNull or Tools.isNull handles it.
		if (client == null) {
			return;
		}

		// In every branch the original-value row is hidden only when is_difference is exactly "0".
		// Any other value, including a missing one, shows the effective value. The submitted value
		// is always written.
		if ("gender".equals(key)) { // 性别
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText(getSex("" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText(getSex("" + client.get("submitted")));

		} else if ("is_healthcare".equals(key)) { // 是否定期体检
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText("1".equals(""+client.get("effective")) ? "是" : "否");
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("1".equals(""+client.get("submitted")) ? "是" : "否");

		} else if ("genre".equals(key)) {// 客户类型
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			} else {
				((TextView) originalvalue_record).setText("1".equals(""+client.get("effective")) ? "正式" : "潜在");
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("1".equals(""+client.get("submitted")) ? "正式" : "潜在");

		} else if ("sign_radius".equals(key)) {// 签到半径
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText("<" + Tools.getValueOrNull(key, client.get("effective") + "米"));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("<" + Tools.getValueOrNull(key, client.get("submitted") + "米"));

		} else if("address".equals(key)) { // 详细地址
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			
			String text = "(地址已被编辑" + statement.get("alarm_count") + "次)";
			String s = Tools.getValueOrNull(key, "" + client.get("submitted"));
			SpannableStringBuilder ssb = new SpannableStringBuilder(s + text);
			ssb.setSpan(
					new ForegroundColorSpan(mActivity.getResources().getColor(R.color.activity_plan)),
					s.length(), s.length() + text.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Integer.valueOf throws NumberFormatException if alarm_count is missing, because "" +
			// null gives "null". At two or more edits the submitted address is shown with the
			// coloured count and the warning icon appears.
			if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
				((TextView) editvalue_record).setText(ssb);
				// Classes 4 and 2 share img_warning1. Any other mClass value, including the
				// default 0, leaves imgWarming unset or holding an earlier view, and a null here
				// throws on the next call.
				if (4==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (2==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (1==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning2);
				}
				if (3==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning3);
				}
				imgWarming.setVisibility(View.VISIBLE);
			}else{
				if (4==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (2==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (1==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning2);
				}
				if (3==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning3);
				}
				imgWarming.setVisibility(View.GONE);
				((TextView) editvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("submitted")));
			}
			// The tag holds the same count text that is shown in the dialog, so the listener needs
			// no access to statement at click time.
			imgWarming.setTag(text);
			imgWarming.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String alarm_info = (String)v.getTag();
					// The dialog offers only the submit button, which just dismisses it; the
					// cancel button is hidden.
					final Dialog dialog = new Dialog(mActivity, R.style.dialog);
					View view = mActivity.getLayoutInflater().inflate(
							R.layout.dialog_task_sui, null);
					TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
					tv_name.setText(alarm_info);
					view.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
					view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
					dialog.setContentView(view);
					dialog.show();
				}
			});
		} else {
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			} else {
				((TextView) originalvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("submitted")));
		}

	}

	/**
	 * 格式化我的投资状况拜访记录里的值
	 * 
	 * @param field
	 * @param li_record
	 * @param ll_record
	 * @param valuetextView
	 * @param valuebelowtextView
	 * @param client
	 * @param textView
	 * @param belowtextView
	 * @param key
	 * @param key2
	 */
	public void formatMyStyleValue(int field, 
			View li_record, View ll_record,
			View valuetextView, View valuebelowtextView, 
			HashMap<String, Object> client, 
			View textView, View belowtextView, String key, String key2) {
		if (client == null) {
			return;
		}

		// The same check is repeated below; the result is identical either way.
		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		// 开关
		if (ScreenUtils.isOpen("38")) {
			if (statement != null && "1".equals("" + statement.get("client_type"))) {
				li_record.setVisibility(View.VISIBLE);
			}
		}
		else {
			li_record.setVisibility(View.VISIBLE);
		}

		if ("0".equals(client.get("is_difference"))) {
			ll_record.setVisibility(View.GONE);
		} else {
			((TextView) valuebelowtextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, "" + client.get("effective"), key2)));
			ll_record.setVisibility(View.VISIBLE);
		}
		((TextView) valuetextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, "" + client.get("submitted"), key2)));
		((TextView) textView).setText(Tools.getMyStyleDescription(field, key, key2) + "：");
		((TextView) belowtextView).setText("原" + Tools.getMyStyleDescription(field, key, key2) + "：");
	}

	/**
	 * 显示我的投资状况资料里的值
	 * 
	 * @param field
	 * @param li_record
	 * @param valuetextView
	 * @param value
	 * @param textView
	 * @param key
	 * @param key2
	 */
	public void showMyStyleValue(int field, View li_record, View valuetextView, String value, View textView, String key, String key2) {

		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		// 开关
		if (ScreenUtils.isOpen("38")) {
			if (statement != null && "1".equals("" + statement.get("client_type"))) {
				li_record.setVisibility(View.VISIBLE);
			}
		}
		else {
			li_record.setVisibility(View.VISIBLE);
		}

		((TextView) valuetextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, value, key2)));
		((TextView) textView).setText(Tools.getMyStyleDescription(field, key, key2) + "：");
	}

	/**
	 * 设置字段的描述值
	 * 
	 * @param tv
	 * @param key
	 * @param hashMap
	 */
	public void setValues(View tv, String key, HashMap<String, Object> hashMap) {
		((TextView) tv).setText(Tools.getValue("" + hashMap.get(key)));
	}

	/**
	 * 时间戳转为时间
	 * 
	 * @param str
	 * @return
	 */
	public String convert(String str) {
		if (!Tools.isNull(str)) {
			// Takes seconds since the epoch; multiplying by 1000L before the Date is built avoids
			// int overflow. parseInt sits outside the try, so non-numeric input throws.
			Date date = new Date(Integer.parseInt(str) * 1000L);
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				return format.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 获取性别
	 * 
	 * @param s
	 * @return
	 */
	public String getSex(String s) {
		// Empty input gives "", "1" gives 男, and any other value gives 女.
		return Tools.isNull(s) ? "" : "1".equals(s) ? "男" : "女";
	}

	private LinearLayout ll_my_style, ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6;
	private TextView tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6;
	private TextView tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6;

	/**
	 * 设置我的投资状况的值
	 * 
	 * @param custom
	 * @param field
	 */
	public void initDataCustomStyleValue(HashMap<String, Object> custom, int field) {
		// Only fields with a value are updated; empty ones keep their previous text and tags. key4
		// receives the stored value here but a field id in initCustomStyleValue, and isRequired
		// compares key4 with "1".
		if (!Tools.isNull("" + custom.get("custom_field_1"))) {
			tv_style_value1.setText(Tools.getMyStyleOptionListValue(field,"custom_field_1", "" + custom.get("custom_field_1"), "1"));
			tv_style_value1.setTag(R.string.key4, "" + custom.get("custom_field_1"));
			tv_style_value1.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value1.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_2"))) {
			tv_style_value2.setText(Tools.getMyStyleOptionListValue(field,"custom_field_2", "" + custom.get("custom_field_2"), "1"));
			tv_style_value2.setTag(R.string.key4, "" + custom.get("custom_field_2"));
			tv_style_value2.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value2.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_3"))) {
			tv_style_value3.setText(Tools.getMyStyleOptionListValue(field,"custom_field_3", "" + custom.get("custom_field_3"), "1"));
			tv_style_value3.setTag(R.string.key4, "" + custom.get("custom_field_3"));
			tv_style_value3.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value3.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_4"))) {
			tv_style_value4.setText(Tools.getMyStyleOptionListValue(field,"custom_field_4", "" + custom.get("custom_field_4"), "1"));
			tv_style_value4.setTag(R.string.key4, "" + custom.get("custom_field_4"));
			tv_style_value4.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value4.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_5"))) {
			tv_style_value5.setText(Tools.getMyStyleOptionListValue(field,"custom_field_5", "" + custom.get("custom_field_5"), "1"));
			tv_style_value5.setTag(R.string.key4, "" + custom.get("custom_field_5"));
			tv_style_value5.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value5.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_6"))) {
			tv_style_value6.setText(Tools.getMyStyleOptionListValue(field,"custom_field_6", "" + custom.get("custom_field_6"), "1"));
			tv_style_value6.setTag(R.string.key4, "" + custom.get("custom_field_6"));
			tv_style_value6.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value6.setTag(R.string.key3, "" + custom.get("is_required"));
		}
	}

	/**
	 * 我的投资状况所有的字段是否必选
	 */
	public HashMap<Boolean, Object> isRequired() {

		// The map holds a single entry. The key false maps to the description of the first visible
		// required field whose key1 selection is empty, checked in order 1 to 6. Otherwise the key
		// true maps to "".
		HashMap<Boolean, Object> map = new HashMap<Boolean, Object>();
		if (ll_style1.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value1.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value1.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value1.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style2.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value2.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value2.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value2.getTag(R.string.key2));
				return map;
			}
		}

		if (ll_style3.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value3.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value3.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value3.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style4.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value4.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value4.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value4.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style5.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value5.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value5.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value5.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style6.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value6.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value6.getTag(R.string.key2));
				return map;
			}
		}
		map.put(true, "");
		return map;
	}

	/**
	 * 获取我的投资状况字段的值
	 */
	public HashMap<String, String> getCustomValue() {
		// Only visible fields are included, and an empty selection is sent as "" rather than
		// omitted. The selection is read from the key1 tag, which showStyleDialog is assumed to
		// fill.
		HashMap<String, String> map = new HashMap<String, String>();
		if (ll_style1.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value1.getTag(R.string.key1))) {
				map.put("custom_field_1", "" + tv_style_value1.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_1", "");
			}
		}
		if (ll_style2.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value2.getTag(R.string.key1))) {
				map.put("custom_field_2", "" + tv_style_value2.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_2", "");
			}
		}
		if (ll_style3.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value3.getTag(R.string.key1))) {
				map.put("custom_field_3", "" + tv_style_value3.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_3", "");
			}
		}
		if (ll_style4.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value4.getTag(R.string.key1))) {
				map.put("custom_field_4", "" + tv_style_value4.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_4", "");
			}
		}
		if (ll_style5.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value5.getTag(R.string.key1))) {
				map.put("custom_field_5", "" + tv_style_value5.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_5", "");
			}
		}
		if (ll_style6.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
				map.put("custom_field_6", "" + tv_style_value6.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_6", "");
			}
		}
		return map;
	}

	/**
	 * 初始化投资风险调查数据
	 * 
	 * @param mActivity
	 * @param mClass
	 */
	public void initCustomStyleValue(final Activity mActivity, final int mClass) {
		// Must run before initDataCustomStyleValue, isRequired or getCustomValue, since they use
		// these views without null checks.
		ll_my_style = (LinearLayout) mActivity.findViewById(R.id.ll_my_style);
		ll_style1 = (LinearLayout) mActivity.findViewById(R.id.ll_style1);
		ll_style2 = (LinearLayout) mActivity.findViewById(R.id.ll_style2);
		ll_style3 = (LinearLayout) mActivity.findViewById(R.id.ll_style3);
		ll_style4 = (LinearLayout) mActivity.findViewById(R.id.ll_style4);
		ll_style5 = (LinearLayout) mActivity.findViewById(R.id.ll_style5);
		ll_style6 = (LinearLayout) mActivity.findViewById(R.id.ll_style6);

		tv_style1 = (TextView) mActivity.findViewById(R.id.tv_style1);
		tv_style2 = (TextView) mActivity.findViewById(R.id.tv_style2);
		tv_style3 = (TextView) mActivity.findViewById(R.id.tv_style3);
		tv_style4 = (TextView) mActivity.findViewById(R.id.tv_style4);
		tv_style5 = (TextView) mActivity.findViewById(R.id.tv_style5);
		tv_style6 = (TextView) mActivity.findViewById(R.id.tv_style6);

		tv_style_value1 = (TextView) mActivity.findViewById(R.id.tv_style_value1);
		tv_style_value2 = (TextView) mActivity.findViewById(R.id.tv_style_value2);
		tv_style_value3 = (TextView) mActivity.findViewById(R.id.tv_style_value3);
		tv_style_value4 = (TextView) mActivity.findViewById(R.id.tv_style_value4);
		tv_style_value5 = (TextView) mActivity.findViewById(R.id.tv_style_value5);
		tv_style_value6 = (TextView) mActivity.findViewById(R.id.tv_style_value6);

		// 客户自定义字段的下拉数据
		final HashMap<String, Object> cc = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
		final ArrayList<HashMap<String, Object>> list;
		// Class 1, 2 or 3 picks its own list; every other value uses the fourth list.
		if (mClass == 1) {
			list = (ArrayList<HashMap<String, Object>>) cc.get("clientOneFiledList");
		} else if (mClass == 2) {
			list = (ArrayList<HashMap<String, Object>>) cc.get("clientTwoFiledList");
		} else if (mClass == 3) {
			list = (ArrayList<HashMap<String, Object>>) cc.get("clientThreeFiledList");
		} else {
			list = (ArrayList<HashMap<String, Object>>) cc.get("clientFourFiledList");
		}
		
		// With an empty or missing list the whole section stays in its layout state and no row is
		// set up.
		if (list != null && list.size() > 0) {
			ll_my_style.setVisibility(View.VISIBLE);
			// 目前是动态的，只展示字段有的数据

			// 字段布局
			LinearLayout[] mStyleLayout = { ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6 };
			TextView[] tv_style = { tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6 };
			TextView[] tv_style_value = { tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6 };

			// 一个字段
			HashMap<String, Object> customOneFiled;
			for (int i = 0; i < list.size(); i++) {
				// Only rows named in the list become visible. The others keep their layout
				// visibility, which isRequired and getCustomValue rely on.
				String field_name = "" + list.get(i).get("field");
				// 字段名的最后一位数字减一即为数组下标
				int field_index = Integer.parseInt(field_name.substring(field_name.length() - 1, field_name.length())) - 1;

				customOneFiled = list.get(i);

				// 显示当前字段的布局
				mStyleLayout[field_index].setVisibility(View.VISIBLE);

				// 字段标题
				final String description = "" + customOneFiled.get("description");
				tv_style[field_index].setText(description);
				// 拿到选项列表
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) customOneFiled.get("optionList");

				// 选择项描述数组，以及key值
				final String[] levels = new String[optionList.size()];
				// levels and levels_value share indices, so the option at position j pairs its
				// shown val with its key.
				final String[] levels_value = new String[optionList.size()];
				HashMap<String, Object> hashMap = null;
				for (int j = 0; j < optionList.size(); j++) {
					hashMap = (HashMap<String, Object>) optionList.get(j);
					levels[j] = "" + hashMap.get("val");
					levels_value[j] = "" + hashMap.get("key");
				}

				// Clears any earlier selection so that isRequired treats the field as unanswered
				// until a choice is made.
				tv_style_value[field_index].setTag(R.string.key1, "");
				// custom_field_4 is read from every field's entry, not the field's own name.
				tv_style_value[field_index].setTag(R.string.key4, "" + customOneFiled.get("custom_field_4"));
				tv_style_value[field_index].setTag(R.string.key2, "" + customOneFiled.get("description"));
				tv_style_value[field_index].setTag(R.string.key3, "" + customOneFiled.get("is_required"));

				tv_style_value[field_index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showStyleDialog(mActivity, (TextView) v, levels, levels_value, "请选择" + description);
					}
				});
			}
		}
	}

}
