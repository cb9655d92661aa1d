/*
 * Draws one list row per employee map: an avatar, the name, a region line, a value label and a
 * horizontal bar whose width is a share of the free row width. The caller picks the metric with
 * setStyle, the bar colour with setClass, and either a single scale maximum (setMax with
 * setCount(0)) or a grade mode (setCount 21–25 with setXj and the matching setAMax…setEMax).
 * getView reads these fields on each call, so they must be set before the list binds or refreshes
 * rows. In the default grade mode (count 0), row 0 takes a separate path that lays out its own bar
 * and, for style 5, caches the available width in mWidth. Later rows are then scaled against
 * max_value. In a grade mode, a second block replaces the bar width and label using the grade's
 * own maximum.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * The row list and the mActivity context used below are fields inherited from MyBaseAdapter; each
 * list element is one HashMap row keyed by server field names such as realname, head_pic and the
 * metric keys read in getView.
 */
public class WorkDateAdapter extends MyBaseAdapter<HashMap<String, Object>>{
    /**
     * Styles 1–3 set the label text before the bar logic, styles 5–12 set it inside the bar logic,
     * and 4 or any other value only reaches the final else at row 0, which draws a full-width bar
     * with no metric text.
     */
    private int style=1;  // 1在职天数   2日均任务完成数    3负责客户总数  5-12 各项比率
    /**
     * Only 1 and 2 pick a drawable; any other value leaves whatever background the recycled view
     * already had, and the bar-colour choice is applied only in styles 1, 2, 3 and 5 and the
     * full-width fallback.
     */
    private int cls=1;  // 1绿色 2蓝色
    /**
     * Available bar width for style 5, computed once while it is 0 and then reused for every later
     * style-5 row; nothing in this file resets it, and styles 6–12 declare a local mWidth that
     * hides this field.
     */
    private int mWidth;
    /**
     * Scratch value holding the available bar width for the row being bound; it is overwritten on
     * every branch that uses it, so no value carries meaning between rows.
     */
    private int measuredWidth;
    /**
     * Scale maximum as text for count 0; each rate or count is divided by Float.parseFloat of it,
     * and the literal "0" switches rows to text-only output with the bar hidden.
     */
    private String max_value;
    /**
     * Per-grade maxima for the A–E modes start as "0", so until the matching setter is called
     * every bar in that grade is set to width 0.
     */
    private String max_a_value = "0";
    private String max_b_value = "0";
    private String max_c_value = "0";
    private String max_d_value = "0";
    private String max_e_value = "0";
    /**
     * Selects the mode: 0 runs the single-maximum block, 21–25 run the grade blocks that follow
     * it, and any other value runs neither, leaving only the final visibility step.
     */
    private int count ;

    /**
     * Default 0 matches none of the grade branches, so in a grade mode with setXj not called the
     * bar width and label are left as the earlier code set them.
     */
    private int xj ; // 1医生数 2处方医生数 3无处方医生数

    /**
     * Both constructors forward to the superclass unchanged; they differ only in the declared type
     * of the context argument.
     */
    public WorkDateAdapter(Context ctx, List<HashMap<String, Object>> datas) {
        super(ctx, datas);
    }

    public WorkDateAdapter(Activity ctx, List<HashMap<String, Object>> datas) {
        super(ctx, datas);
    }

    /**
     * Binds one row in the order: reset reused views, set avatar and name, set the style 1–3
     * label, apply the count-0 bar block, apply the grade block, and finally decide bar visibility
     * from max_value alone.
     */
    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        // A recycled row arrives non-null and keeps the widths, texts and visibilities of the row
        // it last showed, which is why several views are reset unconditionally below.
        if (v == null) {
            v = View.inflate(mActivity, R.layout.item_work_adapter, null);
        }

        // The position indexes straight into the row list, so the list must not change size while
        // the adapter reports the old count.
        final HashMap<String, Object> hashMap = data.get(position);
        TextView tv_top = (TextView) v.findViewById(R.id.tv_top);
        TextView tv_size2 = (TextView) v.findViewById(R.id.tv_size2);
        CircleImageView img_top = (CircleImageView) v.findViewById(R.id.img_top);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        TextView tv_size = (TextView) v.findViewById(R.id.tv_size);
        ImageView img_size = (ImageView) v.findViewById(R.id.img_size);
        // The region line is shown for every row; the +"" concatenation turns a missing key into
        // the text "null" rather than throwing.
        tv_desc.setVisibility(View.VISIBLE);
        tv_desc.setText(hashMap.get("region_named") + "");

        // With no picture value the avatar is built from text and a background chosen from
        // account_role_id; otherwise the image view is shown and the text badge is hidden, so only
        // one of the two is ever visible.
        if (Tools.isNull(hashMap.get("head_pic") + "")) {
            // 没有头像
            tv_top.setVisibility(View.VISIBLE);
            img_top.setVisibility(View.GONE);
            tv_top.setText(Utility.getChatName(hashMap.get("realname") + ""));
            tv_top.setBackgroundResource(Utility.initHeadBg(hashMap.get("account_role_id") + ""));
        } else {
            // 设置头像
            tv_top.setVisibility(View.GONE);
            img_top.setVisibility(View.VISIBLE);

            // The shared image loader from the application object fetches the picture
            // asynchronously into img_top using the application's display options.
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(hashMap.get("head_pic") + "", img_top,
                            CtHelpApplication.getInstance().getOptions());
        }
        // Hidden by default for every row; only the styles that show a separate count in brackets
        // (5 and 7–12) make it visible again.
        tv_size2.setVisibility(View.GONE);
        LinearLayout ll_length = (LinearLayout)v.findViewById(R.id.ll_length);
        RelativeLayout rl_top = (RelativeLayout)v.findViewById(R.id.rl_top);
        tv_name.setText(hashMap.get("realname") + "");
        // These three labels are set before measuring, so the measured width of tv_size in the bar
        // code below already includes this text.
        if (style==1){
            tv_size.setText(hashMap.get("work_day_count")+"天");  // 在职天数
        }else if (style==2){
            tv_size.setText(hashMap.get("daily_task_avg")+"次");  //日均任务完成数
        }else if (style==3){
            tv_size.setText(hashMap.get("total_client_count")+"家");  //负责客户总数
        }

        // The whole bar block applies only in the default mode (count 0); grade modes skip it and
        // compute their bars in the count==21..25 branches further down.
        if (!Tools.isNull(max_value)&&count==0){
        // A maximum of exactly "0" goes to the text-only branch near the end, where the bar is
        // hidden and the rate and count are written into one label.
        if (!"0".equals(max_value)){
            img_size.setVisibility(View.VISIBLE);
            // Row 0 is handled separately: for styles 5–12 it divides by max_value like other
            // rows, while for styles 1–3 it falls into the final else and gets the full available
            // width.
            if (position==0){
                // A measure spec of 0 means UNSPECIFIED with size 0, so each view reports its
                // natural content size; those sizes are subtracted from the screen value to give
                // the room left for the bar.
                ll_length.measure(0, 0);
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);
                // For style 5 the rate and the bracketed count go into two labels; the rate text
                // is set after tv_size was measured, so this first computation uses the width of
                // the earlier label text.
                if (style==5){
                    tv_size.setText(hashMap.get("sleep_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("sleep_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                    // Computed only on the first style-5 bind; later rows reuse it, so every
                    // style-5 bar is scaled against the same width. Example: 720 − 120 − 150 − 60
                    // − 90 = 300 px.
                    if (mWidth==0){
                        mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    }
                    // Scale defaults to 1 (a full bar) when the rate field is empty; a non-numeric
                    // rate or maximum makes Float.parseFloat throw NumberFormatException, which
                    // getView does not catch.
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("sleep_doctor_rate")+"")){
                        // Rate over maximum gives the bar fraction: with rate 45 and max_value 90
                        // the scale is 0.5, so a 300 px available width yields a 150 px bar after
                        // the int cast.
                        scale=   (Float.parseFloat(hashMap.get("sleep_doctor_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    // The cast truncates toward zero, so 300 × 0.333 gives 99 px rather than 100.
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                    if (cls==1){
                        img_size.setBackgroundResource(R.drawable.img_histogram_green);
                    }else if (cls==2){
                        img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                    }
                }else if (style==6){
                    // Style 6 writes the rate and the task count into the single tv_size label and
                    // leaves tv_size2 hidden, unlike styles 7–12.
                    tv_size.setText(hashMap.get("finish_task_rate")+""+"%"+"("+hashMap.get("finish_task_count")+"次)");
                    // This local mWidth is recomputed for each bind, unlike the style-5 field, and
                    // is based on sizes measured before the new label text was set.
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("finish_task_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("finish_task_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==7){
                    tv_size.setText(hashMap.get("finish_client_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_client_count")+"家)");
                    tv_size2.setVisibility(View.VISIBLE);
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("finish_client_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("finish_client_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==8){
                    tv_size.setText(hashMap.get("finish_AB_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_AB_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("finish_AB_doctor_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("finish_AB_doctor_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==9){
                    tv_size.setText(hashMap.get("right_AB_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("right_AB_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("right_AB_doctor_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("right_AB_doctor_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==10){
                    tv_size.setText(hashMap.get("finish_activity_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_activity_count")+"次)");
                    tv_size2.setVisibility(View.VISIBLE);
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("finish_activity_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("finish_activity_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==11){
                    tv_size.setText(hashMap.get("finish_task_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_task_count")+"次)");
                    tv_size2.setVisibility(View.VISIBLE);
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    float scale = 1;
                    if (!Tools.isNull(hashMap.get("finish_task_rate")+"")){
                        scale=   (Float.parseFloat(hashMap.get("finish_task_rate") + ""))/(Float.parseFloat(max_value));
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else if (style==12){
                    tv_size.setText(hashMap.get("finish_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                    // Both values are assigned on every path below, so the compiler accepts them
                    // as definitely assigned before the layout-parameter step.
                    int mWidth; float scale;
                    // An empty or zero rate forces the available width to 0, so the bar collapses
                    // whatever scale is chosen next; a non-numeric rate throws here before either
                    // branch is taken.
                    if (!Tools.isNull(hashMap.get("finish_doctor_rate")+"") && Float.parseFloat(hashMap.get("finish_doctor_rate") + "") != 0){
                        mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    }else{
                        mWidth = 0;
                    }
                    // Scaled by percentage, as the later style-12 rows are, not by max_value.
                    if (!Tools.isNull(hashMap.get("finish_doctor_rate")+"")){
                        // Example: a rate of 37.5 gives a scale of 0.375, and with 400 px
                        // available the bar is 150 px wide, independent of max_value.
                        scale=   (Float.parseFloat(hashMap.get("finish_doctor_rate") + ""))/(100);
                    }else{
                        scale = 1;
                    }
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (int) ((mWidth)*scale);
                    img_size.setLayoutParams(layoutParams);
                }else{
                    // Reached at row 0 for styles 1–3 and any unlisted style: the bar gets the
                    // whole available width, so the first row stands for the maximum, and no
                    // metric text is set here.
                    int mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = (mWidth);
                    if (cls==1){
                        img_size.setBackgroundResource(R.drawable.img_histogram_green);
                    }else if (cls==2){
                        img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                    }
                    img_size.setLayoutParams(layoutParams);
                    }
            }else{
                // Rows after the first are measured in the same way, so each bar's room depends on
                // that row's own name and label widths; rows with longer names get shorter
                // full-scale bars.
                ll_length.measure(0, 0);
                rl_top.measure(0, 0);
                tv_name.measure(0, 0);
                tv_size.measure(0, 0);
                // Styles 1–3 already have their label text from before the measure, and only the
                // width and colour are set here; an empty value leaves the recycled bar width
                // unchanged.
                if (style==1){ // 在职天数
                    if (!Tools.isNull(hashMap.get("work_day_count")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        // Example: 20 working days against max_value 80 gives a scale of 0.25, so
                        // 320 px of room yields an 80 px bar.
                        float scale =  (Float.parseFloat(hashMap.get("work_day_count") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        if (cls==1){
                            img_size.setBackgroundResource(R.drawable.img_histogram_green);
                        }else if (cls==2){
                            img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                        }
                        img_size.setLayoutParams(layoutParams);
                    }
                }else if (style==2){  //日均任务完成数
                    if (!Tools.isNull(hashMap.get("daily_task_avg")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("daily_task_avg") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        if (cls==1){
                            img_size.setBackgroundResource(R.drawable.img_histogram_green);
                        }else if (cls==2){
                            img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                        }
                        img_size.setLayoutParams(layoutParams);
                    }
                }else if (style==3){  // 负责客户总数
                    if (!Tools.isNull(hashMap.get("total_client_count")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("total_client_count") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                        if (cls==1){
                            img_size.setBackgroundResource(R.drawable.img_histogram_green);
                        }else if (cls==2){
                            img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                        }
                    }
                }else if (style==5){  // sleep_doctor_rate
                    tv_size2.setVisibility(View.VISIBLE);
                    // tv_size2 is shown even when the rate is empty, in which case it keeps its
                    // old text from a recycled row or its layout default.
                    if (!Tools.isNull(hashMap.get("sleep_doctor_rate")+"")){
                        // Reuses the width cached at row 0 when that ran first; if this row binds
                        // before row 0, it fills the cache from its own measurements instead.
                        if (mWidth==0){
                            mWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        }
                        // The style-5 labels are set after the width calculation, so this row's
                        // bar does not depend on its own label text.
                        float scale = (Float.parseFloat(hashMap.get("sleep_doctor_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width = (int) ((mWidth)*scale);
                        img_size.setLayoutParams(layoutParams);
                        tv_size.setText(hashMap.get("sleep_doctor_rate")+"%");
                        tv_size2.setText("("+hashMap.get("sleep_doctor_count")+"人)");
                        if (cls==1){
                            img_size.setBackgroundResource(R.drawable.img_histogram_green);
                        }else if (cls==2){
                            img_size.setBackgroundResource(R.drawable.img_histogram_blue1);
                        }
                    }
                }else if (style==6){  // finish_task_rate
                    if (!Tools.isNull(hashMap.get("finish_task_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_task_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                        // The label is written after measuring, as in the other rate styles, and
                        // only when the rate is present; an empty rate leaves the previous label
                        // text on a recycled row.
                        tv_size.setText(hashMap.get("finish_task_rate")+""+"%"+"("+hashMap.get("finish_task_count")+"次)");
                    }
                }else if (style==7){  // finish_client_rate
                    if (!Tools.isNull(hashMap.get("finish_client_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_client_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    // Styles 7–12 write their labels even when the rate is empty, in which case
                    // the text shows whatever string conversion of the missing value produces
                    // followed by "%".
                    tv_size.setText(hashMap.get("finish_client_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_client_count")+"家)");
                    tv_size2.setVisibility(View.VISIBLE);
                }else if (style==8){  // finish_AB_doctor_rate
                    if (!Tools.isNull(hashMap.get("finish_AB_doctor_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_AB_doctor_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("finish_AB_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_AB_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                }else if (style==9){  // right_AB_doctor_rate
                    if (!Tools.isNull(hashMap.get("right_AB_doctor_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("right_AB_doctor_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("right_AB_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("right_AB_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                }else if (style==10){  // finish_activity_rate
                    if (!Tools.isNull(hashMap.get("finish_activity_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_activity_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("finish_activity_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_activity_count")+"次)");
                    tv_size2.setVisibility(View.VISIBLE);
                }else if (style==11){  // finish_task_rate
                    if (!Tools.isNull(hashMap.get("finish_task_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_task_rate") + ""))/(Float.parseFloat(max_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("finish_task_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_task_count")+"次)");
                    tv_size2.setVisibility(View.VISIBLE);
                }else if (style==12){  // finish_doctor_rate，按百分比计算
                    // Style 12 divides by 100 instead of max_value, so its bars show absolute
                    // percentages and a rate of 100 fills the whole available width.
                    if (!Tools.isNull(hashMap.get("finish_doctor_rate")+"")){
                        measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
                        float scale =  (Float.parseFloat(hashMap.get("finish_doctor_rate") + ""))/(100);
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("finish_doctor_rate")+"%");
                    tv_size2.setText("("+hashMap.get("finish_doctor_count")+"人)");
                    tv_size2.setVisibility(View.VISIBLE);
                }
            }
        }else{  // 最高值为0
            // In the zero-maximum case no bar is drawn, and each style puts its rate and count
            // into tv_size alone; tv_size2 stays hidden, as set at the top of getView.
            img_size.setVisibility(View.GONE);
            if (style==5){
                // Style 5 shows a fixed "0%" instead of reading sleep_doctor_rate, and only the
                // count comes from the row.
                tv_size.setText("0%"+"("+hashMap.get("sleep_doctor_count")+"人)");
            }else if (style==6){
                // For style 6 this branch uses the 人 unit in the brackets, while the style-6 paths
                // above use 次 for the same finish_task_count field.
                tv_size.setText(hashMap.get("finish_task_rate")+""+"%"+"("+hashMap.get("finish_task_count")+"人)");
            }else if (style==7){
                tv_size.setText(hashMap.get("finish_client_rate")+""+"%"+"("+hashMap.get("finish_client_count")+"家)");
            }else if (style==8){
                tv_size.setText(hashMap.get("finish_AB_doctor_rate")+""+"%"+"("+hashMap.get("finish_AB_doctor_count")+"人)");
            }else if (style==9){
                tv_size.setText(hashMap.get("right_AB_doctor_rate")+""+"%"+"("+hashMap.get("right_AB_doctor_count")+"人)");
            }else if (style==10){
                tv_size.setText(hashMap.get("finish_activity_rate")+""+"%"+"("+hashMap.get("finish_activity_count")+"次)");
            }else if (style==11){
                tv_size.setText(hashMap.get("finish_task_rate")+""+"%"+"("+hashMap.get("finish_task_count")+"次)");
            }else if (style==12){
                tv_size.setText(hashMap.get("finish_doctor_rate")+""+"%"+"("+hashMap.get("finish_doctor_count")+"人)");
            }
        }
        }

        // Grade modes run independently of the count-0 block, which was skipped; each grade sets
        // its own drawable, recomputes the available width and picks the field by xj.
        if (count==21){  // A
            img_size.setBackgroundResource(R.drawable.img_histogram_lv_a);
            ll_length.measure(0, 0);
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            // Here the width is computed from labels that still hold their layout or recycled
            // text, because the grade label is written only after this measurement.
            measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
            if (xj==1) { // A_doctor_count
                // A null or "0" grade maximum sends rows to the zero-width branch; otherwise each
                // row's count is divided by it.
                if (!Tools.isNull(max_a_value)&&!"0".equals(max_a_value)){
                    // An empty count keeps the previous width of a recycled view, but the label
                    // below is still written.
                    if (!Tools.isNull(hashMap.get("A_doctor_count")+"")){
                        // Example: 6 A-grade doctors against max_a_value 24 gives a scale of 0.25;
                        // with 400 px available the bar is 100 px wide.
                        float scale =  (Float.parseFloat(hashMap.get("A_doctor_count") + ""))/(Float.parseFloat(max_a_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("A_doctor_count")+"人");
                }else{
                    // Multiplying by 0 always yields width 0, so the bar takes no space while the
                    // count text is still shown.
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("A_doctor_count")+"人");
                }
            }else if (xj==2){  // A_recipe_doctor_count
                if (!Tools.isNull(max_a_value)&&!"0".equals(max_a_value)){
                    if (!Tools.isNull(hashMap.get("A_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("A_recipe_doctor_count") + ""))/(Float.parseFloat(max_a_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("A_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("A_recipe_doctor_count")+"人");
                }
            }else if (xj==3){ // A_no_recipe_doctor_count
                if (!Tools.isNull(max_a_value)&&!"0".equals(max_a_value)){
                    if (!Tools.isNull(hashMap.get("A_no_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("A_no_recipe_doctor_count") + ""))/(Float.parseFloat(max_a_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("A_no_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("A_no_recipe_doctor_count")+"人");
                }
            }
        }else if (count==22){  // B
            ll_length.measure(0, 0);
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
            // Grade B applies its drawable after measuring, while grade A sets it first; the order
            // has no effect on the measured sizes because the bar image is not among the measured
            // views.
            img_size.setBackgroundResource(R.drawable.img_histogram_lv_b);
            if (xj==1) { // B_doctor_count
                if (!Tools.isNull(max_b_value)&&!"0".equals(max_b_value)){
                    if (!Tools.isNull(hashMap.get("B_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("B_doctor_count") + ""))/(Float.parseFloat(max_b_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("B_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("B_doctor_count")+"人");
                }
            }else if (xj==2){ // B_recipe_doctor_count
                if (!Tools.isNull(max_b_value)&&!"0".equals(max_b_value)){
                    if (!Tools.isNull(hashMap.get("B_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("B_recipe_doctor_count") + ""))/(Float.parseFloat(max_b_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("B_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("B_recipe_doctor_count")+"人");
                }
            }else if (xj==3) { // B_no_recipe_doctor_count
                if (!Tools.isNull(max_b_value)&&!"0".equals(max_b_value)){
                    if (!Tools.isNull(hashMap.get("B_no_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("B_no_recipe_doctor_count") + ""))/(Float.parseFloat(max_b_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("B_no_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("B_no_recipe_doctor_count")+"人");
                }
            }
        }else if (count==23){ // C
            ll_length.measure(0, 0);
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
            // Grade C uses the img_histogram_lv_d drawable and grade D below uses
            // img_histogram_lv_e, so the drawable suffixes do not match the grade letters.
            img_size.setBackgroundResource(R.drawable.img_histogram_lv_d);
            if (xj==1) { // C_doctor_count
                if (!Tools.isNull(max_c_value)&&!"0".equals(max_c_value)){
                    if (!Tools.isNull(hashMap.get("C_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("C_doctor_count") + ""))/(Float.parseFloat(max_c_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("C_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("C_doctor_count")+"人");
                }
            }else if (xj==2){ // C_recipe_doctor_count
                if (!Tools.isNull(max_c_value)&&!"0".equals(max_c_value)){
                    if (!Tools.isNull(hashMap.get("C_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("C_recipe_doctor_count") + ""))/(Float.parseFloat(max_c_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("C_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("C_recipe_doctor_count")+"人");
                }
            }else if (xj==3) { // C_no_recipe_doctor_count
                if (!Tools.isNull(max_c_value)&&!"0".equals(max_c_value)){
                    if (!Tools.isNull(hashMap.get("C_no_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("C_no_recipe_doctor_count") + ""))/(Float.parseFloat(max_c_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("C_no_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("C_no_recipe_doctor_count")+"人");
                }
            }
        }else if (count==24){ // D
            ll_length.measure(0, 0);
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
            // Grade D follows the same three xj branches as the other grades, scaled by
            // max_d_value.
            img_size.setBackgroundResource(R.drawable.img_histogram_lv_e);
            if (xj==1) { // D_doctor_count
                if (!Tools.isNull(max_d_value)&&!"0".equals(max_d_value)){
                    if (!Tools.isNull(hashMap.get("D_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("D_doctor_count") + ""))/(Float.parseFloat(max_d_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("D_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("D_doctor_count")+"人");
                }
            }else if (xj==2){ // D_recipe_doctor_count
                if (!Tools.isNull(max_d_value)&&!"0".equals(max_d_value)){
                    if (!Tools.isNull(hashMap.get("D_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("D_recipe_doctor_count") + ""))/(Float.parseFloat(max_d_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("D_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("D_recipe_doctor_count")+"人");
                }
            }else if (xj==3) { // D_no_recipe_doctor_count
                if (!Tools.isNull(max_d_value)&&!"0".equals(max_d_value)){
                    if (!Tools.isNull(hashMap.get("D_no_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("D_no_recipe_doctor_count") + ""))/(Float.parseFloat(max_d_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("D_no_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("D_no_recipe_doctor_count")+"人");
                }
            }
        }else if (count==25){ //E
            ll_length.measure(0, 0);
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            measuredWidth = Utility.getsW(mActivity)-rl_top.getMeasuredWidth()-tv_name.getMeasuredWidth()-tv_size.getMeasuredWidth()-Utility.dp2px(mActivity,30);
            // Grade E uses a differently named drawable, img_histogram_b2, but the same scaling
            // rule, divided by max_e_value.
            img_size.setBackgroundResource(R.drawable.img_histogram_b2);
            if (xj==1) { // E_doctor_count
                if (!Tools.isNull(max_e_value)&&!"0".equals(max_e_value)){
                    if (!Tools.isNull(hashMap.get("E_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("E_doctor_count") + ""))/(Float.parseFloat(max_e_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("E_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("E_doctor_count")+"人");
                }
            }else if (xj==2){ // E_recipe_doctor_count
                if (!Tools.isNull(max_e_value)&&!"0".equals(max_e_value)){
                    if (!Tools.isNull(hashMap.get("E_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("E_recipe_doctor_count") + ""))/(Float.parseFloat(max_e_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("E_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("E_recipe_doctor_count")+"人");
                }
            }else if (xj==3) { // E_no_recipe_doctor_count
                if (!Tools.isNull(max_e_value)&&!"0".equals(max_e_value)){
                    if (!Tools.isNull(hashMap.get("E_no_recipe_doctor_count")+"")){
                        float scale =  (Float.parseFloat(hashMap.get("E_no_recipe_doctor_count") + ""))/(Float.parseFloat(max_e_value));
                        ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                        layoutParams.width =(int) ((measuredWidth) * scale);
                        img_size.setLayoutParams(layoutParams);
                    }
                    tv_size.setText(hashMap.get("E_no_recipe_doctor_count")+"人");
                }else{
                    ViewGroup.LayoutParams layoutParams = img_size.getLayoutParams();
                    layoutParams.width = measuredWidth*0;
                    img_size.setLayoutParams(layoutParams);
                    tv_size.setText(hashMap.get("E_no_recipe_doctor_count")+"人");
                }
            }
        }
        // Runs for every mode, grade modes included: only a max_value of exactly "0" hides the
        // bar, and any other value, including null, shows it, overriding the hiding done in the
        // zero-maximum branch for other rows.
        if ("0".equals(max_value)){
            img_size.setVisibility(View.GONE);
        }else{
            img_size.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * 最高值
     * @param max
     */
    public void setMax(String max){
        // Stored as text and parsed in getView on each bind, so a value Float.parseFloat cannot
        // read fails only when a row is bound, not here.
        max_value = max;
    }


    /**
     * 设置图形样式
     * @param style
     */
    public void setStyle(int style){
        // Changes only the field; rows already on screen keep their old look until the list
        // rebinds them.
        this.style = style;
    }

    /**
     * 1绿色 2蓝色
     *设置图形样式
     * @param style
     */
    public void setClass(int style){
        // The parameter is named style but sets the colour field cls, not the metric style.
        cls = style;
    }


    /**
     * Used only when count is 21; the value "0" gives every A-grade bar width 0.
     */
    public void setAMax(String max){
        max_a_value = max;
    }


    public void setBMax(String max){
        max_b_value = max;
    }

    public void setCMax(String max){
        max_c_value = max;
    }

    public void setDMax(String max){
        max_d_value = max;
    }

    /**
     * 可视情况  0 不分级  21 A  22 B  23 C  24 D  25 E
     * @param mcount
     */
    public void setCount(int mcount){
        // Values other than 0 and 21–25 skip both bar blocks, leaving only the text set for styles
        // 1–3 and the final visibility step.
        count = mcount;
    }


    public void setEMax(String max){
        max_e_value = max;
    }


    /**
     * Only 1, 2 and 3 select a field, pairing with count to form keys such as
     * B_recipe_doctor_count when count is 22 and xj is 2.
     */
    public void setXj(int sleep) { // 1医生数 2处方医生数 3无处方医生数
        xj = sleep;
    }
}
