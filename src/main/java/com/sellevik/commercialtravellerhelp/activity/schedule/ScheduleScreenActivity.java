/*
 * A filter screen for schedule lists: it restores earlier choices from the "map" extra, lets the
 * user set a schedule type, a date range, a status, a sign-in distance or, when allowed, an
 * organisation role, and hands the accumulated screen_value map back as the "map" result when the
 * confirm button is pressed. Each radio tab shows its own panel and rebuilds its list adapter from
 * the stored position fields. Each list click writes the server value together with its index and
 * label into screen_value, so the next opening can restore the highlight. Role rows come from
 * P2PSURL.ACCOUNT_SCREEN per role id and are cached in dataMap.
 */
package com.sellevik.commercialtravellerhelp.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ScheduleTypeSelectAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Acts as the listener for its own radio tabs and for the two role lists; the type, status and
 * sign lists use anonymous listeners instead.
 */
public class ScheduleScreenActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
                AdapterView.OnItemClickListener  {
    /**
     * "account_role_id" 账号角色ID
     * "realname" 真实姓名
     * "region_named" 职位名称
     * "role_description" 角色描述
     */
    protected HashMap<String, Object> screen_value = new HashMap<String, Object>();
    /**
     * rd_area is hidden in onCreate unless the account has the "screen" assignment and display is
     * "2".
     */
    private RadioButton rd_type, rd_time, rd_area, rd_start, rd_sign_in_distance;
    private TextView yd_end_time, yd_start_time;
    /**
     * Request codes passed to the calendar picker; onActivityResult branches on them to decide
     * which date field to fill.
     */
    private static final int START_TIME = 10;
    private static final int END_TIME = 110; //结束时间请求码
    private ListView listView_frist;
    private ListView listView_second;
    private ListView listView_third;
    /**
     * listview_position1 and listview_position2 are looked up only in initArea, so they stay null
     * until the role tab has been opened.
     */
    private ListView listView_four, listview_position1,
            listview_position2, listview_sing;
    private ScheduleTypeSelectAdapter startAdapter;

    /**
     * Parallel arrays built in initView: slot 0 is "全部" with an empty value, and slot i+1 holds
     * option i's "str" label and "type" value, so two options give arrays of length 3.
     */
    private String[] scheduleTypes;
    private String[] scheduleTypesInt;

    /**
     * 状态类型选择
     */
    private String[] startTypes;

    /**
     * Parallel to startTypes: "全部" maps to an empty value and the four named states map to "2"
     * through "5".
     */
    private String[] startTypesValue = {"", "2", "3", "4", "5"};

    /**
     * 签到类型
     */
    private String[] singTypes;

    /**
     * Parallel to singTypes: "全部" maps to "", "大于500m" to "1" and "正常" to "0".
     */
    private String[] singTypesValue = {"", "1", "0"};

    /**
     * Index into scheduleTypes and scheduleTypesInt, restored from the "position_type" key.
     */
    private int position_type = 0;

    /**
     * 日程类型
     */
    private String type = "";
    /**
     * 状态类型
     */
    private int positionStatus = 0;

    /**
     * 签到类型
     */
    private int positionSing = 0;

    /**
     * 状态类型
     */
    private String screenStatus = "";

    private ScheduleTypeSelectAdapter scheduleTypeSelectAdapter;

    private SubAddressAdapter adapterParent, adapterChild;

    /**
     * Caches each screenList returned by getData under the role id that was requested; onItemClick
     * reads it to avoid refetching and treats the entry under the user's own role id as the top
     * level.
     */
    private LinkedHashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new LinkedHashMap<String, ArrayList<HashMap<String, Object>>>();

    private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dataChild = new ArrayList<HashMap<String, Object>>();

    /**
     * Set in initArea to the logged-in user's role id, which is the first level fetched.
     */
    private String parent_role_id;
    private String target_role_id;

    /**
     * Highlighted rows of the parent and child role lists, handed to the adapters through
     * setFoodpoition.
     */
    private int positionParent = 0;
    private int positionChild = 0;
    /**
     * Read from the intent in initView, which must run before onCreate tests it.
     */
    private String display ;
    /**
     * Records each role id clicked in the parent list against that row's parent_role_id.
     */
    private LinkedHashMap<String, String> targetRoleIdMap = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_schedule_screen);
        // initView must come first: it finds the date text views filled below and reads display.
        initView();

        singTypes = new String[]{"全部","大于500m","正常"};
        startTypes = new String[]{"全部","进行中","计划中","已完成","已过期"};
        // The caller's earlier filter map; the restored indices decide which rows are highlighted
        // when each tab opens.
        screen_value = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        if(screen_value == null){
        	screen_value = new HashMap<String, Object>();
        }else{
        	// Each value is turned into a string with ""+ before the check, so the check always
        	// receives a string even when the key is absent.
        	if(!Tools.isNull(""+screen_value.get("position_type"))){
        		position_type = Integer.parseInt(""+screen_value.get("position_type"));
        	}
        	if(!Tools.isNull(""+screen_value.get("position_status"))){
        		positionStatus = Integer.parseInt(""+screen_value.get("position_status"));
        	}
        	if(!Tools.isNull(""+screen_value.get("position_sing"))){
        		positionSing = Integer.parseInt(""+screen_value.get("position_sing"));
        	}
        	if(!Tools.isNull(""+screen_value.get("stime"))){
        		yd_start_time.setText(""+screen_value.get("stime"));
        	}
        	if(!Tools.isNull(""+screen_value.get("etime"))){
        		yd_end_time.setText(""+screen_value.get("etime"));
        	}
        }
        setRight("确定");
        setTitle("筛选");
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Only one tab starts checked; checking it also fires onCheckedChanged, which builds that
        // tab's list a second time.
        if(CtHelpApplication.getInstance().getAccountAssignment("screen") && "2".equals(display)){
        	rd_area.setChecked(true);
        	initArea();
        }else{
            rd_area.setVisibility(View.GONE);
            rd_type.setChecked(true);
            initScheduleType();
        }
    }

    public void initView() {
    	display = getIntent().getStringExtra("display");
        rd_type = (RadioButton) findViewById(R.id.rd_type);
        rd_time = (RadioButton) findViewById(R.id.rd_time);
        rd_area = (RadioButton) findViewById(R.id.rd_area);
        rd_start = (RadioButton) findViewById(R.id.rd_start);

        rd_sign_in_distance = (RadioButton) findViewById(R.id.rd_sign_in_distance);

        rd_type.setOnCheckedChangeListener(this);
        rd_time.setOnCheckedChangeListener(this);
        rd_area.setOnCheckedChangeListener(this);
        rd_start.setOnCheckedChangeListener(this);

        rd_sign_in_distance.setOnCheckedChangeListener(this);

        yd_start_time = (TextView) findViewById(R.id.start_time);
        yd_end_time = (TextView) findViewById(R.id.end_time);

        listView_frist = (ListView) findViewById(R.id.listview_frist);
        listView_second = (ListView) findViewById(R.id.listview_second);
        listView_third = (ListView) findViewById(R.id.listview_thrid);
        listView_four = (ListView) findViewById(R.id.listview_four);

        listview_sing = (ListView) findViewById(R.id.listview_sing);

        yd_end_time.setOnClickListener(this);
        yd_start_time.setOnClickListener(this);

        // One slot more than the option count, to hold the leading "全部" entry.
        scheduleTypes = new String[CtHelpApplication.getInstance().getScheduleOptionData().size()+1];
        scheduleTypesInt = new String[CtHelpApplication.getInstance().getScheduleOptionData().size()+1];
        scheduleTypes[0] = "全部";
        scheduleTypesInt[0] = "";
        for (int i = 0; i < CtHelpApplication.getInstance().getScheduleOptionData().size(); i++) {
            scheduleTypes[i+1] = ""+CtHelpApplication.getInstance().getScheduleOptionData().get(i).get("str");
            scheduleTypesInt[i+1] = ""+CtHelpApplication.getInstance().getScheduleOptionData().get(i).get("type");
        }


    }

    /**
     * Rebuilds the type adapter each time the type tab is checked, highlighting position_type.
     */
    public void initScheduleType() {
        listView_frist.setVisibility(View.VISIBLE);
        listView_second.setVisibility(View.GONE);
        listView_third.setVisibility(View.GONE);
        findViewById(R.id.listview_six).setVisibility(View.GONE);
        findViewById(R.id.listview_five).setVisibility(View.GONE);

        scheduleTypeSelectAdapter = new ScheduleTypeSelectAdapter(
                scheduleTypes, mContext);

        scheduleTypeSelectAdapter.setSelected(position_type);
        listView_frist.setAdapter(scheduleTypeSelectAdapter);
        // Sets the shown label to the highlighted type every time this tab is opened, the restored
        // one or "全部".
        screen_value.put("typeValue", scheduleTypes[position_type]);
        // A click maps the row through the parallel arrays; for example row 2 stores option 1's
        // "type" and label, and position_type becomes 2.
        listView_frist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, View view ,int position, long id) {
                scheduleTypeSelectAdapter.setSelected(position);
                type = scheduleTypesInt[position];
                position_type = position;
                screen_value.put("type", type);
                screen_value.put("position_type", position_type);
                screen_value.put("typeValue", scheduleTypes[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.end_time: {
                // Opens the calendar picker seeded with the current end text; the chosen date
                // comes back through onActivityResult under END_TIME.
                StartActivityManager.startCalendarShowActivity(mActivity, null, null,
                        yd_end_time.getText() + "", false, END_TIME, 0);
            }
            break;
            case R.id.start_time: {

                StartActivityManager.startCalendarShowActivity(mActivity, null, null,
                        yd_start_time.getText() + "", false, START_TIME, 0);
            }
            break;
            // Returns the whole map, including keys that were restored from the incoming map and
            // never changed here.
            case R.id.btn_ok: {
                Intent intent = new Intent();
                intent.putExtra("map",screen_value);
                this.setResult(RESULT_OK, intent);
              finish();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left with the back key returns no data and keeps the dates as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each date is written both to its text view and to screen_value as "stime" or "etime".
        switch (requestCode) {
            case START_TIME: {
                yd_start_time.setText(data.getStringExtra("dateValue"));
                screen_value.put("stime", data.getStringExtra("dateValue"));
            }
            break;
            case END_TIME: {

                yd_end_time.setText(data.getStringExtra("dateValue"));

                screen_value.put("etime", data.getStringExtra("dateValue"));
            }
            break;
        }
    }
    /**
     * Hides the other panels, shows the two role lists, attaches adapters over dataParent and
     * dataChild and fetches the first level for the user's role.
     */
    public void initArea() {
        findViewById(R.id.ll_time).setVisibility(View.GONE);
        findViewById(R.id.ll_area_type).setVisibility(View.VISIBLE);
        findViewById(R.id.listview_six).setVisibility(View.VISIBLE);
        findViewById(R.id.listview_five).setVisibility(View.VISIBLE);
        listView_second.setVisibility(View.GONE);
        listView_third.setVisibility(View.GONE);
        listView_frist.setVisibility(View.GONE);
        findViewById(R.id.ll_start).setVisibility(View.GONE);
        listview_position1 = (ListView) findViewById(R.id.listview_five);
        listview_position2 = (ListView) findViewById(R.id.listview_six);

        // These same list objects are later changed in place with clear and addAll followed by
        // notifyDataSetChanged.
        adapterParent = new SubAddressAdapter(mContext, dataParent, positionParent);
        listview_position1.setAdapter(adapterParent);
        adapterChild = new SubAddressAdapter(mContext, dataChild, positionChild);
        listview_position2.setAdapter(adapterChild);

        listview_position1.setSelection(positionParent);
        listview_position2.setSelection(positionChild);

        listview_position2.setOnItemClickListener(this);
        listview_position1.setOnItemClickListener(this);


        parent_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        // isParent true sends the reply into the parent list; choosing the tab again refetches and
        // resets that list.
        getData(parent_role_id, true);
    }

    /**
     * Posts the role id with display fixed to "2"; on a 0 status it parses the body, shows the
     * no-data view when the body status is "1", and otherwise caches the screenList under the
     * requested id and replaces the parent or child rows, moving the highlight back to row 0.
     */
    public void getData(final String target_role_id, final boolean isParent) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("target_role_id", target_role_id);
        map.put("display", "2");

        FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // When the response status is not 0, no list or cache entry changes.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    if ("1".equals(map.get("status"))) {
                        showNodata();
                        return;
                    }

                    HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                    ArrayList<HashMap<String, Object>> screenList = (ArrayList<HashMap<String, Object>>) dataMap.get("screenList");
                    // The cache key is the role id this request asked for, not the id of any row
                    // it returned.
                    ScheduleScreenActivity.this.dataMap.put(target_role_id, screenList);

                    if (isParent) {
                        dataParent.clear();
                        dataParent.addAll(screenList);
                        adapterParent.setFoodpoition(0);
                        adapterParent.notifyDataSetChanged();
                    } else {
                        adapterChild.setFoodpoition(0);
                        dataChild.clear();
                        dataChild.addAll(screenList);
                        adapterChild.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                // Returning false leaves the request running.
                return false;
            }
        });
    }

    /**
     * Returns the index of the last row in list1 whose account_role_id equals the parent_role_id
     * of list2's second row, or 0 when none matches; list2 needs at least two rows. For ids
     * "7","9","7" and a wanted id of "7" it returns 2.
     */
    private int countPosition(ArrayList<HashMap<String, Object>> list1, ArrayList<HashMap<String, Object>> list2) {
        int i = 0;
        String id =  list2.get(1).get("parent_role_id") + "";

        // the last matching entry wins
        for (int j = 0; j < list1.size(); j++) {
            if (id.equals(list1.get(j).get("account_role_id"))) {
                i = j;
            }
        }
        return i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is handled, so each tab switch runs its setup once.
        if (isChecked) {
            switch (buttonView.getId()) {
                // Reuses ll_area_type, which initArea also shows; initScheduleType then hides
                // listview_five and listview_six.
                case R.id.rd_type:
                    findViewById(R.id.ll_time).setVisibility(View.GONE);
                    findViewById(R.id.ll_area_type).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_start).setVisibility(View.GONE);
                    findViewById(R.id.ll_sign_in_distance).setVisibility(View.GONE);
                    initScheduleType();
                    break;
                // The time tab only swaps panels; the date texts were filled in onCreate or by the
                // picker.
                case R.id.rd_time:
                    findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_area_type).setVisibility(View.GONE);
                    findViewById(R.id.ll_start).setVisibility(View.GONE);
                    findViewById(R.id.ll_sign_in_distance).setVisibility(View.GONE);
                    break;
                case R.id.rd_area:
                    initArea();
                    break;
                case R.id.rd_sign_in_distance:
                    findViewById(R.id.ll_start).setVisibility(View.GONE);
                    findViewById(R.id.ll_time).setVisibility(View.GONE);
                    findViewById(R.id.ll_area_type).setVisibility(View.GONE);
                    findViewById(R.id.ll_sign_in_distance).setVisibility(View.VISIBLE);
                    initSingDistance();
                    break;
                case R.id.rd_start:
                    findViewById(R.id.ll_start).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_time).setVisibility(View.GONE);
                    findViewById(R.id.ll_area_type).setVisibility(View.GONE);
                    findViewById(R.id.ll_sign_in_distance).setVisibility(View.GONE);
                    initStartData();
                    break;
            }
        }
    }

    /**
     * Same pattern as the type tab: rebuilds the adapter at positionStatus and stores the label
     * even before any click.
     */
    private void initStartData() {
        listView_four.setVisibility(View.VISIBLE);
        findViewById(R.id.listview_six).setVisibility(View.GONE);
        findViewById(R.id.listview_five).setVisibility(View.GONE);
        startAdapter = new ScheduleTypeSelectAdapter(startTypes, mContext);
        startAdapter.setSelected(positionStatus);
        listView_four.setAdapter(startAdapter);
        screen_value.put("screenStatusValue", startTypes[positionStatus]);

        listView_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startAdapter.setSelected(position);
                // For example row 1, "进行中", stores status "2" and position_status 1.
                screenStatus = startTypesValue[position];
                positionStatus = position;
                screen_value.put("screenStatus", screenStatus);
                screen_value.put("position_status", positionStatus);
                screen_value.put("screenStatusValue", startTypes[position]);
            }
        });
    }

    /**
     * Shares the startAdapter field with the status tab, so the field holds the adapter of
     * whichever of those two tabs was opened last.
     */
    private void initSingDistance() {
        listview_sing.setVisibility(View.VISIBLE);
        startAdapter = new ScheduleTypeSelectAdapter(singTypes, mContext);
        startAdapter.setSelected(positionSing);
        listview_sing.setAdapter(startAdapter);
        // Opening this tab sets is_nonstandard to the highlighted choice, the restored one or "全部".
        screen_value.put("is_nonstandard", singTypesValue[positionSing]);

        listview_sing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
             public void onItemClick(AdapterView<?> parent, View view ,int position, long id) {
                startAdapter.setSelected(position);
                positionSing = position;
                // For example row 1 stores "1" and position_sing 1.
                screen_value.put("is_nonstandard", singTypesValue[positionSing]);
                screen_value.put("position_sing", positionSing);
                screen_value.put("singTypes", singTypes[position]);
            }
        });

    }

    /**
     * Falls back to an empty string when the user has no location.
     */
    public String getLocation() {
        return CtHelpApplication.getInstance().getUserInfo().getLocation() == null ? ""
                : CtHelpApplication.getInstance().getUserInfo().getLocation();
    }

	/**
	 * Row 0 of the parent list moves up one level, other parent rows show that role's children,
	 * and child rows either drill down or select a child.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positions,
			long id) {
		switch (parent.getId()) {
        case R.id.listview_five: {
            target_role_id = dataParent.get(positions).get("account_role_id") + "";
            String parent_role_ids = dataParent.get(positions).get("parent_role_id") + "";
            targetRoleIdMap.put(target_role_id, parent_role_ids);
            // Assumes the user's own role level is already cached in dataMap, since it is read
            // without a check.
            if (positions == 0) {
                this.positionParent = 0;
                this.positionChild = 0;

                if (!target_role_id.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
                    // When row 0 is the first entry of the user's own level, the child list is
                    // emptied and that row is written to screen_value before returning early.
                    if (target_role_id.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0).get("account_role_id") + "")) {
                        dataChild.clear();
                        adapterChild.notifyDataSetChanged();
                        adapterParent.setFoodpoition(positionParent);

                        screen_value.put("account_role_id", dataParent.get(positionParent).get("account_role_id") + "");
                        screen_value.put("realname", dataParent.get(positionParent).get("realname") + "");
                        screen_value.put("region_named", dataParent.get(positionParent).get("region_named") + "");
                        screen_value.put("role_description", dataParent.get(positionParent).get("role_description") + "");

                        return;
                    }else{
                        dataChild.clear();
                        // Otherwise the current parent rows move into the child list, and the
                        // parent list is then replaced by the level above.
                        dataChild.addAll(dataParent);
                        adapterChild.setFoodpoition(positionChild);
                    }
                } else {
                    dataChild.clear();
                    adapterChild.notifyDataSetChanged();
                }

                // A cached level above is shown at once, with the highlight moved to the row whose
                // account_role_id matches the clicked id; otherwise that level is fetched.
                if (dataMap.containsKey(parent_role_ids)) {
                    dataParent.clear();
                    dataParent.addAll(dataMap.get(parent_role_ids));
                    for (int i = 0; i < dataParent.size(); i++) {
                        HashMap<String, Object> hm = dataParent.get(i);
                        if(target_role_id.equals(hm.get("account_role_id"))){
                            positionParent = i;
                            break;
                        }
                    }
                    adapterParent.setFoodpoition(positionParent);
                } else {
                    if (!target_role_id.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0).get("account_role_id") + "")) {
                        getData(parent_role_ids, true);
                    } else {
                        adapterParent.setFoodpoition(positionParent);
                    }

                }

            } else {
                // Any other row shows its children from the cache, or fetches them when they are
                // not cached.
                this.positionParent = positions;
                adapterParent.setFoodpoition(positionParent);
                if (dataMap.containsKey(target_role_id)) {
                    dataChild.clear();
                    dataChild.addAll(dataMap.get(target_role_id));
                    adapterChild.notifyDataSetChanged();
                    positionChild = 0;
                    adapterChild.setFoodpoition(positionChild);
                } else {
                    getData(target_role_id, false);
                }
            }
            // The row at positionParent is written at click time, even when a fetch is still
            // pending.
            screen_value.put("account_role_id", dataParent.get(positionParent).get("account_role_id") + "");
            screen_value.put("realname", dataParent.get(positionParent).get("realname") + "");
            screen_value.put("region_named", dataParent.get(positionParent).get("region_named") + "");
            screen_value.put("role_description", dataParent.get(positionParent).get("role_description") + "");

        }
        break;
        case R.id.listview_six: {

            // A "jump_display" of "1" drills down: the child rows become the parent rows and that
            // role's children are fetched.
            if ("1".equals(dataChild.get(positions).get("jump_display")+"")) {
                // drill down: the child list becomes the parent list
                dataParent.clear();
                dataParent.addAll(dataChild);

                // The clicked row keeps its index after being copied into the parent list, so it
                // stays highlighted there.
                this.positionParent = positions;
                adapterParent.setFoodpoition(positionParent);



                this.positionChild = 0;
                target_role_id = dataChild.get(positions).get("account_role_id") + "";
                getData(target_role_id, false);
            } else {
                this.positionChild = positions;
                adapterChild.setFoodpoition(positionChild);
            }

            // Child row 0, or any drill-down, which resets positionChild to 0, reports the
            // highlighted parent row; any other row reports the child row itself.
            if (positionChild == 0) {
                screen_value.put("account_role_id", dataParent.get(positionParent).get("account_role_id") + "");
                screen_value.put("realname", dataParent.get(positionParent).get("realname") + "");
                screen_value.put("region_named", dataParent.get(positionParent).get("region_named") + "");
                screen_value.put("role_description", dataParent.get(positionParent).get("role_description") + "");
            } else {
                screen_value.put("account_role_id", dataChild.get(positionChild).get("account_role_id") + "");
                screen_value.put("realname", dataChild.get(positionChild).get("realname") + "");
                screen_value.put("region_named", dataChild.get(positionChild).get("region_named") + "");
                screen_value.put("role_description", dataChild.get(positionChild).get("role_description") + "");
            }
        }
        break;

    }
	}

	
}
