/*
 * Multi-select list for choosing people, with letter headers computed the same way as in
 * DelectAdapter. Tapping a row toggles its map in an internal selection, updates a count label,
 * and redraws. An optional filter list passed through setList hides every row whose account_id is
 * not in it, which lets a search narrow the rows without changing data or the selection.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class DelectPeopleAdapter extends BaseAdapter {
    /**
     * Current selection; getList returns this same list rather than a copy. Membership uses
     * HashMap.equals, which compares map contents.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private TextView tv_count;
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Search result; null means no filtering, and an empty list hides every row.
     */
    private ArrayList<HashMap<String, Object>> mFilterList1;

    public DelectPeopleAdapter(ArrayList<HashMap<String, Object>> data) {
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
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_delect_people, null);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView view1 = (TextView) view.findViewById(R.id.tv_work);
        TextView view2 = (TextView) view.findViewById(R.id.tv_postion);
        CircleImageView img_top = (CircleImageView) view.findViewById(R.id.img_top);
        TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
        if (!Tools.isNull(data.get(i).get("head_pic") + "")) {
            img_top.setVisibility(View.VISIBLE);
            tv_head.setVisibility(View.GONE);
            CtHelpApplication.getInstance().getImageLoader().displayImage(data.get(i).get("head_pic") + "", img_top,
                    CtHelpApplication.getInstance().getOptions());
        } else {
            tv_head.setText(EaseUserUtils.getChatName(data.get(i).get("realname") + ""));
            tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(data.get(i).get("account_id") + ""));
            img_top.setVisibility(View.GONE);
            tv_head.setVisibility(View.VISIBLE);
        }
        tv_name.setText(data.get(i).get("realname") + "");
        final ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
        ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
        // Check marks are set on every bind, because recycled rows may carry another person's
        // state.
        if (list.contains(data.get(i))) {
            img_no.setVisibility(View.GONE);
            img_yes.setVisibility(View.VISIBLE);
        } else {
            img_no.setVisibility(View.VISIBLE);
            img_yes.setVisibility(View.GONE);
        }
        // tv_count is written on every tap, so setCount must be called before any row can be
        // clicked. Example: selecting two people and then deselecting one leaves "已选择 : 1人".
        view.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.contains(data.get(i))) {
                    list.add(data.get(i));
                    tv_count.setText("已选择 : " + list.size() + "人");
                } else {
                    list.remove(data.get(i));
                    tv_count.setText("已选择 : " + list.size() + "人");
                }
                notifyDataSetChanged();
            }
        });
        TextView letterTag = (TextView) view.findViewById(R.id.pb_item_LetterTag);
        char headerChar = data.get(i).get("name_py").toString().charAt(0);
        final String firstLetter = (headerChar + "").toUpperCase();


        // Headers follow the same previous-row comparison as DelectAdapter, so data must be sorted
        // by name_py.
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
        // While filtering, a matching row always shows its letter, even when the row above shares
        // it, because neighbouring rows may be hidden. The loop hides the row on each miss and
        // stops on the first match.
        if (mFilterList1 != null) {
            for (int j = 0; j < mFilterList1.size(); j++) {
                String filterId = mFilterList1.get(j).get("account_id") + "";
                String filterId1 = data.get(i).get("account_id") + "";
                if (filterId1.equals(filterId)) {
                    letterTag.setVisibility(View.VISIBLE);
                    letterTag.setText(firstLetter);
                    view.findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
                    break;
                } else {
                    letterTag.setVisibility(View.GONE);
                    view.findViewById(R.id.ll_click).setVisibility(View.GONE);
                }
            }
            // An empty filter never enters the loop, so these lines hide the row explicitly.
            if (mFilterList1.size() == 0) {
                letterTag.setVisibility(View.GONE);
                view.findViewById(R.id.ll_click).setVisibility(View.GONE);
            }
        }

        return view;
    }

    public void setCount(TextView tv_count) {
        this.tv_count = tv_count;
    }

    public ArrayList<HashMap<String, Object>> getList() {
        return list;
    }

    /**
     * Replaces the filter and redraws; the selection in list is kept across filter changes.
     */
    public void setList(ArrayList<HashMap<String, Object>> mFilterList1) {
        this.mFilterList1 = mFilterList1;
        notifyDataSetChanged();
    }
}
