/*
 * Loads the goods that apply to a client from SELECT_GOODS_LIST and shows them in a list. It
 * carries over an earlier choice passed in the "list" extra and orders the rows for display.
 * goodsLists is the single list shared by the adapter, the load callback and the confirm button,
 * so it is always changed in place and then notifyDataSetChanged is called. Confirm collects the
 * rows marked is_selected "1" and opens PharmacySelectGoodsActivity with request 320. When that
 * screen returns OK, its "list" is passed back as this screen's result and this screen closes.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.XjGoodAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择产品
 */
public class PharmacyXjGoodsActivity extends BaseActivity {
    private ListView lv_goods;
    /**
     * Rebuilt on every confirm click from the goodsLists rows whose is_selected is "1", then sent
     * as the "list" extra.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();//已选产品
    /**
     * Backing list of XjGoodAdapter; it is cleared and refilled rather than replaced so that the
     * adapter keeps the same reference.
     */
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();//适用产品
    private String client_id;
    /**
     * Sent as the control parameter of the goods request; onCreate overwrites it with the
     * "control" intent extra.
     */
    private String control = "1";//控制器

    /**
     * The caller's earlier choice; a loaded row with the same goods_id is swapped for the matching
     * entry here, so its earlier state shows again.
     */
    private ArrayList<HashMap<String, Object>> tempList;

    private String search_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_xj_goods);
        // Read before initData starts the request, so the merge in the callback can use it.
        tempList = (ArrayList) getIntent().getSerializableExtra("list");
        // Must run before initData, because the callback calls notifyDataSetChanged on the adapter
        // created here.
        initView();

        client_id = getIntent().getStringExtra("client_id");
        control = getIntent().getStringExtra("control");

        setRight("确定", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                list.clear();
                for (int j = 0; j < goodsLists.size(); j++) {
                    HashMap<String, Object> obj = goodsLists.get(j);
                    // Compared through string concatenation, so a "1" matches whether the stored
                    // value is a String or a number.
                    if ("1".equals("" + obj.get("is_selected"))) {
                        list.add(obj);
                    }
                }


                if (list.size() == 0) {
                    ToastHelper.show(mContext, "请选择产品");
                } else {
                    Intent intent = new Intent(mContext, PharmacySelectGoodsActivity.class);
                    intent.putExtra("list", list);
                    // Request code 320 is the one matched in onActivityResult.
                    startActivityForResult(intent, 320);
                }
            }
        });
        setTitle("产品名称");
        showDialog(true, "");
        initData();
    }

    private XjGoodAdapter adapter;

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = P2PSURL.SELECT_GOODS_LIST;
        params.put("search_text", search_text);
        params.put("client_id", client_id);//客户id
        params.put("class", "2");
        params.put("control", control);
        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);

                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // A status of "0" means success, and data.goodsList then holds the rows; any
                    // other status shows the server's msg instead.
                    if ("0".equals("" + map.get("status"))) {
                        goodsLists.clear();
                        map = (HashMap<String, Object>) map.get("data");
                        goodsLists.addAll((ArrayList<HashMap<String, Object>>) map.get("goodsList"));
                        // Merge step: each loaded row gets is_selected "0", and if tempList has
                        // the same goods_id, that tempList entry takes the row's place. For
                        // example, with loaded rows A and B and tempList holding B selected, B's
                        // slot is filled by the caller's B and A stays unselected.
                        if (tempList != null && tempList.size() != 0) {
                            //判断是否和跟进中的选项一样
                            for (int j = 0; j < goodsLists.size(); j++) {
                                HashMap<String, Object> obj = goodsLists.get(j);

                                boolean is_yes = false;
                                for (int w = 0; w < tempList.size(); w++) {
                                    obj.put("is_selected", "0");
                                    HashMap<String, Object> tempObj = tempList.get(w);
                                    if (("" + obj.get("goods_id")).equals("" + tempObj.get("goods_id"))) {
                                        goodsLists.remove(j);
                                        goodsLists.add(j, tempObj);
                                        is_yes = true;
                                    }
                                }
                                // A row that matches nothing in the earlier choice loses an is_jy
                                // of "1" and gets "0", so only carried-over rows keep that mark.
                                if (!is_yes) {
                                    if ("1".equals("" + obj.get("is_jy"))) {
                                        obj.put("is_jy", "0");
                                    }
                                }


                            }
                        }
                        // Four passes build the display order: is_jy "1" first, then is_jy "0"
                        // with selected rows, then is_jy "0" with unselected rows, and last the
                        // rows whose is_jy Tools.isNull flags. For example, A(is_jy 0, sel 0),
                        // B(is_jy 1), C(is_jy 0, sel 1) become B, C, A. This local list shadows
                        // the tempList field.
                        ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < goodsLists.size(); i++) {
                            HashMap<String, Object> obj = goodsLists.get(i);
                            // Each pass copies name_spec into name; the concatenation yields the
                            // text "null" when name_spec is absent.
                            obj.put("name", obj.get("name_spec") + "");
                            if ("1".equals("" + obj.get("is_jy"))) {
                                tempList.add(obj);
                            }
                        }
                        for (int i = 0; i < goodsLists.size(); i++) {
                            HashMap<String, Object> obj = goodsLists.get(i);
                            obj.put("name", obj.get("name_spec") + "");
                            if ("0".equals("" + obj.get("is_jy")) && "1".equals("" + obj.get("is_selected"))) {
                                tempList.add(obj);
                            }
                        }
                        for (int i = 0; i < goodsLists.size(); i++) {
                            HashMap<String, Object> obj = goodsLists.get(i);
                            obj.put("name", obj.get("name_spec") + "");
                            if ("0".equals("" + obj.get("is_jy")) && "0".equals("" + obj.get("is_selected"))) {
                                tempList.add(obj);
                            }
                        }

                        for (int i = 0; i < goodsLists.size(); i++) {
                            HashMap<String, Object> obj = goodsLists.get(i);
                            obj.put("name", obj.get("name_spec") + "");
                            if (Tools.isNull("" + obj.get("is_jy"))) {
                                tempList.add(obj);
                            }
                        }
                        goodsLists.clear();
                        goodsLists.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On an error status the rows are cleared unless a load-more is under way,
                        // and then the msg is shown.
                        if (!isloadmore) {
                            goodsLists.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }

        });

    }


    private void initView() {

        lv_goods = (ListView) findViewById(R.id.lv_goods);
        adapter = new XjGoodAdapter(mContext, goodsLists);
        lv_goods.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored and leaves this screen open.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 320) {
            Intent intent = new Intent();
            // The next screen's list is passed on unchanged, so the choice reaches this screen's
            // caller and both screens close in turn.
            intent.putExtra("list", data.getSerializableExtra("list"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
