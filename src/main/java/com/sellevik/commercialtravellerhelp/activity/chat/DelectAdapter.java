/*
 * Lists people with an avatar or text initial, a name, and an alphabetical letter header taken
 * from the first character of name_py. A header appears only where that letter differs from the
 * row above, so the list must already be sorted by name_py for the headers to group correctly. In
 * the mode set through setIsMember, the first row shows a tv_show label instead of a letter.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class DelectAdapter extends BaseAdapter {
    /**
     * Member mode flag; false by default, and it affects only how row 0 and the headers are shown.
     */
    private boolean isDelect;
    private ArrayList<HashMap<String, Object>> data;

    public DelectAdapter(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are recycled, so every branch below sets visibility both ways rather than relying
        // on the inflated defaults.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_delect, null);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView view1 = (TextView) view.findViewById(R.id.tv_work);
        TextView view2 = (TextView) view.findViewById(R.id.tv_postion);
        TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
        CircleImageView img_top = (CircleImageView) view.findViewById(R.id.img_top);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_click);
        if (!Tools.isNull(data.get(i).get("head_pic") + "")) {
            CtHelpApplication.getInstance().getImageLoader().displayImage(data.get(i).get("head_pic") + "", img_top,
                    CtHelpApplication.getInstance().getOptions());
            tv_head.setVisibility(View.GONE);
            img_top.setVisibility(View.VISIBLE);
        } else {
            tv_head.setText(EaseUserUtils.getChatName(data.get(i).get("realname") + ""));
            tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(data.get(i).get("account_id") + ""));
            img_top.setVisibility(View.GONE);
            tv_head.setVisibility(View.VISIBLE);
        }
        tv_name.setText(data.get(i).get("realname") + "");
        TextView tv_show = (TextView) view.findViewById(R.id.tv_show);
        TextView letterTag = (TextView) view.findViewById(R.id.pb_item_LetterTag);
        // Each row needs a non-empty name_py. A missing value throws NullPointerException at
        // toString, and an empty one throws StringIndexOutOfBoundsException at charAt(0).
        char headerChar = data.get(i).get("name_py").toString().charAt(0);
        final String firstLetter = (headerChar + "").toUpperCase();

        // Example in member mode: rows "li", "liu", "wang" give the tv_show label on row 0, no
        // header on row 1 (L equals L) and a "W" header on row 2.
        if (isDelect) {
            if (i == 0) {
                tv_show.setVisibility(View.VISIBLE);
                letterTag.setVisibility(View.GONE);
            } else {
                tv_show.setVisibility(View.GONE);
                char headerChar1 = data.get(i - 1).get("name_py").toString().charAt(0);
                String headerText1 = headerChar1 + "";
                String firstLetterPre = headerText1.toUpperCase();
                if (firstLetter.equals(firstLetterPre)) {
                    letterTag.setVisibility(View.GONE);
                } else {
                    letterTag.setVisibility(View.VISIBLE);
                    letterTag.setText(firstLetter);
                }
            }
        } else {
            // Outside member mode, row 0 always shows its letter, and later rows show one only
            // when the letter changes.
            if (i == 0) {
                letterTag.setVisibility(View.VISIBLE);
                letterTag.setText(firstLetter);
            } else {

                char headerChar1 = data.get(i - 1).get("name_py").toString().charAt(0);
                String headerText1 = headerChar1 + "";
                String firstLetterPre = headerText1.toUpperCase();
                if (firstLetter.equals(firstLetterPre)) {
                    letterTag.setVisibility(View.GONE);
                } else {
                    letterTag.setVisibility(View.VISIBLE);
                    letterTag.setText(firstLetter);
                }
            }
        }
        return view;
    }

    /**
     * The adapter does not refresh itself here; set this before the list first draws, or call
     * notifyDataSetChanged.
     */
    public void setIsMember(boolean isDelect) {
        this.isDelect = isDelect;
    }
}
