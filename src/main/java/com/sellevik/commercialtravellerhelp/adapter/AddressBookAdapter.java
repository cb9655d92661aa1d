/*
 * Renders address-book rows of people from HashMaps in a ListView, reusing rows through a
 * Viewhodler stored as the view tag. For each row getView turns role_name into a numeric role
 * through a shared UserInfo, chooses colours and which sections show, and fills the name, phone,
 * role text and jurisdiction. It then sets a gender placeholder and loads the avatar with
 * Universal Image Loader. The first row gets a green background with white text; all others are
 * white with black text. setIsFollow affects rows bound after it is called.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressBookAdapter extends BaseAdapter {

    /**
     * Held by reference, and getCount and getView read it directly, so changes to the list appear
     * after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> data;

    private Context context;

    /**
     * The ImageLoader singleton; the options built in the constructor cache avatars in memory and
     * on disc.
     */
    private ImageLoader loader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    /**
     * A single UserInfo is reused for every row only to turn role_name into an int role, so its
     * state is overwritten on each getView.
     */
    private UserInfo user;

    private RoleUtil roleUtil;

    /**
     * False by default. When true, role 3 rows do not make the sales count line visible.
     */
    private boolean isFollow = false;

    public AddressBookAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
        this.data = data;
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        this.context = context;

        user = new UserInfo();

        roleUtil = CtHelpApplication.getRoleUtil();

    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int arg0) {

        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // The position doubles as the id, so ids change whenever items move.
        return arg0;
    }

    /**
     * 是否为跟进人
     *
     * @param isFollow
     */
    public void setIsFollow(boolean isFollow) {

        this.isFollow = isFollow;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup viewgroup) {
        final Viewhodler viewHolder;
        // A new row inflates item_address_book and caches its views in a Viewhodler tag, while a
        // recycled row takes them from the tag. Any visibility or colour not set on every path
        // keeps the previous row's value.
        if (view == null) {
            viewHolder = new Viewhodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_address_book, null);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.address = (TextView) view.findViewById(R.id.didian);
            viewHolder.role = (TextView) view.findViewById(R.id.zw);
            viewHolder.phone = (TextView) view.findViewById(R.id.phone);
            viewHolder.tv_gxsf = (TextView) view.findViewById(R.id.tv_gxsf);
            viewHolder.tv_gxpq = (TextView) view.findViewById(R.id.tv_gxpq);
            viewHolder.tv_sjhead = (TextView) view.findViewById(R.id.tv_sjhead);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_count_sales = (TextView) view.findViewById(R.id.tv_count_sales);
            viewHolder.user_img = (CircleImageView) view.findViewById(R.id.user_photo);
            viewHolder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
            viewHolder.re_user_info = view.findViewById(R.id.re_user_info);
            viewHolder.ll_sj = view.findViewById(R.id.ll_sj);
            viewHolder.ll_count = view.findViewById(R.id.ll_count);
            viewHolder.ll_jurisdiction = view.findViewById(R.id.ll_jurisdiction);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Viewhodler) view.getTag();
        }
        final HashMap<String, Object> item = data.get(postion);
        viewHolder.name.setText("" + item.get("realname"));
        // Every item needs role_name, because toString on a missing value throws
        // NullPointerException. Other fields go through "" + value and show "null" when absent.
        user.setRole(item.get("role_name").toString());
        int personRole = user.getRole();
        // Concatenation turns a missing count into the string "null" rather than failing.
        String share_count_sub = "" + item.get("subordinate_count");//若干个助销
        String share_count_sales = "" + item.get("sales_count");//若干个销售代表
        //下属销售代表
        viewHolder.tv_count_sales.setVisibility(View.GONE);
        // RoleUtil builds the count text from the subordinate count, the numeric role and the
        // whole item.
        String roleInfo = roleUtil.getRoleInfo(share_count_sub, personRole, item);

        // For role 3, a sales_count of 5 gives "该省区下有5个销售代表"; the text becomes visible only when
        // isFollow is false.
        if (personRole == 3) {//助销代表（省区 经理）
            String mStr = "该省区下有" + share_count_sales + "个销售代表";
            if (!isFollow) {//是否为跟进人
                viewHolder.tv_count_sales.setVisibility(View.VISIBLE);
                viewHolder.tv_count_sales.setText(mStr);
            }

        }

        if (personRole == 4) {//医代
            viewHolder.tv_count.setVisibility(View.GONE);
        } else {//非医代
            viewHolder.tv_count.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_count.setText(roleInfo);
        // Both count views end GONE here, whatever the steps above chose, so tv_count holds
        // roleInfo but is not shown.
        viewHolder.tv_count.setVisibility(View.GONE);
        viewHolder.tv_count_sales.setVisibility(View.GONE);
        viewHolder.user_img.setImageResource(R.drawable.weimei);
        // Row 0 gets the highlighted colours and the light arrow, with ll_count hidden and ll_sj
        // shown unless the role is 4.
        if (postion == 0) {
            viewHolder.re_user_info.setBackgroundColor(context.getResources().getColor(
                    R.color.green));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_gxsf.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.phone.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.role.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_sjhead.setTextColor(context.getResources().getColor(R.color.white));
            if (personRole != 4) {
                viewHolder.ll_sj.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_sj.setVisibility(View.GONE);

            }
            viewHolder.ll_count.setVisibility(View.GONE);
            viewHolder.iv_right.setBackgroundResource(R.drawable.jt_right_light);
        } else {
            viewHolder.re_user_info.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_gxsf.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.phone.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.role.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_sjhead.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.iv_right.setBackgroundResource(R.drawable.jt_right);
            // Other rows hide ll_sj and show ll_count unless role_name is exactly "sales", in
            // which case only ll_count is hidden.
            if (!item.get("role_name").toString().equals("sales")) {//如果不是销售代表的话

                viewHolder.ll_sj.setVisibility(View.GONE);
                viewHolder.ll_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_count.setVisibility(View.GONE);
            }

        }

        // Gender "2" picks the female placeholder and anything else the default. It is set before
        // the remote load, so a recycled row starts from a placeholder instead of another person's
        // photo.
        if ("2".equals("" + item.get("gender"))) {
            viewHolder.user_img.setImageResource(R.drawable.weimei_nv);
        } else {
            viewHolder.user_img.setImageResource(R.drawable.weimei);
        }

        // The branch below sets ll_sj last: GONE for general_manager and VISIBLE for everyone
        // else, overriding the row-0 and sales choices above.
        viewHolder.address.setVisibility(View.GONE);
        // A general manager shows company_name on the jurisdiction line. Others show named when
        // Tools.isNull returns false for it, and otherwise the jurisdiction line is hidden.
        if ("general_manager".equals("" + item.get("role_name"))) {
            viewHolder.ll_jurisdiction.setVisibility(View.VISIBLE);
            viewHolder.tv_gxsf.setText("" + item.get("company_name"));
            viewHolder.ll_sj.setVisibility(View.GONE);
            viewHolder.name.setTextSize(18);

        } else {
            if (!Tools.isNull("" + item.get("named"))) {
                viewHolder.ll_jurisdiction.setVisibility(View.VISIBLE);
                viewHolder.tv_gxsf.setText("" + item.get("named"));
                viewHolder.name.setTextSize(18);

                item.get("role_name").toString().equals("sales");
            } else {
                viewHolder.ll_jurisdiction.setVisibility(View.GONE);

            }
            viewHolder.ll_sj.setVisibility(View.VISIBLE);

        }
        viewHolder.phone.setText("" + item.get("mobile"));

        viewHolder.role.setText("" + item.get("role_description"));

        if ("2".equals("" + item.get("gender"))) {
            viewHolder.user_img.setImageResource(R.drawable.weimei_nv);
        } else {
            viewHolder.user_img.setImageResource(R.drawable.weimei);
        }

        // The image address is Contants.HEAD_URL followed by the head_pic value.
        if (!Tools.isNull("" + item.get("head_pic"))) {
            loader.displayImage(Contants.HEAD_URL + item.get("head_pic"), viewHolder.user_img, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {


                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2) {


                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap bitmap) {
                            // The completed bitmap is set on the image view directly; the other
                            // three callbacks are empty.
                            viewHolder.user_img.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {


                        }
                    });
        } else {
            // With no head_pic, any pending load for this recycled ImageView is cancelled so it
            // cannot replace the placeholder.
            loader.cancelDisplayTask(viewHolder.user_img);
        }

        return view;
    }

    /**
     * Holds a row's views, found once per inflated row and stored as its tag. The fields are
     * package-visible and set directly by getView.
     */
    public class Viewhodler {

        TextView name;
        TextView address;
        TextView role;
        TextView phone;
        TextView tv_gxsf;
        TextView tv_gxpq;
        TextView tv_sjhead;
        TextView tv_count;
        TextView tv_count_sales;
        CircleImageView user_img;
        ImageView iv_right;
        View re_user_info;
        View ll_sj;
        View ll_count;
        View ll_jurisdiction;
    }

}
