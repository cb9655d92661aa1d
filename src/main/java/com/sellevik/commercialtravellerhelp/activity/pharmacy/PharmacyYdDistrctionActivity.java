/*
 * Lists the user's brand regions, taken from the comma-separated province string in the logged-in
 * user's info. Duplicates are removed and each code's display name is looked up through SqliteDao.
 * Tapping a row records its name and code and opens PharmacyYdNameActivity with type 1 and request
 * 133. When that screen returns OK, its "map" is passed back together with the recorded province
 * name and id, and this screen closes. The search panel is hidden, and the try-again callback does
 * nothing here.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectedLsppAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择品牌区域
 */
public class PharmacyYdDistrctionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BaseActivity.TryAgin {
    private ListView clientFlowList;

    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * The rows shown by the adapter: "name" is the display name from dao.selectedProvince and
     * "province" is the raw code from the user info.
     */
    private ArrayList<HashMap<String, Object>> data1 = new ArrayList<HashMap<String, Object>>();
    private SelectedLsppAdapter adapter;
    private String name;

    private LinearLayout ll_search_content;

    /**
     * Starts as the caller's province_name extra, which is handed to the adapter through
     * setKey_name; a tap replaces it with the tapped row's name.
     */
    private String province_name;
    private SqliteDao dao;

    /**
     * Starts from the intent extra and is overwritten with the tapped row's code before it is sent
     * on and returned.
     */
    private String province_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_search_main);
        clientFlowList = (ListView) this.findViewById(R.id.listView1);
        dao = new SqliteDao(this);
        ll_search_content = (LinearLayout) findViewById(R.id.ll_search_content);
        ll_search_content.setVisibility(View.GONE);
        name = getIntent().getStringExtra("name");
        province_id = getIntent().getStringExtra("province_id");
        province_name = getIntent().getStringExtra("province_name");
        setTitle("品牌区域");
        hideRight();
        setTryAgin(this);
        initDistruction();
        clientFlowList.setOnItemClickListener(this);
    }

    private void initDistruction() {
        String[] districtions = CtHelpApplication.getInstance().getUserInfo().getProvince()
                .split(",");
        // Duplicates are dropped before the rows are built, so a string like "a,b,a" gives two
        // rows, a and b, in first-seen order.
        districtions = deleteRepeat(districtions);
        for (int i = 0; i < districtions.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", dao.selectedProvince(districtions[i]));
            map.put("province", districtions[i]);
            data1.add(map);
        }
        adapter = new SelectedLsppAdapter(data1,this, false);
        adapter.setKey_name(province_name);
        clientFlowList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // Matches the request started in onItemClick; the selected brand map arrives under
            // "map".
            case 133:
                HashMap<String, Object> map = (HashMap<String, Object>) data
                        .getSerializableExtra("map");
                Intent intent = new Intent();
                intent.putExtra("map", map);
                intent.putExtra("province_name", province_name);
                intent.putExtra("province_id", province_id);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The code takes list position 1 as data1 index 0, so every position is shifted down by
        // one before data1 is read.
        adapter.setSeletcd(arg2 - 1);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setClass(this, PharmacyYdNameActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("name", name);
        province_name = data1.get(arg2 - 1).get("name") + "";
        province_id = data1.get(arg2 - 1).get("province") + "";
        intent.putExtra("province_id", province_id);
        startActivityForResult(intent, 133);

    }

    /**
     * 删除数组重复元素
     */
    public String[] deleteRepeat(String[] a) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            if (!list.contains(a[i])) {
                list.add(a[i]);
            }
        }
        return list.toArray(new String[0]);
    }

    @Override
    public void onClickTryAgin(View v) {

    }

}
