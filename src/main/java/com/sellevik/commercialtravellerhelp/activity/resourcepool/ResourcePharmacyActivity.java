/*
 * Shows one resource-pool client's details and routes the user to link, create or edit screens,
 * depending on what the server allows. onCreate reads resource_client_id and calls initData.
 * initData fetches the detail, stores clientRow and status1, sets position from the statement
 * flags and fills the layout that matches client_type. onClick uses position and clientRow to
 * choose the next screen, and onActivityResult reloads through initData when one of those screens
 * returns RESULT_OK. clientRow stays null until the first successful load.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.EditLinkActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 终端详情
 */
public class ResourcePharmacyActivity extends BaseActivity {
    private TextView tv_client_name, tv_id, tv_pp, tv_level, tv_xt, tv_protect, tv_address, tv_tel,
            task_id_two, tv_level_two, tv_address_two, tv_email, tv_tel_two, tv_linkman, tv_linkman_phone;
    private LinearLayout ll_addview_goods;
    private ImageView img_icon;
    private TextView tv_beheal_one_name, tv_beheal_two_name, tv_beheal_type_one, tv_beheal_type_two,
            tv_level_name,tv_sh_level;
    private String resource_client_id;//终端id
    /**
     * Server row for the client, replaced on every successful initData; the click and result
     * handlers read it, so it is null before the first load finishes.
     */
    private HashMap<String, Object> clientRow;
    /**
     * Action mode from the statement flags: 1 when is_edit is "1", 2 when is_link is "1", 3 when
     * is_link is "2"; if none applies it keeps its previous value, which starts at 0.
     */
    private int position;
    /**
     * The statement's status as a string; "3" makes the create and edit screens open with display
     * "3", any other value with "2".
     */
    private String status1;

    /**
     * Listeners and views are wired before initData so its callback can fill the fields; the
     * dialog opened here is closed by the endDialog calls in that callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_pharmacy);
        resource_client_id = getIntent().getStringExtra("resource_client_id");
        setTitle("终端详情");
        hideRight();
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.img_address).setOnClickListener(this);
        initView();
        showDialog(true, "");
        initData();
    }

    /**
     * Posts the client's number, name, class, coordinates, address and region ids to the create
     * endpoint. Each value goes through string concatenation, so a missing key is sent as "null".
     * On server status "0" it reloads the detail and shows the message; otherwise it only shows
     * the message.
     */
    private void createClient() {
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("number", "" + clientRow.get("number"));
        params.put("name", "" + clientRow.get("name"));
        params.put("class", "" + clientRow.get("class"));
        params.put("lat", "" + clientRow.get("lat"));
        params.put("lng", "" + clientRow.get("lng"));
        params.put("address", "" + clientRow.get("address"));
        params.put("province_id", "" + clientRow.get("province_id"));
        params.put("city_id", "" + clientRow.get("city_id"));
        params.put("area_id", "" + clientRow.get("area_id"));
        FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_CREATE, params, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Both endDialog flags are called, matching the showDialog(true) and
                // showDialog(false) calls made in this class.
                endDialog(true);
                endDialog(false);
                // A non-zero getStatus produces no feedback here, unlike initData, which calls
                // NetErrorEndDialog.
                if (re.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        initData();
                        ToastHelper.show(mContext, "" + result.get("msg"));
                    }else {
                        ToastHelper.show(mContext, "" + result.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Always reports RESULT_OK, whether or not anything changed, and plays the slide-right exit
     * animation after finish.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Position 1 (is_edit "1"): merchants (class "3") go to the create screen with
                // display chosen by status1; client types 1 and 6 go to goods linking under
                // request 555; other types open the create screen flagged isCreate.
                if (position==1) {
                    if ("3".equals("" + clientRow.get("class"))) {
                        Intent intent=new Intent(mContext,ResoursePharmacyCreateActivity.class);
                        intent.putExtra("clientRow", clientRow);
                        intent.putExtra("class", "" + clientRow.get("class"));
                        if ("3".equals(status1)){
                            intent.putExtra("display","3");
                        }else {
                            intent.putExtra("display","2");
                        }
                        startActivityForResult(intent, 312);
                    }else {
                        if ("1".equals(""+clientRow.get("client_type"))||"6".equals(""+clientRow.get("client_type"))){
                            Intent intent=new Intent(mContext,ResoursePharmacyGoodsActivity.class);
                            intent.putExtra("resource_client_id",resource_client_id);
                            intent.putExtra("client_type",""+clientRow.get("client_type"));
                            intent.putExtra("clientRow",clientRow);
                            startActivityForResult(intent,555);//刷新
                        }else {
                            Intent intent=new Intent(mContext,ResoursePharmacyCreateActivity.class);
                            intent.putExtra("clientRow", clientRow);
                            intent.putExtra("isCreate", true);
                            intent.putExtra("class", "" + clientRow.get("class"));
                            startActivityForResult(intent, 312);
                        }

                    }
                }else if (position==2){//编辑
                    // Position 2 (is_link "1"): under ScreenUtils.isKa, a class "1" chain
                    // (client_type "6") edits its links in EditLinkActivity; every other case
                    // opens the create screen, with isEdit only for merchants. Both use request
                    // 314.
                    if (ScreenUtils.isKa()&&"1".equals(""+clientRow.get("class"))&& "6".equals("" + clientRow.get("client_type"))) {
                            Intent intent = new Intent(mContext, EditLinkActivity.class);
                            intent.putExtra("client_id", "" + clientRow.get("client_id"));
                            intent.putExtra("display", "2");
                            startActivityForResult(intent, 314);
                    } else {
                            Intent intent = new Intent(mContext, ResoursePharmacyCreateActivity.class);
                            intent.putExtra("clientRow", clientRow);
                        if ("3".equals("" + clientRow.get("class"))){
                            intent.putExtra("isEdit",true);
                        }
                        intent.putExtra("class", "" + clientRow.get("class"));
                        if ("3".equals(status1)){
                            intent.putExtra("display","3");
                        }else {
                            intent.putExtra("display","2");
                        }
                            startActivityForResult(intent, 314);
                    }
                }else {
                    // Reached for position 3 (is_link "2") and for 0 when no flag has matched yet.
                    ToastHelper.show(mContext,"终端审核中,无法编辑");
                }

                break;
            // Same exit as onBackPressed: RESULT_OK, then the slide-right animation.
            case R.id.button1:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.img_address:
                // Both coordinates are checked in their string form; the client name is passed as
                // both the address and the location label.
                if (clientRow != null && !Tools.isNull("" + clientRow.get("lat"))
                        && !Tools.isNull("" + clientRow.get("lng"))) {
                    Intent intent = new Intent(mActivity,
                            LocationMapActivity.class);
                    intent.putExtra("address", "" + clientRow.get("name"));
                    intent.putExtra("lat", "" + clientRow.get("lat"));
                    intent.putExtra("lng", "" + clientRow.get("lng"));
                    intent.putExtra("location", "" + clientRow.get("name"));
                    intent.putExtra("isTask", false);
                    mActivity.startActivity(intent);
                } else {
                    ToastHelper.show(mContext, "没有坐标");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Fetches the detail for resource_client_id and rebuilds the screen. It is called from
     * onCreate, after a successful create, and whenever a child screen returns RESULT_OK, so each
     * step below runs again on views that are already filled.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("resource_client_id", resource_client_id);
        FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_DETAIL, params, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        clientRow = (HashMap<String, Object>) data.get("clientRow");
                        HashMap<String, Object> statement
                                = (HashMap<String, Object>) data.get("statement");

                        // The right button is hidden when is_edit is not "1" and is_link is
                        // exactly "0"; is_edit "0" with is_link "2" keeps it, labelled 编辑, with
                        // position 3.
                        if (!"1".equals("" + statement.get("is_edit")) && "0".equals("" + statement.get("is_link"))) {
                            hideRight();//既不能关联也不能编辑时隐藏右侧按钮
                        }
                        status1= ""+statement.get("status");
                        //已关联的商品列表
                        ArrayList<HashMap<String, Object>> goodslist= (ArrayList<HashMap<String, Object>>) data.get("linkedGoodsList");
                        // A missing linkedGoodsList leaves the rows from an earlier load in place,
                        // because addView, which clears them, is then not called.
                        if (goodslist!=null){
                            addView(goodslist);
                        }
                        // is_edit takes priority over is_link: with both "1", the button reads 关联
                        // and position is 1.
                        if ("1".equals("" + statement.get("is_edit"))) {
                            setRight("关联");
                            position=1;
                        }else if ("1".equals("" + statement.get("is_link"))||"2".equals("" + statement.get("is_link"))) {
                            setRight("编辑");
                            if ("1".equals("" + statement.get("is_link"))){
                                position=2;
                            }else {
                                position=3;
                            }
                        }
                        // client_type "1" uses the ll_type_one layout; every other type uses
                        // ll_type, which shows member counts, zip code and contacts.
                        if ("1".equals("" + clientRow.get("client_type"))) {// 药店
                            findViewById(R.id.ll_type_one).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_type).setVisibility(View.GONE);
                            tv_id.setText("" + clientRow.get("number"));
                            tv_level.setText("" + clientRow.get("level"));
                            tv_pp.setText("" + clientRow.get("brand"));
                            tv_tel.setText("" + clientRow.get("tel"));
                            tv_address.setText("" + clientRow.get("location")
                                    + clientRow.get("address"));
                            tv_xt.setText("1".equals("" + clientRow.get("genre")) ? "正式"
                                    : "潜在");
                            tv_protect
                                    .setText(""
                                            + (("" + clientRow.get("is_healthcare")).equals("1") ? "是"
                                            : "否"));
                        } else {// 免疫站,幼儿园。。。
                            findViewById(R.id.ll_type_one).setVisibility(View.GONE);
                            findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
                            task_id_two.setText("" + clientRow.get("number"));
                            tv_level_two.setText("" + clientRow.get("level"));
                            tv_beheal_type_one.setText(""
                                    + clientRow.get("members_number_1"));
                            tv_beheal_type_two.setText(""
                                    + clientRow.get("members_number_2"));
                            tv_address_two.setText("" + clientRow.get("location")
                                    + clientRow.get("address"));
                            tv_email.setText("" + clientRow.get("zip_code"));
                            tv_tel_two.setText("" + clientRow.get("tel"));
                            tv_linkman.setText("" + clientRow.get("contacts_name"));
                            tv_linkman_phone.setText(""
                                    + clientRow.get("contacts_mobile"));
                        }
                        // Labels and icon per type. Type "6" also hides rows of the ll_type
                        // layout, and types not listed here get the shop icon.
                        if ("2".equals("" + clientRow.get("client_type"))) {// 免疫站
                            tv_beheal_one_name.setText("婴幼儿总数 ");
                            tv_beheal_two_name.setText("医生总数 ");
                            img_icon.setImageResource(R.drawable.icon_immune_station);
                        } else if ("3".equals("" + clientRow.get("client_type"))) {// 幼儿园
                            tv_beheal_one_name.setText("幼儿人数 ");
                            tv_beheal_two_name.setText("幼师人数 ");
                            img_icon.setImageResource(R.drawable.icon_kindergarten);
                        } else if ("4".equals("" + clientRow.get("client_type"))) {// 孕妇学校
                            tv_beheal_one_name.setText("覆盖孕妇家\n庭数 ");
                            tv_beheal_two_name.setText("孕妇课堂讲\n课医生数 ");
                            img_icon.setImageResource(R.drawable.icon_school_woman);
                        } else if ("6".equals("" + clientRow.get("client_type"))) {//连锁
                            findViewById(R.id.ll_yye).setVisibility(View.GONE);
                            findViewById(R.id.ll_yszs).setVisibility(View.GONE);
                            findViewById(R.id.ll_yb).setVisibility(View.GONE);//邮编
                            findViewById(R.id.ll_lxr).setVisibility(View.GONE);//联系人
                            findViewById(R.id.ll_lxdh).setVisibility(View.GONE);//联系电话


                            img_icon.setImageResource(R.drawable.icon_chain);
                        }else {
                            img_icon.setImageResource(R.drawable.icon_shop);
                        }

                        tv_client_name.setText("" + clientRow.get("name"));
                        // The value is compared without string conversion, so only a String "0"
                        // hides ll_develop; any other value, including a numeric zero, shows it.
                        if ("0".equals(clientRow.get("linked_count"))){
                            findViewById(R.id.ll_develop).setVisibility(View.GONE);
                        }else {
                            findViewById(R.id.ll_develop).setVisibility(View.VISIBLE);
                        }
                        // Checked after the type-based icon, so merchants always end with the
                        // merchant icon; the ll_shpp, ll_photo and ll_shyb rows are hidden.
                        if ("3".equals(""+clientRow.get("class"))){//商户
                            img_icon.setImageResource(R.drawable.icon_merchant);//商户图标
                            findViewById(R.id.ll_shpp).setVisibility(View.GONE);
                            findViewById(R.id.ll_photo).setVisibility(View.GONE);
                            findViewById(R.id.ll_shyb).setVisibility(View.GONE);//邮编
                            tv_sh_level.setText("商户等级 :　");
                        }
                    }else{
                        ToastHelper.show(mContext,
                                "" + result.get("msg"));
                    }
                } else {
                    // A non-zero getStatus goes to NetErrorEndDialog instead of a toast.
                    NetErrorEndDialog(true);
                }

            }
        });
    }

    /**
     * 动态加载布局
     *
     */
    private void addView(ArrayList<HashMap<String, Object>> clientRow) {
        // Clearing first keeps repeated initData calls from stacking duplicate rows.
        ll_addview_goods.removeAllViews();
        for (int i = 0; i < clientRow.size(); i++) {
            HashMap<String, Object> pharmacyIntrod = clientRow.get(i);
            View myView = View.inflate(mContext, R.layout.item_resourse_goods, null);
            TextView tv_goods_name= (TextView) myView.findViewById(R.id.tv_goods_name);
            ImageView img_relation= (ImageView) myView.findViewById(R.id.img_relation);
            // Name and spec are joined with a space; a missing key prints as "null".
            tv_goods_name.setText(pharmacyIntrod.get("name") + " " + pharmacyIntrod.get("spec"));
            // The relation icon shows when the logged-in user's role id equals the item's
            // charge_role_id in string form; role "5" matches a charge_role_id stored as the
            // number 5, since ""+5 is "5".
            if (CtHelpApplication.getInstance().getUserInfo().getRole_id().equals(""+pharmacyIntrod.get("charge_role_id"))){
                img_relation.setVisibility(View.VISIBLE);
            }else {
                img_relation.setVisibility(View.GONE);
            }

            ll_addview_goods.addView(myView);//根据产品的多少逐条添加
        }
    }

    /**
     * Must run before initData's callback, which writes into these fields.
     */
    private void initView() {
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_pp = (TextView) findViewById(R.id.tv_pp);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_xt = (TextView) findViewById(R.id.tv_xt);
        tv_protect = (TextView) findViewById(R.id.tv_protect);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_tel);

        task_id_two = (TextView) findViewById(R.id.task_id_two);
        tv_level_two = (TextView) findViewById(R.id.tv_level_two);
        tv_beheal_one_name = (TextView) findViewById(R.id.tv_beheal_one_name);
        tv_beheal_type_one = (TextView) findViewById(R.id.tv_beheal_type_one);
        tv_beheal_two_name = (TextView) findViewById(R.id.tv_beheal_two_name);
        tv_beheal_type_two = (TextView) findViewById(R.id.tv_beheal_type_two);

        tv_address_two = (TextView) findViewById(R.id.tv_address_two);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_tel_two = (TextView) findViewById(R.id.tv_tel_two);
        tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        tv_linkman_phone = (TextView) findViewById(R.id.tv_linkman_phone);

        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_sh_level=(TextView)findViewById(R.id.tv_sh_level);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Children that end without RESULT_OK change nothing here.
        if (RESULT_OK != resultCode) {
            return;
        }
        // Results from create (312) and edit (314) reload the detail.
        if (requestCode == 312 || requestCode ==314) {
            initData();
        }
        if (requestCode == 555) {// 关联后刷新
            // After goods linking, a chain client (client_type "6") closes this screen with
            // RESULT_OK instead of reloading; other types reload.
            if (clientRow!=null&& "6".equals(""+clientRow.get("client_type"))){
                setResult(RESULT_OK);
                finish();
            }else {
                initData();
            }
        }
    }
}
