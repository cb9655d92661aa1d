/*
 * Renders enterprise link approvals as selectable rows, showing the base party and linked party
 * with their levels and addresses, a type icon, and whether the request is a link or a
 * cancellation. Selection lives in the public saveMap, keyed by each row's
 * resource_link_approval_id as a string. Tapping a row toggles its entry and calls
 * notifyDataSetChanged, so every row redraws. The host may assign img_select_all and
 * tv_have_select; binding any unselected row resets the select-all box to unchecked, and each bind
 * writes the current selection count.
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

// 企业关联审批
public class ApproveLinkAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public ApproveLinkAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }
    /**
     * Maps an approval id string to its row map; a missing id becomes the key "null", and rows
     * with equal ids share one entry.
     */
    public HashMap<String, Object> saveMap = new HashMap<String, Object>();
    public boolean isAllSelect = false;
    public ImageView img_select_all;
    public TextView tv_have_select;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Views are looked up again on every bind, since no holder is kept.
            convertView = View.inflate(mContext, R.layout.item_approve_link, null);
        }
        final HashMap<String, Object> map = data.get(position);
        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        TextView tv_address = (TextView)convertView.findViewById(R.id.tv_address);
        ImageView img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
        ImageView img_sence = (ImageView)convertView.findViewById(R.id.img_sence);

        tv_name.setText(map.get("base_name")+"("+map.get("base_level")+")");
        tv_address.setText("地址 : "+map.get("base_address"));
        // Types 2, 3 and 4 are read from base_client_type, but 6 from client_type; any other
        // combination shows the shop icon.
        if("2".equals(map.get("base_client_type")+"")){
            img_icon.setImageResource(R.drawable.icon_immune_station);
        }else if("3".equals(map.get("base_client_type")+"")){
            img_icon.setImageResource(R.drawable.icon_kindergarten);
        }else if("4".equals(map.get("base_client_type")+"")){
            img_icon.setImageResource(R.drawable.icon_school_woman);
        }else if("6".equals(map.get("client_type")+"")){
            img_icon.setImageResource(R.drawable.icon_chain);
        }else {
            img_icon.setImageResource(R.drawable.icon_shop);
        }

        TextView tv_link_name = (TextView)convertView.findViewById(R.id.tv_link_name);
        TextView tv_link_address = (TextView)convertView.findViewById(R.id.tv_link_address);
        TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
        ImageView img_select = (ImageView)convertView.findViewById(R.id.img_select);

        tv_link_name.setText(map.get("link_name")+"("+map.get("link_level")+")");
        tv_link_address.setText("地址 : "+map.get("link_address"));

        // Only scene "1" shows the start time; the text is set either way.
        if("1".equals(map.get("scene")+"")){
            tv_time.setVisibility(View.VISIBLE);
            img_sence.setImageResource(R.drawable.icon_relation2);
        }else {
            tv_time.setVisibility(View.GONE);
            img_sence.setImageResource(R.drawable.icon_relation_cancel);
        }
        tv_time.setText("开始时间 : "+map.get("start_date"));

        if(saveMap.containsKey(map.get("resource_link_approval_id")+"")){
            img_select.setImageResource(R.drawable.btn_choice);
        }else{
            img_select.setImageResource(R.drawable.btn_no_choice);
            // One unselected row is enough to clear the select-all check, so it can stay checked
            // only when every row bound in this pass is selected.
            if(img_select_all!=null){
                img_select_all.setImageResource(R.drawable.cbox_un_check);
            }
        }

        convertView.findViewById(R.id.ll_link_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on a selected row removes it from the selection.
                if(saveMap.containsKey(map.get("resource_link_approval_id")+"")){
                    saveMap.remove(map.get("resource_link_approval_id")+"");
                }else{
                    saveMap.put(map.get("resource_link_approval_id")+"",map);
                }
                notifyDataSetChanged();
            }
        });
        // Rewritten on each bind, so the count follows saveMap once notifyDataSetChanged redraws
        // the rows.
        if(tv_have_select!=null)tv_have_select.setText("已选择 : "+saveMap.size());
        return convertView;
    }


}
