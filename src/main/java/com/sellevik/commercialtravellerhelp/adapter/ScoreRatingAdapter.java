/*
 * Binds a list of HashMap rows to score-rating list items, filling text views from keys such as
 * task_score, task_percent, realname and region_named. The fields classs, role and isDesc are set
 * from outside and change how every row is drawn, so callers set them and then refresh the list
 * for the change to show. Each row also has an expandable detail section whose visibility comes
 * from the per-row flag list llp, which notifyDataSetChanged resets to one "h" per data row.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreRatingAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list show up on the next refresh;
     * getCount and getView both index into it.
     */
    private ArrayList<HashMap<String, Object>> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only "3" is tested in getView; any other value, including the default "1", gives the other
     * count label.
     */
    private String classs="1";

    /**
     * When it equals "1", getView puts realname and role_description together in tv_location and
     * region_named in tv_realname; any other value, including the default "2", spreads the three
     * values across three views.
     */
    private String role="2";
    public void setRole(String role) {
        this.role = role;
    }


    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    private boolean isTaskAttention=false;
    public boolean isTaskAttention() {
        return isTaskAttention;
    }

    public void setTaskAttention(boolean taskAttention) {
        isTaskAttention = taskAttention;
    }

    public ScoreRatingAdapter(ArrayList<HashMap<String, Object>> data,
                              Context context) {
        this.data = data;
        this.context = context;
        inflater=LayoutInflater.from(context);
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

    /**
     * Chooses the badge drawable for the first three rows: the red one when true, the other one
     * when false.
     */
    private boolean isDesc=false;

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean desc) {
        isDesc = desc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Rows are recycled, so findViewById runs only when a fresh view is inflated, and the
        // holder rides in the view's tag for later binds.
        if (convertView == null) {
            hodler = new ViewHodler();

            convertView = inflater.inflate(R.layout.item_score_rating,
                    null);
            hodler.tv_task_score = (TextView) convertView
                    .findViewById(R.id.tv_task_score);
            hodler.tv_tv_task_score_percent = (TextView) convertView
                    .findViewById(R.id.tv_task_score_percent);
            hodler.tv_task_count = (TextView) convertView
                    .findViewById(R.id.tv_task_count);
            hodler.tv_location = (TextView) convertView
                    .findViewById(R.id.tv_location);
            hodler.tv_pm = (TextView) convertView
                    .findViewById(R.id.tv_pm);

            hodler.tv_realname = (TextView) convertView
                    .findViewById(R.id.tv_realname);

            hodler.ll_fristInfo=(LinearLayout) convertView
                    .findViewById(R.id.ll_fristInfo);
            hodler.ll_moreInfo= (LinearLayout) convertView
                    .findViewById(R.id.ll_moreInfo);

            hodler.tv_line= (TextView) convertView
                    .findViewById(R.id.tv_line);
            hodler.tv_client_count= (TextView) convertView
                    .findViewById(R.id.tv_client_count);

            hodler.tv_role_desc= (TextView) convertView
                    .findViewById(R.id.tv_role_desc);

            hodler.tv_sales_count= (TextView) convertView
                    .findViewById(R.id.tv_sales_count);

            hodler.tv_zd_desc= (TextView) convertView
                    .findViewById(R.id.tv_zd_desc);

            hodler.imgRight = (ImageView) convertView
                    .findViewById(R.id.img_right);


            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // Set on every bind, not only on inflate, because a recycled row may have been drawn under
        // a different classs value.
        if("3".equals(classs)) {
            hodler.tv_zd_desc.setText("商户数：");
        } else{
            hodler.tv_zd_desc.setText("终端数：");
        }

        HashMap<String, Object> item = data
                .get(position);


        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        hodler.tv_task_score.setText(item.get("task_score")+"");
        hodler.tv_task_count.setText(item.get("task_count")+"");
        // task_percent is shown as given with "%" appended, so 85 becomes "85%"; no rounding
        // happens here.
        hodler.tv_tv_task_score_percent.setText(item.get("task_percent")+"%");

        if ("1".equals(role)) {
            hodler.tv_location.setText(item.get("realname") + "  " + item.get("role_description"));
            // Cleared so a recycled row does not keep role text written under the other role
            // branch.
            hodler.tv_role_desc.setText("");
            hodler.tv_realname.setText(item.get("region_named") + "");
        } else{
            hodler.tv_location.setText(item.get("region_named") + "  ");
            hodler.tv_role_desc.setText(item.get("role_description") + "");
            hodler.tv_realname.setText(item.get("realname") + "");

        }
        // Shows the 1-based position, so the row at index 0 reads "1".
        hodler.tv_pm.setText((position+1)+"");
        showOrhide(hodler.ll_moreInfo,position);
        // jump_display is compared as text, so both the integer 1 and the string "1" show the
        // arrow; null or any other value hides it.
        if ("1".equals(item.get("jump_display")+"")){
            hodler.imgRight.setVisibility(View.VISIBLE);
        }else{
            hodler.imgRight.setVisibility(View.GONE);

        }

        hodler.tv_client_count.setText(item.get("client_count")+"");
        hodler.tv_sales_count.setText(item.get("sales_count")+"");



        // The position under the default tag and the detail layout under R.string.key2 let code
        // holding only this header view find its row and its detail section.
        hodler.ll_fristInfo.setTag(position);
        hodler.ll_fristInfo.setTag(R.string.key2,hodler.ll_moreInfo);
        // Indices 0, 1 and 2 get a coloured badge with white text; from index 3 on, the background
        // goes transparent and the text black, which a recycled view from the top three also
        // needs.
        if (position<3)
        {

            if(isDesc){
                hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_red);
            }else{
                hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_back);
            }

            hodler.tv_pm.setTextColor(Color.WHITE);
        }else{
            hodler.tv_pm.setBackgroundResource(R.color.transparent);
            hodler.tv_pm.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    /**
     * Reads the per-row flag list, which holds "s" or "h". It is only filled in
     * notifyDataSetChanged, so rows drawn before the first call to that method are shown
     * collapsed.
     */
    private void showOrhide(View ll_moreInfo,int position){
        if (position < llp.size() && "s".equals(llp.get(position)))
        {
            ll_moreInfo.setVisibility(View.VISIBLE);
        }else{
            ll_moreInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip repeated findViewById
     * lookups.
     */
    class ViewHodler {
        TextView tv_task_score;
        TextView tv_tv_task_score_percent;
        TextView tv_task_count;
        TextView tv_location;
        TextView tv_pm;
        TextView tv_realname;
        LinearLayout ll_fristInfo;
        LinearLayout ll_moreInfo;
        TextView tv_line;
        TextView tv_client_count;
        TextView tv_role_desc;
        TextView tv_sales_count;
        public TextView tv_zd_desc;
        ImageView imgRight;
    }

    /**
     * One flag per data row; "s" expands the detail view, anything else hides it. Rows past its
     * end are shown collapsed.
     */
    ArrayList<String> llp = new ArrayList<String>();
    @Override
    public void notifyDataSetChanged() {
        // After this, llp holds exactly data.size() entries, all "h", so every refresh collapses
        // any row that was expanded.
        super.notifyDataSetChanged();
        llp.clear();

        for (int i = 0; i < data.size(); i++) {
            llp.add("h");
        }
    }

}
