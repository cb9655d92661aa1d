/*
 * Binds each progress record of a work task, held as a key-value map, into a list row, and hands
 * every user action back to the owning screen through the ViewClick callback. getView inflates a
 * row or reuses one through ViewHolder, then fills the avatar, texts and praise state. It then
 * switches the layout on the record type. Type "2" rows show plain content on a tinted background
 * with the praise, comment and edit controls hidden. Other rows show comments, praise, comment
 * entry, an optional edit control and a photo grid. initComment rebuilds the comment list on every
 * bind, and the adapter never changes the data itself.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作任务
 *
 */
public class WorkTaskDetailPublishListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Click types passed as clickType to ViewClick.onViewClick, so a single callback can tell
     * apart edit, praise, comment, reply, comment-delete and photo-area taps.
     */
    public static final int CLICK_DEL = 1;
    public static final int CLICK_EDIT = 2;
    public static final int CLICK_COMMENT = 3;
    public static final int CLICK_PRAISE = 4;
    public static final int CLICK_REPLY = 5;
    public static final int CLICK_COMMENT_DEL = 6;
    public static final int CLICK_ITEM = 7;
    /**
     * Receiver of every click reported by the rows; the listeners call it directly, so it must be
     * non-null before any row is clicked.
     */
    private ViewClick viewClick;

    /**
     * Callback implemented by the screen. position is the row and v1 is the touched view, which is
     * null for photo-area taps and the comment container for replies. v is the record map, and
     * comment is the comment map for reply and comment-delete clicks, null otherwise.
     */
    public interface ViewClick {
        /**
         * @param position    position
         * @param clickType   点击类型，见CLICK_*
         * @param v1          当前view
         * @param v          item
         * @param comment    comment
         */
        public void onViewClick(int position, int clickType, View v1, HashMap<String, Object> v, HashMap<String, Object> comment);
    }

    /**
     * The activity and list go to MyBaseAdapter; data, inflater and mActivity used below are
     * inherited from it.
     */
    public WorkTaskDetailPublishListAdapter(Activity a,
                                            List<HashMap<String, Object>> d, ViewClick viewClick) {
        super(a, d);
        this.viewClick = viewClick;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled, so views are looked up once and cached in the tag. Every bind below
        // must set each visibility and image again, or a reused row keeps the previous record's
        // state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_task_detail_publish, null);
            holder = new ViewHolder();
            holder.img_execute_head_pic = ((CircleImageView) convertView.findViewById(R.id.img_execute_head_pic));
            holder.img_is_praise = ((ImageView) convertView.findViewById(R.id.img_is_praise));
            holder.imgRecordPraise = ((ImageView) convertView.findViewById(R.id.img_record_praise));
            holder.tvExecuteRealName = ((TextView) convertView.findViewById(R.id.tv_execute_realname));
            holder.tvCreateDate = ((TextView) convertView.findViewById(R.id.tv_create_date));
            holder.tvPraiseCount = ((TextView) convertView.findViewById(R.id.tv_praise_count));
            holder.tvPraiseName = ((TextView) convertView.findViewById(R.id.tv_praise_name));
            holder.tvEditDesc = ((TextView) convertView.findViewById(R.id.tv_edit_desc));
            holder.tvRecordContent = ((TextView) convertView.findViewById(R.id.tv_record_content));
            holder.tvRecordContentYl = ((TextView) convertView.findViewById(R.id.tv_record_content_yl));
            holder.tvRecordTitle = ((TextView) convertView.findViewById(R.id.tv_record_title));
            holder.tvCommentCount = ((TextView) convertView.findViewById(R.id.tv_record_comment_count));
            holder.llImgContent = ((LinearLayout) convertView.findViewById(R.id.ll_item_img));
            holder.llItemBg = ((LinearLayout) convertView.findViewById(R.id.ll_item_bg));
            holder.llComment = ((LinearLayout) convertView.findViewById(R.id.ll_record_comment_list));
            holder.llRecordPraise = ((LinearLayout) convertView.findViewById(R.id.ll_record_praise));
            holder.llRecordPl = ((LinearLayout) convertView.findViewById(R.id.ll_record_pl));
            holder.llRecordContent = ((LinearLayout) convertView.findViewById(R.id.ll_item_content));
            holder.llItemComment = ((LinearLayout) convertView.findViewById(R.id.ll_item_comment));
            holder.llRecordImg = ((LinearLayout) convertView.findViewById(R.id.ll_record_img));
            holder.llRecordEdit = ((LinearLayout) convertView.findViewById(R.id.ll_record_edit));
            holder.gridViewRecordImg = ((CustomGridView) convertView.findViewById(R.id.grid_view_record_img));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are read as "" + value, so a missing key renders as the text "null" instead of
        // throwing.
        final HashMap<String, Object> item = data.get(position);
        //头像
        if (Tools.isNull("" + item.get("execute_head_pic"))) {
            // The gender default is set in both branches. When a photo URL exists it is still set
            // first, so a recycled row shows the default rather than the previous person's photo
            // until the image loader sets the new one.
            if ("1".equals("" + item.get("execute_gender"))) {//1代表男生
                holder.img_execute_head_pic.setImageResource(R.drawable.img_head_male_small);
            } else {
                holder.img_execute_head_pic.setImageResource(R.drawable.img_head_female_small);
            }
        } else {
            if ("1".equals("" + item.get("execute_gender"))) {//1代表男生
                holder.img_execute_head_pic.setImageResource(R.drawable.img_head_male_small);
            } else {
                holder.img_execute_head_pic.setImageResource(R.drawable.img_head_female_small);
            }
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage("" + item.get("execute_head_pic"), holder.img_execute_head_pic,
                            CtHelpApplication.getInstance().getOptions());
        }
        //图片
        holder.gridViewRecordImg.setFocusable(false);
        // The grid is kept non-focusable and non-clickable so it does not take focus or clicks
        // from the list row; for non-type-2 rows its touches go to the invalid-position listener
        // set below.
        holder.gridViewRecordImg.setEnabled(false);
        holder.gridViewRecordImg.setPressed(false);
        holder.gridViewRecordImg.setClickable(false);
        //文字
        holder.tvExecuteRealName.setText("" + item.get("execute_realname"));
        holder.tvCommentCount.setText("" + item.get("comment_count"));
        holder.tvCreateDate.setText("" + item.get("create_date"));
        holder.tvRecordContent.setText("" + item.get("content"));
        // The same content is written to two text views; which one the user sees depends on the
        // containers the type switch makes visible.
        holder.tvRecordContentYl.setText("" + item.get("content"));
        //标题title
        holder.tvRecordTitle.setText("" + item.get("title"));
        //评论时间
        holder.tvCreateDate.setText("" + item.get("create_date"));

        holder.llRecordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // edit_out_time is a deadline in seconds, scaled to milliseconds to compare with
                // the clock: 1700000000 becomes 1700000000000 ms. Edit is reported only while now
                // is earlier, otherwise a toast refuses it. A missing or non-numeric value makes
                // parseLong throw inside the click.
                long editOutTime = Long.parseLong("" + item.get("edit_out_time")) * 1000;
                long curTime = System.currentTimeMillis();
                if (curTime < editOutTime) {
                    viewClick.onViewClick(position, CLICK_EDIT, v, item, null);
                } else {
                    ToastHelper.show(mActivity, "该进度距离最近一次编辑已超过2小时，将无法再次调整。");
                }

            }
        });
        holder.llRecordPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick.onViewClick(position, CLICK_PRAISE, v, item, null);
            }
        });
        holder.llRecordPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick.onViewClick(position, CLICK_COMMENT, v, item, null);
            }
        });
        // Type "2" rows get the compact look: the content block on the white_nav_color background,
        // with the comment, praise, comment-entry, edit and image areas hidden.
        if ("2".equals("" + item.get("type"))) {
            if (("" + item.get("execute_role_id")).equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
                holder.llRecordEdit.setVisibility(View.GONE);
                holder.llRecordEdit.setVisibility(View.GONE);
            } else {
                holder.llRecordEdit.setVisibility(View.GONE);
                holder.llRecordEdit.setVisibility(View.GONE);
            }
            holder.llItemComment.setVisibility(View.GONE);
            holder.llImgContent.setVisibility(View.GONE);
            holder.llRecordContent.setVisibility(View.VISIBLE);
            holder.llRecordPraise.setVisibility(View.GONE);
            holder.llRecordPl.setVisibility(View.GONE);
            holder.llItemBg.setBackgroundResource(R.color.white_nav_color);

        } else {
            // Other types show the comment, praise and comment-entry areas on white; the edit row
            // and its deadline text appear only when is_edit is "1".
            holder.llItemComment.setVisibility(View.VISIBLE);
            holder.llItemBg.setBackgroundResource(R.color.white);
            holder.llRecordPraise.setVisibility(View.VISIBLE);
            holder.llRecordPl.setVisibility(View.VISIBLE);
            if ("1".equals("" + item.get("is_edit"))) {
                holder.llRecordEdit.setVisibility(View.VISIBLE);
                holder.tvEditDesc.setText("" + item.get("edit_out_text"));
                holder.tvEditDesc.setVisibility(View.VISIBLE);
            } else {
                holder.llRecordEdit.setVisibility(View.GONE);
                holder.tvEditDesc.setVisibility(View.GONE);
            }

            holder.llImgContent.setVisibility(View.VISIBLE);
            holder.llRecordContent.setVisibility(View.GONE);
            // photoList must be an ArrayList of maps. A fresh image adapter is built on each bind,
            // so the grid shows this record's photos even when the row is reused.
            WorkRecordDetailImgAdapter contentImgAdapter = new WorkRecordDetailImgAdapter(mActivity, (ArrayList<HashMap<String, Object>>) item.get("photoList"), false);
            holder.gridViewRecordImg.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // The listener receives the touched cell index. A touch on no cell reports
                    // CLICK_ITEM for this record with no view. A touch on cell n opens the large
                    // image viewer for the record at index n.
                    if (motionEvent == AdapterView.INVALID_POSITION) {
                        viewClick.onViewClick(1, CLICK_ITEM, null, item, null);
                    } else {
                        StartActivityManager.startRecordBigActivity(mActivity, item, motionEvent, true, "");
                    }
                    return false;
                }
            });
            holder.gridViewRecordImg.setAdapter(contentImgAdapter);
        }

        // commentList must be present as an ArrayList. It is rebuilt after the type switch, so
        // rows of both types refresh their comment container.
        initComment(holder, position, holder.llComment, (ArrayList<HashMap<String, Object>>) item.get("commentList"), item);

        // When is_praise is "1", both praise images show the pressed thumb icon, otherwise the
        // default one; the count text is the same either way.
        if ("1".equals("" + item.get("is_praise"))) {
            holder.tvPraiseCount.setText("" + item.get("praise_count"));
            holder.img_is_praise.setImageResource(R.drawable.btn_zambia_pressed);
            holder.imgRecordPraise.setImageResource(R.drawable.btn_zambia_pressed);
        } else {
            holder.imgRecordPraise.setImageResource(R.drawable.btn_zambia_default);
            holder.img_is_praise.setImageResource(R.drawable.btn_zambia_default);
            holder.tvPraiseCount.setText("" + item.get("praise_count"));
        }
        // The liker-name row and its icon appear only when praise_realname has text; its string
        // form is checked, so an absent key is tested as "null".
        if (!Tools.isNull("" + item.get("praise_realname"))) {
            holder.imgRecordPraise.setVisibility(View.VISIBLE);
            holder.tvPraiseName.setVisibility(View.VISIBLE);
            holder.tvPraiseName.setText("" + item.get("praise_realname"));
        } else {
            holder.imgRecordPraise.setVisibility(View.GONE);
            holder.tvPraiseName.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sizes the container to the screen width minus 20dp by 100dp, then fills its ImageView
     * children in order. With 3 children and 2 entries, children 0 and 1 load their thumbnail_name
     * and child 2 turns INVISIBLE, keeping its space. Every child must be an ImageView or the cast
     * throws.
     */
    private void initImgContent(LinearLayout ll, ArrayList<HashMap<String, Object>> imgContent) {
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                Utility.getsW(mActivity) - Utility.dp2px(mActivity, 20),
                Utility.dp2px(mActivity, 100)));
        for (int i = 0; i < ll.getChildCount(); i++) {
            ImageView imgRecord = (ImageView) ll.getChildAt(i);
            if (i <= imgContent.size() - 1) {
                imgRecord.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader()
                        .displayImage("" + imgContent.get(i).get("thumbnail_name"), imgRecord,
                                CtHelpApplication.getInstance().getOptions());
            } else {
                imgRecord.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the comment container from scratch; removeAllViews stops a recycled row from
     * stacking old comments. Comments are added from last to first, so [A, B, C] displays C, B, A,
     * each rendered as HTML and cut to two lines.
     */
    private void initComment(final ViewHolder holder, final int position,
                             final LinearLayout ll, ArrayList<HashMap<String, Object>> comments, final HashMap<String, Object> itemRecord) {
        ll.removeAllViews();
        for (int i = comments.size() - 1; i > -1; i--) {
            final HashMap<String, Object> item = comments.get(i);
            final String isDel = "" + item.get("is_del");
            final String isReply = "" + item.get("is_reply");
            String str = "" + item.get("content");
            TextView tv = new TextView(mActivity);
            tv.setText(Html.fromHtml(str));
            tv.setMaxLines(2);
            // A tap reports CLICK_REPLY, with the container as the view, only when is_reply is
            // "1"; other taps do nothing.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(isReply)) {
                        viewClick.onViewClick(position, CLICK_REPLY, ll, itemRecord, item);
                    }
                }
            });
            // A long press reports CLICK_COMMENT_DEL only when is_del is "1". Returning false
            // leaves the press unconsumed, so the view's click handling can still follow it.
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("1".equals(isDel)) {
                        viewClick.onViewClick(position, CLICK_COMMENT_DEL, v, itemRecord, item);
                    }
                    return false;
                }
            });
            ll.addView(tv);
        }
        // An empty list hides the container so no blank space remains under the row.
        if (comments.size() == 0) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Joins each account_realname with a trailing comma, then trims the last one: names A and B
     * build "A,B," and end as "A,B". The trim runs only when Tools.isNull rejects the built
     * string.
     */
    private void initPraise(TextView tvPraiseCount, ArrayList<HashMap<String, Object>> praises) {
        String praiseStr = "";
        for (int i = 0; i < praises.size(); i++) {
            HashMap<String, Object> item = praises.get(i);
            praiseStr += item.get("account_realname") + ",";
        }
        if (!Tools.isNull(praiseStr)) {
            praiseStr = praiseStr.substring(0, praiseStr.length() - 1);
        }

        tvPraiseCount.setText(praiseStr);
    }

    /**
     * Cached view references for one inflated row, stored as that row's tag.
     */
    static class ViewHolder {
        public CircleImageView img_execute_head_pic;
        public TextView tvExecuteRealName;
        public TextView tvCreateDate;
        public TextView tvPraiseCount;
        public TextView tvPraiseName;
        public TextView tvRecordContent;
        public TextView tvRecordContentYl;
        public TextView tvRecordTitle;
        public TextView tvCommentCount;
        public TextView tvEditDesc;
        public CustomGridView gridViewRecordImg;
        public LinearLayout llImgContent;
        public LinearLayout llComment;
        public LinearLayout llRecordContent;
        public LinearLayout llRecordPraise;
        public LinearLayout llRecordPl;
        public LinearLayout llRecordImg;
        public LinearLayout llItemComment;
        public LinearLayout llItemBg;
        public LinearLayout llRecordEdit;
        public ImageView img_is_praise;
        public ImageView imgRecordPraise;
    }

}
