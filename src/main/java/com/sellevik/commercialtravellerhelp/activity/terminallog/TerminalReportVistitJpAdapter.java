/*
 * Binds each TerminalDataGoodsEntity in a list to a recycled row that shows the goods name, stock
 * and sales figures, price, display and first-push details, and a block of display-item rows.
 * getView builds a ViewHolder once for each newly inflated row and reuses it when the row is
 * recycled. On every bind, the classType and scnce fields and the module "17" settings from
 * ScreenUtils decide which sections are visible. Changing them through the setters affects only
 * rows bound afterwards. setFontColor tints the four quantity cells, and per-entity codes pick the
 * title background, the alert icon and the edit hint.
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

public class TerminalReportVistitJpAdapter extends MyBaseAdapter<TerminalDataGoodsEntity> {

	private int handler_id;
	private Activity activity;
	private Context context;
	/**
	 * Assigned by the four-argument constructor and otherwise kept at "1"; nothing shown in
	 * getView reads it.
	 */
	private String type = "1";
	private String isSalse;
	private String clientId;
	private String classType;
	private String isEdit;

	/**
	 * Scene code read in getView. "1" adds the paged display-item rows; "2" and "3" switch to the
	 * alternate ll_show1 section and add a single category row. Any other value adds no rows.
	 */
	private String scnce = "1";
	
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

	/**
	 * A classType of "1" shows the price cells, and shows the date-range header only on the first
	 * row.
	 */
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
	 * The two Activity constructors are the only ones that set the activity field. getView needs
	 * that field for the alert dialog and for inflating the scene "2"/"3" row.
	 */
	public TerminalReportVistitJpAdapter(Activity activity, List<TerminalDataGoodsEntity> data) {
		super(activity, data);
		this.activity = activity;
	}
	
	public TerminalReportVistitJpAdapter(Activity activity, List<TerminalDataGoodsEntity> data,String text,String scnce) {
		super(activity, data);
		this.activity = activity;
		this.type = text;
		this.scnce = scnce;
	}

	/**
	 * Sets only context, so activity stays null here. The icon click then shows no dialog, because
	 * the instanceof check fails.
	 */
	public TerminalReportVistitJpAdapter(Context context, List<TerminalDataGoodsEntity> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_terminaldatadetail_visit, null);
			holder.desc = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_goods_desc);
			holder.unit = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_goods_unit);
			holder.begin_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_begin_sku);
			holder.purchase = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_purchase);
			holder.sales = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_sales);
			holder.end_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_end_sku);
			holder.price = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_price);
			holder.time = (TextView) convertView.findViewById(R.id.item_terminalreport_time);
			holder.ts_desc = (TextView) convertView.findViewById(R.id.tv_ts);
			holder.tv_price = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_tv_price);
			holder.tv_chenlie = (TextView) convertView.findViewById(R.id.tv_chenlie);
			
			holder.tv_lt = (TextView) convertView.findViewById(R.id.tv_lt);
			holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
			
			holder.tv_posm = (TextView) convertView.findViewById(R.id.tv_posm);
			holder.tv_chenlie_count = (TextView) convertView.findViewById(R.id.tv_chenlie_count);
			
			
			holder.llShowPosm= (LinearLayout) convertView.findViewById(R.id.ll_show_posm);  
			holder.icon = (ImageView) convertView.findViewById(R.id.item_terminaldatadetail_icon);
			holder.icon_report = (ImageView) convertView.findViewById(R.id.item_terminaldatadetail_into_icon);
			holder.fristLy = (LinearLayout) convertView.findViewById(R.id.item_terminaldatadetail_ll);
			holder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
			holder.tv_first_push = (TextView) convertView.findViewById(R.id.tv_first_push);
			
			
			
			holder.tv_title_cl = (TextView) convertView.findViewById(R.id.tv_title_cl);
			holder.tv_title_st = (TextView) convertView.findViewById(R.id.tv_title_st);
			holder.tv_title_zl = (TextView) convertView.findViewById(R.id.tv_title_zl);
			
			
			holder.ll_cl_one = (LinearLayout) convertView.findViewById(R.id.ll_cl_one);
			holder.ll_cl_two = (LinearLayout) convertView.findViewById(R.id.ll_cl_two);
			holder.ll_cl_all = (LinearLayout) convertView.findViewById(R.id.ll_cl_all);
			
			holder.ll_is_first_push = (LinearLayout) convertView.findViewById(R.id.ll_is_first_push);
			holder.ll_zl = (LinearLayout) convertView.findViewById(R.id.ll_zl);
			holder.ll_addview = (LinearLayout) convertView.findViewById(R.id.ll_addview);
			
			holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
			holder.ll_show1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TerminalDataGoodsEntity entity = data.get(position);
		holder.desc.setText(entity.getGood_name() + "\t" + entity.getGoods_spec());
		holder.unit.setText("（单位:" + entity.getGoods_unit() + "）");
		holder.begin_sku.setText(entity.getGood_begin_sku());
		holder.purchase.setText(entity.getGood_purchase());
		holder.sales.setText(entity.getGood_sales());
		holder.end_sku.setText(entity.getGood_end_sku());
		// The font colour code must be a decimal integer string, or Integer.parseInt throws and
		// the row fails to bind.
		setFontColor(Integer.parseInt(entity.getGood_font_color()), holder);
		holder.time.setText(entity.getStart_time() + "至" + entity.getEnd_time() + "数据");
		if("1".equals(classType)){
			// Only the first row shows the period header, so it appears once at the top of the
			// list, not above every item.
			if(position==0){
				holder.ll_time.setVisibility(View.VISIBLE);
			}else{
				holder.ll_time.setVisibility(View.GONE);
			}
			
			holder.price.setVisibility(View.VISIBLE);
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.price.setText("流通价");
			holder.tv_price.setText(entity.getGood_price());
		}else{
			holder.price.setVisibility(View.GONE);
			holder.tv_price.setVisibility(View.GONE);
		}
		
			// With module "17" missing, every display, first-push and display-item section is
			// hidden. With it present, each section follows its own "1"/"0" setting;
			// ScreenUtils.getValue is turned into a string before the comparison.
			if (ScreenUtils.isOpen("17")) {//查看模块是否存在
				if ("1".equals("" + ScreenUtils.getValue("17", "is_good_spot_open"))) {//好/差位置是否放开，好看（否，隐藏）
					holder.ll_cl_one.setVisibility(View.VISIBLE);
				} else {
					holder.ll_cl_one.setVisibility(View.GONE);
				}
				if ("1".equals("" + ScreenUtils.getValue("17", "is_display_face_open"))) {//陈列面放开 看
					holder.ll_cl_two.setVisibility(View.VISIBLE);
				} else {
					holder.ll_cl_two.setVisibility(View.GONE);
				}
				// The spot and face flags are checked together here, so the display title and
				// container are hidden only when both settings are exactly "0".
				if ("0".equals("" + ScreenUtils.getValue("17", "is_good_spot_open")) && "0".equals("" + ScreenUtils.getValue("17", "is_display_face_open"))) {//陈列面和好/差位置都关闭时隐藏整个陈列区域
					holder.tv_title_cl.setVisibility(View.GONE);
					holder.ll_cl_all.setVisibility(View.GONE);
				}
				if ("1".equals("" + ScreenUtils.getValue("17", "is_first_push_open"))) {//是否首推和是否放开
					holder.ll_is_first_push.setVisibility(View.VISIBLE);
					holder.tv_title_st.setVisibility(View.VISIBLE);
				} else {
					holder.ll_is_first_push.setVisibility(View.GONE);
					holder.tv_title_st.setVisibility(View.GONE);
				}
				
				if("1".equals(""+ ScreenUtils.getValue("17", "is_display_open"))){//陈列是否放开
					holder.tv_title_zl.setVisibility(View.VISIBLE);
					holder.ll_zl.setVisibility(View.VISIBLE);
				}else{
					holder.tv_title_zl.setVisibility(View.GONE);
					holder.ll_zl.setVisibility(View.GONE);
				}
				
				if("1".equals(""+ ScreenUtils.getValue("17", "is_conventional_category_open"))){//常规陈列物
					holder.tv_posm.setVisibility(View.VISIBLE);
					holder.ll_addview.setVisibility(View.VISIBLE);
				}else{
					holder.ll_addview.setVisibility(View.GONE);
					holder.tv_posm.setVisibility(View.GONE);
				}
				
			} else {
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
		
		
		if("1".equals(entity.getIs_first_push())){
			holder.tv_first_push.setText("是");;
		}else{
			holder.tv_first_push.setText("否");;
		}
		// Joins the display names with ";" and then drops the trailing separator. For names A and
		// B, the loop builds "A;B;" and the trim leaves "A;B". An empty list gives "". The list
		// itself must not be null, since size() is called on it.
		String zl="";
		for (int k = 0; k < entity.reportTaskDisplayList.size(); k++) {
				zl=zl+entity.reportTaskDisplayList.get(k).get("name")+";";
		}
		if(zl.endsWith(";")){
			zl=zl.substring(0, zl.length()-1);
		}
		holder.tv_zl.setText(zl);
		
		//好位置
		if("1".equals(entity.is_good_spot)){
			holder.tv_chenlie.setText("好位置");
		}else{
			holder.tv_chenlie.setText("非好位置");
		}
		holder.tv_chenlie_count.setText(entity.display_face_count);
		
		//常规陈列物
		holder.ll_addview.removeAllViews();
		if("1".equals(scnce) && entity.reportTaskPosmList != null){
			// Builds size/2+1 rows, each holding up to two entries. With 3 entries that is 2 rows:
			// row 0 has the category label and entry 0, row 1 has entries 1 and 2. With 0 entries,
			// one row still appears with just the label and category. Only entries 0 to 3 are
			// written into rows; any row at k of 3 or more keeps its inflated text.
			for (int k = 0; k < (entity.reportTaskPosmList.size()/2)+1; k++) {
				View v = View.inflate(parent.getContext(), R.layout.item_posms, null);
				TextView tvWeiz = (TextView)v.findViewById(R.id.tv_weiz);
				TextView tvCount = (TextView)v.findViewById(R.id.tv_count);
				TextView tvName1 = (TextView)v.findViewById(R.id.tv_name1);
				TextView tvName2 = (TextView)v.findViewById(R.id.tv_name2);
				if(k==0){
					tvName1.setText("常规陈列物");
					tvWeiz.setText(entity.conventional_category);
					if(entity.reportTaskPosmList.size()>0){
						tvName2.setText(""+entity.reportTaskPosmList.get(0).get("name"));
						tvCount.setText(""+entity.reportTaskPosmList.get(0).get("quantity"));
					}
				}else if(k==1){
					if(entity.reportTaskPosmList.size()>1){
						tvName1.setText(""+entity.reportTaskPosmList.get(1).get("name"));
						tvWeiz.setText(""+entity.reportTaskPosmList.get(1).get("quantity"));
					}
					if(entity.reportTaskPosmList.size()>2){
						tvName2.setText(""+entity.reportTaskPosmList.get(2).get("name"));
						tvCount.setText(""+entity.reportTaskPosmList.get(2).get("quantity"));
					}
				}else if(k==2){
					// On the third row, the fourth entry goes into the left name and quantity
					// cells, leaving the right pair as inflated.
					if(entity.reportTaskPosmList.size()>3){
						tvName1.setText(""+entity.reportTaskPosmList.get(3).get("name"));
						tvWeiz.setText(""+entity.reportTaskPosmList.get(3).get("quantity"));
					}
				}
				holder.ll_addview.addView(v);
			}
		}
		// Scenes "2" and "3" swap ll_show for ll_show1, fill it with the end stock and price, and
		// add one row carrying only the label and category. This branch uses the activity field as
		// the inflation context.
		if("2".equals(scnce)||"3".equals(scnce)){
			View v = View.inflate(activity, R.layout.item_posms, null);
			TextView tvWeiz = (TextView)v.findViewById(R.id.tv_weiz);
			holder.ll_show.setVisibility(View.GONE);
			holder.ll_show1.setVisibility(View.VISIBLE);
			holder.tv_js.setText(entity.getGood_end_sku());
			holder.tv_lt.setText(entity.getGood_price());
			
			TextView tvCount = (TextView)v.findViewById(R.id.tv_count);
			TextView tvName1 = (TextView)v.findViewById(R.id.tv_name1);
			TextView tvName2 = (TextView)v.findViewById(R.id.tv_name2);
			
			tvName1.setText("常规陈列物");
			tvWeiz.setText(entity.conventional_category);
			
			
			holder.ll_addview.addView(v);
		}
		
		// Measures the added rows with unspecified constraints, so the height reflects their
		// content. That height goes into the label's layout params so the label spans the row
		// block. The cast requires tv_posm to sit inside a LinearLayout.
		holder.ll_addview.measure(0, 0);
		int h = holder.ll_addview.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_posm.getLayoutParams();
		layoutParams.height=h;
		// Title colour codes "1" to "4" each pick a fixed background. Any other value, including
		// null, falls through to the last colour.
		if ("1".equals(entity.getGood_title_color())) {
			holder.fristLy.setBackgroundColor(Color.parseColor("#f3ffe5"));
		} else if ("2".equals(entity.getGood_title_color())) {
			holder.fristLy.setBackgroundColor(mActivity.getResources().getColor(R.color.totred));
		} else if ("3".equals(entity.getGood_title_color())) {
			holder.fristLy.setBackgroundColor(Color.parseColor("#ff0000"));
		} else if ("4".equals(entity.getGood_title_color())) {
			holder.fristLy.setBackgroundColor(Color.parseColor("#999999"));
		} else {
			holder.fristLy.setBackgroundColor(Color.parseColor("#08a2ff"));
		}
		// The edit hint is shown only for an is_edit of "1"; otherwise it is hidden so a recycled
		// row does not keep an old message.
		if ("1".equals(entity.getIs_edit())) {
			holder.ts_desc.setVisibility(View.VISIBLE);
			holder.ts_desc.setText(entity.getEdit_text());
			holder.ts_desc.setTextColor(Color.parseColor("#f2ad08"));
		} else {
			holder.ts_desc.setVisibility(View.GONE);
		}
		// A good_icon of "0" hides the alert; any other value shows it. The warning text is stored
		// in the view tag, so the click listener reads the text of the entity bound now, not the
		// one that existed when the listener was created.
		if ("0".equals(entity.getGood_icon())) {
			holder.icon.setVisibility(View.GONE);
			holder.icon_report.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon_report.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.icon_alert_yellow_red);
			holder.icon.setTag(entity.getWarning());
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is turned into a string first, so a null tag reaches Tools.isNull as
					// text. The dialog opens only when the host is a BaseActivity.
					if (!Tools.isNull("" + v.getTag())) {
						if (activity instanceof BaseActivity) {
							((BaseActivity) activity).showCustomDialog("" + v.getTag(), false, true, "确认");
						}

					}

				}
			});
		}
		// Runs last so that it overrides the icon and background chosen above whenever the entity
		// has no display-item list.
		if(entity.reportTaskPosmList ==null){
			holder.icon.setVisibility(View.GONE);
			holder.fristLy.setBackgroundColor(Color.parseColor("#f3ffe5"));
		}
		return convertView;
	}

	/**
	 * Codes 1, 2 and 3 each apply one colour to all four quantity cells. Any other code leaves
	 * their current colours unchanged.
	 */
	private void setFontColor(int color, ViewHolder holder) {
		if (color == 1) {
			holder.begin_sku.setTextColor(Color.parseColor("#666666"));
			holder.purchase.setTextColor(Color.parseColor("#666666"));
			holder.sales.setTextColor(Color.parseColor("#666666"));
			holder.end_sku.setTextColor(Color.parseColor("#666666"));
		} else if (color == 2) {
			holder.begin_sku.setTextColor(Color.parseColor("#f2ad08"));
			holder.purchase.setTextColor(Color.parseColor("#f2ad08"));
			holder.sales.setTextColor(Color.parseColor("#f2ad08"));
			holder.end_sku.setTextColor(Color.parseColor("#f2ad08"));
		} else if (color == 3) {
			holder.begin_sku.setTextColor(Color.parseColor("#ff0000"));
			holder.purchase.setTextColor(Color.parseColor("#ff0000"));
			holder.sales.setTextColor(Color.parseColor("#ff0000"));
			holder.end_sku.setTextColor(Color.parseColor("#ff0000"));
		}

	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		LinearLayout fristLy;
		LinearLayout ll_time;
		TextView desc, unit, begin_sku, purchase, sales, end_sku, price, tv_price, tv_chenlie, tv_zl, tv_first_push, time, ts_desc, tv_chenlie_count, tv_posm,tv_title_cl,tv_title_st,tv_title_zl, tv_lt, tv_js;
		ImageView icon, icon_report;
		LinearLayout ll_cl_one, ll_cl_two, ll_cl_all, ll_is_first_push, ll_zl, ll_addview,ll_show,ll_show1;
		public LinearLayout llShowPosm;
	}
}
