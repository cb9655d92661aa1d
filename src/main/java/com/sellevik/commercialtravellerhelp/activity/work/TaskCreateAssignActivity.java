/*
 * Lets the user pick the target roles for a work task, either by browsing an organisation
 * structure level by level or from a flat list of role names, and returns the checked set. Two
 * radio buttons switch which ListView is shown and which request refills the shared dataAll list.
 * Both adapters are built over that list, so each fetch clears and refills it in place. Checked
 * entries live in the structure adapter's map, which is seeded from the "targetRoleIdMap" extra
 * and replaced by results from sub-screens. On OK, with no workTaskId the map goes back as the
 * result; otherwise addFocus posts the checked keys and finishes only on success.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskTargetPersonListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskTargetPersonStructureListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskCreateAssignActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioButton rbStructure, rbPerson;
    private TextView tvBottom, tvParentRoleId;
    private RelativeLayout rlParentRoleTitle;
    private LinearLayout lvCheakAll;
    private ImageView ivCheakAll;
    /**
     * Select-all toggle state; it drives the icon and adapterStruct.setCheckAll, and is reset to
     * false on every drill-down and whenever a returned selection is not exactly 27 entries.
     */
    private boolean isCheak = false;
    private ListView listTaskTaskstructure, listTaskTaskPerson, listTaskTaskPersonSub;
    /**
     * Backing list shared by adapterStruct and adapterPerson; it is cleared and refilled, never
     * reassigned, so both adapters keep pointing at the live data.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private WorkTaskTargetPersonStructureListAdapter adapterStruct;
    private WorkTaskTargetPersonListAdapter adapterPerson;

    /**
     * Role whose subordinates getWorkTaskRoleList loads; starts from the intent extra and becomes
     * the clicked entry's value on each drill-down.
     */
    private String target_role_id = "";
    /**
     * Last list parsed from a response; its rows are copied into dataAll rather than used
     * directly.
     */
    private ArrayList<HashMap<String, Object>> list;
    private String workTaskId = "";
    /**
     * Checked selections keyed by role id; addFocus joins the keys, and the whole map is passed to
     * sub-screens and returned to the caller.
     */
    private HashMap<String, Object> targetRoleIdMap = new HashMap<String, Object>();
    private String targetRoleIdDot;
    /**
     * "1" picks the first title and operate "1" on the person tab; any other value, including
     * null, picks the second title and operate "2".
     */
    private String isFocus = "";
    /**
     * Sent with the role-name request; only set when the person tab is checked.
     */
    private String operate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_create_assign);
        isFocus = this.getIntent().getStringExtra("isFocus");
        target_role_id = this.getIntent().getStringExtra("target_role_id");
        // Replaces the default empty map, and initData calls keySet() on it, so callers must
        // always supply this extra.
        targetRoleIdMap = (HashMap<String, Object>) this.getIntent().getSerializableExtra("targetRoleIdMap");
        workTaskId = this.getIntent().getStringExtra("workTaskId");
        if ("1".equals(isFocus)) {
            setTitle("选择");
        } else {
            setTitle("选择关注人");
        }
        // initView must run first because initData sets an adapter on the structure list and may
        // write the count into tvBottom.
        initView();
        initData();
        showDialog(true, "");
        // The first load uses the target_role_id from the intent as the starting level.
        getWorkTaskRoleList();
    }

    private void initView() {
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        rbStructure = (RadioButton) findViewById(R.id.rb_structure);
        rbPerson = (RadioButton) findViewById(R.id.rb_person);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvParentRoleId = (TextView) findViewById(R.id.tv_parent_role_id);
        rlParentRoleTitle = (RelativeLayout) findViewById(R.id.rl_parent_role_title);
        lvCheakAll = (LinearLayout) findViewById(R.id.lv_cheak_all);
        ivCheakAll = (ImageView) findViewById(R.id.iv_cheak_all);

        listTaskTaskstructure = (ListView) findViewById(R.id.listview_task_structure);
        listTaskTaskPerson = (ListView) findViewById(R.id.listview_task_person);
        listTaskTaskPersonSub = (ListView) findViewById(R.id.listview_task_person_sub);

        rbStructure.setOnCheckedChangeListener(this);
        rbPerson.setOnCheckedChangeListener(this);
        listTaskTaskPerson.setOnItemClickListener(this);
        tvBottom.setOnClickListener(this);
        lvCheakAll.setOnClickListener(this);

        rlParentRoleTitle.setVisibility(View.VISIBLE);
        listTaskTaskstructure.setVisibility(View.VISIBLE);
        listTaskTaskPerson.setVisibility(View.GONE);
        listTaskTaskPersonSub.setVisibility(View.GONE);
    }

    private void initData() {
        adapterStruct = new WorkTaskTargetPersonStructureListAdapter(mContext, dataAll, "1");
        // Pre-checks and shows a count only when the caller passed selections, e.g. 3 keys gives
        // "选择3人"; with an empty map the label keeps its layout text.
        if (targetRoleIdMap.keySet().size() != 0) {
            adapterStruct.setMapsChecked(targetRoleIdMap);
            tvBottom.setText("选择" + targetRoleIdMap.keySet().size() + "人");
        }
        listTaskTaskstructure.setAdapter(adapterStruct);
        // Type 3 carries the new checked count as text; any other type is a drill-down whose value
        // becomes the next target_role_id.
        adapterStruct.setOnClick(new WorkTaskTargetPersonStructureListAdapter.myOnClickListener() {
            public void myOnClickListener(String value, int type) {
                if (type == 3) {
                    tvBottom.setText("选择" + value + "人");
                } else {
                    // 下级点击
                    target_role_id = value;
                    // A new level starts with select-all off so the toggle does not carry over
                    // from the previous level.
                    isCheak = false;
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.btn_selection_box_default));
                    showDialog(true, "");
                    getWorkTaskRoleList();
                }
            }
        });

        adapterPerson = new WorkTaskTargetPersonListAdapter(mContext, dataAll);
        listTaskTaskPerson.setAdapter(adapterPerson);
    }

    /**
     * Posts target_role_id. On a zero transport status and a "0" JSON status, it gives the
     * statement to the adapter, shows subordinate_role_count and replaces dataAll with
     * subordinateRoleList. Otherwise it toasts the server's msg.
     */
    public void getWorkTaskRoleList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", target_role_id);

        FastHttp.ajax(P2PSURL.WORK_TASK_STRUCTURE_ROLE_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog kinds are closed because this request can be started from different
                // places.
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> jsonToMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Prefixing "" turns whatever the parser returned into a string, so a numeric
                    // or string 0 both match, and a missing status becomes "null" instead of
                    // throwing.
                    if ("0".equals("" + jsonToMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonToMap.get("data");
                        HashMap statement = (HashMap) data.get("statement");
                        adapterStruct.setStatement(statement);
                        tvParentRoleId.setText("当前共" + statement.get("subordinate_role_count") + "人");
                        // The statement is applied before the rows are swapped, so the adapter has
                        // both when notifyDataSetChanged redraws.
                        dataAll.clear();
                        list = (ArrayList<HashMap<String, Object>>) data.get("subordinateRoleList");
                        dataAll.addAll(list);
                        if (adapterStruct != null) {
                            adapterStruct.notifyDataSetChanged();
                        }
                    } else {// 失败
                        String msg = (String) jsonToMap.get("msg");
                        ToastHelper.show(TaskCreateAssignActivity.this, msg);
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the stop code to the base handler; returning false is the value every
                // callback in this class gives.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Same flow as getWorkTaskRoleList but keyed on operate, filling dataAll from
     * accountRoleNameList and refreshing only adapterPerson. On failure it shows a fixed string
     * resource instead of the server msg.
     */
    public void getWorkTaskRoleNameList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("operate", operate);

        FastHttp.ajax(P2PSURL.WORK_TASK_SUBORDINATE_ROLE_NAME_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> jsonToMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + jsonToMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonToMap.get("data");
                        list = (ArrayList<HashMap<String, Object>>) data.get("accountRoleNameList");
                        dataAll.clear();
                        dataAll.addAll(list);
                        if (adapterPerson != null) {
                            adapterPerson.notifyDataSetChanged();
                        }
                    } else {// 失败
                        ToastHelper.show(TaskCreateAssignActivity.this, getString(R.string.loaddone));
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Ends both the pull-to-refresh and load-more states and stamps the current time, formatted
     * like 2020-01-31 09:05:00.
     */
    public void loadDone(XListView xList) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xList.stopRefresh();
        xList.stopLoadMore();
        xList.setRefreshTime(dateFormat.format(date));
    }

    /**
     * Joins the checked keys into one comma string: keys a and b give "a,b," and then "a,b". With
     * nothing checked the string stays empty and the isNull guard skips the substring, which would
     * otherwise be called with an end index of -1. Key order follows the map's iteration.
     */
    public void addFocus() {
        targetRoleIdMap = adapterStruct.getMapsChecked();
        targetRoleIdDot = "";
        for (String key : targetRoleIdMap.keySet()) {
            targetRoleIdDot += key + ",";
        }
        if (!Tools.isNull(targetRoleIdDot)) {
            targetRoleIdDot = targetRoleIdDot.substring(0, targetRoleIdDot.length() - 1);
        }
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("work_task_id", workTaskId);
        map.put("dot|target_role_id", targetRoleIdDot);
        map.put("operate", "1");

        // On success the screen finishes with RESULT_OK and no data. A non-"0" JSON status only
        // closes the dialog, and a transport failure shows the network error dialog.
        FastHttp.ajax(P2PSURL.WORK_TASK_ADD_FOCUS, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> jsonToMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + jsonToMap.get("status"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else
                    NetErrorEndDialog(true);
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // With no task id the selection goes back to the caller under "targetRoleList";
                // with a task id it is saved on the server first.
                if (Tools.isNull(workTaskId)) {
                    Intent intent = new Intent();
                    targetRoleIdMap = adapterStruct.getMapsChecked();
                    intent.putExtra("targetRoleList", targetRoleIdMap);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    addFocus();
                }
                break;
            // 全选
            case R.id.lv_cheak_all:
                if (isCheak) {
                    isCheak = false;
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.btn_selection_box_default));
                } else {
                    ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.btn_selection_box_pressed));
                    isCheak = true;
                }
                // Pushes the new toggle state into the structure adapter; the person tab's adapter
                // is not affected.
                adapterStruct.setCheckAll(isCheak);
                break;

            case R.id.tv_bottom:
                // Opens the selected-list screen with the adapter's current checked map; its
                // result arrives in onActivityResult.
                StartActivityManager.startWrokTaskCreatSelectActivity(mActivity, adapterStruct.getMapsChecked());
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the person-tab list registers this listener. The row's role_name is turned into
        // text with "", so a missing name is sent as "null".
        StartActivityManager.startWrokTaskCreatPersonSubActivity(mActivity, dataAll.get(position).get("role_name") + "", isFocus, adapterStruct.getMapsChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_person:
                // Each tab acts only on its checked event, so a switch runs one load, not two.
                if (isChecked) {
                    if ("1".equals(isFocus)) {
                        operate = "1";
                    } else {
                        operate = "2";
                    }
                    showDialog(true, "");
                    // dataAll is cleared before the request and refilled in the callback; the
                    // views are switched straight away without waiting for data.
                    dataAll.clear();
                    getWorkTaskRoleNameList();
                    rlParentRoleTitle.setVisibility(View.GONE);
                    listTaskTaskstructure.setVisibility(View.GONE);
                    listTaskTaskPerson.setVisibility(View.VISIBLE);
                    listTaskTaskPersonSub.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_structure:
                if (isChecked) {
                    dataAll.clear();
                    showDialog(true, "");
                    // Reloads with the current target_role_id, so coming back to this tab shows
                    // the level last drilled into, not the starting one.
                    getWorkTaskRoleList();
                    rlParentRoleTitle.setVisibility(View.VISIBLE);
                    listTaskTaskstructure.setVisibility(View.VISIBLE);
                    listTaskTaskPerson.setVisibility(View.GONE);
                    listTaskTaskPersonSub.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens leave the current selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 109 || requestCode == 200) {
            // Both sub-screens return the full updated map under "targetRoleList", which replaces
            // the local map and the adapter's checked state.
            targetRoleIdMap = (HashMap<String, Object>) data.getSerializableExtra("targetRoleList");
            adapterStruct.setMapsChecked(targetRoleIdMap);
            adapterStruct.notifyDataSetChanged();
            if (targetRoleIdMap.keySet().size() == 0) {
                isCheak = false;
                ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.btn_selection_box_default));
            }
            // Together with the zero check above, select-all stays as it was only when exactly 27
            // keys are checked; any other count, e.g. 5, turns it off.
            if (targetRoleIdMap.keySet().size() != 27) {
                isCheak = false;
                ivCheakAll.setImageDrawable(getResources().getDrawable(R.drawable.btn_selection_box_default));
            }
            tvBottom.setText("已选择" + targetRoleIdMap.keySet().size() + "人");
        }
    }
}
