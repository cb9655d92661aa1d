/*
 * Lists message summaries. Each row shows an icon chosen by the message's numeric type, plus a
 * title and a count.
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
 * LetterAdapter
 */
public class LetterAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    
    // Icon for message type n is at index n - 1
    private int[] imgIcons = new int[] { R.drawable.icon_visit_m,
            R.drawable.img_self_report_m, R.drawable.icon_examine_m,
            R.drawable.icon_distribution_m, R.drawable.icon_switch_m,
            R.drawable.icon_comment_m, R.drawable.icon_activity_m,
            R.drawable.icon_comment_m, R.drawable.icon_weekly_m,R.drawable.icon_task_m,
            R.drawable.icon_review_m,
            R.drawable.icon_doctor_estimate,R.drawable.icon_questionnaire,R.drawable.icon_tot_examine,
            R.drawable.icon_visiting_plan,R.drawable.icon_marketing_activity,R.drawable.icon_assessment1,R.drawable.icon_business_guidance,
            R.drawable.icon_feedback2,R.drawable.icon_terminal_analysis,R.drawable.icon_review,R.drawable.icon_promotion,R.drawable.icon_promotion,R.drawable.icon_promotion,R.drawable.icon_knowledge_sharing};
    
    public LetterAdapter(Context mContext, List<HashMap<String, Object>> data) {
        super(mContext, data);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.leter_adapter, null);
        }
        HashMap<String, Object> map = data.get(position);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        
        // A linear search for index type - 1, e.g. type 3 matches i = 2 and sets icon_examine_m. A
        // type outside 1 to 25 sets no icon, so a recycled row keeps its previous icon. A missing
        // or non-numeric type makes Integer.parseInt throw NumberFormatException. Types 6 and 8
        // share one icon, as do types 22 to 24.
        for(int i=0; i<imgIcons.length; i++){
            if((i+1) == Integer.parseInt(""+map.get("type"))){
                img_icon.setImageResource(imgIcons[i]);
                break;
            }
        }
        // Values are concatenated onto an empty string, so a missing title or count appears as the
        // text "null".
        tv_name.setText(""+map.get("title"));
        tv_count.setText(""+map.get("count"));

        return convertView;
    }
    
}
