/*
 * Builds a ranked list of people from maps. Each row shows the rank, name, region, diligent count
 * and praise count, with medal icons for the first three rows and a head picture loaded through
 * the application's image loader. After setToday(true), a tap on a row's praise area passes that
 * row's account_role_id to the listener set with setOnClickPaaise, together with its praise count
 * view and icon, so the listener can update them in place. notifyDataSetChanged also rebuilds llp
 * with one "h" per item, and showOrhide reads that list.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiligenceListAdapter extends BaseAdapter {

    /**
     * Held by reference; row order is rank order, since the rank shown is the position plus one.
     */
    private List<HashMap<String, Object>> data;
    private Context mActivity;
    private LayoutInflater inflater;
    private myOnClickListener mOnClick;
    private String classs = "1";
    private boolean isTaskAttention = false;
    private boolean isDesc = false;
    /**
     * 是否显示点赞按钮
     */
    private boolean isToday;

    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    protected HashMap<String, String> screenValue;

    public HashMap<String, String> getScreenValue() {
        return screenValue;
    }

    public void setScreenValue(HashMap<String, String> screenValue) {
        this.screenValue = screenValue;
    }

    public boolean isTaskAttention() {
        return isTaskAttention;
    }

    public void setTaskAttention(boolean isTaskAttention) {
        this.isTaskAttention = isTaskAttention;
    }

    /**
     * The inflater is made once from the activity and reused for every new row.
     */
    public DiligenceListAdapter(List<HashMap<String, Object>> data, Activity mActivity) {
        super();
        this.data = data;
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean isDesc) {
        this.isDesc = isDesc;
    }

    class ViewHodler {
        ImageView img_pm, img_head_pic, img_dian_zan;// 排名、 头像 、点赞
        TextView tv_pm, tv_realname, tv_role_description, tv_diligent_num, tv_dian_zan_num, tv_dian_zan;
        LinearLayout ll_diligent_praise;
    }



    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the click listener can capture this row's holder and hand its views to the
        // callback.
        final ViewHodler hodler;

        if (view == null) {
            hodler = new ViewHodler();
            view = inflater.inflate(R.layout.item_diligence_list, null);
            hodler.img_pm = (ImageView) view.findViewById(R.id.img_pm);// 排名
            hodler.img_head_pic = (ImageView) view.findViewById(R.id.img_head_pic);// 头像
            hodler.img_dian_zan = (ImageView) view.findViewById(R.id.img_dian_zan);// 点赞   按钮
            hodler.tv_pm = (TextView) view.findViewById(R.id.tv_pm);// 排名
            hodler.tv_realname = (TextView) view.findViewById(R.id.tv_realname);// 真实 姓名
            hodler.tv_role_description = (TextView) view.findViewById(R.id.tv_role_description);// 区域名称
            hodler.tv_diligent_num = (TextView) view.findViewById(R.id.tv_diligent_num);// 勤奋数
            hodler.tv_dian_zan_num = (TextView) view.findViewById(R.id.tv_dian_zan_num);// 点赞数
            hodler.tv_dian_zan = (TextView) view.findViewById(R.id.tv_dian_zan);// 点赞
            hodler.ll_diligent_praise = (LinearLayout) view.findViewById(R.id.ll_diligent_praise);// 点赞点击
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }

        final HashMap<String, Object> hashMap = data.get(i);
        // Rank text comes from the position, so position 0 shows "1".
        hodler.tv_pm.setText("" + (i + 1));
        hodler.tv_realname.setText("" + hashMap.get("realname"));
        hodler.tv_role_description.setText("" + hashMap.get("region_named"));
        hodler.tv_diligent_num.setText("" + hashMap.get("diligent"));
        hodler.tv_dian_zan_num.setText("" + hashMap.get("diligent_praise"));
        // Only the String "1" counts as praised; any other value, including a number, shows the
        // default icon.
        if ("1".equals(hashMap.get("is_praise"))) {//是否点赞
            hodler.img_dian_zan.setImageResource(R.drawable.btn_zambia_pressed_small);
        } else {
            hodler.img_dian_zan.setImageResource(R.drawable.btn_zambia_default_small);
        }

        // Each branch sets both the medal image and the rank text, because a recycled row may come
        // from another part of the list; positions 0, 1 and 2 get the first, second and third
        // medal.
        if (i < 3) {
            hodler.img_pm.setVisibility(View.VISIBLE);
            hodler.tv_pm.setVisibility(View.GONE);
            if (i == 0) {
                hodler.img_pm.setImageResource(R.drawable.icon_diligence_first);
            }
            if (i == 1) {
                hodler.img_pm.setImageResource(R.drawable.icon_diligence_second);
            }
            if (i == 2) {
                hodler.img_pm.setImageResource(R.drawable.icon_diligence_third);
            }
        } else {
            hodler.img_pm.setVisibility(View.GONE);
            hodler.tv_pm.setVisibility(View.VISIBLE);
        }

        // Gender "1" picks one default picture and anything else the other; the image loader below
        // may replace it once the picture arrives.
        if ("1".equals(hashMap.get("gender"))) {
            hodler.img_head_pic.setImageResource(R.drawable.weimei);
        } else {
            hodler.img_head_pic.setImageResource(R.drawable.weimei_nv);
        }

        // Only an exact empty string skips the load; any other value, including a missing key, is
        // passed on as text through ""+.
        if(!"".equals(hashMap.get("head_pic"))){
            CtHelpApplication.getInstance().getImageLoader().displayImage(hashMap.get("head_pic")+"",
                    hodler.img_head_pic, CtHelpApplication.getInstance().getOptions());
        }

        // The id is stored on the view at each bind, so the click reads the person currently shown
        // in the recycled row.
        hodler.ll_diligent_praise.setTag(R.string.key1,hashMap.get("account_role_id"));
        if (isToday) {
            hodler.img_dian_zan.setVisibility(View.VISIBLE);
            hodler.tv_dian_zan.setVisibility(View.GONE);
            // The listener is only attached when isToday is true and is cleared otherwise, so a
            // recycled row does not keep an earlier listener after isToday turns false. mOnClick must
            // be set before a click, or this throws.
            hodler.ll_diligent_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored id may be any object; ""+ turns it into the String the callback
                    // expects.
                    String s = view.getTag(R.string.key1)+"";
                    mOnClick.myOnClickListener(s,hodler.tv_dian_zan_num,hodler.img_dian_zan) ;
                }
            });
        } else {
            hodler.img_dian_zan.setVisibility(View.GONE);
            hodler.tv_dian_zan.setVisibility(View.VISIBLE);
            hodler.ll_diligent_praise.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Takes effect on the next getView, so visible rows change only after the list is redrawn.
     */
    public void setToday(boolean today) {
        isToday = today;
    }

    /**
     * Receives the clicked row's id as text, its praise count view and its praise icon.
     */
    public interface myOnClickListener{
        public void myOnClickListener(String s,TextView textView,ImageView imageView);
    }

    public void setOnClickPaaise(myOnClickListener onClick){
        this.mOnClick = onClick;
    }



    /**
     * Shows the view when llp holds "s" at that index and hides it otherwise; llp must have an
     * entry for index i.
     */
    private void showOrhide(View view, int i) {
        if ("s".equals(llp.get(i)))
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

    }

    /**
     * One marker per row, reset to "h" for every row on each notifyDataSetChanged.
     */
    ArrayList<String> llp = new ArrayList<String>();

    /**
     * The base call comes first, then llp is rebuilt to match the current data size; with 4 rows
     * it becomes four "h" entries.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        llp.clear();
        for (int i = 0; i < data.size(); i++) {
            llp.add("h");
        }
    }

}
