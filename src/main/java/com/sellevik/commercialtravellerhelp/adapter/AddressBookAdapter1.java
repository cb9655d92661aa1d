/*
 * Binds a list of contact maps to address-book rows, one HashMap per row keyed by fields such as
 * realname, mobile, head_pic and is_activate. getView reuses row views through the Viewhodler tag.
 * It then resets colours, visibility and text on every bind, so recycled rows don't keep a
 * previous contact's state. Avatars are chosen in order: an inactive account shows a gray
 * placeholder label; a row past the first with account_role_id -1 shows none; a missing head_pic
 * shows a text avatar; otherwise the picture is loaded through the application's image loader.
 * Taps on a row and on its sub-level area go to the listener given to setOnClickPaaise.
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

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressBookAdapter1 extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; getCount and getItem read it directly, so it must not be null.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    private DisplayImageOptions options;
    private ImageLoader loader = ImageLoader.getInstance();
    private Context context;
    private UserInfo user;
    private boolean isFollow = false;
    private boolean isParent = false;
    private RoleUtil roleUtil;
    private myOnClickListener mOnClick;
    private int baseIndex = 0;
    private String seletedRoleId = "";// 选择的角色id

    public String getSeletedRoleId() {
        return seletedRoleId;
    }

    public void setSeletedRoleId(String seletedRoleId) {
        this.seletedRoleId = seletedRoleId;
    }

    public AddressBookAdapter1(ArrayList<HashMap<String, Object>> data, Context context) {
        super();
        this.data = data;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        this.context = context;
        user = new UserInfo();
        roleUtil = CtHelpApplication.getRoleUtil();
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
        // The row's position doubles as its id, so a row's id changes when rows are inserted or
        // removed before it.
        return position;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Holds the row's child views so each recycled row looks them up only once, when it is first
     * inflated.
     */
    class Viewhodler {
        LinearLayout ll_item_per;
        TextView name, tv_gxsf, tv_gxpq, address, role, phone, tv_sjhead, tv_count, tv_count_sales,
                tvHeadPic;// phone：电话号码
        CircleImageView user_img;
        ImageView iv_right;
        View re_user_info, ll_sj, ll_count, ll_jurisdiction;
        LinearLayout llHavaXiaji;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewhodler viewhodler;
        if (convertView == null) {
            viewhodler = new Viewhodler();
            // Inflated without a parent, so layout_ attributes on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_book, null);
            viewhodler.name = (TextView) convertView.findViewById(R.id.name);
            viewhodler.address = (TextView) convertView.findViewById(R.id.didian);
            viewhodler.role = (TextView) convertView.findViewById(R.id.zw);
            viewhodler.phone = (TextView) convertView.findViewById(R.id.phone);
            viewhodler.tv_gxsf = (TextView) convertView.findViewById(R.id.tv_gxsf);
            viewhodler.tv_gxpq = (TextView) convertView.findViewById(R.id.tv_gxpq);
            viewhodler.tv_sjhead = (TextView) convertView.findViewById(R.id.tv_sjhead);
            viewhodler.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewhodler.tv_count_sales = (TextView) convertView.findViewById(R.id.tv_count_sales);
            viewhodler.tvHeadPic = (TextView) convertView.findViewById(R.id.tv_head);
            viewhodler.user_img = (CircleImageView) convertView.findViewById(R.id.user_photo);
            viewhodler.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            viewhodler.re_user_info = convertView.findViewById(R.id.re_user_info);
            viewhodler.ll_sj = convertView.findViewById(R.id.ll_sj);
            viewhodler.ll_count = convertView.findViewById(R.id.ll_count);
            viewhodler.ll_jurisdiction = convertView.findViewById(R.id.ll_jurisdiction);
            viewhodler.llHavaXiaji = (LinearLayout) convertView.findViewById(R.id.ll_hava_xiaji);
            viewhodler.ll_item_per = (LinearLayout) convertView.findViewById(R.id.ll_item_per);
            // The holder is stored as the view's tag; the else branch relies on every convertView
            // having been created here.
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (Viewhodler) convertView.getTag();
        }
        // Fields are read with + "" below, so a missing key shows as the text "null" instead of
        // throwing.
        final HashMap<String, Object> map = data.get(position);

        // 1、显示姓名与头像
        viewhodler.name.setText(map.get("realname") + "");
        // 是否有下级，0为有下级，1为无下级；jump_display字段
        if ("0".equals(map.get("jump_display") + "")) {
            isParent = true;
        } else {
            isParent = false;
        }

        // The row map rides on each clickable view's tag, so a tap delivers the map of the row
        // most recently bound to that view, even after recycling.
        viewhodler.ll_item_per.setTag(map);
        viewhodler.llHavaXiaji.setTag(map);

        // Reports 1 for a tap on the whole row, with the bound position as the third argument;
        // mOnClick is called without a null check, so a tap before setOnClickPaaise throws.
        viewhodler.ll_item_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap tag = (HashMap) v.getTag();
                mOnClick.myOnClickListener(tag, 1, position);
            }
        });
        // Reports 0 for a tap on the sub-level area.
        viewhodler.llHavaXiaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap tag = (HashMap) v.getTag();
                mOnClick.myOnClickListener(tag, 0, position);
            }
        });
        // Unlike the check above, these compare the raw value without + "", so only a String "0"
        // or "1" matches; any other value leaves the visibility the recycled view already had.
        if ("1".equals(map.get("jump_display"))) {
            viewhodler.llHavaXiaji.setVisibility(View.GONE);
        }
        if ("0".equals(map.get("jump_display"))) {
            viewhodler.llHavaXiaji.setVisibility(View.VISIBLE);
        }

        // 设置背景颜色
        if (position == 0) {
            // The first row is highlighted green and every other row white; both branches set a
            // colour, so recycled rows don't carry the highlight.
            viewhodler.re_user_info.setBackgroundColor(context.getResources().getColor(
                    R.color.totgreen));
        } else {
            viewhodler.re_user_info
                    .setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Text colours are reset on each bind because the views may come from another row.
        viewhodler.name.setTextColor(context.getResources().getColor(R.color.black));
        viewhodler.tv_gxsf.setTextColor(context.getResources().getColor(R.color.black));
        viewhodler.phone.setTextColor(context.getResources().getColor(R.color.black));
        viewhodler.role.setTextColor(context.getResources().getColor(R.color.gray));
        viewhodler.address.setTextColor(context.getResources().getColor(R.color.gray));
        viewhodler.tv_sjhead.setTextColor(context.getResources().getColor(R.color.black));

        // The first row and the rest share the inactive and head_pic logic; only rows after the
        // first hide the avatar entirely when account_role_id is -1.
        if (position > 0) {
            // Compared without + "", so the placeholder shows only when is_activate is the String
            // "0"; anything else, including a missing value, counts as activated.
            if ("0".equals(map.get("is_activate"))) {// 是否激活,0为未激活,1为激活
                viewhodler.tvHeadPic.setVisibility(View.VISIBLE);
                viewhodler.user_img.setVisibility(View.GONE);
                viewhodler.tvHeadPic.setText("未激活");
                viewhodler.tvHeadPic
                        .setTextColor(context.getResources().getColor(R.color.gray));
                viewhodler.tvHeadPic.setBackgroundResource(R.drawable.me_head_bg);

            } else {// 已激活，再加载真实头像
                // The role id is read from the map entry stored under the key "account_role_id".
                if ("-1".equals(map.get("account_role_id") + "")) {// 没有角色，不展示头像
                    // A row with no role shows neither the label nor the picture.
                    viewhodler.tvHeadPic.setVisibility(View.GONE);
                    viewhodler.user_img.setVisibility(View.GONE);
                } else {
                    // is_activate=1,已激活
                    viewhodler.tvHeadPic.setVisibility(View.VISIBLE);
                    viewhodler.user_img.setVisibility(View.VISIBLE);
                    // Both views were just made visible, and whichever one the head_pic check
                    // doesn't need is hidden again. With no picture, a text avatar is built from
                    // the real name, on a background chosen by Utility.initHeadBg from account_id.
                    if (Tools.isNull(map.get("head_pic") + "")) {
                        viewhodler.tvHeadPic.setVisibility(View.VISIBLE);
                        viewhodler.user_img.setVisibility(View.GONE);
                        String realName = map.get("realname") + "";
                        viewhodler.tvHeadPic.setText(Utility.getChatName(realName));
                        viewhodler.tvHeadPic.setTextColor(context.getResources().getColor(R.color.white));
                        viewhodler.tvHeadPic.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
                    } else {
                        viewhodler.tvHeadPic.setVisibility(View.GONE);
                        viewhodler.user_img.setVisibility(View.VISIBLE);
                        // Loaded asynchronously through the application-wide loader and options
                        // into the circular image view.
                        CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic") + "", viewhodler.user_img,
                                CtHelpApplication.getInstance().getOptions());
                    }
                }
            }
        } else {
            if ("0".equals(map.get("is_activate"))) {// 是否激活,0为未激活,1为激活
                viewhodler.tvHeadPic.setVisibility(View.VISIBLE);
                viewhodler.user_img.setVisibility(View.GONE);
                viewhodler.tvHeadPic.setText("未激活");
                viewhodler.tvHeadPic
                        .setTextColor(context.getResources().getColor(R.color.gray));
                viewhodler.tvHeadPic.setBackgroundResource(R.drawable.me_head_bg);
            } else {
                // is_activate=1,已激活
                if (Tools.isNull(map.get("head_pic") + "")) {
                    viewhodler.tvHeadPic.setVisibility(View.VISIBLE);
                    viewhodler.user_img.setVisibility(View.GONE);
                    String realName = map.get("realname") + "";
                    viewhodler.tvHeadPic.setText(Utility.getChatName(realName));
                    viewhodler.tvHeadPic.setTextColor(context.getResources().getColor(R.color.white));
                    viewhodler.tvHeadPic.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
                } else {
                    viewhodler.tvHeadPic.setVisibility(View.GONE);
                    viewhodler.user_img.setVisibility(View.VISIBLE);
                    CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic") + "", viewhodler.user_img,
                            CtHelpApplication.getInstance().getOptions());
                }
            }
        }

        // 2.地址
        viewhodler.address.setText(map.get("region_named") + "");

        // 3.电话
        viewhodler.phone.setText(map.get("mobile") + "");
        // 4.角色
        viewhodler.role.setText(map.get("role_description") + "");
        // The returned view keeps the holder tag set when it was inflated, ready for reuse.
        return convertView;
    }

    /**
     * Replaces any previous listener; rows already bound use the new one too, because the click
     * handlers read this field at tap time.
     */
    public void setOnClickPaaise(myOnClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }

    public interface myOnClickListener {
        /**
         * The second argument receives 1 from the row handler or 0 from the sub-level handler, and
         * index receives the row position.
         */
        void myOnClickListener(HashMap<String, Object> map, int position, int index);
    }

}
