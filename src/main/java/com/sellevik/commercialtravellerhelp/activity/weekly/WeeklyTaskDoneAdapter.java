/*
 * Binds one list row per person's weekly task-completion record. Each record is a HashMap keyed by
 * strings such as "realname", "count_task_finish", "count_task" and "avg_score". getView inflates
 * a row or reuses one through the ViewHolder tag, fills in the texts, sizes the progress bar
 * through initProgressBar and sets the stars through initRatingBar. Bar width depends on
 * total_max, which callers set with setTotal_w, and on t_max, which is recomputed only when row 0
 * is bound and then shared by later rows.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class WeeklyTaskDoneAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Divisor for bar widths. While it stays 0, every progress bar gets width 0, so setTotal_w
     * must be called before rows are bound for the bars to have a length.
     */
    private int total_max;
    /**
     * Compared with "8" in getView to decide whether the top three rows show medal icons; any
     * other value hides the icon on every row.
     */
    private String rank;
    /**
     * Pixel width given to a row whose count_task equals total_max. It is kept across getView
     * calls, refreshed only at position 0, and stays 0 until row 0 has been bound.
     */
    private int t_max = 0;

    public WeeklyTaskDoneAdapter(Context context,
                                 ArrayList<HashMap<String, Object>> data, String rank) {
        this.context = context;
        this.data = data;
        this.rank = rank;

        inflater = LayoutInflater.from(context);
    }


    public int getTotal_w() {
        return total_max;
    }

    public void setTotal_w(int total_w) {
        this.total_max = total_w;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views are looked up once, then cached on the view's
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_weekly_task_done,
                    null);

            holder.tv_task_value = (TextView) convertView
                    .findViewById(R.id.tv_task_value);
            holder.tv_temp_task_value = (TextView) convertView
                    .findViewById(R.id.tv_temptask_value);
            holder.tv_username = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            holder.tv_user_role = (TextView) convertView
                    .findViewById(R.id.tv_user_role);
            holder.tv_percent = (TextView) convertView
                    .findViewById(R.id.tv_percent);

            holder.task_probar = (ProgressBar) convertView
                    .findViewById(R.id.task_probar);

            holder.ratingbar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);

            holder.ll_finish = (LinearLayout) convertView
                    .findViewById(R.id.ll_finish);
            holder.iv_ranking = (ImageView) convertView
                    .findViewById(R.id.iv_ranking);
            holder.iv_percent = (ImageView) convertView
                    .findViewById(R.id.iv_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> item = getItem(position);

        holder.tv_username.setText(item.get("realname") + "");
        holder.tv_address.setText(item.get("region_named") + "   " + item.get("role_description"));
        holder.tv_user_role.setVisibility(View.GONE);

        // Builds "(finished/total)" with the finished count in green and the rest in grey;
        // Html.fromHtml turns the font tags into styled spans.
        String text_run = "<font color='#808080'>(</font>" +
                "<font color= '#7fbf45'>" + item.get("count_task_finish") + "</font>" +
                "<font color= '#808080'>" + "/" + item.get("count_task") + ")</font>";

        holder.tv_task_value.setText(Html.fromHtml(text_run));
        holder.tv_percent.setText(item.get("task_finish_rate") + "%");

        // Only with rank "8" do positions 0, 1 and 2 get the first, second and third icons. Every
        // branch sets visibility because a recycled row may still carry an icon from another
        // position.
        if (rank.equals("8")) {
            if (position == 0) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.icon_first);
            } else if (position == 1) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.icon_second);
            } else if (position == 2) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.icon_third);
            } else {
                holder.iv_ranking.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.iv_ranking.setVisibility(View.INVISIBLE);
        }

        // This check wins over the medal logic: a row whose finished count is the string "0" never
        // shows a rank icon, even in the top three positions.
        if ("0".equals(item.get("count_task_finish") + "")) {
            holder.iv_ranking.setVisibility(View.INVISIBLE);
        }

        holder.ll_finish.setVisibility(View.VISIBLE);
        // The bar's max is the row's task total and its progress is the finished count. Both pass
        // through string concatenation and Integer.parseInt, so a missing key becomes "null" and
        // throws NumberFormatException.
        initProgressBar(position, holder.task_probar, Integer.parseInt(item
                        .get("count_task_finish") + ""),
                Integer.parseInt(item.get("count_task") + ""));

        // When avg_score is null or empty the rating bar and score text are reset to 0.
        if (item.get("avg_score") != null) {
            String averageScore = item.get("avg_score") + "";
            if ("".equals(averageScore)) {
                holder.ratingbar.setRating(0f);
                holder.tv_temp_task_value.setText("(拜访均分:" + 0 + ")");
            } else {
                // Decimals are cut at the last dot rather than rounded, so "87.6" becomes "87",
                // which initRatingBar maps to 4.35 stars.
                if (averageScore.contains(".")) {
                    averageScore = averageScore.substring(0,
                            averageScore.lastIndexOf("."));
                }
                holder.ratingbar
                        .setRating(initRatingBar(Integer.parseInt(averageScore)));
                holder.tv_temp_task_value.setText("(拜访均分:" + averageScore + ")");
            }
        } else {
            holder.ratingbar.setRating(0f);
            holder.tv_temp_task_value.setText("(拜访均分:" + 0 + ")");
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_task_value, tv_temp_task_value, tv_username,
                tv_address, tv_user_role, tv_percent;
        ProgressBar task_probar;
        RatingBar ratingbar;
        LinearLayout ll_finish;
        ImageView iv_ranking, iv_percent;
    }


    /**
     * Sets max and progress, then makes the width max / total_max * t_max pixels. For example, a
     * total of 10 with total_max 20 and t_max 600 gives a 300-pixel bar, so bar lengths compare
     * the rows' task totals. At position 0, t_max is recomputed as Utility.getsW(context) minus
     * Utility.dp2px(context, 190f).
     */
    private void initProgressBar(int position, ProgressBar pb, int progress,
                                 int max) {
        if (position == 0) {
            t_max = (Utility.getsW(context) - Utility.dp2px(context, 190f));
        }

        pb.setMax(max);
        pb.setProgress(progress);

        if (total_max != 0) {
            double f = (max / (double) (total_max)) * (t_max);
            pb.setLayoutParams(new LinearLayout.LayoutParams((int) f,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            pb.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Maps a 0–100 score onto a 5-star scale: avg_score * 5 is computed as an int, then divided by
     * 100 as a float, so 87 gives 4.35 and 100 gives 5.0.
     */
    private float initRatingBar(int avg_score) {
        return (float) (avg_score * 5) / 100;
    }

}
