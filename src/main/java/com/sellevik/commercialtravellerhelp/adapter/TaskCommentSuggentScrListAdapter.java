/*
 * Shows a single-choice list of text options for a task-comment screen, highlighting the row whose
 * position equals foodpoition, if any. The selected index is set through a constructor,
 * setSelectedIndex or setFoodpoition, and getView compares each position against it on every bind.
 * Of these, only setFoodpoition also triggers a redraw.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskCommentSuggentScrListAdapter extends BaseAdapter {

    /**
     * Selected row index. It is 0 by default, so the first row starts selected; a value outside 0
     * to count-1 leaves every row unselected.
     */
    public int foodpoition = 0;
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    Context context;
    LayoutInflater layoutInflater;
    boolean isShop;

    public void setOnClick(myOnClickListener onClick) {
        this.mOnClick = onClick;
    }

    private myOnClickListener mOnClick;


    /**
     * Starts with an empty list, so the adapter shows no rows until setList supplies data.
     */
    public TaskCommentSuggentScrListAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TaskCommentSuggentScrListAdapter(Context context, int foodpoition) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.foodpoition = foodpoition;
    }

    public TaskCommentSuggentScrListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int foodpoition) {
        this.context = context;
        this.data = data;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.foodpoition = foodpoition;
    }

    /**
     * Unlike setFoodpoition, this only stores the index; the highlight changes on the next redraw
     * the caller triggers.
     */
    public void setSelectedIndex(int position) {
        this.foodpoition = position;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged.
     */
    public void setList(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }

    public int getFoodpoition() {
        return foodpoition;
    }

    public void setFoodpoition(int pos) {
        this.foodpoition = pos;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        Viewhodler viewhodler = null;
        if (convertView == null) {
            viewhodler = new Viewhodler();
            view = layoutInflater.inflate(R.layout.item_task_comment_screen,
                    null);

            viewhodler.tv_item = (TextView) view.findViewById(R.id.tv_visit_type);
            viewhodler.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

            viewhodler.img_xz = (ImageView) view.findViewById(R.id.img_xz);

            ImageView img_xz = (ImageView) view.findViewById(R.id.img_xz);


            view.setTag(viewhodler);
        } else {
            view = convertView;
            viewhodler = (Viewhodler) view.getTag();
        }
        HashMap<String, Object> map = data.get(position);

        viewhodler.img_xz.setImageResource(R.drawable.btn_no_choice);

        // Both branches set the text colour, background and check image, so a recycled row does
        // not carry the previous row's selection styling.
        if (position == foodpoition) {
            viewhodler.tv_item.setTextColor(context.getResources().getColor(R.color.green));
            viewhodler.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white_nav_color));
            viewhodler.img_xz.setImageResource(R.drawable.ks_checked);
        } else {
            viewhodler.tv_item.setTextColor(Color.GRAY);
            viewhodler.ll_item.setBackgroundColor(Color.WHITE);
            viewhodler.img_xz.setImageResource(R.drawable.btn_no_choice);
        }

        // The row label comes from the str key; a missing key prints null.
        viewhodler.tv_item.setText(map.get("str") + "");

        return view;
    }

    /**
     * Child views cached per inflated row and restored from the view tag.
     */
    class Viewhodler {
        public TextView tv_item;
        public LinearLayout ll_item;
        public ImageView img_xz;

    }

    public interface myOnClickListener {
        public void myOnClickListener(HashMap<String, String> map, HashMap<Integer, Boolean> map0);
    }
}
