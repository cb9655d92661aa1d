/*
 * Collects the data for a hospital development request and submits it for approval, either as a
 * new record or as an edit of an existing one. When the launching Intent carries devClientId,
 * initData loads the stored record and editData writes it into the form and into the shared
 * location, goods and department fields. Each form row opens a picker: the address row first asks
 * for location permission and then opens a map, and the level row opens one or two choice dialogs.
 * The goods and department rows start selector activities whose results onActivityResult writes
 * back into goodsmap, list and dictMap. submitData validates the form, turns the selected goods
 * and department ids into JSON arrays and posts to the add or edit endpoint, then returns
 * RESULT_OK and finishes on success.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientGoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyXjGoodsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CreateDevelopHospActivity extends BaseActivity {
    private EditText ed_name;
    private TextView tv_address, tv_level, tv_goods, tv_ks;

    /**
     * First-step level choices: index 0 continues to lvs1, indices 1 and 2 continue to lvs, and
     * any index above 2 is used as the final level on its own.
     */
    String[] levels = {"三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他",};
    private String[] lvs = {"甲等", "乙等", "丙等"};
    private String[] lvs1 = {"特等", "甲等", "乙等", "丙等"};
    /**
     * Set by the level dialogs, but submitData sends the text of tv_level rather than this field.
     */
    private String level = "";
    /**
     * Goods selection goes to PharmacyXjGoodsActivity only when this flag is true and
     * ScreenUtils.isOpen("25") also returns true.
     */
    public boolean isBj = false;

    /**
     * Selected goods as goods id to name; filled by editData or by request 12, and its keys become
     * the goodsIds array on submit.
     */
    private HashMap<String, String> goodsmap = new HashMap<String, String>();
    /**
     * Goods list exchanged with PharmacyXjGoodsActivity through request 320; it is cleared and
     * refilled in place so the same instance is passed on the next visit.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Passed to both goods selectors as "client_id"; stays "" unless something else assigns it.
     */
    private String client_id = "";
    private String goods_ids = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_develop_hosp);

        // An empty or absent devClientId means a new record; any value switches the screen to edit
        // mode below.
        devClientId = getIntent().getStringExtra("devClientId");
        setTitle("发起开发");
        setRight("提交审核", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                submitData();
            }
        });
        // initView must run before initData, because editData writes into the views it looks up.
        initView();

        if (!Tools.isNull(devClientId)) {
            setTitle("编辑开发");
            showDialog(true, "");
            initData();
        }
    }

    private String devClientId;

    /**
     * Fetches the stored development by devClientId and the user's role id, then hands its "data"
     * map to editData; a failed request or non-"0" status leaves the form empty.
     */
    private void initData() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("devClientId", devClientId + "");
        parmas.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
        FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_DETAIL, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {//如果包体没其他错 ，那么为网络或服务器问题
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                    if ("0".equals(map.get("status") + "") == false) {
                        ToastHelper.show(mContext, map.get("msg") + "");
                        return;
                    } else {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        editData(data);
                    }
                }

            }
        });
    }

    /**
     * Location fields shared across the screen: editData or the map result (request 11) fills
     * them, the map picker receives them as its starting point, and submitData sends them.
     */
    private String lat, lng, location, address, province, city, area;

    /**
     * 编辑数据回显
     *
     * @param data
     */
    private void editData(HashMap<String, Object> data) {
        // Expects "development", "department" and "goods" entries in data; values are read with +
        // "", so an absent key shows and is later resent as the text "null".
        HashMap<String, Object> development = (HashMap<String, Object>) data.get("development");
        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

        ed_name.setText(development.get("name") + "");
        tv_address.setText(development.get("location") + " " + development.get("address"));

        lat = development.get("lat") + "";
        lng = development.get("lng") + "";
        location = development.get("location") + "";
        address = development.get("address") + "";
        province = development.get("province_id") + "";
        city = development.get("city_id") + "";
        area = development.get("area_id") + "";
        tv_level.setText(development.get("level") + "");

        // Departments are keyed by department_id, so two entries with the same id collapse into
        // one; with ids 3 and 3 the label reads 已添加1个科室.
        ArrayList<HashMap<String, Object>> department = (ArrayList<HashMap<String, Object>>) data.get("department");
        dictMap.clear();
        for (int i = 0; i < department.size(); i++) {
            HashMap<String, Object> deart = department.get(i);
            dictMap.put(deart.get("department_id") + "", deart);
        }
        tv_ks.setText("已添加" + dictMap.size() + "个科室");

        ArrayList<HashMap<String, Object>> goods = (ArrayList<HashMap<String, Object>>) data.get("goods");
        goodsmap.clear();
        // Goods are keyed by goods_id with the name as value, replacing any earlier selection.
        for (int i = 0; i < goods.size(); i++) {
            HashMap<String, Object> good = goods.get(i);
            goodsmap.put(good.get("goods_id") + "", good.get("name") + "");
        }
        tv_goods.setText("您选择了" + goodsmap.size() + "个产品");
    }

    private void initView() {

        ed_name = (EditText) findViewById(R.id.ed_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_ks = (TextView) findViewById(R.id.tv_ks);

        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_level).setOnClickListener(this);
        findViewById(R.id.ll_goods).setOnClickListener(this);
        findViewById(R.id.ll_ks).setOnClickListener(this);
    }


    /**
     * Remembered indices so each level dialog reopens on the last choice; both start at 0, the
     * first entry.
     */
    private int checkedItemLevel;
    private int checkedItem1;

    private AlertDialog.Builder yd_level_dialog;
    private AlertDialog.Builder yd_level_dialog1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_address: {
                // Taps rejected by Utility.isFastDoubleClick(3000) are ignored so the permission
                // flow is not started twice.
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                // Request code 300 is the one the listener checks before opening the map.
                AndPermission.with(mActivity)
                        .requestCode(300)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
            }
            break;
            case R.id.ll_level: {
                yd_level_dialog = new AlertDialog.Builder(this);
                yd_level_dialog.setTitle("请选择医院等级");
                yd_level_dialog.setSingleChoiceItems(levels, checkedItemLevel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedItemLevel = which;
                        dialog.dismiss();
                        // Example: choosing index 1 (二级) and then 甲等 from lvs sets the level to
                        // 二级甲等, while choosing index 4 (村卫生室) sets it directly.
                        if (checkedItemLevel > 2) {
                            tv_level.setText(levels[which]);
                            level = levels[which];
                        } else {
                            if (checkedItemLevel == 0) {
                                yd_level_dialog1 = new AlertDialog.Builder(mActivity);
                                yd_level_dialog1.setTitle("请选择医院等级");

                                yd_level_dialog1.setSingleChoiceItems(lvs1, checkedItem1, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 combines with the four-entry lvs1 list, which
                                        // adds 特等 before the other three grades.
                                        tv_level.setText(levels[checkedItemLevel] + lvs1[which]);
                                        level = levels[checkedItemLevel] + lvs1[which];
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                yd_level_dialog1 = new AlertDialog.Builder(mActivity);
                                yd_level_dialog1.setTitle("请选择医院等级");

                                yd_level_dialog1.setSingleChoiceItems(lvs, checkedItem1, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checkedItem1 = which;
                                        tv_level.setText(levels[checkedItemLevel] + lvs[checkedItem1]);
                                        level = levels[checkedItemLevel] + lvs[checkedItem1];
                                        dialog.dismiss();
                                    }
                                });
                            }
                            yd_level_dialog1.show();
                        }
                    }
                });
                yd_level_dialog.show();

            }
            break;
            case R.id.ll_goods: {
                // The result comes back as request 320 for the first selector and 12 for the
                // second, and onActivityResult updates list or goodsmap accordingly.
                if (ScreenUtils.isOpen("25") && isBj) {
                    Intent intent = new Intent(mContext, PharmacyXjGoodsActivity.class);
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("control", "1");
                    intent.putExtra("list", list);
                    startActivityForResult(intent, 320);
                } else {
                    Intent intent = new Intent(mActivity, ClientGoodsSelectedActivity.class);
                    intent.putExtra("map", goodsmap);
                    intent.putExtra("isCreate", true);
                    intent.putExtra("class", "2");
                    intent.putExtra("control", "1");
                    intent.putExtra("client_id", client_id);
                    startActivityForResult(intent, 12);
                }
            }
            break;
            case R.id.ll_ks: {
                // Passes the current department map so the picker can show what is already chosen;
                // the result returns as request 806.
                Intent intent = new Intent(mContext, DictDevelopActivity.class);
                intent.putExtra("map", dictMap);
                startActivityForResult(intent, 806);
            }

            default: {

            }
            break;
        }
    }

    private void submitData() {
        // Checks run in order and the first failure shows a toast and stops, so only one problem
        // is reported per tap.
        if (Tools.isNull(ed_name.getText() + "")) {
            ToastHelper.show(mContext, "请填写名称");
            return;
        }
        // The limit counts Java chars of the entered name: 40 is accepted, 41 is refused.
        if ((ed_name.getText() + "").length() > 40) {
            ToastHelper.show(mContext, "名称长度不能超过40个字");
            return;
        }

        if (!(Utility.hasRight(ed_name.getText() + ""))) {
            ToastHelper.show(mContext, "名称包含特殊字符");
            return;
        }

        if (Tools.isNull(tv_address.getText() + "")) {
            ToastHelper.show(mContext, "请填写地址");
            return;
        }

        if (Tools.isNull(tv_level.getText() + "")) {
            ToastHelper.show(mContext, "请选择等级");
            return;
        }
        // Goods are checked through goodsmap, which request 12 and editData fill; request 320
        // updates list instead.
        if (goodsmap.size() == 0) {
            ToastHelper.show(mContext, "请选择产品");
            return;
        }

        if (Tools.isNull(tv_ks.getText() + "")) {
            ToastHelper.show(mContext, "请选择科室");
            return;
        }
        // The double-click guard comes after validation, so every tap still reports missing
        // fields.
        if (Utility.isFastDoubleClick(3000)) {
            return;
        }
        showDialog(false, "", true);

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("name", ed_name.getText() + "");
        parmas.put("location", location + "");
        parmas.put("address", address);
        parmas.put("lat", lat);
        parmas.put("lng", lng);
        parmas.put("province_id", province);
        parmas.put("city_id", city);
        parmas.put("area_id", area);
        // The level is read from the label, so a level loaded by editData is resent unchanged when
        // the dialog is not used.
        parmas.put("level", tv_level.getText() + "");

        // Only the ids are sent; with keys "5" and "9" the parameter becomes ["5","9"] in HashMap
        // iteration order.
        JSONArray goodarry = new JSONArray();
        if (goodsmap != null) {
            for (String key : goodsmap.keySet()) {
                goodarry.put(key);
            }
        }

        // Department ids are serialised the same way, from the keys of dictMap.
        JSONArray depArry = new JSONArray();
        for (String key : dictMap.keySet()) {
            depArry.put(key);
        }

        parmas.put("goodsIds", goodarry.toString());
        parmas.put("departmentIds", depArry.toString());

        parmas.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        String url = P2PSURL.PHONE_DEVLOPWE_ADD;

        // An existing devClientId switches to the edit endpoint and identifies the record as
        // dev_client_id.
        if (!Tools.isNull(devClientId)) {
            url = P2PSURL.PHONE_DEVLOPWE_EDIT;
            parmas.put("dev_client_id", devClientId);
        }
        FastHttp.ajax(url, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed, because submitData opened its dialog with the
                // three-argument showDialog.
                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {//如果包体没其他错 ，那么为网络或服务器问题
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "") == false) {
                        ToastHelper.show(mContext, map.get("msg") + "");
                        return;
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                        // The caller receives RESULT_OK only after the server returns status "0".
                        CreateDevelopHospActivity.this.setResult(RESULT_OK);
                        CreateDevelopHospActivity.this.finish();
                    }
                }


            }
        });
    }

    /**
     * On a grant for request 300 it opens the map picker with the current location fields as
     * extras and waits for request 11. On a denial it shows a toast naming the permission to
     * enable in settings.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                if (requestCode == 300) {
                    Intent intent = new Intent(mActivity, HospitalMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", location);
                    intent.putExtra("province", province);
                    intent.putExtra("cid", city);
                    intent.putExtra("aid", area);
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    startActivityForResult(intent, 11);
                }
            } else {
                if (requestCode == 300) {
                    ToastHelper.show(mContext, "请在设置中开启定位权限");
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 300) {
                ToastHelper.show(mContext, "请在设置中开启定位权限");
            }
            if (requestCode == 600) {
                ToastHelper.show(mContext, "请在设置中开启通讯录权限");
            }
            if (requestCode == 700) {
                ToastHelper.show(mContext, "请在设置中开启通讯录权限");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, so a cancelled picker leaves the form and
        // the shared fields as they were.
        switch (resultCode) { //resultCode为回传的标记
            case RESULT_OK:
                break;
            default:
                return;
        }

        // The map result carries its fields in a "map" extra; the label joins location and address
        // with no space, unlike editData, which puts a space between them.
        if (requestCode == 11) {
            HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("map");
            province = hashMap.get("province");
            city = hashMap.get("city");
            area = hashMap.get("area");
            location = hashMap.get("location");
            address = hashMap.get("address");
            lat = hashMap.get("lat");
            lng = hashMap.get("lng");
            tv_address.setText(location + address);

        }
        // The returned list replaces the contents of this.list in place, and its size becomes the
        // goods count shown.
        if (requestCode == 320) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("list");
            this.list.clear();
            this.list.addAll(list);
            if (list.size() != 0) {
                tv_goods.setText("您选择了" + list.size() + "个产品");
            } else {
                tv_goods.setText("");
            }
        }
        // goodsmap is replaced by the returned "map", which becomes the source of goodsIds, while
        // the displayed count comes from the size of the goods_name list.
        if (requestCode == 12) {//客户产品选择成功
            goods_ids = data.getStringExtra("good_ids");
            ArrayList<String> list = data.getStringArrayListExtra("goods_name");
            goodsmap.clear();
            goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");

            HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("goodsmap");
            ArrayList<HashMap<String, Object>> data1 = (ArrayList<HashMap<String, Object>>) hashMap.get("data");

            if (list.size() != 0) {
                tv_goods.setText("您选择了" + list.size() + "个产品");
            } else {
                tv_goods.setText("");
            }
        }
        // The returned department map replaces dictMap's contents, and its size is shown as the
        // number of departments added.
        if (requestCode == 806) {
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
            dictMap.clear();
            dictMap.putAll(map);
            tv_ks.setText("已添加" + dictMap.size() + "个科室");
        }
    }

    /**
     * Selected departments as department id to department data; editData or request 806 fills it,
     * and its keys become the departmentIds array on submit.
     */
    private HashMap<String, Object> dictMap = new HashMap<String, Object>();
}
