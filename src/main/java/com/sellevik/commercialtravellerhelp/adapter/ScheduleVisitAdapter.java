/*
 * Renders schedule and visit items. Each map is copied into holder views, the field labels depend
 * on the item type, and a badge is chosen from the label code. A status image is shown when
 * control is "3". Most codes are compared after concatenation with "", so an Integer or a String
 * value matches alike, but is_nonstandard is compared directly, so only the String "1" matches.
 * The holder is stored in the row's tag when the row is inflated and is taken back from the tag on
 * recycling.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleVisitAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and getView read it on each call.
     */
    private List<HashMap<String, Object>> data;
    private Context context;

    public ScheduleVisitAdapter(List<HashMap<String, Object>> data, Context context) {
        super();
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Allocated on every call; on the recycle path it is replaced by the holder from the tag.
        Viewhodler viewhodler = new Viewhodler();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_schedule_list, null);
            viewhodler.iconNonstandard = (TextView) convertView.findViewById(R.id.img_is_nonstandard);
            viewhodler.bf_name = (TextView) convertView.findViewById(R.id.schedule_name);
            viewhodler.bf_time = (TextView) convertView.findViewById(R.id.textView9);
            viewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
            viewhodler.schedule_type = (TextView) convertView.findViewById(R.id.schedule_type);
            viewhodler.schedule_bz = (TextView) convertView.findViewById(R.id.schedule_bz);
            viewhodler.schedule_role = (TextView) convertView.findViewById(R.id.schedule_role);
            viewhodler.schedule_username = (TextView) convertView.findViewById(R.id.schedule_username);
            viewhodler.tv_bz_type = (TextView) convertView.findViewById(R.id.tv_bz_type);
            viewhodler.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
            viewhodler.bf_isstart = (TextView) convertView.findViewById(R.id.bf_isstart);
            viewhodler.ing_staust = (ImageView) convertView.findViewById(R.id.ing_staust);
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (Viewhodler) convertView.getTag();
        }
        Map<String, Object> map = data.get(position);
        viewhodler.task_id.setText(map.get("number") + "");
        viewhodler.bf_name.setText(map.get("title") + "");
        // No conversion to text here, so an Integer 1 or a missing key hides the icon.
        if ("1".equals(map.get("is_nonstandard"))) {
            viewhodler.iconNonstandard.setVisibility(View.VISIBLE);
        } else {
            viewhodler.iconNonstandard.setVisibility(View.GONE);
        }

        viewhodler.schedule_type.setText(map.get("typeText") + "");
        // A plan_matter that Tools.isNull reports as empty, checked after converting it to text,
        // is shown as "无".
        viewhodler.schedule_bz.setText(Tools.isNull(map.get("plan_matter") + "") ? "无" : map.get("plan_matter") + "");
        viewhodler.schedule_role.setText(map.get("execute_role_realname") + "");
        viewhodler.schedule_username.setText(map.get("execute_role_description") + "");
        viewhodler.bf_time.setText(map.get("plan_date") + "");
        // Both branches set both labels, so a recycled row never keeps the labels of a different
        // type.
        if ("4".equals(map.get("type") + "")) {
            viewhodler.tv_bz_type.setText("事        件：");
            viewhodler.tv_zt.setText("主        题：");
        } else {
            viewhodler.tv_bz_type.setText("详情备注：");
            viewhodler.tv_zt.setText("名        称：");
        }

        // This resets visibility because label 3 hides the view; without it, a recycled row that
        // last had label 3 would stay hidden.
        viewhodler.bf_isstart.setVisibility(View.VISIBLE);
        viewhodler.bf_isstart.setText("");
        // Only label 0 sets text, and text from a recycled row is cleared first. For the other
        // labels the background image carries the meaning.
        if ("0".equals(map.get("label") + "")) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bf_bs_bg);
            viewhodler.bf_isstart.setText("未知");
        } else if ("2".equals(map.get("label") + "")) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_jxz);
        } else if ("1".equals(map.get("label") + "")) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wwc);
        } else if ("3".equals(map.get("label") + "")) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ywc);
            // Label 3 sets its background but then hides the view.
            viewhodler.bf_isstart.setVisibility(View.GONE);
        } else if ("4".equals(map.get("label") + "")) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ygq);
        }

        // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
        // between states.
        if ("3".equals(map.get("control") + "")) {
            viewhodler.ing_staust.setVisibility(View.VISIBLE);
        } else {
            viewhodler.ing_staust.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class Viewhodler {
        public TextView iconNonstandard;
        TextView bf_name;
        TextView schedule_type;
        TextView schedule_bz;
        public TextView schedule_role;
        public TextView schedule_username;
        public TextView tv_bz_type;
        public TextView tv_zt;
        TextView bf_time;
        public TextView task_id;
        TextView bf_isstart;
        ImageView ing_staust;
    }

}
