package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens a related task by replacing the static taskId and finishing this screen, so that only one
 * instance is expected to be live at a time.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

    private LocationClient mLocClient;

    private PopupWindow popWindow; // 右边悬浮窗口
    private View popview;

    private TextView planTime;
    private TextView tvSignInTime;

    private HashMap<String, Object> data;

    private HashMap<String, Object> clientRow;

    private ArrayList<HashMap<String, Object>> mTaskPhotoList;

    protected int cls = 1;// 任务类别id

    protected String control;// 权限

    /**
     * This is static, so every instance of this activity shares it. The row click handlers
     * overwrite it before launching the next task.
     */
    private static String taskId = "";
    private String signInDate;
    private String signOutDate;
    private String date;
    private String type;
    private String is_sign;
    private String clientId = "";
    private boolean isjoin = false;
    private boolean isSf = false;

    private boolean isClick = false;

    private Button btn_submit;

    Dialog dialog;

    private HashMap<String, Object> map = new HashMap<String, Object>();

    private String edit_min_date;
    private String edit_max_date;

    private ArrayList<HashMap<String, Object>> taskFormList = new ArrayList<HashMap<String, Object>>();

    String synergy_realname = "";
    String synergy_role_id = "";
    private HashMap<String, Object> saveFormMap = new HashMap<String, Object>();

    String task_id = "";
    private String taskIdOver = "";

    private ArrayList<HashMap<String, Object>> taskRelatedLists = new ArrayList<HashMap<String, Object>>();

    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();

    private String isRequired;
    private String typeName = "";

    /**
     * Builds the right-hand menu. The edit target depends on cls: 1 and 2 share one editor, 3 has
     * its own, and every other value goes to the invest-client editor.
     */
    public void showRightPop() {
        popview = (View) LayoutInflater.from(mActivity).inflate(
                R.layout.popview_right, null);
        LinearLayout create_ll = (LinearLayout) popview
                .findViewById(R.id.create_ll);
        LinearLayout map_or_list_ll = (LinearLayout) popview
                .findViewById(R.id.map_or_list_ll);
        TextView tv1 = (TextView) popview.findViewById(R.id.textView1);
        TextView map_or_list = (TextView) popview
                .findViewById(R.id.map_or_list);
        tv1.setText("编辑医院拜访");
        map_or_list.setText("批量修改拜访");
        // 编辑医院拜访
        create_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This edits a copy, so removing the two nested lists does not strip them from
                // data, which the screen still uses.
                if (cls == 1 || cls == 2) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.putAll(data);
                    if (map.containsKey("taskRelatedList")) {
                        map.remove("taskRelatedList");
                    }
                    if (map.containsKey("clientDoctorList")) {
                        map.remove("clientDoctorList");
                    }
                    StartActivityManager.startCreateTaskActivity1(mActivity, type, cls, map, control, true, synergy_role_id, synergy_realname, taskId, true);
                } else if (cls == 3) {
                    StartActivityManager.startBusinessCreateVisitActivity(mActivity, type, cls, data, control, true, taskId, true);
                } else {
                    StartActivityManager.startCreateInvestClientTaskActivity(mActivity, type, cls, data, control, true, taskId, true);
                }
            }
        });

        // 批量修改拜访
        map_or_list_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The batch edit screen is limited to the edit_min_date and edit_max_date window.
                // Its result comes back under request code 1006.
                Intent intent = new Intent(mContext, PlTaskEditActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("edit_min_date", edit_min_date);
                intent.putExtra("edit_max_date", edit_max_date);
                startActivityForResult(intent, 1006);
            }
        });
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        // On older Android versions, an outside touch dismisses the popup only when a background
        // drawable is set. Setting one makes setOutsideTouchable take effect there.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_right);
    }

    /**
     * Asks the server which tasks can be batch submitted. scene is "2" when isSf is set and "1"
     * otherwise. It sends task_id, not the static taskId.
     */
    private void showDoctorSubmit() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", task_id);
        if (isSf) {
            map.put("scene", "2");
        } else {
            map.put("scene", "1");
        }
        FastHttp.ajax(P2PSURL.TASK_BATCH_SUBMIT, map, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog variants are closed before the response is read, so the progress
                // state is cleared on every path.
                endDialog(false);
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status") + "")) {
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("taskActualList");
                        // A missing or empty taskActualList ends in a toast, so the submit dialog
                        // never opens with zero doctors.
                        if (list != null && list.size() != 0) {
                            showPlSubmit(list);
                        } else {
                            ToastHelper.show(mContext, "当前无任务可提交");
                        }
                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * The row content comes from the activity's taskFormList, not from the list handed to the
     * constructor. The two lists are expected to be the same.
     */
    class myFormAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public myFormAdapter(Context context, List<HashMap<String, Object>> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_middle_form, null);
            }

            HashMap<String, Object> map = taskFormList.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) convertView.findViewById(R.id.img_select);

            tv_name.setText("" + map.get("text") + "");

            // A row shows as checked when its value is a key in saveFormMap, which holds at most
            // one entry.
            if (saveFormMap.containsKey("" + map.get("value"))) {
                img_select.setImageResource(R.drawable.cbox_check);
            } else {
                img_select.setImageResource(R.drawable.cbox_un_check);
            }

            return convertView;
        }

    }

    /**
     * Dialog width is the screen width minus 40dp. For example, on a 1080px screen at 3x density
     * it is 1080 - 120 = 960px.
     */
    private void showDictDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (Utility.getsW(mActivity) - Utility.dp2px(mContext, 40));
        dialog.getWindow().setAttributes(params);

        View v = this.getLayoutInflater().inflate(R.layout.dialog_task_value, null);
        v.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText("请选择拜访形式");
        ListView lv_value = (ListView) v.findViewById(R.id.lv_value);
        final myFormAdapter adapter = new myFormAdapter(mContext, taskFormList);
        lv_value.setAdapter(adapter);
        lv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = taskFormList.get(position);
                // Clearing before put keeps the choice single: picking a row replaces any earlier
                // one.
                saveFormMap.clear();
                saveFormMap.put("" + map.get("value"), map);
                editForm("" + map.get("value"));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        // Showing a dialog on a finishing activity can throw a window leak or bad token error, so
        // it is skipped.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 修改拜访形式
     */
    private void editForm(String visitForm) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskId);
        map.put("visit_form", visitForm);
        FastHttp.ajax(P2PSURL.TASK_VISIT_FORM, map, new AjaxCallBack() {
            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() == 0) {
                    JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                } else {
                    endDialog(true);
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Opens the photo screen with request code 329. fieldId must be an integer string, because
     * Integer.parseInt throws NumberFormatException on anything else, including null or an empty
     * string.
     */
    private void jumpPhotoUpLoad(String fieldId, String title, String taskExtendId, ArrayList<HashMap<String, String>> zsPhotoList, boolean isField) {
        Intent intent = new Intent(mActivity, ProductsActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("client_id", clientId);
        intent.putExtra("date", date);
        intent.putExtra("from", fieldId);
        intent.putExtra("title", title);
        intent.putExtra("task_extend_id", taskExtendId);

        if ("1".equals(control)) {
            intent.putExtra("classType", "" + cls);

            if (cls == 1) {
                intent.putExtra("photoList", photoList);
                intent.putExtra("isRequired", isRequired);
            }
        } else {
            // When control is not "1", classes 3 and 4 are both sent as classType 6.
            if (cls == 4 || cls == 3) {
                intent.putExtra("classType", "" + 6);
            } else {
                intent.putExtra("classType", "" + cls);
            }
        }

        if (cls == 1 || cls == 2) {
            // clientRow must be set for cls 1 and 2, or this line throws.
            intent.putExtra("clientName", "" + clientRow.get("name"));
        }

        int fId = Integer.parseInt(fieldId);

        // Switch "12" together with isField forces type 2. Otherwise cls 4 maps to 2 and other
        // classes pass through unchanged.
        if (ScreenUtils.isOpen("12") && isField) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", cls == 4 ? 2 : cls);
        }

        LogUtils.debug("cls=" + cls + " fieldId=" + fId);

        intent.putExtra("typeName", typeName);

        intent.putExtra("signInDate", signInDate);
        intent.putExtra("signOutDate", signOutDate);
        intent.putExtra("isTask", true);

        intent.putExtra("zsPhotoList", zsPhotoList);
        intent.putExtra("taskPhotoList", mTaskPhotoList);

        intent.putExtra("fieldId", fieldId);

        intent.putExtra("planTime", "" + planTime.getText());

        intent.putExtra("isField", isField);

        // For the storefront photo with switch "12" on, mTaskPhotoList is filtered in place. The
        // removal also affects this activity's own list, not only the extra.
        if ("门头照".equals(title)) {
            intent.putExtra("isMDZ", true);
            if (ScreenUtils.isOpen("12")) {
                // 只保留 display_mode_id 为 28 的照片
                ArrayList<HashMap<String, Object>> dels = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < mTaskPhotoList.size(); i++) {
                    HashMap<String, Object> map = mTaskPhotoList.get(i);
                    if (!"28".equals("" + map.get("display_mode_id") + "")) {
                        dels.add(map);
                    }
                }

                for (int i = 0; i < dels.size(); i++) {
                    mTaskPhotoList.remove(dels.get(i));
                }

                // This replaces the taskPhotoList extra put earlier with the filtered list.
                intent.putExtra("taskPhotoList", mTaskPhotoList);
            }
        }

        startActivityForResult(intent, 329);
    }


    /**
     * Abandons the task in taskIdOver. On success, and only while the sign-in label still reads
     * "拜访开始", it goes on to locate for sign-in.
     */
    private void initWeb() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskIdOver);
        FastHttp.ajax(P2PSURL.TASK_ABANDON, map, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = map.get("status") + "";

                    if ("0".equals(status)) {
                        // 放弃成功
                        isjoin = true;
                        if ("拜访开始".equals("" + tvSignInTime.getText())) {
                            // is_sign "0" means this visit cannot be signed. The location step is
                            // skipped.
                            if ("0".equals(is_sign)) {
                                ToastHelper.show(mActivity, "当前拜访无法签到/签离");
                                return;
                            }

                            isClick = true;
                            showDialog(false, "定位中..");
                            // A running client only needs a fresh request. A stopped one is
                            // started, which triggers its first fix.
                            if (mLocClient.isStarted()) {
                                mLocClient.requestLocation();
                                mLocClient.requestOfflineLocation();
                            } else {
                                mLocClient.start();
                            }
                        }
                    }

                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Lists the tasks that can be submitted and joins their task_id values with commas for one
     * batch call.
     */
    public void showPlSubmit(ArrayList<HashMap<String, Object>> list) {
        final String dot_id;

        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (Utility.getsW(mActivity) - Utility.dp2px(mContext, 40));
        dialog.getWindow().setAttributes(params);

        View v = getLayoutInflater().inflate(R.layout.dialog_pl_approve, null);
        TextView tv_doctor = (TextView) v.findViewById(R.id.tv_doctor);

        tv_doctor.setText("共" + list.size() + "位医生可提交");
        ListView listview = (ListView) v.findViewById(R.id.listview);
        MyAdapter adapter = new MyAdapter(mContext, list);
        listview.setAdapter(adapter);

        View img_close = v.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        String sb = "";
        for (int i = 0; i < list.size(); i++) {
            sb += list.get(i).get("task_id") + ",";
        }
        // This drops the trailing comma. For example, ids 11 and 12 build "11,12," and become
        // "11,12". An empty list leaves the value as "".
        if (sb.endsWith(",")) {
            dot_id = sb.substring(0, sb.length() - 1);
        } else {
            dot_id = sb;
        }

        View btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog(false, "提交中...");
                submitFinish(dot_id);
            }
        });

        dialog.setContentView(v);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void submitFinish(String task_id) {
        HashMap<String, String> map_ = new HashMap<String, String>();

        map_.put("scene", isSf ? "2" : "1");
        // The key "dot|task_id" is sent exactly as written.
        map_.put("dot|task_id", task_id);

        FastHttp.ajax(P2PSURL.BATCH_FINISH, map_, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status") + "")) {
                        // Success returns RESULT_OK to the caller and closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, "" + map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        // Rows with label "1" do nothing on tap. Any other row replaces this screen with the
        // selected task.
        if (!"1".equals("" + taskRelatedLists.get(pos).get("label"))) {
            Utility.upDataClickSize(90018, mContext);
            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            String jump_display = "" + taskRelatedLists.get(pos).get("jump_display");
            boolean isCreatePlan = false;

            // Task types "3" and "4" open with the create-plan flag set.
            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            // jump_display "3" marks the task as a seminar.
            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan);
            finish();
        }
    }

    /**
     * Only rows with label "2" or "3" react to a long press. Label "2" uses the second launcher
     * with an extra true flag, and label "3" opens the same way as a tap. The press is always
     * reported as consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        String jump_display = "" + taskRelatedLists.get(pos).get("jump_display");

        if ("2".equals("" + taskRelatedLists.get(pos).get("label"))) {

            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            boolean isCreatePlan = false;

            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity2(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan, true);
            finish();
        } else if ("3".equals("" + taskRelatedLists.get(pos).get("label"))) {
            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            boolean isCreatePlan = false;

            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan);

            finish();
        }

        return true;
    }
}
