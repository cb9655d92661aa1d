/*
 * Binds each TerminalDataGoodsEntity in the inherited data list into a row of
 * item_terminaldatadetail_visit, showing goods name, stock counts, display and POSM details, and a
 * warning icon. getView reuses a ViewHolder kept as the row's tag, then sets text, text colors
 * (through setFontColor) and visibility. Much of this depends on the adapter-wide classType and
 * scnce strings, which callers set through the setters or the four-argument constructor before the
 * list is drawn. With scnce "1", a row gets one item_posms child for each pair of POSM entries.
 * With "2" or "3", it gets a single child and ll_show1 is shown in place of ll_show. Tapping the
 * icon shows the goods' warning text in a dialog when the adapter holds a BaseActivity.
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

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.List;

public class TerminalReportVistiAdapter extends MyBaseAdapter<TerminalDataGoodsEntity>{
	private Context context;
	private Activity activity;
	private String type = "1";
	/**
	 * Defaults to "1", so adapters built with the two-argument constructors draw the paired POSM
	 * rows; "2" or "3" switch to the single-row layout, and any other value adds no POSM children.
	 */
	private String scnce = "1";
	private String clientId;
	private String isEdit;
	private String isSalse;
	/**
	 * Only "1" shows the price column and allows the display block; null or any other value hides
	 * them.
	 */
	private String classType;

	private  int handler_id;

	public String getScnce() {
		return scnce;
	}
	public void setScnce(String scnce) {
		this.scnce = scnce;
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
     * Sets activity, so the icon click can open the dialog when activity is a BaseActivity;
     * classType stays null, hiding price and display sections until setClassType("1") is called.
     */
    public TerminalReportVistiAdapter(Activity activity,List<TerminalDataGoodsEntity> data) {
	    super(activity, data);
		this.activity = activity;
	   
    }
    
	/**
	 * Passes scnce, which chooses how POSM rows are built for every position.
	 */
	public TerminalReportVistiAdapter(Activity activity, List<TerminalDataGoodsEntity> list,String type,String scnce) {
		super(activity, list);
		this.activity = activity;
		this.type = type;
		this.scnce = scnce;
		
	}
	/**
	 * This constructor leaves activity null, while the warning dialog uses activity.
	 */
	public TerminalReportVistiAdapter(Context context, List<TerminalDataGoodsEntity> data) {
		super(context, data);
		this.context = context;
	}
	/**
	 * Caches a row's child views once per inflated row so recycled rows skip findViewById; it
	 * travels with the row as its tag.
	 */
	class ViewHolder{
		TextView desc,time,unit,begin_sku,purchase,sales,end_sku,price,ts_desc,
		tv_price,tv_zl,tv_first_push,tv_title_cl,tv_title_st,tv_title_zl,tv_chenlie,tv_lt,tv_js,tv_posm,
		tv_chenlie_count;
	   public  LinearLayout ll_cl_one,ll_cl_two,ll_cl_all,ll_is_first_push,ll_zl;
		ImageView icon;
		ImageView icon_report;
		LinearLayout fristLy,ll_addview,ll_show,ll_time,ll_show1;
		public LinearLayout llShowPosm;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every view looked up; otherwise the holder saved by setTag is reused.
		if(convertView==null){
			holder= new ViewHolder();
			convertView = inflater.inflate(R.layout.item_terminaldatadetail_visit, null);
			
			holder.desc = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_goods_desc);
			holder.unit = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_goods_unit);
			holder.begin_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_begin_sku);
			holder.purchase = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_purchase);
			holder.sales = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_sales);
			holder.end_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_end_sku);
			holder.price = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_price);
			holder.time = (TextView) convertView.findViewById(R.id.item_terminalreport_time);
			
			
			holder.ts_desc =  (TextView) convertView.findViewById(R.id.tv_ts);
			
			holder.tv_price= (TextView) convertView.findViewById(R.id.item_terminaldatadetail_tv_price);
			holder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
			holder.tv_first_push = (TextView) convertView.findViewById(R.id.tv_first_push);
			holder.tv_title_cl = (TextView) convertView.findViewById(R.id.tv_title_cl);
			holder.tv_title_st= (TextView) convertView.findViewById(R.id.tv_title_st);
			holder.tv_title_zl = (TextView) convertView.findViewById(R.id.tv_title_zl);
			holder.ll_cl_one = (LinearLayout) convertView.findViewById(R.id.ll_cl_one);
			holder.ll_cl_two = (LinearLayout) convertView.findViewById(R.id.ll_cl_two);
			holder.ll_cl_all = (LinearLayout) convertView.findViewById(R.id.ll_cl_all);
			holder.ll_is_first_push = (LinearLayout) convertView.findViewById(R.id.ll_is_first_push);

			holder.ll_zl = (LinearLayout) convertView.findViewById(R.id.ll_zl);
			holder.tv_chenlie = (TextView) convertView.findViewById(R.id.tv_chenlie);
			holder.tv_lt = (TextView) convertView.findViewById(R.id.tv_lt);
			holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
			holder.tv_posm = (TextView) convertView.findViewById(R.id.tv_posm);
			holder.tv_chenlie_count  = (TextView) convertView.findViewById(R.id.tv_chenlie_count);
			holder.llShowPosm=(LinearLayout) convertView.findViewById(R.id.ll_show_posm);

			holder.icon = (ImageView) convertView.findViewById(R.id.item_terminaldatadetail_icon);
			holder.icon_report = (ImageView) convertView.findViewById(R.id.item_terminaldatadetail_into_icon);
			holder.fristLy = (LinearLayout) convertView.findViewById(R.id.item_terminaldatadetail_ll);
			holder.ll_addview = (LinearLayout) convertView.findViewById(R.id.ll_addview);
			holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.ll_show1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
			
		
			// The tag is read back in the else branch, so every view a later bind touches must be
			// cached in the holder here.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so each text and visibility set below carries over to whatever
		// position the row is bound to next unless a later bind sets it again.
		TerminalDataGoodsEntity goods = data.get(position);
		holder.desc.setText(goods.getGood_name()+"	"+goods.getGoods_spec());
		holder.unit.setText("（单位:"+goods.getGoods_unit()+"）");
		holder.begin_sku.setText(goods.getGood_begin_sku());
		holder.purchase.setText(goods.getGood_purchase());
		holder.sales.setText(goods.getGood_sales());
		holder.end_sku.setText(goods.getGood_end_sku());
		
		//设置字体颜色
		setFontColor(Integer.parseInt(goods.getGood_font_color()), holder);
		// Shows the period as start time, 至, end time, then 数据.
		holder.time.setText(goods.getStart_time()+"至"+goods.getEnd_time()+"数据");
		
		if("1".equals(classType)){
			// With classType "1" only position 0 shows the time range and POSM header, so they
			// appear once at the top of the list.
			if(position==0){
				holder.llShowPosm.setVisibility(View.VISIBLE);
				holder.ll_time.setVisibility(View.VISIBLE);
			}else{
				holder.ll_time.setVisibility(View.GONE);
				holder.llShowPosm.setVisibility(View.GONE);
			}
			holder.price.setVisibility(View.VISIBLE);
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.price.setText("流通价");
			holder.tv_price.setText(goods.getGood_price());
		}else{
		   holder.price.setVisibility(View.GONE);
		   holder.tv_price.setVisibility(View.GONE);
		}
		
		
		// Hides the whole display section unless the "17" switch is open and classType is "1";
		// when both hold, these views keep whatever visibility they already have.
		if(!ScreenUtils.isOpen("17")||!"1".equals(classType)){
			 holder.ll_cl_one.setVisibility(View.GONE);
			 holder.ll_cl_two.setVisibility(View.GONE);
			 holder.tv_title_cl.setVisibility(View.GONE);
			 holder.ll_cl_all.setVisibility(View.GONE);
			 holder.ll_is_first_push.setVisibility(View.GONE);
			 
			
			 holder.tv_title_st.setVisibility(View.GONE);
			 holder.tv_title_zl.setVisibility(View.GONE);
			 holder.ll_zl.setVisibility(View.GONE);
			 holder.ll_addview.setVisibility(View.GONE);
			 holder.tv_posm.setVisibility(View.GONE);
	
		}
		
		// Any value other than "1", null included, shows 否.
		if("1".equals(goods.getIs_first_push())){
			holder.tv_first_push.setText("是");
		}else{
			holder.tv_first_push.setText("否");
		}
		
		// Joins display names with ';' and drops the trailing one, e.g. names A and B give "A;B";
		// an empty list gives "". reportTaskDisplayList must be non-null because size() is called
		// on it.
		String zlStr="";
		for(int p = 0;p<goods.reportTaskDisplayList.size();p++){
			zlStr+=goods.reportTaskDisplayList.get(p).get("name")+";";
		}
		if(zlStr.endsWith(";")){
			zlStr=zlStr.substring(0, zlStr.length()-1);
		}
		holder.tv_zl.setText(zlStr);
		
		
		// is_good_spot "1" shows 好位置; anything else, null included, shows 非好位置.
		if("1".equals(goods.is_good_spot)) {
			holder.tv_chenlie.setText("好位置");
		}else {
			holder.tv_chenlie.setText("非好位置");
		}
		
		
	    holder.tv_chenlie_count.setText(goods.display_face_count);
	    
	    // Clears children from the previous bind; both POSM blocks below only add, so without this
	    // a recycled row would pile up rows.
	    holder.ll_addview.removeAllViews();

	    if("1".equals(scnce) && goods.reportTaskPosmList != null) {
	    	// Each row holds two POSM entries, and the first row also carries the fixed label. For
	    	// example, 3 entries give 3/2+1 = 2 rows: entry 0 goes in row 0, and entries 1 and 2
	    	// go in row 1. Each later row i holds entries 2i-1 and 2i.
	    	int newLength =goods.reportTaskPosmList.size()/2+1 ;
			for(int i = 0; i < newLength ; i++) {
				View view1 = inflater.inflate(R.layout.item_posms, null);
				TextView tv_weiz  = (TextView) view1.findViewById(R.id.tv_weiz);
				TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
				TextView tv_name1 = (TextView) view1.findViewById(R.id.tv_name1);
				TextView tv_name2 = (TextView) view1.findViewById(R.id.tv_name2);
				// Row 0 puts the fixed label and conventional category in the left cells and entry
				// 0 in the right; an empty list still yields this one row with only the label.
				if(i==0) {
					tv_name1.setVisibility(View.VISIBLE);
					tv_weiz.setVisibility(View.VISIBLE);
					tv_name1.setText("常规陈列物");
					tv_weiz.setText( goods.conventional_category);
					if(goods.reportTaskPosmList.size()>0){
					    // Concatenating with "" turns a map value into text, so a missing key
					    // shows "null".
					    tv_name2.setText(goods.reportTaskPosmList.get(0).get("name")+"");
					    tv_count.setText(goods.reportTaskPosmList.get(0).get("quantity")+"");
					}
				}else {
					// Later rows put entry 2i-1's name in tv_name1 and its quantity in tv_weiz,
					// and entry 2i on the right; the bound checks skip cells past the list end,
					// e.g. with 2 entries row 1 fills only its left cell.
					if(goods.reportTaskPosmList.size()>2*i-1){
					     tv_name1.setText(goods.reportTaskPosmList.get(2*i-1).get("name")+"");
					     tv_weiz.setText(goods.reportTaskPosmList.get(2*i-1).get("quantity")+"");
					}
					if(goods.reportTaskPosmList.size()>2*i){
					     tv_name2.setText(goods.reportTaskPosmList.get(2*i).get("name")+"");
					     tv_count.setText(goods.reportTaskPosmList.get(2*i).get("quantity")+"");
					}
				}
				
				holder.ll_addview.addView(view1);
			}
	    }
		
		// For scnce "2" or "3", ll_show1 replaces ll_show, end stock and price are copied into
		// tv_js and tv_lt, and one item_posms row carries only the label and conventional
		// category.
		if("2".equals(scnce) || "3".equals(scnce)) {
			View view1 = inflater.inflate(R.layout.item_posms, null);
			TextView tv_weiz  = (TextView) view1.findViewById(R.id.tv_weiz);
			holder.ll_show.setVisibility(View.GONE);
			holder.ll_show1.setVisibility(View.VISIBLE);
			holder.tv_js.setText(goods.getGood_end_sku());
			holder.tv_lt.setText(goods.getGood_price());
			 TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
			 TextView tv_name1 = (TextView) view1.findViewById(R.id.tv_name1);
			 TextView tv_name2 = (TextView) view1.findViewById(R.id.tv_name2);
			 tv_name1.setText("常规陈列物");
			 tv_weiz.setText( goods.conventional_category);
			 holder.ll_addview.addView(view1);
		}
		
		// measure(0,0) passes UNSPECIFIED specs on both axes, so the result is the children's
		// natural height; it is written into tv_posm's existing LayoutParams object, whose parent
		// must be a LinearLayout for the cast to hold.
		holder.ll_addview.measure(0,0);
	   int measuredHeight = holder.ll_addview.getMeasuredHeight();
       LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tv_posm.getLayoutParams();   
       params.height = measuredHeight; 
		//表头的设置颜色
		if("1".equals(goods.getGood_title_color())){
			// good_title_color values "1" to "4" pick the header background; any other value, null
			// included, falls to the default branch, and the null-POSM check at the end can
			// override this.
			holder.fristLy.setBackgroundColor(Color.parseColor("#f3ffe5"));
		}else if("2".equals(goods.getGood_title_color())){
			// Only this branch reads a color resource, through mActivity from MyBaseAdapter.
			holder.fristLy.setBackgroundColor(mActivity.getResources().getColor(R.color.totred));
		}else if("3".equals(goods.getGood_title_color())){
			holder.fristLy.setBackgroundColor(Color.parseColor("#ff0000"));
		}else if("4".equals(goods.getGood_title_color())){
			holder.fristLy.setBackgroundColor(Color.parseColor("#999999"));
		}else{
			//默认
			holder.fristLy.setBackgroundColor(Color.parseColor("#08A2FF"));
		}
		
		if("1".equals(goods.getIs_edit())){
			// Uses the same emphasis color as setFontColor case 2 for the edit hint.
			holder.ts_desc.setVisibility(View.VISIBLE);
			holder.ts_desc.setText(goods.getEdit_text());
			holder.ts_desc.setTextColor(Color.parseColor("#f2ad08"));
		}else{
			holder.ts_desc.setVisibility(View.GONE);
		}
		
		//按钮的状态
		if("0".equals(goods.getGood_icon())){
			// good_icon "0" hides both icons; any other value, null included, shows the alert
			// icon, while icon_report stays hidden either way.
			holder.icon.setVisibility(View.GONE);
			holder.icon_report.setVisibility(View.GONE);
		}else{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon_report.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.icon_alert_yellow_red);
			// The listener reads the warning from the tag, so it always shows the text of the
			// goods last bound to this view.
			holder.icon.setTag(goods.getWarning());
			holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			      // A null tag becomes the string "null" before Tools.isNull sees it; the dialog
			      // opens only for a BaseActivity, so with the Context constructor a tap does
			      // nothing.
			      if(!Tools.isNull(v.getTag()+"")){
			    	    	  if(activity instanceof BaseActivity){
			    	    		  ((BaseActivity)activity).showCustomDialog(v.getTag()+"", false, true, "确认");
			    	    	  }
			      }
				}
			});
		}
		
		//如果没有上传数据
		if(goods.reportTaskPosmList==null){
			// Runs after the icon and header logic, so it overrides both for goods whose POSM list
			// is null.
			holder.icon.setVisibility(View.GONE);
			//表头在内部的颜色
			 holder.fristLy.setBackgroundColor(Color.parseColor("#f3ffe5"));
		}
		
		return convertView;
	}
	/**
	 * 设置字体的颜色
	 * 
	 * 1  普通色--灰色
	 * 2  强调色--橙色
	 * 3  警示色--红色
	 */
	private  void setFontColor(int color ,ViewHolder holder){
		// A code other than 1, 2 or 3 leaves the four stock views with their current color, which
		// on a recycled row is the previous row's.
		switch (color) {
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

		default:
			break;
		}
	}

}
