/*
 * Shows a visit plan as day groups of chosen clients and lets the user move a client to another
 * day or delete it before returning the plan. The intent's selectedMap maps yyyy-MM-dd strings to
 * lists of client maps. initTargetView sorts it into the ordered selectedMapShow and rebuilds
 * every row from that map. Tapping a client stores it in currentClient and currentDate and opens a
 * calendar picker, and onActivityResult moves the client to the day that comes back. A long-press
 * offers deletion, and the confirm button copies selectedMapShow back into selectedMap and returns
 * it.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 选择终端之后设置拜访时间的页面
 */
public class SelectClientvisitActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llShowTimeClient;
	private String mClass;
	/**
	 * The client map last tapped or long-pressed. List remove calls match it by equals, which for
	 * maps compares contents.
	 */
	private HashMap<String ,Object> currentClient=new HashMap<String ,Object>();
	ArrayList<String> timekey = new ArrayList<String>();
	/**
	 * Only rewritten on confirm; every edit goes to selectedMapShow instead.
	 */
	private HashMap<String, Object> selectedMap=new HashMap<String, Object>();
	/**
	 * Date keys in ascending order with empty days dropped; rendering and all edits work on this
	 * map.
	 */
	private LinkedHashMap<String, Object> selectedMapShow =new LinkedHashMap<String, Object>();
	private Calendar startCalendar=Calendar.getInstance();//选择日期的开始日期
	private Calendar endCalendar=Calendar.getInstance();//选择日期的结束日期
	/**
	 * "1" or another value; together with mClass it picks the row icon, and "1" also turns on the
	 * visit-count line.
	 */
	private String control;
	private String currentDate;//正在操作的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_client_visit);
		if (getIntent().getBooleanExtra("isZd", false)) {
			setTitle("驻店计划");
		} else
			setTitle("拜访计划");
		setRight("完成");
		// The picker range runs from now to one month later.
		endCalendar.add(Calendar.MONTH, 1);
		mClass=getIntent().getStringExtra("class");
		control=getIntent().getStringExtra("control");
		selectedMap=(HashMap<String, Object>) getIntent().getSerializableExtra("selectedMap");
		llShowTimeClient=(LinearLayout) findViewById(R.id.ll_show_time_client);
		llShowTimeClient.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		initTargetView(selectedMap);
	}
	//排序时间
	private void sortDate(HashMap<String, Object> selectedMap) {
		ArrayList<Date> mu_list1= new ArrayList<Date>();
        for(String key : selectedMap.keySet()){
        	if(((ArrayList<HashMap<String, String>>)selectedMap.get(key)).size()!=0){
        		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        		Date date = null;  
        		try {  
        			date = dateFormat.parse(key);  
        			mu_list1.add(date);
        		} catch (ParseException e) {  
        			e.printStackTrace();  
        		}
           }
        }  
		Collections.sort(mu_list1, new ComparatorDate()); 
		// 重新按排序后的顺序插入，已存在的日期也会移到正确位置
		LinkedHashMap<String, Object> sortedMap = new LinkedHashMap<String, Object>();
		for (int i = 0; i < mu_list1.size(); i++) {
			Date tempParse=mu_list1.get(i);
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd"); 
			String temp=sdf.format(tempParse);
			// The lists are put by reference, not copied, so the new map shares them with the
			// source map.
			sortedMap.put(temp,selectedMap.get(temp));
		}
		// Replacing the field means the next edits and the next call work on this freshly ordered
		// map.
		selectedMapShow = sortedMap;
	}
	/**
	 * Ranks a later date higher using Date.after, so sorting with it gives ascending dates.
	 */
	class ComparatorDate implements Comparator<Object>{
		@Override
		public int compare(Object lhs, Object rhs) {
			Date d1=(Date)lhs;
			Date d2=(Date)rhs;
			if(d1.after(d2))
			{
				return 1;
			}
			return -1;
		}
	}
	/**
	 * Sorts first, then clears the container and inflates one block per day, showing the date and
	 * the weekday from SelectClientTimeActivity.getWeek, with one row per client inside it. Each
	 * call rebuilds everything, which is how every edit becomes visible.
	 */
	private void initTargetView(HashMap<String, Object> selectedMap) {
		sortDate(selectedMap);
		llShowTimeClient.removeAllViews();
		for(String key : selectedMapShow.keySet()){
			View view=getLayoutInflater().inflate(R.layout.item_show_time_client, null);
			TextView tvMonth=(TextView) view.findViewById(R.id.tv_month);
			TextView tvWeekly=(TextView) view.findViewById(R.id.tv_weekly);
			LinearLayout llShowClient=(LinearLayout) view.findViewById(R.id.ll_show_client);
			tvMonth.setText(key);
			tvWeekly.setText(SelectClientTimeActivity.getWeek(key));
			llShowClient.removeAllViews();
			final ArrayList<HashMap<String,String>> list=(ArrayList<HashMap<String, String>>) selectedMapShow.get(key);
			for (int i = 0; i < list.size(); i++) {
				View viewInfo =getLayoutInflater().inflate(R.layout.item_show_client_paixu_list, null);
				LinearLayout llClient=(LinearLayout) viewInfo.findViewById(R.id.ll_client);
				LinearLayout llAll=(LinearLayout) viewInfo.findViewById(R.id.ll_all);
				ImageView ivClientIcon=(ImageView) viewInfo.findViewById(R.id.icon_client);//终端图标
				TextView tvClientName=(TextView) viewInfo.findViewById(R.id.tv_show_client_name);//商户名字
				TextView tvClientLevel=(TextView) viewInfo.findViewById(R.id.tv_show_client_level);//商户等级
				TextView tvClientAddress=(TextView)viewInfo.findViewById(R.id.tv_show_client_address);//商户地址
				LinearLayout llOtcCount=(LinearLayout) viewInfo.findViewById(R.id.ll_otc_count);
                TextView tvOtcCount =(TextView)viewInfo.findViewById(R.id.tv_otc_count);
				//终端类型
				if("1".equals(mClass)){//1 商户
					if(ScreenUtils.isOpen("38")){
					if("2".equals(list.get(i).get("client_type")+"")){//种痘疫苗站
						ivClientIcon.setImageResource(R.drawable.icon_immune_station);
					}else if("3".equals(list.get(i).get("client_type")+"")){//种痘幼儿园
						ivClientIcon.setImageResource(R.drawable.icon_kindergarten);
					}else if("4".equals(list.get(i).get("client_type")+"")){//种痘小学女生
						ivClientIcon.setImageResource(R.drawable.icon_school_woman);
					}else{
						showClientIcon(ivClientIcon);
					}
				    }else{
					   showClientIcon(ivClientIcon);
				        }
					// With control "1" the row also shows planned and finished visits; task_num 4
					// and over_num 1 read 近期计划拜访4次，已完成1次.
					if("1".equals(control)){
			            llOtcCount.setVisibility(View.VISIBLE);
			            tvOtcCount.setText("近期计划拜访"+list.get(i).get("task_num")+"次，已完成"+list.get(i).get("over_num")+"次");
					}
				}else{//其他类别不判断isOpen
					showClientIcon(ivClientIcon);
				}
				
				// Class "4" shows the level as LV plus the number. Class "3" with isOpen("12")
				// adds level_second when present, so name A, level B and level_second 2 give
				// A(B商户/2级). All other cases show the plain level in grey.
				if("4".equals(mClass)){
	    			tvClientName.setText(Html.fromHtml(list.get(i).get("name")+"<font color='gray'>(等级：LV"+list.get(i).get("level")+")</font>"));
	    		}else{
	    			if(ScreenUtils.isOpen("12")){//商户二级分类
			    		if("3".equals(mClass)){
			    			if(Tools.isNull(list.get(i).get("level_second")+"")){
				    			tvClientName.setText(Html.fromHtml(list.get(i).get("name")+"<font color='gray'>("+list.get(i).get("level")+"商户)</font>"));
				    		}else{
				    			tvClientName.setText(Html.fromHtml(list.get(i).get("name")+"<font color='gray'>("+list.get(i).get("level")+"商户/"
					    			+list.get(i).get("level_second")+"级)</font>"));
				    		}
			    		}else{
			    			tvClientName.setText(Html.fromHtml(list.get(i).get("name")+"<font color='gray'>("+list.get(i).get("level")+")</font>"));
			    		}
			    	}else{
			    		tvClientName.setText(Html.fromHtml(list.get(i).get("name")+"<font color='gray'>("+list.get(i).get("level")+")</font>"));
			    	}
	    		}
				tvClientAddress.setText(list.get(i).get("location")+""+list.get(i).get("address"));
				// The row carries its client map as the default tag and its day under
				// R.string.key1, so the click and context-menu handlers recover both from the view
				// alone.
				llAll.setTag(list.get(i));
				llAll.setTag(R.string.key1, key);
				// A long-press on the row now opens the menu built in onCreateContextMenu.
				registerForContextMenu(llAll);
				llAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentClient=(HashMap<String, Object>) v.getTag();
						currentDate=v.getTag(R.string.key1)+"";
						showCalendar(v.getTag(R.string.key1)+"");
					}
				});
				llShowClient.addView(viewInfo);
			}
			llShowTimeClient.addView(view);
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Stored here because onContextItemSelected receives only the menu item, not the view.
		currentClient=(HashMap<String, Object>) v.getTag();
		currentDate=v.getTag(R.string.key1)+"";
		menu.setHeaderTitle("操作");
		menu.add(0, 1, 0, "删除");
		menu.add(0, 2, 0, "取消");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			 ((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).remove(currentClient);
			 if(((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).size()==0){
				 selectedMapShow.remove(currentDate);
			  }
			  initTargetView(selectedMapShow);
			break;
		case 2:
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1423 is the request code passed by showCalendar.
		if(resultCode==RESULT_OK&&requestCode==1423){
          String dateValue=data.getStringExtra("dateValue");
          // If the picked day already holds a client with the same client_id (compared as
          // strings), the move is refused with a dialog. This also catches picking the client's
          // current day.
          if(selectedMapShow.containsKey(dateValue)){//如果选择的时间已存在
        	  boolean isExist=false ;
        	  ArrayList<HashMap<String, String>> arrayList=(ArrayList<HashMap<String, String>>) selectedMapShow.get(dateValue);
        	  for (int i = 0; i < arrayList.size(); i++) {
        		  if((currentClient.get("client_id")+"").equals(arrayList.get(i).get("client_id")+"")){
        			  isExist=true;
        			  break ;
        		  }
				}
        	  if(isExist){
        		  showCustomDialog("该时间已有所选终端，不能重复选择",true);
        	  }else{
        		  ((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).remove(currentClient);
        		  if(((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).size()==0){
        			  selectedMapShow.remove(currentDate);
        		  }
        		  ((ArrayList<HashMap<String,Object>>)selectedMapShow.get(dateValue)).add(currentClient);
        		  initTargetView(selectedMapShow);
        	  }
          }else{
        	  ((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).remove(currentClient);
        	  if(((ArrayList<HashMap<String,String>>)selectedMapShow.get(currentDate)).size()==0){
        		  selectedMapShow.remove(currentDate);
        	  }
        	  ArrayList<HashMap<String,Object>> addarrayList=new ArrayList<HashMap<String,Object>>();
        	  addarrayList.add(currentClient);
        	  selectedMapShow.put(dateValue, addarrayList);
        	  initTargetView(selectedMapShow);
          }
		}
	}
	/**
	 * Passes the start and end of the range as yyyy-MM-dd along with the client's current day; the
	 * picked date returns to onActivityResult as "dateValue".
	 */
	private void showCalendar(String oldDate){
		StartActivityManager.startCalendarShowActivity(mActivity, Tools.formatDateForHm(startCalendar.getTimeInMillis()+"", "yyyy-MM-dd"), 
				Tools.formatDateForHm(endCalendar.getTimeInMillis()+"", "yyyy-MM-dd"),oldDate, true, 1423, 0);
	}
	/**
	 * mClass "1", "2" and "3" choose shop, hospital or merchant icons: the plain one when control
	 * is "1", the zhaoshang one otherwise. mClass "4" gets an icon only with control "2". Other
	 * combinations keep the layout's default image.
	 */
	private void showClientIcon(ImageView ivClientIcon){
		if("1".equals(mClass)){
			if("1".equals(control)){
				ivClientIcon.setImageResource(R.drawable.icon_shop);
			}else{
				ivClientIcon.setImageResource(R.drawable.icon_zhaoshang_shop);
			}
		}
		if("2".equals(mClass)){//医院
			if("1".equals(control)){
				ivClientIcon.setImageResource(R.drawable.icon_hospital);
			}else{
				ivClientIcon.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}
		}
		if("3".equals(mClass)){//商超
			if("1".equals(control)){
				ivClientIcon.setImageResource(R.drawable.icon_merchant);
			}else{
				ivClientIcon.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}
		}
		if("4".equals(mClass)&&"2".equals(control)){//招商学校  
			ivClientIcon.setImageResource(R.drawable.icon_zhaoshang_attract);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The received map is cleared and refilled, so the result holds exactly the edited,
			// non-empty days.
			selectedMap.clear();
			selectedMap.putAll(selectedMapShow);
			Intent intent=new Intent();
			intent.putExtra("selectedMap", selectedMap);
			setResult(RESULT_OK,intent);
			finish();
			break;
		// Leaves without calling setResult, so the edits are not returned, and slides the page out
		// to the right.
		case R.id.button1:
			Tools.Log("baseactivity_finishi");
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}
}
