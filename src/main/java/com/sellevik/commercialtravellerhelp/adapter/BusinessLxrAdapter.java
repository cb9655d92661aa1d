/*
 * Lists Lxr contact entries with name, position, department, phone, extension, remark and gender,
 * plus an edit button on each row. A click on the button posts a message to the Handler given
 * through setHandler, carrying the row position, so the handler must be set before any click.
 * bools keeps a Boolean per position, which setlist fills in for the current data size.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Lxr;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class BusinessLxrAdapter extends BaseAdapter {
    /**
     * Maps a position to a flag; setlist adds false for positions that have no entry yet.
     */
    private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
    private List<Lxr> data;
    private Context context;
    private Handler handler;
    private boolean isBj;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public BusinessLxrAdapter(List<Lxr> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Keeps existing flags and adds false for each missing index from 0 to data.size() - 1; for
     * example, size 3 with {1=true} becomes {0=false, 1=true, 2=false}. Keys at or above the size
     * are left in place.
     */
    public void setlist() {
        for (int i = 0; i < data.size(); i++) {
            if (bools.containsKey(i)) {
                bools.put(i, bools.get(i));
            } else {
                bools.put(i, false);// 不选

            }
        }
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public boolean isBj() {
        return isBj;
    }

    public void setBj(boolean isBj) {
        this.isBj = isBj;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewholder;
        if (convertView == null) {
            viewholder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_lxr_edit, null);
            viewholder.lxrName = (TextView) convertView.findViewById(R.id.tv_lxr_name);
            viewholder.lxrzw = (TextView) convertView.findViewById(R.id.tv_lxr_zw);
            viewholder.lxrbm = (TextView) convertView.findViewById(R.id.tv_lxr_bm);
            viewholder.lxrphone = (TextView) convertView.findViewById(R.id.tv_lxr_mobile);
            viewholder.lxrtel = (TextView) convertView.findViewById(R.id.tv_lxr_ext);
            viewholder.tv_lxr_remark = (TextView) convertView.findViewById(R.id.tv_lxr_remark);
            viewholder.lxrSex = (TextView) convertView.findViewById(R.id.tv_lxr_sex);
            viewholder.edit = (Button) convertView.findViewById(R.id.btn_lxr_edit);

            // The button is made non-focusable because a focusable child in a list row takes focus
            // and keeps the row itself from receiving item clicks.
            viewholder.edit.setVisibility(View.VISIBLE);// 显示编辑按钮
            viewholder.edit.setFocusable(false);

            convertView.setTag(viewholder);
        } else {

            viewholder = (ViewHodler) convertView.getTag();
        }
        Lxr lxr = data.get(position);
        viewholder.lxrName.setText(lxr.getLxrname());
        viewholder.lxrzw.setText(lxr.getLxrzw());
        viewholder.lxrbm.setText(lxr.getLxrbm());
        viewholder.lxrphone.setText(lxr.getLxrphone());
        viewholder.tv_lxr_remark.setText(Tools.getValue1(lxr.getRemark()));
        viewholder.lxrtel.setText(lxr.getLxrtel());
        // Gender "2" shows 女; any other value, null included, shows 男.
        viewholder.lxrSex.setText("2".equals(lxr.getGender()) ? "女" : "男");
        // The position is written to the button's tag on every bind, so a recycled button reports
        // the row it currently shows.
        viewholder.edit.setTag(position);
        viewholder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag() + "");
                // The message has what 1, the row position in arg1 and 0 in arg2.
                handler.sendMessage(handler.obtainMessage(1, position, 0));
            }
        });

        return convertView;
    }

    class ViewHodler {

        private TextView lxrName, lxrzw, lxrbm, lxrphone, lxrtel, tv_lxr_remark, lxrSex;
        private Button edit;

    }

}
