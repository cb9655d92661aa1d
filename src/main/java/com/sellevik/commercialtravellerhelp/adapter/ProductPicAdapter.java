/*
 * Shows product photo maps as picture tiles, with a label made visible for items whose "is_meet"
 * is "0". getView reuses rows through a ViewHodler kept in the view's tag. It builds the image URL
 * from Contants.IMG_URL plus the thumbnail name, or the file name when the thumbnail is missing.
 * The URL goes to the application's shared Universal Image Loader with its shared options.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPicAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> products;
    private Context context;


    private LayoutInflater inflater;
    private boolean ishttps;
    private SqliteDao dao;

    /**
     * Keeps the caller's list and opens a SqliteDao; the second constructor also records ishttps.
     */
    public ProductPicAdapter(List<HashMap<String, Object>> products,
                             Context context) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
        dao = new SqliteDao(context);
    }

    public ProductPicAdapter(List<HashMap<String, Object>> products,
                             Context context,boolean ishttps) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
        dao = new SqliteDao(context);
        this.ishttps=ishttps;
    }

    @Override
    public int getCount() {
        // One tile per map, with the position doubling as the item id.
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        // A new row inflates item_page_pic and stores its holder in the tag. A recycled row takes
        // the holder back, so findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_page_pic, null);
            holder.product_pic = (ImageView) convertView.findViewById(R.id.pic_img);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        Map<String, Object> map = products.get(position);

        if (Contants.DEBUG) {
            Log.d(getClass().getSimpleName(), "is_meet=" + map.get("is_meet"));
        }
        // "0".equals matches only the String "0", so a numeric 0 in the map hides the label.
        if ("0".equals(map.get("is_meet"))) {
            holder.tv_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_desc.setVisibility(View.GONE);
        }

        if (Contants.DEBUG) {
            Log.d(getClass().getSimpleName(), "path=" + map.get("thumbnail_name"));
        }

        // When Tools.isNull reports the thumbnail text as null, file_name is used instead; for
        // example, file_name "a.jpg" gives IMG_URL + "a.jpg".
        String path = Contants.IMG_URL + (Tools.isNull(map.get("thumbnail_name") + "") ?
                map.get("file_name") + "" : map.get("thumbnail_name") + "");

        final ViewHodler finalHolder = holder;
        CtHelpApplication.getInstance().getImageLoader().displayImage(path, holder.product_pic,
                CtHelpApplication.getInstance().getOptions(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The loaded bitmap is set on the holder's image view once loading
                        // completes; the other callbacks do nothing.
                        finalHolder.product_pic.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        return convertView;
    }

    /**
     * Per-row view holder; getView assigns only product_pic and tv_desc.
     */
    class ViewHodler {
        ImageView product_pic, close;
        TextView tv_display_position, tv_display_mode,
                is_updone;
        LinearLayout ll_display_position, ll_display_mode, ll_desc;
        RelativeLayout add_pic, re_upload;
        TextView tv_desc;
    }
}
