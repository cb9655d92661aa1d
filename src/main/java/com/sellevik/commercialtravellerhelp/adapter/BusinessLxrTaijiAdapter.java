/*
 * Binds contact rows for a ListView. Each HashMap in data fills the name, job, department, mobile,
 * extension, remark and gender fields of an inflated ac_lxr_edit layout. The values come from the
 * row map itself, or from a map nested under "data" when that key exists. The edit button in each
 * row posts a message with what 1 and the row position as arg1 to the Handler given to setHandler,
 * so setHandler has to be called before any button is tapped.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 太极系统联系人列表适配器
 *
 */
public class BusinessLxrTaijiAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public BusinessLxrTaijiAdapter(Context mContext,
                                   List<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated once per row and cached in a ViewHodler stored as the view's tag, so
        // a reused convertView comes back with the holder set here.
        ViewHodler hodler = null;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.ac_lxr_edit, null);
            hodler.lxrName = (TextView) convertView
                    .findViewById(R.id.tv_lxr_name);
            hodler.lxrzw = (TextView) convertView
                    .findViewById(R.id.tv_lxr_zw);
            hodler.lxrbm = (TextView) convertView
                    .findViewById(R.id.tv_lxr_bm);
            hodler.lxrphone = (TextView) convertView
                    .findViewById(R.id.tv_lxr_mobile);
            hodler.lxrtel = (TextView) convertView
                    .findViewById(R.id.tv_lxr_ext);
            hodler.tv_lxr_remark = (TextView) convertView.findViewById(R.id.tv_lxr_remark);
            hodler.lxrSex = (TextView) convertView
                    .findViewById(R.id.tv_lxr_sex);
            hodler.edit = (Button) convertView
                    .findViewById(R.id.btn_lxr_edit);

            hodler.edit.setVisibility(View.VISIBLE);
            // Clearing focusability keeps the button from taking focus, so the ListView still
            // delivers clicks on the rest of the row.
            hodler.edit.setFocusable(false);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // 有 "data" 时联系人信息在嵌套的 map 中
        if (!data.get(position).containsKey("data")) {

            // Each value is joined to an empty string, so a missing key shows as the text "null"
            // instead of failing.
            hodler.lxrName.setText("" + data.get(position).get("realname"));
            hodler.lxrzw.setText("" + data.get(position).get("job"));
            hodler.lxrbm.setText("" + data.get(position).get("dept"));
            hodler.lxrphone.setText("" + data.get(position).get("mobile"));
            // The remark is shown blank whenever Tools.isNull accepts its concatenated text, so
            // this field alone can avoid a placeholder.
            hodler.tv_lxr_remark.setText(Tools.isNull("" + data.get(position).get("remark")) ? "" : "" + data.get(position).get("remark"));
            hodler.lxrtel.setText("" + data.get(position).get("extension"));
            //------获取性别-------
            String sex = "" + data.get(position).get("gender");
            String menStr = "男";
            String wumenStr = "女";
            // Only the gender value "2" shows 女; any other value, including a missing key that
            // becomes "null", shows 男.
            hodler.lxrSex.setText("2".equals(sex) ? wumenStr : menStr);

        } else {
            // The nested value is cast without a check, so anything under "data" that is not a
            // HashMap throws ClassCastException here.
            HashMap<String, Object> map = (HashMap<String, Object>) data
                    .get(position).get("data");
            hodler.lxrName.setText("" + map.get("realname"));
            hodler.lxrzw.setText("" + map.get("job"));
            hodler.lxrbm.setText("" + map.get("dept"));
            hodler.lxrphone.setText("" + map.get("mobile"));
            hodler.tv_lxr_remark.setText(Tools.isNull("" + map.get("remark")) ? "" : "" + map.get("remark"));
            hodler.lxrtel.setText("" + map.get("extension"));
            //------获取性别-------
            String sex = "" + map.get("gender");
            String menStr = "男";
            String wumenStr = "女";
            hodler.lxrSex.setText("2".equals(sex) ? wumenStr : menStr);
        }

        Button b = hodler.edit;
        // The position is stored on the button and read back in onClick instead of being captured,
        // because a recycled button gets a new tag and listener on each bind. For row 3 the tag 3
        // becomes "3", parses back to 3 and is sent as arg1.
        b.setTag(position);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = Integer.parseInt("" + v.getTag());
                handler.sendMessage(handler.obtainMessage(1, position, 0));
            }
        });

        return convertView;
    }


    /**
     * Receives the edit-button messages and stays null until setHandler is called.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHodler {
        private TextView lxrName, lxrzw, lxrbm, lxrphone, lxrtel, tv_lxr_remark;
        private Button edit;
        public TextView lxrSex;//性别
    }
}
