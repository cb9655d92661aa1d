/*
 * Lets the user pick one contact from a list passed in through the "dicts" extra and returns the
 * choice to the calling activity. The "index" extra chooses which row starts checked. The inner
 * Adapter draws each row and marks the checked one. A row tap stores the picked name, phone and
 * position in fields, and the confirm button sends them back as a map under "LxrPer" with
 * RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusenessReportedLxrActivity extends BaseActivity {

    private ListView lvCheakItem;
    /**
     * Replaced in onCreate by the list from the "dicts" extra, so the empty default only lasts
     * until then.
     */
    private ArrayList<HashMap<String, Object>> dicts = new ArrayList<>();
    /**
     * Preselected row from the "index" extra, 0 when none is given; row taps never change it.
     */
    int post = 0;
    private String roleName = "";
    private String rolePhone = "";
    /**
     * Kept as text and left "" until a row is tapped, which is how the confirm handler tells
     * whether the user picked anything.
     */
    private String index = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buseness_reported_lxr);
        dicts = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dicts");
        if (!Tools.isNull(getIntent().getStringExtra("index") + "")) {
            // The extra must hold a decimal integer string, since Integer.valueOf throws
            // NumberFormatException on any other text.
            post = Integer.valueOf(getIntent().getStringExtra("index") + "");
        }
        initView();
        setTitle("联系人");
        setRight("确定");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {//确定

            @Override
            public void onClick(View v) {
                // If no row was tapped, the row at post, which shows as checked, is returned.
                if ("".equals(index) && post >= 0 && post < dicts.size()) {
                    roleName = dicts.get(post).get("realname") + "";
                    rolePhone = dicts.get(post).get("mobile") + "";
                    index = post + "";
                }
                // The result map always holds all three keys; for example, tapping the third row
                // and confirming sends index "2".
                Intent intent = new Intent();
                HashMap<String, String> dict = new HashMap<>();
                dict.put("roleName", roleName);
                dict.put("rolePhone", rolePhone);
                dict.put("index", index);
                intent.putExtra("LxrPer", dict);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initView() {
        lvCheakItem = (ListView) findViewById(R.id.lv_cheak_item);
        // The adapter receives post so the preselected row already shows as checked on the first
        // draw.
        final Adapter adapter = new Adapter(mContext, dicts, post);
        lvCheakItem.setAdapter(adapter);
        lvCheakItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap fills the values sent back; the preselected row from "index" is copied into
                // them on confirm only when no row was tapped.
                roleName = dicts.get(position).get("realname") + "";
                rolePhone = dicts.get(position).get("mobile") + "";
                index = position + "";
                adapter.setPost(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Row text comes straight from the outer activity's dicts field, the same list handed to the
     * superclass.
     */
    class Adapter extends MyBaseAdapter {
        /**
         * Own copy of the checked row, separate from the activity's post; only this copy follows
         * taps, through setPost.
         */
        int post = 0;

        public Adapter(Context context, List<HashMap<String, Object>> data, int i) {
            super(context, data);
            post = i;
        }

        public void setPost(int p) {
            post = p;
        }

        public class Viewhodler {
            TextView tv_realname, tv_phone_number;
            ImageView img_check;
            LinearLayout ll_item_repoet_phone;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewhodler hodler;
            // Inflates and caches child views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                hodler = new Viewhodler();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_act_report, null);
                hodler.tv_realname = (TextView) convertView
                        .findViewById(R.id.tv_realname);
                hodler.tv_phone_number = (TextView) convertView
                        .findViewById(R.id.tv_phone_number);
                hodler.img_check = (ImageView) convertView
                        .findViewById(R.id.img_check);
                hodler.ll_item_repoet_phone = (LinearLayout) convertView
                        .findViewById(R.id.ll_item_repoet_phone);
                convertView.setTag(hodler);
            } else {
                hodler = (Viewhodler) convertView.getTag();
            }
            // Both branches set the icon, so a recycled view that was checked before is reset when
            // it shows another row.
            if (position == post) {
                hodler.img_check.setImageResource(R.drawable.ks_checked);
            } else {
                hodler.img_check.setImageResource(R.drawable.ks_uncheck);
            }
            // Concatenating with "" turns a missing value into the text "null" rather than
            // throwing.
            hodler.tv_realname.setText(dicts.get(position).get("realname") + "");
            hodler.tv_phone_number.setText(dicts.get(position).get("mobile")
                    + "");
            hodler.ll_item_repoet_phone.setTag(position);
            return convertView;
        }


    }

}
