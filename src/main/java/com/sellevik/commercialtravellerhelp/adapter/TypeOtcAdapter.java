/*
 * Shows a list of types as rows of item_type and records one chosen type in the public map field.
 * The list, mActivity and the inflation context come from MyBaseAdapter. Each row shows its "type"
 * value, with a check icon when that value is a key of map. Tapping a row replaces the selection,
 * redraws the list so only that row is checked, and closes the dialog given to setDialog, if one
 * was set.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class TypeOtcAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private Dialog dialog;
    /**
     * Callers read the choice here; after any tap it holds exactly one entry, keyed by the row's
     * type text with its description text as value.
     */
    public HashMap<String,Object> map = new HashMap<String, Object>();
    public TypeOtcAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public TypeOtcAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_type, null);
        }


        final HashMap<String, Object> hashMap = data.get(position);

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);

        tvName.setText(hashMap.get("type") + "");


        if (map.containsKey(hashMap.get("type") + "")) {
            imgYes.setVisibility(View.VISIBLE);
        } else {
            imgYes.setVisibility(View.GONE);
        }


        convertView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing before putting keeps the choice single, so tapping a second row drops
                // the first.
                map.clear();
                map.put(hashMap.get("type") + "", hashMap.get("description") + "");
                TypeOtcAdapter.this.notifyDataSetChanged();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });


        return convertView;
    }
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
