/*
 * Loads one client's details into a form, lets the user change store counts, remote flag, sales
 * scale, headquarters phone, contacts, area managers, products, address and remark, and submits
 * the result to the server. onCreate picks the data source: a non-empty client_id extra fetches
 * details through getPhDetails, which calls setInfo. Otherwise a clientRowCreate extra goes to
 * setCreateInfo, and failing that the passed data map goes to setInfo. The title button asks for
 * confirmation, then calls createClient in create mode or editData, which validates and branches
 * on ScreenUtils.isKa() into createKaData or createPharmacy, followed by clientRepeat and then
 * ischeck. Sub-screens return through onActivityResult and overwrite the shared list and location
 * fields that the request builders read at submit time.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 编辑连锁
 */
public class EditLinkActivity extends BaseActivity {
    /**
     * Filled from clientRow by setInfo or setCreateInfo; createPharmacy and clientRepeat send it,
     * and the product picker receives it.
     */
    private String client_id;
    /**
     * Detail map holding the keys clientRow, clientInfo, clientItemList and clientGoodsFlowList;
     * it comes from the intent or is replaced by getPhDetails before setInfo reads it.
     */
    private HashMap<String, Object> data;
    /**
     * Identity and location row; createClient, createKaData and createPharmacy read fields from it
     * directly at submit time.
     */
    private HashMap<String, Object> clientRow;
    /**
     * Set only by setInfo; createKaData and createPharmacy copy caliber and is_top_three from it
     * unchanged, so both need setInfo to have run.
     */
    private HashMap<String, Object> clientInfo;
    /**
     * A non-null value marks create mode, and the submit confirmation then calls createClient
     * instead of editData.
     */
    private HashMap<String, Object> clientRowCreate;
    /**
     * Raw items that setInfo splits by type into mangerLists (501) and mreaManagerLists (502).
     */
    private ArrayList<HashMap<String, Object>> clientItemList = new ArrayList<>();

    private RadioButton cb_py;
    private RadioButton cb_nopy;
    private TextView tv_name;
    private TextView tv_address;
    private TextView ed_zymds;
    private TextView ed_jmmds;
    private EditText ed_tel;
    private EditText ed_nxsgm;
    private TextView tv_goods;
    private TextView tv_manger;
    private TextView tv_chain_contact_people;

    /**
     * Product rows from the intent "list" extra; only setCreateInfo reads them, to seed goodsmap.
     */
    private ArrayList<HashMap<String, Object>> goodList;
    /**
     * goods_id to name_spec; the request builders create the goods JSON from this map, and an
     * empty map blocks submission. A repeated goods_id keeps only its last name.
     */
    private HashMap<String, String> goodsmap = new HashMap<String, String>();
    /**
     * Created in setInfo or setCreateInfo; the map-picker result reuses it for the tel_code lookup
     * inside a catch block.
     */
    SqliteDao dao;
    /**
     * These location fields start from clientRow and are replaced wholesale by the map picker
     * result (request 11); createClient and createPharmacy send them as they stand.
     */
    private String city_id;
    private String province_id;
    private String area_id;
    private String location;
    private String address;
    private String level;//级别
    private String lat;
    private String lng;
    private String tel_code;

    /**
     * Filled by createPharmacy and sent later by ischeck after the duplicate check; clientRepeat
     * builds its own local map with the same name, which does not touch this one.
     */
    HashMap<String, String> parmas = new HashMap<>();
    /**
     * Set by createPharmacy to the edit endpoint and read by ischeck, so ischeck depends on
     * createPharmacy having run first.
     */
    private String url;

    /**
     * Receives the location-permission result for request code 300, started by tapping the
     * address; on a grant it opens the map picker with the current location fields, and its answer
     * arrives as request 11.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The granted list is checked again; if the permission is not actually held, the same
            // settings hint as onFailed is shown.
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                if(requestCode== 300){
                    Intent intent = new Intent(mActivity, HospitalMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", location);
                    intent.putExtra("province", province_id);
                    intent.putExtra("cid", city_id);
                    intent.putExtra("aid", area_id);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("tel_code",tel_code+"");

                    startActivityForResult(intent, 11);
                }
            } else {
                if(requestCode== 300){
                    ToastHelper.show(mContext, "请在设置中开启定位权限");
                }

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if(requestCode== 300){
                ToastHelper.show(mContext, "请在设置中开启定位权限");
            }

        }
    };
    /**
     * Display rows of the form {name, goods_id}, rebuilt by readFlowGoods and replaced by the
     * product picker result; request bodies are built from goodsmap, not from this list.
     */
    private ArrayList<HashMap<String, Object>> goodsData=new ArrayList<>();//商品的数据
    /**
     * Contacts (item type 501); each map carries its client_item_id so the JSON builders can send
     * it back with the item.
     */
    private ArrayList<HashMap<String, Object>> mangerLists=new ArrayList<>(); //连锁联系药店的信息
    /**
     * Area managers (item type 502); of the three submit paths, only createPharmacy sends them.
     */
    private ArrayList<HashMap<String, Object>> mreaManagerLists = new ArrayList<>();//连锁区域经理的信息
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_link);
        setTitle("编辑连锁");
        // Each extra may be absent; the branch below decides which one fills the form.
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        clientRowCreate = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRowCreate");
        goodList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        String display = getIntent().getStringExtra("display");
        String stringExtra = getIntent().getStringExtra("client_id");
        initView();
        // A non-empty client_id wins over any passed data, so the form shows freshly fetched
        // details.
        if (!Tools.isNull(stringExtra)) {
            getPhDetails(stringExtra, display);

        } else {
            if (clientRowCreate != null) {
                clientRow = clientRowCreate;
                setCreateInfo();
            } else {
                setInfo();
            }
        }

        setRight("提交审核", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                showCustomDialog("是否提交审核?", new ButtonClick() {
                    @Override
                    public void onButtonClick(View view, int witch) {
                        // Only witch == 1 submits; any other value just closes the confirmation.
                        if (witch == 1) {
                            if (clientRowCreate != null) {
                                createClient();
                            } else {

                                editData();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the client from the pool data passed in clientRowCreate. The identity fields come
     * from clientRow, which onCreate set to clientRowCreate, and the location fields from the
     * address currently shown on this screen.
     */
    private void createClient() {
        // Validation stops at the first empty field with a matching toast; editData repeats the
        // same checks in the same order.
        if (Tools.isNull(tv_address.getText() + "")) {
            ToastHelper.show(mContext, "请填写地址");
            return;
        }
        if (Tools.isNull(ed_zymds.getText() + "")) {
            ToastHelper.show(mContext, "请填写直营门店数");
            return;
        }
        if (Tools.isNull(ed_jmmds.getText() + "")) {
            ToastHelper.show(mContext, "请填写加盟门店数");
            return;
        }
        if (Tools.isNull(ed_nxsgm.getText() + "")) {
            ToastHelper.show(mContext, "请填写年销售规模");
            return;
        }
        if (Tools.isNull(ed_tel.getText() + "")) {
            ToastHelper.show(mContext, "请填写总部电话");
            return;
        }
        if (goodsmap.size() == 0) {

            ToastHelper.show(mContext, "请选择产品");
            return;
        }
        // The double-click guard is consulted only after every check has passed; when it reports
        // true, the submit is dropped without a message.
        if(Utility.isFastDoubleClick(3000)){
            return;
        }
        showDialog(false, "");
        // Location values come from the fields, which the map picker may have replaced, so they
        // can differ from the pool row.
        HashMap<String, String> mHashMap1 = new HashMap<>();
        mHashMap1.put("number", clientRow.get("number") + "");
        mHashMap1.put("class", clientRow.get("class") + "");
        mHashMap1.put("name", clientRow.get("name") + "");
        mHashMap1.put("lat", lat + "");
        mHashMap1.put("lng", lng + "");
        mHashMap1.put("address", address + "");
        mHashMap1.put("province_id", province_id + "");
        mHashMap1.put("city_id", city_id + "");
        mHashMap1.put("area_id", area_id + "");
        mHashMap1.put("straight_shop_number", ed_zymds.getText() + "");
        mHashMap1.put("franchised_shop_number", ed_jmmds.getText() + "");
        mHashMap1.put("tel", ed_tel.getText() + "");
        mHashMap1.put("is_remote", cb_py.isChecked() ? "1" : "0");
        mHashMap1.put("sales_scale", ed_nxsgm.getText() + "");
        // Each contact becomes {type:"501", client_item_id, data:{realname, gender, job, mobile,
        // is_key, dept, dept_id}}; e.g. two contacts give an array of two such objects, and an
        // entry without an id is sent with "".
        JSONArray JsonArray = new JSONArray();
        for (int i=0;i<mangerLists.size();i++) {
            HashMap<String, Object> map = mangerLists.get(i);
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("type", "501");
                if (!Tools.isNull(map.get("client_item_id") + "")) {
                    JsonObject.put("client_item_id", map.get("client_item_id") + "");
                } else {
                    JsonObject.put("client_item_id", "");
                }
                org.json.JSONObject JsonObject1 = new org.json.JSONObject();//封装
                JsonObject1.put("realname", map.get("realname") + "");
                JsonObject1.put("gender", map.get("gender") + "");
                JsonObject1.put("job", map.get("job") + "");
                JsonObject1.put("mobile", map.get("mobile") + "");
                JsonObject1.put("is_key", map.get("is_key") + "");
                JsonObject1.put("dept", map.get("dept") + "");
                JsonObject1.put("dept_id", map.get("dept_id") + "");
                JsonObject.put("data", JsonObject1);
                JsonArray.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The form key includes the "json|" prefix exactly as written; the value is the array
        // serialized to a string.
        mHashMap1.put("json|client_item", JsonArray.toString());

        JSONArray JsonArray1 = new JSONArray();//产品
        JSONArray JsonArray2 = new JSONArray();//动销
        // One object per goods id, each sharing the same empty flowList array; e.g. goodsmap
        // {"12":"A"} yields [{"goods_id":"12","name_spec":"A","flowList":[]}]. Order follows
        // HashMap iteration, not selection order.
        for (String s:goodsmap.keySet()) {
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("goods_id", s);
                JsonObject.put("name_spec", goodsmap.get(s));
                JsonObject.put("flowList", JsonArray2);
                JsonArray1.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mHashMap1.put("json|client_goods", JsonArray1.toString());
        FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_CREATE, mHashMap1, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed before the result is examined, so no failure
                // path leaves a spinner on screen.
                endDialog(true);
                endDialog(false);
                // Transport status 0 means a response arrived; the body's own "status" of "0"
                // means success, in which case RESULT_OK is set and the screen closes before the
                // server message is shown.
                if (r.getStatus() == 0) {
                    String c = r.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(c, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        setResult(RESULT_OK);
                        finish();
                        ToastHelper.show(mContext, map.get("msg") + "");
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }

                }


            }
        });
    }

    /**
     * Hides the remark and manager rows in create mode; createClient sends neither remark nor
     * type-502 items.
     */
    private void setCreateInfo() {
        findViewById(R.id.ll_remark).setVisibility(View.GONE);
        findViewById(R.id.ll_manger).setVisibility(View.GONE);
        client_id=clientRow.get("client_id")+"";

        tv_name.setText(clientRow.get("name") + "");
        // The address label joins location and address with a space, which is the text the
        // empty-address check later tests.
        tv_address.setText(clientRow.get("location") + " "+clientRow.get("address") + "");
        level = clientRow.get("level")+"";

        ed_tel.setText(clientRow.get("tel") + "");

        dao = new SqliteDao(this);
        city_id = clientRow.get("city_id")+"";
        province_id = clientRow.get("province_id")+"";
        area_id = clientRow.get("area_id")+"";
        location = clientRow.get("location")+"";
        address = clientRow.get("address")+"";
        lat = clientRow.get("lat")+"";
        lng = clientRow.get("lng")+"";
        // tel_code comes from the first row returned for level "2" and this city; any exception,
        // such as an empty result, is swallowed and tel_code keeps its previous value.
        if (!Tools.isNull(city_id)){
            try {
                tel_code = (String) ((Map) dao.selectedAddress1("2", city_id).get(0)).get("tel_code");
            }catch (Exception e){

            }
        }
        // Seeds goodsmap from the intent product list, so a create submit passes the product check
        // without opening the picker.
        if (goodList!=null){
            readFlowGoods(goodList);
        }
    }

    /**
     * 获取连锁详情
     */

    public void getPhDetails(final String client_id,String display) {
        // showDialog(true, "") is paired with endDialog(true) in the callback.
        showDialog(true, "");
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("display",display);
        parmas.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.CLIENT_DETAIL, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                // The progress code is forwarded to the activity handler; returning false lets the
                // request continue.
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = dataMap.get("status") + "";
                    if ("0".equals(status)) {
                        // The fetched data replaces the intent map before setInfo reads clientRow
                        // and clientInfo from it.
                        data = (HashMap<String, Object>) dataMap.get("data");
                        setInfo();
                    } else {
                        ToastHelper.show(mActivity, dataMap.get("msg") + "");
                    }
                } else {
                    // A transport failure goes to the shared network-error handling, which also
                    // closes the dialog.
                    NetErrorEndDialog(true);
                }

            }
        });
    }


    /**
     * 显示信息
     */
    private void setInfo() {
        // In KA mode the remark and manager rows are hidden; createKaData sends neither of them.
        if (ScreenUtils.isKa()){
            findViewById(R.id.ll_remark).setVisibility(View.GONE);
            findViewById(R.id.ll_manger).setVisibility(View.GONE);
        }
        // setInfo expects both clientRow and clientInfo to be present in data, since their fields
        // are read without checks.
        clientRow = (HashMap<String, Object>) data.get("clientRow");
        clientInfo = (HashMap<String, Object>) data.get("clientInfo");
        client_id=clientRow.get("client_id")+"";

        tv_name.setText(clientRow.get("name") + "");
        tv_address.setText(clientRow.get("location") + " "+clientRow.get("address") + "");
        // Store counts and sales scale are filled only when non-empty, leaving the field as it was
        // otherwise.
        if (!Tools.isNull(clientInfo.get("straight_shop_number")+"")){
            ed_zymds.setText(clientInfo.get("straight_shop_number")+"");
        }
        if (!Tools.isNull(clientInfo.get("franchised_shop_number")+"")){
            ed_jmmds.setText(clientInfo.get("franchised_shop_number") + "");
        }
        // Exactly one radio is checked; any value other than "1", including a missing one, selects
        // not remote.
        if ("1".equals(clientInfo.get("is_remote")+"")){
            cb_py.setChecked(true);
            cb_nopy.setChecked(false);
        }else{
            cb_py.setChecked(false);
            cb_nopy.setChecked(true);
        }
        level = clientRow.get("level")+"";

        clientItemList = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");
        if (clientItemList!=null){
            mangerLists.clear();
            mreaManagerLists.clear();
            // Items are split by type; e.g. {type:"502", client_item_id:"7", data:{...}} gets "7"
            // copied into its data map and joins mreaManagerLists. Types other than 501 and 502
            // are skipped.
            for (int i=0;i<clientItemList.size();i++) {
                HashMap<String, Object> map = clientItemList.get(i);
                if ("501".equals(map.get("type")+"")){
                    HashMap<String,Object> parpMap = (HashMap<String, Object>) map.get("data");
                    parpMap.put("client_item_id",map.get("client_item_id")+"");
                    mangerLists.add(parpMap);
                }
                if ("502".equals(map.get("type")+"")){
                    HashMap<String,Object> parpMap = (HashMap<String, Object>) map.get("data");
                    parpMap.put("client_item_id",map.get("client_item_id")+"");
                    mreaManagerLists.add(parpMap);
                }
            }

            // The labels show counts only; the lists themselves travel to the sub-screens on tap.
            tv_manger.setText("您添加了" + mreaManagerLists.size() + "个经理");
            tv_chain_contact_people.setText("您添加了" + mangerLists.size() + "个联系人");
        }

        if (!Tools.isNull(clientInfo.get("sales_scale")+"")){
            ed_nxsgm.setText(clientInfo.get("sales_scale")+"");
        }

        ed_tel.setText(clientRow.get("tel")+"");
        tv_remark.setText(clientRow.get("remark")+"");
        // goodsData is then passed to readFlowGoods as its own source; this works because that
        // method builds its copy before clearing goodsData, after which the list holds the
        // converted rows.
        goodsData= (ArrayList<HashMap<String, Object>>) data.get("clientGoodsFlowList");

        dao = new SqliteDao(this);
        city_id = clientRow.get("city_id")+"";
        province_id = clientRow.get("province_id")+"";
        area_id = clientRow.get("area_id")+"";
        location = clientRow.get("location")+"";
        address = clientRow.get("address")+"";
        lat = clientRow.get("lat")+"";
        lng = clientRow.get("lng")+"";
        if (!Tools.isNull(city_id)){
            try {
                tel_code = (String) ((Map) dao.selectedAddress1("2", city_id).get(0)).get("tel_code");
            }catch (Exception e){

            }
        }
        readFlowGoods(goodsData);
    }

    /**
     * Turns each row's goods_id and name_spec into a display row {name, goods_id} and a goodsmap
     * entry; e.g. {goods_id:"5", name_spec:"X"} gives goodsmap "5"->"X". goodsmap is not cleared
     * here, so entries add to what is already there.
     */
    private void readFlowGoods(ArrayList<HashMap<String, Object>> goodList) {
        ArrayList<HashMap<String, Object>> list=new ArrayList<>();

        for (int i = 0; i < goodList.size(); i++) {
            HashMap<String, Object> map = goodList.get(i);
            HashMap<String, Object> hashMap=new HashMap<>();
            hashMap.put("name", map.get("name_spec") + "");
            hashMap.put("goods_id", map.get("goods_id") + "");
            goodsmap.put(map.get("goods_id") + "", map.get("name_spec") + "");
            list.add(hashMap);
        }
        if (goodsData!=null){
            goodsData.clear();
        }
        goodsData.addAll(list);
        // The label is set only for a non-empty list; otherwise its existing text stays.
        if (goodList!=null&&goodList.size()!=0){
            tv_goods.setText("您选择了"+goodList.size()+"个产品");
        }
    }


    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // These fields are declared as TextView but hold EditText views, so getText() returns the
        // typed text.
        ed_zymds = (EditText) findViewById(R.id.ed_zymds);
        ed_jmmds = (EditText) findViewById(R.id.ed_jmmds);
        cb_py = (RadioButton) findViewById(R.id.cb_py);
        cb_nopy = (RadioButton) findViewById(R.id.cb_nopy);
        ed_nxsgm = (EditText) findViewById(R.id.tv_nxsgm);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        tv_goods = (TextView) findViewById(R.id.tv_goods);

        tv_chain_contact_people = (TextView) findViewById(R.id.tv_chain_contact_people);
        // The activity is the click listener for these views; onClick routes them by id.
        tv_chain_contact_people.setOnClickListener(this);
        tv_manger = (TextView) findViewById(R.id.tv_manger);
        tv_manger.setOnClickListener(this);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_remark.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_remark.setFocusable(true);
        tv_remark.setFocusableInTouchMode(true);
        // In KA mode tapping the address does nothing and the arrow is hidden, so the location
        // keeps its loaded values.
        if (ScreenUtils.isKa()){
            tv_address.setOnClickListener(null);
            findViewById(R.id.img_right).setVisibility(View.INVISIBLE);
        }
        Utils.setEditTwoPoint(ed_nxsgm,4);
    }

    private void editData() {
        if (Tools.isNull(tv_address.getText() + "")) {
            ToastHelper.show(mContext, "请填写地址");
            return;
        }
        if (Tools.isNull(ed_zymds.getText() + "")) {
            ToastHelper.show(mContext, "请填写直营门店数");
            return;
        }
        if (Tools.isNull(ed_jmmds.getText() + "")) {
            ToastHelper.show(mContext, "请填写加盟门店数");
            return;
        }
        if (Tools.isNull(ed_nxsgm.getText() + "")) {
            ToastHelper.show(mContext, "请填写年销售规模");
            return;
        }
        if (Tools.isNull(ed_tel.getText() + "")) {
            ToastHelper.show(mContext, "请填写总部电话");
            return;
        }
        if (goodsmap.size()==0) {

            ToastHelper.show(mContext, "请选择产品");
            return;
        }
        if(Utility.isFastDoubleClick(3000)){
            return;
        }

        // The KA branch posts directly; the other branch first builds parmas and runs the
        // duplicate-name check before posting.
        if (ScreenUtils.isKa()){
            createKaData();
        }else{
            createPharmacy();
        }

    }

    /**
     * Sends the editable numbers, phone, remote flag, contacts and products for the KA edit
     * endpoint; caliber and is_top_three are copied from clientInfo, and no address, remark or
     * manager items are sent.
     */
    private void createKaData() {
        HashMap<String, String> mHashMap1 = new HashMap<>();
        // The progress dialog opens before the map is built and is closed by endDialog(false) in
        // the callback.
        showDialog(false, "");
        mHashMap1.put("straight_shop_number", ed_zymds.getText() + "");
        mHashMap1.put("franchised_shop_number", ed_jmmds.getText() + "");
        mHashMap1.put("caliber", clientInfo.get("caliber")+"");
        mHashMap1.put("is_remote", cb_py.isChecked() ? "1" : "0");
        mHashMap1.put("is_top_three", clientInfo.get("is_top_three")+"");
        mHashMap1.put("sales_scale", ed_nxsgm.getText() + "");
        mHashMap1.put("tel", ed_tel.getText() + "");
        JSONArray JsonArray = new JSONArray();
        // Contacts are serialized exactly as in createClient, with type "501".
        for (int i = 0; i < mangerLists.size(); i++) {
            HashMap<String, Object> map = mangerLists.get(i);
            org.json.JSONObject JsonObject = new org.json.JSONObject();//封装
            try {
                JsonObject.put("type", "501");
                if (!Tools.isNull(map.get("client_item_id") + "")) {
                    JsonObject.put("client_item_id", map.get("client_item_id") + "");
                } else {
                    JsonObject.put("client_item_id", "");
                }
                org.json.JSONObject JsonObject1 = new org.json.JSONObject();//封装
                JsonObject1.put("realname", map.get("realname") + "");
                JsonObject1.put("gender", map.get("gender") + "");
                JsonObject1.put("job", map.get("job") + "");
                JsonObject1.put("mobile", map.get("mobile") + "");
                JsonObject1.put("is_key", map.get("is_key") + "");
                JsonObject1.put("dept", map.get("dept") + "");
                JsonObject1.put("dept_id", map.get("dept_id") + "");
                JsonObject.put("data", JsonObject1);
                JsonArray.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        mHashMap1.put("json|client_item", JsonArray.toString());

        JSONArray JsonArray1 = new JSONArray();//产品
        JSONArray JsonArray2 = new JSONArray();//动销
        for (String s:goodsmap.keySet()) {
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("goods_id", s);
                JsonObject.put("name_spec", goodsmap.get(s));
                JsonObject.put("flowList", JsonArray2);
                JsonArray1.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mHashMap1.put("json|client_goods", JsonArray1.toString());
        // client_id is read from clientRow here rather than from the client_id field; setInfo
        // assigns the field from that same row.
        mHashMap1.put("client_id", clientRow.get("client_id") + "");
        FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_EDIT, mHashMap1, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // The dialog closes before any status check; a transport failure then ends
                // silently, with no message.
                endDialog(false);
                if (r.getStatus() == 0) {
                    String c = r.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(c, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        setResult(RESULT_OK);
                        finish();
                        ToastHelper.show(mContext, map.get("msg") + "");
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }

                }


            }
        });
    }

    /**
     * Prepares the edit request in the parmas field without sending it; clientRepeat sends the
     * duplicate check first and ischeck posts parmas to url afterwards.
     */
    private void createPharmacy() {
        url = P2PSURL.CLIENT_EDIT;

        // put overwrites existing keys, so a repeated submit replaces the earlier values in the
        // shared map.
        parmas.put("client_id", client_id);
        parmas.put("name", tv_name.getText() + "");
        parmas.put("class", "1");
        parmas.put("level", level);
        parmas.put("control", "1");
        parmas.put("province_id", province_id);
        parmas.put("city_id", city_id);
        parmas.put("area_id", area_id);
        parmas.put("lat", lat);
        parmas.put("lng", lng);
        parmas.put("address", address);
        // sign_radius is sent back unchanged from the loaded row.
        parmas.put("sign_radius", clientRow.get("sign_radius") + "");
        parmas.put("tel", ed_tel.getText() + "");
        parmas.put("remark", tv_remark.getText() + "");


        JSONArray JsonArray = new JSONArray();
        for (int i=0;i<mangerLists.size();i++) {
            HashMap<String, Object> map = mangerLists.get(i);
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("type", "501");
                if (!Tools.isNull(map.get("client_item_id") + "")) {
                    JsonObject.put("client_item_id", map.get("client_item_id") + "");
                } else {
                    JsonObject.put("client_item_id", "");
                }
                org.json.JSONObject JsonObject1 = new org.json.JSONObject();//封装
                JsonObject1.put("realname", map.get("realname") + "");
                JsonObject1.put("gender", map.get("gender") + "");
                JsonObject1.put("job", map.get("job") + "");
                JsonObject1.put("mobile", map.get("mobile") + "");
                JsonObject1.put("is_key", map.get("is_key") + "");
                JsonObject1.put("dept", map.get("dept") + "");
                JsonObject1.put("dept_id", map.get("dept_id") + "");
                JsonObject.put("data", JsonObject1);
                JsonArray.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Managers go into the same array as the contacts, with type "502" and their own data
        // fields: area_name, is_effect, mobile, shop_number and age.
        for (int i=0;i<mreaManagerLists.size();i++) {
            HashMap<String, Object> map = mreaManagerLists.get(i);
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("type", "502");
                if (!Tools.isNull(map.get("client_item_id") + "")) {
                    JsonObject.put("client_item_id", map.get("client_item_id") + "");
                } else {
                    JsonObject.put("client_item_id", "");
                }
                org.json.JSONObject JsonObject1 = new org.json.JSONObject();//封装
                JsonObject1.put("realname", map.get("realname") + "");
                JsonObject1.put("gender", map.get("gender") + "");
                JsonObject1.put("area_name", map.get("area_name") + "");
                JsonObject1.put("is_effect", map.get("is_effect") + "");
                JsonObject1.put("mobile", map.get("mobile") + "");
                JsonObject1.put("shop_number", map.get("shop_number") + "");
                JsonObject1.put("age", map.get("age") + "");
                JsonObject.put("data", JsonObject1);
                JsonArray.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        parmas.put("json|client_item", JsonArray.toString());

        JSONArray JsonArray1 = new JSONArray();//产品
        JSONArray JsonArray2 = new JSONArray();//动销
        for (String s:goodsmap.keySet()) {
            org.json.JSONObject JsonObject = new org.json.JSONObject();
            try {
                JsonObject.put("goods_id", s);
                JsonObject.put("name_spec", goodsmap.get(s));
                JsonObject.put("flowList", JsonArray2);
                JsonArray1.put(JsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This path uses the key "json|client_goods_flow", while createClient and createKaData use
        // "json|client_goods".
        parmas.put("json|client_goods_flow", JsonArray1.toString());
        parmas.put("client_type", "6");
        parmas.put("straight_shop_number", ed_zymds.getText() + "");
        parmas.put("franchised_shop_number", ed_jmmds.getText() + "");
        parmas.put("caliber", clientInfo.get("caliber") + "");
        parmas.put("is_remote", cb_py.isChecked() ? "1": "0");
        parmas.put("is_top_three", clientInfo.get("is_top_three")+"");
        parmas.put("sales_scale", ed_nxsgm.getText() + "");
        // The progress dialog opened by clientRepeat stays up through ischeck when the name check
        // passes at once.
        clientRepeat();
    }

    public void clientRepeat() {
        showDialog(false, "");
        // A local LinkedHashMap keeps the four keys in insertion order and leaves the parmas field
        // untouched.
        HashMap<String, String> parmas = new LinkedHashMap<>();
        parmas.put("name", tv_name.getText() + "");
        parmas.put("client_id", client_id);
        parmas.put("class", "1");
        parmas.put("control", "1");
        FastHttp.ajax(P2PSURL.CLIENT_REPEAT, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // On transport failure the dialog closes and nothing is submitted.
                if (r.getStatus() != 0) {
                    endDialog(false);
                    return;
                }

                HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                String status = dataMap.get("status") + "";
                // Status "0" continues straight to ischeck; "1" asks the user with the server
                // message; any other status shows that message and stops.
                if ("0".equals(status)) {
                    ischeck();
                } else if ("1".equals(status)) {
                    endDialog(false);
                    new CustomTsDialog(mContext, dataMap.get("msg") + "", "继续添加", "取消", new CustomTsDialog.ButtonClick() {

                        @Override
                        public void setonButtonClick(int position, String caption) {
                            switch (position) {
                                case 0:

                                    break;
                                // Position 1 reopens the progress dialog and submits anyway;
                                // position 0 leaves the form open for changes.
                                case 1:
                                    showDialog(false, "");
                                    ischeck();
                                    break;
                            }

                        }
                    });
                } else {
                    endDialog(false);
                    ToastHelper.show(mContext, dataMap.get("msg") + "");
                }

            }
        });
    }


    /**
     * Posts the parmas field to url, so createPharmacy must have filled both first; a successful
     * result is shown in a non-cancelable alert.
     */
    public void ischeck( ) {
        FastHttp.ajax(url, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = dataMap.get("status") + "";
                    if ("0".equals(status)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("编辑成功，已重新提交。");
                        // Only this button sets RESULT_OK and closes the screen, so the caller
                        // learns of success after the user acknowledges it.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(RESULT_OK, new Intent());
                                finish();

                            }
                        });
                        // Back and touches outside are both disabled, so the alert can only close
                        // through its button.
                        builder.setCancelable(false);
                        AlertDialog create = builder.show();
                        create.setCanceledOnTouchOutside(false);


                    } else {
                        ToastHelper.show(mActivity, dataMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_address:
                // Request code 300 must match the check in listener, which opens the map picker
                // after the grant.
                AndPermission.with(mActivity)
                        .requestCode(300)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
                break;
            case R.id.tv_goods:
                // The current goodsmap is handed over so the picker can show existing selections;
                // its answer arrives as request 12.
                StartActivityManager.startClientGoodsListActivity(mActivity, client_id, goodsmap, true,"1",12,"1");

                break;
            case R.id.tv_chain_contact_people://编辑和添加联系人
                Intent mIntent = new Intent(mContext, ContantsActivity.class);
                mIntent.putExtra("is_edit", true);
                // Each editor gets the current list, and its result replaces that list under 323
                // or 326.
                mIntent.putExtra("mangerLists",mangerLists);
                startActivityForResult(mIntent, 323);
                break;
            case R.id.tv_manger://经理
                Intent mIntent2 = new Intent(mContext, AreaManagerActivity.class);
                mIntent2.putExtra("is_edit", true);
                mIntent2.putExtra("mreaManagerLists",mreaManagerLists);
                startActivityForResult(mIntent2, 326);
                break;
            case R.id.tv_remark://备注
                Intent mIntent3 = new Intent(mContext, InputGtsyActivity.class);
                // The remark editor starts with the current text and returns the new text under
                // request 13.
                mIntent3.putExtra("content",tv_remark.getText());
                mIntent3.putExtra("type", 2);
                startActivityForResult(mIntent3, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of a sub-screen keeps the
        // current values.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode==13){
            tv_remark.setText(data.getStringExtra("content"));
        }
        if (requestCode==326){
            ArrayList<HashMap<String, Object>> managerLists = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("AreaManagerLists");
            // An empty or missing returned list leaves mreaManagerLists unchanged; the same rule
            // holds for contacts below.
            if (managerLists == null || managerLists.size() == 0) {
                return;
            }
            mreaManagerLists.clear();
            mreaManagerLists.addAll(managerLists);
            tv_manger.setText("您添加了" + mreaManagerLists.size() + "个经理");
        }
        if (requestCode==323){
            ArrayList<HashMap<String, Object>> clientContactsLists = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("MangerLists");
            if (clientContactsLists == null || clientContactsLists.size() == 0) {
                return;
            }
            mangerLists.clear();
            mangerLists.addAll(clientContactsLists);
            tv_chain_contact_people.setText("您添加了" + mangerLists.size() + "个联系人");

        }
        if (requestCode==12){
            ArrayList<String> goods_name = data.getStringArrayListExtra("goods_name");
            goodsmap.clear();
            // goodsmap is replaced by the returned "map" extra, and goodsData by the "data" list
            // nested in the "goodsmap" extra.
            goodsmap= (HashMap<String, String>) data.getSerializableExtra("map");
            HashMap<String,Object> serializableExtra = (HashMap<String, Object>) data.getSerializableExtra("goodsmap");
            ArrayList<HashMap<String, Object>> listMaps= (ArrayList<HashMap<String, Object>>) serializableExtra.get("data");
            goodsData.clear();
            goodsData.addAll(listMaps);
            String str = "";
            for (int j = 0; j < goods_name.size(); j++) {
                str += goods_name.get(j) + ",";
            }
            // With no names returned, the label is blanked; goodsmap still comes from the returned
            // map.
            if (goods_name.size()!=0){
                tv_goods.setText("您选择了"+goods_name.size()+"个产品");
            }else{
                tv_goods.setText("");
            }
        }
        if (requestCode == 11) {
            // The map picker result replaces every location field, including tel_code, at once.
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            province_id = map.get("province");
            city_id = map.get("city");
            area_id = map.get("area");
            location = map.get("location");
            address = map.get("address");
            lat = map.get("lat");
            lng = map.get("lng");
            tel_code = map.get("tel_code");
            // tel_code is looked up from the city only when the picker returned none; a failed
            // lookup is swallowed.
            if (!Tools.isNull(city_id)&& Tools.isNull(tel_code)){
                try {
                    tel_code = (String) ((Map) dao.selectedAddress1("2", city_id).get(0)).get("tel_code");
                }catch (Exception e){

                }
            }
            // Location and address are joined without a space here, unlike the label built in
            // setInfo.
            tv_address.setText(location+address);
        }
    }

}
