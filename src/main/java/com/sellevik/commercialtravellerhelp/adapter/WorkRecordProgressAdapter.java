/*
 * Binds each work-record progress entry (title, date, content, praise and comment counts) and
 * nests its photos in a grid backed by WorkRecordDetailImgAdapter. Edit, praise and grid taps go
 * to the single ViewClick callback tagged with a CLICK_ code, but a tap on a photo opens the
 * large-image screen directly through StartActivityManager. Edit is offered only when is_edit is
 * "1", and a tap acts only before edit_out_time.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkRecordProgressAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Passed as the sign argument of ViewClick.onViewClick so one listener can tell which control
     * was tapped.
     */
    public static final int CLICK_DEL = 1;
    public static final int CLICK_EDIT = 2;
    public static final int CLICK_COMMENT = 3;
    public static final int CLICK_PRAISE = 4;
    public static final int CLICK_REPLY = 5;
    public static final int CLICK_COMMENT_DEL = 6;
    public static final int CLICK_ITEM = 7;
    /**
     * Dereferenced in every click handler without a null check, so a null listener fails on the
     * first tap.
     */
    private ViewClick viewClick;

    /**
     * Receives the row position, a CLICK_ code, the tapped view (null for grid taps), the row's
     * map, and mapComment, which getView passes as null in every call.
     */
    public interface ViewClick {
        void onViewClick(int position, int sign, View view, HashMap<String, Object> map, HashMap<String, Object> mapComment);
    }

    public WorkRecordProgressAdapter(Activity context, List<HashMap<String, Object>> list, ViewClick viewClick) {
        super(context, list);
        this.viewClick = viewClick;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            view = inflater.inflate(R.layout.item_record_progress, null);
            hodler.tvRecordTitle = (TextView) view.findViewById(R.id.tv_record_title);
            hodler.tvRecordDate = (TextView) view.findViewById(R.id.tv_record_date);
            hodler.tvRecordContent = (TextView) view.findViewById(R.id.tv_record_content);
            hodler.tvRecordPraise = (TextView) view.findViewById(R.id.tv_praise_count);
            hodler.tvRecordCommentCount = (TextView) view.findViewById(R.id.tv_record_comment_count);
            hodler.tvEditDesc = (TextView) view.findViewById(R.id.tv_edit_desc);
            hodler.llRecordImg = (LinearLayout) view.findViewById(R.id.ll_record_img);
            hodler.llRecordEdit = (LinearLayout) view.findViewById(R.id.ll_record_edit);
            hodler.llRecordPraise = (LinearLayout) view.findViewById(R.id.ll_record_praise);
            hodler.imgRecordPraise = (ImageView) view.findViewById(R.id.img_is_praise);
            hodler.gridViewRecordImg = (CustomGridView) view.findViewById(R.id.grid_view_record_img);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final HashMap<String, Object> item = data.get(position);
        hodler.tvRecordTitle.setText(item.get("title") + "");
        hodler.tvRecordDate.setText(item.get("create_date") + "");
        hodler.tvRecordContent.setText(item.get("content") + "");
        hodler.tvRecordPraise.setText(item.get("praise_count") + "");
        // Only "1" shows the pressed praise icon; anything else, including a missing key, shows
        // the default icon.
        if ("1".equals(item.get("is_praise") + "")) {
            hodler.imgRecordPraise.setImageResource(R.drawable.btn_zambia_pressed);
        } else {
            hodler.imgRecordPraise.setImageResource(R.drawable.btn_zambia_default);
        }
        hodler.tvRecordCommentCount.setText(item.get("comment_count") + "");
        // Both branches set visibility, so a recycled row never carries the edit controls over
        // from a row where is_edit was "1".
        if ("1".equals(item.get("is_edit") + "")) {
            hodler.llRecordEdit.setVisibility(View.VISIBLE);
            hodler.tvEditDesc.setVisibility(View.VISIBLE);
            hodler.tvEditDesc.setText(item.get("edit_out_text") + "");
            hodler.llRecordEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // edit_out_time is read at tap time in seconds and scaled to milliseconds to
                    // compare with currentTimeMillis; for example, 1700000000 becomes
                    // 1700000000000. A missing key becomes "null", which makes Long.parseLong
                    // throw NumberFormatException.
                    long editOutTime = Long.parseLong(item.get("edit_out_time")+"")*1000;
                    if (System.currentTimeMillis() < editOutTime) {
                        viewClick.onViewClick(position, CLICK_EDIT, view, item, null);
                    } else {
                        // Past the deadline only a toast appears and the callback is not called.
                        ToastHelper.show(mActivity, "该进度距离最近一次编辑已超过2小时，将无法再次调整。");
                    }
                }
            });
        } else {
            hodler.llRecordEdit.setVisibility(View.GONE);
            hodler.tvEditDesc.setVisibility(View.GONE);
            hodler.tvEditDesc.setText("");
        }
        // The listener is set again on every bind so the closure captures this row's position and
        // item, not the ones a recycled view held before.
        hodler.llRecordPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewClick.onViewClick(position, CLICK_PRAISE, view, item, null);
            }
        });

        // These flags keep the nested grid from taking focus, click or pressed state; taps reach
        // it through the touch listener set below.
        hodler.gridViewRecordImg.setFocusable(false);
        hodler.gridViewRecordImg.setEnabled(false);
        hodler.gridViewRecordImg.setPressed(false);
        hodler.gridViewRecordImg.setClickable(false);
        hodler.gridViewRecordImg.setDuplicateParentStateEnabled(false);
        // A new adapter on each bind with isList false shows every photo, sized with the 60 dp
        // margin. photoList is cast to a raw ArrayList.
        WorkRecordDetailImgAdapter recordImgAdapter = new WorkRecordDetailImgAdapter(mActivity, (ArrayList) item.get("photoList"), false);
        // INVALID_POSITION, a touch off any cell, is forwarded as CLICK_ITEM with a null view; a
        // valid index opens the large-image screen at that photo.
        hodler.gridViewRecordImg.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (motionEvent == AdapterView.INVALID_POSITION) {
                    viewClick.onViewClick(1, CLICK_ITEM, null, item, null);
                } else {
                    StartActivityManager.startRecordBigActivity(mActivity, item, motionEvent, true, "");
                }
                return false;
            }
        });
        hodler.gridViewRecordImg.setAdapter(recordImgAdapter);
        return view;
    }

    /**
     * Holds the row's views on its tag so a rebind avoids repeated lookups.
     */
    static class ViewHodler {
        TextView tvRecordTitle;
        TextView tvRecordDate;
        TextView tvRecordContent;
        TextView tvRecordPraise;
        TextView tvRecordCommentCount;
        LinearLayout llRecordImg, llRecordEdit, llRecordPraise;
        TextView tvEditDesc;
        public CustomGridView gridViewRecordImg;
        private ImageView imgRecordPraise;
    }
}
