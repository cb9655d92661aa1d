/*
 * Renders selectable client rows for a batch visit list and tracks which clients are picked. Picks
 * live in checkedMap, keyed by the client_id string and holding the row map; callers can read or
 * replace it, and it is handed to the ItemChecked listener after every toggle. getView picks the
 * icon and extra lines from the mClass and control strings given to the four-argument constructor,
 * and appends the level to the title. When select_type is 2, a click is refused if the row's
 * client_type (mClass "1") or business_type (mClass "3" with ScreenUtils.isOpen("63")) differs
 * from any row already picked.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 满足对客户的头像不同显示特性
 *
 */
public class ClientBatchCreatVisitList extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * LinkedHashMap keeps picks in click order for anyone iterating it; replacing it through
     * setCheckedMap changes what both the check marks and the click handler use.
     */
    private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();
    private boolean isFp = false;
    private boolean isShow = false;
    private boolean isShowRepeat = false;

    private String mClass = "";//客户类型
    private String control = "";
    /**
     * Calendar.MONTH is zero-based, so March gives 2 + 1 = "3"; the value is fixed when the
     * adapter is created and shown in the KPI label.
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

    private Context mContext;

    public ClientBatchCreatVisitList(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public ClientBatchCreatVisitList(Context context, List<HashMap<String, Object>> data, String mClass, String control) {
        super(context, data);
        this.mClass = mClass;
        this.control = control;
        mContext = context;
    }

    /**
     * Only the value 2 changes behavior: it turns on the no-mixing checks in the click handler.
     */
    private int select_type;

    public void setSelectType(int type) {
        select_type = type;
    }

    public HashMap<String, Object> getCheckedMap() {
        return checkedMap;
    }

    public void setCheckedMap(HashMap<String, Object> checkedMap) {
        this.checkedMap = checkedMap;
    }

    public boolean isFp() {
        return isFp;
    }

    public void setFp(boolean isFp) {
        this.isFp = isFp;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: child views are looked up once per inflated row and reused through the
        // view's tag.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = inflater.inflate(R.layout.item_batch_visit_client_select, null);

            holder.iconClient = (ImageView) convertView.findViewById(R.id.icon_client);
            holder.imgZx = (ImageView) convertView.findViewById(R.id.img_xz);
            holder.tvClientTitle = (TextView) convertView.findViewById(R.id.tv_client_title);
            holder.tvClientleve = (TextView) convertView.findViewById(R.id.tv_client_leve);
            holder.tvAddressText = (TextView) convertView.findViewById(R.id.tv_address_text);
            holder.tvChagreRealnameDes = (TextView) convertView.findViewById(R.id.tv_chagre_realname_desc);
            holder.tvChagreRealname = (TextView) convertView.findViewById(R.id.tv_chagre_realname);
            holder.ll_itme = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.ll_kpi = (LinearLayout) convertView.findViewById(R.id.ll_kpi);
            holder.ll_otc_count = (LinearLayout) convertView.findViewById(R.id.ll_otc_count);

            holder.tv_kpi_1 = (TextView) convertView.findViewById(R.id.tv_kpi_1);
            holder.tv_kpi_2 = (TextView) convertView.findViewById(R.id.tv_kpi_2);
            holder.tv_kpi_size1 = (TextView) convertView.findViewById(R.id.tv_kpi_size1);
            holder.tv_kpi_size2 = (TextView) convertView.findViewById(R.id.tv_kpi_size2);

            holder.tv_otc_count = (TextView) convertView.findViewById(R.id.tv_otc_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 通过ViewHolder设置相关资源
        final Map<String, Object> map = data.get(position);

        // The check mark is reset on every bind because a recycled row still shows the previous
        // client's state; the lookup uses the same ""+client_id key the click handler stores.
        if (checkedMap.containsKey("" + map.get("client_id"))) {
            holder.imgZx.setImageResource(R.drawable.ks_checked);
        } else {
            holder.imgZx.setImageResource(R.drawable.ks_uncheck);
        }

        // For mClass "1" with control "1", client_type "6" is tested first, then types "2", "3"
        // and "4" get their own icons only while ScreenUtils.isOpen("38") is true, and everything
        // else gets the shop icon.
        if ("1".equals(mClass)) {
            if ("1".equals(control)) {
                if ("6".equals("" + map.get("client_type"))) {//总部
                    holder.iconClient.setImageResource(R.drawable.icon_chain);
                } else if (ScreenUtils.isOpen("38")) {
                    if ("2".equals("" + map.get("client_type"))) {
                        holder.iconClient.setImageResource(R.drawable.icon_immune_station);
                    } else if ("3".equals("" + map.get("client_type"))) {
                        holder.iconClient.setImageResource(R.drawable.icon_kindergarten);
                    } else if ("4".equals("" + map.get("client_type"))) {
                        holder.iconClient.setImageResource(R.drawable.icon_school_woman);
                    } else {
                        holder.iconClient.setImageResource(R.drawable.icon_shop);
                    }
                } else {
                    holder.iconClient.setImageResource(R.drawable.icon_shop);
                }

                holder.ll_otc_count.setVisibility(View.VISIBLE);
                // Shows planned versus finished visit counts from task_num and over_num.
                holder.tv_otc_count.setText("近期计划拜访" + map.get("task_num") + "次，已完成" + map.get("over_num") + "次");
            } else {
                holder.iconClient.setImageResource(R.drawable.icon_zhaoshang_shop);
            }
        }
        if ("2".equals(mClass)) {
            if ("1".equals(control)) {
                holder.iconClient.setImageResource(R.drawable.icon_hospital);
            } else {
                holder.iconClient.setImageResource(R.drawable.icon_zhaoshang_hospital);
            }
        }
        if ("3".equals(mClass)) {
            if ("1".equals(control)) {
                holder.iconClient.setImageResource(R.drawable.icon_merchant);
                holder.ll_kpi.setVisibility(View.VISIBLE);
            } else {
                holder.iconClient.setImageResource(R.drawable.icon_zhaoshang_merchant);
            }
            // The KPI texts are filled for mClass "3" whatever control is, but ll_kpi is made
            // visible only when control is "1".
            holder.tv_kpi_1.setText(month + "月指标量 : ");
            holder.tv_kpi_2.setText("已拜访 : ");
            holder.tv_kpi_size1.setText(map.get("kpi_value") + "");
            holder.tv_kpi_size2.setText(map.get("task_count") + "");
        }
        if ("4".equals(mClass)) {
            if ("2".equals(control)) {
                holder.iconClient.setImageResource(R.drawable.icon_zhaoshang_attract);
            }
        }

        holder.tvClientTitle.setText("" + map.get("name"));
        // str_levle collects the level suffix that is later appended to the title, while the
        // separate level view ends up hidden.
        String str_levle = null;
        if ("4".equals(mClass)) {
            holder.tvClientleve.setText("(等级：LV" + map.get("level") + ")");
            str_levle = "(等级：LV" + map.get("level") + ")";
        } else if (ScreenUtils.isOpen("12") && "3".equals(mClass)) {
            if (Tools.isNull("" + map.get("level_second"))) {
                holder.tvClientleve.setText("(" + map.get("level") + "商户)");
                str_levle = "(" + map.get("level") + "商户)";
            } else {
                holder.tvClientleve.setText("(" + map.get("level") + "商户/" + map.get("level_second") + "级)");
                str_levle = "(" + map.get("level") + "商户/" + map.get("level_second") + "级)";
            }
        } else {
            holder.tvClientleve.setText("(" + map.get("level") + ")");
            str_levle = "(" + map.get("level") + ")";
            // For mClass "3" without option "12", the title suffix still carries 商户, although the
            // hidden view gets only the bare level.
            if ("3".equals(mClass)) {
                str_levle = "(" + map.get("level") + "商户)";
            }
        }
        holder.tvClientleve.setVisibility(View.GONE);
        // Replaces the plain title set above: the name in dark text, then the level in gray, so
        // for mClass "2" a name "X" with level "B" renders as X(B) in two colors.
        holder.tvClientTitle.setText(Html.fromHtml("<font color='#231815'>" + map.get("name") + "</font>" +
                "<font color='#a7a7a7'>" + str_levle + "</font>"));

        holder.tvAddressText.setText("" + map.get("location") + map.get("address"));
        holder.tvChagreRealnameDes.setText(map.get("charge_role_description") + "：");
        holder.tvChagreRealname.setText("" + map.get("charge_realname"));

        // The row map and its check icon ride on tags, so the click handler reads them from the
        // clicked view.
        holder.ll_itme.setTag(R.string.key2, holder.imgZx);
        holder.ll_itme.setTag(R.string.key1, map);
        final ViewHolder finalHolder = holder;
        // A new listener is attached on each bind, so it captures this position and map, not those
        // of the row the view showed before.
        holder.ll_itme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "" + ((HashMap<String, Object>) v.getTag(R.string.key1)).get("client_id");
                ImageView imgChecked = (ImageView) v.getTag(R.string.key2);
                // An empty checkedMap skips the loops, so the first pick is always accepted; after
                // that every stored row must match, and one mismatch shows a toast and returns
                // without toggling.
                if (select_type == 2) {
                    if ("1".equals(mClass)) {//连锁
                        for (String keyMap : checkedMap.keySet()) {
                            if (!("" + ((Map) checkedMap.get(keyMap)).get("client_type")).equals("" + map.get("client_type"))) {
                                ToastHelper.show(mContext, "连锁总部不能混合选择");
                                return;
                            }
                        }
                    } else if ("3".equals(mClass) && ScreenUtils.isOpen("63")) {
                        for (String keyMap : checkedMap.keySet()) {
                            if (!("" + ((Map) checkedMap.get(keyMap)).get("business_type")).equals("" + map.get("business_type"))) {
                                ToastHelper.show(mContext, "基层和分销不能混合选择");
                                return;
                            }
                        }
                    }
                }

                // Clicking a picked row removes it; otherwise the row map is stored under its id.
                if (checkedMap.containsKey(id)) {
                    checkedMap.remove(id);
                    finalHolder.imgZx.setImageResource(R.drawable.ks_uncheck);
                } else {
                    checkedMap.put(id, v.getTag(R.string.key1));
                    finalHolder.imgZx.setImageResource(R.drawable.ks_checked);
                }
                if (itemChecked != null) {
                    // The third argument is the state after the toggle: true when the row is now
                    // selected.
                    itemChecked.onCheck(position, checkedMap, checkedMap.containsKey(id));
                }
            }
        });
        return convertView;
    }

    public boolean isShowRepeat() {
        return isShowRepeat;
    }

    public void setShowRepeat(boolean isShowRepeat) {
        this.isShowRepeat = isShowRepeat;
    }

    private ItemChecked itemChecked;

    /**
     * Receives the row position, the whole shared selection map, and whether that row ended up
     * selected.
     */
    public interface ItemChecked {

        public void onCheck(int position, HashMap<String, Object> data, boolean isChecked);
    }

    public ItemChecked getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(ItemChecked itemChecked) {
        this.itemChecked = itemChecked;
    }

    /**
     * Caches a row's child views; the fields are set once, in getView, when the row is inflated.
     */
    static class ViewHolder {
        private TextView tvClientTitle;
        private TextView tvClientleve;
        private ImageView iconClient;
        private ImageView imgZx;
        private TextView tvAddressText;
        private TextView tvChagreRealnameDes;
        private TextView tvChagreRealname;
        private LinearLayout ll_itme;
        private LinearLayout ll_kpi;
        private TextView tv_kpi_1;
        private TextView tv_kpi_2;
        private TextView tv_kpi_size1;
        private TextView tv_kpi_size2;
        private LinearLayout ll_otc_count;
        private TextView tv_otc_count;
    }
}
