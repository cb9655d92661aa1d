/*
 * Lets the user pick one or more doctors of a hospital from a paged, filterable list and returns
 * the picks to the caller. Pages are fetched into goodsPages, which the inner adapter reads
 * directly. Refresh, filter changes and search results reset page to 1 and replace the rows, while
 * load-more keeps page and appends. Tapping a row toggles that doctor in AllDoctor, keyed by
 * doctor id, and the adapter shows the tick image for any id found there. The save button returns
 * AllDoctor, and doctors already in the caller's doctorMap cannot be picked.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * 选择医生
 * */
public class SelectDoctorActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected{

    /**
     * Rows of the doctor list, read by SelectThreeDoctorAdapter for its count, items and row
     * views.
     */
    ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
    private SelectThreeDoctorAdapter adapter;
    /**
     * Next page to request; it is advanced after each nonempty page reply and reset to 1 whenever
     * results must be replaced.
     */
    private int page = 1;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * departmentList and data2 are filled together from the same reply, so the name at index i
     * belongs to the full row data2.get(i).
     */
    private ArrayList<String> departmentList = new ArrayList<String>();
    private ArrayList<HashMap<String, Object>> data2 = new ArrayList<HashMap<String, Object>>();
    private String hospital_id;
    private XListView xlv;
    private TextView tv_search, tv_search2;
    private HashMap<String, Object> doctorMap;
    /**
     * Filter configuration given to ScreenOutSideView and the full filter screen; it is replaced
     * by the map either one sends back.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Chosen filter values; they are merged into every doctor page request when not empty.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String,Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String,Object> screenList = new HashMap<String, Object>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private int count = 0;
    /**
     * Criteria returned by the search screen (request 99). putAll keeps keys from earlier searches
     * unless they are overwritten, and the map is sent back to that screen when it opens again.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private String department_name1 = "";
    private String department_id = "";
    private String Des = "";
    private String job = "";
    private String job1 = "";
    private String name = "";
    private String name1 = "";
    private int pro = -1;
    private String doctor_name;
    private String department_name = "";
    private String doctor_id;
    private String position_name;
    private String addDoctor = "";
    private String department_name2="";
    /**
     * Picked doctors, keyed by doctor id as text, each mapped to its full row; toggled by
     * onItemClick and returned on save.
     */
    private HashMap<String, Object> AllDoctor=new HashMap<String, Object>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_doctor);
        initView();
        showDialog(true, "");
        initData();
        // The two requests run independently, and only the reply to initData closes the progress
        // dialog.
        getDict();
    }

    public void getDict() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("search_text", "" + "");
        FastHttp.ajax(P2PSURL.DEPARTMENT_PAGE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                if (arg0.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            arg0.getContentAsString(), mContext);
                    // 如果请求成功则取出请求的值
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map
                                .get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap
                                .get("departmentList");
                        // getDict is only called from onCreate, so both lists are filled once.
                        data2.addAll(list);
                        for (int i = 0; i < list.size(); i++) {
                            departmentList.add("" + list.get(i).get("name"));
                        }
                    }
                }
            }


            @Override
            public boolean stop(int arg0) {
                return false;
            }

        });

    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // hospital_id comes from the "id" extra; department_id, name and job start empty and
        // change only after the search screen replies.
        map.put("hospital_id", hospital_id);
        map.put("page", "" + page);
        map.put("department_id", department_id);
        if(!Tools.isNull(department_name2))
        {
            map.put("department_name", department_name2);
        }
        map.put("search_text", name);
        map.put("position", job);
        if(screenValue != null && screenValue.keySet().size() != 0)
        {
            // Filter values are added after the fixed keys, so a filter using the same key
            // overrides them.
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.DOCTOR_PAGE1, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(true);
                if (arg0.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            arg0.getContentAsString(), mContext);
                    // 如果请求成功则取出请求的值
                    if ("0".equals("" + map.get("status"))) {
                        // On a fresh load the old rows are dropped before the page is checked, so
                        // an empty first page leaves the list empty.
                        if (!isloadmore)
                            goodsPages.clear();
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map
                                .get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap
                                .get("doctorPage");
                        // 列表为空时直接返回
                        if(list == null)
                        {
                            // An empty or missing page returns early without advancing page.
                            adapter.notifyDataSetChanged();
                            loadDone();
                            return ;
                        }
                        if (list.size() == 0) {
                            adapter.notifyDataSetChanged();
                            loadDone();
                            return;
                        }
                        // 判断当前的页码是否小于总页码
                        if (page <= Integer.parseInt("" + dataMap.get("pageCount"))) {
                            if (!isloadmore)
                                goodsPages.clear();
                            goodsPages.addAll(list);
                            // 判断当前页码是否等于总页码如果相等就让下拉加载数据的方法参数变false,（此时用户不能点击的加载数据）
                            xlv.setPullLoadEnable(true);
                            if (page == Integer.parseInt("" + dataMap.get("pageCount"))) {
                                xlv.setPullLoadEnable(false);
                            }
                        } else {
                            xlv.setPullLoadEnable(false);
                        }
                        // 当goods对象发生改变的时候adapter里的getCount就会自动再次调用
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // Advanced after any nonempty reply, including one past pageCount, so the
                        // next load-more asks for the following page.
                        page = page + 1;
                    }else {
                        // A nonzero server status empties the list and stops load-more, while a
                        // transport failure only stops the refresh indicators.
                        goodsPages.clear();
                        adapter.notifyDataSetChanged();
                        xlv.setPullLoadEnable(false);
                        loadDone();
                    }
                } else {
                    loadDone();
                }
            }

            @Override
            public boolean stop(int arg0) {
                return false;
            }

        });

    }

    public void loadDone() {
        // Stops whichever indicator is running, refresh or load-more, and stamps the header with
        // the current local time.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime1 = new Date();
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(format1.format(nowTime1));
    }

    private void initView() {
        setTitle("选择医生");
        hospital_id = getIntent().getStringExtra("id");
        setRight("保存");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // getStringExtra and getSerializableExtra return null when the caller did not pass these
        // extras.
        list =  getIntent().getStringArrayListExtra("list");
        department_name2=getIntent().getStringExtra("department_name2");
        addDoctor = getIntent().getStringExtra("addDoctor");
        tv_search = (TextView) findViewById(R.id.search_btn_client);
        // Doctors the caller already has, keyed by doctor id; onItemClick refuses any of them.
        doctorMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorMap");
        xlv = (XListView) findViewById(R.id.lv_doctor_select);
        tv_search2 = (TextView) findViewById(R.id.search_content_index);
        findViewById(R.id.ll_business_screen_info).setOnClickListener(this);
        adapter = new SelectThreeDoctorAdapter();
        xlv.setAdapter(adapter);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        /**
         * 添加筛选
         * */
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // initScreenData must run before putData so that allData already holds the area, level and
        // three-status options when the filter bar is built.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.llLayout.setVisibility(View.GONE);
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public void initScreenData()
    {
        // These flags and screenList entries configure ScreenOutSideView; onScreenInside rebuilds
        // functionMap before opening the full filter screen.
        functionMap.put("isNeedArea",true);
        functionMap.put("isLevel",true);
        functionMap.put("isThreeStatus",true);
        screenList.put("class","2");
        screenList.put("contorl","1");
        allData.put("screenList",screenList);
        allData.put("functionMap",functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        // Page 1 is requested with isloadmore off, so the new results replace the old ones.
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onScreenInside() {
        // Rebuilt with isNeedOther added, together with OtherList, so the full filter screen shows
        // its extra section.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedArea",true);
        functionMap.put("isLevel",true);
        functionMap.put("isThreeStatus",true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        allData.put("OtherList",OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 and replaces the rows.
        page = 1;
        isloadmore = false;
        initData();

    }

    @Override
    public void onLoadMore() {
        // page is left unchanged because the previous reply already advanced it.
        isloadmore = true;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent=new Intent();
                // Returns the picked doctors, possibly none, under "AllDoctor" with RESULT_OK.
                intent.putExtra("AllDoctor",AllDoctor);
                setResult(RESULT_OK, intent);
                SelectDoctorActivity.this.finish();
                break;
            case R.id.ll_business_screen_info:
                Intent intent2 = new Intent(SelectDoctorActivity.this,
                        PharmacySX2Activity.class);
                // Opens the search screen with the criteria used so far; its reply arrives as
                // request 99 in onActivityResult.
                intent2.putExtra("hospital_id", hospital_id);
                intent2.putExtra("map", searchdata);
                startActivityForResult(intent2, 99);
                break;
        }
        // Passed on to BaseActivity after local handling, for btn_ok too, even though finish has
        // already been called.
        super.onClick(v);
    }

    /**
     * Reads goodsPages and AllDoctor from the enclosing activity, so it needs notifyDataSetChanged
     * after either one changes.
     */
    class SelectThreeDoctorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsPages.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsPages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the previous item's state, so every field and both tick images
            // are set again below.
            View view = null;
            if (convertView == null) {
                view = View.inflate(parent.getContext(),
                        R.layout.item_doctor_select, null);
            } else {
                view = convertView;
            }
            HashMap<String, Object> itemData = goodsPages.get(position);
            ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
            ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
            // The id is turned into text the same way onItemClick keys AllDoctor, so the lookup
            // matches.
            if(AllDoctor.containsKey(""+itemData.get("doctor_id")))
            {
                img_no.setVisibility(View.GONE);
                img_yes.setVisibility(View.VISIBLE);
            }else {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }
            // Tapping the text area opens the doctor's details screen instead of toggling the
            // pick.
            view.findViewById(R.id.ll_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectDoctorActivity.this,SelectDoctorDesActivity.class);
                    intent.putExtra("doctor_id",""+goodsPages.get(position).get("doctor_id"));
                    startActivity(intent);
                }
            });
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText("" + goodsPages.get(position).get("doctor_name"));
            ImageView img_type = (ImageView) view.findViewById(R.id.img_type);
            img_type.setVisibility(View.GONE);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setText("" + goodsPages.get(position).get("position"));
            TextView tv_keshi = (TextView) view.findViewById(R.id.tv_keshi);
            tv_keshi.setText("" + goodsPages.get(position).get("department_name"));
            return view;
        }
    }

    private boolean gogogo() {
        for (int i = 0; i < departmentList.size(); i++) {
            if (departmentList.get(i).equals(department_name)) {
                department_id = "" + data2.get(i).get("department_id");
                count++;
            }
        }
        if("".equals(department_name) ){
            Toast.makeText(this, "请添加科室", Toast.LENGTH_SHORT).show();
        }else if(count != 0) {
            if (TextUtils.isEmpty(addDoctor)) {
                if(list.size() != 0)
                {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(department_name)) {
                            Toast.makeText(this, "你已选择该科室,不能重复添加", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("department_id", department_id);
                    intent.putExtra("department_name", department_name);
                    intent.putExtra("doctor_name", doctor_name);
                    intent.putExtra("position", position_name);
                    intent.putExtra("doctor_id", doctor_id);
                    setResult(RESULT_OK, intent);
                    SelectDoctorActivity.this.finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("department_id", department_id);
                    intent.putExtra("department_name", department_name);
                    intent.putExtra("doctor_name", doctor_name);
                    intent.putExtra("position", position_name);
                    intent.putExtra("doctor_id", doctor_id);
                    setResult(RESULT_OK, intent);
                    SelectDoctorActivity.this.finish();
                }
            }else {
                Intent intent = new Intent();
                intent.putExtra("department_id", department_id);
                intent.putExtra("department_name", department_name);
                intent.putExtra("doctor_name", doctor_name);
                intent.putExtra("position", position_name);
                intent.putExtra("doctor_id", doctor_id);
                setResult(RESULT_OK, intent);
                SelectDoctorActivity.this.finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("department_id", department_id);
            intent.putExtra("department_name", "1");
            intent.putExtra("doctor_name", doctor_name);
            intent.putExtra("position", position_name);
            intent.putExtra("doctor_id", doctor_id);
            setResult(RESULT_OK, intent);
            SelectDoctorActivity.this.finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies leave the list and the filters unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1113 is the reply from the full filter screen; like the reply for 99, page is reset
        // here, so the request starts from page 1.
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>)data.getSerializableExtra("all_data");
            screenValue = (HashMap<String,String>)data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData,screenValue);
            page = 1;
            isloadmore = false;
            initData();
        }
        if (requestCode == 99) {
            // Cleared at once, so the old rows disappear while the new search request is pending.
            goodsPages.clear();
            page = 1;
            searchdata.putAll((HashMap<String, String>) data
                    .getSerializableExtra("map"));
            //科室
            if (searchdata.containsKey("department_name")) {
                // Because searchdata only accumulates, keys from earlier searches remain and keep
                // feeding both the labels and the request fields.
                department_name1 = "地区 : "
                        + searchdata.get("department_name");
            }
            if (searchdata.containsKey("department_id")) {
                department_id = searchdata.get("department_id");
            }
            if (searchdata.containsKey("job")) {
                job = searchdata.get("job");
                job1 = "职称 :" + searchdata.get("job");
            }
            if (searchdata.containsKey("name")) {
                name = searchdata.get("name");
                name1 = "医生姓名 :" + searchdata.get("name");
            }
            // Example: department "A", job "B" and no name give "地区 : A职称 :B", with the labels
            // joined and no separator between them.
            Des = department_name1 + job1 + name1;
            tv_search2.setText(Des);
            initData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is one past the row's index in goodsPages, so pro - 1 is used below.
        pro = position;
        department_name = "" + goodsPages.get(pro -1).get("department_name");
        doctor_name = "" + goodsPages.get(pro -1).get("doctor_name");
        position_name = "" + goodsPages.get(pro -1).get("position");
        doctor_id = "" + goodsPages.get(pro -1).get("doctor_id");
        // A doctor the caller already has is refused with a toast, and nothing is toggled.
        if(doctorMap != null)
        {
            Set<String> keyset = doctorMap.keySet();
            for (String key : keyset) {
                if(!Tools.isNull(key))
                {
                    if(key.equals(doctor_id))
                    {
                        ToastHelper.show(this, "医生不能重复添加");
                        return;
                    }
                }
            }
        }
        // Tapping a picked doctor again unpicks it; otherwise its whole row is stored under its
        // id.
        if(AllDoctor.containsKey(doctor_id))
            AllDoctor.remove(doctor_id);
        else
            AllDoctor.put(doctor_id,goodsPages.get(pro -1));
        // Redraws the list so the tick images follow AllDoctor.
        adapter.notifyDataSetChanged();
    }
}
