/*
 * Shows a list of strings as RecyclerView rows and lets the user pick one. Each row view is
 * recorded in itemList when it is inflated. A tap on a row's inner layout paints that row
 * translucent gray and clears the background of every other recorded view. It then reports the row
 * view and its layout position to the listener. The listener must be set before rows are bound,
 * because binding attaches the click handler only when a listener is already present.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;

/**
 * 弹出选择栏
 */

public class SpinnerPopupAdapter extends RecyclerView.Adapter<SpinnerPopupAdapter.ViewHolder> {

    /**
     * Read when a row is bound, so rows bound while it is null get no click handler, and a later
     * setter call affects only rows bound afterwards.
     */
    private OnItemClickListener onItemClickListener;
    private ArrayList<String> list;                     //数据集合
    private Context context;
    /**
     * Every view ever inflated by onCreateViewHolder, in creation order; the click handler matches
     * its entries against the clicked holder's view.
     */
    ArrayList<View> itemList;

    public SpinnerPopupAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        itemList = new ArrayList<>();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemList.add(view);//将最新创建的条目添加到list里面
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        LinearLayout cv = (LinearLayout) viewHolder.itemView;
        View childAt = cv.getChildAt(0);//子item视图
        viewHolder.textView.setText(list.get(i));//设置内容
        viewHolder.textView.setSelected(true);
        //添加事件监听
        if (onItemClickListener != null) {
            //点击
            viewHolder.ll_spinner_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind index i, so it
                    // reflects the row's current place in the layout.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    // Every recorded view is visited, including ones not currently bound, so at
                    // most one recorded view keeps the highlight.
                    for(int z = 0;z<itemList.size();z++){

                        if (itemList.get(z) == viewHolder.itemView){
                            // argb(136, 136, 136, 136) is a mid gray at alpha 136 of 255, about
                            // half opaque; the else branch's 0 is fully transparent.
                            itemList.get(z).setBackgroundColor(Color.argb(136, 136, 136, 136));
                        }else{
                            itemList.get(z).setBackgroundColor(0);
                        }
                    }
                    // The whole itemView is passed, not the ll_spinner_item that received the tap.
                    onItemClickListener.onClick(viewHolder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout ll_spinner_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item_spinner);
            ll_spinner_item = itemView.findViewById(R.id.ll_spinner_item);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Only rows bound after this call pick up the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
