/*
 * Drives a filter bar of three labels (category, address and time). initview inflates the bar,
 * seeds a default category and time pick, and starts an action-type request. onClick then opens
 * the matching full-screen PopupWindow: show_year for time, showAddress or showAddress2 by tag,
 * and showActionType or show_pop by isAction. Each pick updates shared fields and the screen_value
 * map, which is handed to the setOnItemClick listener. All popups share the popWindow and popview
 * fields, and address rows arrive in FastHttp callbacks that fill the lists their adapters already
 * hold. Selection indexes outlive each popup, and two getter/setter pairs export and restore them
 * as string maps.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sellevik.commercialtravellerhelp.adapter.ActionDxSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.FristClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 筛选
 */
public class ScreeningView implements AdapterView.OnItemClickListener, OnClickListener {
    /**
     * Built from the constructor's context and used by initview to inflate the bar itself; the
     * popups inflate with a fresh LayoutInflater.from(context).
     */
    private LayoutInflater inflater;
    /**
     * Separator views that hideview hides along with a label: tv_a_h goes with tv_zd, and tv_a_t
     * goes with either tv_address or tv_time.
     */
    private TextView tv_a_h, tv_a_t;
    /**
     * Each show method replaces this popup, and every dismiss call in the listeners goes through
     * the field, so it acts on whichever popup was created last.
     */
    private PopupWindow popWindow;
    private View popview;
    public MarqueeText tv_time;
    private MarqueeText tv_address, tv_zd;
    /**
     * list_type and list_zd are reassigned by both showAddress and show_pop to lists with
     * different view ids; onItemClick tells them apart by the parent's id, not by these fields.
     */
    private ListView list_type, list_zd, rzlistview, rzlistview1, rzlistview2;
    private ListView level_lsitview;
    private Context context;
    private ActionDxSelectedAdapter adapter_level;
    private LinearLayout ll_show_dialog;
    /**
     * adapter and adapter1 back the two columns of showAddress; rzadapter, rzadapter1 and
     * rzadapter2 back the three columns of showAddress2.
     */
    private SubAddressAdapter adapter, adapter1, rzadapter, rzadapter1, rzadapter2;
    /**
     * data_1 holds the province rows of showAddress and data1 the childData of the selected
     * province row; getData also copies second-level childData into data2.
     */
    private ArrayList<HashMap<String, Object>> data_1 = new ArrayList<>(), data1 = new ArrayList<>(), data2 = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<>(); // 3级
    /**
     * Starts as the application's own screen list instance; setScreentype replaces it with a new
     * list, so the list other users of getScreen_fun() see is left intact.
     */
    private ArrayList<HashMap<String, Object>> permissionClientData = CtHelpApplication.getInstance().getScreen_fun();
    /**
     * Selected row indexes in the address columns, handed to the adapters when a popup is built so
     * a reopened popup starts from the last pick; -1 marks a column with nothing selected.
     */
    private int position = 0, position1 = 0, position2 = 0;
    /**
     * Labels of the middle (period type) column, read from R.array.time_data2; index i of this
     * array is also the index of its entry in time_data2.
     */
    String[] time2_data;
    /**
     * One map per period type, each holding two arrays: display labels keyed by the type's label
     * text, and ids keyed by the index as a string. For index 4 it maps time2_data[4] to
     * time_data_qn and "4" to time_data_qn_id.
     */
    private ArrayList<HashMap<String, Object>> time_data2 = new ArrayList<>();

    public String month;
    public String now_range;
    public String year;

    /**
     * Values that are reported as "year" and "month"; month_ph always comes from the id arrays,
     * never the label arrays, and both change only in initview or on a day pick.
     */
    private String year_ph = "", month_ph = "";
    /**
     * postion1 indexes permissionClientData (the left column of show_pop) and postion2 indexes
     * ph_hos_data (its right column).
     */
    private int postion1 = 0, postion2 = 0;
    private FristClientAdapter adapter_list_top;
    private Sub2Adapter adapter_list_top2;
    /**
     * When true, tv_zd opens the multi-select showActionType instead of show_pop, and the
     * getTypeList callback writes the selected type labels into tv_zd.
     */
    private boolean isAction = false;
    /**
     * Action-type labels: "全部形式" first, then the "type" of each typeList entry, in server order;
     * every getTypeList response appends to this list.
     */
    private ArrayList<String> levels = new ArrayList<>();
    private int tag = 0; // 大于0时地址筛选使用showAddress2

    LinearLayout ll_pop_bg;
    /**
     * The three columns of showAddress2: top rows from the server, children of the selected top
     * row, and children of the selected second-level row.
     */
    private ArrayList<HashMap<String, Object>> rzdata = new ArrayList<>(), rzdata1 = new ArrayList<>(),
            rzdata2 = new ArrayList<>();

    /**
     * One map reused for every pick and passed by reference to the listener; keys from earlier
     * picks stay in it, so after a day pick and then a level pick it holds both "year" and
     * "level_ji".
     */
    private HashMap<String, String> screen_value = new HashMap<>();
    /**
     * Sent as the "display" request parameter; getData and getData2 set it to "2" when class_type
     * is "3" and to "1" otherwise, overwriting any setDisplay call.
     */
    private String display = "1";
    private String class_type = "";//筛选大类
    private String is_healthcare = "";//类型
    private String level = "";//级别

    private String province = "";//省份
    private String city = "";//城市
    private String user_id = "";//userid
    /**
     * Set only when a top row is picked in showAddress2 and then copied into screen_value as both
     * "user_role_id" and "target_role_id".
     */
    private String user_role_id = "";

    public boolean isAction() {
        return isAction;
    }

    public void setAction(boolean action) {
        isAction = action;
    }

    /**
     * Called without a null check from the OK button of showActionType, so it must be set before a
     * user can confirm a selection there.
     */
    private setOnClickForAction clickForAction;

    public setOnClickForAction getClickForAction() {
        return clickForAction;
    }

    public void setClickForAction(setOnClickForAction clickForAction) {
        this.clickForAction = clickForAction;
    }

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
     * Receives the clicked list's arguments plus screen_value; every commit path checks
     * onItemClick for null before calling it.
     */
    public interface setOnItemClick {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id, HashMap<String, String> values);
    }

    /**
     * 判断跳转到筛选
     * type
     */
    int type;
    /**
     * Replaces permissionClientData with a new list that ScreenUtils derives for this type from
     * the shared screen list, which is read but left intact.
     */
    public void setScreentype(int type){
        // type also decides later behaviour: show_pop resets postion1 to 0 when type is 2, and a
        // right-column pick with type 5 always stores the option as level.
        this.type = type;
        ScreenUtils screenUtils = new ScreenUtils();
        permissionClientData = new ArrayList<>();
        permissionClientData.addAll(screenUtils.screenData(CtHelpApplication.getInstance().getScreen_fun(),type));
    }

    private setOnItemClick onItemClick;

    /**
     * Gets the map returned by ActionDxSelectedAdapter.getGoodsid when the OK button confirms a
     * non-empty selection.
     */
    public interface setOnClickForAction {
        void OnClickForAction(HashMap<String, String> goodsid);
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    /**
     * Mirrors how a right-column pick is stored: with class_type "1" the option id was put in
     * is_healthcare, otherwise in level. So class_type "1" and is_healthcare "2" return "2".
     */
    public String getLevel() {
        if ("1".equals(class_type)) {
            return is_healthcare;
        } else {
            return level;
        }
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The context must be a BaseActivity for the address popups, which cast it to show and end a
     * progress dialog.
     */
    public ScreeningView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must run before any show method, hideview or setter that touches the labels, since it
     * assigns tv_zd, tv_time, tv_address and the separators.
     */
    public View initview() {

        View view = inflater.inflate(R.layout.item_screening, null);
        tv_zd = (MarqueeText) view.findViewById(R.id.tv_zd); // 指标
        // 这是下标赋初值
        try {
            // Seeds the category from the first entry and its first option: the label from the
            // option's "str", class_type from the entry's "int". With entry int 1 and option int
            // 3, is_healthcare becomes "3" and level stays "".
            if (permissionClientData != null && permissionClientData.size() > 0) {
                tv_zd.setText(((HashMap) ((ArrayList) permissionClientData.get(0).get("optionData")).
                        get(0)).get("str") + "");
                class_type = permissionClientData.get(0).get("int") + "";
                if ("1".equals(class_type)) {
                    is_healthcare = ((HashMap) ((ArrayList) permissionClientData.get(0).get("optionData")).
                            get(0)).get("int") + "";
                } else {
                    level = ((HashMap) ((ArrayList) permissionClientData.get(0).get("optionData")).
                            get(0)).get("int") + "";
                }
            }
        } catch (Exception e) {
        }
        tv_a_h = (TextView) view.findViewById(R.id.tv_line_h_a);
        tv_a_t = (TextView) view.findViewById(R.id.tv_line_a_t);
        tv_time = (MarqueeText) view.findViewById(R.id.tv_time);
        tv_address = (MarqueeText) view.findViewById(R.id.tv_address);
        // Default user id for the filter, reported with a time pick; address picks in showAddress
        // replace it with the chosen row's user_role_id.
        user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
        tv_zd.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        time2_data = context.getResources().getStringArray(R.array.time_data2);
        for (int i = 0; i < time2_data.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            // Only indexes 0 to 4 get arrays; any further entries of R.array.time_data2 would get
            // an empty map.
            switch (i) {
                case 0:
                    map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_dy));
                    map.put(i + "", context.getResources().getStringArray(R.array.time_data_dy_id));
                    break;
                case 1:
                    map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_sy));
                    map.put(i + "", context.getResources().getStringArray(R.array.time_data_sy_id));
                    break;
                case 2:
                    map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_jd));
                    map.put(i + "", context.getResources().getStringArray(R.array.time_data_jd_id));
                    break;
                case 3:
                    map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_bn));
                    map.put(i + "", context.getResources().getStringArray(R.array.time_data_bn_id));

                    break;
                case 4:
                    // 默认加载全年
                    map.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_qn));
                    map.put(i + "", context.getResources().getStringArray(R.array.time_data_qn_id));
                    break;
            }
            time_data2.add(map);
        }
        // 默认选中当年全年
        tv_time.setText(Calendar.getInstance().get(Calendar.YEAR) + "年全年");
        String[] years = CtHelpApplication.getInstance().getYears();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        postion_year = 0;
        postion_month = 4;
        postion_day = 0;
        // If the current year is not among getYears(), postion_year stays 0 and the first listed
        // year is used.
        for (int i = 0; i < years.length; i++) {
            if (("" + year).equals(years[i])) {
                postion_year = i;
            }
        }
        year_ph = "" + years[postion_year];
        // Read through the index-string key, so the id array is used: for postion_month 4 this is
        // time_data_qn_id[0].
        month_ph = ((String[]) time_data2.get(postion_month).get(postion_month + ""))[postion_day];
        // initData only issues the action-type request; its result arrives later in the
        // getTypeList callback.
        initData();
        // Role 4 shows "全国"; any other role shows the user's stored location. This sets only the
        // label, not screen_value.
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
            // 全国经理进来
            tv_address.setText("全国");
        } else {
            tv_address.setText(CtHelpApplication.getInstance().getUserInfo().getLocation());
        }
        return view;
    }


    private void initData() {
        getTypeList();
    }

    SelectTimeAdapter adapter_list_day;

    /**
     * Fetches action types and appends them to levels. When isAction is on it also selects the
     * first label by putting it in neirong_map, then shows every key of neirong_map joined without
     * separators, in HashMap iteration order.
     */
    @SuppressWarnings("unchecked")
    public void getTypeList() {
        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Only status 0 is handled; any other status leaves levels and tv_zd untouched.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), context);
                    @SuppressWarnings("rawtypes")
                    ArrayList list = (ArrayList) ((HashMap) map.get("data")).get("typeList");
                    levels.add("全部形式");
                    for (int i = 0; i < list.size(); i++) {
                        levels.add(((HashMap) list.get(i)).get("type") + "");
                    }
                    if (isAction) {
                        // 判断选中哪一个
                        neirong_map.put(levels.get(0), "");
                        String neirong_value = "";
                        for (String str : neirong_map.keySet()) {
                            neirong_value += str;
                        }
                        if (Tools.isNull(neirong_value)) {
                            tv_zd.setText(levels.get(0));
                        } else {
                            tv_zd.setText(neirong_value);
                        }
                    }
                }
            }

            @Override
            public boolean stop(int i) {

                return false;
            }

        });
    }

    /**
     * Index 0 hides the category label, 1 the address label, and 2 or 3 the time label; 1, 2 and 3
     * all hide the same tv_a_t separator, and other values do nothing.
     */
    public void hideview(int i) {
        switch (i) {
            case 0:
                // 筛选大类
                tv_zd.setVisibility(View.GONE);
                tv_a_h.setVisibility(View.GONE);
                break;
            case 1:
                // 地址
                tv_address.setVisibility(View.GONE);
                tv_a_t.setVisibility(View.GONE);
                break;
            case 2:
                // 年月
                tv_time.setVisibility(View.GONE);
                tv_a_t.setVisibility(View.GONE);
                break;
            case 3:
                // 年月
                tv_time.setVisibility(View.GONE);
                tv_a_t.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private int postion_year;
    private int postion_month;
    private int postion_day;

    /**
     * Three columns: year, period type and option. A year pick only highlights, a type pick
     * rebuilds the option column, and an option pick commits the time, closes the popup and
     * notifies the listener. resources is the background of the outer layout.
     */
    public void show_year(View view, int resources) {
        popview = LayoutInflater.from(context).inflate(R.layout.pop_show_time_address, null);
        // -1 is MATCH_PARENT for both width and height, and the popup is focusable.
        popWindow = new PopupWindow(popview, -1, -1, true);
        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        // ll1 fills the popup, so a tap that reaches it rather than a list closes the popup
        // without a pick.
        ll1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ll1.setBackgroundResource(resources);
        final ListView listview_year = (ListView) popview.findViewById(R.id.listview_year);
        final ListView listview_month = (ListView) popview.findViewById(R.id.listview_month);
        final ListView listview_day = (ListView) popview.findViewById(R.id.listview_day);
        // A ListView keeps a single item-click listener, so the anonymous listener set below
        // replaces this one.
        listview_year.setOnItemClickListener(this);
        final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(
                CtHelpApplication.getInstance().getYears(), context, postion_year);
        final SelectTimeAdapter adapter_list_month = new SelectTimeAdapter(
                time2_data, context, postion_month);
        // Kept in a field so the type listener can swap in a new adapter and the option listener
        // still highlights through the current one.
        adapter_list_day = new SelectTimeAdapter(
                ((String[]) time_data2.get(postion_month).get(time2_data[postion_month])),
                context, postion_day);
        listview_year.setAdapter(adapter_list_top);
        listview_month.setAdapter(adapter_list_month);
        listview_day.setAdapter(adapter_list_day);
        listview_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int position, long arg3) {
                // Nothing is reported yet; the year is committed only when an option is picked.
                postion_year = position;
                adapter_list_top.setPostion(postion_year);
            }
        });
        // 月份
        listview_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // The option column is rebuilt from the label array of the new type while
                // postion_day is kept, so the old index is highlighted in the new list.
                int postion_month_new = position;
                postion_month = position;
                adapter_list_month.setPostion(postion_month_new);
                adapter_list_day = new SelectTimeAdapter(
                        ((String[]) time_data2.get(postion_month).get(time2_data[postion_month_new])),
                        context, postion_day);
                listview_day.setAdapter(adapter_list_day);
            }
        });
        // 天数
        listview_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // getYears() is read once, when this listener is created for the popup.
            private String[] years = CtHelpApplication.getInstance().getYears();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                postion_day = position;
                adapter_list_day.setPostion(postion_day);
                popWindow.dismiss();
                // The label uses the label arrays and month_ph the id arrays at the same indexes:
                // with postion_month 1 and postion_day 2, the text comes from time_data_sy[2] and
                // month_ph from time_data_sy_id[2].
                String value = years[postion_year] + "年" + ((String[]) time_data2.get(postion_month)
                        .get(time2_data[postion_month]))[postion_day];
                tv_time.setText(value);
                year_ph = "" + years[postion_year];
                month_ph = ((String[]) time_data2.get(postion_month)
                        .get("" + postion_month))[postion_day];
                // Also puts user_id so the listener always gets a user with the time; "timeTile"
                // carries the displayed text.
                screen_value.put("user_id", user_id);
                screen_value.put("year", year_ph);
                screen_value.put("month", month_ph);
                screen_value.put("timeTile", value);
                if (onItemClick != null) {
                    onItemClick.onItemClick(parent, view, position, id, screen_value);
                }
            }
        });
        // Outside touches go to the popup, and with a background drawable set they close it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(view);
        // The arrow flips up and the label turns green while the popup is open; the dismiss
        // listener below switches both back.
        show_jt(tv_time, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_time, false);
            }
        });
    }

    /**
     * Uses the highlighted year index, so it changes as soon as a year row is tapped, even if no
     * option is picked, unlike year_ph.
     */
    public String getyear() {
        String str = CtHelpApplication.getInstance().getYears()[postion_year];
        return "" + str;
    }

    /**
     * Returns the same string as getyear.
     */
    public String getyearDesc() {
        String str = CtHelpApplication.getInstance().getYears()[postion_year];
        return "" + str;
    }

    /**
     * Only updated by initview or an option pick, so it can lag behind the rows highlighted in an
     * open popup.
     */
    public String getmonth() {

        return month_ph;
    }

    public String getDisplay() {

        return display;
    }

    public void setDisplay(String display) {

        this.display = display;
    }

    /**
     * 展示地址2
     */
    public void showAddress2() {
        // Only drops this reference; it does not dismiss a popup that is still showing.
        if (popWindow != null) {
            popWindow = null;
        }
        location = new int[2];
        tv_address.getLocationInWindow(location);
        popview = LayoutInflater.from(context).inflate(
                R.layout.ac_address_selected, null);
        popWindow = new PopupWindow(popview, -1, -1, true);
        ll_pop_bg = (LinearLayout) popview.findViewById(R.id.ll1);
        ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
        ll_pop_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
        rzlistview = (ListView) popview.findViewById(R.id.listView1);
        rzlistview1 = (ListView) popview.findViewById(R.id.listView2);
        rzlistview2 = (ListView) popview.findViewById(R.id.listView3);
        // The three column lists are emptied so the getData2 response fills them from scratch,
        // while the position fields keep the old highlight indexes.
        rzdata.clear();
        rzdata1.clear();
        rzdata2.clear();
        rzadapter = new SubAddressAdapter(context, rzdata, position);
        rzlistview.setAdapter(rzadapter);
        rzadapter1 = new SubAddressAdapter(context, rzdata1, position1);
        rzlistview1.setAdapter(rzadapter1);
        rzadapter2 = new SubAddressAdapter(context, rzdata2, position2);
        rzlistview2.setAdapter(rzadapter2);
        rzadapter2.setThrid(true);
        rzlistview1.setOnItemClickListener(this);
        rzlistview2.setOnItemClickListener(this);
        rzlistview.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_address);
        ((BaseActivity) context).showDialog(false, "");
        getData2();
        show_jt(tv_address, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_address, false);
            }
        });
    }

    /**
     * Set by setHaveOnlyProvince and never cleared; when on, the area column is hidden and a
     * province pick commits at once.
     */
    boolean onlyprovince = false;


    int[] location;

    /**
     * 展示地址
     */
    public void showAddress() {
        // Two columns, province and area, showing ll_show_dialog until the getData callback swaps
        // it for the lists.
        location = new int[2];
        tv_address.getLocationInWindow(location);
        popview = LayoutInflater.from(context).inflate(
                R.layout.pop_show_address, null);
        popWindow = new PopupWindow(popview, -1, -1, true);
        ll_pop_bg = (LinearLayout) popview.findViewById(R.id.ll1);
        ll_pop_bg.setBackgroundResource(R.drawable.ll_pop_center);
        ll_pop_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();

            }
        });
        list_type = (ListView) popview.findViewById(R.id.listview_province);

        ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
        list_zd = (ListView) popview.findViewById(R.id.listview_area);
        list_type.setOnItemClickListener(this);
        list_zd.setOnItemClickListener(this);
        // Both lists are emptied first, so the size check below always shows ll_show_dialog and
        // hides ll_pop_bg until the getData callback reverses them.
        data_1.clear();
        data1.clear();
        adapter = new SubAddressAdapter(context, data_1, position);
        adapter1 = new SubAddressAdapter(context, data1, position1);
        list_type.setAdapter(adapter);
        list_zd.setAdapter(adapter1);
        list_type.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_address);
        if (onlyprovince) {
            list_zd.setVisibility(View.GONE);
        }

        // A non-empty data_1 would show the lists at once; the getData callback shows them in
        // every case.
        if (data_1.size() > 0) {
            ll_show_dialog.setVisibility(View.GONE);
            ll_pop_bg.setVisibility(View.VISIBLE);
        } else {
            ll_show_dialog.setVisibility(View.VISIBLE);
            ll_pop_bg.setVisibility(View.GONE);
        }
        ((BaseActivity) context).showDialog(false, "");
        getData();
        show_jt(tv_address, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_address, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void getData2() {
        // The display parameter must be set before the map below reads it through getDisplay.
        if ("3".equals(class_type)) {
            //这个是表名数据肯定不一样
            setDisplay("2");
        } else {
            setDisplay("1");
        }
        // LinkedHashMap keeps the request parameters in insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("r", "api/userScreen");
        map.put("version", Tools.getVerCode(context) + "");
        map.put("platform", "1");
        map.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
        map.put("display", getDisplay());
        map.put("user_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        FastHttp.ajax("http://api.example//index.php", map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                ((BaseActivity) context).endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> info = JsonUtil.parseJsonFinal(r.getContentAsString(), context);
                    if (info.get("data") == null) {
                        return;
                    }
                    ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) info.get("data"))
                            .get("listData");
                    rzdata.clear();
                    if (listData != null) {
                        rzdata.addAll(listData);
                    }
                    rzadapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean stop(int i) {

                return false;
            }

        });
    }

    @SuppressWarnings("unchecked")
    public void getData() {
        if ("3".equals(class_type)) {
            //这个是表名数据肯定不一样
            setDisplay("2");
        } else {
            setDisplay("1");
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("r", "api/userScreen");
        map.put("version", Tools.getVerCode(context) + "");
        map.put("platform", "1");
        map.put("display", getDisplay());
        map.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
        FastHttp.ajax("http://api.example/", map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Runs before the status check, so the lists replace the loading panel even when
                // the request fails.
                ll_show_dialog.setVisibility(View.GONE);
                ll_pop_bg.setVisibility(View.VISIBLE);
                ((BaseActivity) context).endDialog(false);
                if (r.getStatus() == 0) {
                    try {
                        HashMap<String, Object> info = JsonUtil.parseJsonFinal(r.getContentAsString(), context);
                        // r.getStatus is the transport result; this checks the "status" field
                        // inside the response body as the string "0".
                        if ("0".equals(info.get("status") + "")) {
                            ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) info
                                    .get("data")).get("listData");
                            if (listData != null) {
                                data_1.clear();
                                data_1.addAll(listData);
                            }
                            ArrayList<HashMap<String, Object>> chid_data = (ArrayList<HashMap<String, Object>>) data_1
                                    .get(position).get("childData");
                            if (chid_data != null && chid_data.size() != 0) {
                                // data1 is not cleared here because showAddress empties it just
                                // before the request.
                                data1.addAll(chid_data);
                                ArrayList<HashMap<String, Object>> chid_data1 = (ArrayList<HashMap<String, Object>>) data1
                                        .get(position1).get("childData");
                                if (chid_data1 != null && chid_data1.size() != 0) {
                                    data2.addAll(chid_data1);
                                    if (CtHelpApplication.getInstance().getUserInfo().getRole() != 2) {
                                        // 非大区
                                        adapter1.setIschecked(true);
                                        adapter.setIschecked(true);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public boolean stop(int i) {

                return false;
            }

        });
    }

    /**
     * Left column lists permissionClientData entries and right column the optionData of entry
     * postion1, both opened on the last pick or the indexes from setClientType.
     */
    public void show_pop() {
        popview = LayoutInflater.from(context).inflate(R.layout.pop_show_type,
                null);
        popWindow = new PopupWindow(popview, -1, -1, true);

        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        ll1.setBackgroundResource(R.drawable.pop_bg3);
        ll1.setOnClickListener(new OnClickListener() {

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
        adapter_list_top = new FristClientAdapter(context, permissionClientData, postion1);
        list_type.setAdapter(adapter_list_top);
        ph_hos_data.clear();
        // For type 2 the right column always opens on the first entry's options.
        if (type == 2) {
            postion1 = 0;
        }
        // permissionClientData must be non-empty and postion1 within its range, or this line
        // throws before the popup is shown.
        ph_hos_data.addAll((ArrayList<HashMap<String, Object>>) permissionClientData.get(postion1).get("optionData"));
        adapter_list_top2 = new Sub2Adapter(context, ph_hos_data, postion2);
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
     * Multi-select over levels with neirong_map as the starting selection. OK joins the adapter's
     * selected keys; an empty result shows a toast and keeps the popup open, otherwise it sets
     * tv_zd, calls clickForAction and closes. Cancel closes without changes.
     */
    public void showActionType() {
        popview = LayoutInflater.from(context).inflate(
                R.layout.pop_action_type, null);
        popWindow = new PopupWindow(popview, -1, -1, true);
        popview.findViewById(R.id.btn_ok).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String goodsname = "";
                        // Keys are joined without a separator in HashMap iteration order, so
                        // picking "A" and "B" gives "AB" or "BA".
                        for (String str : adapter_level.getGoodsid().keySet()) {
                            goodsname += str;
                        }
                        if (Tools.isNull(goodsname)) {
                            ToastHelper.show(context, "请选择活动形式");
                        } else {
                            tv_zd.setText(goodsname);
                            clickForAction.OnClickForAction(adapter_level
                                    .getGoodsid());
                            popWindow.dismiss();

                        }
                    }
                });
        popview.findViewById(R.id.btn_cancle).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });

        level_lsitview = (ListView) popview.findViewById(R.id.level_listview);
        // Built from the current levels and neirong_map, so types that arrive after the popup
        // opens are not shown until it is reopened.
        adapter_level = new ActionDxSelectedAdapter(levels, context, neirong_map);
        level_lsitview.setAdapter(adapter_level);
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
     * Keys are selected type labels and values are unused strings; setNeirong_map replaces the
     * reference, so call it before showActionType to have the popup start from that map.
     */
    private HashMap<String, String> neirong_map = new HashMap<>();

    public HashMap<String, String> getNeirong_map() {
        return neirong_map;
    }

    public void setNeirong_map(HashMap<String, String> neirong_map) {
        this.neirong_map = neirong_map;
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so setBounds with the intrinsic
     * minimum size must come first or the arrow is not visible.
     */
    public void show_jt(MarqueeText tv, boolean b) {
        Drawable img_jt = null;
        if (b) {
            // 向上
            img_jt = context.getResources().getDrawable(R.drawable.up);
            tv.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            img_jt = context.getResources().getDrawable(R.drawable.down);
            tv.setTextColor(context.getResources().getColor(R.color.black));
        }
        img_jt.setBounds(0, 0, img_jt.getMinimumWidth(), img_jt.getMinimumHeight());
        tv.setCompoundDrawables(null, null, img_jt, null);
    }

    /**
     * Call before showAddress; nothing here turns province-only mode off again.
     */
    public void setHaveOnlyProvince() {
        this.onlyprovince = true;

    }

    /**
     * Shared handler for every list in every popup, dispatched by the parent list's id; a row pick
     * in the address and time lists reads the row maps at the clicked index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Province column of showAddress: refills the area column from the row's childData and
            // clears the area selection with -1.
            case R.id.listview_province:
                ArrayList<HashMap<String, Object>> child_list = (ArrayList<HashMap<String, Object>>) data_1
                        .get(position).get("childData");
                data1.clear();
                // A row without childData leaves the city column empty.
                if (child_list != null) {
                    data1.addAll(child_list);
                }
                this.position = position;
                position1 = -1;
                province = data_1.get(this.position).get("province") + "";
                // When Tools.isNull reports the value empty, province is reset to "" before it
                // goes into screen_value.
                if (Tools.isNull(province)) {
                    province = "";
                }
                // Province-only mode commits at once with province and user_id; the city field is
                // cleared, but screen_value's "city" key keeps any earlier value.
                if (onlyprovince) {
                    popWindow.dismiss();
                    this.city = "";
                    user_id = data_1.get(this.position).get("user_role_id") + "";
                    tv_address.setText(data_1.get(this.position).get("named") + "");
                    screen_value.put("province", province);
                    screen_value.put("user_id", user_id);
                    if (onItemClick != null) {
                        onItemClick.onItemClick(parent, view, position, id, screen_value);
                    }
                } else {
                    // Row 0 containing "全部", or any row containing "全国", commits at once; other
                    // rows only show their children and wait for an area pick.
                    if ((this.position == 0 && (data_1.get(this.position).get("named") + "")
                            .contains("全部"))) {
                        // 默认选定全部
                        popWindow.dismiss();
                        this.city = "";
                        user_id = data_1.get(this.position).get("user_role_id") + "";
                        tv_address.setText(data_1.get(this.position)
                                .get("named") + "");
                        screen_value.put("city", city);
                        screen_value.put("province", province);
                        screen_value.put("user_id", user_id);
                        // target_role_id always carries the same value as user_id in this column.
                        screen_value.put("target_role_id", user_id);
                        if (onItemClick != null) {
                            onItemClick.onItemClick(parent, view, position, id, screen_value);
                        }
                    } else if ((data_1.get(this.position)
                            .get("named") + "").contains("全国")) {
                        popWindow.dismiss();
                        this.city = "";
                        user_id = data_1.get(this.position)
                                .get("user_role_id") + "";
                        tv_address.setText(data_1.get(this.position)
                                .get("named") + "");
                        screen_value.put("city", city);
                        screen_value.put("province", province);
                        screen_value.put("user_id", user_id);
                        screen_value.put("target_role_id", user_id);
                        if (onItemClick != null) {
                            onItemClick.onItemClick(parent, view, position, id, screen_value);
                        }

                    }
                    adapter1.notifyDataSetChanged();
                }

                adapter.setFoodpoition(this.position);
                break;
            // An area pick always commits. A row with is_all "1" shows the province name;
            // otherwise the label is the row's "named" followed directly by "user_realname".
            case R.id.listview_area:
                position1 = position;
                if ("1".equals(data1.get(position1).get("is_all") + "")) {
                    tv_address.setText(data_1.get(this.position).get("named") + "");
                } else {
                    tv_address.setText(data1.get(position1).get("named") + "" + data1.get(position1).get("user_realname"));
                }
                adapter1.setFoodpoition(position1);
                popWindow.dismiss();
                // city takes the area row's "city", or "" when Tools.isNull reports it empty, and
                // is reported with the province from the earlier pick.
                this.city = data1.get(position1).get("city") + "";
                if (Tools.isNull(city)) {
                    city = "";
                }
                user_id = data1.get(position1).get("user_role_id") + "";
                screen_value.put("city", city);
                screen_value.put("province", province);
                screen_value.put("user_id", user_id);
                screen_value.put("target_role_id", user_id);
                if (onItemClick != null) {
                    onItemClick.onItemClick(parent, view, position, id, screen_value);
                }
                break;
            // Left column of show_pop: only rebuilds the right column from the entry's optionData
            // and highlights its first row; nothing is reported until a right-column pick.
            case R.id.listview_type:
                postion1 = position;
                adapter_list_top.setFoodpoition(postion1);
                list_zd.setVisibility(View.VISIBLE);
                ph_hos_data.clear();
                ph_hos_data.addAll((ArrayList<HashMap<String, Object>>) permissionClientData
                        .get(postion1).get("optionData"));
                adapter_list_top2 = new Sub2Adapter(context,
                        ph_hos_data, postion2);
                adapter_list_top2.setFoodpoition(0);
                adapter_list_top2.notifyDataSetChanged();
                list_zd.setAdapter(adapter_list_top2);
                break;
            // Commits the category. Unless type is 5, class_type "1" stores the option's "int" in
            // is_healthcare and clears level, and other classes do the reverse; with class 1 and
            // option 2, screen_value gets "class" 1, "is_healthcare" 2 and "level_ji" empty.
            case R.id.listview_zd:
                popWindow.dismiss();
                postion2 = position;
                adapter_list_top2.setFoodpoition(postion2);
                class_type = permissionClientData
                        .get(postion1).get("int") + "";
                if (type != 5) {
                    if ("1".equals(class_type.trim())) {
                        //类型
                        is_healthcare = ph_hos_data.get(postion2).get("int") + "";
                        level = "";
                    } else {
                        //代表等级的
                        is_healthcare = "";
                        level = ph_hos_data.get(postion2).get("int") + "";
                    }
                } else {
                    is_healthcare = "";
                    level = ph_hos_data.get(postion2).get("int") + "";
                }
                tv_zd.setText(ph_hos_data.get(postion2).get("str") + "");
                screen_value.put("level_ji", level);
                screen_value.put("class", class_type);
                screen_value.put("is_healthcare", is_healthcare);
                if (onItemClick != null) {
                    onItemClick.onItemClick(parent, view, position, id, screen_value);
                }
                break;
            // Top column of showAddress2: resets both lower selections to -1, empties them, shows
            // the second column only when the row has children, and hides the third.
            case R.id.listView1:
                this.position = position;
                position1 = -1;
                position2 = -1;
                rzadapter1.setFoodpoition(position1);
                rzadapter2.setFoodpoition(position2);
                if (rzdata1 != null) {
                    rzdata1.clear();
                }
                if (rzdata2 != null) {
                    rzdata2.clear();
                }
                if (rzadapter1 != null) {
                    rzadapter1.notifyDataSetChanged();
                }
                if (rzadapter2 != null) {
                    rzadapter2.notifyDataSetChanged();
                }
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String, Object>> rzchild_data = (ArrayList<HashMap<String, Object>>) rzdata
                        .get(position)
                        .get("childData");
                rzdata1.clear();
                if (rzchild_data != null && rzchild_data.size() != 0) {
                    rzlistview1.setVisibility(View.VISIBLE);
                    rzdata1.addAll(rzchild_data);
                } else {
                    rzlistview1.setVisibility(View.GONE);
                }
                rzadapter1.notifyDataSetChanged();
                rzadapter.setFoodpoition(this.position);
                rzlistview2.setVisibility(View.GONE);
                rzadapter.setIschecked(false);
                rzadapter1.setIschecked(false);
                // province takes the row's "named" text and city is blanked, so a previous
                // second-level pick is dropped from screen_value.
                screen_value.put("province", rzdata.get(position).get("named")
                        + "");
                screen_value.put("city", "");
                user_role_id = rzdata.get(this.position)
                        .get("user_role_id") + "";
                screen_value.put("user_role_id", user_role_id);
                screen_value.put("target_role_id", user_role_id);
                // Only row 0 containing "全" commits here; any other top row waits for a lower
                // pick.
                if (this.position == 0 && (rzdata.get(this.position).get("named") + "")
                        .contains("全")) {
                    // 默认选定全部
                    tv_address.setText(rzdata.get(this.position)
                            .get("named").toString());
                    // is_all "1" reports role_description "全部" with an empty role_name; a row
                    // named exactly "全国" then overrides role_description with "总经理".
                    if ("1".equals(rzdata.get(this.position).get("is_all") + "")) {
                        screen_value.put("role_description", "全部");
                        screen_value.put("role_name", "");
                    } else {
                        screen_value.put("role_description", rzdata.get(this.position).get("role_description") + "");
                        screen_value.put("role_name", rzdata.get(this.position).get("role_name") + "");
                    }
                    if (("全国").equals(rzdata.get(this.position).get("named") + "")) {
                        screen_value.put("role_description", "总经理");
                    }
                    if (onItemClick != null) {
                        onItemClick.onItemClick(parent, view, position, id, screen_value);
                    }
                    popWindow.dismiss();
                }
                break;
            // Second column: fills the third column from the row's childData with a fresh adapter,
            // and commits when row 0 contains "全" or the row has no third-level rows.
            case R.id.listView2:
                position1 = position;
                position2 = -1;
                ArrayList<HashMap<String, Object>> chadata = (ArrayList<HashMap<String, Object>>) rzdata1
                        .get(position).get("childData");
                rzdata2.clear();
                screen_value.put("city", rzdata1.get(position).get("named")
                        + "");
                if (chadata != null) {
                    if (chadata.size() == 0) {
                        rzlistview2.setVisibility(View.GONE);
                    } else {
                        rzlistview2.setVisibility(View.VISIBLE);
                        rzdata2.addAll(chadata);
                    }
                }
                rzadapter2 = new SubAddressAdapter(context, rzdata2,
                        position2);
                rzlistview2.setAdapter(rzadapter2);
                rzadapter2.setThrid(true);
                rzadapter1.setFoodpoition(position1);
                rzadapter.setIschecked(true);
                rzadapter1.setIschecked(true);
                if ((position1 == 0 && (rzdata1.get(position1)
                        .get("named") + "").contains("全"))
                        || rzdata2.size() == 0) {
                    // With is_all "1" the label shows the top row's name; otherwise it shows this
                    // row's user_realname.
                    if ("1".equals(rzdata1.get(position1).get("is_all") + "")) {
                        tv_address.setText(rzdata.get(this.position).get("named").toString());
                        screen_value.put("role_description", "全部");
                        screen_value.put("role_name", "");
                    } else {
                        tv_address.setText(rzdata1.get(position1).get("user_realname") + "");
                        screen_value.put("role_description", rzdata1.get(position1).get("role_description") + "");
                        screen_value.put("role_name", rzdata1.get(position1).get("role_name") + "");
                    }
                    // position equals position1 here, so the id comes from the clicked
                    // second-level row.
                    screen_value.put("user_role_id", rzdata1.get(position)
                            .get("user_role_id") + "");
                    screen_value.put("target_role_id", rzdata1.get(position)
                            .get("user_role_id") + "");
                    if (onItemClick != null) {
                        onItemClick.onItemClick(parent, view, position, id, screen_value);
                    }
                    popWindow.dismiss();
                }
                break;
            case R.id.listView3:
                // Third column: every pick commits, and the popup is closed before the labels and
                // map are updated.
                popWindow.dismiss();
                this.position2 = position;
                // With is_all "1" the label shows the second-level row's name instead of a person.
                if ("1".equals(rzdata2.get(position2).get("is_all") + "")) {
                    tv_address.setText(rzdata1.get(position1).get("named").toString());
                    screen_value.put("role_description", "全部");
                    screen_value.put("role_name", "");
                } else {
                    tv_address.setText(rzdata2.get(position2).get("user_realname") + "");
                    screen_value.put("role_description", rzdata2.get(position2).get("role_description") + "");
                    screen_value.put("role_name", rzdata2.get(position2).get("role_name") + "");
                }
                rzadapter2.setFoodpoition(position2);
                screen_value.put("user_role_id", rzdata2.get(position)
                        .get("user_role_id")
                        + "");
                screen_value.put("target_role_id", rzdata2.get(position)
                        .get("user_role_id")
                        + "");

                if (onItemClick != null) {
                    onItemClick.onItemClick(parent, view, position, id, screen_value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each label tap is ignored when Utility.isFastDoubleClick reports a rapid repeat, so a double
     * tap does not stack two popups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // 时间选择
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                show_year(tv_time, R.drawable.pop_bg2);
                break;
            case R.id.tv_address:
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                // tag above 0 selects the three-column server list of showAddress2; otherwise the
                // two-column showAddress is used.
                if (tag > 0) {
                    showAddress2();
                } else {
                    showAddress();
                }
                break;
            case R.id.tv_zd:
                // 用于区别活动的筛选
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                if (isAction) {
                    showActionType();
                }
                else {
                    show_pop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exports the time state as strings for setYearPostionAndValue; "value" is the label text at
     * call time.
     */
    public HashMap<String, String> getYearPostionAndValue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("postion_year", postion_year + "");
        map.put("postion_month", postion_month + "");
        map.put("postion_day", postion_day + "");
        map.put("year_ph", year_ph + "");
        map.put("month_ph", month_ph + "");
        map.put("value", tv_time.getText() + "");
        return map;
    }

    /**
     * The three position keys must hold integer strings, as Integer.parseInt throws otherwise;
     * year_ph and month_ph are not restored, so getmonth keeps its previous value.
     */
    public void setYearPostionAndValue(HashMap<String, String> map) {
        postion_year = Integer.parseInt(map.get("postion_year"));
        postion_month = Integer.parseInt(map.get("postion_month"));
        postion_day = Integer.parseInt(map.get("postion_day"));
        String value = map.get("value");
        if (tv_time != null) {
            tv_time.setText(value);
        }
    }

    /**
     * Changes only the label text; indexes, year_ph and month_ph are left as they were.
     */
    public void setDateValue(String value) {
        if (tv_time != null) {
            tv_time.setText(value);
        }
    }

    /**
     * Exports the category picks as strings; "client_type" holds class_type and "value" is tv_zd's
     * current text.
     */
    public HashMap<String, String> getClientType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("postion1", postion1 + "");
        map.put("postion2", postion2 + "");
        map.put("client_type", class_type + "");
        map.put("level", level + "");
        map.put("is_healthcare", is_healthcare + "");
        map.put("value", tv_zd.getText() + "");
        return map;
    }

    /**
     * The position keys must hold integer strings; show_pop later opens on these postion1 and
     * postion2 values.
     */
    public void setClientType(HashMap<String, String> map) {
        postion1 = Integer.parseInt(map.get("postion1"));
        postion2 = Integer.parseInt(map.get("postion2"));
        class_type = map.get("client_type");
        level = map.get("level");
        is_healthcare = map.get("is_healthcare");
        String value = map.get("value");
        if (tv_zd != null) {
            tv_zd.setText(value);
        }
    }
}
