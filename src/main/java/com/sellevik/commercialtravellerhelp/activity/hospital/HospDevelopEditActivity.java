/*
 * Shows and edits the staged development record of one client, loaded from the server by the
 * devClientId extra. initData fetches the detail, fills devStages and selects the first unfinished
 * stage, and addStage then builds one editable date and description row per entry of that stage.
 * The numbered grid lets the user view finished stages and the next reachable one. Save posts the
 * stage's rows and closes the screen. The next button posts them marked finished, then reloads for
 * the following stage or, on the last stage, sets the client's status to 3 and returns a result.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新医院开发只申请修改界面
 */
public class HospDevelopEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Container that addStage empties and refills with one inflated row per entry of the displayed
     * stage.
     */
    private LinearLayout ll_addview_jieduan;
    private ScrollGridView gv_screen;
    private myAdapter adapter;

    private TextView tv_temp_date, tv_temp_content;

    /**
     * Holds the development and goods data from the last detail load; it is returned to the caller
     * only when the last stage is finished and is_create is "1".
     */
    private HashMap<String, Object> map = new HashMap<>();
    private String devClientId;
    /**
     * Taken once when the activity is created and used as the upper bound of the date picker.
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Index of the stage shown in the rows; grid taps can move it to any reachable stage,
     * including finished ones.
     */
    private int position = 0;
    private ArrayList<HashMap<String, Object>> devStages = new ArrayList<>();
    private TextView tv_next;
    /**
     * Set just before saveData runs; it chooses the is_over flag sent for every row and which
     * branch the save callback takes.
     */
    private boolean isOver = false;
    /**
     * The row map being edited by the picker or text screen that is currently open, so
     * onActivityResult writes its answer into the model as well as the view.
     */
    private HashMap<String, Object> tempMap;
    private String is_create;
    /**
     * Index of the stage saveData sends; only initData sets it, so grid taps never change which
     * stage is saved.
     */
    private int tempPosition;//新增开发阶段用这个不用position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_develop_edit);

        setTitle("开发详情");
        setRight("保存", new TitleClick() {
            @Override
            public void onRightClick(View btn_right) {
                // Plain save sends every row with is_over 0 and then closes, unlike the next
                // button, which sets this to true.
                isOver = false;
                saveData();
            }
        });

        devClientId = getIntent().getStringExtra("devClientId");
        initView();
        // A progress dialog covers the screen until the detail request answers; initData's
        // callback ends it.
        showDialog(true, "");
        initData();
    }

    /**
     * Builds one JSON object per row of the stage at tempPosition and posts them all as a single
     * "data" string. Nothing is sent if there are no stages, the stage is already finished, or any
     * row lacks a date or content.
     */
    private void saveData() {
        HashMap map = new HashMap();
//      dev_client_id 	开发客户id
//      dev_stage_set_id 	开发设置步骤id
//        date	日期
//        content	描述
//        dev_stage_id	客户步骤id
//        is_over	是否结束
        if (devStages.size() == 0) return;
        HashMap stage = devStages.get(tempPosition);
        // A finished stage is read-only, so saving it does nothing.
        if ("1".equals("" + stage.get("is_over"))) return;
        ArrayList<HashMap<String, Object>> stageList = (ArrayList<HashMap<String, Object>>) stage.get("stage_list");
        JSONArray jsonArrays = new JSONArray();
        for (int i = 0; i < stageList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", stageList.get(i).get("content") + "");
                // The check runs inside the loop, so one incomplete row cancels the whole request,
                // even if earlier rows were valid.
                if (Tools.isNull("" + stageList.get(i).get("content"))
                        || Tools.isNull("" + stageList.get(i).get("date"))) {
                    ToastHelper.show(mContext, "请填写时间、说明");
                    return;
                }
                // A row without dev_stage_id is sent without that key; rows that came from the
                // server keep their id.
                if (!Tools.isNull("" + stageList.get(i).get("dev_stage_id"))) {
                    jsonObject.put("dev_stage_id", stageList.get(i).get("dev_stage_id") + "");
                }
                jsonObject.put("date", stageList.get(i).get("date") + "");
                if (isOver) {
                    jsonObject.put("is_over", "1");
                } else {
                    jsonObject.put("is_over", "0");
                }
                jsonObject.put("dev_client_id", devClientId);
                // The stage-level setting id is copied into each row object, because the server
                // receives a flat array rather than one stage object.
                jsonObject.put("dev_stage_set_id", "" + stage.get("dev_stage_set_id"));
                jsonArrays.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        showDialog(false, "", true);
        map.put("data", jsonArrays.toString() + "");
        FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_SAVE_STAGE, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity ryt) {
                endDialog(true);
                endDialog(false);
                if (ryt.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap remap = JsonUtil.parseJsonFinal(ryt.getContentAsString(),
                            mContext);
                    // Only status "0" counts as success; any other status shows the server's msg
                    // and leaves the screen open.
                    if ("0".equals("" + remap.get("status"))) {
                        if (isOver) { // 结束完成操作
                            // Tests the displayed position, not tempPosition. With four stages,
                            // position 3 ends the flow, and positions 0 to 2 move to the next
                            // stage.
                            if (position == devStages.size() - 1) {
                                // setStatus runs asynchronously, and the activity finishes
                                // straight after without waiting for its answer.
                                setStatus();
                                if ("1".equals(is_create)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("map", HospDevelopEditActivity.this.map);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } else {
                                // Moves forward one stage, and the reload then resets position to
                                // the first stage the server still marks unfinished.
                                position++;
                                initData();
                            }
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        ToastHelper.show(mContext, "" + remap.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * Posts status 3 for the client. On success nothing happens; a non-zero server status is only
     * shown as a toast.
     */
    private void setStatus() {
        HashMap map = new HashMap();
        // dev_client_id 开发客户id
        map.put("dev_client_id", "" + devClientId);
        map.put("status", "3"); //开发完成
        FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_UPDATE_STATUS, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity ryt) {
                endDialog(true);
                endDialog(false);
                if (ryt.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap remap = JsonUtil.parseJsonFinal(ryt.getContentAsString(),
                            mContext);
                    if (!"0".equals("" + remap.get("status"))) {
                        ToastHelper.show(mContext, "" + remap.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * Requests the client detail for the current user's role id. It replaces devStages, refreshes
     * the grid, and points both position and tempPosition at the first stage whose is_over is not
     * "1". If every stage is finished, both indices keep their previous values.
     */
    private void initData() {
        HashMap map = new HashMap();
        map.put("devClientId", "" + devClientId);
        map.put("target_role_id", "" + CtHelpApplication.getInstance().getUserInfo().getRole_id());
        FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_DETAIL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity ryt) {
                endDialog(true);
                if (ryt.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap remap = JsonUtil.parseJsonFinal(ryt.getContentAsString(),
                            mContext);
                    if ("0".equals("" + remap.get("status"))) {
                        HashMap data = (HashMap) remap.get("data");

                        // The shared InvestmentViewTools instance is marked for hospital
                        // development and given the whole data map before the stage list is read.
                        InvestmentViewTools.getInstance().isHospDevelop = true;
                        InvestmentViewTools.getInstance().initHospDevelop(mActivity, data);
                        // Cleared first, so a reload after finishing a stage never keeps
                        // development or goods data from the previous response.
                        HospDevelopEditActivity.this.map.clear();
                        HospDevelopEditActivity.this.map.put("development", data.get("development"));
                        HospDevelopEditActivity.this.map.put("goodsList", data.get("goods"));
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        is_create = statement.get("is_create") + "";
                        ArrayList<HashMap<String, Object>> devStage = (ArrayList<HashMap<String, Object>>) data.get("devStage");
                        devStages.clear();
                        devStages.addAll(devStage);
                        // Example: with is_over values "1", "1", "0", "0", the loop stops at 2, so
                        // stage three is shown and saved.
                        for (int i = 0; i < devStages.size(); i++) {
                            if (!"1".equals("" + devStages.get(i).get("is_over"))) {
                                position = i;
                                tempPosition = i;
                                break;
                            }
                        }
                        // The grid colours depend on every stage's is_over value, so it is redrawn
                        // before the rows are rebuilt.
                        adapter.notifyDataSetChanged();
                        addStage();
                    } else {
                        ToastHelper.show(mContext, "" + remap.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * Rebuilds all row views for the stage at position. It gives the model a stage_list and at
     * least one blank row, so onClick can always read the last row. Each row's listeners capture
     * that row's map, so picker results and deletions change the model directly.
     */
    private void addStage() {
        ll_addview_jieduan.removeAllViews();
        if (devStages.size() < position)
            return;
        if (devStages.size() == 0) return;
        HashMap stage = devStages.get(position);
        ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) devStages.get(position).get("stage_list");
        // Stages with no entries yet get a new list stored back in the stage, so later added rows
        // belong to the stage that saveData sends.
        if (rows == null) {
            // 没有阶段数据时新建列表
            rows = new ArrayList<>();
            stage.put("stage_list", rows);
        }
        final ArrayList<HashMap<String, Object>> stageList = rows;
        // The blank row is added to the model itself. Saving without filling it in is therefore
        // refused by the empty-field check.
        if (stageList.size() == 0) {
            HashMap hashMap = new HashMap();
            hashMap.put("date", "");
            hashMap.put("content", "");
            stageList.add(hashMap);
        }
        for (int i = 0; i < stageList.size(); i++) {
            final HashMap<String, Object> row = stageList.get(i);
            View view = View.inflate(mContext, R.layout.item_develop_date, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            View v_line = view.findViewById(R.id.v_line);

            LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
            final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            final TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            LinearLayout ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);

            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            ImageView jt_1 = (ImageView) view.findViewById(R.id.jt_1);
            ImageView jt_2 = (ImageView) view.findViewById(R.id.jt_2);


            tv_title.setText("" + stage.get("title"));
            tv_time.setText("" + row.get("date"));
            tv_remark.setText("" + row.get("content"));

            // Only the first row shows the stage title and cannot be deleted, so a stage always
            // keeps at least one row.
            if (i == 0) {
                v_line.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.GONE);
            } else {
                v_line.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
            }
            // Unfinished stages get tap targets and arrows. Finished ones show full multi-line
            // remarks with no way to edit them.
            if (!"1".equals("" + stage.get("is_over"))) {
                tv_remark.setSingleLine(true);
                jt_1.setVisibility(View.VISIBLE);
                jt_2.setVisibility(View.VISIBLE);
                ll_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row's view and map are remembered because the result arrives
                        // later in onActivityResult under request code 1038.
                        tv_temp_date = tv_time;
                        HospDevelopEditActivity.this.tempMap = row;
                        StartActivityManager.startCalendarShowActivity(mActivity,
                                Tools.formatDateForHm("", "yyyy-MM-dd"),
                                Tools.formatDateForHm(String.valueOf(endCalendar
                                        .getTimeInMillis() + ""), "yyyy-MM-dd"),
                                tv_temp_date.getText() + "", false,
                                1038, 0);
                    }
                });
                ll_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with the date picker, the view and the row map are remembered for
                        // request code 13 in onActivityResult.
                        tv_temp_content = tv_remark;
                        HospDevelopEditActivity.this.tempMap = row;
                        Intent intent = new Intent(mContext,
                                InputGtsyActivity.class);
                        intent.putExtra("content", tv_temp_content.getText());
                        intent.putExtra("type", 24);
                        startActivityForResult(intent, 13);
                        overridePendingTransition(R.anim.activity_open, 0);
                    }
                });
            } else {
                tv_remark.setSingleLine(false);
                jt_1.setVisibility(View.INVISIBLE);
                jt_2.setVisibility(View.INVISIBLE);
            }

            //删除
            if (!"1".equals("" + stage.get("is_over"))) {
                if (i != 0) {
                    img_delete.setVisibility(View.VISIBLE);
                }
                // The index is captured per row. It stays correct because each deletion calls
                // addStage, which rebuilds every view with fresh indices.
                final int index = i;
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stageList.remove(index);
                        addStage();
                    }
                });
            } else img_delete.setVisibility(View.GONE);

            ll_addview_jieduan.addView(view);
        }
        // The button text depends on whether this is the last stage and on the server's is_create
        // flag, which also decides what the finish callback returns.
        if (position == devStages.size() - 1) {
            if ("1".equals(is_create)) {
                tv_next.setText("创建该终端");
            } else {
                tv_next.setText("完成");
            }
        } else {
            tv_next.setText("完成,进入下一阶段");
        }
        // For a finished stage, the next button, its detail text and the add-row control are
        // hidden, which leaves the view read-only.
        if ("1".equals("" + stage.get("is_over"))) {
            tv_next.setVisibility(View.GONE);
            findViewById(R.id.tv_next_detail).setVisibility(View.GONE);
            findViewById(R.id.ll_add_size).setVisibility(View.GONE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_next_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_add_size).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave both the row view and its map unchanged.
        if (resultCode != RESULT_OK)
            return;
        // The codes match the ones started from addStage: 1038 for the date and 13 for the
        // description.
        switch (requestCode) {
            case 1038:// 时间
                tv_temp_date
                        .setText(data.getStringExtra("dateValue"));
                tempMap.put("date", data.getStringExtra("dateValue"));
                break;
            case 13:
                tv_temp_content.setText(data.getStringExtra("content"));
                tempMap.put("content", data.getStringExtra("content"));
                break;
        }
    }

    private void initView() {
        ll_addview_jieduan = (LinearLayout) findViewById(R.id.ll_addview_jieduan);
        gv_screen = (ScrollGridView) findViewById(R.id.gv_screen);
        adapter = new myAdapter();
        gv_screen.setAdapter(adapter);
        gv_screen.setOnItemClickListener(this);

        // Both clicks go to this activity's onClick override, which also forwards every click to
        // the base class first.
        findViewById(R.id.ll_add_size).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A new row is added only when the current last row has both a date and content, so at
            // most one incomplete row exists at a time.
            case R.id.ll_add_size:
                // The last row is always present here, because addStage adds a blank one to any
                // empty stage list.
                if (devStages.size() < position)
                    return;
                ArrayList<HashMap<String, Object>> stageList = (ArrayList<HashMap<String, Object>>) devStages.get(position).get("stage_list");
                if (Tools.isNull("" + stageList.get(stageList.size() - 1).get("content")) || Tools.isNull("" + stageList.get(stageList.size() - 1).get("date"))) {
                    ToastHelper.show(mContext, "请填写完整再添加");
                } else {
                    HashMap<String, Object> date = new HashMap<>();
                    date.put("date", "");
                    date.put("content", "");
                    stageList.add(date);
                    addStage();
                }
                break;
            // Marks the save as finishing the stage. saveData then sends is_over 1 and either
            // advances or completes the client.
            case R.id.tv_next:
                isOver = true;
                saveData();
                break;
        }

    }

    /**
     * Feeds the numbered grid with one cell per stage. Cells are reused, and the colour is set on
     * both branches for every call.
     */
    class myAdapter extends BaseAdapter {
        public int getCount() {
            return devStages.size();
        }

        public Object getItem(int item) {
            return devStages.get(item);
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.item_text_develop, null);
            }
            HashMap hospGoods = devStages.get(position);
            TextView tv_size = (TextView) convertView
                    .findViewById(R.id.tv_size);
            tv_size.setText("" + (position + 1));
            // Stage one is always green. A later stage is grey only when both it and the stage
            // before it have is_over "0". This matches the stages onItemClick refuses to open.
            if (position == 0) {
                tv_size.setTextColor(getResources().getColor(R.color.white));
                tv_size.setBackgroundColor((getResources()
                        .getColor(R.color.green1)));
            } else {
                // Example: with is_over values "1", "0", "0", cell 2 is green because stage one is
                // finished, and cell 3 is grey.
                if ("0".equals("" + hospGoods.get("is_over")) && "0".equals(devStages.get(position - 1).get("is_over") + "")) {
                    tv_size.setTextColor(getResources().getColor(R.color.bc_gray));
                    tv_size.setBackgroundColor((getResources()
                            .getColor(R.color.white1)));
                } else {
                    tv_size.setTextColor(getResources().getColor(R.color.white));
                    tv_size.setBackgroundColor((getResources()
                            .getColor(R.color.green1)));
                }
            }
            return convertView;
        }
    }

    /**
     * Changes only the displayed stage and not tempPosition. A stage opens when it is the first,
     * is already finished, or follows a finished stage; taps on any other stage do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HashMap stage = devStages.get(position);
        if (position == 0) {
            this.position = position;
            addStage();
        } else {
            if ("1".equals("" + stage.get("is_over"))) {
                this.position = position;
                addStage();
            } else {
                // An unfinished stage is reachable only when the stage before it has is_over "1",
                // so the user cannot skip ahead.
                if ("1".equals("" + devStages.get(position - 1).get("is_over"))) {
                    this.position = position;
                    addStage();
                }
            }

        }
    }
}
