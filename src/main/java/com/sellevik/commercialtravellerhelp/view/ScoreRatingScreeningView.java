/*
 * Builds a filter bar with three tappable text fields (a service type and option, a time period,
 * and a customer or region) and opens a full-screen PopupWindow of linked lists under the field
 * that was tapped. A pick updates the field's label and the shared screen_value map, then passes
 * that map to the registered setOnItemClick callback. Selected row indices are kept in fields, so
 * reopening a popup highlights the previous choice. Region lists are fetched once through FastHttp
 * on first opening, under a BaseActivity progress dialog. initview must run before any popup or
 * hideview call, and tag chooses between the two-level and three-level customer popups.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.FristClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**查询条件自定义视图
 */
public class ScoreRatingScreeningView implements AdapterView.OnItemClickListener,View.OnClickListener{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Container of the customer popup that is open at the moment; getData's reply toggles its
	 * visibility, so it must still refer to the popup that showAddress opened.
	 */
	LinearLayout ll_pop_bg;//弹出框的背景
	private MarqueeText tv_zd,tv_time,tv_address;//筛选框的文本控件
	private TextView tv_a_h,tv_a_t;//筛选框的线
	private LinearLayout ll_show_dialog;
	/**
	 * Top level of the two-level customer list used by showAddress, filled by getData; each entry
	 * is read for "named", "province", "user_role_id", "is_all" and a "childData" list that
	 * becomes data1.
	 */
	private ArrayList<HashMap<String, Object>> data_1 = new ArrayList<HashMap<String,Object>>();

	private ArrayList<HashMap<String, Object>> data1 = new ArrayList<HashMap<String,Object>>();

	private ArrayList<HashMap<String, Object>> data2 = new ArrayList<HashMap<String,Object>>();
	private SubAddressAdapter adapter1,adapter;
	private FristClientAdapter adapter_list_top;
	private Sub2Adapter adapter_list_top2,adapter_list_top3;
	private SelectTimeAdapter adapter_list_day;
	/**
	 * Options of the chosen service type, copied from the "optionData" list of
	 * permissionClientData at postion1; it backs adapter_list_top2.
	 */
	private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String,Object>>();
	/**
	 * Read once at construction; each entry carries "str" (label), "int" (class value) and
	 * "optionData" (maps with "str" and "int"). initview reads entry 0 and its first option, so it
	 * throws unless both exist.
	 */
	private ArrayList<HashMap<String, Object>> permissionClientData = CtHelpApplication.getInstance().getScreen_fun();//服务类型权限

	/**
	 * Only the most recently built popup is held here; every list listener dismisses through this
	 * field.
	 */
	private View popview;
	private PopupWindow popWindow;
	/**
	 * Indices into the time_data_year array, into time2_data, and into the sub-period array of the
	 * chosen time2_data row.
	 */
	private int postion_year,postion_month,postion_day;
	String[] time2_data;
	public String year,now_range;
	public String month;
	int[] location;
	/**
	 * Selected rows in the customer lists, shared by both customer popups; -1 means nothing is
	 * highlighted in a lower level after a higher level was tapped.
	 */
	private int position=0,position1 = 0,position2 = 0;//选中的listview
	/**
	 * One map per time2_data row with two parallel arrays: the row's label maps to display
	 * strings, and the row index as text (for example "4") maps to the id strings of the same
	 * entries.
	 */
	private ArrayList<HashMap<String, Object>> time_data2 = new ArrayList<HashMap<String,Object>>();
	/**
	 * Confirmed year and period id; set only when a sub-period row is tapped, so both stay empty
	 * until then.
	 */
	private String year_ph="",month_ph="";
	private int postion1=0,postion2 = 0,postion3 = 0;//服务类型弹出框的选中条目位置
	private int hasClientType = 0;
	private int tag = 0;//客户弹出框 大于0时使用三级客户列表
	private int postion4 = 0;

	private ListView list_type,list_zd;
	/**
	 * Three-level tree for showAddress2: rzdata is filled by getData2, and rzdata1 and rzdata2 are
	 * copied from "childData" of the tapped row above them.
	 */
	private ArrayList<HashMap<String, Object>> rzdata = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> rzdata1 = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> rzdata2  = new ArrayList<HashMap<String,Object>>();

	private int rzposition;
	private int rzposition1;
	private int rzposition2;

	private ListView rzlistview;
	private ListView rzlistview1;
	private ListView rzlistview2;

	private SubAddressAdapter rzadapter;
	private SubAddressAdapter rzadapter1;
	private SubAddressAdapter rzadapter2;
	private String goods_ids;
	private String sales;
	/**
	 * One map reused for every callback, so keys accumulate: after a time pick and a service pick
	 * it holds year, month, class and level keys together, and callers receive the same instance
	 * each time.
	 */
	private HashMap<String, String> screen_value = new HashMap<String, String>();
	private String class_type = "";
	private String is_healthcare = "";
	private String level = "";
	private String province = "",city = "",user_id = "",user_role_id = "";
	/**
	 * Callback that receives the tapped list's event together with the current screen_value map.
	 */
	public interface setOnItemClick{
		void onItemClick(AdapterView<?> parent, View view, int position,
				long id, HashMap<String, String> screen_value);
	}
	private setOnItemClick onItemClick;
	public setOnItemClick getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(setOnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public int getHasClientType() {
		return hasClientType;
	}

	public void setHasClientType(int hasClientType) {
		this.hasClientType = hasClientType;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Only the context is stored; no views exist until initview runs.
	 */
	public ScoreRatingScreeningView(Context context){
		inflater=LayoutInflater.from(context);
		this.context=context;
	}

	/**
	 * 初始化视图
	 * @return
	 */
	public View initview(){
		View view = inflater.inflate(R.layout.item_screening, null);
		tv_zd = (MarqueeText) view.findViewById(R.id.tv_zd);
		// The service field starts on the first option of the first permission entry, and
		// class_type and level are set to match, so getClassType and getLevel return that default
		// before any pick.
		tv_zd.setText(""+((ArrayList<HashMap<String, Object>>)permissionClientData.get(0).get("optionData")).get(0).get("str"));
		class_type = ""+permissionClientData.get(0).get("int");
		level = ""+(((ArrayList<HashMap<String, Object>>)permissionClientData.get(0).get("optionData")).get(0).get("int"));
		tv_a_h = (TextView) view.findViewById(R.id.tv_line_h_a);
		tv_a_t = (TextView) view.findViewById(R.id.tv_line_a_t);
		tv_time = (MarqueeText) view.findViewById(R.id.tv_time);
		tv_address = (MarqueeText) view.findViewById(R.id.tv_address);
		user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
		tv_zd.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		// The switch covers rows 0 through 4 of time2_data; each row gets its display array and
		// its id array, as described for time_data2.
		time2_data = context.getResources().getStringArray(R.array.time_data2);
		for (int i = 0; i < time2_data.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_dy));
				map.put(""+i, context.getResources().getStringArray(R.array.time_data_dy_id));
				break;
			case 1:
				map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_sy));
				map.put(""+i, context.getResources().getStringArray(R.array.time_data_sy_id));
				break;
			case 2:
				map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_jd));
				map.put(""+i, context.getResources().getStringArray(R.array.time_data_jd_id));
				break;
			case 3:
				map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_bn));
				map.put(""+i, context.getResources().getStringArray(R.array.time_data_bn_id));
				break;
			case 4:
				map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_qn));
				map.put(""+i, context.getResources().getStringArray(R.array.time_data_qn_id));
				break;
			}
			time_data2.add(map);
		}
		// Defaults 0, 4, 0 make the first time popup highlight year row 0, period row 4 and its
		// first sub-row; year_ph and month_ph stay empty, so getmonth returns "" until a sub-row
		// is tapped.
		tv_time.setText(Calendar.getInstance().get(Calendar.YEAR)+"年"+"全年");
		postion_year = 0;
		postion_month = 4;
		postion_day = 0;
		return view;
	}
	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * 0 hides the service field, 1 the customer field and 2 the time field, each with a divider; 1
	 * and 2 both hide tv_a_t, and any other value changes nothing.
	 */
	public void hideview(int position){
		switch (position) {
		case 0://隐藏服务类型
			tv_zd.setVisibility(View.GONE);
			tv_a_h.setVisibility(View.GONE);
			break;
		case 1: //隐藏客户类型
			tv_address.setVisibility(View.GONE);
			tv_a_t.setVisibility(View.GONE);
			break;
		case 2: //隐藏月份类型
			tv_time.setVisibility(View.GONE);
			tv_a_t.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 显示年份和月份列表
	 */
	public void show_year(View v,int background){
		// A new popup is built on every call; the outer container takes the given background and
		// dismisses the popup when tapped.
		popview = LayoutInflater.from(context).inflate(R.layout.pop_show_time_address, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 实例化ppw
		LinearLayout ll_show = (LinearLayout) popview.findViewById(R.id.ll1);
		ll_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ll_show.setBackgroundResource(background);
		
		ListView listView_year = (ListView) popview.findViewById(R.id.listview_year);
		ListView listView_month = (ListView) popview.findViewById(R.id.listview_month);
		final ListView listView_day = (ListView) popview.findViewById(R.id.listview_day);
		
		listView_year.setOnItemClickListener(this);
		// This local year adapter hides the field of the same name, which holds the service-type
		// adapter.
		final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(context.getResources().getStringArray(R.array.time_data_year),context,postion_year);
		final SelectTimeAdapter adapter_list_month = new SelectTimeAdapter(time2_data,context,postion_month);
		// The sub-period list shows the display array of the current period row, looked up by that
		// row's label.
		adapter_list_day = new SelectTimeAdapter(((String[])time_data2.get(postion_month).get(time2_data[postion_month])),context,postion_day);
		listView_year.setAdapter(adapter_list_top);
		listView_month.setAdapter(adapter_list_month);
		listView_day.setAdapter(adapter_list_day);
		listView_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				postion_year = position;
				adapter_list_top.setPostion(postion_year);
			}
		});
		listView_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a period row only rebuilds the sub-period list for that row and keeps
				// postion_day as the highlight; nothing is sent to the callback until a sub-period
				// is tapped.
				postion_month = position;
				adapter_list_month.setPostion(postion_month);
				adapter_list_day = new SelectTimeAdapter((String[])time_data2.get(position).get(time2_data[postion_month]),context,postion_day);
				listView_day.setAdapter(adapter_list_day);
			}
		});
		listView_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a sub-period tap confirms. The label is the year text plus 年 plus the
				// display string, and month_ph comes from the parallel id array under key
				// ""+postion_month; for example postion_month 4 and postion_day 1 read entry 1 of
				// the array stored under "4".
				postion_day = position;
				adapter_list_day.setPostion(postion_day);
				popWindow.dismiss();
				String timeTile = context.getResources().getStringArray(R.array.time_data_year)[postion_year]+"年"+ (((String[])time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day]);
				tv_time.setText(timeTile);
				year_ph = ""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
				month_ph = (((String[])time_data2.get(postion_month).get(""+postion_month))[postion_day]);
				screen_value.put("user_id", user_id);
				screen_value.put("year", year_ph);
				screen_value.put("timeTile", timeTile);
				screen_value.put("month", month_ph);
				if (onItemClick!=null) {
					onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
			}
		});
		popWindow.setOutsideTouchable(true);
		// A background drawable together with setOutsideTouchable lets the PopupWindow close on
		// outside touches on older platform releases.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(v);
		// While the popup is open the field shows an up arrow in green; the dismiss listener below
		// restores the down arrow and black text.
		show_jt(tv_time, true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_time, false);

			}
		});
	}

	/**
	 * 获取年份
	 * @return
	 */
	public String getyear(){
		// Reads postion_year, which changes as soon as a year row is tapped, unlike year_ph, which
		// changes only on a sub-period tap.
		return ""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
	}
	/**
	 * 获取年份描述
	 * @return
	 */
	public String getyearDesc(){
		return ""+context.getResources().getStringArray(R.array.time_data_year)[postion_year];
	}
	/**
	 * 获取月份
	 * @return
	 */
	public String getmonth(){
		// Empty until the first sub-period tap; setYearPostionAndValue does not change it.
		return month_ph;
	}
	/**
	 * 显示客户列表的弹出框
	 */
	public void showAddress2() {
		// Only the field is cleared here; a popup already on screen is not dismissed by this.
		if (popWindow!=null) {
			popWindow = null;
		}
		location = new int[2];
		tv_address.getLocationInWindow(location);
		popview = LayoutInflater.from(context).inflate(R.layout.ac_address_selected, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 实例化ppw
		ll_pop_bg = (LinearLayout) popview.findViewById(R.id.ll1);
		ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
		ll_pop_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		rzlistview = (ListView) popview.findViewById(R.id.listView1);
		rzlistview1 = (ListView) popview.findViewById(R.id.listView2);
		rzlistview2 = (ListView) popview.findViewById(R.id.listView3);
		
		// All three adapters are rebuilt from the shared lists and remembered positions, so
		// reopening shows the last selection; the third is marked with setThrid.
		rzadapter = new SubAddressAdapter(context, rzdata,position);
		rzlistview.setAdapter(rzadapter);
		rzadapter1 = new SubAddressAdapter(context, rzdata1,position1);
		rzlistview1.setAdapter(rzadapter1);
		rzadapter2 = new SubAddressAdapter(context, rzdata2,position2);
		rzlistview2.setAdapter(rzadapter2);
		rzadapter2.setThrid(true);

		rzlistview1.setOnItemClickListener(this);
		rzlistview2.setOnItemClickListener(this);
		rzlistview.setOnItemClickListener(this);

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_address);
		// The fetch runs whenever rzdata2 is empty, which includes every opening before a
		// second-level row with children has been tapped; getData2 replaces rzdata.
		if (null==rzdata2 || rzdata2.size()<=0) {
			((BaseActivity) context).showDialog(false, "");
			getData2();
		}

		show_jt(tv_address, true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_address, false);

			}
		});

	}
	public void setAddressName(){
		tv_address.setText(CtHelpApplication.getInstance().getUserInfo().getLocation());
	}
	/**
	 * 显示客户列表的弹出框
	 */
	public void showAddress() {
		// Two-level customer popup over data_1 and data1, used when tag is 0 or less.
		location = new int[2];
		tv_address.getLocationInWindow(location);
		popview = LayoutInflater.from(context).inflate(R.layout.pop_show_address, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 实例化ppw
		ll_pop_bg = (LinearLayout) popview.findViewById(R.id.ll1);
		ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
		ll_pop_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		list_type = (ListView) popview.findViewById(R.id.listview_province);
		ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
		list_zd = (ListView) popview.findViewById(R.id.listview_area);
		list_type.setOnItemClickListener(this);
		list_zd.setOnItemClickListener(this);
		adapter = new SubAddressAdapter(context, data_1,position);
		adapter1 = new SubAddressAdapter(context, data1,position1);
		list_type.setAdapter(adapter);
		list_zd.setAdapter(adapter1);

		list_type.setOnItemClickListener(this);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_address);
		// In province-only mode the second list is hidden, so a province tap is the final choice.
		if (onlyprovince) {
			list_zd.setVisibility(View.GONE);
		}
		// With data already loaded the list container shows at once; otherwise a loading
		// placeholder is shown and the container hidden until getData's reply swaps them.
		if (data_1.size()>0) {
			ll_show_dialog.setVisibility(View.GONE);
			ll_pop_bg.setVisibility(View.VISIBLE);
		}else {
			ll_show_dialog.setVisibility(View.VISIBLE);
			ll_pop_bg.setVisibility(View.GONE);
		}
		// After the first load data_1 is reused on every later opening for the life of this
		// object.
		if (null==data_1 || data_1.size()<=0) {
			((BaseActivity) context).showDialog(false, "");
			getData();
		}
		show_jt(tv_address, true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_address, false);

			}
		});
	}

	/**
	 * 获取数据
	 */
	public void getData2() {
		// Same request as getData plus the role id; its reply fills the three-level popup.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("r", "api/userScreen");
		map.put("version", Tools.getVerCode(context) + "");
		map.put("platform", "1");
		map.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
		map.put("display","1");
		map.put("user_role_id",CtHelpApplication.getInstance().getUserInfo().getRole_id());
		FastHttp.ajax("http://service.example/", map, new AjaxCallBack() {
			@Override
			public boolean stop(int alltime) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) context).endDialog(false);
				// Only a status of 0 is handled; otherwise the dialog is closed and the lists stay
				// as they were. rzadapter is created by showAddress2 before it calls this.
				if (r.getStatus() == 0) {
					HashMap<String, Object> paramsmap = JsonUtil.parseJsonFinal(
							r.getContentAsString(),context);
					HashMap<String, Object> datamap = (HashMap<String, Object>) paramsmap
							.get("data");// data
					if (datamap == null) {
						return;
					}

					ArrayList<HashMap<String, Object>> listDatamap = (ArrayList<HashMap<String, Object>>) datamap
							.get("listData");
					// A reply with no "listData" leaves rzdata empty.
					rzdata.clear();
					if(listDatamap != null) {
						rzdata.addAll(listDatamap);
					}
					rzadapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("r", "api/userScreen");
		map.put("version", Tools.getVerCode(context) + "");
		map.put("platform", "1");
		map.put("display", "1");
		map.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
		FastHttp.ajax("http://service.example/", map, new AjaxCallBack() {
			@Override
			public boolean stop(int alltime) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// The placeholder is swapped for the list before the status check, so a failed
				// reply shows the list container with whatever it already held.
				ll_show_dialog.setVisibility(View.GONE);
				ll_pop_bg.setVisibility(View.VISIBLE);
				((BaseActivity) context).endDialog(false);
				if (r.getStatus() == 0) {
					try {
						HashMap<String, Object> paramsmap = JsonUtil.parseJsonFinal(
								r.getContentAsString(),context);
						// Rows are appended to data_1, not replacing it. The second level is
						// preloaded from the "childData" of the row at position, and the third
						// from data1 at position1; both adapters are flagged checked only when
						// that third level exists. Any exception here, such as an empty list
						// making data_1.get(position) fail, is caught and ignored, and the
						// adapters are then not notified.
						if ("0".equals(""+paramsmap.get("status"))) {
							HashMap<String, Object> map1 = (HashMap<String, Object>) paramsmap.get("data");
							ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map1.get("listData");
							if (list!=null) {
								data_1.addAll(list);
							}
							ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>)data_1.get(position).get("childData");
							if (list1!=null && list1.size()!=0) {
								data1.addAll(list1);
								ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) data1.get(position1).get("childData");
								if (list2!=null && list2.size()!=0) {
									data2.addAll(list2);
									adapter1.setIschecked(true);
									adapter.setIschecked(true);
								}
							}
							adapter.notifyDataSetChanged();
							adapter1.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}

				}
			}
		});
	}

	/**
	 * 显示服务类型弹出框
	 */
	public void show_pop() {
		// Service-type popup: the option list stays hidden until a type row is tapped, but it is
		// filled from postion1's options now so adapter_list_top2 exists before onItemClick uses
		// it.
		popview = LayoutInflater.from(context).inflate(R.layout.pop_show_type, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 实例化ppw
		LinearLayout ll_show = (LinearLayout) popview.findViewById(R.id.ll1);
		ll_show.setBackgroundResource(R.drawable.pop_bg3);
		ll_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		list_type = (ListView) popview.findViewById(R.id.listview_type);
		ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
		list_zd = (ListView) popview.findViewById(R.id.listview_zd);
		list_type.setOnItemClickListener(this);
		list_zd.setOnItemClickListener(this);
		adapter_list_top = new FristClientAdapter(context,permissionClientData,postion1);
		list_type.setAdapter(adapter_list_top);
		list_zd.setVisibility(View.GONE);
		ph_hos_data.clear();
		ph_hos_data.addAll(((ArrayList<HashMap<String, Object>>)permissionClientData.get(postion1).get("optionData")));
		adapter_list_top2 = new Sub2Adapter(context,ph_hos_data,postion2);
		adapter_list_top2.notifyDataSetChanged();
		list_zd.setAdapter(adapter_list_top2);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_zd);
		show_jt(tv_zd, true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_zd, false);

			}
		});
	}
	/**
	 * 是否向上
	 */
	public void show_jt(MarqueeText v ,boolean b) {
		// Up arrow and green text mark an open popup; down arrow and black mark a closed one.
		Drawable drawable;
		if (b) {
			drawable= context.getResources().getDrawable(R.drawable.up);
			v.setTextColor(context.getResources().getColor(R.color.green));
		}else {
			drawable= context.getResources().getDrawable(R.drawable.down);
			v.setTextColor(context.getResources().getColor(R.color.black));
		}
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		// setCompoundDrawables draws with the drawable's current bounds, which start empty, hence
		// the setBounds call above.
		v.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 客户列表只能选择省份
	 */
	boolean onlyprovince = false;
	public void setHaveOnlyProvince(){
		onlyprovince = true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One handler serves the lists of all popups, told apart by their view ids, which differ
		// between layouts.
		switch (parent.getId()) {
		case R.id.listview_type:
			// A type tap relabels the field, shows and refills the option list and resets its
			// highlight to row 0, but leaves postion2 and the callback untouched until an option
			// is tapped.
			postion1 = position;
			adapter_list_top.setFoodpoition(postion1);
			tv_zd.setText(""+permissionClientData.get(postion1).get("str"));
			list_zd.setVisibility(View.VISIBLE);
			ph_hos_data.clear();
			ph_hos_data.addAll(((ArrayList<HashMap<String, Object>>)permissionClientData.get(postion1).get("optionData")));
			adapter_list_top2.setFoodpoition(0);
			adapter_list_top2.notifyDataSetChanged();
			break;
		case R.id.listview_zd:
			popWindow.dismiss();
			postion2 = position;
			adapter_list_top2.setFoodpoition(postion2);
			// For class "1" the option's "int" goes to is_healthcare and level is cleared;
			// otherwise it goes to level. For example class "1" with option int "2" gives
			// is_healthcare "2" and level "".
			class_type = ""+permissionClientData.get(postion1).get("int");
			if ("1".equals(class_type.trim())) {
				level = "";
				is_healthcare = ""+ph_hos_data.get(postion2).get("int");
			}else {
				is_healthcare = "";
				level = ""+ph_hos_data.get(postion2).get("int");
			}
			tv_zd.setText(""+ph_hos_data.get(postion2).get("str"));
			screen_value.put("level_ji", level);
			screen_value.put("class", class_type);
			screen_value.put("is_healthcare", is_healthcare);
			if (onItemClick!=null) {
				onItemClick.onItemClick(parent, view, position, id,screen_value);
			}
			break;
		case R.id.listview_province:
			// A province tap replaces the second level with its "childData" and sets position1 to
			// -1 so no city is highlighted.
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data_1.get(position).get("childData");
			data1.clear();
			if (list != null) {
				data1.addAll(list);
			}
			this.position = position;
			position1 = -1;
			province = ""+data_1.get(this.position).get("province");
			if (Tools.isNull(province)) {
				province = "";
			}
			// Province-only mode ends here: user_id is taken from "user_role_id", and the "city"
			// key of screen_value keeps its earlier value since only the local field is cleared.
			if (onlyprovince) {//只选到省份
				popWindow.dismiss();
				city = "";
				user_id = ""+data_1.get(this.position).get("user_role_id");
				tv_address.setText(""+data_1.get(this.position).get("named"));
				screen_value.put("province", province);
				screen_value.put("user_id", user_id);
				if (onItemClick!=null) {
					onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
			}else {
				// Otherwise the pick ends here only for row 0 whose name contains 全部, or for any
				// row whose name contains 全国; other rows just fill the second list and wait for a
				// city tap.
				if ((this.position==0 && (""+data_1.get(this.position).get("named")).contains("全部")) || ("" + data_1.get(this.position).get("named")).contains("全国")) {//选中
					popWindow.dismiss();
					city = "";
					user_id = ""+data_1.get(this.position).get("user_role_id");
					tv_address.setText(""+data_1.get(this.position).get("named"));
					screen_value.put("city", city);
					screen_value.put("province", province);
					screen_value.put("user_id", user_id);
					screen_value.put("target_role_id", user_id);
					if (onItemClick!=null) {
						onItemClick.onItemClick(parent, view, position, id,screen_value);
					}
				}
				adapter1.notifyDataSetChanged();
			}
			// Set after both branches so the highlight updates even when the popup has just been
			// dismissed.
			adapter.setFoodpoition(this.position);
			break;
		case R.id.listview_area:
			position1 = position;
			// With "is_all" equal to "1" only the name is shown; otherwise the name and
			// "user_realname" are joined.
			if ("1".equals(""+data1.get(position1).get("is_all"))) {
				tv_address.setText(data1.get(position1).get("named").toString());
			}else {
				tv_address.setText(""+data1.get(position1).get("named")+data1.get(position1).get("user_realname"));
			}
			adapter1.setFoodpoition(position1);
			popWindow.dismiss();
			// province is the value kept from the last province tap, which is "" if none was
			// tapped.
			city = ""+data1.get(position1).get("city");
			if (Tools.isNull(city)) {
				city = "";
			}
			user_id = ""+data1.get(position1).get("user_role_id");
			screen_value.put("city", city);
			screen_value.put("province", province);
			screen_value.put("user_id", user_id);
			screen_value.put("target_role_id", user_id);
			if (onItemClick!=null) {
				onItemClick.onItemClick(parent, view, position, id,screen_value);
			}
			break;

		case R.id.listView1:
			// A top-level tap resets both lower selections to -1, clears and hides the lower
			// lists, then refills the second list from this row's children and shows it only when
			// there are any.
			this.position = position;
			position1 = -1;
			position2 = -1;
			rzadapter1.setFoodpoition(position1);
			rzadapter2.setFoodpoition(position2);
			if (null != rzdata1) {
				rzdata1.clear();
			}
			if (null != rzdata2) {
				rzdata2.clear();
			}
			if (null != rzadapter1) {
				rzadapter1.notifyDataSetChanged();
			}
			if (null != rzadapter2) {
				rzadapter2.notifyDataSetChanged();
			}
			ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) rzdata.get(
					position).get("childData");
			rzdata1.clear();
			if (list2 != null&& list2.size() != 0) {
				rzlistview1.setVisibility(View.VISIBLE);
				rzdata1.addAll(list2);
			}else {
				rzlistview1.setVisibility(View.GONE);
			}
			rzadapter1.notifyDataSetChanged();

			rzadapter.setFoodpoition(this.position);
			rzlistview2.setVisibility(View.GONE);
			rzadapter.setIschecked(false);
			rzadapter1.setIschecked(false);
			// The province key holds the row's display name here, not a "province" field.
			screen_value.put("province", ""+rzdata.get(position).get("named"));
			screen_value.put("city", "");
			user_role_id = ""+rzdata.get(this.position).get("user_role_id");
			screen_value.put("user_role_id", user_role_id);
			screen_value.put("target_role_id", user_role_id);
			// The pick ends at this level only for row 0 whose name contains 全. role_description
			// becomes 全部 when "is_all" is "1", otherwise the row's own value, and is overridden
			// with 总经理 when the name is exactly 全国.
			if ((this.position==0 && (""+rzdata.get(this.position).get("named")).contains("全")) ) {
				tv_address.setText(rzdata.get(this.position).get("named").toString());
				if ("1".equals(""+rzdata.get(this.position).get("is_all"))) {
					screen_value.put("role_description", "全部");
				}else {
					screen_value.put("role_description", ""+rzdata.get(this.position).get("role_description"));
				}
				if ("全国".equals(""+rzdata.get(this.position).get("named"))) {
					screen_value.put("role_description", "总经理");
				}
				if (onItemClick!=null) {
					onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
				popWindow.dismiss();
			}
			break;
		case R.id.listView2:
			// The third adapter is rebuilt with highlight -1 rather than notified, so the old
			// selection does not carry over.
			position1 = position;
			position2 = -1;
			ArrayList<HashMap<String, Object>> list3 = (ArrayList<HashMap<String, Object>>) rzdata1.get(
					position).get("childData");
			rzdata2.clear();
			screen_value.put("city", ""+rzdata1.get(position).get("named"));
			if (list3 != null) {
				if (list3.size() == 0) {
					rzlistview2.setVisibility(View.GONE);
				}else {
					rzlistview2.setVisibility(View.VISIBLE);
					rzdata2.addAll(list3);
				}
			}
			rzadapter2 = new SubAddressAdapter(context, rzdata2,position2);
			rzlistview2.setAdapter(rzadapter2);
			rzadapter2.setThrid(true);
			rzadapter1.setFoodpoition(position1);
			rzadapter.setIschecked(true);
			rzadapter1.setIschecked(true);

			// The pick ends here for row 0 whose name contains 全, or whenever the tapped row has
			// no children, since rzdata2 was cleared above and stays empty both for a null and for
			// an empty child list.
			if ((this.position1==0 && ("" + rzdata1.get(position1).get("named")).contains("全"))||rzdata2.size()==0 ) {
				if ("1".equals(""+rzdata1.get(position1).get("is_all"))) {
					// With "is_all" equal to "1" the label is the name of the top-level row, not
					// this row.
					tv_address.setText(rzdata.get(this.position).get("named").toString());
					screen_value.put("role_description", "全部");
				}else {
					tv_address.setText(""+rzdata1.get(position1).get("user_realname"));
					screen_value.put("role_description", ""+rzdata1.get(position1).get("role_description"));
				}
				screen_value.put("user_role_id", ""+rzdata1.get(position).get("user_role_id"));
				screen_value.put("target_role_id", ""+rzdata1.get(position).get("user_role_id"));
				if (onItemClick!=null) {
					onItemClick.onItemClick(parent, view, position, id,screen_value);
				}
				popWindow.dismiss();
			}
			break;
		case R.id.listView3:
			// A third-level tap always ends the pick; with "is_all" equal to "1" the label is the
			// second-level name.
			popWindow.dismiss();
			position2 = position;
			if ("1".equals(""+rzdata2.get(position2).get("is_all"))) {
				tv_address.setText(rzdata1.get(position1).get("named").toString());
				screen_value.put("role_description", "全部");
			}else {
				tv_address.setText(""+rzdata2.get(position2).get("user_realname"));
				screen_value.put("role_description", ""+rzdata2.get(position2).get("role_description"));
			}
			rzadapter2.setFoodpoition(position2);
			screen_value.put("user_role_id", ""+rzdata2.get(position).get("user_role_id"));
			screen_value.put("target_role_id", ""+rzdata2.get(position).get("user_role_id"));
			if (onItemClick!=null) {
				onItemClick.onItemClick(parent, view, position, id,screen_value);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Each field ignores rapid repeated taps so that only one popup is built.
		switch (v.getId()) {
		case R.id.tv_zd://筛选终端
			if (Utility.isFastDoubleClick()) {
				return;
			}
			show_pop();
			break;
		case R.id.tv_time://筛选时间
			if (Utility.isFastDoubleClick()) {
				return;
			}
			show_year(tv_time,R.drawable.pop_bg2);
			break;
		case R.id.tv_address://筛选客户
			if (Utility.isFastDoubleClick()) {
				return;
			}
			// tag above 0 selects the three-level customer popup.
			if (tag>0) {
				showAddress2();
			}else {
				showAddress();
			}
			break;

		default:
			break;
		}

	}
	/**
	 *
	 * postion_year,postion_month,postion_day
	 */
	public HashMap<String, String> getYearPostionAndValue(){
		// Snapshot of the time selection as strings, suited to setYearPostionAndValue.
		HashMap<String, String> timeData = new HashMap<String, String>();
		timeData.put("postion_year", ""+postion_year);
		timeData.put("postion_month", ""+postion_month);
		timeData.put("postion_day", ""+postion_day);
		timeData.put("year_ph", ""+year_ph);
		timeData.put("month_ph", ""+month_ph);
		timeData.put("value", ""+tv_time.getText());
		return timeData;
	}
	public void setYearPostionAndValue(HashMap<String, String> timeData){
		// Integer.parseInt throws NumberFormatException when a key is missing; year_ph and
		// month_ph are not restored, and the label is only applied once initview has set tv_time.
		postion_year = Integer.parseInt(timeData.get("postion_year")); 
		postion_month = Integer.parseInt(timeData.get("postion_month")); 
		postion_day = Integer.parseInt(timeData.get("postion_day"));
		String text = timeData.get("value");
		if (null!=tv_time) {
			tv_time.setText(text);
		}
	}
	
	/**
	 *
	 * postion1,postion2,client_type,level,value
	 */
	public HashMap<String, String> getClientType(){
		// Snapshot of the service selection; is_healthcare is not included.
		HashMap<String, String> clientData = new HashMap<String, String>();
		clientData.put("postion1", ""+postion1);
		clientData.put("postion2", ""+postion2);
		clientData.put("client_type", ""+class_type);
		clientData.put("level", ""+level);
		clientData.put("value", ""+tv_zd.getText());
		return clientData;
	}
	public void setClientType(HashMap<String, String> clientData){
		// Restores indices, class and level only; screen_value and is_healthcare keep their
		// values, and the label is applied only after initview.
		postion1 = Integer.parseInt(clientData.get("postion1")); 
		postion2 = Integer.parseInt(clientData.get("postion2")); 
		class_type = clientData.get("client_type"); 
		level = clientData.get("level"); 
		String text = clientData.get("value");
		if (null!=tv_zd) {
			tv_zd.setText(text);
		}
	}
}
