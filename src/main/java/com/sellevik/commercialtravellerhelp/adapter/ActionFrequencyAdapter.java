/*
 * Ranks people by activity count in item_stait_rank rows. Each row shows a rank number, name,
 * region, role, activity count with percentage, share counts and a progress bar. Before the list
 * draws, callers set the bar scale with setAll_total and setTotal_w, the highlight with setSort
 * and a location flag with setPostion; getView reads these fields. notifyDataSetChanged rebuilds
 * llp with one collapsed "h" flag per row, and showOrhide reads that flag by position, so it must
 * have run after data was filled and before rows bind. t_max, the widest bar width, is computed
 * when row 0 binds and reused for later rows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionFrequencyAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater inflater;
    private Context context;
    private String type;
    /**
     * Expand flags, one per row index: "s" shows the ll_show_more panel with the up_jt image, and
     * anything else hides it with down_jt.
     */
    ArrayList<String> llp = new ArrayList<String>();
    private ScreeningView scview;
    /**
     * Scale values supplied by the caller. getView compares them with each row's scaled count to
     * choose the bar's max, progress, drawable and width.
     */
    private int total_w;
    private int all_total;
    /**
     * Compared only with the String "2", so an Integer 2 does not match.
     */
    private Object sort;
    /**
     * When 1, the name-and-role line is hidden on every row. It is separate from getView's
     * position argument.
     */
    private int postion;

    public ScreeningView getView() {
        return scview;
    }

    public void setView(ScreeningView view) {
        this.scview = view;
    }


    public ActionFrequencyAdapter(ArrayList<HashMap<String, Object>> data, Context context, String type) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    public int getTotal_w() {
        return total_w;
    }

    public void setTotal_w(int total_w) {
        this.total_w = total_w;
    }

    public int getAll_total() {
        return all_total;
    }

    public void setAll_total(int all_total) {
        this.all_total = all_total;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Resets every flag to "h", so any expanded row collapses whenever the data is refreshed. llp
     * is sized from data here, so it must run after data changes for showOrhide to find an entry
     * for each position.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        llp.clear();
        for (int i = 0; i < data.size(); i++) {
            llp.add("h");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stait_rank, arg2, false);
            viewHolder.tv_zd_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_postion = (TextView) convertView.findViewById(R.id.tv_postion);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            viewHolder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tv_db_desc = (TextView) convertView.findViewById(R.id.tv_db_desc);
            viewHolder.tv_roles = (TextView) convertView.findViewById(R.id.tv_roles);
            viewHolder.img_up_down = (ImageView) convertView.findViewById(R.id.img_up_down);
            viewHolder.p_bar = (ProgressBar) convertView.findViewById(R.id.probar);
            viewHolder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_bar);
            viewHolder.tv_client_count = (TextView) convertView.findViewById(R.id.tv_client_count);
            viewHolder.tv_roles_count = (TextView) convertView.findViewById(R.id.tv_roles_count);
            viewHolder.ll_first = ((LinearLayout) convertView.findViewById(R.id.ll_first));
            viewHolder.ll_show_more = (LinearLayout) convertView.findViewById(R.id.ll_show_more);


            // Done only at inflation, so these labels and the hidden tv_role carry over to
            // recycled rows unchanged.
            viewHolder.tv_role.setVisibility(View.GONE);
            viewHolder.tv_db_desc.setText("分享至全国");
            viewHolder.tv_roles.setText("分享至地区");
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.img_up_down.setVisibility(View.GONE);

        HashMap<String, Object> map = data.get(position);

        // Scales the activity count by 1000 and truncates it to an int, so fractions keep three
        // decimals on the bar: "2.5" gives 2500. A non-numeric or missing value makes parseFloat
        // throw.
        int l = (int) (Float.parseFloat("" + map.get("activity_count")) * 1000);
        viewHolder.tv_postion.setText("" + (position + 1));
        viewHolder.tv_location.setText("" + map.get("realname") + " " + map.get("role_description"));
        viewHolder.tv_zd_name.setText("" + map.get("region_named"));
        // A signed-in user with role 2 sees both share labels. Other roles hide the region label
        // and its count.
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2) {
            viewHolder.tv_db_desc.setVisibility(View.VISIBLE);
            viewHolder.tv_roles.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_db_desc.setVisibility(View.VISIBLE);
            viewHolder.tv_roles.setVisibility(View.GONE);
            viewHolder.tv_roles_count.setVisibility(View.GONE);
        }

        viewHolder.tv_total.setText("" + map.get("activity_count"));
        viewHolder.tv_roles_count.setText("" + map.get("province_share_count"));
        viewHolder.tv_client_count.setText("" + map.get("country_share_count"));
        viewHolder.tv_percent.setText("(" + map.get("activity_percent") + "%)");

        if (postion == 1) {
            viewHolder.tv_location.setVisibility(View.GONE);
        } else {
            viewHolder.tv_location.setVisibility(View.VISIBLE);
        }
        showOrhide(viewHolder.ll_show_more, position, viewHolder.img_up_down);
        //颜色的变化

        if (position < 3) {
            if ("2".equals(sort)) {
                viewHolder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_red);
            } else {
                viewHolder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_back);
            }
            viewHolder.tv_postion.setTextColor(context.getResources().getColor(R.color.white));

        } else {

            viewHolder.tv_postion.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_postion.setBackgroundResource(context.getResources().getColor(R.color.transparent));
        }
        // ll_first carries the row position as its plain tag, plus the "class" value under key1
        // and the ll_show_more panel under key2. Code holding ll_first can therefore find the row
        // and its panel from the view alone.
        viewHolder.ll_first.setTag(position);
        viewHolder.ll_first.setTag(R.string.key1, "" + map.get("class"));
        viewHolder.ll_first.setTag(R.string.key2, viewHolder.ll_show_more);
        // A zero scaled count uses the progress_bar_style3 drawable. When all_total exceeds
        // total_w, the bar gets a fixed width; otherwise its width is scaled against total_w.
        if (l == 0) {
            viewHolder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style3));
        } else if (all_total > total_w) {
            viewHolder.p_bar.setMax(all_total);
            viewHolder.p_bar.setProgress(l);
            viewHolder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style1));
            // The fixed width is four sevenths of the screen width less 20dp. For example, a
            // 1080px screen at density 3 gives 4320/7 = 617, minus 60 = 557px.
            LinearLayout.LayoutParams linesP = new LinearLayout.LayoutParams(Utility.getsW(context) * 4 / 7 - Utility.dp2px(context, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.p_bar.setLayoutParams(linesP);
        } else {
            // t_max is set only when row 0 binds, so any width computed before that uses 0.
            if (position == 0)
                t_max = Utility.getsW(context) * 4 / 7 - Utility.dp2px(context, 20);
            // The larger of all_total and l becomes the bar maximum, and the width follows it.
            // With t_max 557, all_total 4000, total_w 5000 and l 2500, the bar gets max 4000,
            // progress 2500 and width 557*4000/5000 = 445px. A total_w of 0 skips the width change
            // and keeps the earlier layout params.
            if (all_total > l) {
                viewHolder.p_bar.setMax(all_total);
                viewHolder.p_bar.setProgress(l);
                viewHolder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style1));
                if (total_w != 0) {
                    LinearLayout.LayoutParams linesP = new LinearLayout.LayoutParams(t_max * all_total / total_w, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewHolder.p_bar.setLayoutParams(linesP);
                }
            } else {
                // Here l is at least all_total, so l becomes the maximum, the drawable is
                // progress_bar_style and the width is t_max*l/total_w. For example, l 4500 and
                // total_w 5000 give 557*4500/5000 = 501px.
                viewHolder.p_bar.setMax(l);
                viewHolder.p_bar.setProgress(all_total);
                viewHolder.p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style));
                if (total_w != 0) {
                    LinearLayout.LayoutParams linesP = new LinearLayout.LayoutParams(t_max * l / total_w, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewHolder.p_bar.setLayoutParams(linesP);
                }
            }
        }
        return convertView;
    }

    /**
     * Widest bar width in pixels, kept across binds so rows after row 0 share its scale.
     */
    int t_max = 0;

    /**
     * Reads the row's llp flag. view is the expandable panel and view2 the up/down image, which
     * getView has already hidden.
     */
    private void showOrhide(View view, int position, View view2) {
        ImageView img_up_down = (ImageView) view2;
        if ("s".equals(llp.get(position))) {
            view.setVisibility(View.VISIBLE);
            img_up_down.setImageResource(R.drawable.up_jt);
        } else {
            img_up_down.setImageResource(R.drawable.down_jt);
            view.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        TextView tv_role, tv_zd_name, tv_db_desc, tv_roles;
        TextView tv_location, tv_postion, tv_total, tv_percent;
        public TextView tv_roles_count, tv_client_count;
        public ImageView img_up_down;
        ProgressBar p_bar;
        LinearLayout ll_total;
        public LinearLayout ll_first, ll_show_more;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
