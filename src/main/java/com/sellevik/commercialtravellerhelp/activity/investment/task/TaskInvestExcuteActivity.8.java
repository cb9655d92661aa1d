package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for carrying out one investment-visit task: it fills sign-in and sign-out state, visit
 * objects and notes from the server maps, and deletes visited doctors.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Static, so every instance of this screen shares one taskId, and it is passed to the
     * visit-object list built below.
     */
    private static String taskId = "";
    private String clientId = "";
    protected int cls = 1;
    private boolean isDel = false;
    private boolean isSf = false;
    private String real_relation_ids;
    private String client_relation_ids;
    private LinearLayout ll_hvp;
    private LinearLayout ll_fzb, ll_xfbg;
    private TextView tvGtsx, tvRemark, tvSignInTime, tvSignOutTime, planTime, tv_ks_size, tv_qd_ts, tv_xiefang;
    private TextView tv_frist, tv_center, tv_last;
    private Button btn_submit;
    private CheckBox cbRemark, cbObject, cbXfxj;
    private ArrayList<HashMap<String, Object>> rData = new ArrayList<HashMap<String, Object>>();
    private ImageView imgSignIn, imgSignOut;
    private TextView tvDelDoctor;
    private String isTriage = "0";
    private ArrayList<HashMap<String, Object>> clientAddressList;
    private String clientAddressId = "";
    private String date;
    private String signInDate;
    private String signOutDate;
    private HashMap<String, Object> map = new HashMap<String, Object>();
    protected String taskTemplateId = "";
    protected String taskTemplateType = "1";

    public String lat;
    public String lng;

    private String is_sign;
    private String is_abandon_synergy = "0";

    private HashMap<String, Object> goodsIsShowMap = new HashMap<>();

    @SuppressWarnings({"unchecked", "deprecation"})
    public void initTaskInfo(HashMap<String, Object> map, HashMap<String, Object> data,
                              HashMap<String, Object> addressMap) {
        // Appending "" turns a missing key into the text "null", not a Java null. Every later "+
        // \"\"" read behaves the same way.
        clientId = data.get("client_id") + "";
        clientAddressId = data.get("client_address_id") + "";

        //格式化时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Turns a plan date in the "yyyy年MM月dd日" form into "yyyy-MM-dd" for display and for
            // building the sign-in and sign-out stamps. If parsing fails, the raw server value is
            // kept unchanged.
            date = sf.format(sf1.parse(date = data.get("plan_date") + ""));
        } catch (Exception e) {
            date = data.get("plan_date") + "";
            e.printStackTrace();
        }

        tvRemark.setText(data.get("plan_matter") + "");
        tvGtsx.setText(data.get("actual_matter") + "");
        tv_xiefang.setText(data.get("synergy_actual_matter") + "");

        is_sign = data.get("is_sign") + "";
        lat = addressMap.get("lat") + "";
        lng = addressMap.get("lng") + "";
        isTriage = addressMap.get("is_triage") + "";
        // The map must hold an ArrayList of maps under this key or be missing it. Any other type
        // throws ClassCastException here.
        clientAddressList = (ArrayList<HashMap<String, Object>>) map.get("optionalAddressList");
        planTime.setText(date);
        if (clientAddressList != null) {
            for (int i = 0; i < clientAddressList.size(); i++) {
                // Matches only when the list entry equals the task's address id as a String. If
                // several entries match, the last one wins.
                if (clientAddressId.equals(clientAddressList.get(i).get("client_address_id"))) {
                    lat = clientAddressList.get(i).get("lat") + "";
                    lng = clientAddressList.get(i).get("lng") + "";
                    // Writes into the caller's addressMap, so the caller sees the sign-range
                    // settings of the matched address.
                    addressMap.put("is_sign_range", clientAddressList.get(i).get("is_sign_range"));
                    addressMap.put("sign_range_list", clientAddressList.get(i).get("sign_range_list"));
                }
            }
        }
        // This only ever makes the view visible. A recorded sign-in further down hides it again,
        // so this check must stay before the sign-in branches.
        if ("1".equals(isTriage) && clientAddressList != null && clientAddressList.size() > 1) {
            ll_fzb.setVisibility(View.VISIBLE);
        }
        // With isSf set, the synergy_* fields drive the display. Otherwise the plain sign fields
        // do, and only that branch fills signInDate and signOutDate.
        if (isSf) {
            if (!Tools.isNull(data.get("synergy_sign_in_date") + "")) {
                tvSignInTime.setText("拜访开始  " + data.get("synergy_sign_in_date"));
                tvSignInTime.setTextColor(getResources().getColor(R.color.green));
                tv_frist.setBackgroundResource(R.drawable.green_line);
                imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
                ll_fzb.setVisibility(View.GONE);
            }
            if (!Tools.isNull(data.get("synergy_sign_out_date") + "")) {
                tvSignOutTime.setText("拜访结束  " + data.get("synergy_sign_out_date"));
                tvSignOutTime.setTextColor(getResources().getColor(R.color.green));
                tv_center.setBackgroundResource(R.drawable.green_line);
                tv_last.setBackgroundResource(R.drawable.green_line);
                imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
            }
            if (!Tools.isNull(data.get("synergy_actual_matter") + "")) {
                cbXfxj.setChecked(true);
            }
        } else {
            if (!Tools.isNull(data.get("actual_matter") + "")) {
                cbRemark.setChecked(true);
            }
            if (!Tools.isNull(data.get("sign_in_date") + "")) {
                // For example, a plan date of "yyyy-MM-dd" plus the formatted sign-in time gives
                // "yyyy-MM-dd <time>".
                signInDate = date + " " + formatDate(data.get("sign_in_time") + "");
                tvSignInTime.setText("拜访开始  " + data.get("sign_in_date"));
                tvSignInTime.setTextColor(getResources().getColor(R.color.green));
                tv_frist.setBackgroundResource(R.drawable.green_line);
                imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
                ll_fzb.setVisibility(View.GONE);
            }

            if (!Tools.isNull(data.get("sign_out_date") + "")) {
                signOutDate = date + " " + formatDate(data.get("sign_out_time") + "");
                tvSignOutTime.setText("拜访结束  " + data.get("sign_out_date"));
                tvSignOutTime.setTextColor(getResources().getColor(R.color.green));
                tv_center.setBackgroundResource(R.drawable.green_line);
                tv_last.setBackgroundResource(R.drawable.green_line);
                imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
            }
        }
        // When cls is 2, the map must contain taskActualVisitList. If it is missing, list is null
        // and addAll throws.
        if (cls == 2) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("taskActualVisitList");
            rData.clear();
            rData.addAll(list);
            real_relation_ids = data.get("actual_data_id_dot") + "";
            int size = list.size();
            // With no visited doctors, the delete control goes back to its idle "删除" state and
            // isDel is cleared. delDoctor repeats this reset when the last row is removed.
            if (size == 0) {
                findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_delete_yellow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDelDoctor.setCompoundDrawables(drawable, null, null, null);
                tvDelDoctor.setText("删除");
                isDel = false;
            } else {
                findViewById(R.id.tv_del_doctor_info).setVisibility(View.VISIBLE);
            }
            // Deleting a row here goes through delDoctor, which shows a confirmation dialog and
            // calls the server first.
            ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap, false, rData, mActivity, ll_hvp, taskId, clientId, isDel,// 拜访对象
                    new ViewModularTools.DelDoctorItem() {
                        @Override
                        public void del(View v, final String id, final HashMap<String, Object> data) {
                            delDoctor(v, data, id);
                        }
                    }, false, taskTemplateId, false, taskTemplateType);
            if (size == 0) {
                tv_ks_size.setText("");
                cbObject.setChecked(false);
            } else {
                tv_ks_size.setText("已选择" + size + "名医生");
                cbObject.setChecked(true);
            }
        }

        if (cls == 3) {
            if (!Tools.isNull(data.get("actual_data_id_dot") + "")) {
                cbObject.setChecked(true);
                // The count is the number of comma-separated ids. For example, "3,7,9" shows 3. An
                // empty value never reaches here because of the check above.
                tv_ks_size.setText("已拜访" + (data.get("actual_data_id_dot") + "").split(",").length + "人");
            }
            client_relation_ids = data.get("actual_data_id_dot") + "";
        }
        if ("1".equals(data.get("is_nonstandard") + "")) {
            findViewById(R.id.ac_invest_ll_ts).setVisibility(View.VISIBLE);
            tv_qd_ts.setText("本次拜访被系统判断为距离超标");
        }

        // This runs after the distance tip, so an abandoned synergy replaces that tip's text in
        // the same view.
        if (isSf) {
            is_abandon_synergy = data.get("is_abandon_synergy") + "";
            if ("1".equals(is_abandon_synergy)) {
                tv_last.setVisibility(View.INVISIBLE);
                tv_center.setVisibility(View.INVISIBLE);
                findViewById(R.id.ac_invest_ll_ts).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ac_invest_tv_qd_ts)).setText("您于当日" + data.get("abandon_synergy_date") + "停止对本次协访的操作");
            }
            // Removing the click listeners is what locks the submit button and both synergy
            // sections once the synergy is finished.
            if ("1".equals(data.get("is_synergy_finish") + "")) {
                btn_submit.setBackgroundResource(R.drawable.daily_qd_done);
                btn_submit.setOnClickListener(null);
                btn_submit.setText("您已完成，代表未提交");
                findViewById(R.id.ll_xfbg).setOnClickListener(null);
                findViewById(R.id.ll_xf).setOnClickListener(null);
            }
        }
    }


    /**
     * Asks for confirmation, then deletes one visit record on the server. The row view and its map
     * are removed locally only after the server reports success.
     */
    public void delDoctor(final View v, final HashMap<String, Object> t, final String id) {
        showCustomDialog("删除拜访对象与沟通产品");
        setButtonClick(new ButtonClick() {
            @Override
            public void onButtonClick(View view, int position) {
                // Only the dialog button at position 1 triggers the delete. Any other button does
                // nothing.
                if (position == 1) {
                    showDialog(false, "");
                    HashMap<String, String> ajaxMap = new HashMap<>();
                    ajaxMap.put("task_actual_visit_id", id);
                    FastHttp.ajax(P2PSURL.TASK_DOCTOR_ACTUAL_DEL, ajaxMap, new AjaxCallBack() {

                        @Override
                        public boolean stop(int tag) {
                            // Forwards the request tag to the base handler and returns false.
                            baseHandler.sendEmptyMessage(tag);
                            return false;
                        }

                        @Override
                        public void callBack(ResponseEntity r) {
                            endDialog(false);
                            // A transport status of 0 means a response arrived. The JSON "status"
                            // must also be "0" before the local data changes. Otherwise the server
                            // message is shown and nothing is removed.
                            if (r.getStatus() == 0) {
                                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                                if ("0".equals(map.get("status") + "")) {
                                    ll_hvp.removeView(v);
                                    // Removes the same map instance that was handed to the row, so
                                    // rData and ll_hvp stay in step.
                                    rData.remove(t);
                                    if (rData.size() == 0) {
                                        cbObject.setChecked(false);
                                        findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_delete_yellow);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tvDelDoctor.setCompoundDrawables(drawable, null, null, null);
                                        tvDelDoctor.setText("删除");
                                        isDel = false;
                                    }
                                } else {
                                    ToastHelper.show(mActivity, "" + map.get("msg"));
                                }
                            } else {
                                NetErrorEndDialog(true);
                            }
                        }
                    });
                }
            }
        });
    }
}
