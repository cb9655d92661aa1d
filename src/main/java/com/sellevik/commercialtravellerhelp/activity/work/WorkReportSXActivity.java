/*
 * Builds a filter for work reports from three panels behind three tabs: a two-level person picker
 * loaded from the SCREEN endpoint, start and end dates chosen through a calendar screen, and a
 * checklist of report types with an "all types" header row. Each change rewrites one summary line,
 * tv_realname, from the parts tv_p, tv_t, tv_tt, tv_t1, tv_mh and tv_j, which the person, date and
 * type handlers all share. initView must run before the first request, because the response
 * callbacks write to the adapters and the summary view. Confirming returns the role id, dates,
 * type text and summary to the caller; cancelling returns only a back marker.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Receives item clicks from both person lists through onItemClick, which tells them apart by list
 * id; view clicks arrive in onClick.
 */
public class WorkReportSXActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tv_click_people;
    private TextView tv_click_time;
    private TextView tv_click_tj;
    private View view1;
    private View view2;
    private View view3;
    private LinearLayout ll_people;
    private LinearLayout ll_lx;
    private LinearLayout ll_time;
    private People1Adapter adapter1;
    private People2Adapter adapter2;
    /**
     * Summary parts: tv_p is the person text "realname  role_description", tv_t and tv_t1 hold the
     * start and end dates, tv_tt and tv_mh are the "~" and ";" separators, which are empty while
     * both dates are empty, and tv_j is the chosen type text.
     */
    private String tv_p = "";
    private String tv_t = "";
    private String tv_tt = "";
    private String tv_t1 = "";
    private String tv_mh = "";
    private String tv_j = "";
    /**
     * When true, the next type row drawn by WorkReportAdapter loses its check and the flag goes
     * back to false.
     */
    private boolean isrefresh = false;
    private RelativeLayout rl_starttime;
    private String start_date = "";
    private ImageView img_yes;
    private ImageView img_no;
    private RelativeLayout rl_endtime;
    private String end_date = "";
    private TextView tv_starttime;
    private TextView tv_endtime;
    private RelativeLayout rl_lx;
    /**
     * Highlighted row in the second person list; its default of 0 marks the first row.
     */
    private int pro2;
    /**
     * Highlighted row in the first person list; it starts at 0, matching initData, which takes
     * tv_p from the first entry.
     */
    private int pro;
    /**
     * Set to false after the first successful load, so initData fills the summary line only once.
     */
    private boolean isfs = true;
    private boolean isone1 = true;
    private TextView tv_realname;// 显示标题
    /**
     * Entries carry realname, role_description, account_role_id and jump_display; the adapters
     * read this field on every call, so a list object replaced in a response is picked up on the
     * next notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> screenList2 = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> screenList1 = new ArrayList<HashMap<String, Object>>();;
    /**
     * Sent as target_role_id in each SCREEN request, replaced by the chosen person's
     * account_role_id and returned on confirm.
     */
    private String targetRoleId = "";
    private ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<String> titleList2 = new ArrayList<String>();
    /**
     * Records the dates picked in the calendar under the keys stime and etime.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private WorkReportAdapter adaptertitle;
    private ListView lv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_workreport_addsx);
        // Views and adapters must exist before initData, since its callback writes to adapter1 and
        // tv_realname.
        initView();
        // The loading dialog opened here is closed at the start of the response callback.
        showDialog(true, "");
        initData();
    }

    /**
     * Loads the top-level person list for targetRoleId into screenList1. The response is used only
     * when the transport status is 0 and the JSON status reads "0"; appending "" turns a missing
     * status into "null", which fails the test instead of throwing.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("display", "1");
        params.put("class", "");
        params.put("control", "");
        params.put("target_role_id", targetRoleId);

        FastHttp.ajax(P2PSURL.SCREEN, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                        screenList1.clear();
                        screenList1 = (ArrayList<HashMap<String, Object>>) hashMap.get("screenList");
                        if (screenList1.size() > 0) {
                            // The first entry becomes the default person, matching pro starting at
                            // 0.
                            tv_p = screenList1.get(0).get("realname") + "  " + screenList1.get(0).get("role_description");
                        }
                        if (screenList1.size() > 0 && isfs) {
                            // Worked example: with tv_t and tv_t1 still empty the separators are
                            // cleared, then tv_t becomes start_date plus "~" and tv_t1 becomes
                            // end_date plus ";", so for dates S and E, person P and types J the
                            // line reads "P;S~E;J".
                            if (tv_t.equals("") && tv_t1.equals("")) {
                                tv_tt = "";
                                tv_mh = "";
                            } else {
                                tv_tt = "~";
                                tv_mh = ";";

                            }
                            if (isone1) {
                                tv_t = start_date + "~";
                                tv_t1 = end_date + ";";
                            }
                            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
                            isfs = false;
                        }
                        // Redraws the first list from the new screenList1, even when the summary
                        // was already set.
                        adapter1.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });

    }

    /**
     * Reads the caller's extras, binds the views, and routes view clicks to onClick and both
     * person lists to onItemClick.
     */
    private void initView() {
        setTitle("筛选");
        targetRoleId = getIntent().getStringExtra("targetRoleId");
        // The caller must pass titleList: its size is read below, and getStringArrayListExtra
        // gives null for a missing extra.
        titleList = getIntent().getStringArrayListExtra("titleList");
        titleList2 = getIntent().getStringArrayListExtra("titleList2");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");

        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        ll_lx = (LinearLayout) findViewById(R.id.ll_lx);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        rl_starttime = (RelativeLayout) findViewById(R.id.rl_starttime);
        rl_endtime = (RelativeLayout) findViewById(R.id.rl_endtime);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        View btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        View btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);

        rl_starttime.setOnClickListener(this);
        rl_endtime.setOnClickListener(this);

        tv_click_people = (TextView) findViewById(R.id.tv_click_people);
        tv_click_time = (TextView) findViewById(R.id.tv_click_time);
        tv_click_tj = (TextView) findViewById(R.id.tv_click_tj);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        tv_click_people.setOnClickListener(this);
        tv_click_time.setOnClickListener(this);
        tv_click_tj.setOnClickListener(this);

        View rl_rigth = findViewById(R.id.btn_ok);
        // btn_ok is hidden; confirming goes through btn_yes.
        rl_rigth.setVisibility(View.INVISIBLE);

        tv_realname = (TextView) findViewById(R.id.tv_realname);
        ListView lv_people = (ListView) findViewById(R.id.lv_people1);
        ListView lv_people1 = (ListView) findViewById(R.id.lv_people2);
        adapter1 = new People1Adapter();
        lv_people.setAdapter(adapter1);
        lv_people.setOnItemClickListener(this);

        adapter2 = new People2Adapter();
        lv_people1.setAdapter(adapter2);
        lv_people1.setOnItemClickListener(this);

        // Dates passed in by the caller prefill the start and end rows.
        if (!Tools.isNull(start_date)) {
            tv_starttime.setText(start_date);
        }
        if (!Tools.isNull(end_date)) {
            tv_endtime.setText(end_date);
        }
        lv_time = (ListView) findViewById(R.id.lv_time);
        adaptertitle = new WorkReportAdapter();
        // With at least one type, an item_listsx row is added as the "all types" header, and
        // setOff hands its check images and row to the adapter. With no types there is no header
        // and setOff gets nulls, but no rows are drawn to use them.
        if (titleList.size() > 0) {
            View view12 = View.inflate(this, R.layout.item_listsx, null);
            img_yes = (ImageView) view12.findViewById(R.id.img_yes);
            img_no = (ImageView) view12.findViewById(R.id.img_no);
            rl_lx = (RelativeLayout) view12.findViewById(R.id.rl_lx);
            // The header is added before setAdapter, which older Android versions require.
            lv_time.addHeaderView(view12);
        }
        lv_time.setAdapter(adaptertitle);
        adaptertitle.setOff(img_yes, img_no, rl_lx);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each of the three tab cases shows one panel, hides the other two, and marks its own tab
        // and underline view green.
        switch (v.getId()) {
        case R.id.tv_click_people:
            ll_people.setVisibility(View.VISIBLE);
            ll_lx.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            tv_click_people.setTextColor(getResources().getColor(R.color.green1));
            view1.setBackgroundColor(getResources().getColor(R.color.green1));
            tv_click_time.setTextColor(getResources().getColor(R.color.black));
            view2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_click_tj.setTextColor(getResources().getColor(R.color.black));
            view3.setBackgroundColor(getResources().getColor(R.color.transparent));
            break;
        case R.id.tv_click_time:
            ll_lx.setVisibility(View.GONE);
            ll_people.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            tv_click_time.setTextColor(getResources().getColor(R.color.green1));
            view2.setBackgroundColor(getResources().getColor(R.color.green1));
            tv_click_people.setTextColor(getResources().getColor(R.color.black));
            view1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_click_tj.setTextColor(getResources().getColor(R.color.black));
            view3.setBackgroundColor(getResources().getColor(R.color.transparent));
            break;
        case R.id.tv_click_tj:
            ll_time.setVisibility(View.GONE);
            ll_lx.setVisibility(View.VISIBLE);
            ll_people.setVisibility(View.GONE);
            tv_click_tj.setTextColor(getResources().getColor(R.color.green1));
            view3.setBackgroundColor(getResources().getColor(R.color.green1));
            tv_click_time.setTextColor(getResources().getColor(R.color.black));
            view2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_click_people.setTextColor(getResources().getColor(R.color.black));
            view1.setBackgroundColor(getResources().getColor(R.color.transparent));
            break;
        case R.id.rl_starttime:
            // Request codes 99 and 100 route the picked date back to the start or end case of
            // onActivityResult; the current text is passed as the starting date.
            StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_starttime.getText() + "",
                    false, 99, 0);
            break;
        case R.id.rl_endtime:
            StartActivityManager.startCalendarShowActivity(mActivity, null, null, tv_endtime.getText() + "",
                    false, 100, 0);
            break;
        case R.id.btn_yes:
            // The caller gets the current role id, the dates as shown, the type text tv_j and the
            // full summary line.
            Intent intent = new Intent();
            intent.putExtra("targetRoleId", targetRoleId);
            intent.putExtra("start_date", tv_starttime.getText() + "");
            intent.putExtra("end_date", tv_endtime.getText() + "");
            intent.putExtra("tj", tv_j);
            intent.putExtra("name", tv_realname.getText().toString());// 名字
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.btn_no:
            // Cancel also reports RESULT_OK, so the caller can tell it apart only by the back
            // extra.
            Intent intent1 = new Intent();
            intent1.putExtra("back", "yes");
            setResult(RESULT_OK, intent1);
            finish();
            break;
        }
        // Every click, whether handled above or not, is then passed on to BaseActivity.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar leaves the dates and the summary unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // 获取开始时间data
        case 99:
            // The separators are chosen from the new start and the previous tv_t1, before tv_t1 is
            // reread from the end row. Example: picking start S with an empty end gives tv_tt "~"
            // and tv_mh ";", so the line reads "P;S~;J".
            tv_starttime.setText(data.getStringExtra("dateValue"));
            tv_t = tv_starttime.getText().toString();
            if (tv_t.equals("") && tv_t1.equals("")) {
                tv_tt = "";
                tv_mh = "";
            } else {
                tv_tt = "~";
                tv_mh = ";";
            }
            tv_t1 = tv_endtime.getText().toString();
            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
            searchdata.put("stime", data.getStringExtra("dateValue"));
            break;
        // 获取结束时间data
        case 100:
            // Mirror of the start case: the separators use the new end and the previous tv_t, and
            // tv_t is then reread from the start row.
            tv_endtime.setText(data.getStringExtra("dateValue"));
            tv_t1 = tv_endtime.getText().toString();
            if (tv_t.equals("") && tv_t1.equals("")) {
                tv_tt = "";
                tv_mh = "";
            } else {
                tv_tt = "~";
                tv_mh = ";";
            }
            tv_t = tv_starttime.getText().toString();
            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
            searchdata.put("etime", data.getStringExtra("dateValue"));
            break;
        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists update the highlight, the person part of the summary and targetRoleId; an
        // entry whose jump_display is "1" also has a lower level to load.
        switch (parent.getId()) {
        case R.id.lv_people1:
            pro = position;
            tv_p = screenList1.get(position).get("realname") + "  " + screenList1.get(position).get("role_description");
            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
            adapter1.notifyDataSetChanged();
            targetRoleId = screenList1.get(position).get("account_role_id") + "";

            // Loads the chosen person's lower level into the second list.
            if ("1".equals(screenList1.get(position).get("jump_display") + "")) {
                // 跳转
                initData2();
            }
            break;
        case R.id.lv_people2:
            pro2 = position;
            tv_p = screenList2.get(position).get("realname") + "  " + screenList2.get(position).get("role_description");
            tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
            adapter2.notifyDataSetChanged();
            targetRoleId = screenList2.get(position).get("account_role_id") + "";

            if ("1".equals(screenList2.get(position).get("jump_display") + "")) {
                // 跳转
                screenList1.clear();
                // Drilling down: the second list's entries are copied into the first list, then
                // the chosen entry's lower level replaces the second list.
                screenList1.addAll(screenList2);
                adapter1.notifyDataSetChanged();
                initData2();
            }
            break;
        }
    }

    /**
     * Same request as initData for the current targetRoleId, but the result only replaces
     * screenList2 and the summary is left alone.
     */
    private void initData2() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("display", "1");
        params.put("class", "");
        params.put("control", "");
        params.put("target_role_id", targetRoleId);

        FastHttp.ajax(P2PSURL.SCREEN, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                        // The old list is emptied before it is replaced; screenList1 is not
                        // affected, since addAll copied the entries into its own list.
                        screenList2.clear();
                        screenList2 = (ArrayList<HashMap<String, Object>>) hashMap.get("screenList");
                        adapter2.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });
    }

    /**
     * Draws screenList1 rows as "realname  role_description", green for the row at pro and black
     * for the rest; getView recolors every row because row views are reused.
     */
    class People1Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return screenList1.size();
        }

        @Override
        public Object getItem(int position) {
            return screenList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.item_peoplexs, null);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(screenList1.get(position).get("realname") + "  "
                    + screenList1.get(position).get("role_description"));

            if (pro == position) {
                tv_name.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

    }

    /**
     * Same as People1Adapter, but for screenList2, highlighting the row at pro2.
     */
    class People2Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return screenList2.size();
        }

        @Override
        public Object getItem(int position) {
            return screenList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.item_peoplexs, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(screenList2.get(position).get("realname") + "  "
                    + screenList2.get(position).get("role_description"));
            if (pro2 == position) {
                tv_name.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

    }

    /**
     * Draws the type checklist from titleList and keeps tv_j and the summary in step with the
     * checks. A row click and the header click each set isOne and call notifyDataSetChanged, so
     * the text is recomputed while the rows are redrawn; the header views come from setOff.
     */
    public class WorkReportAdapter extends BaseAdapter {
        /**
         * Header check images and header row, set by setOff; null when titleList is empty.
         */
        private ImageView img_noo;
        private ImageView img_yess;
        private RelativeLayout rl_lx;
        private boolean isfis;
        private StringBuffer sb = new StringBuffer();
        /**
         * Set by each click so that the next drawn row rebuilds tv_j from the checked set.
         */
        private boolean isOne = true;
        /**
         * True while the header "all types" check is on; it blocks the rebuild of tv_j.
         */
        private boolean isall = false;
        /**
         * Separate from the activity's pro: inside this adapter the name means this field. It is 1
         * after the header is checked, which makes each drawn row drop its check, and a row click
         * sets it back to 0.
         */
        private int pro = 0;
        /**
         * Separator placed before a newly added title: empty when tv_j is empty, ";" otherwise.
         */
        private String tv_mh2 = "";
        /**
         * Positions of the checked types; row views are recycled as the list scrolls, so the
         * checks are kept here and each drawn row shows its own.
         */
        private HashSet<Integer> checked = new HashSet<Integer>();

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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.item_listsx, null);
            }
            final TextView tv_lx = (TextView) convertView.findViewById(R.id.tv_lx);
            final ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
            final ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
            tv_lx.setText(titleList.get(position));
            RelativeLayout rl_lx = (RelativeLayout) convertView.findViewById(R.id.rl_lx);
            rl_lx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A row click ends the clearing started by the header and asks for a rebuild
                    // of tv_j.
                    pro = 0;
                    isOne = true;
                    // The row's own image tells its current state; unchecking removes the position
                    // from the set.
                    if (img_yes.getVisibility() == View.VISIBLE) {
                        checked.remove(position);
                        img_yes.setVisibility(View.GONE);
                        img_no.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    } else {
                        // Checking a type turns the header check off, so "all types" and single
                        // types are not both shown as chosen.
                        if (img_yess.getVisibility() == View.VISIBLE) {
                            img_yess.setVisibility(View.GONE);
                            img_noo.setVisibility(View.VISIBLE);
                            isall = false;
                        }
                        checked.add(position);
                        img_yes.setVisibility(View.VISIBLE);
                        img_no.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                }
            });
            img_yes.setVisibility(checked.contains(position) ? View.VISIBLE : View.GONE);
            img_no.setVisibility(checked.contains(position) ? View.GONE : View.VISIBLE);
            if (isrefresh) {
                checked.remove(position);
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
                isrefresh = false;
            }
            // After the header is checked, every drawn row is unchecked and the set is emptied,
            // leaving tv_j as the header label.
            if (pro == 1) {
                checked.clear();
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }

            // On a fresh click (isOne) with no "all" selection, tv_j is rebuilt from every checked
            // type, drawn or not, in list order.
            if (isOne && !isall) {
                tv_j = "";
                for (int i = 0; i < titleList.size(); i++) {
                    if (checked.contains(i)) {
                        tv_j += (tv_j.equals("") ? "" : ";") + titleList.get(i);
                    }
                }
                isOne = false;
                tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
            }

            // Each drawn check adds its title once if missing, joined by ";"; the test matches whole
            // titles, so a title that is part of an already chosen title is still added.
            // Example: after checking "A" then "B", tv_j becomes "A;B".
            if (img_yes.getVisibility() == View.VISIBLE) {
                // The header label 全部类型 is dropped as soon as a single type is shown as checked.
                if (tv_j.equals("全部类型") || isOne) {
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
                tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
                // isOne is already cleared by the rebuild above, so a drawn check never clears tv_j
                // here.
                isOne = false;
            }

            // header row ("all types") toggles the whole selection
            this.rl_lx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Header click: turning it off sets isall to false, so the redraw rebuilds
                    // tv_j from the emptied set and tv_j becomes empty; turning it on sets pro to
                    // 1 so the rows clear, and tv_j keeps the header label because isall blocks
                    // the rebuild.
                    isOne = true;
                    if (img_yess.getVisibility() == View.VISIBLE) {
                        img_yess.setVisibility(View.GONE);
                        img_noo.setVisibility(View.VISIBLE);
                        isall = false;
                        notifyDataSetChanged();
                    } else {
                        img_yess.setVisibility(View.VISIBLE);
                        img_noo.setVisibility(View.GONE);
                        pro = 1;
                        isall = true;
                        tv_j = "全部类型";
                        tv_realname.setText(tv_p + ";" + tv_t + tv_tt + tv_t1 + tv_mh + tv_j);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;

        }

        /**
         * Must be called before any row click, since clicks read the header images; initView calls
         * it right after setAdapter.
         */
        public void setOff(ImageView img_yess, ImageView img_noo, RelativeLayout rl_lx) {
            this.img_yess = img_yess;
            this.img_noo = img_noo;
            this.rl_lx = rl_lx;
        }

    }
}
