/*
 * Binds each visit record, a map of string keys to values, into a list row. Each row gets the
 * client name and priority views, an icon chosen by the is_temporary flag and setIcon, and a
 * status badge chosen by the label value. The rest of the row uses one of two layouts: a
 * business-area layout when type is 4, or a level, address, brand and plan layout otherwise. Child
 * views are found once per inflated row, cached in a Viewhodler through the view tag, and refilled
 * on every bind. Invisible resets the overdue widgets before most badges are set, and setLevelIcon
 * puts the level icon beside the name in the type-4 layout.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitBusinessAdapter extends BaseAdapter {

    /**
     * The list is stored as given, not copied, so the caller's edits to it show up on the next
     * bind; getCount and getItem read it directly.
     */
    private List<HashMap<String, Object>> data;
    private Context context;
    /**
     * Fixed for the adapter's life, so every row takes the same branch in getView: 4 selects the
     * business-area layout and any other value the level and address layout.
     */
    private int type;

    /**
     * Chooses between the investment and sales icon sets in getView; false until setIcon is
     * called.
     */
    private boolean isInvest = false;

    public VisitBusinessAdapter(List<HashMap<String, Object>> data, Context context, int type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    /**
     * Only getView reads the flag, so it affects rows bound after the call, and rows already on
     * screen keep their icon until they are redrawn.
     */
    public void setIcon(boolean isInvest) {
        this.isInvest = isInvest;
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
        // The row index doubles as the id, so an id follows the position and not the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhodler viewhodler = new Viewhodler();
        // A fresh row is inflated and each child view is looked up once; a recycled row takes its
        // cached holder from the tag instead, which is why the code below sets every text and
        // visibility it depends on each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_item_visit_list, null);
            viewhodler.bf_name = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView1);
            viewhodler.bf_dj = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView2);
            viewhodler.bf_lv = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView5);
            viewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
            viewhodler.bf_address = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView16);
            viewhodler.bf_db = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView7);
            viewhodler.bf_time = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView9);
            viewhodler.tv_status = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_status_zt);
            viewhodler.tv_phone = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_tv_phone);
            viewhodler.tv_status1 = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_status_zt1);
            viewhodler.time_out_status = (ImageView) convertView
                    .findViewById(R.id.img_normal_overdue);
            viewhodler.bq_f_ygq = (ImageView) convertView
                    .findViewById(R.id.business_item_visit_list_bq_f_ygq);
            viewhodler.business_item_visit_list_bf_img = (ImageView) convertView
                    .findViewById(R.id.business_item_visit_list_bf_img);
            viewhodler.bf_isstart = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_textView10);
            viewhodler.tv_ks = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_tv_ks);

            viewhodler.invest_job_addr = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_bgdz);
            viewhodler.tv_lspp = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_yd_lsd);
            viewhodler.fbbf = (TextView) convertView
                    .findViewById(R.id.business_item_visit_list_is_fbbf);

            viewhodler.textView4 = (LinearLayout) convertView
                    .findViewById(R.id.business_item_visit_list_textView4);
            viewhodler.ll_gq_bg = (LinearLayout) convertView
                    .findViewById(R.id.business_item_visit_list_ll_gq_bg);
            viewhodler.ll_status = (LinearLayout) convertView
                    .findViewById(R.id.business_item_visit_list_ll_time_out);
            viewhodler.ll_lsd = (LinearLayout) convertView
                    .findViewById(R.id.business_item_visit_list_ll_lsd);
            viewhodler.ll_ks = (LinearLayout) convertView
                    .findViewById(R.id.business_item_visit_list_ll_ks);
            viewhodler.ll_sf_desc = (LinearLayout) convertView.findViewById(R.id.ll_sf_desc);
            viewhodler.business_item_visit_list_ll_bgdz = (LinearLayout) convertView.findViewById(R.id.business_item_visit_list_ll_bgdz);
            viewhodler.tv_sf_desc = (TextView) convertView.findViewById(R.id.tv_sf_desc);


            viewhodler.imgStandard = (ImageView) convertView.findViewById(R.id.img_standard);
            viewhodler.imgPriority = (ImageView) convertView.findViewById(R.id.img_priority);
            viewhodler.task_id = (TextView) convertView.findViewById(R.id.task_id);
            viewhodler.user_role_description = (TextView) convertView.findViewById(R.id.user_role_description);

            // Stores the holder so the else branch can skip the findViewById lookups for recycled
            // rows.
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (Viewhodler) convertView.getTag();
        }
        // The fbbf text is hidden on every bind and nothing later in this method shows it again.
        viewhodler.fbbf.setVisibility(View.GONE);
        // Each value below is turned into text with "" + value, so a missing key reads as "null",
        // and a numeric 2 matches the string "2" as well as a stored "2" does.
        Map map = data.get(position);
        // Only type 2 records show the synergy_text line; the else branch hides it again because
        // the row may be recycled from a type 2 record.
        if ("2".equals("" + map.get("type"))) {
            viewhodler.ll_sf_desc.setVisibility(View.VISIBLE);
            viewhodler.tv_sf_desc.setText("" + map.get("synergy_text"));
        } else {
            viewhodler.ll_sf_desc.setVisibility(View.GONE);
        }
        Tools.Log(position + "---postion");
        // Four icons in all: is_temporary 1 picks a temporary-visit icon and any other value the
        // ordinary one, each in the investment or sales variant given by isInvest.
        if ("1".equals("" + map.get("is_temporary"))) {
            if (isInvest) {
                //招商客户临时拜访
                viewhodler.business_item_visit_list_bf_img.setImageResource(R.drawable.icon_visit_temporary);
            } else {
                //销售客户临时拜访
                viewhodler.business_item_visit_list_bf_img.setImageResource(R.drawable.icon_temporary_visit);
            }

        } else {
            if (isInvest) {
                viewhodler.business_item_visit_list_bf_img.setImageResource(R.drawable.icon_zhaoshang_visit);

            } else {
                viewhodler.business_item_visit_list_bf_img.setImageResource(R.drawable.icon_visit);
            }
        }

        viewhodler.bf_name.setText("" + map.get("client_name"));
        // ViewModularTools fills task_id, the priority image and the standard image from the same
        // record map.
        ViewModularTools.getInstence().initCodePriority(context, viewhodler.task_id, viewhodler.imgPriority, viewhodler.imgStandard, map);
        // In the type-4 layout the level becomes an icon beside the name instead of text, the
        // office address line is shown, the address is location and address joined with no
        // separator (for example "A" and "B" give "AB"), and the executor line combines name and
        // role.
        if (type == 4) {
            setLevelIcon(viewhodler.bf_name, "" + map.get("client_level"));
            viewhodler.business_item_visit_list_ll_bgdz.setVisibility(View.VISIBLE);
            viewhodler.bf_dj.setText("业务区域：");
            viewhodler.user_role_description.setText("负  责  人：");
            viewhodler.bf_lv.setText("" + map.get("client_business_area"));
            viewhodler.invest_job_addr.setText("" + map.get("client_location") + map.get("client_address"));
            viewhodler.bf_db.setText(map.get("execute_realname") + " " + map.get("execute_role_description"));
            viewhodler.bf_time.setText("" + map.get("plan_date"));
        } else {
            viewhodler.bf_lv.setText("" + map.get("client_level"));
            // Same joining as in the type-4 branch: location directly followed by address.
            viewhodler.bf_address.setText("" + map.get("location") + map.get("address"));
            viewhodler.bf_db.setText("" + map.get("execute_realname"));
            // The role description itself becomes the label in front of the executor name,
            // followed by a full-width colon.
            viewhodler.user_role_description.setText(map.get("execute_role_description") + "：");
            viewhodler.bf_time.setText("" + map.get("plan_date"));
            viewhodler.tv_lspp.setText("" + map.get("client_brand"));
            // Falls back to fixed text when Tools.isNull judges the plan_visit_text string empty;
            // otherwise the value is read and shown.
            viewhodler.tv_ks.setText(Tools.isNull(("" + map.get("plan_visit_text"))) ? "无" : ("" + map.get("plan_visit_text")));
        }

        // The label value picks the status badge. Most branches set a background image and call
        // Invisible, which clears the badge text and hides the overdue widgets; labels 4 and 6
        // also set those widgets themselves.
        if ("0".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bf_bs_bg);
            viewhodler.bf_isstart.setText("未知");
            Invisible(viewhodler);
        } else if ("1".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_xbf);
            Invisible(viewhodler);
        } else if ("2".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wwc);
            Invisible(viewhodler);
        } else if ("3".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_jxz);
            Invisible(viewhodler);
        } else if ("4".equals("" + map.get("label"))) {
            Tools.Log("已完成");
            // 0x0000000 has zero alpha, so this makes the badge background transparent before any
            // score text is drawn.
            viewhodler.bf_isstart.setBackgroundColor(0x0000000);
            // The font is loaded from the app's assets each time a label-4 row is bound.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "text_pf.ttf");
            viewhodler.bf_isstart.setTypeface(typeface);
            // Invisible has to run before the score is written, because it resets the badge text
            // to empty.
            Invisible(viewhodler);
            // With no score the badge shows the bq_wpf image; with a score of 85 it shows the text
            // "85分" in red at 20 sp on a transparent background.
            if (Tools.isNull("" + map.get("score"))) {
                viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wpf);
            } else {
                viewhodler.bf_isstart.setBackgroundColor(0x0000000);
                viewhodler.bf_isstart.setText(map.get("score") + "分");
                viewhodler.bf_isstart.setTextColor(Color.RED);
                viewhodler.bf_isstart.setTextSize(20);

            }
            viewhodler.bf_isstart.setTextColor(Color.RED);
            viewhodler.bf_isstart.setTextSize(20);
            viewhodler.bq_f_ygq.setVisibility(View.GONE);
            viewhodler.time_out_status.setVisibility(View.GONE);
            viewhodler.ll_status.setVisibility(View.GONE);

        } else if ("5".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_bcj);
            Invisible(viewhodler);
        } else if ("6".equals("" + map.get("label"))) {
            // Label 6 sets the bq_ygq background and then splits on is_normaloverdue: 1 shows the
            // overdue image, the badge and a status line built from the reviewer's role, name and
            // mobile number, while any other value hides all of those and shows bq_f_ygq instead.
            viewhodler.bf_isstart.setText("");
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_ygq);
            if ("1".equals("" + map.get("is_normaloverdue"))) {
                viewhodler.time_out_status.setVisibility(View.VISIBLE);
                viewhodler.bf_isstart.setVisibility(View.VISIBLE);
                viewhodler.bq_f_ygq.setVisibility(View.GONE);
                viewhodler.ll_status.setVisibility(View.VISIBLE);
                viewhodler.tv_status.setText("此任务由"  + map.get("normal_overdue_role_description") +  map.get("normal_overdue_realname") + "审核为：正常");
                viewhodler.tv_status1.setText("联系电话：");
                viewhodler.tv_phone.setText("" + map.get("normal_overdue_mobile"));
            } else {
                viewhodler.time_out_status.setVisibility(View.GONE);
                viewhodler.ll_status.setVisibility(View.GONE);
                viewhodler.bf_isstart.setVisibility(View.GONE);
                viewhodler.bq_f_ygq.setVisibility(View.VISIBLE);
            }
        } else if ("7".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_qpf);
            Invisible(viewhodler);
        } else if ("10".equals("" + map.get("label"))) {
            viewhodler.bf_isstart.setBackgroundResource(R.drawable.bq_wpf);
            Invisible(viewhodler);
        }
        return convertView;
    }

    /**
     * Resets the row's status area: the overdue image, the status line and bq_f_ygq are hidden,
     * and the badge is visible with empty text. Every label branch except 6 calls it, so a row
     * recycled from a label-6 record does not keep that record's overdue widgets.
     */
    public void Invisible(Viewhodler viewhodler) {
        viewhodler.time_out_status.setVisibility(View.GONE);
        viewhodler.ll_status.setVisibility(View.GONE);
        viewhodler.bq_f_ygq.setVisibility(View.GONE);
        viewhodler.bf_isstart.setVisibility(View.VISIBLE);
        viewhodler.bf_isstart.setText("");
    }
    /**
     * Picks icon_v1 to icon_v3 for the level strings "1" to "3", and icon_v4 for anything else,
     * including "null" from a missing key.
     */
    public void setLevelIcon(TextView textView,String level){
        Drawable drawable=null;
        if("1".equals(level)){
            drawable = context.getResources().getDrawable(R.drawable.icon_v1);
        }else if("2".equals(level)){
            drawable = context.getResources().getDrawable(R.drawable.icon_v2);
        }else if("3".equals(level)){
            drawable = context.getResources().getDrawable(R.drawable.icon_v3);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.icon_v4);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // with empty bounds the icon would not appear.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        // Places the icon to the right of the name, with 10 px between them.
        textView.setCompoundDrawablePadding(10);
    }
    /**
     * Holds a row's child views so recycled rows skip findViewById; getView creates one per
     * inflated row and stores it as the view tag.
     */
    class Viewhodler {
        TextView bf_name;
        TextView invest_job_addr;
        TextView bf_dj;
        TextView tv_ks;
        TextView fbbf;
        TextView tv_lspp;
        TextView bf_address;
        TextView bf_lv;
        TextView bf_db;
        TextView bf_time;
        TextView bf_isstart;
        TextView tv_status;
        TextView tv_status1;
        TextView tv_sf_desc;
        TextView tv_phone;
        public TextView task_id;

        public ImageView imgStandard;
        public ImageView imgPriority;
        public LinearLayout ll_gq_bg;
        public LinearLayout textView4;
        LinearLayout ll_status;
        LinearLayout ll_lsd;
        LinearLayout ll_ks;
        ImageView business_item_visit_list_bf_img;
        ImageView bq_f_ygq;
        ImageView time_out_status;
        LinearLayout business_item_visit_list_ll_bgdz;
        LinearLayout ll_sf_desc;
        TextView user_role_description;
    }
}
