/*
 * Builds the grid of group members for a talk-group info screen, followed by one or two action
 * tiles. The constructor appends an add tile to the end of the caller's list, plus a delete tile
 * when isAdmin is true. getView relies on that layout: rows before those tail entries are members
 * drawn from their map fields, and the tail rows are drawn as image tiles. The isDel flag, changed
 * through setDel, decides whether each member's badge icon is shown and which image the delete
 * tile uses. Member avatars start as a local drawable chosen by gender and join status, and are
 * replaced by the loaded head picture once the shared ImageLoader finishes.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TalkGroupInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String,Object>> data;
    private final int baseNum = 4;
    /**
     * Single shared loader instance; every avatar request in getView goes through it.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Read in getView on every bind: true makes the member badge visible and switches the last
     * tile to the deleted image. setDel does not call notifyDataSetChanged, so the new value shows
     * on the next redraw.
     */
    private boolean isDel = false;
    /**
     * Decides at construction how many tail tiles are appended. setAdmin changes only this flag,
     * and the tail entries the constructor added stay as they are.
     */
    private boolean isAdmin = false;

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    /**
     * Converts a pixel size to scaled pixels by dividing by the display's scaledDensity, then
     * rounds half up through +0.5 and int truncation; for example, 31 px at a scaledDensity of 2.0
     * gives 15.5 + 0.5 = 16.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Appends the tile maps to the given list itself, so the caller's list grows by two entries
     * for an admin or by one otherwise. The add map carries only the key isAdd and the delete map
     * only isDel; getView identifies them by position, not by those keys.
     */
    public TalkGroupInfoAdapter(ArrayList<HashMap<String, Object>> data, Context context,boolean isAdmin) {
        HashMap<String,Object> addMap = new HashMap<String,Object>();
        addMap.put("isAdd", true);
        HashMap<String,Object> delMap = new HashMap<String,Object>();
        delMap.put("isDel",true);
        this.isAdmin = isAdmin;
        if (isAdmin){
            data.add(addMap);
            data.add(delMap);
        }else{
            data.add(addMap);
        }
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        View view = null;

        final ViewHolder viewHolder;
        // A new row is inflated and its child views are cached once; a recycled convertView brings
        // its ViewHolder back through the tag.
        if (convertView == null) {
            viewHolder =  new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.talk_groupinfo_item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_home_item);
            viewHolder.img = (CircleImageView) view.findViewById(R.id.img_home_item);
            viewHolder.fzr_icon = (ImageView) view.findViewById(R.id.fzr_icon);
            viewHolder.img_group_item = (ImageView) view.findViewById(R.id.img_group_item);
            viewHolder.ll = (RelativeLayout) view.findViewById(R.id.item_ll);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Admins have two tail rows (add, delete) and others have one, so the member boundary is
        // size-2 or size-1. With three members and an admin, positions 0 to 2 are members, 3 is
        // add and 4 is delete.
        if (isAdmin) {
            if (position < data.size()-2) {
                // Visibility is set on every bind because a recycled row may last have shown a
                // tile with these views hidden.
                viewHolder.img_group_item.setVisibility(View.GONE);
                viewHolder.img.setVisibility(View.VISIBLE);
                viewHolder.name.setVisibility(View.VISIBLE);

                HashMap<String, Object> map = this.data.get(position);

                // A missing key makes map.get return null, which the concatenation turns into the
                // text null rather than throwing.
                viewHolder.name.setText(map.get("realname") + "");
                String gender = map.get("gender") + "";
                String duty = map.get("duty") + "";

                String enrollStatus = map.get("is_join") + "";

                // The badge is shown only while isDel is true; its image is still picked below
                // either way.
                if(isDel){

                    viewHolder.fzr_icon.setVisibility(View.VISIBLE);

                }else{
                    viewHolder.fzr_icon.setVisibility(View.GONE);
                }

                // Any is_join value that passes Tools.isNull and is not 2, 0 or 3 (e.g. 1) takes
                // this branch. The values 2, 0 and 3, and values Tools.isNull rejects, take the
                // else branch with the fzr_lx badge and the _lx default heads.
                if (!Tools.isNull(enrollStatus) && !"2".equals(enrollStatus) && !"0".equals(enrollStatus) && !"3".equals(enrollStatus)) {
                    viewHolder.fzr_icon.setImageResource(R.drawable.fzr_icon);
                    // Gender 1 picks the first drawable; any other value, including a missing one,
                    // picks the second.
                    if ("1".equals(gender)) {
                        viewHolder.img.setImageResource(R.drawable.weimei);
                    } else {
                        viewHolder.img.setImageResource(R.drawable.weimei_nv);
                    }
                    // The default drawable is set before the request, so a recycled row does not
                    // keep the previous member's picture while this one loads.
                    String headPic = "" + map.get("head_pic");

                    if (!Tools.isNull(headPic)) {
                        final ViewHolder holder = viewHolder;
                        // Only completion is handled, by writing the bitmap into the same holder's
                        // image view. The listener itself does nothing on failure or cancel.
                        loader.displayImage(headPic, viewHolder.img,  options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                } else {
                    viewHolder.fzr_icon.setImageResource(R.drawable.fzr_lx); //负责人离线
                    if ("1".equals(gender)) {
                        viewHolder.img.setImageResource(R.drawable.head_defalut_nan_lx);
                    } else {  //女
                        viewHolder.img.setImageResource(R.drawable.head_defalut_nv_lx);
                    }

                    String headPic = "" + map.get("head_pic");

                    if (!Tools.isNull(headPic)) {
                        final ViewHolder holder = viewHolder;
                        loader.displayImage(headPic, viewHolder.img, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }
            } else {

                // Tail tile: the member views are hidden and only the tile image is shown.
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.fzr_icon.setVisibility(View.GONE);
                viewHolder.img.setVisibility(View.GONE);
                viewHolder.img_group_item.setVisibility(View.VISIBLE);
                // Position size-2 is the add tile and size-1 the delete tile; both tests run, but
                // only one can match a given position.
                if (position==data.size()-2) {          //添加
                    viewHolder.img_group_item.setImageResource(R.drawable.group_add_img);
                }if (position==data.size()-1) {            //删除
                // The delete tile image follows isDel, so toggling it through setDel and redrawing
                // swaps the image.
                if(isDel){
                    viewHolder.img_group_item.setImageResource(R.drawable.group_deled_img);
                }else{
                    viewHolder.img_group_item.setImageResource(R.drawable.group_del_img);
                }

                }
            }
        }else{
            // Non-admin layout: only the last row is a tile, so members are the positions below
            // size-1; the member binding below matches the admin branch.
            if (position < data.size()-1) {
                viewHolder.img_group_item.setVisibility(View.GONE);
                viewHolder.img.setVisibility(View.VISIBLE);
                viewHolder.name.setVisibility(View.VISIBLE);

                HashMap<String, Object> map = this.data.get(position);

                viewHolder.name.setText(map.get("realname") + "");
                String gender = map.get("gender") + "";
                String duty = map.get("duty") + "";

                String enrollStatus = map.get("is_join") + "";

                if(isDel){

                    viewHolder.fzr_icon.setVisibility(View.VISIBLE);

                }else{
                    viewHolder.fzr_icon.setVisibility(View.GONE);
                }

                if (!Tools.isNull(enrollStatus) && !"2".equals(enrollStatus) && !"0".equals(enrollStatus) && !"3".equals(enrollStatus)) {
                    viewHolder.fzr_icon.setImageResource(R.drawable.fzr_icon);
                    if ("1".equals(gender)) {
                        viewHolder.img.setImageResource(R.drawable.weimei);
                    } else {
                        viewHolder.img.setImageResource(R.drawable.weimei_nv);
                    }
                    String headPic = "" + map.get("head_pic");

                    if (!Tools.isNull(headPic)) {
                        final ViewHolder holder = viewHolder;
                        loader.displayImage(headPic, viewHolder.img,  options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                } else {
                    viewHolder.fzr_icon.setImageResource(R.drawable.fzr_lx); //负责人离线
                    if ("1".equals(gender)) {
                        viewHolder.img.setImageResource(R.drawable.head_defalut_nan_lx);
                    } else {  //女
                        viewHolder.img.setImageResource(R.drawable.head_defalut_nv_lx);
                    }

                    String headPic = "" + map.get("head_pic");

                    if (!Tools.isNull(headPic)) {
                        final ViewHolder holder = viewHolder;
                        loader.displayImage(headPic, viewHolder.img, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }
            } else {

                viewHolder.name.setVisibility(View.GONE);
                viewHolder.fzr_icon.setVisibility(View.GONE);
                viewHolder.img.setVisibility(View.GONE);
                viewHolder.img_group_item.setVisibility(View.VISIBLE);
                // The single tail row is the add tile.
                if (position==data.size()-1) {          //添加
                    viewHolder.img_group_item.setImageResource(R.drawable.group_add_img);
                }

            }
        }


        return view;
    }

    /**
     * Holds the row's child views found once at inflation, so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView name;
        CircleImageView img;
        ImageView fzr_icon;
        ImageView img_group_item;
        RelativeLayout ll;
    }


}
