/*
 * Binds doctor ranking rows, each a HashMap from the given list, into item_doctor_temp_rank views.
 * Each row shows a one-based rank badge, region and person names, level labels, department, job,
 * task count and percent, and a progress bar. The bar compares the row's task_count, scaled by
 * 1000, with all_total, and its width is scaled against total_w. Both values and sort come from
 * setters, default to 0 or null, and are read on every getView call. t_max caches the reference
 * bar width after the first time it is computed.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorTempAdapter extends BaseAdapter {

    /**
     * Stored as given; getCount and getView read it directly, so the owner changes it and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater inflater;
    ArrayList<String> llp = new ArrayList<>();
    private Context context;
    /**
     * Reference total for bar widths. When it is 0, the scaled-width branches leave the bar's
     * layout unchanged.
     */
    private int total_w;
    private int postion;
    /**
     * Compared with "2".equals, so only the String "2" selects the red badge; an Integer 2 does
     * not.
     */
    private Object sort;
    /**
     * Compared with task_count and total_w to choose the bar's max, progress, drawable and width.
     */
    private int all_total;
    private ScreeningView scview;
    private boolean isDesc = false;

    /**
     * Plain getter for the ScreeningView field. It is an overload distinct from the adapter's
     * three-argument getView.
     */
    public ScreeningView getView() {
        return scview;
    }

    public void setView(ScreeningView mScview) {
        this.scview = mScview;
    }

    public DoctorTempAdapter(ArrayList<HashMap<String, Object>> mData,
                             Context context, String theme) {
        // The list reference and an inflater from the context are kept; the theme argument is not
        // stored.
        data = mData;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean isDesc) {
        this.isDesc = isDesc;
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
    public Object getItem(int position) {
        // Always returns null; rows are reached by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After every data change, llp is rebuilt with one "h" entry per row.
        llp.clear();
        for (int i = 0; i < data.size(); i++) {
            llp.add("h");
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View retView;
        // A view is inflated only when there is none to recycle, and its children are cached in a
        // ViewHolder tag. A recycled row reuses that holder, so every field below must be set
        // again for each position.
        if (convertView == null) {
            holder = new ViewHolder();
            retView = inflater.inflate(R.layout.item_doctor_temp_rank, parent, false);
            holder.tv_zd_name = (TextView) retView.findViewById(R.id.tv_name);
            holder.tv_zd_total = (TextView) retView.findViewById(R.id.tv_total);
            holder.tv_postion = (TextView) retView.findViewById(R.id.tv_postion);
            holder.tv_location = (TextView) retView.findViewById(R.id.tv_location);
            holder.tv_level = (TextView) retView.findViewById(R.id.tv_level);
            holder.tv_level_status = (TextView) retView.findViewById(R.id.tv_level_status);
            holder.tv_percent = (TextView) retView.findViewById(R.id.tv_percent);
            // tv_zd_total and tv_total both point at the same R.id.tv_total view.
            holder.tv_total = (TextView) retView.findViewById(R.id.tv_total);
            holder.p_bar = (ProgressBar) retView.findViewById(R.id.probar);
            holder.ll_total = (LinearLayout) retView.findViewById(R.id.ll_bar);
            holder.tv_client_count = (TextView) retView.findViewById(R.id.tv_client_count);
            holder.tv_ks = (TextView) retView.findViewById(R.id.tv_ks);
            holder.tv_zw = (TextView) retView.findViewById(R.id.tv_zw);
            holder.tv_roles_count = (TextView) retView.findViewById(R.id.tv_roles_count);
            holder.ll_first = (LinearLayout) retView.findViewById(R.id.ll_first);
            holder.ll_show_more = (LinearLayout) retView.findViewById(R.id.ll_show_more);
            // The bar's inflated layout params are kept so a zero-count row can restore the
            // original width.
            holder.p_bar_params = holder.p_bar.getLayoutParams();
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (ViewHolder) retView.getTag();
        }
        HashMap<String, Object> item = data.get(position);
        // The count is parsed as a float, multiplied by 1000 and truncated, so "2.5" becomes 2500.
        // A value that does not parse throws NumberFormatException.
        int task_count = (int) (Float.parseFloat(item.get("task_count") + "") * 1000);
        // The rank shown is position + 1.
        holder.tv_postion.setText("" + (position + 1));
        holder.tv_location.setText(item.get("charge_region_named") + "  " + item.get("charge_realname"));
        holder.tv_zd_name.setText(item.get("doctor_realname") + "");
        // The three checks run in order and the last matching one wins. If option "25" is open,
        // tv_level is hidden even when "12" made it visible.
        if (ScreenUtils.isLevelType("34"))
            holder.tv_level.setVisibility(View.INVISIBLE);
        else
            holder.tv_level.setVisibility(View.VISIBLE);
        if (ScreenUtils.isOpen("12")) {
            holder.tv_level.setVisibility(View.VISIBLE);
        }
        if (ScreenUtils.isOpen("25")) {
            holder.tv_level.setVisibility(View.INVISIBLE);
        }
        // The level badge is hidden when doctor_level_sort is blank; otherwise Utility colours it
        // from the level text and sort.
        if (Tools.isNull(item.get("doctor_level_sort") + "")) {
            holder.tv_level_status.setVisibility(View.GONE);
        } else {
            holder.tv_level_status.setVisibility(View.VISIBLE);
            Utility.setBackLevelColor(holder.tv_level_status, item.get("doctor_level_text") + "", item.get("doctor_level_sort") + "");
        }
        if (!Tools.isNull(item.get("doctor_level_goods") + "")) {
            holder.tv_level.setText("(" + item.get("doctor_level_goods") + ")");
        } else {
            holder.tv_level.setText("");
        }
        holder.tv_ks.setText(item.get("department_name") + "");
        holder.tv_zw.setText(item.get("doctor_job") + "");
        // The percent is wrapped as "(45%)" for a value of 45.
        holder.tv_percent.setText("(" + item.get("task_percent") + "%)");
        holder.tv_total.setText("" + item.get("task_count"));
        // The first three rows get a badge drawable with white text, and later rows get black text
        // with the background reset. Both branches are needed because a recycled top-three view
        // would otherwise keep its badge.
        if (position < 3) {
            if ("2".equals(sort)) {
                holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_red);
            } else {
                holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_back);
            }
            holder.tv_postion.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_postion.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_postion.setBackgroundResource(context.getResources().getColor(R.color.transparent));
        }
        // The position, the row's "class" string under key1 and the ll_show_more view under key2
        // are attached for readers of these tags.
        holder.ll_first.setTag(position);
        holder.ll_first.setTag(R.string.key1, item.get("class") + "");
        holder.ll_first.setTag(R.string.key2, holder.ll_show_more);
        holder.ll_first.setFocusable(false);
        // A zero count swaps the drawable, clears the progress and restores the inflated width.
        if (task_count == 0) {
            holder.p_bar.setProgress(0);
            holder.p_bar.setLayoutParams(holder.p_bar_params);
            holder.p_bar
                    .setProgressDrawable(context.getResources().getDrawable(
                            R.drawable.progress_bar_style3));
        } else if (all_total > total_w) {
            holder.p_bar.setMax(all_total);
            holder.p_bar.setProgress(task_count);
            holder.p_bar
                    .setProgressDrawable(context.getResources().getDrawable(
                            R.drawable.progress_bar_style1));
            int w = Utility.getsW(context) * 4 / 7 - Utility.dp2px(context, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.p_bar.setLayoutParams(params);
        } else {
            // t_max is computed by the first row bound in this adapter's life.
            if (t_max == 0) {
                t_max = Utility.getsW(context) * 4 / 7
                        - Utility.dp2px(context, 20);
            }
            // Whichever of all_total and task_count is larger becomes the max, and the other
            // becomes progress, with a different drawable. The width is that larger value over
            // total_w times t_max, so all_total 500, total_w 1000 and t_max 557 give 278.
            if (all_total > task_count) {
                holder.p_bar.setMax(all_total);
                holder.p_bar.setProgress(task_count);
                holder.p_bar
                        .setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.progress_bar_style1));
                if (total_w != 0) {
                    int w = (int) (all_total / (double) total_w * (double) t_max);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.p_bar.setLayoutParams(params);
                }
            } else {
                holder.p_bar.setMax(task_count);
                holder.p_bar.setProgress(all_total);
                holder.p_bar
                        .setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.progress_bar_style));
                if (total_w != 0) {
                    int w = (int) (task_count / (double) total_w * (double) t_max);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.p_bar.setLayoutParams(params);
                }
            }

        }
        return retView;
    }

    /**
     * Zero until the first row reaches the scaled-width branch; after that it keeps the computed
     * width.
     */
    int t_max = 0;

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    /**
     * Caches a row's child views and the bar's original layout params.
     */
    class ViewHolder {
        TextView tv_postion, tv_level_status, tv_zd_name, tv_zd_total, tv_percent,
                tv_location;
        ProgressBar p_bar;
        ViewGroup.LayoutParams p_bar_params;
        LinearLayout ll_total;
        public TextView tv_ks, tv_zw, tv_client_count, tv_roles_count, tv_level, tv_total;
        public LinearLayout ll_first, ll_show_more;
    }

    /**
     * Plain accessor; the postion field is not read inside this adapter.
     */
    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
