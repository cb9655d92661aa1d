/*
 * Shows a role list in which one account_role_id can be selected at a time; the choice is kept in
 * seletedRoleId and role_name. Tapping the check mark or the row toggles that choice, reports it
 * to the myOnClickListener with type 3, and redraws the list so only the matching row shows as
 * checked. Tapping the subordinate entry reports the row's item with type 1. Callers can seed the
 * choice with setSeletedRoleId and must register a listener with setOnClick before any tap.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class RoleSelectAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	private myOnClickListener mOnClick;

	/**
	 * The empty string means nothing is selected. The value is compared with each row's
	 * account_role_id as text, so a row with no id matches only the string "null".
	 */
	private String seletedRoleId = ""; // 选中的角色id
	/**
	 * Held for callers through its getter and setter; getView never reads it.
	 */
	private HashMap<String, Object> statement;
	/**
	 * Updated together with seletedRoleId: it holds the selected row's "role_name", or "" after a
	 * deselect.
	 */
	public String role_name="";//选中角色名字
	private Activity mActivity;
    public RoleSelectAdapter(Activity activity, List<HashMap<String, Object>> list) {
        super(activity, list);
        this.mActivity = activity;
    }

    public String getSeletedRoleId() {
        return seletedRoleId;
    }

    public void setSeletedRoleId(String seletedRoleId) {
        this.seletedRoleId = seletedRoleId;
    }

    public HashMap<String, Object> getStatement() {
        return statement;
    }

    public void setStatement(HashMap<String, Object> statement) {
        this.statement = statement;
    }

    /**
     * Binds a row through a ViewHolder cached in the view's tag. The check mark and text colour
     * are derived from seletedRoleId on every bind, which is why a toggle calls
     * notifyDataSetChanged.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fragment_role, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_cheak_myself = (ImageView) convertView.findViewById(R.id.iv_cheak_myself);
            viewHolder.imgHeadPic = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.llHavaXiaji = (LinearLayout) convertView.findViewById(R.id.ll_hava_xiaji);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
            viewHolder.tvHeadPic = (TextView) convertView.findViewById(R.id.tv_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final HashMap<String, Object> item = data.get(position);
        if (seletedRoleId.equals(item.get("account_role_id") + "")) {
            viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
            viewHolder.tv_role_description.setTextColor(mActivity.getResources().getColor(R.color.green));
        } else {
            viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
            viewHolder.tv_role_description.setTextColor(mActivity.getResources().getColor(R.color.gray));
        }
        // is_subordinate is compared as a stored object, so only String values "0" or "1" match.
        // The jump_display check below sets the entry's visibility in both branches, so that check
        // decides what the row shows.
        if ("0".equals(item.get("is_subordinate"))) {
            viewHolder.llHavaXiaji.setVisibility(View.GONE);
        }
        if ("1".equals(item.get("is_subordinate"))) {
            viewHolder.llHavaXiaji.setVisibility(View.VISIBLE);
        }
        viewHolder.tvHeadPic.setVisibility(View.GONE);
        viewHolder.imgHeadPic.setVisibility(View.GONE);
        viewHolder.tv_role_description.setText(item.get("role_description") + "");
        // The keyed tag carries the item to the click handler, which reads it from the view rather
        // than from the position.
        viewHolder.llHavaXiaji.setTag(position);
        viewHolder.llHavaXiaji.setTag(R.string.key1, item);
        // Any other jump_display value, including a missing one, shows the entry and wires the
        // type-1 callback.
        if ("2".equals(item.get("jump_display") + "")) {    //jump_display 为 2 时不显示下级入口
            viewHolder.llHavaXiaji.setVisibility(View.GONE);

        } else {
            viewHolder.llHavaXiaji.setVisibility(View.VISIBLE);
            viewHolder.llHavaXiaji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mOnClick is called without a null check, so setOnClick must run before this
                    // entry can be tapped.
                    mOnClick.myOnClickListener((HashMap<String, Object>) (v.getTag(R.string.key1)), seletedRoleId, 1);
                }
            });
        }


        // The "全部" row shows only its name; other rows join realname, role_description and
        // region_named with "/".
        if ("全部".equals(item.get("realname") + "")) {
            viewHolder.tv_role_description.setText(item.get("realname") + "");
        } else {
            viewHolder.tv_role_description.setText(item.get("realname") + "/" + item.get("role_description") + "/"
                    + item.get("region_named"));
        }


        viewHolder.iv_cheak_myself.setTag(item.get("account_role_id"));
        viewHolder.iv_cheak_myself.setTag(R.string.key1, item);
        // Tapping the selected row clears the choice, and tapping any other row replaces it; a
        // second tap on the same row therefore toggles it off.
        viewHolder.iv_cheak_myself.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String int_tag=v.getTag() + "";
                if (seletedRoleId.equals(int_tag)) {
                    viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
                    seletedRoleId = "";
                    role_name = "";
                } else {
                    viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                    seletedRoleId = int_tag;
                    role_name = item.get("role_name") + "";
                }
                // The current selection is reported as type 3, which is empty when the tap deselected the row.
                // notifyDataSetChanged then redraws the other rows' check marks.
                mOnClick.myOnClickListener((HashMap<String, Object>) (v.getTag(R.string.key1)), seletedRoleId, 3);
                notifyDataSetChanged();
            }
        });

        viewHolder.llItem.setTag(item.get("account_role_id"));
        viewHolder.llItem.setTag(R.string.key1, item);
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String int_tag=v.getTag() + "";
                if (seletedRoleId.equals(int_tag)) {
                    viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
                    seletedRoleId = "";
                    role_name = "";
                } else {
                    viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
                    seletedRoleId = int_tag;
                    role_name = item.get("role_name") + "";
                }
                // The same toggle as the check mark, so a tap anywhere on the row behaves like a
                // tap on the check mark.
                mOnClick.myOnClickListener((HashMap<String, Object>) (v.getTag(R.string.key1)), seletedRoleId, 3);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout llItem, llHavaXiaji;
        ImageView iv_cheak_myself, imgHeadPic;
        TextView tv_role_description, tvHeadPic;
    }

    public interface myOnClickListener {
        /**
         * @param item 选中的条目
         * @param seletedRoleId 选中的角色id
         * @param type 1 是点击显示下级，3 是选中状态改变
         */
        void myOnClickListener(HashMap<String, Object> item, String seletedRoleId, int type);
    }

    /**
     * Registers the single receiver for both type 1 and type 3 events; a later call replaces it.
     */
    public void setOnClick(myOnClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }

}
