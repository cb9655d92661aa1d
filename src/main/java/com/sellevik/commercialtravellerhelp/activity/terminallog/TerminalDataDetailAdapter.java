/*
 * Binds each goods row of a terminal data report list to a recycled row view and decides what
 * happens when the row is tapped. The adapter's settings are isEdit, isSalse, isDetail, classType,
 * clientId, handler_id and targetRoleId. Callers set them before the list is drawn, because
 * getView reads them on every bind and again inside the click listeners. For each row, getView
 * fills in the name, unit, stock figures and price. The item's font colour code picks an alert
 * icon and the figure colour, and the mode flags choose which StartActivityManager screen a tap
 * opens.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.List;

public class TerminalDataDetailAdapter extends MyBaseAdapter<TerminalDataGoodsEntity> {
	/**
	 * Only the exact value "yes" selects the edit branch in getView, where every row gets a click
	 * listener. Any other value, including null, falls through to the isSalse rules.
	 */
	private String isEdit;
	private String classType;
	/**
	 * Read only when isEdit is not "yes". With "yes", rows whose good_jump is "1" open the goods
	 * detail screen.
	 */
	private String isSalse;
	/**
	 * Switches the label to "详情" and sends taps to the goods client screen instead of the monthly
	 * detail screens.
	 */
	private boolean isDetail = false;
	/**
	 * Forwarded unchanged to the monthly detail screens. Only the Activity constructor replaces
	 * this default.
	 */
	private String control = "1";
	private String clientId;
	private int handler_id;
	private Activity activity;
	private Context context;
	/**
	 * Used only when isDetail is true, as the role passed to the goods client screen.
	 */
	protected String targetRoleId;
	public boolean isDetail() {
		return isDetail;
	}
	public String getTargetRoleId() {
		return targetRoleId;
	}
	public void setTargetRoleId(String targetRoleId) {
		this.targetRoleId = targetRoleId;
	}
	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}


	public String getIsSalse() {
	
		return isSalse;
	}

		
	public void setIsSalse(String isSalse) {
		this.isSalse = isSalse;
	}
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getHandler_id() {
		return handler_id;
	}

	public void setHandler_id(int handler_id) {
		this.handler_id = handler_id;
	}

	/**
	 * Sets the Activity that the click handlers use to start screens, plus the control value they
	 * forward.
	 */
	public TerminalDataDetailAdapter( Activity activity,List<TerminalDataGoodsEntity> data, String control) {
		super(activity, data);
		this.control = control;
		this.activity = activity;
	}
	/**
	 * Leaves activity unset and control at its default. Only the Context is stored here.
	 */
	public TerminalDataDetailAdapter( Context context,List<TerminalDataGoodsEntity> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			// Inflated without a parent. The layout's root layout parameters are therefore not
			// applied from the list.
			convertView = inflater.inflate(R.layout.item_terminaldatadetail, null);
			holder.desc = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_goods_desc);
			holder.unit = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_goods_unit);
			holder.unit_new = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_goods_unit1);
			holder.begin_sku = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_begin_sku);
			holder.purchase = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_purchase);
			holder.sales = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_sales);
			holder.end_sku = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_end_sku);
			holder.price = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_price);
			holder.tv_price = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_tv_price);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_terminaldatadetail_icon);
			holder.icon_new = (ImageView)convertView.findViewById(R.id.item_terminaldatadetail_icon1);
			holder.icon_report = (ImageView)convertView.findViewById(R.id.item_terminaldatadetail_into_icon);
			holder.icon_report_new = (TextView)convertView.findViewById(R.id.item_terminaldatadetail_into_icon1);
			holder.tv_return = (TextView)convertView.findViewById(R.id.tv_business_chart_return);
			holder.tv_return_line = (TextView)convertView.findViewById(R.id.tv_return_line);
			holder.fristLy = (LinearLayout) convertView.findViewById(R.id.item_terminaldatadetail_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// data and inflater are inherited from MyBaseAdapter. position must be inside data's
		// bounds.
		final TerminalDataGoodsEntity item = data.get(position);
		// When the company code check passes, the goods number is put in front of the name. For
		// example, "A01 Tea 500g" instead of "Tea 500g".
		if(ScreenUtils.isCompanyCode("is_taiji")){
			holder.desc.setText(item.getGood_number()+" "+item.getGood_name()+" "+Tools.getValue1(item.getGoods_spec()));
		}else{
			holder.desc.setText(item.getGood_name()+" "+Tools.getValue1(item.getGoods_spec()));
		}
		
		// The plain unit view is always hidden, and the unit is shown through unit_new in both
		// branches.
		holder.unit.setVisibility(View.GONE);
		holder.unit_new.setVisibility(View.VISIBLE);
		if ("3".equals(classType)) {//终端月报
			holder.unit_new.setText("单位:"+item.getGoods_unit());
			// A returned value of "-" or "0" means no return line. For example, "5" with unit
			// "box" shows "*本月退货量5box".
			if ("-".equals(item.getReturned()) || "0".equals(item.getReturned())) {
				holder.tv_return.setVisibility(View.GONE);
				holder.tv_return_line.setVisibility(View.GONE);
			}else {
				holder.tv_return.setVisibility(View.VISIBLE);
				holder.tv_return_line.setVisibility(View.VISIBLE);
				holder.tv_return.setText("*本月退货量"+item.getReturned()+item.getGoods_unit());
			}
		}else {
		holder.unit_new.setText("单位:"+item.getGoods_unit());
		
		holder.tv_return.setVisibility(View.GONE);
		}
		holder.begin_sku.setText(item.getGood_begin_sku());
		holder.purchase.setText(item.getGood_purchase());
		holder.sales.setText(item.getGood_sales());
		holder.end_sku.setText(item.getGood_end_sku());
		// good_font_color is parsed as an int. A null or non-numeric value throws
		// NumberFormatException. Any code other than 1 to 3 leaves the icon as the recycled view
		// had it.
		setFontColor(Integer.parseInt(item.getGood_font_color()), holder);
		// Class "3" rows keep their quantity text colours. Other classes get them coloured by the
		// same code.
		if (!"3".equals(classType)) {
			setFontColorClient(Integer.parseInt(item.getGood_font_color()), holder);
		}
		// Prices appear only for class "1" or "3". When ScreenUtils.isOpen("12") is true for class
		// "3", the views are hidden again, which overrides the two lines above.
		if ("1".equals(classType)||"3".equals(classType)) {
			holder.price.setVisibility(View.VISIBLE);
			holder.tv_price.setVisibility(View.VISIBLE);
			if(ScreenUtils.isOpen("12")&&"3".equals(classType)){
				holder.price.setVisibility(View.GONE);
				holder.tv_price.setVisibility(View.GONE);
			}
			// If there is a high price, the label gains "(最高/最低)" and the value reads high/low,
			// for example "12/10". Otherwise good_price is shown on its own.
			if (!Tools.isNull(item.getGood_heigh_price())) {
				holder.price.setText("流通价\n(最高/最低)");
				holder.tv_price.setText(item.getGood_heigh_price()+"/"+item.getGood_low_price());
			}else {
				holder.price.setText("流通价");
				holder.tv_price.setText(item.getGood_price());
			}
		}else {
			holder.price.setVisibility(View.GONE);
			holder.tv_price.setVisibility(View.GONE);
		}
		// In edit mode, the main icon is always hidden and the label text view is shown. Outside
		// detail mode, the report icon is hidden again.
		if ("yes".equals(isEdit)) {
			holder.icon.setVisibility(View.GONE);
			holder.icon_report.setVisibility(View.VISIBLE);
			if (!isDetail) {
				holder.icon_report.setVisibility(View.GONE);
				holder.icon_report_new.setVisibility(View.VISIBLE);
			}else {
				holder.icon_report_new.setVisibility(View.VISIBLE);
				holder.icon_report_new.setText("详情");
			}
			// A new listener is set on every bind, so it replaces any listener left by the row's
			// previous item. The listener captures the final item and reads the adapter fields
			// when the tap happens.
			holder.fristLy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isDetail) {
						StartActivityManager.startTerminlGoodsClientActivity(activity, item.getGood_id(), 
								item.getGood_name()+item.getGoods_spec(), targetRoleId, classType);
					}else {
						// For class "3", taps open the first monthly detail screen, and for other
						// classes they open the client detail screen. Both receive control,
						// clientId and handler_id.
						if ("3".equals(classType)) {
							StartActivityManager.startTerminalMonthDetailActivity1(activity, control, classType, item.getGood_id(), clientId, handler_id);
						}else {
							StartActivityManager.startTerminalMonthClientDetailActivity(activity, control, classType, item.getGood_id(), clientId, handler_id);
						}
					}
					
				}
			});
		}else {
			// Outside edit mode, the report icon is hidden either way. The main icon is also
			// hidden only when good_icon is "1".
			if ("1".equals(item.getGood_icon())) {
				holder.icon.setVisibility(View.GONE);
				holder.icon_report.setVisibility(View.GONE);
			}else {
				holder.icon_report.setVisibility(View.GONE);
			}
			// If isSalse is not "yes", no listener is set or cleared here, so a recycled row keeps
			// whatever listener it had.
			if ("yes".equals(isSalse)) {
				
				if ("1".equals(item.getGood_jump()) ) {
					holder.icon_report.setVisibility(View.VISIBLE);
					if (!isDetail) {
						holder.icon_report.setVisibility(View.GONE);
						holder.icon_report_new.setVisibility(View.VISIBLE);
					}else {
						// Clears the report icon's background before the "详情" label is shown.
						holder.icon_report.setBackgroundDrawable(null);
						holder.icon_report_new.setVisibility(View.VISIBLE);
						holder.icon_report_new.setText("详情");
					}
					holder.fristLy.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							StartActivityManager.startTerminlGoodsDetailActivity(activity, classType, item.getGood_id(),  item.getGood_name(), item.getGoods_spec(), item.getGoods_unit(), clientId);
						}
					});
				}else {
					// Clears the listener from a recycled row when this item has no good_jump
					// link.
					holder.fristLy.setOnClickListener(null);
				}
			}
		}
		return convertView;
	}
	/**
	 * Maps the colour code to the alert icon. Code 1 hides it, while 2 and 3 show the yellow and
	 * yellow-red icons.
	 */
	private void setFontColor(int fontColor,ViewHolder holder){
		switch (fontColor) {
		case 1:
			holder.icon_new.setVisibility(View.GONE);
			break;
		case 2:
			holder.icon_new.setVisibility(View.VISIBLE);
			holder.icon_new.setImageResource(R.drawable.icon_alert_yellow);
			break;
		case 3:
			holder.icon_new.setVisibility(View.VISIBLE);
			holder.icon_new.setImageResource(R.drawable.icon_alert_yellow_red);
			break;
		}
	}
	/**
	 * Applies one shared colour to all four quantity views for codes 1, 2 and 3. Other codes leave
	 * the previous colours in place.
	 */
	private void setFontColorClient(int fontColor,ViewHolder holder){
		switch (fontColor) {
		case 1:
			holder.begin_sku.setTextColor(Color.parseColor("#666666"));
			holder.purchase.setTextColor(Color.parseColor("#666666"));
			holder.sales.setTextColor(Color.parseColor("#666666"));
			holder.end_sku.setTextColor(Color.parseColor("#666666"));
			break;
		case 2:
			holder.begin_sku.setTextColor(Color.parseColor("#f2ad08"));
			holder.purchase.setTextColor(Color.parseColor("#f2ad08"));
			holder.sales.setTextColor(Color.parseColor("#f2ad08"));
			holder.end_sku.setTextColor(Color.parseColor("#f2ad08"));
			break;
		case 3:
			holder.begin_sku.setTextColor(Color.parseColor("#ff0000"));
			holder.purchase.setTextColor(Color.parseColor("#ff0000"));
			holder.sales.setTextColor(Color.parseColor("#ff0000"));
			holder.end_sku.setTextColor(Color.parseColor("#ff0000"));
			break;
		
		}
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView desc;
		TextView begin_sku;
		TextView purchase;
		TextView sales;
		TextView end_sku;
		TextView price,tv_price,unit,unit_new;
		ImageView icon,icon_new;
		ImageView icon_report;
		TextView icon_report_new;
		TextView tv_return,tv_return_line;
		LinearLayout fristLy;
	}

}
