/*
 * Binds hospital rows to the ac_select_hosp layout in one of two modes chosen by setIsThree. In
 * the isThree mode only name, level and address are filled and three sections are hidden;
 * otherwise doctor_num, tel and a text with its spaces and tabs stripped are shown too. A marker
 * image shows when is_exploited parses to a number above zero.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectHospitalAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> data;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    public SelectHospitalAdapter(ArrayList<HashMap<String, Object>> data) {
        super();
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conver, ViewGroup parent) {
        // Only the inflate is skipped on reuse; the child views are looked up again on every bind.
        if (conver == null)
            conver = View.inflate(parent.getContext(),
                    R.layout.ac_select_hosp, null);

        TextView tv_1hos = (TextView) conver.findViewById(R.id.tv_1hos);
        TextView tv_2hos = (TextView) conver.findViewById(R.id.tv_2hos);
        TextView tv_3hos = (TextView) conver.findViewById(R.id.tv_3hos);
        TextView tv_4hos = (TextView) conver.findViewById(R.id.tv_4hos);
        TextView tv_5hos = (TextView) conver.findViewById(R.id.tv_5hos);
        TextView tv_6hos = (TextView) conver.findViewById(R.id.tv_6hos);

        ImageView tv_img = (ImageView) conver.findViewById(R.id.img);

        // String.valueOf turns a missing entry into "null", and Tools decides whether that counts
        // as empty.
        String yes = String.valueOf(data.get(position).get("is_exploited"));

        if (!Tools.isNull("" + yes)) {
            // The value must parse as an integer string: "2" shows the marker and "0" hides it;
            // when Tools treats the value as empty, the marker's visibility is left as it was.
            if (Integer.parseInt("" + data.get(position).get("is_exploited")) > 0) {
                tv_img.setVisibility(View.VISIBLE);
            } else {
                tv_img.setVisibility(View.GONE);
            }
        }
        // The mode is read on every bind, so calling setIsThree and then refreshing redraws all
        // rows in the new mode.
        if (isThree) {
            conver.findViewById(R.id.ll_numble).setVisibility(View.GONE);
            conver.findViewById(R.id.ll_intro).setVisibility(View.GONE);
            conver.findViewById(R.id.ll_photo).setVisibility(View.GONE);

            tv_1hos.setText(data.get(position).get("name") + "");
            tv_2hos.setText(data.get(position).get("level") + "");

            tv_5hos.setText(data.get(position).get("address") + "");
        } else {
            conver.findViewById(R.id.ll_numble).setVisibility(View.GONE);
            conver.findViewById(R.id.ll_intro).setVisibility(View.GONE);
            tv_1hos.setText(data.get(position).get("name") + "");
            tv_2hos.setText(data.get(position).get("level") + "");
            tv_3hos.setText(data.get(position).get("doctor_num") + "");
            tv_4hos.setText(data.get(position).get("tel") + "");
            tv_5hos.setText(data.get(position).get("address") + "");

            // Reads the entry under the key "" and trims it; a missing entry becomes "null".
            String info = ("" + data.get(position).get("")).trim();

            // Splitting on single spaces and joining the parts drops every space, then the same is
            // done for tabs; e.g. "a b\tc" becomes "ab\tc" and then "abc".
            String[] parts = info.split(" ");
            String noSpaces = "";
            for (int i = 0; i < parts.length; i++)
                noSpaces += parts[i];
            String[] tabParts = noSpaces.split("\t");
            String noTabs = "";
            for (int i = 0; i < tabParts.length; i++)
                noTabs += tabParts[i];
            tv_6hos.setText(noTabs);

        }

        return conver;
    }

    private boolean isThree = false;

    public void setIsThree(boolean is) {
        isThree = is;
    }

}
