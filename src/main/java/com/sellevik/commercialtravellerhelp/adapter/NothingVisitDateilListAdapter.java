/*
 * Binds each row of a list of visit targets, stored as string-keyed maps, choosing the row's icon
 * and which attribute rows appear from the two strings passed at construction. getView inflates
 * the row layout only when no recycled view is passed, keeps its child views in a ViewHolder
 * stored as the view's tag, and then fills those views from the map at that position. The category
 * string selects the icon and the visible fields, and the second string picks between two icon
 * sets. The map's status decides whether the row is greyed out and labelled.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class NothingVisitDateilListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Category code compared against "1" to "4" in getView; any other value leaves the icon and
     * attribute rows as the layout or a recycled row last set them.
     */
    private String cls;
    /**
     * Compared against "1" (and "2" for category "4") to choose between the two icon sets of the
     * same category.
     */
    private String control ;

    public NothingVisitDateilListAdapter(Context context, List<HashMap<String, Object>> list, String cls,String control) {
        super(context, list);
        this.cls = cls;
        this.control = control ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child is looked up once; recycled rows take the cached holder from the tag instead
        // of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nothing_visit_date_list, null);
            holder = new ViewHolder();
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.img_label = convertView.findViewById(R.id.img_label);
            holder.tv_show_name = convertView.findViewById(R.id.tv_show_name);
            holder.tv_task_visit_count = convertView.findViewById(R.id.tv_task_visit_count);
            holder.tv_recent_visit_date = convertView.findViewById(R.id.tv_recent_visit_date);
            holder.tv_brand = convertView.findViewById(R.id.tv_brand);
            holder.ll_brand_type = convertView.findViewById(R.id.ll_brand_type);
            holder.tv_level = convertView.findViewById(R.id.tv_level);
            holder.tv_level_type = convertView.findViewById(R.id.tv_level_type);
            holder.ll_level_type = convertView.findViewById(R.id.ll_level_type);
            holder.tv_is_health = convertView.findViewById(R.id.tv_is_health);
            holder.ll_is_health_type = convertView.findViewById(R.id.ll_is_health_type);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_charge_role_description = convertView.findViewById(R.id.tv_charge_role_description);
            holder.tv_charge_realname = convertView.findViewById(R.id.tv_charge_realname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> map = data.get(position);
        // The tag holds the position of the item currently bound to this row, and it is updated on
        // every bind.
        holder.img_label.setTag(position);
        //若类型是为门店时
        if ("1".equals(cls)) {
            if ("1".equals(control)) {
                holder.img_icon.setImageResource(R.drawable.icon_shop);
            } else {
                holder.img_icon.setImageResource(R.drawable.icon_zhaoshang_shop);
            }
        }
        //若类型为医院
        if ("2".equals(cls)) {
            if ("1".equals(control)) {
                holder.img_icon.setImageResource(R.drawable.icon_hospital);
            } else {
                holder.img_icon.setImageResource(R.drawable.icon_zhaoshang_hospital);
            }
        }
        //若类型为电商
        if ("3".equals(cls)) {
            if ("1".equals(control)) {
                holder.img_icon.setImageResource(R.drawable.icon_merchant);
            } else {
                holder.img_icon.setImageResource(R.drawable.icon_zhaoshang_merchant);
            }
        }
        //若类型为拓展
        if ("4".equals(cls)) {
            // For category "4" only control "2" sets an icon; otherwise the image keeps whatever
            // the layout or a previous binding left.
            if("2".equals(control)){
                holder.img_icon.setImageResource(R.drawable.icon_zhaoshang_attract);
            }
        }

        //若类型是门店
        if ("1".equals(cls)) {
            //品牌
            holder.tv_brand.setText(""+map.get("brand"));
            holder.tv_level.setText(""+map.get("level"));
            // Values are concatenated with "" so they are compared as text, and a missing key
            // becomes "null"; only an is_healthcare of exactly "0" shows 否 (no), while anything
            // else, including a missing key, shows 是 (yes).
            if ("0".equals(""+map.get("is_healthcare"))) {
                holder.tv_is_health.setText("否");
            } else {
                holder.tv_is_health.setText("是");
            }
        }
        //若类型是医院
        if ("2".equals(cls)) {
            // Hospitals hide the brand and healthcare rows and relabel the level row as the doctor
            // level.
            holder.ll_brand_type.setVisibility(View.GONE);
            holder.tv_level_type.setText("医生等级： ");
            holder.tv_level.setText(""+map.get("level"));
            holder.ll_is_health_type.setVisibility(View.GONE);
        }
        //若类型是电商
        if ("3".equals(cls)) {
            holder.ll_brand_type.setVisibility(View.GONE);
            holder.ll_level_type.setVisibility(View.GONE);
        }
        //若类型是拓展
        if ("4".equals(cls)) {
            holder.ll_brand_type.setVisibility(View.GONE);
            holder.ll_level_type.setVisibility(View.GONE);
        }
        // These fields are set for every category, after the category-specific branches, and a
        // missing key shows as the text "null".
        holder.tv_show_name.setText(""+map.get("name"));
        holder.tv_task_visit_count.setText(""+map.get("task_count"));
        holder.tv_recent_visit_date.setText(""+map.get("recent_visit_date"));
        holder.tv_address.setText(""+map.get("address"));
        holder.tv_charge_realname.setText(""+map.get("charge_realname"));

        // A status of "7" greys the text (#999999) and shows the label image, and any other status
        // restores #333333 and hides the label; both branches set the same colours, so a recycled
        // row does not keep the previous item's grey.
        if ("7".equals(""+map.get("status"))) {
            holder.img_label.setVisibility(View.VISIBLE);
            holder.tv_show_name.setTextColor(Color.parseColor("#999999"));
            holder.tv_brand.setTextColor(Color.parseColor("#999999"));
            holder.tv_level.setTextColor(Color.parseColor("#999999"));
            holder.tv_is_health.setTextColor(Color.parseColor("#999999"));
            holder.tv_address.setTextColor(Color.parseColor("#999999"));
            holder.tv_charge_realname.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_show_name.setTextColor(Color.parseColor("#333333"));
            holder.tv_brand.setTextColor(Color.parseColor("#333333"));
            holder.tv_level.setTextColor(Color.parseColor("#333333"));
            holder.tv_is_health.setTextColor(Color.parseColor("#333333"));
            holder.tv_address.setTextColor(Color.parseColor("#333333"));
            holder.tv_charge_realname.setTextColor(Color.parseColor("#333333"));
            holder.img_label.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row so they are looked up only when the row is first
     * created.
     */
    static class ViewHolder {
        ImageView img_icon;
        ImageView img_label;
        TextView tv_show_name;
        public TextView tv_task_visit_count;
        TextView tv_recent_visit_date;
        TextView tv_brand;
        LinearLayout ll_brand_type;
        TextView tv_level;
        TextView tv_level_type;
        LinearLayout ll_level_type;
        TextView tv_is_health;
        LinearLayout ll_is_health_type;
        TextView tv_address;
        TextView tv_charge_role_description;
        TextView tv_charge_realname;
    }

}
