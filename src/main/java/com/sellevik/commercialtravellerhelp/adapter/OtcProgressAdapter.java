/*
 * Renders each row as a name, a value label and a horizontal bar whose width is the row's
 * "task_goods_rate" scaled against one shared maximum. Two caller-set fields steer every row:
 * setDisplay picks the label format ("1" appends "面", "3" "类", "5" "元", "4" the row's "min_unit",
 * and "0", "2" and "6" give a two-decimal percentage through formatPoint), and setMax supplies the
 * denominator. getView reads both on every bind, so they must be set before rows are drawn or
 * redrawn. With the default maximum "0" the bar is hidden and only the label is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OtcProgressAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Selects the label format. Any value outside "0" to "6" sets no label text, so a recycled row
	 * keeps the text it had before.
	 */
	private String display = "0";
	/**
	 * Kept as a string and parsed with Float.parseFloat for each bar. Only the exact string "0"
	 * selects the label-only layout.
	 */
	private String max_value = "0";
	public OtcProgressAdapter(Context context,
							  List<HashMap<String, Object>> list) {
		super(context, list);
	}
	public OtcProgressAdapter(Activity context,
							  List<HashMap<String, Object>> list) {
		super(context, list);
	}
	private int mWidth;
	private DecimalFormat df;

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when one is offered, but the three child views are looked up by
		// id on every call because no holder is kept.
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_otc_progress_green, null);
		}
		HashMap<String, Object> hashMap = data.get(position);
		TextView tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_date =  (TextView) convertView.findViewById(R.id.tv_date);
		ProgressBar pb_goods = (ProgressBar) convertView.findViewById(R.id.pb_goods);

		tv_name.setText(hashMap.get("name_spec")+"");

		// A measure spec of 0 is UNSPECIFIED, so the label is measured at its content width. This
		// runs before the new text is set, so the width comes from the text already in the view,
		// which is the layout's text or the recycled row's text.
		tv_date.measure(0, 0);
		int dateWidth = tv_date.getMeasuredWidth();

		// Bar width example: a 1080 px screen, a 120 px label and 50 dp = 150 px at density 3
		// leave 810 px. A rate of 30 against a max of 120 gives cha 0.25, so the bar is (int)(810
		// × 0.25) = 202 px.
		if(!"0".equals(max_value)){
			pb_goods.setVisibility(View.VISIBLE);
			if("1".equals(display)){//面
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				tv_date.setText(hashMap.get("task_goods_rate")+"面");
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				// The bar's length is carried by its layout width. Setting progress to 100, the
				// ProgressBar default maximum, fills the whole shortened bar.
				pb_goods.setProgress(100);
			}else if ("0".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}else if ("2".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}else if ("3".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				tv_date.setText(hashMap.get("task_goods_rate")+"类");
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}else if ("4".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				// The rate and "min_unit" are joined with no separator between them.
				tv_date.setText(""+hashMap.get("task_goods_rate")+hashMap.get("min_unit"));
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}else if ("5".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				tv_date.setText(hashMap.get("task_goods_rate")+"元");
				float cha = Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}else if ("6".equals(display)) {
				int width = Utility.getsW(mContext)-dateWidth - Utility.dp2px(mContext, 50);
				// An empty or "0" rate is shown as "0.00%" directly, and an empty rate gives an
				// empty bar.
				if(Tools.isNull(hashMap.get("task_goods_rate")+"")||"0".equals(hashMap.get("task_goods_rate")+"")){
					tv_date.setText("0.00%");
				}else{
					tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
				}
				float cha = Tools.isNull(hashMap.get("task_goods_rate")+"") ? 0f : Float.parseFloat(hashMap.get("task_goods_rate")+"") / Float.parseFloat(max_value);
				LayoutParams params = pb_goods.getLayoutParams();
				params.width = (int) (width * cha);
				pb_goods.setLayoutParams(params);
				pb_goods.setProgress(100);
			}
		}else {
			// Without a maximum the bar is removed from layout, and the label still follows the
			// same display codes and suffixes.
			pb_goods.setVisibility(View.GONE);
			if("1".equals(display)){//面
				tv_date.setText(hashMap.get("task_goods_rate")+"面");
			}else if ("0".equals(display)) {
				tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
			}else if ("2".equals(display)) {
				tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
			}else if ("3".equals(display)) {
				tv_date.setText(hashMap.get("task_goods_rate")+"类");
			}else if ("4".equals(display)) {
				tv_date.setText(hashMap.get("task_goods_rate")+""+hashMap.get("min_unit")+"");
			}else if ("5".equals(display)) {
				tv_date.setText(hashMap.get("task_goods_rate")+"元");
			}else if ("6".equals(display)) {
				// Code "6" skips the empty/"0" shortcut here, but formatPoint("0") still yields
				// "0.00" because "0" parses as int 0.
				tv_date.setText(formatPoint(hashMap.get("task_goods_rate")+"")+"%");
			}
		}
		return convertView;
	}

	/**
	 * Takes effect only the next time rows are bound.
	 */
	public void setDisplay(String display) {
		this.display=display;
	}

	/**
	 * Any value other than "0" must parse as a float, because every bar divides by it.
	 */
	public void setMax(String max_value) {
		this.max_value = max_value;
	}

	/**
	 * Input that contains "." is parsed as a double, and other input as an int. Both are then
	 * formatted with "#0.00", so "7" becomes "7.00" and "0.5" becomes "0.50". If parsing fails,
	 * the input is returned as is, with ".00" appended when it has no dot. For example,
	 * "3000000000" overflows parseInt and comes back as "3000000000.00".
	 */
	private String formatPoint(String number) {
		LogUtils.debug(number+"***");
		try {
			double b;
			if(number.contains(".")){
				b=Double.parseDouble(number);
			}else{
				b=Integer.parseInt(number);
			}
			DecimalFormat myformat=new DecimalFormat("#0.00");
			return myformat.format(b);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.debug(number+"&&&");
			if(!number.contains(".")){
				number+=".00";
			}
		}
		return number;
	}
}
