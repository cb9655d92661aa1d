/*
 * Binds KdInfo items to list rows that show each item's name, reusing recycled row views through a
 * ViewHolder kept in the view's tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.KdInfo;

import java.util.List;

public class KdInfoAdapter extends MyBaseAdapter<KdInfo>
{

    public KdInfoAdapter(Context mContext, List<KdInfo> data)
    {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        // A row is inflated only when no recycled view is passed in. The holder caches the
        // TextView, so later rows skip findViewById.
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_kd_info_item, null);
            vh.txt = (TextView) convertView.findViewById(R.id.layout_kd_info_item_txt);
            convertView.setTag(vh);
        } else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.txt.setText(data.get(position).getName());
        return convertView;
    }

    class ViewHolder
    {
        TextView txt;
    }

}
