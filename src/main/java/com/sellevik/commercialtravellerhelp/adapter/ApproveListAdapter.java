/*
 * Renders approval records, each a map with string keys, into rows of item_business_examine_list,
 * and keeps a selection set keyed by each record's approval_id as a string. getView picks icons,
 * labels and which sections show from the row's class, control, client_type, scene and
 * third_party_id values. It also wires both the check image and the whole row to toggle that row
 * in mapsChecked. In batch mode each toggle, and every setCheckAll call, hands the whole selection
 * map to the listener given to setOnClick; outside batch mode a row tap also opens the approval
 * detail screen. The listener must be registered before setCheckAll or any batch-mode tap, because
 * it is called without a null check.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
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
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveListAdapter extends BaseAdapter {
    /**
     * Backing rows, held as the caller's own list; setCheckAll casts each element to HashMap, so
     * callers must supply HashMap instances or that method throws ClassCastException.
     */
    private List<Map<String, Object>> data;
    private Context context;
    /**
     * Overwritten in getView with the class value of each row it binds, so after rendering getCls
     * returns the class of the last row bound rather than the constructor argument.
     */
    private String cls = "1";
    /**
     * Like cls and source, reassigned from every row in getView and read only within that same
     * call.
     */
    private String control = "1";
    private HashMap<String, Object> statement;
    private String source = "1";// 审批单来源

    // 审批选择
    private HashMap<String, Object> mapsChecked = new HashMap<String, Object>();
    private boolean isCheckAll = false;
    /**
     * Fixed at construction: true makes taps toggle the selection and report it, false makes a row
     * tap open the detail screen, and only true forces the check image visible.
     */
    private Boolean isBatch = false;

    private myOnClickListener mOnClick;

    public ApproveListAdapter(List<Map<String, Object>> data, Context context, String cls, String control, Boolean isBatch) {
        this.data = data;
        this.context = context;
        this.cls = cls;
        this.isBatch = isBatch;
    }

    /**
     * The callback receives the adapter's live mapsChecked map itself, so a listener that edits it
     * changes the selection that getView draws.
     */
    public interface myOnClickListener {
        void myOnClickListener(HashMap<String, Object> mapsChecked);
    }

    // 增加点击事件
    public void setOnClick(myOnClickListener onClick) {
        this.mOnClick = onClick;
    }

    /**
     * Returns the live map, so callers see later toggles without asking again.
     */
    public HashMap<String, Object> getMapsChecked() {
        return mapsChecked;
    }

    /**
     * Replaces the selection map; getView reads it only on the next bind, so call
     * notifyDataSetChanged to redraw the check images.
     */
    public void setMapsChecked(HashMap<String, Object> mapsChecked) {
        this.mapsChecked = mapsChecked;
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }

    /**
     * Rebuilds the selection: the map is cleared first, then with true every row is added under
     * its approval_id string. For example, rows with approval_id 7 and 9 give the keys "7" and
     * "9", each mapped to its row; with false the map stays empty.
     */
    public void setCheckAll(boolean isCheckAll) {
        mapsChecked.clear();
        if (isCheckAll) {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> map = (HashMap<String, Object>) data.get(i);
                mapsChecked.put(map.get("approval_id") + "", map);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> map = (HashMap<String, Object>) data.get(i);
                if (mapsChecked.containsKey(map.get("approval_id") + "")) {
                    // 已被选中
                    mapsChecked.remove(map.get("approval_id") + "");
                }
            }
        }
        // Runs whether or not isBatch is set, so a listener is required before this method runs.
        mOnClick.myOnClickListener(mapsChecked);
        notifyDataSetChanged();
    }

    public HashMap<String, Object> getStatement() {
        return statement;
    }

    public void setStatement(HashMap<String, Object> statement) {
        this.statement = statement;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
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
        // The row position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final Viewhodler holder;
        // Only a fresh row inflates and caches its child views; a recycled row reuses its
        // Viewhodler from the tag, which is why every visibility, image and text below is set
        // explicitly on each bind.
        if (view == null) {
            holder = new Viewhodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_business_examine_list, null);
            holder.sj_name = (TextView) view.findViewById(R.id.name);
            holder.img_th = (TextView) view.findViewById(R.id.img_th);
            holder.tv_sfpp = (TextView) view.findViewById(R.id.tv_sfpp);// 是否与平台库匹配
            holder.yd_lspp = (TextView) view.findViewById(R.id.yd_lspp);
            holder.yd_yb = (TextView) view.findViewById(R.id.yd_yb);

            holder.sj_address = (TextView) view.findViewById(R.id.address);
            holder.jz_time = (TextView) view.findViewById(R.id.jz_time);
            holder.imgClientIcon = (ImageView) view.findViewById(R.id.img_client);
            holder.sj_type = (TextView) view.findViewById(R.id.textView1);
            holder.img_level = (ImageView) view.findViewById(R.id.img_level);
            holder.iv_cheak_myself = (ImageView) view.findViewById(R.id.iv_cheak_myself);
            holder.user_role_description = (TextView) view.findViewById(R.id.user_role_description);
            holder.tv_dj = (TextView) view.findViewById(R.id.tv_dj);
            holder.yd_dj = (TextView) view.findViewById(R.id.yd_dj);
            holder.tvRepeatName = (TextView) view.findViewById(R.id.repeat_name);
            holder.yy_dj = (TextView) view.findViewById(R.id.yy_dj);
            holder.level_desc = (TextView) view.findViewById(R.id.tv_dj1);
            holder.zs_ywqy = (TextView) view.findViewById(R.id.zs_ywqy);
            holder.tv_db = (TextView) view.findViewById(R.id.db_name);// 负责人名字

            holder.tv_clietn_level = (TextView) view.findViewById(R.id.tv_clietn_level);
            holder.tv_db_desc = (TextView) view.findViewById(R.id.tv_db_desc);
            holder.tv_db_name = (TextView) view.findViewById(R.id.tv_db_name);

            holder.ll_yd = (LinearLayout) view.findViewById(R.id.ll_yd);
            holder.ll_business = (LinearLayout) view.findViewById(R.id.ll_business);
            holder.ll_item_cheak = (LinearLayout) view.findViewById(R.id.ll_item_cheak);
            holder.ll_zhaosh_gr = (LinearLayout) view.findViewById(R.id.ll_zhaosh_gr);
            holder.ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
            holder.ll_repeat_name = (LinearLayout) view.findViewById(R.id.ll_repeat_name);

            holder.ll_yd_client = (LinearLayout) view.findViewById(R.id.ll_yd_client);
            holder.ll_db_client = (LinearLayout) view.findViewById(R.id.ll_db_client);

            view.setTag(holder);
        } else {
            holder = (Viewhodler) view.getTag();
        }

        final Map<String, Object> map = data.get(position);

        // Selection is looked up by approval_id concatenated to a string, the same form the click
        // handlers rebuild from the view tag, so a missing id becomes the key "null" in both
        // places.
        if (mapsChecked.containsKey(map.get("approval_id") + "")) {
            // 已经被选中
            holder.iv_cheak_myself.setImageResource(R.drawable.ks_checked);
        } else {
            holder.iv_cheak_myself.setImageResource(R.drawable.ks_uncheck);
        }

        // These shared fields are overwritten for each row before the class and control checks
        // below read them.
        cls = map.get("class") + "";// 客户类别
        control = map.get("control") + "";// 2表示招商
        source = map.get("source") + "";
        // third_party_id 为0表示未关联第三方
        if (!Tools.isNull(map.get("third_party_id") + "") && !"0".equals(map.get("third_party_id") + ""))
        {
            // 已与第三方关联
            if ("1".equals(cls)) {
                // 药店
                holder.tv_sfpp.setText("已与平台药店库匹配");
            } else if ("3".equals(cls)) {
                // 商户
                holder.tv_sfpp.setText("已与平台商业库匹配");
            } else {
                // 医院
                holder.tv_sfpp.setText("已与平台医院库匹配");
            }
            // Shown only when Tools.isNull does not flag third_party_id and it differs from "0";
            // any class other than "1" and "3", including "4", gets the hospital wording.
            holder.tv_sfpp.setVisibility(View.VISIBLE);

        } else {
            // 未关联第三方信息
            holder.tv_sfpp.setVisibility(View.GONE);
        }

        // repeat_text drives both the text and its container, hiding both when Tools.isNull flags
        // it.
        if (Tools.isNull(map.get("repeat_text") + "")) {
            holder.tvRepeatName.setVisibility(View.GONE);
            holder.ll_repeat_name.setVisibility(View.GONE);
        } else {
            holder.tvRepeatName.setVisibility(View.VISIBLE);
            holder.ll_repeat_name.setVisibility(View.VISIBLE);
            holder.tvRepeatName.setText(map.get("repeat_text") + "");
        }

        // These defaults are restored before the class branches because a recycled row may still
        // carry the chain layout; only the class "1" chain case flips them back.
        holder.ll_db_client.setVisibility(View.VISIBLE);
        holder.ll_yd_client.setVisibility(View.GONE);

        // Class "4" shows the area line and an investment level image, and its icon ignores
        // control. A class value outside "1" to "4" skips every branch and keeps whatever section
        // visibility the recycled row had.
        if ("4".equals(cls)) {
            holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_attract);
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.ll_business.setVisibility(View.GONE);
            holder.ll_yd.setVisibility(View.GONE);
            holder.img_level.setVisibility(View.VISIBLE);
            holder.ll_zhaosh_gr.setVisibility(View.VISIBLE);
            holder.zs_ywqy.setText(map.get("business_area") + "");
            InvestmentViewTools.getInstance().showInvestLevel(holder.img_level, map.get("level") + "");
        } else if ("3".equals(cls)) {
            // 判断是否招商

            if ("1".equals(control)) {
                // Control "1" picks the plain icon and any other value the investment variant;
                // classes "2" and "1" follow the same rule.
                holder.imgClientIcon.setImageResource(R.drawable.icon_merchant);
            } else {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_merchant);
            }

            holder.ll_zhaosh_gr.setVisibility(View.GONE);
            holder.ll_address.setVisibility(View.GONE);
            holder.level_desc.setText("商户等级：");
            holder.img_level.setVisibility(View.GONE);
            holder.ll_business.setVisibility(View.VISIBLE);
            holder.ll_yd.setVisibility(View.GONE);
        } else if ("2".equals(cls)) {
            if ("1".equals(control)) {
                holder.imgClientIcon.setImageResource(R.drawable.icon_hospital);
            } else {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_hospital);
            }

            holder.ll_zhaosh_gr.setVisibility(View.GONE);
            holder.ll_address.setVisibility(View.GONE);
            holder.img_level.setVisibility(View.GONE);
            holder.ll_business.setVisibility(View.VISIBLE);
            holder.level_desc.setText("医院等级：");
            holder.ll_yd.setVisibility(View.GONE);
        } else if ("1".equals(cls)) {
            // 判断是否招商
            if ("1".equals(control)) {
                holder.imgClientIcon.setImageResource(R.drawable.icon_shop);

                // Client_type "6" swaps in the chain icon only when control is "1"; for other
                // control values the investment shop icon stays.
                if ("6".equals(map.get("client_type") + "")) {
                    // 连锁
                    holder.imgClientIcon.setImageResource(R.drawable.icon_chain);
                }
            } else {
                holder.imgClientIcon.setImageResource(R.drawable.icon_zhaoshang_shop);
            }

            holder.ll_zhaosh_gr.setVisibility(View.GONE);
            holder.ll_address.setVisibility(View.GONE);
            holder.img_level.setVisibility(View.GONE);
            holder.ll_business.setVisibility(View.GONE);
            // The chain layout swap depends on client_type alone, whatever the control value, and
            // it also hides the ll_db_client block that was reset to visible above.
            if ("6".equals(map.get("client_type") + "")) {
                // 连锁显示
                holder.ll_yd_client.setVisibility(View.VISIBLE);
                holder.ll_yd.setVisibility(View.GONE);
                holder.ll_db_client.setVisibility(View.GONE);
            } else {
                holder.ll_yd.setVisibility(View.VISIBLE);
                holder.ll_yd_client.setVisibility(View.GONE);
            }
        }
        // Every section is filled whether shown or not; each value is concatenated with "", so a
        // missing key shows as the text "null", except brand, which goes through Tools.getValue.
        holder.sj_name.setText(map.get("name") + "");
        holder.sj_address.setText(map.get("location") + "" + map.get("address"));
        holder.yd_lspp.setText(Tools.getValue(map.get("brand") + ""));
        holder.tv_db.setText(map.get("charge_realname") + "");
        holder.yd_dj.setText(map.get("level") + "");
        holder.yy_dj.setText(map.get("level") + "");
        holder.tv_clietn_level.setText(map.get("level") + "");
        holder.tv_db_name.setText(map.get("charge_realname") + "");
        holder.tv_db_desc.setText(map.get("charge_role_description") + ": ");
        // Is_healthcare "1" shows the yes text; any other value, including a missing key, shows
        // the no text.
        holder.yd_yb.setText("1".equals(map.get("is_healthcare") + "") ? "是" : "否");
        holder.user_role_description.setText(map.get("charge_role_description") + "：");
        // This only forces the check image visible; when isBatch is false its visibility is left
        // as the layout defines it.
        if (isBatch) {
            holder.iv_cheak_myself.setVisibility(View.VISIBLE);
        }
        // The tag carries the raw approval_id so the handler can rebuild the same string key used
        // in mapsChecked.
        holder.iv_cheak_myself.setTag(map.get("approval_id"));
        // A new listener is set on every bind, so the captured holder and map always belong to the
        // row now shown; it toggles the key and the image together and reports to the listener
        // only in batch mode.
        holder.iv_cheak_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String approval_id = v.getTag() + "";
                if (mapsChecked.containsKey(approval_id)) {
                    // 已被选中
                    holder.iv_cheak_myself.setImageResource(R.drawable.ks_uncheck);
                    mapsChecked.remove(approval_id);
                } else {
                    holder.iv_cheak_myself.setImageResource(R.drawable.ks_checked);
                    mapsChecked.put(approval_id, map);
                }
                if (isBatch) {
                    mOnClick.myOnClickListener(mapsChecked);
                }
            }
        });
        holder.ll_item_cheak.setTag(map.get("approval_id"));// 点击整项也可以选择
        // This is the same toggle as the check image, but outside batch mode the tap flips the
        // selection and then opens the approval detail screen with request code 11; context must
        // be an Activity for that cast to succeed.
        holder.ll_item_cheak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String approval_id = v.getTag() + "";
                if (mapsChecked.containsKey(approval_id)) {
                    // 已被选中
                    holder.iv_cheak_myself.setImageResource(R.drawable.ks_uncheck);
                    mapsChecked.remove(approval_id);
                } else {
                    holder.iv_cheak_myself.setImageResource(R.drawable.ks_checked);
                    mapsChecked.put(approval_id, map);
                }
                if (isBatch) {
                    mOnClick.myOnClickListener(mapsChecked);
                } else {
                    StartActivityManager.startApproveDetailActivity((Activity) context, map.get("approval_id") + "", map.get("class") + "", map.get("control") + "", 11);
                }
            }
        });
        // 审批场景：1创建，2修改，3分配，4关闭，5开启
        Object scene = map.get("scene");
        // Scene is compared as an Object, so only a String value matches; an unrecognised or
        // non-String scene leaves name empty and keeps the badge colours from the recycled row.
        String name = "";
        if ("1".equals(scene)) {
            holder.img_th.setBackgroundResource(R.drawable.button_green_line);
            holder.img_th.setTextColor(context.getResources().getColor(R.color.green1));
            name = "创建";
        } else if ("2".equals(scene)) {
            holder.img_th.setBackgroundResource(R.drawable.button_orange_line);
            holder.img_th.setTextColor(context.getResources().getColor(R.color.task_yellow));
            name = "修改";
        } else if ("3".equals(scene)) {
            holder.img_th.setBackgroundResource(R.drawable.button_orange_line);
            holder.img_th.setTextColor(context.getResources().getColor(R.color.task_yellow));
            name = "分配";
        } else if ("4".equals(scene)) {
            holder.img_th.setBackgroundResource(R.drawable.button_red_line);
            holder.img_th.setTextColor(context.getResources().getColor(R.color.red));
            name = "关闭";
        } else if ("5".equals(scene)) {
            holder.img_th.setBackgroundResource(R.drawable.button_green_line);
            holder.img_th.setTextColor(context.getResources().getColor(R.color.green1));
            name = "开启";
        }

        // Control and class here are compared without string conversion, so they match only when
        // the map holds String values. For example, scene "4", control "1" and class "3" give the
        // close label followed by the merchant label.
        if ("2".equals(map.get("control"))) {
            //招商
            holder.img_th.setText(name + "招商");
        } else {
            //业务
            if ("1".equals(map.get("class"))) {
                // 药店
                holder.img_th.setText(name + "药店");

                // Overrides the pharmacy label set just above when client_type is "6".
                if ("6".equals(map.get("client_type") + "")) {
                    // 连锁
                    holder.img_th.setText(name + "连锁");
                }
            }
            if ("2".equals(map.get("class"))) {
                // 医院
                holder.img_th.setText(name + "医院");
            }
            if ("3".equals(map.get("class"))) {
                // 商户
                holder.img_th.setText(name + "商户");
            }
            if ("4".equals(map.get("class"))) {
                // 个人
                holder.img_th.setText(name + "个人");
            }
        }

        return view;
    }

    /**
     * Holds a row's child views so that a recycled row skips findViewById; its fields are filled
     * once, at inflate time in getView.
     */
    class Viewhodler {
        TextView sj_name;

        TextView sj_address;
        public TextView tv_clietn_level, tv_db_desc, tv_db_name;

        public TextView yd_lspp;
        TextView tv_db;

        TextView tv_sfpp, jz_time;
        public TextView yd_yb;
        TextView sj_type;
        public ImageView img_level, iv_cheak_myself;

        public TextView level_desc;

        ImageView imgClientIcon;

        public TextView zs_ywqy;

        TextView user_role_description;
        public TextView tvRepeatName;

        LinearLayout ll_yd;
        public LinearLayout ll_zhaosh_gr;
        LinearLayout ll_business;
        public LinearLayout ll_address;
        LinearLayout ll_item_cheak;
        TextView img_th;
        TextView tv_dj;
        TextView yy_dj;
        TextView yd_dj;
        public LinearLayout ll_repeat_name;// 重复客户名称
        LinearLayout ll_yd_client, ll_db_client;// 连锁
    }
}
