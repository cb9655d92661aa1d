/*
 * Shows a list of goods passed in "list" and lets the user switch each item's is_jy flag between
 * "1" and "0", then returns the same list when the title's right button is pressed. Before display
 * the list is reordered so items with is_jy "1" come first, keeping the relative order within each
 * group. The adapter changes the maps in place, so the returned list carries every toggle.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择是否进药
 */
public class PharmacySelectGoodsActivity extends BaseActivity {
    private ListView lv_goods;
    private ArrayList<HashMap<String, Object>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_select_goods);
        list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        setTitle("选择是否进药");
        // Returns the list object that the adapter edits, so all toggles are included.
        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View view) {
                Intent data = new Intent();
                data.putExtra("list", list);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Two passes make a stable partition. For example, flags [0, 1, null, 1] become [1 (item
        // 2), 1 (item 4), 0, null].
        List<HashMap<String, Object>> new_list = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            HashMap<String, Object> map = list.get(j);
            if ("1".equals("" + map.get("is_jy"))) {
                new_list.add(map);
            }
        }
        for (int j = 0; j < list.size(); j++) {
            HashMap<String, Object> map = list.get(j);
            if (!"1".equals("" + map.get("is_jy"))) {
                new_list.add(map);
            }
        }
        // Clearing and refilling keeps the same list object, which the adapter and the
        // right-button handler both use.
        list.clear();
        list.addAll(new_list);
        initView();
    }


    private void initView() {
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        isJyAdapter adapter = new isJyAdapter(mContext, list);
        lv_goods.setAdapter(adapter);
    }


    class isJyAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public isJyAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View
                        .inflate(mContext, R.layout.item_xj_sgoods, null);
            }
            // The map is final so that the click listener below acts on this row's own entry.
            final HashMap<String, Object> map = data.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) convertView.findViewById(R.id.img_select);
            name.setText("" + map.get("name_spec"));
            if ("1".equals("" + map.get("is_jy"))) {
                img_select.setImageResource(R.drawable.btn_open2);
            } else {
                // Any value other than "1" is normalized to "0" when a row is drawn, so the toggle
                // below flips between exactly two values for any row that has been shown.
                map.put("is_jy", "0");
                img_select.setImageResource(R.drawable.btn_close2);
            }

            // The listener is replaced on each bind, so a recycled view never toggles the map of
            // an earlier row.
            convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty value other than "0" becomes "0", and anything else becomes "1".
                    // For example, "1" becomes "0", and "0" or empty becomes "1".
                    if (!Tools.isNull("" + map.get("is_jy")) && !"0".equals("" + map.get("is_jy"))) {
                        map.put("is_jy", "0");
                    } else {
                        map.put("is_jy", "1");
                    }
                    // Redraws the rows so the icon matches the new flag; the list order is not
                    // re-sorted after a toggle.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

}
