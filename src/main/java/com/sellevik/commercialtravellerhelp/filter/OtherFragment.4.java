package com.sellevik.commercialtravellerhelp.filter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtherTerStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OtherFragment extends BaseScreenFragment {

    private LinearLayout ll_addview;
    private ScrollGridView gv_screen, gv_screen1;
    private HashMap<String, String> screenValue = new HashMap<String, String>();

    private OtherTerStateAdapter otherTerStateAdapter;
    private OtherAdapter adapter;
    private View timeview, view, view4;
    public View view1, view2;
    public TextView tv_name, tv_select, tv_name1, tv_select1,
            tv_starttime, tv_endtime;
    private ImageView img_down, img_up, img_down1, img_up1;
    private ArrayList<HashMap<String, Object>> levelList = new ArrayList<>();
    private int positiona, positionb, positionf;
    // 存放每次进来封装好数据的list
    private ArrayList<String> FirstStringList = new ArrayList<>();
    // 存放再次进来已经点击过的item
    private ArrayList<TextView> TextList = new ArrayList<>();

    private HashMap<String, Integer> positionCustomMap = new HashMap<String, Integer>();
    private HashMap<String, String> NameCustomMap = new HashMap<String, String>();
    private ArrayList<OtherTerStateAdapter> adapterList = new ArrayList<OtherTerStateAdapter>();


    private ArrayList<HashMap<String, Object>> lookTypeList = new ArrayList<>();


    private ArrayList<HashMap<String, Object>> classTypeSixList = new ArrayList<>();

    private View viewclassTypeSix;
    private String classTypeSixName;
    public TextView tv_nameclassTypeSix;
    public TextView tv_selectclassTypeSix;
    private OtherAdapter adapterClassTypeSix;
    private ImageView img_upclassTypeSix;
    private ImageView img_downclassTypeSix;
    private ScrollGridView gv_screenclassTypeSix;

    private int position_class_type_six;

    private String screen_status = "";
    private String statusName = "";
    private String level = "";
    private String levelName = "";

    /**
     * Builds the date row; isadd true shows both start and end pickers, false shows only a single
     * date under the "选择日期" label. The row is kept in timeview and not attached here.
     */
    private void addTime(boolean isadd) {
        timeview = View.inflate(mContext, R.layout.item_isstart_time, null);

        TextView tv_show = timeview.findViewById(R.id.tv_show);
        if (!isadd) {
            tv_show.setText("选择日期");
            timeview.findViewById(R.id.rl_endtime).setVisibility(View.GONE);
        }
        timeview.findViewById(R.id.rl_starttime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 99 marks a start-date result and 100 an end-date one, so the result
                // handler can tell which field to fill. The current text is passed so the calendar
                // opens on the date already shown.
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_starttime.getText() + "", false, 99, 0);
            }
        });
        timeview.findViewById(R.id.rl_endtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_endtime.getText() + "", false, 100, 0);
            }
        });
        // These are assigned after the listeners are built, which works because the listeners read
        // the fields only when clicked.
        tv_starttime = timeview.findViewById(R.id.tv_starttime);
        tv_endtime = timeview.findViewById(R.id.tv_endtime);
        final ImageView img_u = timeview.findViewById(R.id.img_up);
        final ImageView img_d = timeview.findViewById(R.id.img_down);
        timeview.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header toggles between collapsed (down arrow, pickers hidden) and expanded
                // (up arrow, pickers shown). Exactly one arrow is expected to be visible; if
                // neither is, a click does nothing.
                if (img_u.getVisibility() == View.VISIBLE) {
                    img_d.setVisibility(View.VISIBLE);
                    img_u.setVisibility(View.GONE);
                    timeview.findViewById(R.id.rl_starttime).setVisibility(View.GONE);
                    timeview.findViewById(R.id.rl_endtime).setVisibility(View.GONE);

                } else if (img_d.getVisibility() == View.VISIBLE) {
                    img_d.setVisibility(View.GONE);
                    img_u.setVisibility(View.VISIBLE);
                    // In single-date mode the end picker stays hidden even when expanded.
                    if (isadd) {
                        timeview.findViewById(R.id.rl_endtime).setVisibility(View.VISIBLE);
                    }
                    timeview.findViewById(R.id.rl_starttime).setVisibility(View.VISIBLE);


                }
            }
        });
    }

    // 客户自定义字段的筛选动态增加布局
    private void AddviewCustom(ArrayList<HashMap<String, Object>> resultList) {
        // Each entry must carry a non-empty optionList, because item 0 is read as the default
        // label below.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // positionf is shared by every custom-field row of all three kinds, so it
                    // holds the last position clicked in any of them. A row with no saved position
                    // of its own falls back to that value on rebuild.
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Client fields are sent with the "client_" prefix, so a client field "area"
                    // becomes the key "client_area". This keeps it apart from the task and doctor
                    // fields of the same name.
                    screenValue.put("client_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            // Restores the highlighted option from an earlier visit, so reopening the filter shows
            // the prior choice instead of resetting it.
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            // An empty saved name counts as no choice, so the first option's text is shown.
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            // FirstStringList and TextList grow together, one entry per row, so index i in one
            // matches index i in the other. Every row builder must add to both, in the same order.
            adapterList.add(adapterCustom);
            // The default is always option 0's text, whatever is currently selected. A reset can
            // then restore each label from this list.
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 任务自定义字段的筛选动态增加布局
    private void AddviewCustomTask(ArrayList<HashMap<String, Object>> resultList) {
        // Same layout and restore rules as the client custom fields. Only the screenValue key
        // prefix differs.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Task fields use the "task_" prefix. positionCustomMap and NameCustomMap are
                    // shared with the client and doctor rows, so equal ids or field names across
                    // kinds restore each other's choices.
                    screenValue.put("task_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            adapterList.add(adapterCustom);
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 医生自定义字段的筛选动态增加布局
    private void AddviewCustomDoctor(ArrayList<HashMap<String, Object>> resultList) {
        // Same layout and restore rules as the client custom fields. Only the screenValue key
        // prefix differs.
        for (int i = 0; i < resultList.size(); i++) {
            final ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) resultList
                    .get(i).get("optionList");
            String description = (String) resultList.get(i).get(
                    "description");
            final String client_custom_field_id = (String) resultList.get(i).get(
                    "client_custom_field_id");
            final String field = (String) resultList.get(i).get(
                    "field");
            final View view = View.inflate(mContext,
                    R.layout.item_screen_other, null);
            final TextView tv_select6 = (TextView) view
                    .findViewById(R.id.tv_select);
            TextView tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            tv_name.setText(description);
            final ImageView img_up6 = (ImageView) view
                    .findViewById(R.id.img_up);
            final ImageView img_down6 = (ImageView) view
                    .findViewById(R.id.img_down);
            final ScrollGridView gv_screen6 = (ScrollGridView) view
                    .findViewById(R.id.gv_screen);
            final OtherTerStateAdapter adapterCustom = new OtherTerStateAdapter(
                    itemList, mContext, "custom");
            gv_screen6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    positionf = position;
                    // 把这个用client_custom_field_id作为key存放起来，相当于nametab的然后把点击的position也存放起来
                    positionCustomMap.put(client_custom_field_id, positionf);
                    adapterCustom.pro = position;
                    String key = "" + itemList.get(position).get("key");
                    String val = "" + itemList.get(position).get("val");
                    NameCustomMap.put(field, val);
                    tv_select6.setText(val);
                    adapterCustom.notifyDataSetChanged();
                    // Doctor fields use the "doctor_" prefix in screenValue.
                    screenValue.put("doctor_" + field, key);
                }
            });
            view.findViewById(R.id.ll_screen).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shrink(img_up6, img_down6, gv_screen6);
                        }
                    });
            if (positionCustomMap != null && positionCustomMap.keySet().size() != 0 && positionCustomMap.containsKey(client_custom_field_id)) {
                adapterCustom.pro = positionCustomMap.get(client_custom_field_id);
            } else {
                adapterCustom.pro = positionf;
            }
            if (NameCustomMap != null && NameCustomMap.containsKey(field) && !TextUtils.isEmpty(NameCustomMap.get(field))) {
                tv_select6.setText(NameCustomMap.get(field));
            } else {
                tv_select6.setText("" + itemList.get(0).get("val"));
            }
            adapterList.add(adapterCustom);
            FirstStringList.add("" + itemList.get(0).get("val"));
            TextList.add(tv_select6);
            gv_screen6.setAdapter(adapterCustom);
            ll_addview.addView(view);
        }
    }

    // 等级的筛选动态增加布局
    public void Addview(ArrayList<HashMap<String, Object>> resultList) {
        view1 = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_select1 = (TextView) view1
                .findViewById(R.id.tv_select);
        tv_name1 = (TextView) view1
                .findViewById(R.id.tv_name);
        img_up1 = (ImageView) view1
                .findViewById(R.id.img_up);
        img_down1 = (ImageView) view1
                .findViewById(R.id.img_down);
        gv_screen1 = (ScrollGridView) view1
                .findViewById(R.id.gv_screen);
        gv_screen1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // positiona is kept so a rebuilt row highlights the same level.
                positiona = position;
                adapter.pro = position;
                // level holds the option's "value" and is what gets filtered on, while levelName
                // holds the "text" that is only shown.
                level = levelList.get(position).get("value") + "";
                levelName = levelList.get(position).get("text") + "";
                tv_select1.setText(levelName);
                adapter.notifyDataSetChanged();
            }
        });
        view1.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_up1, img_down1, gv_screen1);
            }
        });
        // The adapter is created after the click listener, which works because the listener reads
        // adapter only when an item is clicked.
        adapter = new OtherAdapter(resultList, mContext);
        FirstStringList.add("" + levelList.get(0).get("text"));
        TextList.add(tv_select1);
        // pro is the highlighted index; it starts at 0 on first entry because int fields default
        // to 0.
        adapter.pro = positiona;
        gv_screen1.setAdapter(adapter);

    }


    // 销售类型动态增加布局
    public void AddviewClassType(ArrayList<HashMap<String, Object>> list) {
        viewclassTypeSix = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_selectclassTypeSix = (TextView) viewclassTypeSix
                .findViewById(R.id.tv_select);
        tv_nameclassTypeSix = (TextView) viewclassTypeSix
                .findViewById(R.id.tv_name);
        img_upclassTypeSix = (ImageView) viewclassTypeSix
                .findViewById(R.id.img_up);
        img_downclassTypeSix = (ImageView) viewclassTypeSix
                .findViewById(R.id.img_down);
        gv_screenclassTypeSix = (ScrollGridView) viewclassTypeSix
                .findViewById(R.id.gv_screen);
        gv_screenclassTypeSix.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                position_class_type_six = position;
                adapterClassTypeSix.pro = position;
                // This writes the same level field as the level row, so the row clicked most
                // recently decides the value of level.
                level = classTypeSixList.get(position).get("value") + "";
                classTypeSixName = classTypeSixList.get(position).get("text") + "";
                tv_selectclassTypeSix.setText(classTypeSixName);
                adapterClassTypeSix.notifyDataSetChanged();
            }
        });
        viewclassTypeSix.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_upclassTypeSix, img_downclassTypeSix, gv_screenclassTypeSix);
            }
        });
        // The highlight is restored from position_class_type_six, so it survives a rebuild of the
        // row.
        adapterClassTypeSix = new OtherAdapter(list, mContext);
        FirstStringList.add("" + this.classTypeSixList.get(0).get("text"));
        TextList.add(tv_selectclassTypeSix);
        adapterClassTypeSix.pro = position_class_type_six;
        gv_screenclassTypeSix.setAdapter(adapterClassTypeSix);
    }

    /**
     * Builds the view-type row into view2, which is not attached here. lookTypeList must match
     * resultList and be non-empty.
     */
    public void AddviewLookType(ArrayList<HashMap<String, Object>> resultList) {
        view2 = View.inflate(mContext,
                R.layout.item_screen_other, null);
        tv_select = (TextView) view2
                .findViewById(R.id.tv_select);
        tv_name = (TextView) view2.findViewById(R.id.tv_name);

        img_up = (ImageView) view2.findViewById(R.id.img_up);
        img_down = (ImageView) view2.findViewById(R.id.img_down);
        gv_screen = (ScrollGridView) view2.findViewById(R.id.gv_screen);
        gv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                positionb = position;
                otherTerStateAdapter.pro = position;
                // screen_status takes the option's "value" and statusName its display "text".
                screen_status = lookTypeList.get(position).get("value") + "";
                statusName = lookTypeList.get(position).get("text") + "";
                tv_select.setText(statusName);
                otherTerStateAdapter.notifyDataSetChanged();
            }
        });
        view2.findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shrink(img_up, img_down, gv_screen);
            }
        });
        // The "" mode tag sets this adapter apart from the custom-field adapters, which are built
        // with "custom".
        otherTerStateAdapter = new OtherTerStateAdapter(resultList,
                mContext, "");
        // This row's default label is added here, keeping its entries in FirstStringList and
        // TextList aligned with the other rows.
        FirstStringList.add("" + lookTypeList.get(0).get("text"));
        TextList.add(tv_select);
        otherTerStateAdapter.pro = positionb;
        gv_screen.setAdapter(otherTerStateAdapter);

    }

}
