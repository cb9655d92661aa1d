/*
 * Builds a filter bar with three tappable labels (client type, time range, address), each of which
 * opens a full-screen PopupWindow dropped under its label with cascading list columns. Column taps
 * update the position fields and the shared screen_value map; a final pick closes the popup and
 * hands that map to the registered setOnItemClick listener. The address lists come from the
 * api/userScreen request through FastHttp, in a two-column variant (showAddress and getData) or a
 * three-level variant (showAddress2 and getData2), chosen by tag. initview must run first, because
 * every popup reads the labels and time data it creates.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客户拜访记录筛选通用类
 * @desc TaskClientDetailScreeningView
 */
public class TaskClientDetailScreeningView implements OnItemClickListener,OnClickListener{
	
	/**
	 * Background container of the address popup last built by showAddress or showAddress2;
	 * getData's callback makes it visible again once rows arrive.
	 */
	LinearLayout ll_pop_bg;
	private PopupWindow popWindow;
	private View popview;
	private SubAddressAdapter adapter,adapter1,adapter2;
	private Context context;
	/**
	 * Lists for the two-column address popup: data_1 holds the province rows from getData, and
	 * data1 holds the childData of the chosen province that feeds the area column.
	 */
	private ArrayList<HashMap<String, Object>> data_1=new ArrayList<HashMap<String,Object>>(),data1=new ArrayList<HashMap<String,Object>>(),data2=new ArrayList<HashMap<String,Object>>();
	private LayoutInflater inflater;
	/**
	 * Selected rows of the address columns, shared by both address variants; -1 means nothing is
	 * highlighted. These values outlive a popup, so reopening it highlights the earlier choice.
	 */
	private int position=0,position1=0,position2=0;
	private MarqueeText tv_zd,tv_time,tv_address;
	private ListView list_type,list_zd;
	private Sub1Adapter adapter_list_top;
	private Sub2Adapter adapter_list_top2,adapter_list_top3;
	/**
	 * Rows of the type popup's second column, rebuilt for pharmacy or hospital; each row has a
	 * "name" plus either an "is_healthcare" or a "level" value that is copied into screen_value.
	 */
	private ArrayList<HashMap<String, Object>> ph_hos_data=new ArrayList<HashMap<String,Object>>();
	/**
	 * postion1 is the chosen row of the type column (0 all, 1 pharmacy, 2 hospital) and postion2
	 * the chosen row of its second column.
	 */
	private int postion1;
	private int postion2;
	/**
	 * Labels of the time popup's middle column, loaded in initview; each label is also the key of
	 * its display array in time_data2.
	 */
	String[] time2_data;
	SelectTimeAdapter adapter_list_day;
	/**
	 * One map per time2_data entry: the label key holds the display strings of the right-hand
	 * column and the key ""+index holds a parallel id array. Both arrays are read at the same
	 * postion_day, so their lengths must match.
	 */
	private ArrayList<HashMap<String, Object>> time_data2=new ArrayList<HashMap<String,Object>>();
	public String month;
	public String year;
	public String now_range;
	/**
	 * Year and id values from the last completed time pick; both are empty strings until a day row
	 * has been tapped.
	 */
	private String year_ph="",month_ph="";
	private TextView tv_a_h,tv_a_t;
	private int postion_year;
	private int postion_month;
	private int postion_day;
	/**
	 * Chooses which address popup onClick opens: any value above 0 opens the three-level
	 * showAddress2, and 0 or less opens showAddress.
	 */
	private int tag=0;
	private int postion4=0;
	/**
	 * Three columns of the showAddress2 popup: rzdata is loaded by getData2, and rzdata1 and
	 * rzdata2 are filled from the childData of the tapped parent row.
	 */
	private ArrayList<HashMap<String, Object>> rzdata=new ArrayList<HashMap<String,Object>>(),rzdata1=new ArrayList<HashMap<String,Object>>(),rzdata2=new ArrayList<HashMap<String,Object>>();
	private ListView rzlistview,rzlistview1,rzlistview2;
	private int rzposition,rzposition1,rzposition2;
	private SubAddressAdapter rzadapter,rzadapter1,rzadapter2;
	/**
	 * A single result map reused by every popup and passed to the listener by reference. Keys add
	 * up across popups, so a type pick also reports the year and address keys written earlier.
	 */
	private HashMap<String, String> screen_value=new HashMap<String, String>();
	private String class_type="";
	private String is_healthcare="";//选择医院时为空  选择药店时  不传 医保：1 非医保：0
	private String  level="";
	private String province="",city="";
	private String goods_ids;
	private String sales;
	private String user_id="",user_role_id="";
	/**
	 * Set by setHaveOnlyProvince. It hides the area column, and a province tap then ends the
	 * selection.
	 */
	boolean onlyprovince=false;
	private LinearLayout ll_show_dialog;
    /**
     * The context must be a BaseActivity, because the address popups and request callbacks cast it
     * to show and end the loading dialog.
     */
    public TaskClientDetailScreeningView(Context context){
        
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    private setOnItemClick onItemClick;

    public setOnItemClick getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(setOnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

    /**
     * Inflates the filter bar, wires the three labels to this class's onClick and builds
     * time_data2 from the resource arrays. time_data2 is only appended to here, so its index
     * lookups assume this runs once per instance.
     */
    public View initview(){
    	
        View item_view=inflater.inflate(R.layout.item_screening, null);
        tv_zd=(MarqueeText)item_view.findViewById(R.id.tv_zd);
        tv_a_h=(TextView)item_view.findViewById(R.id.tv_line_h_a);
        tv_a_t=(TextView)item_view.findViewById(R.id.tv_line_a_t);
        tv_time=(MarqueeText)item_view.findViewById(R.id.tv_time);
        tv_address=(MarqueeText)item_view.findViewById(R.id.tv_address);
        user_id=CtHelpApplication.getInstance().getUserInfo().getUser_id();
        tv_zd.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        time2_data=context.getResources().getStringArray(R.array.time_data2);
        // Indexes 0 to 4 each pair a display array with its id array; any further entry in
        // time2_data gets an empty map.
        for (int i = 0; i < time2_data.length; i++) {
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			switch (i) {
			case 0:
				hashMap.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_dy));
				hashMap.put(""+i, context.getResources().getStringArray(R.array.time_data_dy_id));
				break;
			case 1:
				hashMap.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_sy));	
				hashMap.put(""+i, context.getResources().getStringArray(R.array.time_data_sy_id));
				break;
			case 2:
				hashMap.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_jd));
				hashMap.put(""+i, context.getResources().getStringArray(R.array.time_data_jd_id));
				break;
			case 3:
				hashMap.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_bn));	
				hashMap.put(""+i, context.getResources().getStringArray(R.array.time_data_bn_id));
				break;
			case 4:
				hashMap.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_qn));
				hashMap.put(""+i, context.getResources().getStringArray(R.array.time_data_qn_id));
				break;

			default:
				break;
			}
			time_data2.add(hashMap);
		}
        // The label starts with the current calendar year, while the positions start at year row
        // 0, group 4, entry 0. Those positions are what the popup highlights on its first opening.
        tv_time.setText(""+Calendar.getInstance().get(Calendar.YEAR)+"年全年");
        postion_year=0;
        postion_month=4;
        postion_day=0;
        return item_view;
    }
    /**
     * 0 隐藏类型 1 隐藏地址 2 隐藏时间
     * @param tag2
     */
     public void hideview(int tag2){
        switch (tag2) {
		case 0:
			tv_zd.setVisibility(View.GONE);
        	tv_a_h.setVisibility(View.GONE);
			break;
		case 1:
			tv_address.setVisibility(View.GONE);
        	tv_a_t.setVisibility(View.GONE);
			break;
		case 2:
			tv_time.setVisibility(View.GONE);
	        tv_a_t.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    }
    int[] location;
    /**
     * Opens the three-column time picker under view1 with bg as its background. Year and
     * month-group taps only move the highlight; a day tap builds the label, year_ph and month_ph
     * and reports them. Example: with postion_month 4 and postion_day 0, the label is the chosen
     * year + "年" + time_data_qn[0], and month_ph is time_data_qn_id[0].
     */
    public void show_year(View view1,int bg){

        popview = LayoutInflater.from(context).inflate(R.layout.pop_show_time_address, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        LinearLayout ll_pop_year=(LinearLayout)popview.findViewById(R.id.ll1);
        ll_pop_year.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 popWindow.dismiss();
			}
		});
        ll_pop_year.setBackgroundResource(bg);
        ListView listview_year=(ListView)popview.findViewById(R.id.listview_year);
        ListView listview_month=(ListView)popview.findViewById(R.id.listview_month);
        final ListView listview_day=(ListView)popview.findViewById(R.id.listview_day);
        // The anonymous listener set below replaces this one, so taps in the year column never
        // reach this class's onItemClick.
        listview_year.setOnItemClickListener(this);

        final SelectTimeAdapter adapter_list_top=new SelectTimeAdapter(context.getResources().getStringArray(R.array.time_data_year), context, postion_year);
        final SelectTimeAdapter adapter_list_month=new SelectTimeAdapter(time2_data, context, postion_month);
        // The right-hand column shows the display array of the current group and highlights
        // postion_day.
        adapter_list_day=new SelectTimeAdapter((String[]) time_data2.get(postion_month).get(time2_data[postion_month]), context, postion_day);
        listview_year.setAdapter(adapter_list_top);
        listview_month.setAdapter(adapter_list_month);
        listview_day.setAdapter(adapter_list_day);
        listview_year.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				postion_year=position;
				 adapter_list_top.setPostion(postion_year);
			}
        });
        listview_month.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				postion_month=position;
				adapter_list_month.setPostion(postion_month);
				// postion_day is not reset when the group changes, so the same index stays
				// highlighted in the new group's list.
				adapter_list_day=new SelectTimeAdapter((String[]) time_data2.get(position).get(time2_data[position]), context, postion_day);
				listview_day.setAdapter(adapter_list_day);
			}
        });
        listview_day.setOnItemClickListener(new OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		postion_day=position;
        		adapter_list_day.setPostion(postion_day);
        		 popWindow.dismiss();
                 String value=""+context.getResources().getStringArray(R.array.time_data_year)[postion_year]+"年"+((String[]) time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day];
                 tv_time.setText(value);
        	     year_ph=""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
        	     // month_ph comes from the id array under key ""+postion_month, read at the same
        	     // index as the display text above.
        	     month_ph=((String[]) time_data2.get(postion_month).get(""+postion_month))[postion_day];
        	     screen_value.put("user_id", user_id);
        	     screen_value.put("year", year_ph);
        	     screen_value.put("month", month_ph);
        	     screen_value.put("timeTile", value);
                 if (onItemClick!=null) {
        	    	 onItemClick.onItemClick(parent, view, position, id,screen_value);
 			  }
        	}
        });

        // Outside touches dismiss the window, and the dismiss listener then resets the arrow.
        popWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹框
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(view1);
        // Turns the arrow up and the text green while the popup is open; the dismiss listener
        // below turns them back.
        show_jt(tv_time, true);
        popWindow.setOnDismissListener(new OnDismissListener() {

            // 在dismiss中恢复箭头和文字颜色
            public void onDismiss() {
            	show_jt(tv_time, false);
            }
        });
    }
    
    /**
     * getyear and getyearDesc return the same thing: the time_data_year entry at postion_year,
     * whether or not a day has been picked.
     */
    public String getyear(){
    	return ""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
    }
    
    public String getyearDesc(){
    	return ""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
    }
    
    /**
     * Empty string until a day row has been tapped in show_year.
     */
    public String getmonth(){
    	return month_ph;
    }

   /**
     *地址选择
     */
    public void showAddress2(){
        if (popWindow!=null) {
			popWindow=null;
		}
    	location = new int[2];
        tv_address.getLocationInWindow(location);
        popview = LayoutInflater.from(context).inflate(R.layout.ac_address_selected, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        ll_pop_bg=(LinearLayout)popview.findViewById(R.id.ll1);
        ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
        ll_pop_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
        });
        rzlistview=(ListView)popview.findViewById(R.id.listView1);
        rzlistview1=(ListView)popview.findViewById(R.id.listView2);
        rzlistview2=(ListView)popview.findViewById(R.id.listView3);
        rzadapter=new SubAddressAdapter(context, rzdata, position);
        rzlistview.setAdapter(rzadapter);
        rzadapter1=new SubAddressAdapter(context, rzdata1, position1);
        rzlistview1.setAdapter(rzadapter1);
        rzadapter2=new SubAddressAdapter(context, rzdata2, position2);
        rzlistview2.setAdapter(rzadapter2);
        rzadapter2.setThrid(true);
        rzlistview1.setOnItemClickListener(this);
        rzlistview2.setOnItemClickListener(this);
        rzlistview.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹框
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_address);
        if (rzdata2==null||rzdata2.size()<=0) {
        	((BaseActivity)context).showDialog(false, "");
        	getData2();
		}
        

        show_jt(tv_address, true);
        popWindow.setOnDismissListener(new OnDismissListener() {

            // 在dismiss中恢复箭头和文字颜色
            public void onDismiss() {
            	show_jt(tv_address, false);
            }
        });
    
    }
    
    /**
     * Writes the location stored in the user info into the address label.
     */
    public void setAddressName(){
    	tv_address.setText(CtHelpApplication.getInstance().getUserInfo().getLocation());
    }
    
   /**
     *地址选择
     */
    public void showAddress(){
    	
    	
    	location = new int[2];
        tv_address.getLocationInWindow(location);
        popview = LayoutInflater.from(context).inflate(R.layout.pop_show_address, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        ll_pop_bg=(LinearLayout)popview.findViewById(R.id.ll1);
        ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
        ll_pop_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
        list_type=(ListView)popview.findViewById(R.id.listview_province);
        ll_show_dialog=(LinearLayout)popview.findViewById(R.id.ll_show_dialog);
        list_zd=(ListView)popview.findViewById(R.id.listview_area);
        list_type.setOnItemClickListener(this);
        list_zd.setOnItemClickListener(this);
        adapter=new SubAddressAdapter(context, data_1, position);
        adapter1=new SubAddressAdapter(context, data1, position1);
        list_type.setAdapter(adapter);
        list_zd.setAdapter(adapter1);

        list_type.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹框
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_address);
        // In province-only mode the area column stays hidden, and listview_province ends the
        // selection on the first tap.
        if (onlyprovince) {
        	list_zd.setVisibility(View.GONE);
		}
        if (data_1.size()>0) {
        	ll_show_dialog.setVisibility(View.GONE);
            ll_pop_bg.setVisibility(View.VISIBLE);
		}else{
			ll_show_dialog.setVisibility(View.VISIBLE);
            ll_pop_bg.setVisibility(View.GONE);
		}
        // The fetch runs only while data_1 is empty, because getData appends to data_1 without
        // clearing it.
        if (data_1==null||data_1.size()<=0) {
        	((BaseActivity)context).showDialog(false, "");
        	getData();
		}
        

        show_jt(tv_address, true);
        popWindow.setOnDismissListener(new OnDismissListener() {

            // 在dismiss中恢复箭头和文字颜色
            public void onDismiss() {
            	show_jt(tv_address, false);
            }
        });
    
    }
    
    
    /**
     * 获取可筛选的区域及人员数据
     */
    public void getData2(){
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("r", "api/userScreen");
		params.put("version", ""+Tools.getVerCode(context));
		params.put("platform", "1");
		params.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
		params.put("display", 1+"");
		params.put("user_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
		FastHttp.ajax("http://api.example/", params,
				new AjaxCallBack() {

					@Override
					public boolean stop(int arg0) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity entity) {
						((BaseActivity) context).endDialog(false);
						if (entity.getStatus() == 0) {
							HashMap<String, Object> returnObj1 = JsonUtil.parseJsonFinal(
									entity.getContentAsString(),context);
							HashMap<String,Object> data=(HashMap<String, Object>) returnObj1.get("data");
							// With no "data" object the callback returns and rzdata keeps its
							// earlier rows.
							if (data==null) {
								return;
							}
							ArrayList<HashMap<String, Object>> rzdata_temp=(ArrayList<HashMap<String, Object>>) data.get("listData");
							// rzdata is cleared even when listData is missing, which leaves the
							// first column empty.
							rzdata.clear();
							if (rzdata_temp!=null) {
								rzdata.addAll(rzdata_temp);
							}
							rzadapter.notifyDataSetChanged();
						}
					}});
    }
    
    /**
     * 获取可筛选的区域及人员数据
     */
    public void getData(){
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("r", "api/userScreen");
		params.put("version", ""+Tools.getVerCode(context));
		params.put("platform", "1");
		params.put("display", 1+"");
		params.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
		FastHttp.ajax("http://api.example/", params,
				new AjaxCallBack() {

					@Override
					public boolean stop(int arg0) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity entity) {
						ll_show_dialog.setVisibility(View.GONE);
				         ll_pop_bg.setVisibility(View.VISIBLE);
						((BaseActivity) context).endDialog(false);
						if (entity.getStatus() == 0) {
							try {
								HashMap<String, Object> returnObj1 = JsonUtil.parseJsonFinal(entity.getContentAsString(),context);
									// Exceptions thrown while reading or casting the response are
									// caught below and end the update with the lists as filled so
									// far.
									if ("0".equals(""+returnObj1.get("status"))) {
										HashMap<String,Object> data=(HashMap<String, Object>) returnObj1.get("data");
									    ArrayList<HashMap<String, Object>> data1_temp=(ArrayList<HashMap<String, Object>>) data.get("listData");
									    if (data1_temp!=null) {
									    	data_1.addAll(data1_temp);
										}
									    // If position is -1 or not below data_1's size, get throws
									    // here and the catch below skips the remaining steps.
									    ArrayList<HashMap<String, Object>> data1_1_temp=(ArrayList<HashMap<String, Object>>) data_1.get(position).get("childData");
									    if (data1_1_temp!=null&&data1_1_temp.size()!=0) {
									        data1.addAll(data1_1_temp);
									        ArrayList<HashMap<String, Object>> data1_2_temp=(ArrayList<HashMap<String, Object>>) data1.get(position1).get("childData");
									        if (data1_2_temp!=null&&data1_2_temp.size()!=0) {
											     data2.addAll(data1_2_temp);
											    adapter1.setIschecked(true);
							        	        adapter.setIschecked(true);
											}
									    }
									    
									    adapter.notifyDataSetChanged();
								        adapter1.notifyDataSetChanged();
										}
							} catch (Exception e) {}
							
					}
				}});
    }
     
    /**
     *显示客户类型菜单
     */
    public void show_pop(){

        popview = LayoutInflater.from(context).inflate(R.layout.pop_show_type, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // This local variable hides the field of the same name, so the address popup's container
        // is not changed here.
        LinearLayout ll_pop_bg=(LinearLayout)popview.findViewById(R.id.ll1);
        ll_pop_bg.setBackgroundResource(R.drawable.pop_bg3);
        ll_pop_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
        list_type=(ListView)popview.findViewById(R.id.listview_type);
        ll_show_dialog=(LinearLayout)popview.findViewById(R.id.ll_show_dialog);
        list_zd=(ListView)popview.findViewById(R.id.listview_zd);
        list_type.setOnItemClickListener(this);
        list_zd.setOnItemClickListener(this);
        ArrayList<Map<String, String>> arrayList=new ArrayList<Map<String,String>>();
		HashMap<String, String> hashMap1=new HashMap<String, String>();
		hashMap1.put("name", "全部");
		HashMap<String, String> hashMap2=new HashMap<String, String>();
		hashMap2.put("name", "药店");
		HashMap<String, String> hashMap3=new HashMap<String, String>();
		hashMap3.put("name", "医院");
		arrayList.add(hashMap1);
		arrayList.add(hashMap2);
		arrayList.add(hashMap3);
		adapter_list_top=new Sub1Adapter(context, arrayList, postion1);
        adapter_list_top2=new Sub2Adapter(context, ph_hos_data, postion2);
        adapter_list_top2.setCountDetail(true);
        list_type.setAdapter(adapter_list_top);
        list_zd.setAdapter(adapter_list_top2);
        list_type.setOnItemClickListener(this);
        
        popWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹框
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_zd);
        // Row 0 (all) has no sub-options, so the second column is hidden.
        if (postion1==0) {
        	list_zd.setVisibility(View.GONE);
		}else if (postion1==1) {
			 class_type="1";
    		  ph_hos_data.clear();
    		    HashMap<String, Object> hashMap2_1=new HashMap<String, Object>();
			 	hashMap2_1.put("is_healthcare","");
			 	hashMap2_1.put("name", "不限");
			 	ph_hos_data.add(hashMap2_1);
			 	HashMap<String, Object> hashMap2_2=new HashMap<String, Object>();
			 	hashMap2_2.put("is_healthcare","1");
			 	hashMap2_2.put("name", "医保");
			 	ph_hos_data.add(hashMap2_2);
			 	HashMap<String, Object> hashMap2_3=new HashMap<String, Object>();
			 	hashMap2_3.put("is_healthcare","0");
			 	hashMap2_3.put("name", "非医保");
			 	ph_hos_data.add(hashMap2_3);
			  ll_show_dialog.setVisibility(View.GONE);
	          list_zd.setVisibility(View.VISIBLE);
              adapter_list_top2.notifyDataSetChanged();
              tv_zd.setText("药店");
		}else{
			class_type="2";
   		  ph_hos_data.clear();
			 HashMap<String, Object> hashMap3_1=new HashMap<String, Object>();
			 // Row order is "不限" (any, empty level) first, then levels one to three; postion2
			 // indexes this order.
			 hashMap3_1.put("level", "");
			 hashMap3_1.put("name", "不限");
			 ph_hos_data.add(hashMap3_1);
			 HashMap<String, Object> hashMap3_2=new HashMap<String, Object>();
			 hashMap3_2.put("level", "一级");
			 hashMap3_2.put("name", "一级");
			 HashMap<String, Object> hashMap3_3=new HashMap<String, Object>();
			 hashMap3_3.put("level", "二级");
			 hashMap3_3.put("name", "二级");
			 HashMap<String, Object> hashMap3_4=new HashMap<String, Object>();
			 hashMap3_4.put("level", "三级");
			 hashMap3_4.put("name", "三级");
			 ph_hos_data.add(hashMap3_2);
			 ph_hos_data.add(hashMap3_3);
			 ph_hos_data.add(hashMap3_4);
			 ll_show_dialog.setVisibility(View.GONE);
	         list_zd.setVisibility(View.VISIBLE);
		     adapter_list_top2.notifyDataSetChanged();
		}
        show_jt(tv_zd, true);
        popWindow.setOnDismissListener(new OnDismissListener() {

            // 在dismiss中恢复箭头和文字颜色
            public void onDismiss() {
            	show_jt(tv_zd, false);
            }
        });
    
    }
    
    
    /**
     * 切换箭头方向和文字颜色
     * @param view
     */
    public void show_jt(MarqueeText view,boolean flag){
    	Drawable drawable;
        if(flag){
    	   drawable=context.getResources().getDrawable(  
        		R.drawable.up);
        	view.setTextColor(context.getResources().getColor(R.color.green));
        }else{
        	drawable=context.getResources().getDrawable(  
            		R.drawable.down);
        	view.setTextColor(context.getResources().getColor(R.color.black));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),  
        		drawable.getMinimumHeight());  
        view.setCompoundDrawables(null, null, drawable, null);  
    }
    
    /**
     * values is the shared screen_value map itself, so it holds every key written so far and keeps
     * changing after the call.
     */
    public interface setOnItemClick{
    	
    	/**
    	 * @param values 最终选择结果
    	 */
    	void onItemClick(AdapterView<?> parent, View view, int position, long id,HashMap<String, String> values);
    }

    /**
     * Cannot be undone: once set, every later showAddress hides the area column.
     */
    public void setHaveOnlyProvince(){
    	  onlyprovince=true;
    }
    
	/**
	 * Routes a list tap by its parent's id to the address columns of either popup or to the type
	 * columns. Only a final pick dismisses the popup and calls the listener; intermediate taps
	 * just refill the next column.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// First level of showAddress2. It resets both lower selections to -1, clears both lower
		// columns and refills the second from childData. It records province, an empty city and
		// the role ids, and it ends the selection only for row 0 when that row's name contains
		// "全".
		case R.id.listView1:
			this.position=position;
			position1=-1;
			position2=-1;
			rzadapter1.setFoodpoition(position1);
			rzadapter2.setFoodpoition(position2);
			if (rzdata1!=null) {
				rzdata1.clear();
			}
			if (rzdata2!=null) {
				rzdata2.clear();
			}
			if (rzadapter1!=null) {
				rzadapter1.notifyDataSetChanged();
			}
			if (rzadapter2!=null) {
				rzadapter2.notifyDataSetChanged();
			}
			ArrayList<HashMap<String, Object>> data1_temp=(ArrayList<HashMap<String, Object>>) rzdata.get(position).get("childData");
			rzdata1.clear();
			if (data1_temp!=null&&data1_temp.size()!=0) {
				rzlistview1.setVisibility(View.VISIBLE);
				rzdata1.addAll(data1_temp);
			}else{
				rzlistview1.setVisibility(View.GONE);
			}
			rzadapter1.notifyDataSetChanged();
			rzadapter.setFoodpoition(this.position);
			
			rzlistview2.setVisibility(View.GONE);
			rzadapter.setIschecked(false);
			rzadapter1.setIschecked(false);
			screen_value.put("province", rzdata.get(position).get("named")+"");
			screen_value.put("city", "");
			user_role_id=rzdata.get(this.position).get("user_role_id")+"";
		    screen_value.put("user_role_id", user_role_id);
		    screen_value.put("target_role_id", user_role_id);
			// Example: row 0 named "全国" first takes "全部" or its own role_description from is_all,
			// and the later check overrides that with "总经理".
			if (this.position==0&&(rzdata.get(this.position).get("named")+"").contains("全")) {
				
				tv_address.setText(rzdata.get(this.position).get("named").toString());
				if ("1".equals(""+rzdata.get(this.position).get("is_all"))) {
		            screen_value.put("role_description", "全部");
	            }else{
	            	screen_value.put("role_description", rzdata.get(this.position).get("role_description")+"");
	            }
				if ("全国".equals((rzdata.get(this.position).get("named")+""))) {
	            	screen_value.put("role_description", "总经理");
				}
				if (this.onItemClick!=null) {
					this.onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
				 popWindow.dismiss();
			}
			
			break;
		// Second level. The condition reads as (row 0 whose name contains "全") or (no third-level
		// rows), so a city with no children ends the selection at once. A new third-column adapter
		// with position2 -1 is set each time, so nothing is highlighted there.
		case R.id.listView2:
			position1=position;
			position2=-1;
			ArrayList<HashMap<String, Object>> data2_temp=(ArrayList<HashMap<String, Object>>) rzdata1.get(position).get("childData");
			 rzdata2.clear();
			 screen_value.put("city", rzdata1.get(position).get("named")+"");
			 if (data2_temp!=null) {
				if (data2_temp.size()==0) {
					rzlistview2.setVisibility(View.GONE);
				}else{
					rzlistview2.setVisibility(View.VISIBLE);
					rzdata2.addAll(data2_temp);
				}
			}
			rzadapter2=new SubAddressAdapter(context, rzdata2, position2);
			rzlistview2.setAdapter(rzadapter2);
			rzadapter2.setThrid(true);
			
			rzadapter1.setFoodpoition(position1);
			rzadapter.setIschecked(true);
			rzadapter1.setIschecked(true);
			if (position1==0&&(rzdata1.get(position1).get("named")+"").contains("全")||rzdata2.size()==0) {
				 // is_all "1" labels the pick with the first-level name; otherwise the label is
				 // this row's user_realname.
				 if ("1".equals(""+rzdata1.get(position1).get("is_all"))) {
					    tv_address.setText(""+rzdata.get(this.position).get("named").toString());
					    screen_value.put("role_description", "全部");
			            }else{
			            	tv_address.setText(""+rzdata1.get(position1).get("user_realname"));
			            	screen_value.put("role_description", rzdata1.get(position1).get("role_description")+"");
			            }
			    	screen_value.put("user_role_id", rzdata1.get(position).get("user_role_id")+"");
			    	screen_value.put("target_role_id", rzdata1.get(position).get("user_role_id")+"");
			    	if (this.onItemClick!=null) {
			    		this.onItemClick.onItemClick(parent, view, position, id,screen_value);
			    	}
			    	 popWindow.dismiss();
			}
			
			break;
		// Third level always ends the selection; when is_all is "1", the label falls back to the
		// parent city's name.
		case R.id.listView3:
			 popWindow.dismiss();
			position2=position;
			 if ("1".equals(""+rzdata2.get(position2).get("is_all"))) {
				 	tv_address.setText(""+rzdata1.get(position1).get("named").toString());
				    screen_value.put("role_description", "全部");
		            }else{
		            	tv_address.setText(""+rzdata2.get(position2).get("user_realname"));
		            	screen_value.put("role_description", rzdata2.get(position2).get("role_description")+"");
		            }
			 rzadapter2.setFoodpoition(position2);
			 screen_value.put("user_role_id", rzdata2.get(position).get("user_role_id")+"");
			 screen_value.put("target_role_id", rzdata2.get(position).get("user_role_id")+"");
			if (this.onItemClick!=null) {
				this.onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
			break;
		// Area pick in showAddress always ends the selection. The row's user_role_id is stored as
		// both user_id and target_role_id, and province comes from the last province tap, or stays
		// empty if none happened.
		case R.id.listview_area:
			position1=position;
			 if ("1".equals(""+data1.get(position1).get("is_all"))) {
	        	tv_address.setText(""+data1.get(position1).get("named").toString());
	        }else{
	        	tv_address.setText(""+data1.get(position1).get("named")+data1.get(position1).get("user_realname"));
	        }
			adapter1.setFoodpoition(position1);
			popWindow.dismiss();
			// ""+value turns a missing value into text before Tools.isNull is checked; a value it
			// flags becomes an empty city.
			city=""+data1.get(position1).get("city");
			if (Tools.isNull(city)) {
				city="";
			}
			user_id=""+data1.get(position1).get("user_role_id");
    		 screen_value.put("city", city);
    		 screen_value.put("province", province);
    		 screen_value.put("user_id", user_id);
    		 screen_value.put("target_role_id", user_id);
	        if (this.onItemClick!=null) {
	        	this.onItemClick.onItemClick(parent, view, position, id,screen_value);
			}
			
			break;
		case R.id.listview_province:
			// A province row without a childData list leaves the area column empty.
			// position1 is reset to -1, so no area stays highlighted.
			ArrayList<HashMap<String, Object>> data1_temp2=(ArrayList<HashMap<String, Object>>) data_1.get(position).get("childData");
			data1.clear();
			if (data1_temp2!=null) {
				data1.addAll(data1_temp2);
			}
			this.position=position;
			position1=-1;
			province=""+data_1.get(this.position).get("province");
			if (Tools.isNull(province)) {
				province="";
			}
			// Province-only mode writes province and user_id but leaves the "city" and
			// "target_role_id" keys as earlier taps set them.
			if (onlyprovince) {
				 popWindow.dismiss();
		            city="";
		         user_id=""+data_1.get(this.position).get("user_role_id");

		            tv_address.setText(""+data_1.get(this.position).get("named"));
		        	 screen_value.put("province", province);
		        	 screen_value.put("user_id", user_id);
		            if (this.onItemClick!=null) {
		            	this.onItemClick.onItemClick(parent, view, position, id,screen_value);
					}
			}else{
				// Outside province-only mode a province ends the selection only if it is row 0
				// containing "全部" or any row containing "全国". Otherwise the popup stays open with
				// the area column refreshed.
				if ((this.position==0&&(""+data_1.get(this.position).get("named")).contains("全部"))||("" + data_1.get(this.position).get("named")).contains("全国")) {
		            popWindow.dismiss();
		            city="";
		            user_id=""+data_1.get(this.position).get("user_role_id");
		            tv_address.setText(""+data_1.get(this.position).get("named"));
		        	 screen_value.put("city", city);
		        	 screen_value.put("province", province);
		        	 screen_value.put("user_id", user_id);
		    		 screen_value.put("target_role_id", user_id);
		            if (this.onItemClick!=null) {
		            	this.onItemClick.onItemClick(parent, view, position, id,screen_value);
					}
		        }
				adapter1.notifyDataSetChanged();
			}
			adapter.setFoodpoition(this.position);
			break;
		// The loading panel is shown and the second column hidden first; each case below sets its
		// own visibility.
		case R.id.listview_type:
			 ll_show_dialog.setVisibility(View.VISIBLE);
			 list_zd.setVisibility(View.GONE);
			switch (position) {
			case 0:
				ll_show_dialog.setVisibility(View.GONE);
				  list_zd.setVisibility(View.GONE);
				 popWindow.dismiss();
                   class_type="";
                   is_healthcare="";
                   level="";
                   tv_zd.setText("全部");
					 screen_value.put("level_ji", level);
					 screen_value.put("is_healthcare", is_healthcare);
					 screen_value.put("class", class_type);
                   if (this.onItemClick!=null) {
	            	this.onItemClick.onItemClick(parent, view, position, id,screen_value);
				  }
				break;
			case 1:
				// A user whose role equals 5 gets a toast, and the early return skips the postion1
				// update at the end, so the earlier type stays recorded.
				if (CtHelpApplication.getInstance().getUserInfo().getRole()==5) {
					ToastHelper.show(context, "您暂未开通此权限,请联络系统管理员！");
					ll_show_dialog.setVisibility(View.GONE);
					  list_zd.setVisibility(View.VISIBLE);
					return;
				}
    		  class_type="1";
    		  ph_hos_data.clear();
    		  HashMap<String, Object> hashMap2_1=new HashMap<String, Object>();
			 hashMap2_1.put("is_healthcare","");
			 hashMap2_1.put("name", "不限");
			 ph_hos_data.add(hashMap2_1);
			 HashMap<String, Object> hashMap2_2=new HashMap<String, Object>();
			 hashMap2_2.put("is_healthcare","1");
			 hashMap2_2.put("name", "医保");
			 ph_hos_data.add(hashMap2_2);
			 HashMap<String, Object> hashMap2_3=new HashMap<String, Object>();
			 hashMap2_3.put("is_healthcare","0");
			 hashMap2_3.put("name", "非医保");
			 ph_hos_data.add(hashMap2_3);
			  ll_show_dialog.setVisibility(View.GONE);
	          list_zd.setVisibility(View.VISIBLE);
              adapter_list_top2.notifyDataSetChanged();
              tv_zd.setText("药店");
				break;
			case 2:
				// Same early return for a user whose role equals 8, before the hospital options
				// are built.
				if (CtHelpApplication.getInstance().getUserInfo().getRole()==8) {
					ToastHelper.show(context, "您暂未开通此权限,请联络系统管理员！");
					ll_show_dialog.setVisibility(View.GONE);
					  list_zd.setVisibility(View.VISIBLE);
					return;
				}
    		  class_type="2";
    		  ph_hos_data.clear();
			 HashMap<String, Object> hashMap3_1=new HashMap<String, Object>();
			 hashMap3_1.put("level", "");
			 hashMap3_1.put("name", "不限");
			 ph_hos_data.add(hashMap3_1);
			 HashMap<String, Object> hashMap3_2=new HashMap<String, Object>();
			 hashMap3_2.put("level", "一级");
			 hashMap3_2.put("name", "一级");
			 HashMap<String, Object> hashMap3_3=new HashMap<String, Object>();
			 hashMap3_3.put("level", "二级");
			 hashMap3_3.put("name", "二级");
			 HashMap<String, Object> hashMap3_4=new HashMap<String, Object>();
			 hashMap3_4.put("level", "三级");
			 hashMap3_4.put("name", "三级");
			 ph_hos_data.add(hashMap3_2);
			 ph_hos_data.add(hashMap3_3);
			 ph_hos_data.add(hashMap3_4);
			 ll_show_dialog.setVisibility(View.GONE);
	         list_zd.setVisibility(View.VISIBLE);
		       adapter_list_top2.notifyDataSetChanged();
				break;

			default://其他状态的时候，对筛选不做处理
				break;
			} 
			// Reached for rows 0 to 2 unless a role check returned early; the highlight follows
			// postion1.
			postion1=position;
			adapter_list_top.setFoodpoition(postion1);
			break;
			
		// Final type pick. A pharmacy row sets is_healthcare and clears level; any other
		// class_type sets level and clears is_healthcare. Example: hospital row 2 gives level "二级"
		// and the label "医院(二级)".
		case R.id.listview_zd:
			 popWindow.dismiss();
			postion2=position;
			adapter_list_top2.setFoodpoition(postion2);
			 if ("1".equals(class_type)) {
				 level="";
				 is_healthcare=""+ph_hos_data.get(position).get("is_healthcare");
				 tv_zd.setText("药店"+"("+ph_hos_data.get(position).get("name")+")");
			 }else{
				level=""+ph_hos_data.get(position).get("level");
	        	is_healthcare="";
	        	tv_zd.setText("医院"+"("+ph_hos_data.get(position).get("name")+")");
			 }
			screen_value.put("level_ji", level);
			 screen_value.put("class", class_type);
			 screen_value.put("is_healthcare", is_healthcare);
			if (this.onItemClick!=null) {
				this.onItemClick.onItemClick(parent, view, position, id,screen_value);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each label ignores taps that Utility.isFastDoubleClick flags, so two quick taps cannot open
	 * two popups.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zd:
			if (Utility.isFastDoubleClick()) {//防止快速点击
				return;
			}
			show_pop();
			break;
		case R.id.tv_time:
			if (Utility.isFastDoubleClick()) {//防止快速点击
				return;
			}
			show_year( tv_time, R.drawable.pop_bg2);
			break;
		case R.id.tv_address:
			if (Utility.isFastDoubleClick()) {//防止快速点击
				return;
			}
			if (tag>0) {
				showAddress2();
			}else{
				showAddress();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Captures the time picker's state as strings so a caller can restore it with
	 * setYearPostionAndValue, for example in another instance.
	 */
	public HashMap<String, String> getYearPostionAndValue(){
		HashMap<String, String> yearposition=new HashMap<String, String>();
		 yearposition.put("postion_year", ""+postion_year);
		 yearposition.put("postion_month", ""+postion_month);
		 yearposition.put("postion_day", ""+postion_day);
		 yearposition.put("year_ph", ""+year_ph);
		 yearposition.put("month_ph", ""+month_ph);
		 yearposition.put("value", ""+tv_time.getText());
		return yearposition;
	}
	
	/**
	 * Each position key must be present and numeric, or parseInt throws. year_ph and month_ph are
	 * not restored, so getmonth stays empty until a new day pick. Before initview, tv_time is null
	 * and only the positions are set.
	 */
	public void setYearPostionAndValue(HashMap<String, String> map){
		postion_year=Integer.parseInt(map.get("postion_year"));
		postion_month=Integer.parseInt(map.get("postion_month"));
		postion_day=Integer.parseInt(map.get("postion_day"));
	    String value=map.get("value");
		if (tv_time!=null) {
			tv_time.setText(value);
		}
	}
	
	
	/**
	 * Captures the type popup state for setClientType; is_healthcare is not included, only
	 * client_type and level.
	 */
	public HashMap<String, String> getClientType(){
		HashMap<String, String> currentValue=new HashMap<String, String>();
		 currentValue.put("postion1", ""+postion1);
		 currentValue.put("postion2", ""+postion2);
		 currentValue.put("client_type", ""+class_type);
		 currentValue.put("level", ""+this.level);
		 currentValue.put("value", ""+tv_zd.getText());
		return currentValue;
	}
	
	/**
	 * Both position keys must be present and numeric, or parseInt throws. show_pop rebuilds the
	 * second column from the restored postion1 the next time it opens.
	 */
	public void setClientType(HashMap<String, String> map){
		postion1=Integer.parseInt(map.get("postion1"));
		postion2=Integer.parseInt(map.get("postion2"));
		class_type=map.get("client_type");
		this.level=map.get("level");
	    String value=map.get("value");
		if (tv_zd!=null) {
			tv_zd.setText(value);
		}
	}

}
