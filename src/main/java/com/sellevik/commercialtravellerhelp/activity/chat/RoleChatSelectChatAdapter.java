/*
 * Binds each role row of a selection list and keeps two selection maps keyed by the
 * account_role_id string: seletedMap is filled with rows whose llHavaXiaji area ends up visible
 * and seletedMap1 with rows where it ends up gone. getView decides that visibility, paints each
 * row's check icon from the matching map, and wires three click handlers. The check icon and the
 * row itself toggle membership, the row whose map has exactly four keys checks or clears every row
 * through isAllSelected, and each toggle redraws the list and reports to the listener set with
 * setOnClick. The maps are handed out by reference, so the caller works on the same selection the
 * adapter draws.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class RoleChatSelectChatAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private Activity mActivity;
    /**
     * Reset to empty only by a click on a row whose id is already in either map; otherwise it
     * holds whatever setSeletedRoleId stored.
     */
    private String seletedRoleId = "";
    // 选中
    private HashMap<String, HashMap<String, Object>> seletedMap = new HashMap<String, HashMap<String, Object>>();
    // 添加
    private HashMap<String, HashMap<String, Object>> addPeopleMap;

    /**
     * Selection for rows whose llHavaXiaji is gone; unlike seletedMap it has no setter, so it
     * lives as long as the adapter and is filled only by clicks and isAllSelected.
     */
    private HashMap<String, HashMap<String, Object>> seletedMap1 = new HashMap<String, HashMap<String, Object>>();
    private HashMap<String, Object> statement;
    /**
     * State of the select-all row, shared by every row; it flips on each click of that row and
     * ignores single-row toggles, so unchecking one row leaves it true.
     */
    private boolean isAll = false;

    public RoleChatSelectChatAdapter(Activity mActivity,
                                     List<HashMap<String, Object>> data) {
        super(mActivity, data);
        this.mActivity = mActivity;
    }

    public String getSeletedRoleId() {
        return seletedRoleId;
    }

    public void setSeletedRoleId(String seletedRoleId) {
        this.seletedRoleId = seletedRoleId;
    }

    /**
     * Returns the live map, so the caller's changes show on the next redraw and the adapter's
     * later toggles reach the caller's reference too.
     */
    public HashMap<String, HashMap<String, Object>> getSeletedMap() {
        return seletedMap;
    }

    /**
     * Replaces the map for visible rows; the next redraw paints check icons from it.
     */
    public void setSeletedMap(
            HashMap<String, HashMap<String, Object>> seletedMap) {
        this.seletedMap = seletedMap;
    }

    public HashMap<String, Object> getStatement() {
        return statement;
    }

    public void setStatement(HashMap<String, Object> statement) {
        this.statement = statement;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Views are looked up once per inflated row and cached in its tag; a recycled row keeps
        // the previous row's state, so the code below must set every property it depends on.
        final ViewHolder holder; // 视图容器
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fragment_role, null);
            holder = new ViewHolder();

            holder.iv_cheak_myself = (ImageView) convertView.findViewById(R.id.iv_cheak_myself);
            holder.imgHeadPic = (ImageView) convertView.findViewById(R.id.img_head);
            holder.imgTs = (ImageView) convertView.findViewById(R.id.img_ts);
            holder.llHavaXiaji = (LinearLayout) convertView.findViewById(R.id.ll_hava_xiaji);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
            holder.tvTs = (TextView) convertView.findViewById(R.id.tv_parent_or_sub);
            holder.tvHeadPic = (TextView) convertView.findViewById(R.id.tv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> item = data.get(position);
        // These compare the raw value, so they match only when is_subordinate is stored as a
        // String; the self check below sets the visibility again for every row.
        if ("0".equals(item.get("is_subordinate"))) {
            holder.llHavaXiaji.setVisibility(View.GONE);
        }
        if ("1".equals(item.get("is_subordinate"))) {
            holder.llHavaXiaji.setVisibility(View.VISIBLE);
        }

        // 自己
        if ("-1".equals(item.get("account_role_id") + "")) {
            holder.tvHeadPic.setVisibility(View.GONE);
            holder.imgHeadPic.setVisibility(View.GONE);
            holder.llHavaXiaji.setVisibility(View.GONE);
        } else {
            holder.tvHeadPic.setVisibility(View.VISIBLE);
            holder.llHavaXiaji.setVisibility(View.VISIBLE);
            holder.imgHeadPic.setVisibility(View.VISIBLE);
            // Tools.isNull decides between a text avatar built from realname with a background
            // chosen from account_id, and an image loaded from head_pic.
            if (Tools.isNull(item.get("head_pic") + "")) {
                // 无头像时显示名字文字头像
                holder.tvHeadPic.setVisibility(View.VISIBLE);
                holder.imgHeadPic.setVisibility(View.GONE);
                String name = item.get("realname") +"";
                holder.tvHeadPic.setText(EaseUserUtils.getChatName(name));
                holder.tvHeadPic.setBackgroundResource(EaseUserUtils.initHeadBg(item.get("account_id") +""));


            } else {
                holder.tvHeadPic.setVisibility(View.GONE);
                holder.imgHeadPic.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("head_pic") + "", holder.imgHeadPic, CtHelpApplication.getInstance().getOptions());
            }
        }

        // jump_display has the final say over llHavaXiaji when it is "0" or "1"; otherwise the
        // self check above stands. Example: jump_display "2" with account_role_id "-1" ends GONE,
        // with "7" ends VISIBLE.
        if ("1".equals(item.get("jump_display") + "")) {
            holder.llHavaXiaji.setVisibility(View.GONE);
        } else if ("0".equals(item.get("jump_display") + "")) {
            holder.llHavaXiaji.setVisibility(View.VISIBLE);
        }

        // Exactly one of the next two blocks sets the icon and text colour, since the area is
        // VISIBLE or GONE at this point: visible rows read seletedMap, gone rows read seletedMap1.
        if (seletedMap != null && seletedMap.containsKey(item.get("account_role_id") + "")) {

            if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                holder.tv_role_description.setTextColor(mActivity
                        .getResources().getColor(R.color.green));
            }

        } else {
            if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                holder.iv_cheak_myself
                        .setImageResource(R.drawable.btn_no_choice);
                holder.tv_role_description.setTextColor(mActivity
                        .getResources().getColor(R.color.gray));
            }
        }

        if (seletedMap1 != null && seletedMap1.containsKey(item.get("account_role_id") + "")) {
            if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                holder.tv_role_description.setTextColor(mActivity
                        .getResources().getColor(R.color.green));
            }
        } else {
            if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                holder.iv_cheak_myself
                        .setImageResource(R.drawable.btn_no_choice);
                holder.tv_role_description.setTextColor(mActivity
                        .getResources().getColor(R.color.gray));
            }
        }
        // This text is replaced further down by the realname form, which is what the row finally
        // shows.
        holder.tv_role_description.setText(item.get("role_description") + "");

        // The area carries its row item under R.string.key1 so the click listener can read it back
        // from the view.
        holder.llHavaXiaji.setTag(position);
        holder.llHavaXiaji.setTag(R.string.key1, item);
        holder.llHavaXiaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports with request code 1 and a null second map, and only for rows not yet in
                // seletedMap; mOnClick is used without a null check, so setOnClick must come
                // before any click.
                if (seletedMap == null || !seletedMap.containsKey(((HashMap<String, Object>) v.getTag(R.string.key1)).get("account_role_id") + "")) {
                    mOnClick.myOnClickListener((HashMap<String, Object>) v.getTag(R.string.key1), seletedMap, null, 1);
                }
            }
        });


        // The "全部" row shows just its name; others show realname/role_description/region, with the
        // region passed through Tools.getValue1.
        if ("全部".equals(item.get("realname") + "")) {
            holder.tv_role_description.setText(item.get("realname") + "");
        } else {
            holder.tv_role_description.setText(item.get("realname") + "/"
                    + item.get("role_description")
                    + "/"
                    + Tools.getValue1(item.get("region_named") + ""));
        }
        holder.iv_cheak_myself.setTag(item.get("account_role_id"));
        holder.iv_cheak_myself.setTag(R.string.key1, item);
        holder.iv_cheak_myself.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the raw account_role_id, so appending "" yields the same key getView
                // uses for the maps.
                String accountRoleId = v.getTag() + "";
                // A row map with exactly four keys is treated as the select-all row: each click
                // flips isAll and checks or clears every row through isAllSelected.
                if (item.keySet().size() == 4) {
                    if (isAll) {
                        isAll = false;
                        isAllSelected(false, holder);
                    } else {
                        isAll = true;
                        isAllSelected(true, holder);
                    }
                } else {
                    // The toggle acts only on the map that matches the row's current visibility,
                    // yet seletedRoleId is cleared whenever the id sits in either map.
                    if (seletedMap != null && seletedMap.containsKey(accountRoleId)) {
                        seletedRoleId = "";
                        if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                            seletedMap.remove(accountRoleId);
                            holder.iv_cheak_myself.setImageResource(R.drawable
                                    .btn_no_choice);
                        }

                    } else {
                        if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                            seletedMap.put(accountRoleId, item);
                            holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                        }
                    }

                    if (seletedMap1 != null && seletedMap1.containsKey(accountRoleId)) {
                        seletedRoleId = "";
                        if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                            seletedMap1.remove(accountRoleId);
                            holder.iv_cheak_myself.setImageResource(R.drawable
                                    .btn_no_choice);
                        }

                    } else {
                        if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                            seletedMap1.put(accountRoleId, item);
                            holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                        }
                    }
                }

                // The icon was already set directly; notifyDataSetChanged rebinds every row so a
                // select-all result and other rows' icons refresh too, and the listener then gets
                // code 3 with both maps.
                notifyDataSetChanged();
                mOnClick.myOnClickListener((HashMap<String, Object>) v.getTag(R.string.key1), seletedMap, seletedMap1, 3);
            }
        });
        holder.llItem.setTag(item.get("account_role_id"));
        // Repeats the check-icon toggle for a click anywhere on the row.
        holder.llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String accountRoleId = v.getTag() + "";
                if (item.keySet().size() == 4) {
                    if (isAll) {
                        isAll = false;
                        isAllSelected(false, holder);
                    } else {
                        isAll = true;
                        isAllSelected(true, holder);
                    }
                } else {
                    if (seletedMap != null && seletedMap.containsKey(accountRoleId)) {
                        seletedRoleId = "";
                        if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                            seletedMap.remove(accountRoleId);
                            holder.iv_cheak_myself.setImageResource(R.drawable
                                    .btn_no_choice);
                        }

                    } else {
                        if (holder.llHavaXiaji.getVisibility() == View.VISIBLE) {
                            seletedMap.put(accountRoleId, item);
                            holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                        }
                    }

                    if (seletedMap1 != null && seletedMap1.containsKey(accountRoleId)) {
                        seletedRoleId = "";
                        if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                            seletedMap1.remove(accountRoleId);
                            holder.iv_cheak_myself.setImageResource(R.drawable
                                    .btn_no_choice);
                        }

                    } else {
                        if (holder.llHavaXiaji.getVisibility() == View.GONE) {
                            seletedMap1.put(accountRoleId, item);
                            holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                        }
                    }
                }
                notifyDataSetChanged();
                mOnClick.myOnClickListener((HashMap<String, Object>) v.getTag(R.string.key1), seletedMap, seletedMap1, 3);
            }
        });

        return convertView;
    }

    public void showChecked(final ViewHolder holder, boolean isChecked) {
    }

    /**
     * Rows go to seletedMap or seletedMap1 by the same rule getView uses for the llHavaXiaji
     * visibility. Clearing removes each row's id from both maps.
     */
    public void isAllSelected(boolean isChecked, ViewHolder holder) {
        // Example: jump_display "2" with account_role_id "-1" fails both tests and goes to
        // seletedMap1, just as getView leaves that row's area GONE; jump_display "0" always goes
        // to seletedMap. A null account_role_id is keyed "null".
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> item = data.get(i);
            if (isChecked) {
                if ("0".equals(item.get("jump_display") + "")
                        || (!"1".equals(item.get("jump_display") + "")
                        && !"-1".equals(item.get("account_role_id") + ""))) {
                    seletedMap.put(item.get("account_role_id") + "", item);
                } else {
                    seletedMap1.put(item.get("account_role_id") + "", item);
                }
            } else {
                if (seletedMap.containsKey(item.get("account_role_id") + "")) {
                    seletedMap.remove(item.get("account_role_id") + "");
                }
                if (seletedMap1.containsKey(item.get("account_role_id") + "")) {
                    seletedMap1.remove(item.get("account_role_id") + "");
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setAddPeopleMap(HashMap<String, HashMap<String, Object>> addPeopleMap) {
        this.addPeopleMap = addPeopleMap;
    }

    /**
     * Cached child views of one inflated row, kept as the row's tag.
     */
    static class ViewHolder {
        ImageView iv_cheak_myself;
        TextView tv_role_description;// 人名
        ImageView imgTs;
        TextView tvTs;
        TextView tvHeadPic;
        ImageView imgHeadPic;
        LinearLayout llItem;
        LinearLayout llHavaXiaji;
    }

    /**
     * Receives the clicked row and the selection maps; requstodeCode is 1 from the llHavaXiaji
     * area, where the second map is null, and 3 from a check-icon or row toggle.
     */
    public interface myOnClickListener {
        void myOnClickListener(HashMap<String, Object> map, HashMap<String, HashMap<String, Object>> seletedMap, HashMap<String, HashMap<String, Object>> seletedMap1, int requstodeCode);
    }

    private myOnClickListener mOnClick;

    public void setOnClick(myOnClickListener onClick) {
        this.mOnClick = onClick;
    }
}
