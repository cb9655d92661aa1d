/*
 * Shows one row per staff member from a list of HashMaps, with name, an avatar and a statistics
 * status label, using layout item_pharmacy_roles. The avatar starts from the layout default and
 * switches to a female placeholder for gender "2". When "head_pic" is present, the picture is
 * loaded asynchronously from Contants.HEAD_URL through the shared Universal Image Loader instance,
 * and the completion callback writes the bitmap into that row's CircleImageView.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PharmacySalesRolesAdapter extends BaseAdapter {

    /**
     * 数据
     */
    private List<HashMap<String, Object>> data;
    private Context context;
    private int type = 1;
    private ImageLoader loader;

    /**
     * Takes the ImageLoader singleton and builds DisplayImageOptions with all builder defaults.
     * The type argument is stored but not read anywhere in this class.
     */
    public PharmacySalesRolesAdapter(List<HashMap<String, Object>> data,
                                     Context context, int type) {
        super();
        loader = ImageLoader.getInstance();
        this.data = data;
        this.context = context;
        this.type = type;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder.build();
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
        return position;
    }

    private DisplayImageOptions options;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and never reuses convertView, so no values from a
        // previously bound record can remain on the returned view.
        final Viewhodler holder;
        View view;
        holder = new Viewhodler();
        view = LayoutInflater.from(context).inflate(
                R.layout.item_pharmacy_roles, null);
        holder.bf_name = (TextView) view.findViewById(R.id.name);
        holder.bf_isstart = (TextView) view.findViewById(R.id.status);
        holder.head_pic = (CircleImageView) view
                .findViewById(R.id.user_photo);
        Map<String, Object> map = data.get(position);

        // Only gender "2" replaces the layout's default avatar. Any other value, including a
        // missing key, keeps the default.
        if ("2".equals("" + map.get("gender"))) {
            holder.head_pic.setImageResource(R.drawable.weimei_nv);
        }
        holder.bf_name.setText("" + map.get("realname"));
        holder.head_pic.setFocusable(false);
        // The load starts only when "head_pic" is non-empty according to Tools.isNull. The URL is
        // HEAD_URL followed directly by the stored value, with no separator added.
        if (!Tools.isNull("" + map.get("head_pic"))) {
            loader.displayImage(Contants.HEAD_URL + map.get("head_pic"),
                    holder.head_pic, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        // Writes the bitmap to the holder captured for this row, which is why
                        // holder is declared final.
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            holder.head_pic.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

        }
        // The label text comes straight from "statistics_text". A missing key shows "null".
        holder.bf_isstart.setText("" + map.get("statistics_text"));
        // Any value other than "1", including missing, switches the label to the bf_bs_bg
        // background; "1" keeps the layout's default background.
        if (!"1".equals("" + map.get("is_statistics"))) {
            holder.bf_isstart
                    .setBackgroundResource(R.drawable.bf_bs_bg);
        }

        return view;
    }

    class Viewhodler {
        /**
         * 客户姓名
         */
        TextView bf_name;
        /**
         * 维护状态
         */
        TextView bf_isstart;

        CircleImageView head_pic;

    }

}
