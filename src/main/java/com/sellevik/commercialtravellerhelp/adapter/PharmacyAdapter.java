/*
 * Binds a list of pharmacy or hospital client records (one HashMap per row) to rows built from
 * item_pharmacy_search_list. The int type fixed at construction picks the grade label and which
 * extra widgets show. hideArrow() is a one-way switch read during each getView. Each row reads its
 * map by fixed keys, turns every value into text with "" + value, and hands the status text view
 * and the type to InvestmentViewTools to style.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药店，客户列表适配器
 */
public class PharmacyAdapter extends BaseAdapter {

    /**
     * 数据
     */
    private List<HashMap<String, Object>> data;
    private Context context;
    /**
     * 隐藏右边的箭头
     */
    private boolean hideArrow = false;
    /**
     * type = 1 :药店列表; 2:医院列表
     */
    private int type = 1;

    /**
     * Keeps a reference to the caller's list rather than a copy, so getCount and getView always
     * read the list's current contents. A type of 1 means pharmacy and any other value means
     * hospital.
     */
    public PharmacyAdapter(List<HashMap<String, Object>> data, Context context,
                           int type) {
        super();
        this.data = data;
        this.context = context;
        this.type = type;

    }

    /**
     * Only sets the flag; rows bound after this call have their arrow image hidden. There is no
     * method to clear it again.
     */
    public void hideArrow() {
        hideArrow = true;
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
        // The id is just the row index, so it identifies a row only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewhodler holder;

        View view = convertView;
        // A new row inflates the layout once and caches its child views in a Viewhodler stored as
        // the tag; a recycled row gets the holder back from getTag and skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new Viewhodler();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_pharmacy_search_list, null);
            holder.bf_name = (TextView) view.findViewById(R.id.textView1);
            holder.task_id = (TextView) view.findViewById(R.id.task_id);
            holder.tv_lspp = (TextView) view.findViewById(R.id.tv_lspp);
            holder.bf_dj = (TextView) view.findViewById(R.id.textView2);
            holder.bf_lv = (TextView) view.findViewById(R.id.textView5);
            holder.tv_db = (TextView) view.findViewById(R.id.textView7);
            holder.bf_address = (TextView) view.findViewById(R.id.textView16);
            holder.bf_isstart = (TextView) view.findViewById(R.id.status);
            holder.tv_yyyb = (TextView) view.findViewById(R.id.tv_yyyb);
            holder.icon_yd_hos = (ImageView) view.findViewById(R.id.icon_yd_hos);
            holder.icon_zd_yy = (ImageView) view.findViewById(R.id.icon_zd_yy);
            holder.icon_jt = (ImageView) view.findViewById(R.id.imageView2);
            holder.ll_lspp = (LinearLayout) view.findViewById(R.id.ll_lspp);
            holder.user_role_description = (TextView) view
                    .findViewById(R.id.textView4);

            view.setTag(holder);

        } else {
            holder = (Viewhodler) view.getTag();
        }
        Map<String, Object> map = data.get(position);
        // Pharmacy rows show the brand block and the healthcare label. Hospital rows instead show
        // the key-hospital icon only when "is_main" is "1".
        if (1 == type) {
            holder.bf_dj.setText("药店等级：");
            holder.ll_lspp.setVisibility(View.VISIBLE);
            holder.tv_yyyb.setVisibility(View.VISIBLE);
        } else {
            holder.bf_dj.setText("医院等级：");
            // Comparing against "" + value accepts the flag whether it is stored as a String or a
            // number; a missing key becomes "null" and counts as not main.
            if ("1".equals("" + map.get("is_main"))) {
                holder.icon_zd_yy.setVisibility(View.VISIBLE);
            } else {
                holder.icon_zd_yy.setVisibility(View.GONE);
            }
        }
        if (hideArrow) {
            holder.icon_jt.setVisibility(View.GONE);
        }
        // Joining with "" turns a missing key into the literal text "null" rather than throwing.
        holder.task_id.setText("" + map.get("number"));
        holder.bf_name.setText("" + map.get("name"));
        holder.bf_lv.setText("" + map.get("level"));
        holder.tv_db.setText("" + map.get("charge_realname"));
        holder.user_role_description.setText(map.get("charge_role_description")
                + "：");
        // Location and address are joined with no separator, e.g. "北京" + "朝阳路1号" gives "北京朝阳路1号".
        holder.bf_address.setText("" + map.get("location")
                + map.get("address"));
        holder.tv_lspp.setText(Tools.getValue("" + map.get("brand")));

        // Only the exact text "1" shows 是; "0", null or any other value shows 否.
        holder.tv_yyyb
                .setText("医保："
                        + (("" + map.get("is_healthcare")).equals("1") ? "是"
                        : "否"));
        // "img" must hold a drawable resource id as a number or numeric string; a value that does
        // not parse as an int throws NumberFormatException and stops the row from binding.
        holder.icon_yd_hos.setImageResource(Integer.parseInt("" + map.get("img")));
        // Both the status code and the list type are passed as strings, with a missing status
        // becoming "null".
        InvestmentViewTools.getInstance().initClientStatus(holder.bf_isstart, "" + map.get("status1"), "" + type);
        return view;
    }

    /**
     * Holds the child views found once per inflated row. bf_db and bf_time are declared but never
     * assigned in getView.
     */
    class Viewhodler {
        /**
         * 客户姓名
         */
        TextView bf_name;
        /**
         * 维护状态
         */
        TextView bf_isstart;
        /**
         * 客户经理，销售代表
         */
        TextView bf_db;
        /**
         * 客户等级 : 医院等级:三级甲等, 药店等级：中西药C
         */
        TextView bf_lv;
        /**
         * 医院的地址
         */
        TextView bf_address;
        /**
         * 日期
         */
        TextView bf_time;
        /**
         * 客户编号
         */
        TextView task_id;
        /**
         * 客户等级
         */
        TextView bf_dj;
        /**
         * 负责客户代表
         */
        TextView tv_db;
        /**
         * 负责客户代表描述
         */
        TextView user_role_description;
        ImageView icon_jt;
        ImageView icon_yd_hos;
        ImageView icon_zd_yy;
        TextView tv_lspp;
        TextView tv_yyyb;
        LinearLayout ll_lspp;
    }

}
