/*
 * Turns each map in the inherited data list into a resource-pool row showing name, number, level,
 * address and an icon for its category. Two settings steer the row: mClass from setClass picks the
 * branch, where "1" looks at the item's own client_type and "2" shows the hospital icon.
 * client_type from setClassType is checked last, so its chain or merchant icon and label override
 * whatever the branch set. Values are turned into text by concatenation, so a missing key shows as
 * "null". Both setters should be called before the list draws, because getView reads them on every
 * call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class PoolAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Category code from setClass; getView compares it with "1", "2" and "3".
     */
    private String mClass;
    /**
     * Set by setClassType and applied to every row, unlike the item's own "client_type" key.
     */
    private String client_type;


    public PoolAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public PoolAdapter(Activity context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public void setClass(String mClass) {
        this.mClass = mClass;
    }

    public void setClassType(String client_type) {
        this.client_type = client_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused, but its views are looked up again on each call because no
        // holder is kept.
        if (convertView == null) {
            view = View.inflate(mActivity, R.layout.item_poolresource, null);
        } else {
            view = convertView;
        }

        //获取item对象
        HashMap<String, Object> item = data.get(position);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_pp = (TextView) view.findViewById(R.id.tv_pp);
        TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
        TextView tv_client = (TextView) view.findViewById(R.id.tv_client);
        TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        ImageView img_develop = (ImageView) view.findViewById(R.id.img_develop);
        LinearLayout ll_protect = (LinearLayout) view.findViewById(R.id.ll_protect);
        LinearLayout ll_pp = (LinearLayout) view.findViewById(R.id.ll_pp);
        TextView tv_protect = (TextView) view.findViewById(R.id.tv_protect);


        tv_name.setText("" + item.get("name"));
        tv_id.setText("" + item.get("number"));
        String isDevelop = item.get("linked_count") + "";
        // linked_count is compared as text, so only a value printing as "0" hides the icon; a
        // missing key gives "null" and shows it.
        if ("0".equals(isDevelop)) {
            img_develop.setVisibility(View.GONE);
        } else {
            img_develop.setVisibility(View.VISIBLE);
        }
        //地址
        tv_address.setText("" + item.get("location") + item.get("address"));
        if ("1".equals(mClass)) {
            String clientType = item.get("client_type") + "";
            // Client type "1" shows the brand and healthcare rows with the shop icon. Types "2",
            // "3" and "4" pick their own icons, and other values set no icon.
            if ("1".equals(clientType)) {
                //药店
                ll_pp.setVisibility(View.VISIBLE);
                ll_protect.setVisibility(View.VISIBLE);
                imgIcon.setImageResource(R.drawable.icon_shop);
                tv_client.setText("药店等级：");
                String isProtect = item.get("is_healthcare") + "";
                String s = "";
                // Only "1" shows 是; any other value, a missing one included, shows 否.
                if (isProtect.equals("1")) {
                    s = "是";
                } else {
                    s = "否";
                }

                tv_protect.setText(s + "");

                // When Tools.isNull reports the brand text as null, 无 is shown instead.
                if (Tools.isNull(item.get("brand") + "")) {
                    tv_pp.setText("无");
                } else {
                    tv_pp.setText("" + item.get("brand"));
                }

            } else {
                ll_pp.setVisibility(View.GONE);
                //免疫接种,幼儿园,大中小学
                String clientType2 = item.get("client_type") + "";
                if ("2".equals(clientType2)) {
                    //免疫接种
                    imgIcon.setImageResource(R.drawable.icon_immune_station);
                } else if ("3".equals(clientType2)) {
                    //幼儿园
                    imgIcon.setImageResource(R.drawable.icon_kindergarten);
                } else if ("4".equals(clientType2)) {
                    //大中小学
                    imgIcon.setImageResource(R.drawable.icon_school_woman);
                }
                tv_client.setText("终端等级：");
                ll_protect.setVisibility(View.GONE);
            }
        } else if ("2".equals(mClass)) {
            //医院
            imgIcon.setImageResource(R.drawable.icon_hospital);
        }


        tv_level.setText("" + item.get("level"));
        // This runs after the branches above, so it wins. For example, mClass "1" with client_type
        // "6" shows the chain icon and label even on a row whose own type is "1".
        if (!Tools.isNull(client_type)) {
            //1是药店2是医院3是客户
            if ("1".equals(mClass) && "6".equals(client_type)) {
                //连锁
                imgIcon.setImageResource(R.drawable.icon_chain);
                tv_client.setText("连锁等级：");
            } else if ("3".equals(mClass)) {
                //商户
                imgIcon.setImageResource(R.drawable.icon_merchant);
                tv_client.setText("商户等级：");
            }
        }


        return view;
    }


}
