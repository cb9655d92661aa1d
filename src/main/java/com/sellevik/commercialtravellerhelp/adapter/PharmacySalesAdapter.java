/*
 * Binds client records of mixed kinds (pharmacy, hospital, merchant) to rows from item_sales_list,
 * choosing labels and visible widgets from each record's "class". A second axis, the adapter-wide
 * type string, changes how the data-report status is shown. When type is "3", setOnlyIcon(true)
 * swaps the text badge for an icon. type and isIcon are plain fields read on every getView, so
 * changing them through setType or setOnlyIcon affects rows bound afterwards.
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
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PharmacySalesAdapter extends BaseAdapter {

    /**
     * 数据
     */
    private List<HashMap<String, Object>> data;
    private Context context;
    /**
     * Adapter-wide mode. Only the value "3" is treated specially in getView; every other value
     * takes the default status-badge path.
     */
    private String type = "1";

    public PharmacySalesAdapter(List<HashMap<String, Object>> data,
                                Context context, String type) {
        super();
        this.data = data;
        this.context = context;
        this.type = type;

    }

    public String getType() {
        return type;
    }

    private boolean isIcon = false;

    /**
     * Has an effect only while type is "3". It then hides the text badge and shows iv_sj_sw_icon
     * instead.
     */
    public void setOnlyIcon(boolean isIcon) {
        this.isIcon = isIcon;
    }

    public void setType(String type) {
        this.type = type;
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

    int[] icon = new int[]{R.drawable.icon_data_not_filled, 0, R.drawable.icon_data_not_complete};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewhodler holder;

        View view = convertView;
        // Standard holder reuse: a freshly inflated row caches its views in a Viewhodler tag, and
        // a recycled row reads it back.
        if (convertView == null) {
            holder = new Viewhodler();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_sales_list, null);
            holder.bf_name = (TextView) view.findViewById(R.id.textView1);
            holder.bf_dj = (TextView) view.findViewById(R.id.textView2);
            holder.bf_lv = (TextView) view.findViewById(R.id.textView5);
            holder.bf_address = (TextView) view.findViewById(R.id.textView6);
            holder.tv_yb = (TextView) view.findViewById(R.id.tv_yb);
            holder.tv_lspp = (TextView) view.findViewById(R.id.tv_lspp);
            holder.img = (ImageView) view.findViewById(R.id.imageView1);
            holder.ll_lspp = (LinearLayout) view.findViewById(R.id.ll_lspp);
            holder.bf_isstart = (TextView) view.findViewById(R.id.textView10);
            holder.icon = (ImageView) view.findViewById(R.id.item_sales_list_icon);
            holder.iv_sj_sw_icon = (ImageView) view.findViewById(R.id.iv_sj_sw_icon);

            view.setTag(holder);
        } else {
            holder = (Viewhodler) view.getTag();
        }
        Map<String, Object> map = data.get(position);
        // Both values are cast straight to String. A non-String value in the map throws
        // ClassCastException, while a missing key gives null and falls through to the pharmacy
        // branch below.
        String client_class = (String) map.get("class");
        String client_controlled = (String) map.get("control");
        // Class "3" is a merchant and hides the brand block; "2" is a hospital and also hides the
        // healthcare label; anything else, including null, is a pharmacy and shows both.
        if ("3".equals(client_class)) {
            holder.bf_dj.setText("商户等级：");
            holder.ll_lspp.setVisibility(View.GONE);
        } else if ("2".equals(client_class)) {
            holder.bf_dj.setText("医院等级：");
            holder.tv_yb.setVisibility(View.GONE);
            holder.ll_lspp.setVisibility(View.GONE);
        } else {
            holder.bf_dj.setText("药店等级：");
            holder.tv_yb.setVisibility(View.VISIBLE);
            holder.ll_lspp.setVisibility(View.VISIBLE);
        }
        InvestmentViewTools.getInstance().initClientIcon(holder.img, client_class, client_controlled);
        holder.bf_name.setText("" + map.get("name"));
        // Merchants get a compound grade only when ScreenUtils.isOpen("12") is true and a
        // second-level grade is present. For example, level "A" and level_second "2" give
        // "A商户/2级"; otherwise only level is shown.
        if (ScreenUtils.isOpen("12") && "3".equals(client_class)) {
            if (Tools.isNull("" + map.get("level_second"))) {
                holder.bf_lv.setText("" + map.get("level"));
            } else {
                holder.bf_lv.setText(map.get("level")
                        + "商户/" + map.get("level_second")
                        + "级");
            }
        } else {
            holder.bf_lv.setText("" + map.get("level"));
        }
        holder.tv_lspp.setText("" + map.get("brand"));
        holder.tv_yb.setText("医保："
                + (("" + map.get("is_healthcare")).equals("1") ? "是"
                : "否"));

        holder.bf_address.setText("" + map.get("location")
                + map.get("address"));
        // In mode "3" the status badge logic matches the default branch, but the icon option may
        // override it afterwards.
        if ("3".equals(type)) {
            String statistics_text = "" + map.get("report_text");
            // report_status "2" gives an orange-outlined, task_yellow 未填完整 badge; "3" gives a
            // red-outlined, red 数据未填 badge; any other value hides the badge.
            if ("2".equals("" + map.get("report_status"))
                    || "3".equals("" + map.get("report_status"))) {
                holder.bf_isstart.setVisibility(View.VISIBLE);
                if ("2".equals("" + map.get("report_status"))) {
                    holder.bf_isstart
                            .setBackgroundResource(R.drawable.button_orange_line);
                    holder.bf_isstart.setTextColor(context.getResources()
                            .getColor(R.color.task_yellow));
                    holder.bf_isstart.setText("未填完整");
                } else {
                    holder.bf_isstart
                            .setBackgroundResource(R.drawable.button_red_line);
                    holder.bf_isstart.setTextColor(context.getResources()
                            .getColor(R.color.red));
                    holder.bf_isstart.setText("数据未填");
                }
            } else {
                holder.bf_isstart.setVisibility(View.GONE);
            }
            // Runs after the badge was set above, so it always wins. Status "3" shows the
            // not-filled icon, "2" shows the not-complete icon, and "0" or "1" hide the icon.
            if (isIcon) {
                holder.bf_isstart.setVisibility(View.GONE);
                holder.iv_sj_sw_icon.setVisibility(View.VISIBLE);
                if ("3".equals("" + map.get("report_status"))) {
                    holder.iv_sj_sw_icon.setImageResource(R.drawable.icon_data_not_filled);
                } else if ("2".equals("" + map.get("report_status"))) {
                    holder.iv_sj_sw_icon.setImageResource(R.drawable.icon_data_not_complete);
                }
                if ("1".equals("" + map.get("report_status")) || "0".equals("" + map.get("report_status"))) {
                    holder.iv_sj_sw_icon.setVisibility(View.GONE);
                }
            }
        } else {
            // Same badge mapping as the mode "3" path, with no icon option. The
            // item_sales_list_icon view is always hidden in this mode.
            if ("2".equals("" + map.get("report_status"))
                    || "3".equals("" + map.get("report_status"))) {
                holder.bf_isstart.setVisibility(View.VISIBLE);
                if ("2".equals("" + map.get("report_status"))) {
                    holder.bf_isstart
                            .setBackgroundResource(R.drawable.button_orange_line);
                    holder.bf_isstart.setTextColor(context.getResources()
                            .getColor(R.color.task_yellow));
                    holder.bf_isstart.setText("未填完整");
                } else {
                    holder.bf_isstart
                            .setBackgroundResource(R.drawable.button_red_line);
                    holder.bf_isstart.setTextColor(context.getResources()
                            .getColor(R.color.red));
                    holder.bf_isstart.setText("数据未填");
                }
            } else {
                holder.bf_isstart.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.GONE);
        }

        return view;
    }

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
         * 代表，销售代表
         */
        TextView tv_ts;
        /**
         * 客户等级 : 医院等级:三级甲等, 药店等级：中西药C
         */
        TextView bf_lv;
        /**
         * 客户等级：
         */
        TextView bf_dj;
        /**
         * 地址
         */
        TextView bf_address;
        /**
         * 医保
         */
        TextView tv_yb, tv_lspp;
        ImageView img;
        LinearLayout ll_lspp;
        ImageView icon;

        /**
         * 数据填报状态图标
         */
        ImageView iv_sj_sw_icon;
    }

}
