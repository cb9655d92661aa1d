/*
 * Lists clients as name with level and location with address, and once setSelect turns selection
 * on, lets the user toggle rows in and out of a selection. The selection lives in an
 * insertion-ordered map keyed by client_id text. After each toggle that map is copied into a list,
 * a registered listener is notified, and all rows are redrawn. Callers can swap in their own map
 * and list to preset the selection or read it back.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OtcClientLineAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Keys are the client_id as text and values are the item maps; insertion order fixes the order
     * of selectList.
     */
    private LinkedHashMap<String, Object> selectMap = new LinkedHashMap<String, Object>();
    /**
     * Rebuilt from selectMap after every toggle, so it holds the selected items in the order they
     * were chosen.
     */
    private ArrayList<HashMap<String, Object>> selectList = new ArrayList<HashMap<String, Object>>();

    public OtcClientLineAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) view = View.inflate(this.mContext, R.layout.add_otc_client, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

        final HashMap<String, Object> item = data.get(i);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
        ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
        tv_name.setText(item.get("name") + "(" + item.get("level") + ")");
        tv_address.setText(item.get("location") + " " + item.get("address"));

        // When selection is off, neither the check images nor the click listener are touched, so
        // rows show what the layout defines or what a recycled row last bound.
        if (canSelcet) {
            if (this.selectMap.containsKey(item.get("client_id") + "")) {
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
            } else {
                img_no.setVisibility(View.VISIBLE);
                img_yes.setVisibility(View.GONE);
            }

            view.findViewById(R.id.ll_click_otc_client).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectMap.containsKey(item.get("client_id") + "")) {
                        selectMap.remove(item.get("client_id") + "");
                    } else {
                        selectMap.put(item.get("client_id") + "", item);
                    }

                    // The list is cleared and refilled rather than edited in place, which keeps it
                    // in the map's order; selecting ids 5 then 2 and then deselecting 5 leaves
                    // only item 2.
                    selectList.clear();
                    for (String key : selectMap.keySet()) {
                        selectList.add((HashMap<String, Object>) selectMap.get(key));
                    }

                    // The listener fires after selectMap and selectList are both updated, so it
                    // can read either of them.
                    if (clickItemLister != null) clickItemLister.onClick();
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    public interface ClickItemLister {
        void onClick();
    }

    private ClickItemLister clickItemLister;

    public void setOnClick(ClickItemLister clickItemLister) {
        this.clickItemLister = clickItemLister;
    }

    private boolean canSelcet;

    public void setSelect(boolean canSelcet) {
        this.canSelcet = canSelcet;
    }

    /**
     * Stores the caller's map itself, so later toggles change that map directly.
     */
    public void setSelectMap(LinkedHashMap<String, Object> selectMap) {
        this.selectMap = selectMap;
    }

    public LinkedHashMap<String, Object> getSelectMap() {
        return selectMap;
    }

    /**
     * selectList is rebuilt only on the next toggle, so a list set here does not follow selectMap
     * until then.
     */
    public void setSelectList(ArrayList<HashMap<String, Object>> selectList) {
        this.selectList = selectList;
    }
}
