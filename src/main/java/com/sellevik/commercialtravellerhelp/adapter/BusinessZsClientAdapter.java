/*
 * Renders client rows in one of two modes chosen through setDetail. In the default selection mode,
 * each row shows the name with a check image. The image is marked as chosen when the row's
 * "checkMap" holds at least one entry, and the row also shows how many contacts were picked. In
 * detail mode, the row shows client_name and a semicolon-joined list of the realname values from
 * the row's "clerk" list.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessZsClientAdapter extends
        MyBaseAdapter<HashMap<String, Object>> {
    private LinearLayout ll_check;
    private boolean isDetail;

    public BusinessZsClientAdapter(Context context,
                                   List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows only skip inflation; every child view is looked up again on each call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_goods_double,
                    null);
        }
        HashMap<String, Object> data2 = data.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        String name = String.valueOf(data2.get("name"));
        tv_name.setText(name + "");
        ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
        img_icon.setVisibility(View.VISIBLE);
        img_icon.setImageResource(R.drawable.icon_merchant);
        img.setVisibility(View.VISIBLE);
        // Both modes start from the same state, with the count area hidden, and each branch turns
        // on only what it needs.
        ll_check.setVisibility(View.GONE);
        if (isDetail) {
            tv_name.setText(data2.get("client_name") + "");
            ll_check.setVisibility(View.VISIBLE);
            img.setVisibility(View.INVISIBLE);
            if (data2.containsKey("clerk")) {
                ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) data2.get("clerk");
                String clerk_name = "";
                // For clerks A and B the loop builds "A;B;", the trailing separator is cut to give
                // "A;B", and the row reads "联系人:A;B"; an empty list gives "联系人:".
                for (int i = 0; i < arrayList.size(); i++) {
                    clerk_name += arrayList.get(i).get("realname") + ";";
                }
                if (clerk_name.endsWith(";")) {
                    clerk_name = clerk_name.substring(0, clerk_name.length() - 1);
                }
                tv_count.setText("联系人:" + clerk_name);
            }
        } else {

            // checkMap is the selection that BusinessZsClerkActivity puts into the row's map. For
            // example, three entries show "已选择3位联系人", while an empty or absent map shows the
            // unchecked image.
            if (data2.containsKey("checkMap")) {
                HashMap<String, Object> saveMap = (HashMap<String, Object>) data2.get("checkMap");
                if (saveMap.size() != 0) {
                    ll_check.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.btn_choice);
                    tv_count.setText("已选择" + saveMap.size() + "位联系人");
                } else {
                    img.setImageResource(R.drawable.btn_no_choice);

                }
            } else {
                img.setImageResource(R.drawable.btn_no_choice);
            }
        }

        return convertView;
    }

    // 用来保存
    public HashMap<String, Object> saveMap = new HashMap<String, Object>();

    /**
     * The mode is read on every getView call, so it affects the rows bound after the change.
     */
    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }
}
