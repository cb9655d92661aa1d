/*
 * Binds user rows from a list of maps into item_areavisit views, filling name, role, phone and a
 * one-line address and showing an avatar. A gender-based default drawable is set first. Then, when
 * head_pic is present, Universal Image Loader fetches it from Contants.HEAD_URL with memory and
 * disk caching and replaces the default once it has loaded. Rows are recycled through a Viewhodler
 * stored in the view tag.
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

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class AreaVisitAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> data;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private int type = 1;

    public AreaVisitAdapter(List<HashMap<String, Object>> data, Context context, int type) {
        loader = ImageLoader.getInstance();
        this.data = data;
        this.context = context;
        this.type = type;

        // One options object is shared by all rows, so every avatar load caches in memory and on
        // disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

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

    @Override
    public View getView(int arg0, View view, ViewGroup viewgroup) {
        final Viewhodler holder;
        // Only a fresh row inflates and looks up its views; a recycled row takes the holder from
        // the tag.
        if (view == null) {
            holder = new Viewhodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_areavisit, null);
            holder.user_photo = (ImageView) view.findViewById(R.id.user_photo);
            holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
            holder.tv_userole = (TextView) view.findViewById(R.id.tv_userole);
            holder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (Viewhodler) view.getTag();
        }

        final HashMap<String, Object> map = data.get(arg0);

        holder.tv_username.setText(map.get("realname") + "");
        holder.tv_userole.setText(map.get("role_description") + "");
        holder.tv_tel.setText(map.get("tel") + "");
        // Location and address are joined with no separator, so a missing key shows as the text
        // "null".
        holder.tv_address.setText(map.get("location") + "" + map.get("address"));
        holder.tv_address.setSingleLine(true);

        // The default avatar is reset on every bind so that a recycled row does not keep the
        // previous user's photo while the new one loads; gender "2" picks one drawable and any
        // other value the other.
        if ("2".equals(map.get("gender") + "")) {
            holder.user_photo.setImageResource(R.drawable.weimei_nv);

        } else {
            holder.user_photo.setImageResource(R.drawable.weimei);
        }

        // The URL is HEAD_URL with head_pic appended; the completion callback sets the loaded
        // bitmap on the holder's view.
        if (!Tools.isNull(map.get("head_pic") + "")) {
            loader.displayImage(Contants.HEAD_URL + map.get("head_pic") + "", holder.user_photo, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.user_photo.setImageBitmap(loadedImage);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // Cancels any load still pending for this recycled ImageView, so an earlier row's
            // photo cannot land over the default avatar.
            loader.cancelDisplayTask(holder.user_photo);
        }

        return view;
    }

    class Viewhodler {
        ImageView user_photo;
        TextView tv_username, tv_userole, tv_tel, tv_address;
    }

}
