/*
 * Lists role entries from collectionList in item_delect rows. Each row shows realname,
 * role_description and region_named with either a loaded head picture or a text avatar. The row
 * whose collection_role_id equals the target_role_id given at construction is drawn in green1; all
 * other rows use black for the name and gray for the rest.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class RoleAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> collectionList;
    /**
     * Compared with equals against each row's collection_role_id text, so it must be non-null.
     */
    private String target_role_id;

    public RoleAdapter(ArrayList<HashMap<String, Object>> collectionList, String target_role_id) {
        this.collectionList = collectionList;
        this.target_role_id = target_role_id;
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }

    @Override
    public Object getItem(int i) {
        return collectionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // A new row is inflated on every call, so no view state carries over from a previously
        // shown row.
        convertView = View.inflate(viewGroup.getContext(), R.layout.item_delect, null);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView work = (TextView) convertView.findViewById(R.id.tv_work);
        TextView position1 = (TextView) convertView.findViewById(R.id.tv_postion);
        TextView head = (TextView) convertView.findViewById(R.id.tv_head);
        CircleImageView img = (CircleImageView) convertView.findViewById(R.id.img_top);
        // When Tools.isNull rejects the head_pic text, the application's image loader loads it
        // into the circular image. Otherwise the text avatar shows Utility.getChatName of realname
        // on a background that Utility.initHeadBg picks from collection_role_id.
        if (!Tools.isNull(collectionList.get(position).get("head_pic") + "")) {
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(collectionList.get(position).get("head_pic") + "", img, CtHelpApplication
                            .getInstance().getOptions());
            head.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        } else {
            head.setText(Utility.getChatName(collectionList.get(position).get("realname") + ""));
            head.setBackgroundResource(Utility.initHeadBg(collectionList.get(position).get("collection_role_id") + ""));
            img.setVisibility(View.GONE);
            head.setVisibility(View.VISIBLE);
        }
        // Highlights the target role. For example, target_role_id 7 and collection_role_id 7 turn
        // all three texts green1, and any other id gets black and gray.
        if (target_role_id.equals(collectionList.get(position).get("collection_role_id") + "")) {
            name.setTextColor(viewGroup.getResources().getColor(R.color.green1));
            work.setTextColor(viewGroup.getResources().getColor(R.color.green1));
            position1.setTextColor(viewGroup.getResources().getColor(R.color.green1));
        } else {
            name.setTextColor(viewGroup.getResources().getColor(R.color.black));
            work.setTextColor(viewGroup.getResources().getColor(R.color.gray));
            position1.setTextColor(viewGroup.getResources().getColor(R.color.gray));
        }
        name.setText(collectionList.get(position).get("realname") + "");
        work.setText(collectionList.get(position).get("role_description") + "");
        position1.setText(collectionList.get(position).get("region_named") + "");
        return convertView;
    }
}
