/*
 * Shows a grid of uploaded photos in which the list's final entry is not a photo but an add-photo
 * button, so callers must keep a placeholder map at the end of the data. Photo rows load
 * "file_path" through the application's shared image loader, open BigPicAssisitActivity with that
 * path on tap, and report delete taps by position. Add and delete actions go through an optional
 * AddPhotoLister, which the host registers with setPhotoClick.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;

import java.util.HashMap;
import java.util.List;

public class PhotoAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public PhotoAdapter(Context activity, List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    public PhotoAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    /**
     * setAddPhotoClick fires when the trailing add cell is tapped. setDelete receives the adapter
     * position of the photo whose close icon was tapped.
     */
    public interface AddPhotoLister {
        public void setAddPhotoClick();

        public void setDelete(int i);
    }

    private AddPhotoLister lister;

    public void setPhotoClick(AddPhotoLister lister) {
        this.lister = lister;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so each branch below sets visibility on every
        // child it uses, because a recycled view may come from the other kind of cell.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_photo_show,
                    null);
        }
        final HashMap<String, Object> item = data.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.pic_product);
        RelativeLayout ll_addpic = (RelativeLayout) convertView
                .findViewById(R.id.add_pic);
        TextView tv_isupdone = (TextView) convertView
                .findViewById(R.id.is_updone);
        ImageView img_close = (ImageView) convertView.findViewById(R.id.close);
        // 最后一项是添加图片按钮
        if (position == data.size() - 1) {
            // A recycled photo row may still show img_close, so it is hidden here.
            img_close.setVisibility(View.GONE);
            tv_isupdone.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            ll_addpic.setVisibility(View.VISIBLE);
            ll_addpic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (lister != null)
                        lister.setAddPhotoClick();
                }
            });

        } else {
            tv_isupdone.setVisibility(View.VISIBLE);
            ll_addpic.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // A missing "file_path" becomes the string "null" and is passed to the loader as the
            // URI.
            String imgurl = item.get("file_path") + "";
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(imgurl, img, CtHelpApplication.getInstance().getOptions());
            // The full-size screen receives the same "file_path" string that was used for the
            // thumbnail.
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,
                            BigPicAssisitActivity.class);
                    intent.putExtra("path", item.get("file_path") + "");
                    mActivity.startActivity(intent);
                }
            });
            img_close.setVisibility(View.VISIBLE);
            // The position is captured when the row is bound. The listener decides how to remove
            // the item and whether to refresh the adapter.
            img_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (lister != null)
                        lister.setDelete(position);
                }
            });
        }

        return convertView;
    }

}
