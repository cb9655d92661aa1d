/*
 * Renders question rows from maps. getView fills the status and tag icons, ID, date, content and a
 * person label, then builds a nested QuestionListDetailThreeAdapter in list mode for the item's
 * "photoList", so at most four thumbnails appear in a CustomGridView. Tapping the row or a blank
 * grid position opens QuestionYwzdDetailActivity for the question_id with request code 321, while
 * tapping a thumbnail opens BigPicActivity at that index. The scecn field should be set before
 * binding because it picks which name key is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionYwzdDetailActivity;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionYwzdAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    //"1" 显示提问人员，其他显示回复人员
    public String scecn;
    public boolean isPage;
    private String display = "";
    private float maxValue = 0;

    /**
     * The three-argument form also stores a default display string; the two-argument form leaves
     * it empty.
     */
    public QuestionYwzdAdapter(Activity activity, List<HashMap<String, Object>> list, String defaultDisplay) {
        super(activity, list);
        display = defaultDisplay;
    }

    public QuestionYwzdAdapter(Activity activity, List<HashMap<String, Object>> list) {
        super(activity, list);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_question_ywzd, null);
            holder = new ViewHolder();

            holder.img_status = (ImageView) view.findViewById(R.id.img_status);
            holder.icon_arrow_mark2 = (ImageView) view.findViewById(R.id.icon_arrow_mark2);
            holder.icon_reply_mark2 = (ImageView) view.findViewById(R.id.icon_reply_mark2);

            holder.img_red_tag = (ImageView) view.findViewById(R.id.img_red_tag);
            holder.tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);
            holder.tv_potone_desc = (TextView) view.findViewById(R.id.tv_potone_desc);
            holder.tv_create_date = (TextView) view.findViewById(R.id.tv_create_date);

            holder.textView22 = (TextView) view.findViewById(R.id.textView22);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);

            holder.tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);
            holder.tv_reply_num = (TextView) view.findViewById(R.id.tv_reply_num);

            holder.customGridView = (CustomGridView) view.findViewById(R.id.gridview_photo_list);
            holder.customGridView2 = (CustomGridView) view.findViewById(R.id.gridview_photo_list2);

            holder.ll_item_click = (LinearLayout) view.findViewById(R.id.ll_item_click);
            holder.ll_reply_row = (LinearLayout) view.findViewById(R.id.ll_reply_row);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HashMap<String, Object> item = data.get(position);


        // Flags are compared with "1" through equals on the stored object, so a flag stored as a
        // number rather than a string falls to the else branch.
        if ("1".equals(item.get("is_tab"))) {
            holder.img_red_tag.setVisibility(View.VISIBLE);
        } else {
            holder.img_red_tag.setVisibility(View.GONE);
        }


        if ("1".equals(item.get("is_resolve"))) {
            holder.img_status.setImageResource(R.drawable.icon_solve);
        } else {
            holder.img_status.setImageResource(R.drawable.icon_handle);
        }


        // "1" shows the asker label with question_realname; "2" and any other value, including
        // null, show the replier label with replyRealnameDot.
        if ("1".equals(scecn)) {
            holder.textView22.setText("提问人员 : ");
            holder.tv_reply_content.setText(item.get("question_realname") + "");
        } else if ("2".equals(scecn)) {
            holder.textView22.setText("回复人员 : ");
            holder.tv_reply_content.setText(item.get("replyRealnameDot") + "");
        } else {
            holder.textView22.setText("回复人员 : ");
            holder.tv_reply_content.setText(item.get("replyRealnameDot") + "");
        }


        // String concatenation turns a missing key into the text "null", for example "ID:null"
        // when number is absent.
        holder.tv_question_num.setText("ID:" + item.get("number"));
        holder.tv_reply_num.setText(item.get("create_date") + "");
        holder.tv_content.setText(item.get("content") + "");
        // The question id travels on the clickable layout's tag and is read back from the view in
        // onClick. It is refreshed on every bind, so a recycled row opens the item it now shows.
        holder.ll_item_click.setTag(item.get("question_id") + "");
        holder.ll_item_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String question_id = v.getTag() + "";

                Intent intent = new Intent(mActivity, QuestionYwzdDetailActivity.class);
                intent.putExtra("question_id", question_id);


                // The same request code 321 is used for the blank-grid path below, so the hosting
                // Activity sees one code for both ways into the detail screen.
                mActivity.startActivityForResult(intent, 321);
            }

        });


        //不可点，
        holder.customGridView.setFocusable(false);
        holder.customGridView.setPressed(false);
        holder.customGridView.setEnabled(false);
        holder.customGridView.setClickable(false);

        // photoList is cast unchecked to an ArrayList of maps. The same list object is handed to
        // the nested adapter, and its size drives both the caption and the arrow.
        ArrayList<HashMap<String, Object>> photoImgList = (ArrayList<HashMap<String, Object>>) item.get("photoList");//问题图片

        holder.tv_potone_desc.setText("共" + photoImgList.size() + "张");

        // The arrow appears exactly when the photos exceed the nested adapter's four-cell cap; for
        // example, six photos give "共6张", four thumbnails and the arrow.
        if (photoImgList.size() > 4) {
            holder.icon_arrow_mark2.setVisibility(View.VISIBLE);
        } else {
            holder.icon_arrow_mark2.setVisibility(View.GONE);

        }

        if (photoImgList.size() > 0) {
            holder.customGridView.setVisibility(View.VISIBLE);
            // A new nested adapter is created on each bind, so a recycled row never keeps
            // thumbnails from its previous item.
            QuestionListDetailThreeAdapter adapter = new QuestionListDetailThreeAdapter(mActivity, (ArrayList<HashMap<String, Object>>) item.get("photoList"), true);
            holder.customGridView.setFocusable(false);
            holder.customGridView.setPressed(false);
            holder.customGridView.setClickable(false);
            holder.customGridView.setEnabled(false);

            holder.customGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {

                @Override
                public boolean onTouchInvalidPosition(int index) {

                    // A non-negative index means a thumbnail was touched, and BigPicActivity
                    // receives the whole item map with type 7, isQuestion true and that index. A
                    // negative index is treated like tapping the row.
                    if (index >= 0) {
                        Intent intent = new Intent(mActivity, BigPicActivity.class);

                        intent.putExtra("map", item);
                        intent.putExtra("type", 7);
                        intent.putExtra("isQuestion", true);
                        intent.putExtra("position", index);
                        mActivity.startActivity(intent);

                    } else {
                        Intent intent = new Intent(mActivity, QuestionYwzdDetailActivity.class);
                        intent.putExtra("question_id", item.get("question_id") + "");
                        mActivity.startActivityForResult(intent, 321);

                    }

                    return false;
                }
            });


            holder.customGridView.setAdapter(adapter);
        } else {
            // With no photos the grid is hidden; its previous adapter and listener stay attached
            // but are not visible.
            holder.customGridView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Stored as the row view's tag so the findViewById lookups run only when a row is first
     * inflated.
     */
    static class ViewHolder {

        ImageView icon_arrow_mark2;
        ImageView icon_reply_mark2;

        ImageView img_status;
        ImageView img_red_tag;

        TextView textView22;
        TextView tv_question_num;
        TextView tv_reply_num;

        TextView tv_potone_desc;
        TextView tv_create_date;

        TextView tv_content;
        TextView tv_reply_content;
        LinearLayout ll_item_click;
        LinearLayout ll_reply_row;

        CustomGridView customGridView;//问题图片
        CustomGridView customGridView2;

    }
}
