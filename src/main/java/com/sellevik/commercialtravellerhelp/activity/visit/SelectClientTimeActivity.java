/*
 * Lets the user build a visit plan over several days: for each date picked in a calendar screen it
 * shows the full client list, tracks which clients are checked for that date, and keeps one client
 * list per date in selectedMap. onCreate seeds selectedMap and the client list from the intent,
 * then opens the calendar at once (request 1423). Each date the calendar returns either opens a
 * new empty day or switches to a stored one, after which initData rebuilds both adapters and
 * initDate redraws one radio button per stored date. Switching dates first stores a copy of the
 * current checked list under the outgoing date, except where the calendar path leaves empty lists
 * out. The finish button hands the whole map to the next screen (request 1426), and that screen's
 * OK result is passed back to this screen's caller.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientBatchCreatVisitList;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 拜访计划：按日期选择终端，批量新建计划
 */
public class SelectClientTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView    lvSelectClient;
    private TextView tvBottom,tv_bf;
    private Panel mDrawer;
    private LinearLayout ll_mask_view, llItem;
    private RadioGroup rdgDate;
    private ListView selectedListView;
    private ImageView img_fx;
    private HorizontalScrollView hors;
    /**
     * Clients checked for selectedDate only; it is the backing list of adapterChecked and is
     * reloaded from selectedMap whenever the date changes.
     */
    private ArrayList<HashMap<String, Object>> clientCheckedList = new ArrayList<HashMap<String, Object>>();
    /**
     * Copy of every candidate client, kept unchanged so clientList can be restored from it after
     * each date switch.
     */
    private ArrayList<HashMap<String, Object>> tempClientList = new ArrayList<HashMap<String, Object>>();
    /**
     * Full candidate list shown in lvSelectClient; it starts as the list the caller passed under
     * the "clientCheckedList" extra.
     */
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();

    private ClientBatchCreatVisitList adapter;
    private ClientBatchCreatVisitList adapterChecked;

    // 日期 -> 该日期选中的终端列表
    private HashMap<String, Object> selectedMap = new HashMap<String, Object>();
    /**
     * Keyed by client_id as a string, so checking the same client twice keeps one entry; both
     * adapters get this map to show check state.
     */
    private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();// 存储当天选中的客户列表

    private String year, month, day, weekly;
    private String clientIdDot;
    private String date;
    /**
     * Class code from the intent; "3" changes the prompt text and the calendar end date, and
     * "2"/"4" pick a different end date in showCalendar.
     */
    private String mClass;
    private String control;
    private boolean isNoApprove;
    private boolean isZd;//驻店计划
    /**
     * startCalendar stays at the current time; endCalendar is moved one month ahead in onCreate.
     * Together they bound the calendar when showCalendar takes its fallback branch.
     */
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * Date being edited, as yyyy-MM-dd; it is also the key under which clientCheckedList is saved
     * into selectedMap.
     */
    private String selectedDate = ""; // 选中的日期
    private boolean checkDate = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_client_time);
        // Must run before showCalendar, which reads endCalendar as the last date the calendar may
        // offer.
        endCalendar.add(Calendar.MONTH,1);
        setTitle("拜访计划");
        setRight("完成");
        isNoApprove=getIntent().getBooleanExtra("isNoApprove",false);
        isZd=getIntent().getBooleanExtra("isZd",false);
        if (isZd) setTitle("驻店计划");
        mClass = getIntent().getStringExtra("class");
        control = getIntent().getStringExtra("control");
        // The caller must supply both this extra and "selectedMap"; addAll here and containsKey
        // below use them directly.
        clientList= (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clientCheckedList");
        tempClientList.addAll(clientList);
        selectedMap= (HashMap<String, Object>) getIntent().getSerializableExtra("selectedMap");
        getDate();

        tv_bf = (TextView) findViewById(R.id.tv_bf);
        tv_bf.setVisibility(View.VISIBLE);
        if ("3".equals(mClass)) {
            tv_bf.setText("请选择拜访商户");
        } else {
            tv_bf.setText("请选择拜访终端");
        }
        // If today already has saved clients, load them into the checked list and into checkedMap
        // so the adapters show them as checked.
        if (selectedMap.containsKey(selectedDate)){
            clientCheckedList.addAll((ArrayList<HashMap<String, Object>>) selectedMap.get(selectedDate));
            for (int i=0;i<clientCheckedList.size();i++){
                checkedMap.put(clientCheckedList.get(i).get("client_id")+"",clientCheckedList.get(i));
            }
            ArrayList<HashMap<String, Object>> newClientList=new ArrayList<HashMap<String, Object>>();
            newClientList.addAll(tempClientList);
            clientList.clear();
            clientList.addAll(newClientList);
        }
        // initView must come before initData, which sets adapters and text on the views found
        // there; showCalendar then opens the date picker straight away.
        initView();
        initData();
        showCalendar();
    }

    /**
     * Builds selectedDate for today as yyyy-MM-dd. Calendar.MONTH counts from 0, so a month index
     * below 9 means a one-digit month that needs a leading 0; for example index 2 with day 5 gives
     * "-03-" and "-05".
     */
    private void getDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR) + "";
        month = c.get(Calendar.MONTH) + "";
        day = c.get(Calendar.DAY_OF_MONTH) + "";
        weekly = c.get(Calendar.DAY_OF_WEEK) + "";

        // Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday.
        if ("1".equals(weekly)) {
            weekly = "周天";
        } else if ("2".equals(weekly)) {
            weekly = "周一";
        } else if ("3".equals(weekly)) {
            weekly = "周二";
        } else if ("4".equals(weekly)) {
            weekly = "周三";
        } else if ("5".equals(weekly)) {
            weekly = "周四";
        } else if ("6".equals(weekly)) {
            weekly = "周五";
        } else if ("7".equals(weekly)) {
            weekly = "周六";
        }
        if (Integer.valueOf(month)<9){
            if (Integer.valueOf(day)<10){
                selectedDate=year+ "-"+"0"+(Integer.valueOf(month) + 1) + "-"+"0"+day;
            }else{
                selectedDate=year+ "-"+"0"+(Integer.valueOf(month) + 1) + "-"+day;
            }
        }else{
            if (Integer.valueOf(day)<10){
                selectedDate=year+ "-"+(Integer.valueOf(month) + 1) + "-"+"0"+day;
            }else{
                selectedDate=year+ "-"+(Integer.valueOf(month) + 1) + "-"+day;
            }
        }
    }

    private void initView() {

        lvSelectClient = (ListView) findViewById(R.id.lv_select_client);

        TextView tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        rdgDate= (RadioGroup) findViewById(R.id.rd_date);
        hors= (HorizontalScrollView) findViewById(R.id.hors);


        tvSelectDate.setOnClickListener(this);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        img_fx=(ImageView) findViewById(R.id.img_fx);

        tvBottom=(TextView) findViewById(R.id.tv_lxb_count);

        mDrawer=(Panel) findViewById(R.id.panel1);
        ll_mask_view=(LinearLayout) findViewById(R.id.ll_mask_view);

        // Swaps the handle arrow to match the drawer state and hides the mask view when the drawer
        // closes.
        mDrawer.setOnPanelListener(new Panel.OnPanelListener() {
            public void onPanelOpened(Panel panel) {
                img_fx.setImageResource(R.drawable.down_client);
            }

            public void onPanelClosed(Panel panel) {
                img_fx.setImageResource(R.drawable.up_client);
                ll_mask_view.setVisibility(View.GONE);
            }
        });
        llItem = (LinearLayout) findViewById(R.id.panelHandle);
        llItem.setOnClickListener(this);
        selectedListView= (ListView) findViewById(R.id.list_checked);
    }

    /**
     * Called again after every date change from the calendar: it makes new adapters over the same
     * lists and then redraws the date buttons through initDate.
     */
    private void initData() {
        tvBottom.setText("已选择" + clientCheckedList.size() + "家");
        adapter = new ClientBatchCreatVisitList(mActivity, clientList, mClass, control);
        adapterChecked  = new ClientBatchCreatVisitList(mActivity, clientCheckedList, mClass, control);
        lvSelectClient.setAdapter(adapter);
        selectedListView.setAdapter(adapterChecked);
        adapter.setFp(true);
        adapterChecked.setFp(true);
        adapterChecked.setCheckedMap(checkedMap);
        adapter.setCheckedMap(checkedMap);
        // Called when a row in the full list is checked or unchecked. hmap is the adapter's map of
        // checked clients; its values replace clientCheckedList, so list order follows that map's
        // iteration order.
        adapter.setItemChecked(new ClientBatchCreatVisitList.ItemChecked() {

            public void onCheck(int position, HashMap<String, Object> hmap, boolean checked) {
                for (int i = 0; i < clientList.size(); i++) {
                    // The loop body runs at most once: a position inside clientList rebuilds the
                    // checked list and then breaks.
                    if (position < clientList.size()) {
                        clientCheckedList.clear();
                        for (String key : hmap.keySet()) {
                            clientCheckedList.add((HashMap<String, Object>) hmap.get(key));
                        }

                        // 更新当前日期按钮上的终端数
                        if (rdCurrebtDate != null){
                            rdCurrebtDate.setText(getWeek(selectedDate) + "(+" + clientCheckedList.size() + ")\n" + setDate(selectedDate));
                        }

                        break;
                    }
                }
                adapter.setCheckedMap(hmap);
                adapterChecked.setCheckedMap(hmap);
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
                // The total shown here is taken from the map's key count, not from
                // clientCheckedList.
                tvBottom.setText("已选择" + hmap.keySet().size() + "家");
                // Joins the checked client ids with commas and trims the trailing comma, so ids 7
                // and 9 give "7,9".
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size() ; i++) {
                    clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                }
                if (!Tools.isNull(clientIdDot))
                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
            }
        });

        // Called when a row in the checked-list drawer is unchecked; it removes that row by
        // position, then syncs both adapters to the map the adapter passes back.
        adapterChecked.setItemChecked(new ClientBatchCreatVisitList.ItemChecked() {

            public void onCheck(int position, HashMap<String, Object> hmap, boolean checked) {
                // Guards against a position past the end, which would make remove throw.
                if (clientCheckedList.size()>position){
                    clientCheckedList.remove(position);
                }
                adapter.setCheckedMap(hmap);
                adapterChecked.setCheckedMap(hmap);
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
                tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size() ; i++) {
                    clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                }
                if (!Tools.isNull(clientIdDot))
                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                // rdCurrebtDate is null when no button exists for the current date.
                if (rdCurrebtDate != null){
                    rdCurrebtDate.setText(getWeek(selectedDate) + "(+" + (clientCheckedList.size()) + ")\n" + setDate(selectedDate));
                }
            }
        });

        // Starts with the drawer closed, without animation.
        mDrawer.setOpen(false, false);
        selectedListView.setOnItemClickListener(this);
        selectedListView.setAdapter(adapterChecked);
        initDate();
    }

    /**
     * 日历
     */
    private void showCalendar() {
        // When ScreenUtils.isOpen("12") is true, the range starts today, or at
        // Utils.getNextMonday() for isNoApprove. The end comes from Utils helpers chosen by
        // isNoApprove, mClass and user role. Otherwise the range runs from startCalendar to
        // endCalendar. Both paths use request code 1423, which onActivityResult handles.
        if (ScreenUtils.isOpen("12")) {
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
            Calendar c=Calendar.getInstance();
            if(isNoApprove) {
                String startDate=sdf.format(Utils.getNextMonday());
                String endDate=sdf.format(Utils.getFridayPlus());
                Intent intent = new Intent(mActivity, CalendarShowActivity.class);
                intent.putExtra("selectDate", ""+selectedDate);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("isShowTask", true);
                intent.putExtra("type", 1);
                intent.putExtra("isNoBack", true);
                mActivity.startActivityForResult(intent, 1423);
                mActivity.overridePendingTransition(R.anim.activity_open, 0);
            }else {
                String startDate=sdf.format(c.getTime());
                Calendar ca=Calendar.getInstance();
                // ca is moved to the last day of the current month; it is used only as the end
                // date for roles other than 23 and 24 in classes other than "2", "3" and "4".
                ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endDate;
                SimpleDateFormat formatYear = new SimpleDateFormat("yyyy-MM-dd");
                if("3".equals(mClass)){
                    endDate=formatYear.format(Utils.getFridayPlus(-1));
                }else if (!"2".equals(mClass) && !"4".equals(mClass)){
                    UserInfo mUserInfo=new UserInfo();
                    if (mUserInfo.getRole() == 23 || mUserInfo.getRole() == 24){
                        endDate=formatYear.format(Utils.getThisMonthPlus());
                    }else {
                        endDate=sdf.format(ca.getTime());
                    }

                }else {
                    endDate=formatYear.format(Utils.getThisMonthPlus());
                }
                Intent intent = new Intent(mActivity, CalendarShowActivity.class);
                intent.putExtra("selectDate", ""+selectedDate);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("isShowTask", true);
                intent.putExtra("type", 1);
                intent.putExtra("isNoBack", true);
                mActivity.startActivityForResult(intent, 1423);
                mActivity.overridePendingTransition(R.anim.activity_open, 0);
            }
        } else {
            StartActivityManager.startCalendarShowActivity(mActivity,
                    Tools.formatDateForHm(startCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                    Tools.formatDateForHm(endCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                    "" + selectedDate, true, 1423, 1);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_date:
                // Drops the current date's entry when nothing is checked, so an empty day is not
                // kept before picking another date.
                if (clientCheckedList.size()==0){
                    selectedMap.remove(selectedDate);
                }
                showCalendar();
                break;
            case R.id.btn_ok:
                // Saves a copy, so later edits to clientCheckedList on another date do not change
                // what is stored for this one.
                if (clientCheckedList.size()!=0){
                    ArrayList<HashMap<String, Object>> cl=new ArrayList<>();
                    cl.addAll(clientCheckedList);
                    selectedMap.put(selectedDate,cl);
                }

                ArrayList<HashMap<String, Object>> hmap=(ArrayList<HashMap<String, Object>>) selectedMap.get(selectedDate);
                // Because && binds tighter than ||, this proceeds when the current date has
                // clients or when the map holds more than one date.
                if (hmap!=null && hmap.size() !=0 || selectedMap.keySet().size() > 1 ){
                    StartActivityManager.startSelectClientvisitActivity(mActivity, mClass, control, selectedMap, 1426, isZd);
                }else {
                    ToastHelper.show(mContext, "还未选择终端");
                }

                break;
            case R.id.panelHandle:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from either screen changes nothing.
        if (resultCode !=RESULT_OK){
            return;
        }
        if (requestCode == 1423) {
            // When the calendar reports isNoBack and no date has been stored yet, there is nothing
            // to plan, so this screen closes too.
            if (data.getBooleanExtra("isNoBack", false)) {
                if (selectedMap!=null && selectedMap.keySet().size()==0) {
                    finish();
                    return;
                }
            }

            String dateValue = data.getStringExtra("dateValue");
            if (Tools.isNull(dateValue)){
                return;
            }
            checkDate=false;
            // New date: remove dates with empty lists and store the current selection. Then add an
            // empty list for the new date and reset the lists. For example, with {A:[c1], B:[]}, A
            // current and C picked, the result is {A:[c1], C:[]}.
            if (!selectedMap.containsKey(dateValue)){
                HashMap<String,Object> clists=new HashMap<>();
                clists.putAll(selectedMap);
                // Iterates the original map while removing from the copy clists, which avoids
                // changing selectedMap during its own iteration.
                for (String date:selectedMap.keySet()){
                    if (((ArrayList<HashMap<String, Object>>)selectedMap.get(date)).size() ==0){
                        clists.remove(date);
                    }
                }
                selectedMap.clear();
                selectedMap.putAll(clists);
                if (clientCheckedList.size()!=0){
                   ArrayList<HashMap<String, Object>> cl=new ArrayList<>();
                   cl.addAll(clientCheckedList);
                  selectedMap.put(selectedDate,cl);
                }
                selectedMap.put(dateValue,new ArrayList<HashMap<String, Object>>());
                clientList.clear();
                clientList.addAll(tempClientList);
                clientCheckedList.clear();

            }else if (dateValue.equals(selectedDate)){
                return;
            }else {
                // Existing other date: store the outgoing selection, then load the stored list for
                // dateValue into the checked list.
                if (clientCheckedList.size()!=0 || selectedMap.containsKey(selectedDate)){
                    ArrayList<HashMap<String, Object>> cl=new ArrayList<>();
                    cl.addAll(clientCheckedList);
                    selectedMap.put(selectedDate,cl);
                }
                clientCheckedList.clear();
                clientCheckedList.addAll((ArrayList<HashMap<String, Object>>)selectedMap.get(dateValue));
                ArrayList<HashMap<String, Object>> newClientList=new ArrayList<HashMap<String, Object>>();
                newClientList.addAll(tempClientList);
                clientList.clear();
                clientList.addAll(newClientList);
            }

            // Only a real date change reaches here; initData then rebuilds the adapters and
            // buttons for the new selectedDate.
            if (!dateValue.equals(selectedDate)) {
                selectedDate=dateValue;
                initData();
            }

        }
        // The next screen finished with OK; its data is passed on to this screen's caller
        // unchanged.
        if (requestCode == 1426) {
            setResult(RESULT_OK,data);
            finish();
        }
    }


    /**
     * Turns yyyy-MM-dd into MM-dd for button labels, for example month 03 and day 05 give "03-05".
     * On a parse failure it returns the input unchanged.
     */
    public String setDate(String date){
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        Date d;

        SimpleDateFormat s=new SimpleDateFormat("MM-dd");
        try {
            d=sf.parse(date);
            return s.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Button for selectedDate; it stays null until initDate finds a button whose tag equals
     * selectedDate.
     */
    private RadioButton rdCurrebtDate;

    /**
     * Redraws one radio button per date in selectedMap. Keys that do not parse as yyyy-MM-dd get
     * no button.
     */
    private void initDate() {
        rdgDate.removeAllViews();

        ArrayList<Date> datelist=new ArrayList<Date>();
        for (String key:selectedMap.keySet()){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                datelist.add(sdf.parse(key));//传过来的日期格式化后添加
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 排列日期
        Collections.sort(datelist, new ComparatorDate());
        // LinkedHashMap keeps the dates in the order ComparatorDate sorted them, so the buttons
        // are added in that order.
        HashMap<String ,Object>newselectedMap=new LinkedHashMap<>();
        for (int i=0;i<datelist.size();i++){
            Date d=datelist.get(i);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            String date=sdf.format(d);
            newselectedMap.put(date,selectedMap.get(date));
        }

        for (String key : newselectedMap.keySet()) {
            RadioButton rb = (RadioButton) this.getLayoutInflater().inflate(
                    R.layout.radion_btn1, null);
            rb.setSingleLine(false);
            rb.setText(getWeek(key) + "(+" + ((ArrayList<HashMap<String, Object>>) newselectedMap.get(key)).size() + ")\n" + setDate(key));
            rb.setTag(key);
            // Ids start at 1 and match each button's position plus one; the scroll code below
            // depends on this.
            rb.setId(rdgDate.getChildCount() + 1);

            // setChecked is called before the listener is attached, so marking the current date
            // does not run the save-and-switch logic.
            if (key.equals(selectedDate)) {
                rb.setChecked(true);
                rdCurrebtDate = rb;
                clientCheckedList.clear();
                clientCheckedList.addAll((ArrayList<HashMap<String, Object>>)selectedMap.get(selectedDate));
                checkedMap.clear();
                for (int i=0;i<clientCheckedList.size();i++){
                    checkedMap.put(clientCheckedList.get(i).get("client_id")+"",clientCheckedList.get(i));
                }
                adapterChecked.setCheckedMap(checkedMap);
                adapter.setCheckedMap(checkedMap);
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
            }

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Stores a copy of the outgoing date's list under the old selectedDate, then
                    // loads the list for the button's tag. Every tag is a key of selectedMap, so
                    // get never misses here.
                    if (isChecked) {
                        // 先保存当前日期的选择，再切换到新日期
                        ArrayList<HashMap<String, Object>> newClientList=new ArrayList<HashMap<String, Object>>();
                        newClientList.addAll(clientCheckedList);
                        selectedMap.put(selectedDate,newClientList);

                        selectedDate =  buttonView.getTag()+"";

                        rdCurrebtDate = (RadioButton) buttonView;
                        clientCheckedList.clear();
                        clientCheckedList.addAll((ArrayList<HashMap<String, Object>>)selectedMap.get(selectedDate));
                        checkedMap.clear();
                        for (int i=0;i<clientCheckedList.size();i++){
                            checkedMap.put(clientCheckedList.get(i).get("client_id")+"",clientCheckedList.get(i));
                        }
                        adapterChecked.setCheckedMap(checkedMap);
                        adapter.setCheckedMap(checkedMap);
                        adapter.notifyDataSetChanged();
                        adapterChecked.notifyDataSetChanged();
                        tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                    }
                }

            });
            rdgDate.addView(rb);
        }
        // After layout, scrolls the strip so the button before the current one is at the left
        // edge. For id 5 it scrolls to child index 3; ids 1 and 2 scroll to the start.
        rdgDate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (rdgDate.getChildCount() == 0) {
                    return;
                }
                if (rdCurrebtDate != null) {

                    int id = rdCurrebtDate.getId();
                    int left = rdgDate.getChildAt(id > 2 ? id - 2 : 0).getLeft();
                    hors.scrollTo(left, 0);

                }
            }
        });

    }

    /**
     * Builds a label from the month and day parts of a yyyy-MM-dd string with "月-" between them.
     * It adds a 0 prefix when the field day, set by getDate, is below 10.
     */
    private String splitDate(String date){
        String[] sz=date.split("-");
        if (Integer.valueOf(day)<10){
            return sz[1]+"月-0"+sz[2];
        }else{
            return sz[1]+"月-"+sz[2];
        }
    }

    /**
     * Fills selectDateList1 with the sorted yyyy-MM-dd strings and newDateList with matching
     * splitDate labels, index for index. Strings that fail to parse are skipped in both.
     */
    private void sortDate(ArrayList<String> dateList){
        //排列日期
        ArrayList<Date> datelist=new ArrayList<Date>();
        for (int i=0;i<dateList.size();i++){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                datelist.add(sdf.parse(dateList.get(i)));//传过来的日期格式化后添加
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(datelist,new ComparatorDate());
        newDateList.clear();
        selectDateList1.clear();
        for (int i=0;i<datelist.size();i++){
            Date d=datelist.get(i);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            String date=sdf.format(d);
            selectDateList1.add(date);
            splitDate(date);
            newDateList.add(splitDate(date));
        }

    }

    ArrayList<String> selectDateList=new ArrayList<>();
    ArrayList<String> selectDateList1=new ArrayList<>();
    ArrayList<String> newDateList=new ArrayList<>();

    private void initSelectDateView(ArrayList<String> selectContent,ArrayList<String> dateList,String date,HashMap<String,String> times){

    }

    /**
     * 通过时间获取周几
     * @param date
     * @return
     */
    public static String getWeek(String date){
        // If parsing fails, c keeps the current time, so the weekday of today is returned.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar c=Calendar.getInstance();
        try {
            c.setTime(sf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String mWay="";
        // DAY_OF_WEEK 1 is Sunday in java.util.Calendar, so the checks run Sunday to Saturday.
        if(c.get(Calendar.DAY_OF_WEEK)==1){
            mWay ="周日";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==2){
            mWay ="周一";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==3){
            mWay ="周二";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==4){
            mWay ="周三";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==5){
            mWay ="周四";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==6){
            mWay +="周五";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==7){
            mWay ="周六";
        }
        return mWay;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {

    }
}
