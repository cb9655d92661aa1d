/*
 * A multi-select list of type titles plus a separate "all types" toggle. It builds a ";"-joined
 * selection string, tv_j, and writes a summary into an outside TextView. setOff supplies the
 * toggle views and settitle supplies the summary parts, the starting selection and the target
 * TextView; both must be called before the first bind, because getView uses those fields without
 * checks. Checked positions live in selected. tv_j is rebuilt only as rows are bound, so a click
 * reaches the string through the notifyDataSetChanged that follows it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashSet;

public class WorkReportAdapter extends BaseAdapter {
    // 区域
    private ArrayList<String> titleList;
    /**
     * Keeps the list reference; positions index straight into it.
     */
    public WorkReportAdapter(ArrayList<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_listsx, null);
        }
        // 区域,类型
        TextView tv_lx = (TextView) convertView.findViewById(R.id.tv_lx);

        // 区域条目选择状态
        final ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
        final ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);

        //设置区域
        tv_lx.setText(titleList.get(position));
        // The check state comes from the selected set, not from the recycled view's icons.
        boolean checked = selected.contains(position);
        img_yes.setVisibility(checked ? View.VISIBLE : View.GONE);
        img_no.setVisibility(checked ? View.GONE : View.VISIBLE);

        // A row tap toggles its membership in selected. Selecting a row also switches the all
        // toggle off, and pro goes back to 0 so later binds stop forcing rows unchecked.
        convertView.findViewById(R.id.rl_lx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro = 0;
                if (img_yes.getVisibility() == View.VISIBLE) {
                    selected.remove(position);
                    img_yes.setVisibility(View.GONE);
                    img_no.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                } else {
                    if (img_yess.getVisibility() == View.VISIBLE) {
                        img_yess.setVisibility(View.GONE);
                        img_noo.setVisibility(View.VISIBLE);
                    }
                    selected.add(position);
                    img_yes.setVisibility(View.VISIBLE);
                    img_no.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        });
        // Just after "all" is chosen, pro is 1 and every row is drawn unchecked until a row tap
        // resets it.
        if (pro == 1) {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }
        //用于判断是否已经被选中,选中就显示,不选中就隐藏
        if (img_yes.getVisibility() == View.VISIBLE) {//如果选中
            // For a checked row the all-types marker is dropped first, then the title is appended
            // with a ";" separator unless it is already there. Example: tv_j "A" with title "B"
            // gives "A;B"; with "A;B" nothing changes, because ";A;B;" contains ";B;".
            if (tv_j.equals("全部类型;")) {
                tv_j = "";
            }
            if (tv_j.equals("")) {
                tv_mh2 = "";
            } else {
                tv_mh2 = ";";
            }
            if (!(";" + tv_j + ";").contains(";" + titleList.get(position) + ";")) {
                tv_j = tv_j + tv_mh2 + titleList.get(position);
            }
            // The summary is tv_p, ";", then tv_t, tv_tt, tv_t1, tv_mh and tv_j run together.
            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
        } else {
            // Removes the deselected title wherever it stands in the ";"-joined list.
            String item = ";" + titleList.get(position) + ";";
            String joined = ";" + tv_j + ";";
            // Example: removing "B" from "A;B;C" turns ";A;B;C;" into ";A;C;" and then "A;C";
            // removing the only title "A" leaves ";", whose length of 1 yields "".
            if (joined.contains(item)) {
                joined = joined.replace(item, ";");
                tv_j = joined.length() > 1 ? joined.substring(1, joined.length() - 1) : "";
            }
        }
        // Every row bind sets this listener again with the same behavior. Switching "all" on
        // clears selected, sets pro and replaces tv_j with the all-types marker; switching it off
        // only flips the icons.
        rl_lx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (img_yess.getVisibility() == View.VISIBLE) {
                    img_yess.setVisibility(View.GONE);
                    img_noo.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                } else {
                    img_yess.setVisibility(View.VISIBLE);
                    img_noo.setVisibility(View.GONE);
                    pro = 1;
                    selected.clear();
                    tv_j = "全部类型;";
                    tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    private StringBuffer sb=new StringBuffer();

    /**
     * tv_p to tv_mh are fixed summary prefixes; tv_j is the current selection string that getView
     * rewrites.
     */
    private String tv_p, tv_t, tv_tt, tv_t1, tv_mh, tv_j;

    private TextView tv_realname;

    /**
     * 1 right after "all" is chosen, 0 after any row tap.
     */
    private int pro = 0;
    private ImageView img_yess, img_noo;

    private RelativeLayout rl_lx;

    private String tv_mh2 = "";

    /**
     * Row positions currently checked; as a set, adding the same position twice has no effect.
     */
    private HashSet<Integer> selected = new HashSet<Integer>();

    /**
     * Supplies the all toggle's two icons and its clickable container, which getView reads and
     * rewires.
     */
    public void setOff(ImageView img_yess, ImageView img_noo, RelativeLayout rl_lx) {
        this.img_yess = img_yess;
        this.img_noo = img_noo;
        this.rl_lx = rl_lx;
    }

    /**
     * tv_j seeds the selection string, and tv_realname is the view that receives each rebuilt
     * summary.
     */
    public void settitle(String tv_p, String tv_t, String tv_tt, String tv_t1, String tv_mh, String tv_j, TextView tv_realname) {
        this.tv_p = tv_p;
        this.tv_t = tv_t;
        this.tv_tt = tv_tt;
        this.tv_t1 = tv_t1;
        this.tv_mh = tv_mh;
        this.tv_j = tv_j;
        this.tv_realname = tv_realname;
    }


}
