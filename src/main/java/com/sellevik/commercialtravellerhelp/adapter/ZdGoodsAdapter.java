/*
 * Shows a selectable goods list in which saveMap holds the selected rows, keyed by the string form
 * of goods_id. A row arriving with is_select 1 is added to saveMap the first time it binds.
 * Tapping ll_click_goods toggles the row in saveMap and refreshes the list so the check image
 * redraws.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ZdGoodsAdapter
 * @Description: 商品
 */

@SuppressWarnings("unchecked")
public class ZdGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {



    /**
     * Public so callers can read the current selection. Its values are the row maps themselves, so
     * edits to a row show through here.
     */
    public HashMap<String, Object> saveMap = new HashMap<String, Object>();

    public ZdGoodsAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);

    }

    @Override
    public View getView(int arg0, View view, ViewGroup container) {
        View myView = null;


        if (null == view) {

            myView = View.inflate(mContext, R.layout.item_goods, null);
        } else {
            myView = view;
        }

        final HashMap<String, Object> map = data.get(arg0);
        TextView tv_name = (TextView) myView.findViewById(R.id.tv_name);
        tv_name.setText("" + map.get("name_spec"));


        // is_select is reset to 0 after seeding, so the preselection happens only once. A row the
        // user later deselects is not added back on the next bind.
        if ("1".equals("" + map.get("is_select"))) {
            saveMap.put("" + map.get("goods_id"), map);
            map.put("is_select", "0");

        }


        final ImageView img = (ImageView) myView.findViewById(R.id.img);
        img.setVisibility(View.VISIBLE);

        myView.findViewById(R.id.ll_click_goods).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures this bind's map. A new listener replaces it each time the
                // view is rebound for another row.
                if (saveMap.containsKey("" + map.get("goods_id"))) {
                    saveMap.remove("" + map.get("goods_id"));
                } else {
                    saveMap.put("" + map.get("goods_id"), map);
                }

                notifyDataSetChanged();

            }
        });

        // The image is set from saveMap on every bind, so a recycled view never keeps another
        // row's checked state.
        if (saveMap.containsKey("" + map.get("goods_id"))) {
            img.setImageResource(R.drawable.btn_choice);
        } else {
            img.setImageResource(R.drawable.btn_no_choice);
        }


        return myView;
    }

}
