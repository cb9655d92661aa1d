/*
 * Lists goods by name and spec with a per-item check, and keeps the checked items in the public
 * map keyed by goods_id text. On construction and on every notifyDataSetChanged, items the server
 * flagged with is_follow "1" are added to that map and the flag is then stripped, so each flag
 * preselects its item only once. Tapping a row toggles its id in the map and refreshes, which runs
 * that scan over the data again.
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

public class OtcGoodAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private boolean isfirst = true;
    /**
     * Selected goods, keyed by goods_id as text and mapped to their items; public so callers can
     * read or replace the selection.
     */
    public HashMap<String,Object> hashMap =new HashMap<String,Object>();

    public OtcGoodAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
        markFollowed();
    }

    /**
     * A server-marked "is_follow" of "1" preselects the item once, drawn or not, so a save keeps
     * it; the key is then removed so a later deselect isn't undone on the next refresh.
     */
    private void markFollowed() {
        if (data == null) return;
        for (HashMap<String, Object> item : data) {
            if ("1".equals(item.get("is_follow") + "")) {
                hashMap.put(item.get("goods_id") + "", item);
            }
            // The flag is removed from every item, flagged or not, so a later scan leaves
            // already-processed items alone.
            item.remove("is_follow");
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Running the scan before the redraw lets items added to the data since the last refresh
        // pick up their flag.
        markFollowed();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) view = View.inflate(this.mContext, R.layout.item_otc_good, null);
        final HashMap<String, Object> map = data.get(i);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
        ImageView img_no = (ImageView) view.findViewById(R.id.img_no);

        tv_name.setText(map.get("name_spec") + "");

        if(hashMap!=null){

            if (hashMap.containsKey(map.get("goods_id") + "")) {
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
            } else {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }

        }

        view.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hashMap!=null){
                    // Toggling by goods_id text means two items sharing an id select and deselect
                    // together.
                    if (hashMap.containsKey(map.get("goods_id") + "")) {
                        hashMap.remove(map.get("goods_id") + "");
                    } else {
                        hashMap.put(map.get("goods_id") + "", map);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
