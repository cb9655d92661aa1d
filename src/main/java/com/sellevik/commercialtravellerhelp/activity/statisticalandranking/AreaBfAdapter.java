/*
 * Binds a ranking list of string-keyed row maps to rows of R.layout.item_stait_area_bf, showing
 * rank, names, counts, a percentage and a progress bar for each row. The type string given at
 * construction picks which map keys feed the views: "3" uses schedule_count and avg_rate, while
 * any other value uses task_count, sales and task_percent, with "2" swapping the name and region
 * columns. The caller sets total_w, all_total, sort, postion and classs through setters, and every
 * row reads them. Per-row expansion lives in expandStates, which only notifyDataSetChanged fills,
 * so that call must follow any data change before getView runs.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaBfAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes the caller makes to this list reach the rows once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	private String type;
	/**
	 * When 1, getView hides the location text on every row; any other value shows it.
	 */
	private int postion;
	private ScreeningView scview;
	/**
	 * Compared with the string "2" to pick the red badge for the top three ranks; any other value,
	 * including null, picks the other badge.
	 */
	private Object sort;
	/**
	 * Only "3" switches the tv_db_desc label; every other value, including the default "1", keeps
	 * the other label.
	 */
	private String classs = "1";
	// per row: "s" shows the extra block, anything else hides it
	ArrayList<String>expandStates=new ArrayList<String>();
	/**
	 * Pixel width of a full-scale bar, computed only when row 0 is bound and then reused by rows
	 * bound after it.
	 */
	int t_max=0;
	/**
	 * Scale for bar widths: a row's width is its value over total_w times t_max; when 0, widths
	 * are left unchanged.
	 */
	private int total_w;
	private int all_total;

			public AreaBfAdapter( ArrayList<HashMap<String, Object>> data,
			Context context, String type) {

		super();
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type =  type;
	}
			public String getClasss() {
				return classs;
			}
			public void setClasss(String classs) {
				this.classs = classs;
			}
			public ScreeningView getView() {
				return scview;
			}
			public void setView(ScreeningView scview) {
				this.scview=scview;
			}
	public int getTotal_w() {
		return this.total_w;
	}

	public void setTotal_w(int total_w) {
		this.total_w  = total_w;
	}

	public int getAll_total() {
		return this. all_total;
	}

	public void setAll_total(int all_total) {
		this.all_total  = all_total;
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Resets every row to collapsed ("h") and sizes expandStates to the data, which showOrhide
	 * indexes by position; if the data grows without this call, showOrhide reads past the end.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		expandStates.clear();
		for(int i=0;i<data.size();i++){
			expandStates.add("h");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_stait_area_bf, parent, false);
			
			holder.tv_zd_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_zd_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_postion = (TextView) convertView.findViewById(R.id.tv_postion);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_db_desc = (TextView) convertView.findViewById(R.id.tv_db_desc);
			
			
			holder.p_bar = (ProgressBar  ) convertView.findViewById(R.id.probar);
			holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_bar);
			
			holder.tv_client_count = (TextView)convertView.findViewById(R.id.tv_client_count);
			
			holder.tv_roles_count = (TextView)   convertView.findViewById(R.id.tv_roles_count);
			holder.img_up_down= (ImageView)convertView.findViewById(R.id.img_up_down);
			holder.ll_first=(LinearLayout)convertView.findViewById(R.id.ll_first);
			holder.ll_show_more=(LinearLayout)convertView.findViewById(R.id.ll_show_more);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> map = data.get(position);
		holder.tv_postion.setText(position+1+"");
		
		// The arrow chosen here is then replaced by jt_right or hidden in the type branches below,
		// so only the block's visibility lasts.
		showOrhide(holder.ll_show_more, position, holder.img_up_down);

		int total_i=0;
		
		if("3".equals(type)){
			holder.img_up_down.setImageResource(R.drawable.jt_right);
			// Scaled by 1000 and truncated so fractional counts fit in an int: "2.5" gives 2500. A
			// missing key becomes the text "null", which parseFloat rejects with a
			// NumberFormatException.
			total_i= (int) (1000* Float.parseFloat(map.get("schedule_count") + ""));
			
			holder.tv_location.setText(""+map.get("region_named"));
			holder.tv_zd_name.setText(""+map.get("realname"));
			
			holder.tv_zd_total.setText(""+map.get("schedule_count"));
			holder.tv_percent.setText("("+map.get("avg_rate")+"%)");
			
		}else{
			
			holder.img_up_down.setVisibility(View.GONE);
			total_i= (int) (1000* Float.parseFloat(map.get("task_count") + ""));
			if("2".equals(type)){
				holder.tv_location.setText(""+map.get("realname"));
				holder.tv_zd_name.setText(""+map.get("region_named"));
			}else {
				holder.img_up_down.setVisibility(View.VISIBLE);
				holder.img_up_down.setImageResource(R.drawable.jt_right);
				holder.tv_location.setText(""+map.get("region_named"));
				holder.tv_zd_name.setText(""+map.get("realname"));
			}
			
			holder.tv_zd_total.setText(""+map.get("sales"));
			holder.tv_total.setText(""+map.get("task_count"));
			holder.tv_roles_count.setText(""+map.get("child_count"));
			holder.tv_client_count.setText(""+map.get("client_count"));
			
			holder.tv_role.setText(""+map.get("role_description"));
			holder.tv_percent.setText("("+map.get("task_percent")+"%)");
			
		}
		
		if (postion==1) {
			holder.tv_location.setVisibility(View.GONE);
		}else {
			holder.tv_location.setVisibility(View.VISIBLE);
		}
		
	
		// Only the first three ranks get a coloured badge with white text; lower rows reset text
		// and background because a recycled view may still carry a badge.
		if(position<3){
			
			if("2".equals(sort)){
				holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_red);
			}else{
				holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_back);
			}
			holder.tv_postion.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			
			holder.tv_postion.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_postion.setBackgroundResource(context.getResources().getColor(R.color.transparent));
		}
		
		if("3".equals(classs)){
			holder.tv_db_desc.setText("商户数：");
		}else{
			holder.tv_db_desc.setText("终端数：");
		}
		
		// The arrow holds the row position, the row's class value and its expandable block as
		// tags, so code handling it can act on that row directly.
		holder.img_up_down.setTag( position);
		holder.img_up_down.setTag( R.string.key1,""+map.get("class"));
		holder.img_up_down.setTag( R.string.key2,holder.ll_show_more);
		
		
		boolean jump_display= "1".equals("" +map.get("jump_display"));
		
		
		if(jump_display){
			
		}else{
			 
		}
		
		// A row value of 0 only gets progress_bar_style3; when all_total exceeds total_w, every
		// bar gets the full width with all_total as max; otherwise the larger of all_total and the
		// row value becomes max.
		if (total_i==  0.0f) {
			
			holder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style3));
		}else if( all_total> total_w  ){
			
			holder.p_bar.setMax(all_total);
			holder.p_bar.setProgress(total_i);
			holder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style1));
			
			int w = Utility.getsW(context)*4/7-Utility.dp2px(context, 20);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.p_bar.setLayoutParams(params);
			
			
		}else {
			
			if (position==0){
				t_max = Utility.getsW(context)*4/7-Utility.dp2px(context, 20);
			}
			
			// Example: with total_w 5000, all_total 4000 and a row value of 2500, max is 4000,
			// progress 2500 and width 0.8 of t_max.
			if (all_total > total_i ) {
				
				holder.p_bar.setMax(all_total);
				holder.p_bar.setProgress(total_i);
				holder.p_bar.setProgressDrawable(context.getResources()
						.getDrawable(R.drawable.progress_bar_style1));
				
				if (total_w!=0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(((1.0*all_total/total_w)*t_max)), LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.p_bar.setLayoutParams(params);
				} 

			} else {

				// The roles swap when the row value is at least all_total: a row value of 4500
				// with all_total 4000 and total_w 5000 gives max 4500, progress 4000 and width 0.9
				// of t_max.
				holder.p_bar.setMax(total_i);
				holder.p_bar.setProgress(all_total);
				holder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style));

				if (total_w!=0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(((1.0*total_i/total_w)*t_max)), LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.p_bar.setLayoutParams(params);
				} 

			}
		}
		
		
		
		return convertView;
	}
	
	  class ViewHolder {
		  
		  
		  public ImageView img_up_down;
		  public LinearLayout ll_first; 
		  public LinearLayout ll_show_more;
			public TextView tv_total;
			public TextView tv_client_count;
			public TextView tv_db_desc;
			public TextView tv_roles_count;
		 
		  TextView tv_zd_name;
		 TextView tv_zd_total;
		 TextView tv_postion;
		  TextView tv_location;
		  TextView tv_role;
		  TextView tv_percent;
		 
	
		  ProgressBar p_bar;
		  LinearLayout ll_total;
			
		}
	  
	  
	  /**
	   * Shows the block with the up arrow only when the row's state is "s"; any other value,
	   * including the "h" set by notifyDataSetChanged, hides it. The position must be within
	   * expandStates.
	   */
	  private void showOrhide(View view,int position, View itemView) {
			
		  ImageView img=( ImageView)itemView;
		  
		  
			if("s".equals(expandStates.get(position))){
			
				view.setVisibility(View.VISIBLE);
				
				img.setImageResource(R.drawable.up_jt);
			}else{
				
				img.setImageResource(R.drawable.down_jt);
				view.setVisibility(View.GONE); 
			}
		}

		public Object getSort() {
			return sort;
		}

		public void setSort(Object sort) {
			this.sort = sort;
		}

		public int getPostion() {
			return postion;
		}

		public void setPostion(int postion) {
			this.postion = postion;
		}
	
	
}
