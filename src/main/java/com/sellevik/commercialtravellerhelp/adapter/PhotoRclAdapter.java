/*
 * Shows photo thumbnails from a list of string maps in a single group, and opens a full-size
 * viewer when one is tapped. bindData swaps in the list that getChildrenCount and
 * onBindChildViewHolder read, one child per map. Each thumbnail loads through Glide from the part
 * of its path that starts at the last "http". Each click handler rebuilds every photo into a
 * "taskPhotoList" extra, so BigPicActivity can page through them starting at the tapped one.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoRclAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Held by reference after bindData; null counts as zero children.
     */
    ArrayList<HashMap<String, String>> mPhotoPathList = new ArrayList<>();

    public PhotoRclAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        // One group with no header or footer, so childPosition is the index into mPhotoPathList.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mPhotoPathList == null?0:mPhotoPathList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_photo_rcl;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        ImageView ivClose;
        String url = mPhotoPathList.get(childPosition).get("thumbnailPath");
        if(TextUtils.isEmpty(url)){
            url = mPhotoPathList.get(childPosition).get("thumbnail_name");
        }
        // A null url or one with no "http" makes substring throw; the message is logged and Glide
        // gets the empty string.
        String substring = "";
        try {
            substring = url.substring(
                    url.lastIndexOf("http"), url.length()
            );
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        Glide.with(mContext).load(substring).into((ImageView) holder.get(R.id.iv_photo));
        ivClose = holder.get(R.id.iv_photo);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片链接 description
                HashMap map2 = new HashMap();
                ArrayList list = new ArrayList();
                // "imgPath" is used before "file_name". A null path ends the loop, so the photos
                // after it are left out of the list.
                for (int i = 0; i < mPhotoPathList.size(); i++) {
                    HashMap photoEntry = new HashMap();
                    String description = mPhotoPathList.get(i).get("description");
                    photoEntry.put("description", description);
                    String path = mPhotoPathList.get(i).get("imgPath");
                    if(TextUtils.isEmpty(path)){
                        path = mPhotoPathList.get(i).get("file_name");
                    }
                    if (path == null) {
                        break;
                    }
                    // A path without "http" is passed on whole.
                    int httpIndex = path.lastIndexOf("http");
                    String substring = httpIndex < 0 ? path : path.substring(httpIndex);
                    photoEntry.put("file_name", substring);
                    list.add(photoEntry);
                }
                map2.put("taskPhotoList", list);

                LogUtils.debug("PhotoRclAdapter taskPhotoList=" + list);
                Intent intent = new Intent(mContext, BigPicActivity.class);
                intent.putExtra("map", map2);
                intent.putExtra("type", 2);
                // The tapped index points into the list built above and matches it only while no
                // entry was cut off.
                intent.putExtra("position", childPosition);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Takes the caller's list without copying, then refreshes; the log prints "null" for a null
     * argument.
     */
    public void bindData(ArrayList<HashMap<String, String>> photoPathList) {
        mPhotoPathList = photoPathList;
        notifyDataChanged();

        LogUtils.debug("PhotoRclAdapter=>bindData photoPathList.size=" + (photoPathList == null?"null":photoPathList.size()));
    }
}
