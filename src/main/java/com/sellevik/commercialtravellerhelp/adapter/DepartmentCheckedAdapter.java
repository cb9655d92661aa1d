/*
 * Shows Dict records in ac_department_checked rows, each with a checkbox, and tracks the selection
 * in two maps: bools keyed by row position, and the optional goodsid keyed by the record's id as
 * text with its Ksname as the value. A tap on the row area toggles the checkbox and updates both
 * maps, and a direct change of the checkbox does the same through its change listener. When a
 * caller passes goodsid through setGoodsid, records whose ids are already in it show as checked on
 * bind. The caller can then read the selection back from that same map. Views are cached in a
 * holder kept as the row's tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Dict;

import java.util.HashMap;
import java.util.List;

public class DepartmentCheckedAdapter extends BaseAdapter {
    private List<Dict> data;
    private Context context;
    /**
     * Shared by reference with the caller, which sees every add and remove; when null, only bools
     * is kept up to date.
     */
    private HashMap<String, String> goodsid;

    /**
     * Row position to checked state; getView reads bools.get(position) once the map has more
     * entries than the position, so it should hold a value for every index from 0 upward, as
     * setlist provides.
     */
    private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();

    public DepartmentCheckedAdapter(List<Dict> data, Context conetxt) {
        super();
        this.data = data;
        this.context = conetxt;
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

    class ViewHodler {
        private TextView ksName, kszr, kszc, ksmobile, ksext;
        private CheckBox edit;
        private LinearLayout ll_item;
    }

    /**
     * Keeps each existing flag and adds false for each index without one; with 3 items and
     * {2:true} the result is {0:false, 1:false, 2:true}.
     */
    public void setlist() {
        for (int i = 0; i < data.size(); i++) {
            if (bools.containsKey(i)) {
                bools.put(i, bools.get(i));
            } else {
                bools.put(i, false);
            }
        }
    }

    public HashMap<String, String> getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(HashMap<String, String> goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * Returns the live map, so the caller sees later changes made by the row and checkbox
     * listeners.
     */
    public HashMap<Integer, Boolean> getBools() {
        return bools;
    }

    /**
     * The new map replaces the old one outright; its keys must be row positions for getView and
     * the listeners to match them.
     */
    public void setBools(HashMap<Integer, Boolean> bools) {
        this.bools = bools;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.ac_department_checked, null);
            hodler.ksName = (TextView) convertView
                    .findViewById(R.id.tv_department_name);
            hodler.ll_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_item);
            hodler.kszr = (TextView) convertView
                    .findViewById(R.id.tv_department_zr);
            hodler.kszc = (TextView) convertView
                    .findViewById(R.id.tv_department_zc);
            hodler.ksmobile = (TextView) convertView
                    .findViewById(R.id.tv_department_mobile);
            hodler.ksext = (TextView) convertView
                    .findViewById(R.id.tv_department_ext);
            hodler.edit = (CheckBox) convertView
                    .findViewById(R.id.btn_dep_check);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        Dict contactIntroduce = data.get(position);
        TextView ksName = hodler.ksName,
                kszr = hodler.kszr,
                kszc = hodler.kszc,
                ksmobile = hodler.ksmobile,
                ksext = hodler.ksext;
        ksName.setText(contactIntroduce.getKsname());
        kszr.setText(contactIntroduce.getKskzr());
        kszc.setText(contactIntroduce.getKszw());
        ksmobile.setText(contactIntroduce.getKsphone());
        ksext.setText(contactIntroduce.getKstel());
        CheckBox bt = hodler.edit;
        // The tag is set before setChecked below, so a change listener still attached to a
        // recycled checkbox from an earlier bind reads this row's position, not the old one.
        bt.setTag(position);
        // Preselects the row when its record id is found in goodsid, recording true in bools so
        // the later restore step keeps it checked.
        if (goodsid != null) {
            if (goodsid.containsKey(data.get(position).getId())) {
                bools.put(position, true);
                bt.setChecked(true);
            }
        }
        // Restores the stored state only when the map reaches this position; after setlist on 5
        // items the size is 5, so rows 0 to 4 are restored.
        if (bools.size() > position) {
            bt.setChecked(bools.get(position));
        }
        // The row carries its position and, under key R.string.key1, its checkbox, so the click
        // handler finds both from the clicked view alone.
        hodler.ll_item.setTag(position);
        hodler.ll_item.setTag(R.string.key1, bt);
        hodler.ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CheckBox cb = (CheckBox) arg0.getTag(R.string.key1);
                boolean selectorOrNot = cb.isChecked();
                // An unchecked box becomes checked and its record is added to goodsid; a checked
                // box is cleared and its record removed. cb.setChecked also fires the checkbox
                // listener, which repeats the same updates, and the containsKey checks make that
                // repeat change nothing.
                if (!selectorOrNot) {

                    if (goodsid != null) {
                        if (!goodsid.containsKey(data.get
                                (Integer.parseInt("" + arg0.getTag())).getId())) {
                            // Stored under the id turned into text, with the record's Ksname as
                            // the value.
                            goodsid.put("" + data.get
                                            (Integer.parseInt("" + arg0.getTag())).getId(),
                                    "" + data.get
                                            (Integer.parseInt("" + arg0.getTag())).getKsname()
                            );
                        }
                    }
                    cb.setChecked(true);

                    bools.put(Integer.parseInt(""
                            + arg0.getTag()), true);

                } else {
                    bools.put(Integer.parseInt(""
                            + arg0.getTag()), false);
                    if (goodsid != null) {
                        if (goodsid.containsKey(data.get
                                (Integer.parseInt("" + arg0.getTag())).getId())) {
                            goodsid.remove(data.get
                                    (Integer.parseInt("" + arg0.getTag())).getId());
                        }
                    }
                    cb.setChecked(false);
                }
            }
        });
        bt.setTag(position);
        // Mirrors the row click so a tap on the box itself updates both maps; it also fires when
        // setChecked is called during a later bind of this view.
        bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // For example, checking row 2 whose record has id 17 and Ksname A leaves bools
                // with 2 set to true and goodsid with "17" mapped to "A"; unchecking it sets false
                // and removes "17".
                if (isChecked) {

                    if (goodsid != null) {
                        if (!goodsid.containsKey(data.get
                                (Integer.parseInt("" + buttonView.getTag())).getId())) {
                            goodsid.put("" + data.get
                                            (Integer.parseInt("" + buttonView.getTag())).getId(),
                                    "" + data.get
                                            (Integer.parseInt("" + buttonView.getTag())).getKsname()
                            );
                        }
                    }
                    bools.put(Integer.parseInt(""
                            + buttonView.getTag()), true);

                } else {
                    bools.put(Integer.parseInt(""
                            + buttonView.getTag()), false);
                    if (goodsid != null) {
                        if (goodsid.containsKey(data.get
                                (Integer.parseInt("" + buttonView.getTag())).getId())) {
                            goodsid.remove(data.get
                                    (Integer.parseInt("" + buttonView.getTag())).getId());
                        }
                    }
                }
            }
        });

        return convertView;
    }

}
