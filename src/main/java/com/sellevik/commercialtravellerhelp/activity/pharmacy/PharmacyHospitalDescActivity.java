/*
 * Shows one hospital's detail screen and fills it from server requests. onCreate binds views
 * through initView, then sends isEdit and initData. initData fills the text rows from hospitalRow
 * and copies its values into fields that onClick later sends as extras. Linked hospitals are drawn
 * by addList, and departments by addView through firstAdapter. When the isThree extra is true,
 * initView also asks for department and doctor data. firstAdapter keeps the index of the chosen
 * department in posi and shows that department's doctors in lv_doctor.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestorDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.BusChangeScrollView;
import com.sellevik.commercialtravellerhelp.view.MayScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医院详情
 */
public class PharmacyHospitalDescActivity extends BaseActivity {
    private TextView tv_desc, tv_1hos, tv_2hos, tv_3hos, tv_4hos, tv_5hos, tv_6hos, tv_7hos, tv_hop_numble;
    private LinearLayout ll_show, ll_add_link_hosp, ll_show_link_hosp, ll_add_tag, ll_adview, ll_addview, ll_develop, ll_hight;
    private MayScrollListView lv_ks, lv_doctor;
    /**
     * initView sets display to "2" when isThree is true, and only then does initData read
     * departmentList and countRow. name, address, level, hospital_info, doctor_num and id stay
     * null until the detail response succeeds, so an earlier click sends null extras.
     */
    private String hospital_id, display = "1", name, address, level, hospital_info, doctor_num, id, lat = "", lng = "", control = "", name2 = "", city = "", provinceId = "", cityId = "", province = "";
    private firstAdapter adapter1, adapter2;
    /**
     * adapter holds the DoctorAdapter for the chosen department and is rebuilt each time
     * firstAdapter binds that row.
     */
    private DoctorAdapter adapter, adapter4;
    private ImageView iv_show_client_pica;
    private ImageView iv_show, img_up, img_down;
    /**
     * data is the detail response's "data" map and hospitalRow is its "hospitalRow" entry; both
     * stay null until initData succeeds.
     */
    private HashMap<String, Object> data, hospitalRow;
    /**
     * The same map instance is passed to every DoctorAdapter built in firstAdapter.getView, so it
     * stays the same when the user switches departments.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    private RelativeLayout rl_loder;
    /**
     * isThree comes from the intent extra of the same name. isClick is true while the description
     * is expanded and starts false.
     */
    private boolean isThree, isClick = false;
    private BusChangeScrollView scrview;
    /**
     * posi is the index of the chosen department and starts at 0, so the first department's
     * doctors show first. height is the measured height of ll_hight.
     */
    private int posi, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hospital_detail);
        // initView must run first: it sets hospital_id and display, which the requests send, and
        // binds the views that the callbacks write to.
        initView();
        // This hides the right-hand button even when initView has just set it to 创建; only isEdit's
        // callback can show it again.
        hideRight();
        // isEdit and initData run at the same time and their responses may come back in either
        // order. Only initData writes the data field; isEdit keeps its response in a local map.
        // onClick reads data.get("picList") and passes data in extras, so those always read the
        // detail response.
        showDialog(true, "");
        isEdit();
        initData();

    }

    /**
     * Asks the server whether editing is allowed for class "2", control "1". If the transport
     * status or the server status is not 0, or is_allow_edit is not "1", the button stays hidden.
     */
    private void isEdit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "2");
        map.put("control", "1");
        FastHttp.ajax(P2PSURL.IS_ALLOW_EDIT, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                if (arg0.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        if ("1".equals(String.valueOf(data.get("is_allow_edit")) + "")) {
                            // The second if/else below always runs after this one and decides the
                            // final state. The button ends up shown only when the account lacks
                            // "screen", btn_my_xl is not visible and isThree is true.
                            if (CtHelpApplication.getInstance().getAccountAssignment("clientTwoEdit")) {
                                ShowRight();
                            } else {
                                hideRight();
                            }
                            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                hideRight();
                            } else {
                                // initView hides btn_my_xl when a non-empty name extra is given or
                                // when isThree is true, so in isThree mode this check falls
                                // through to the isThree branch.
                                if (findViewById(R.id.btn_my_xl).getVisibility() == View.VISIBLE) {
                                    hideRight();
                                } else {
                                    if (isThree) {
                                        ShowRight();
                                    } else {
                                        hideRight();
                                    }
                                }
                            }
                        } else {
                            hideRight();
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

    /**
     * Requests the hospital detail with hospital_id and display. The callback fills the labels,
     * the linked hospitals, the pictures and the list heights.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("hospital_id", hospital_id);
        map.put("display", display);

        FastHttp.ajax(P2PSURL.HOSPITAL_DETAI, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                // The dialog is closed before any status check, so it also goes away when the
                // request or the server status fails.
                endDialog(true);

                if (arg0.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                    String status = String.valueOf(map.get("status"));

                    if ("0".equals(status + "")) {
                        // This stores the hospital detail data map. Later clicks
                        // send this map on to the next screens.
                        data = (HashMap<String, Object>) map.get("data");

                        hospitalRow = (HashMap<String, Object>) data.get("hospitalRow");
                        // A non-empty picList makes the picture clickable; onClick then opens
                        // BigPicActivity. An empty list shows the placeholder iv_show instead. If
                        // the key is missing, the picture stays visible with no click listener.
                        if (data.get("picList") != null) {
                            ArrayList<HashMap<String, Object>> picList = (ArrayList<HashMap<String, Object>>) data.get("picList");
                            if (picList != null) {
                                if (picList.size() != 0) {
                                    findViewById(R.id.iv_show_client_pica).setOnClickListener(PharmacyHospitalDescActivity.this);

                                } else {
                                    iv_show.setVisibility(View.VISIBLE);
                                    findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                                }
                            }
                        }
                        // Each value is joined with "", so a missing key shows as the text "null"
                        // and does not throw.
                        tv_1hos.setText(hospitalRow.get("name") + "");
                        tv_2hos.setText(hospitalRow.get("level") + "");
                        tv_3hos.setText(hospitalRow.get("doctor_num") + "");
                        tv_4hos.setText(hospitalRow.get("tel") + "");
                        tv_5hos.setText(hospitalRow.get("address") + "");
                        hospital_info = hospitalRow.get("hospital_info") + "";
                        // The text falls back to 暂无 when Tools.isNull accepts it.
                        if (!Tools.isNull(hospital_info)) {
                            tv_6hos.setText(hospital_info);
                        } else {
                            tv_6hos.setText("暂无");
                        }
                        tv_7hos.setText(hospitalRow.get("route") + "");

                        // These copies feed the extras in onClick. hospital_info is read a second
                        // time here, with the same expression as above.
                        name = hospitalRow.get("name") + "";
                        address = hospitalRow.get("address") + "";
                        level = hospitalRow.get("level") + "";
                        hospital_info = hospitalRow.get("hospital_info") + "";
                        doctor_num = hospitalRow.get("doctor_num") + "";
                        id = hospitalRow.get("id") + "";
                        province = hospitalRow.get("province") + "";
                        city = hospitalRow.get("city") + "";
                        provinceId = hospitalRow.get("province_id") + "";
                        cityId = hospitalRow.get("city_id") + "";
                        lat = hospitalRow.get("lat") + "";
                        lng = hospitalRow.get("lng") + "";
                        HashMap<String, Object> statementMap = (HashMap<String, Object>) data.get("statement");
                        // Only in display "2" mode: tv_3hos is overwritten with countRow's doctor
                        // count, and tv_hop_numble shows department and doctor counts, for example
                        // 科室(5)/医生(40).
                        if ("2".equals(display)) {
                            ArrayList<HashMap<String, Object>> departmentList = (ArrayList<HashMap<String, Object>>) data.get("departmentList");
                            HashMap<String, Object> countRow = (HashMap<String, Object>) data.get("countRow");
                            tv_3hos.setText(countRow.get("doctor_num") + "");
                            tv_hop_numble.setText("科室(" + countRow.get("department_num") + ")/医生(" + countRow.get("doctor_num") + ")");
                            if (departmentList != null) {
                                // getDoctorData also calls addView, and each call sets a new
                                // adapter on lv_ks, so the response that arrives last decides the
                                // department list.
                                addView(departmentList);
                                ll_adview.setVisibility(View.VISIBLE);
                            }
                        }

                        // The ids are joined with commas and the trailing comma is cut, for
                        // example ["12","34"] gives "12,34," and then "12,34". An empty or missing
                        // list sends no link request.
                        String allID = "";

                        ArrayList<String> linkedClientIds = (ArrayList<String>) data.get("linkedClientIds");
                        if (linkedClientIds != null) {
                            for (int i = 0; i < linkedClientIds.size(); i++) {
                                allID += linkedClientIds.get(i) + ",";
                            }
                            if (allID.endsWith(",")) {
                                allID = allID.substring(0, allID.length() - 1);
                                getLinkHosp(allID);
                            }
                        }
                        ArrayList<HashMap<String, Object>> linkedHospitalList = (ArrayList<HashMap<String, Object>>) data.get("linkedHospitalList");

                        // addList clears ll_add_link_hosp first, so a later getLinkHosp response
                        // replaces the rows drawn here.
                        addList(linkedHospitalList);


                        // measure(0, 0) uses UNSPECIFIED specs, so ll_hight reports its natural
                        // height. Both lists are then sized to Utility.getsH minus that height,
                        // for example 1920 - 600 = 1320.
                        ll_hight.measure(0, 0);
                        height = ll_hight.getMeasuredHeight();
                        ViewGroup.LayoutParams params1 = lv_doctor.getLayoutParams();
                        params1.height = Utility.getsH(mContext) - height;

                        lv_doctor.setLayoutParams(params1);


                        ViewGroup.LayoutParams params2 = lv_ks.getLayoutParams();
                        params2.height = Utility.getsH(mContext) - height;
                        lv_ks.setLayoutParams(params2);

                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                return false;
            }
        });
    }

    /**
     * Sends the comma-joined ids under the key "dot|linked_client_id". On success it redraws the
     * linked rows and shows ll_show_link_hosp; on failure the rows from initData remain.
     */
    private void getLinkHosp(String allID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dot|linked_client_id", allID);
        FastHttp.ajax(P2PSURL.HOSPITAL_LINK_DETAIL, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                if (arg0.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> mapData = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) mapData.get("linkedHospitalList");
                        if (listData != null) {
                            addList(listData);
                            ll_show_link_hosp.setVisibility(View.VISIBLE);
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

    /**
     * Measures each row of the adapter with unspecified specs and sets the list height to their
     * sum, so the list shows every row without scrolling. An empty adapter gives height 0.
     */
    public void setHeight(ListView listView, BaseAdapter adapter) {
        int count = adapter.getCount();
        int allHiget = 0;
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            allHiget += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = allHiget;
        listView.setLayoutParams(params);
    }


    /**
     * A null list leaves the container as it is. An empty list hides ll_develop and clears the
     * rows.
     */
    private void addList(ArrayList<HashMap<String, Object>> linkedHospitalList) {
        if (linkedHospitalList != null) {

            if (linkedHospitalList.size() > 0) {
                ll_develop.setVisibility(View.VISIBLE);
            } else {
                ll_develop.setVisibility(View.GONE);
            }
            ll_add_link_hosp.removeAllViews();
            for (int i = 0; i < linkedHospitalList.size(); i++) {
                final View v1 = View.inflate(mContext, R.layout.item_size, null);
                // Rows are filled only when isThree is true; otherwise the item_size rows are
                // added without any text set.
                if (isThree) {
                    LinearLayout ll_showshow = (LinearLayout) v1.findViewById(R.id.ll_showshow);
                    // This row-level tv_desc hides the field of the same name that the expand
                    // toggle uses.
                    TextView tv_desc = (TextView) v1.findViewById(R.id.tv_desc);
                    TextView tv_show = (TextView) v1.findViewById(R.id.tv_show);
                    // The detail link shows unless is_in_charge is "0".
                    if ("0".equals(linkedHospitalList.get(i).get("is_in_charge") + "")) {
                        tv_desc.setVisibility(View.GONE);
                    } else {
                        tv_desc.setVisibility(View.VISIBLE);
                    }
                    // The tv_show label appears only on the first row. INVISIBLE on the other rows
                    // keeps their space in the layout.
                    if (i == 0) {
                        tv_show.setVisibility(View.VISIBLE);
                    } else {
                        tv_show.setVisibility(View.INVISIBLE);
                    }

                    // The anonymous listener can only capture an effectively final copy of i, so a
                    // click opens the hospital of its own row.
                    final int finalI = i;
                    tv_desc.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(PharmacyHospitalDescActivity.this, InvestorDetailsActivity.class);
                            intent.putExtra("client_id", linkedHospitalList.get(finalI).get("client_id") + "");
                            intent.putExtra("class", linkedHospitalList.get(finalI).get("class") + "");
                            intent.putExtra("control", linkedHospitalList.get(finalI).get("control") + "");
                            startActivity(intent);
                        }
                    });
                    TextView tv_hosp_desc = (TextView) v1.findViewById(R.id.tv_hosp_desc);
                    tv_hosp_desc.setText("[" + linkedHospitalList.get(i).get("charge_realname") + "] " + linkedHospitalList.get(i).get("name"));
                }
                ll_add_link_hosp.addView(v1);
            }
        }
    }


    /**
     * Makes ll_show visible only when the list is non-empty and isThree is true. Each call
     * replaces adapter1 and the adapter on lv_ks, even for an empty list.
     */
    protected void addView(final ArrayList<HashMap<String, Object>> list) {
        if (list.size() != 0) {
            if (isThree) {
                ll_show.setVisibility(View.VISIBLE);
            }
        }

        adapter1 = new firstAdapter(mContext, list);


        lv_ks.setAdapter(adapter1);


    }

    private void initView() {
        name2 = getIntent().getStringExtra("name");
        setTitle("平台医院详情");
        if (!TextUtils.isEmpty(name2)) {

            findViewById(R.id.btn_my_xl).setVisibility(View.GONE);
        }
        // If both assignments are present, clientFourEdit runs second, so control becomes "2".
        if (CtHelpApplication.getInstance().getAccountAssignment("clientTwoEdit")) {
            control = "1";
        }
        if (CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit")) {
            control = "2";
        }
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        isThree = getIntent().getBooleanExtra("isThree", false);
        hospital_id = getIntent().getStringExtra("hospital_id");
        rl_loder = (RelativeLayout) findViewById(R.id.rl_loder);
        // isThree mode switches the detail request to display "2", hides btn_my_xl, offers 创建
        // unless the account has "screen", and starts the department/doctor request.
        if (isThree) {

            findViewById(R.id.btn_my_xl).setVisibility(View.GONE);

            display = "2";
            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                hideRight();
            } else {
                setRight("创建");
                findViewById(R.id.btn_ok).setOnClickListener(this);
            }
            getDoctorData();
        } else {
            hideRight();
            ll_show.setVisibility(View.GONE);
        }
        ll_show_link_hosp = (LinearLayout) findViewById(R.id.ll_show_link_hosp);
        ll_add_tag = (LinearLayout) findViewById(R.id.ll_add_tag);

        iv_show_client_pica = (ImageView) findViewById(R.id.iv_show_client_pica);
        // The picture starts visible; initData hides it when picList is empty.
        findViewById(R.id.iv_show_client_pica).setVisibility(View.VISIBLE);
        ll_add_link_hosp = (LinearLayout) findViewById(R.id.ll_add_link_hosp);
        lv_ks = (MayScrollListView) findViewById(R.id.lv_ks);
        // ll_click is always shown and toggles the description between collapsed and expanded in
        // onClick.
        findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_click).setOnClickListener(this);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_up = (ImageView) findViewById(R.id.img_up);
        lv_doctor = (MayScrollListView) findViewById(R.id.lv_doctor);
        tv_1hos = (TextView) findViewById(R.id.tv_1hos);
        tv_2hos = (TextView) findViewById(R.id.tv_2hos);
        tv_3hos = (TextView) findViewById(R.id.tv_3hos);
        tv_4hos = (TextView) findViewById(R.id.tv_4hos);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        tv_hop_numble = (TextView) findViewById(R.id.tv_hop_numble);
        tv_5hos = (TextView) findViewById(R.id.tv_5hos);
        tv_6hos = (TextView) findViewById(R.id.tv_6hos);
        tv_7hos = (TextView) findViewById(R.id.tv_7hos);
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_develop = (LinearLayout) findViewById(R.id.ll_develop);
        findViewById(R.id.btn_my_xl).setOnClickListener(this);
        ll_hight = (LinearLayout) findViewById(R.id.ll_hight);
        scrview = (BusChangeScrollView) findViewById(R.id.scrview);

    }

    /**
     * Shows rl_loder while it fetches departments with their doctors. The first line of the
     * callback hides the loader on every outcome. On success with a departmentList, it calls
     * addView and shows ll_adview.
     */
    private void getDoctorData() {
        rl_loder.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("hospital_id", hospital_id);
        FastHttp.ajax(P2PSURL.HOSPITAL_DEPARTMENT_DOCTOR, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                rl_loder.setVisibility(View.GONE);
                if (arg0.getStatus() != 0) {
                    rl_loder.setVisibility(View.GONE);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        rl_loder.setVisibility(View.GONE);
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("departmentList");
                        if (list != null) {
                            addView(list);
                            ll_adview.setVisibility(View.VISIBLE);

                        }
                    } else {
                        rl_loder.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                return false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseActivity can handle its own views before the switch.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Returns the hospital fields and the hospitalRow and data maps to the caller with
            // RESULT_OK, then closes the screen.
            case R.id.btn_my_xl:
                intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                intent.putExtra("level", level);
                intent.putExtra("hospital_info", hospital_info);
                intent.putExtra("doctor_num", doctor_num);
                intent.putExtra("id", id);
                intent.putExtra("city", city);
                intent.putExtra("province", province);
                intent.putExtra("cityId", cityId);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("hospitalRow", hospitalRow);
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_ok:  //创建
                // The click is recorded through Utility.upDataClickSize. PharmacyActivity then
                // opens in create mode (type 2, isCreate true), prefilled with the stored fields.
                Utility.upDataClickSize(92302, mContext);
                intent = new Intent(this, PharmacyActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("isCreate", true);
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                intent.putExtra("level", level);
                intent.putExtra("hospital_info", hospital_info);
                intent.putExtra("doctor_num", doctor_num);
                intent.putExtra("id", id);
                intent.putExtra("city", city);
                intent.putExtra("control", control);
                intent.putExtra("province", province);
                intent.putExtra("cityId", cityId);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("data", data);
                intent.putExtra("provinceId", provinceId);
                startActivity(intent);

                break;
            // This listener is only attached when picList is non-empty, so data is already set
            // here. The list is wrapped in a new map and the viewer starts at position 0.
            case R.id.iv_show_client_pica://照片图片
                HashMap<String, Object> map = new HashMap<>();
                map.put("picList", data.get("picList"));
                intent = new Intent(mActivity, BigPicActivity.class);
                intent.putExtra("map", map);
                intent.putExtra("type", 8);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.ll_click:
                // The first tap expands tv_6hos to 100 lines, shows the down arrow and the label
                // 收起详情. The next tap collapses it to 2 lines with the up arrow and 展开详情.
                if (isClick == true) {
                    img_down.setVisibility(View.GONE);
                    tv_6hos.setMaxLines(2);
                    img_up.setVisibility(View.VISIBLE);
                    tv_desc.setText("展开详情");
                    isClick = false;
                } else {
                    tv_6hos.setVisibility(View.VISIBLE);
                    tv_6hos.setMaxLines(100);
                    img_down.setVisibility(View.VISIBLE);
                    img_up.setVisibility(View.GONE);
                    tv_desc.setText("收起详情");
                    isClick = true;
                }
                break;


            default:
                break;
        }
    }

    /**
     * Department list adapter. Inside it, data and mContext resolve to MyBaseAdapter's list and
     * context, not the activity's fields, which is why data.get(position) indexes a row.
     */
    class firstAdapter extends MyBaseAdapter<HashMap<String, Object>> {


        public firstAdapter(Context context, List<HashMap<String, Object>> list) {
            super(context, list);

        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = View.inflate(mContext, R.layout.item_add_doctor, null);
            } else {
                v = convertView;
            }
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_numble = (TextView) v.findViewById(R.id.tv_numble);
            LinearLayout ll_set = (LinearLayout) v.findViewById(R.id.ll_set);
            // The doctor count is set only when doctor_list exists. Otherwise a recycled row keeps
            // its old count text.
            ArrayList<HashMap<String, Object>> data1 = (ArrayList<HashMap<String, Object>>) data.get(position).get("doctor_list");
            if (data1 != null) {
                tv_numble.setText("(" + data1.size() + "位医生)");
            }
            // The chosen row is white and the others white1. Each time the chosen row is bound,
            // lv_doctor gets a new DoctorAdapter for its doctor_list.
            if (posi == position) {
                ll_set.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                adapter = new DoctorAdapter(data1, isThree, PharmacyHospitalDescActivity.this, saveMap);
                lv_doctor.setAdapter(adapter);
            } else {
                ll_set.setBackgroundColor(mContext.getResources().getColor(R.color.white1));

            }
            tv_name.setText(data.get(position).get("department_name") + "");

            ll_set.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the third department sets posi to 2. notifyDataSetChanged then
                    // rebinds the rows, so row 2 turns white and lv_doctor shows that department's
                    // doctors.
                    posi = position;
                    notifyDataSetChanged();
                }
            });
            return v;
        }
    }
}
