/*
 * Lists the maps held in alarms as rows with a name and a lock icon. Tapping a row whose is_lock
 * is "1" opens a full-screen popup with its lock text and a button that calls charge_mobile.
 * Tapping any other row returns that map to the calling Activity as its result and finishes the
 * Activity. bools keeps one selected flag per position: setlist fills it, and allselected and
 * allcancleselected set every stored flag. setPlanListData builds plan rows into a LinearLayout
 * the caller supplies. The popup and result paths cast context to Activity.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessSelectAdapter extends BaseAdapter {
    private ArrayList<String> goods;
    ViewHolder holder;
    private String selectPositionTag;
    /**
     * Maps a row position to its selected flag. Positions exist here only after setlist has run.
     */
    private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();

    public String getSelectPositionTag() {
        return selectPositionTag;
    }

    public void setSelectPositionTag(String selectPositionTag) {
        this.selectPositionTag = selectPositionTag;
    }

    private ArrayList<HashMap<String, Object>> alarms;
    private Context context;
    private HashMap<String, String> businessListID;
    /**
     * Defaults to true for the first constructor. setCheck also redraws the list.
     */
    private boolean isCheck = true;
    private int postion;
    private PopupWindow popWindow;
    private View popview;

    public ArrayList<HashMap<String, Object>> getAlarms() {
        return alarms;
    }

    public void setAlarms(ArrayList<HashMap<String, Object>> alarms) {
        this.alarms = alarms;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<String> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<String> goods) {
        this.goods = goods;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    /**
     * The list passed as goods becomes alarms, which backs every row. The goods field stays unset.
     */
    public BusinessSelectAdapter(ArrayList<HashMap<String, Object>> goods,
                                 Context context, HashMap<String, String> businesslist) {
        this.alarms = goods;
        this.context = context;
        this.businessListID = businesslist;
    }

    public BusinessSelectAdapter(ArrayList<HashMap<String, Object>> goods,
                                 Context context, boolean isCheck) {
        this.alarms = goods;
        this.context = context;
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        this.notifyDataSetChanged();
    }

    /**
     * Grows bools to cover every index of alarms, keeps flags already stored and sets new ones to
     * false. For example, 3 rows with bools {1:true} give {0:false, 1:true, 2:false}. Run it after
     * alarms changes, because the select-all methods touch only keys that already exist.
     */
    public void setlist() {
        for (int i = 0; i < alarms.size(); i++) {
            if (bools.containsKey(i)) {
                bools.put(i, bools.get(i));
            } else {
                bools.put(i, false);
            }
        }
    }

    public HashMap<Integer, Boolean> getBools() {
        return bools;
    }

    public void setBools(HashMap<Integer, Boolean> bools) {
        this.bools = bools;
    }

    public void allselected() {

        // Only keys already in bools are changed, so with an empty map nothing is selected.
        for (Integer key : bools.keySet()) {
            bools.put(key, true);
        }
        notifyDataSetChanged();

    }

    public void allcancleselected() {

        for (Integer key : bools.keySet()) {
            bools.put(key, false);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int arg0) {
        return alarms.get(arg0);
    }

    /**
     * Defaults to 1 and is only stored and returned here.
     */
    private int type = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself serves as the item id.
        return arg0;
    }

    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {

        // A new row and holder are inflated on every call and arg1 is never reused, so nothing is
        // carried over from an earlier row.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_business_muti_layout, null);
        final HashMap<String, Object> map = alarms.get(arg0);
        holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        holder.cb_select = (ImageView) view.findViewById(R.id.cb_seleced);
        holder.name.setText(map.get("name") + "");
        // is_lock must equal the String "1". Null, an Integer 1 or any other value counts as
        // unlocked.
        if ("1".equals(map.get("is_lock"))) {
            holder.cb_select.setVisibility(View.VISIBLE);
        } else {
            holder.cb_select.setVisibility(View.GONE);
        }
        // The position is kept in the tag so the click handler can read it back with parseInt.
        holder.ll_item.setTag(arg0);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(map.get("is_lock"))) {
                    show_task_pop(Integer.parseInt(view.getTag().toString()));
                } else
                    sendResult(Integer.parseInt(view.getTag().toString()));
            }
        });

        return view;
    }

    /**
     * Builds the popup anew for each locked tap. Its text comes from lock_text, its button label
     * from charge_role_description, and it calls charge_mobile through Utils.CallTel.
     */
    private void show_task_pop(int position) {
        popview = LayoutInflater.from(context).inflate(
                R.layout.pop_businessperson_btm, null);
        final HashMap<String, Object> data = alarms.get(position);
        // This guard runs after the first lookup, so a null entry has already been fetched by
        // then.
        if (alarms.get(position) == null)
            return;
        TextView tv_ms = (TextView) popview.findViewById(R.id.tv_ms);
        tv_ms.setText(data.get("lock_text") + "");
        final TextView btn_call = (TextView) popview.findViewById(R.id.btn_no);
        btn_call.setText(data.get("charge_role_description") + "");
        popview.findViewById(R.id.ll_btm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallTel(context, data
                                .get("charge_mobile") + "");
                    }
                });
        popview.findViewById(R.id.ll_bg).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popWindow is assigned below, before the popup is shown, so a click
                        // always finds it set.
                        popWindow.dismiss();
                    }
                });
        // The final true makes the window focusable. Together with outside-touchable and a
        // background drawable, this lets touches outside the content reach the window.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup at the bottom of R.id.main in the hosting Activity. A context that is
        // not an Activity fails at this cast.
        popWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    static class ViewHolder {
        TextView name;
        public ImageView cb_select;
        public LinearLayout ll_item;
    }

    /**
     * Clears ll_projectPlan first, so repeated calls replace the rows instead of adding to them.
     * An empty list leaves the container empty.
     */
    public void setPlanListData(ArrayList<HashMap<String, Object>> pproject, LinearLayout ll_projectPlan) {
        LayoutInflater inflater = LayoutInflater.from(context);

        int count = pproject.size();

        ll_projectPlan.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.item_arrange, null);
            TextView tv_time = (TextView) view
                    .findViewById(R.id.tv_arrangeplantime);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_arrangeplan);
            TextView tv_level = (TextView) view
                    .findViewById(R.id.tv_arrangeplanlevel);
            // Only the last row shows the bottom margin. Other rows are freshly inflated and keep
            // the layout's default.
            if (i == count - 1) {
                view.findViewById(R.id.tv_bottom_margin).setVisibility(
                        View.VISIBLE);
            }
            // Times are joined with "~", so "09:00" and "10:30" become "09:00~10:30".
            tv_time.setText(pproject.get(i).get("plan_in_time") + "~"
                    + pproject.get(i).get("plan_out_time"));
            tv_name.setText(pproject.get(i).get("name") + "");
            tv_level.setText(pproject.get(i).get("level") + "");

            ll_projectPlan.addView(view);
        }
    }

    /**
     * 说明：传值到创建业代界面
     *
     * @param position
     */
    private void sendResult(int position) {
        // Puts the whole row map under the extra "business", sets RESULT_OK and finishes, so the
        // Activity that started this one receives the chosen map.
        Intent intent = new Intent();
        intent.setClass(context, BsAfCreateClientActivity.class);
        intent.putExtra("business", alarms.get(position));
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }
}
