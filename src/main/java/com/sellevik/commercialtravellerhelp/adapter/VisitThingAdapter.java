/*
 * Shows one selectable row per map, labelled by its text value, with a yes or no image showing
 * whether that text is a key in selectMap. Tapping a row toggles the key and redraws the list.
 * Because the selection is keyed by text, two rows with the same text are selected together, and
 * getMap and setMap share the live map with the caller.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class VisitThingAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Each selected text maps to itself, and only the keys are checked.
     */
    private HashMap<String, Object> selectMap = new HashMap<String, Object>();

    public VisitThingAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public VisitThingAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_visit_things, null);
        }
        final HashMap hashMap = data.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        final ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
        final ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
        // The listener is replaced on every bind so that a recycled row toggles the record it
        // currently shows, which the click handler reaches through the final locals.
        convertView.findViewById(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMap.containsKey("" + hashMap.get("text"))) {
                    img_yes.setVisibility(View.GONE);
                    img_no.setVisibility(View.VISIBLE);
                    selectMap.remove("" + hashMap.get("text"));

                } else {
                    img_yes.setVisibility(View.VISIBLE);
                    img_no.setVisibility(View.GONE);
                    selectMap.put("" + hashMap.get("text"), "" + hashMap.get("text"));
                }
                // Redrawing the list also updates any other row that has the same text.
                notifyDataSetChanged();
            }
        });
        if (selectMap.containsKey("" + hashMap.get("text"))) {
            img_yes.setVisibility(View.VISIBLE);
            img_no.setVisibility(View.GONE);
        } else {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }
        nameView.setText("" + hashMap.get("text"));
        return convertView;
    }

    public HashMap<String, Object> getMap() {
        return selectMap;
    }

    /**
     * Stores the given map itself, so later taps add keys to and remove keys from the caller's
     * map.
     */
    public void setMap(HashMap<String, Object> map) {
        this.selectMap = map;
    }
}
