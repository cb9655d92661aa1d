/*
 * Lets the user pick products for a hospital being created or edited, give each a grade, and
 * return the picks to the calling screen. Products come from a server query keyed by client_id
 * when editing or resource_client_id when creating, plus the search text. Each product is a
 * HashMap whose is_select, is_lock and goods_level strings drive both the list rows and the grade
 * dialog. Picks passed in through the intent, and picks made before a new search, are kept in
 * selectGoodsLists and swapped back into each fresh result by goods_id, so the same map objects
 * carry state across searches.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourseHospGoodsActivity extends BaseActivity {

    private ListView lv_goods;
    private ClearEditText ed_content;
    private myAdapter adapter;

    /**
     * Read once from the intent; it picks the request URL and id parameter in initData and lets
     * locked rows show their tick in myAdapter.
     */
    private boolean is_edit;
    private String client_id;
    private String resource_client_id;
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<>();//所有产品
    /**
     * Taken from the intent's goodsLists extra; initData adds every selected row to it before a
     * search replaces goodsLists, so a pick filtered out by the search text is not lost.
     */
    private ArrayList<HashMap<String, Object>> selectGoodsLists;
    private HashMap<String, Object> saveMap = new HashMap<>();//保存点击的等级产品信息
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<>();//等级集合

    //产品档位数据
    private String[] arr = {"S级", "A级", "B级", "C级", "D级", "其他"};
    /**
     * Kept parallel to arr: index i gives the label shown in the dialog and the level code stored
     * in goods_level, e.g. index 1 pairs "A级" with "A".
     */
    private String[] arrLevel = {"S", "A", "B", "C", "D", "其他"};


    /**
     * Holds only the dialog created last by showLabDialog, so LabAdapter can dismiss it after a
     * level is chosen.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resourse_hosp_goods);
        setTitle("创建医院");
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        if (is_edit) {
            setTitle("编辑医院");
        }
        // The result has two parts: selected rows of the current list, then selected entries of
        // selectGoodsLists not already present by goods_id. A pick hidden by the current search is
        // still returned, and one present in both lists is added once.
        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent();
                ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
                boolean is_select_not = false;
                for (int i = 0; i < goodsLists.size(); i++) {
                    if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
                        goodsList.add(goodsLists.get(i));
                        is_select_not = true;
                    }
                }
                for (int j = 0; j < selectGoodsLists.size(); j++) {
                    HashMap<String, Object> sel = selectGoodsLists.get(j);
                    if ("1".equals("" + sel.get("is_select")) && !containsGoods(goodsLists, sel.get("goods_id")) && !containsGoods(goodsList, sel.get("goods_id"))) {
                        goodsList.add(sel);
                        is_select_not = true;
                    }
                }
                // is_select_not is true as soon as either loop adds a row, so the screen only
                // closes with at least one product.
                if (!is_select_not) {
                    ToastHelper.show(mContext, "请选择产品");
                    return;
                }

                intent.putExtra("goodsLists", goodsList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        client_id = getIntent().getStringExtra("client_id");
        resource_client_id = getIntent().getStringExtra("resource_client_id");
        // Must be read before initData runs, because its callback walks and extends this list.
        selectGoodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
        initView();
        // showDialog(true, ...) here and showDialog(false, ...) in onClick both start a load; the
        // callback ends both kinds, so either is closed.
        showDialog(true, "");
        initData();
    }

    /**
     * Ids are compared as strings, so a String "12" and a numeric 12 count as the same product.
     */
    private boolean containsGoods(ArrayList<HashMap<String, Object>> list, Object goodsId) {
        for (int i = 0; i < list.size(); i++) {
            if (("" + list.get(i).get("goods_id")).equals("" + goodsId)) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        String url = P2PSURL.RESOURCE_POOL_CLIENT_GOODS;
        HashMap<String, String> params = new HashMap<>();
        // Edit mode queries the edit URL with client_id; create mode sends resource_client_id
        // instead, never both.
        if (is_edit) {
            url = P2PSURL.RESOURCE_POOL_CLIENT_GOODS_EDIT;
            params.put("client_id", client_id);
        } else {
            params.put("resource_client_id", resource_client_id);
        }
        params.put("class", "2");
        // Prefixing with "" turns the editable text into a String; an empty box sends an empty
        // search.
        params.put("search_text", "" + ed_content.getText());
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                // When the transport status is not 0, nothing is shown and the list stays as it
                // was; only the loading dialogs have been closed.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + dataMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) dataMap.get("data");
                        // HashMap.contains compares by content, so a row already carried over,
                        // often the same object, is not added twice.
                        for (int i = 0; i < goodsLists.size(); i++) {
                            if ("1".equals("" + goodsLists.get(i).get("is_select")) && !selectGoodsLists.contains(goodsLists.get(i))) {
                                selectGoodsLists.add(goodsLists.get(i));
                            }
                        }
                        // goodsLists is cleared and refilled in place rather than reassigned,
                        // because myAdapter was built on this same list object.
                        goodsLists.clear();
                        ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
                        goodsLists.addAll(goodsList);
                        //如果有重复数据 并且包含选中字段 则替换数据
                        for (int i = 0; i < goodsLists.size(); i++) {
                            // Entries in selectGoodsLists are compared by goods_id. Both values
                            // are turned into strings first, so a String id in the passed list
                            // matches a numeric id from the response.
                            for (int j = 0; j < selectGoodsLists.size(); j++) {
                                if (("" + selectGoodsLists.get(j).get("goods_id")).equals("" + goodsLists.get(i).get("goods_id"))) {
                                    if (selectGoodsLists.get(j).containsKey("is_select")) {
                                        goodsLists.remove(i);
                                        goodsLists.add(i, selectGoodsLists.get(j));
                                    }
                                }
                            }
                        }
                        // One refresh after the merge redraws rows with the restored is_select and
                        // goods_level values.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mContext, "" + dataMap.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Opens the grade picker for one product row; the chosen grade is written into that row's map.
     */
    private void showLabDialog(HashMap<String, Object> map) {
        // The level rows are built only on the first call and reused by every later dialog.
        if (levelList.size() == 0) {
            for (int i = 0; i < arr.length; i++) {
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("name", arr[i]);
                map1.put("goods_level", arrLevel[i]);
                levelList.add(map1);
            }
        }
        // saveMap refers to the row's own map, not a copy, so LabAdapter's writes change the entry
        // inside goodsLists directly.
        saveMap = map;
        dialog = new Dialog(mContext, R.style.dialog);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        // Width is the screen width from Utility.getsW minus 40 dp converted to pixels, leaving a
        // margin on each side.
        layoutParams.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);//宽度
        dialog.getWindow().setAttributes(layoutParams);
        View v = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ((TextView) v.findViewById(R.id.tv_name)).setText("请选择等级");
        ((ListView) v.findViewById(R.id.listview_lab)).setAdapter(new LabAdapter(mContext, levelList));
        dialog.setContentView(v);
        // Skips show() while the activity is finishing, so the dialog is not attached to a closing
        // window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void initView() {
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        // The activity itself is the listener; onClick re-runs the search with the current text.
        findViewById(R.id.tv_screen_status).setOnClickListener(this);

        adapter = new myAdapter(mContext, goodsLists);
        lv_goods.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_screen_status:
                showDialog(false, "");
                initData();
                break;

        }
    }


    /**
     * Binds product rows: locked rows cannot be toggled, open rows toggle selection or ask for a
     * grade first.
     */
    class myAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public myAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every branch below sets each icon's visibility and the click
            // listener explicitly; otherwise a reused row would keep the state of the product
            // shown before.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_re_hosp_goods, null);
            }
            final HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView imgLevel = (ImageView) convertView.findViewById(R.id.img_level);
            ImageView imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
            ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);
            ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);

            tv_name.setText("" + map.get("name_spec"));//产品名称

            // 0 否 1是
            if ("1".equals("" + map.get("is_lock"))) {//状态 1 锁定
                imgYes.setVisibility(View.GONE);
                imgNo.setVisibility(View.GONE);
                // Outside edit mode a locked row shows neither tick nor cross, only the lock.
                if (is_edit) {
                    if ("1".equals("" + map.get("is_select"))) {
                        imgYes.setVisibility(View.VISIBLE);
                        imgNo.setVisibility(View.GONE);
                    } else {
                        imgYes.setVisibility(View.GONE);
                        imgNo.setVisibility(View.GONE);
                    }
                }
                imgLock.setVisibility(View.VISIBLE);
                // Clearing the listener stops a recycled view from keeping a previous open row's
                // click handler.
                convertView.findViewById(R.id.ll_click_goods).setOnClickListener(null);
            } else {
                imgLock.setVisibility(View.GONE);
                if ("1".equals("" + map.get("is_select"))) {
                    imgYes.setVisibility(View.VISIBLE);
                    imgNo.setVisibility(View.GONE);
                } else {
                    imgYes.setVisibility(View.GONE);
                    imgNo.setVisibility(View.VISIBLE);
                }
                convertView.findViewById(R.id.ll_click_goods).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A product without a grade cannot be selected directly; choosing a grade
                        // in the dialog also marks it selected.
                        if (Tools.isNull("" + map.get("goods_level"))) {
                            showLabDialog(map);
                        } else {
                            if ("1".equals("" + map.get("is_select"))) {
                                map.put("is_select", "0");
                                // Deselecting clears the grade unless the row's is_edit is "0".
                                // For example, a row with is_edit "1" and grade "A" is tapped:
                                // is_select becomes "0" and goods_level "", so the next tap opens
                                // the grade dialog again. With is_edit "0" the grade "A" stays,
                                // and the next tap reselects it at once.
                                if (!"0".equals("" + map.get("is_edit"))) {
                                    map.put("goods_level", "");
                                }
                            } else {
                                map.put("is_select", "1");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // The grade icon follows goods_level regardless of lock or selection state.
            if (Tools.isNull("" + map.get("goods_level"))) {//未设置等级
                imgLevel.setVisibility(View.GONE);
            } else {
                imgLevel.setVisibility(View.VISIBLE);
                if ("S".equals("" + map.get("goods_level"))) {
                    imgLevel.setImageResource(R.drawable.icon_grade_s);
                } else if ("A".equals("" + map.get("goods_level"))) {
                    imgLevel.setImageResource(R.drawable.icon_grade_a);
                } else if ("B".equals("" + map.get("goods_level"))) {
                    imgLevel.setImageResource(R.drawable.icon_grade_b);
                } else if ("C".equals("" + map.get("goods_level"))) {
                    imgLevel.setImageResource(R.drawable.icon_grade_c);
                } else if ("D".equals("" + map.get("goods_level"))) {
                    imgLevel.setImageResource(R.drawable.icon_grade_d);
                } else {
                    // Any other non-empty code, including the "其他" entry from arrLevel, falls
                    // through to the generic icon.
                    imgLevel.setImageResource(R.drawable.icon_grade_other);
                }
            }

            return convertView;
        }
    }

    /**
     * Binds the grade rows inside the dialog and writes the tapped grade back to the product held
     * in saveMap.
     */
    class LabAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public LabAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_lab, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
            ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);

            tv_name.setText("" + data.get(position).get("name"));
            // The tick marks the grade the product already has, so reopening the dialog for a
            // graded row shows its current level.
            if(("" + data.get(position).get("goods_level")).equals(""+saveMap.get("goods_level"))){
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
            }else{
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }
            convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the grade, marks it as self-chosen and selects the product in one step,
                    // so one dialog pick both grades and ticks the row.
                    saveMap.put("goods_level", "" + data.get(position).get("goods_level"));
                    saveMap.put("self_level", "1");
                    saveMap.put("is_select", "1");
                    notifyDataSetChanged();
                    // Both refreshes are needed: this one redraws the dialog rows, the outer one
                    // redraws the product list row whose map was just changed.
                    adapter.notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            return convertView;
        }
    }

}
