/*
 * Lists recommendations as single-choice rows. The public map holds at most one entry keyed by the
 * recommend_id string, and getView ticks the row whose id is a key. A tap toggles that choice,
 * redraws the list and reports through the optional OnClickLiter. It passes the chosen item's
 * "recommend_list", or null when the choice was cleared.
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
import java.util.List;

public class RecommedAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Can be set from outside to preselect a row; clear is always called before put, so it never
     * holds more than one entry.
     */
    public HashMap<String, Object> map = new HashMap<>();
    private OnClickLiter onClickLiter;

    public RecommedAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_recommend_line, null);
        }

        final HashMap<String, Object> hashMap = data.get(i);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_com_yes);
        ImageView img_no = (ImageView) view.findViewById(R.id.img_com_no);
        TextView textView = (TextView) view.findViewById(R.id.tv_com_name);
        textView.setText(hashMap.get("recommend_name") + "");

        if(map.containsKey(hashMap.get("recommend_id") + "")){
            img_yes.setVisibility(View.VISIBLE);
            img_no.setVisibility(View.GONE);
        }else{
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.ll_rued).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the ticked row clears the selection. For rows A and B with A chosen,
                // tapping A sends null, while tapping B swaps the choice to B and sends B's list.
                if(map.containsKey(hashMap.get("recommend_id") + "")){
                    map.clear();
                    notifyDataSetChanged();
                    if(onClickLiter!=null)
                        onClickLiter.onClick(null);
                }else{
                    map.clear();
                    map.put(hashMap.get("recommend_id") + "",hashMap);
                    notifyDataSetChanged();
                    if(onClickLiter!=null)
                        onClickLiter.onClick((ArrayList<HashMap<String, Object>>) hashMap.get("recommend_list"));
                }

            }
        });

        return view;
    }

    public interface OnClickLiter {
        void onClick(ArrayList<HashMap<String, Object>> clientList);
    }

    public void setOnClickLiter(OnClickLiter onClickLiter) {
        this.onClickLiter = onClickLiter;
    }
}
