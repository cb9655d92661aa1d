/*
 * Shows record photos as square grid cells, loading each item's thumbnail_name through the shared
 * image loader. The last position always shows an add-photo button instead of its own image.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class WorkAddRecordImgAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public WorkAddRecordImgAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused; the holder is stored
        // as a tag but not read back here.
        ViewHodler mHolder = new ViewHodler();
        View view = inflater.inflate(R.layout.item_record_img, null);
        mHolder.recordImg = (ImageView) view.findViewById(R.id.record_img);
        mHolder.llRecordImg = (RelativeLayout) view.findViewById(R.id.ll_record_img);
        view.setTag(mHolder);
        HashMap<String, Object> map = data.get(position);
        // The caller's list must end with an extra entry standing for the add button; that entry's
        // map is not read.
        if (position == data.size() - 1) {
            mHolder.recordImg.setImageResource(R.drawable.btn_add_photos_default);
        } else {
            // 加载图片
            String path = map.get("thumbnail_name") + "";
            if (!Tools.isNull(path)) {
                if (!path.startsWith("file:///") && !path.startsWith("http://") && !path.startsWith("https://")) {
                    path = "file:///" + path;
                }
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage(path, mHolder.recordImg, CtHelpApplication.getInstance().getOptions());
            }

        }
        // Three cells fill the screen width less 60 dp. For a 1080 px screen where 60 dp is 180
        // px, each cell is (1080 - 180) / 3 = 300 px square.
        mHolder.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext) - Utility.dp2px(mContext, 60)) / 3, (Utility.getsW(mContext) - Utility.dp2px(mContext, 60)) / 3));
        return view;
    }

    class ViewHodler {
        ImageView recordImg;
        RelativeLayout llRecordImg;
    }
}
