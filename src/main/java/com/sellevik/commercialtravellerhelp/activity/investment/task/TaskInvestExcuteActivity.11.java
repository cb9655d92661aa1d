package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

    private HashMap<String, Object> data;
    /**
     * Static, so the value is shared by every instance of this screen and survives the activity
     * being recreated; both submit methods bail out while it is empty.
     */
    private static String taskId = "";
    private ArrayList<HashMap<String, Object>> clientAddressList;
    private boolean isClick = false;
    private String clientAddressId = "";
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private boolean isFzbAddress = false;
    private LocationClient mLocClient;
    public String lat;
    public String lng;
    private HashMap<String, Object> clientRow;
    Dialog dialog;

    //查看客户地址
    public void showClientAddressList() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_client_address_show, null);
        ListView listViewClientAddress = (ListView) view.findViewById(R.id.listview_client_address);
        ClientAddressAdapter adapter = new ClientAddressAdapter(mContext, clientAddressList);
        listViewClientAddress.setAdapter(adapter);
        listViewClientAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The chooser closes before the heavy work below, so a second tap cannot pick
                // another address while location is pending.
                dialog.dismiss();
                final HashMap<String, Object> row = clientAddressList.get(position);
                clientAddressId = clientAddressList.get(position).get("client_address_id") + "";
                //存入clientRow
                lat = row.get("lat") + "";
                lng = row.get("lng") + "";
                // Both flags record that the user picked an address from this list, as opposed to
                // relying on the client's default location.
                isFzbAddress = true;
                isClick = true;
                // Only keys clientRow already holds are replaced, so the chosen address overrides
                // the client's coordinates and labels without adding fields it never had; a null
                // clientRow skips this copy but still starts location.
                if (clientRow != null) {
                    if (clientRow.containsKey("lat")) {
                        clientRow.put("lat", lat);
                    }
                    if (clientRow.containsKey("lng")) {
                        clientRow.put("lng", lng);
                    }
                    if (clientRow.containsKey("name")) {
                        clientRow.put("name", clientAddressList.get(position).get("name") + "");
                    }
                    if (clientRow.containsKey("location")) {
                        clientRow.put("location", clientAddressList.get(position).get("location") + "");
                    }
                    if (clientRow.containsKey("address")) {
                        clientRow.put("address", clientAddressList.get(position).get("address") + "");
                    }
                    // These two keys are written even when clientRow lacks them, unlike the fields
                    // above, which are only overwritten if already present; the value may be null
                    // if the chosen address has none.
                    clientRow.put("is_sign_range", clientAddressList.get(position).get("is_sign_range"));
                    clientRow.put("sign_range_list", clientAddressList.get(position).get("sign_range_list"));

                }
                // The progress dialog opened here is expected to be closed by whatever handles the
                // location result, since nothing in this listener ends it.
                showDialog(false, "定位中..");
                // A running client is asked for a fresh fix, online and offline, because start()
                // on an already started client would not trigger a new request; a stopped client
                // is started, which produces its own first fix.
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                    mLocClient.requestOfflineLocation();
                } else {
                    mLocClient.start();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    class ClientAddressAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public ClientAddressAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every call, so recycled views are never reused; each row
            // shows only the address name.
            view = inflater.inflate(R.layout.item_client_address_textview, null);
            TextView tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvClientName.setText(data.get(i).get("name") + "");
            return view;
        }
    }

    //查看我们关心的客户医生科室列表
    public void getClientDepartmentDoctorList(String clientId, String taskId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("task_id", taskId);
        FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_DOCTOR_LIST, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // The progress dialog is closed before the status check so it goes away on both
                // failure and success.
                endDialog(false);
                if (re.getStatus() != 0) {
                    endDialog(false);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                showYlqDialog(map);

            }
        });
    }

    // 我们关心的客户弹框
    public void showYlqDialog(HashMap<String, Object> map) {
        // Any failure while parsing the response or building views is swallowed, so a malformed
        // reply just results in no dialog.
        try {
            final Dialog builder = new Dialog(mContext, R.style.dialog);
            WindowManager.LayoutParams params = builder.getWindow().getAttributes();
            // The dialog is screen width minus 40dp, leaving 20dp either side.
            params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
            builder.getWindow().setAttributes(params);
            View view = getLayoutInflater().inflate(R.layout.dialog_show_ylq_doctor, null);
            LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            LinearLayout llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
            ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_show);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_show_desc);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.img_show_icon);
            // Server status selects the view: "0" lists departments with their doctors, "2" and
            // "3" show fixed messages, anything else shows the empty view with the layout's
            // default text.
            String status = map.get("status") + "";
            if ("0".equals(status)) {
                llNoData.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) data.get("clientDepartmentList");
                // A missing department list leaves the method before the dialog is shown, so
                // nothing appears to the user.
                if (clientDepartmentList == null) return;//数据加载出错
                for (int i = 0; i < clientDepartmentList.size(); i++) {
                    final HashMap<String, Object> depart = clientDepartmentList.get(i);
                    View layout = getLayoutInflater().inflate(R.layout.item_dialog_ylq_show, null);
                    TextView tvDepart = (TextView) layout.findViewById(R.id.tv_department_name);
                    CustomGridView mGridDoctor = (CustomGridView) layout.findViewById(R.id.doctor_grid_view);
                    tvDepart.setText(depart.get("name") + "");
                    final ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) depart.get("doctorList");
                    YlqShowDctorAdapter adapter = new YlqShowDctorAdapter(mContext, doctorList);
                    mGridDoctor.setAdapter(adapter);
                    llContent.addView(layout);
                    // Each department gets its own listener bound to its own doctorList, so a tap
                    // opens the doctor from the grid that was tapped.
                    mGridDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
                            // The doctor row is passed as Serializable, so everything it contains
                            // must be serializable for the intent to be delivered.
                            intent.putExtra("doctorRow", (Serializable) doctorList.get(i));
                            startActivity(intent);
                        }
                    });

                }
            } else if ("2".equals(status)) {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                tvDesc.setText("该功能暂未开发，敬请期待。");
            } else if ("3".equals(status)) {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                tvDesc.setText("医生已全部加入到悦来圈，你真棒！");
            } else {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            }
            builder.setContentView(view);
            builder.show();
        } catch (Exception e) {

        }
    }

    class YlqShowDctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public YlqShowDctorAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each cell shows a background chosen from the doctor id and a short name derived from
            // realname.
            view = inflater.inflate(R.layout.item_doctor_ylq_role, null);
            HashMap<String, Object> row = data.get(i);
            TextView tvHead=(TextView) view.findViewById(R.id.tv_head);
            tvHead.setBackgroundResource(Utility.initHeadBg(row.get("doctor_id")+""));
            tvHead.setText(Utility.getChatName(row.get("realname")+""));

            return view;
        }
    }

    //悦来圈医生二维码弹框
    public void showYlqDoctorDetailDialog(HashMap<String, Object> map) {
        final Dialog builder = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        // Sized to the full screen so the QR code overlay covers the whole window.
        params.width = Utility.getsW(mActivity);
        params.height = Utility.getsH(mActivity);
        builder.getWindow().setAttributes(params);
        View view = getLayoutInflater().inflate(R.layout.dialog_show_ylq_doctor_detail, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvDoctorDesc = (TextView) view.findViewById(R.id.tv_doctor_desc);
        ImageView imgErm = (ImageView) view.findViewById(R.id.img_show_erm);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_show);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        final String qrCodeUrl = "wap/wechat/qrcode";
//扫描二维码
        String qrUrl = P2PSURL.BASE_URL + qrCodeUrl + "?company_id=" + CtHelpApplication.getInstance().getCompany_id() + "&doctor_id=" + map.get("doctor_id");
        CtHelpApplication.getInstance().getImageLoader().displayImage(qrUrl, imgErm, CtHelpApplication.getInstance().getOptions());
        tvName.setText(map.get("realname") + "");
        // Duty text is directly followed by the job value with no separator.
        tvDoctorDesc.setText(Tools.getDutyString(map.get("duty") + "") + map.get("job"));
        builder.setContentView(view);
        builder.show();
    }
    // 提交任务特征
    private void submitVisitType(String virtuecue)
    {
        final String vt = virtuecue;
        LogUtils.debug("taskid="+taskId);
        // Without a task id the feature edit cannot target anything, so no request is sent and no
        // dialog is closed here.
        if(TextUtils.isEmpty(taskId)) return;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);
        params.put("feature", vt);

        FastHttp.ajax(P2PSURL.TASK_FEATURE_EDIT, params,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        // The loading dialog is closed both when the request is stopped and when
                        // it returns, so it cannot stay on screen on either path.
                        endDialog(false);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(false);
                        // Only a transport status of 0 is parsed; any other transport result is
                        // ignored silently after the dialog is closed.
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                            // Server status "0" means the feature was saved, so task details are
                            // reloaded without a progress dialog; otherwise the server's message,
                            // if any, is toasted.
                            if("0".equals(map.get("status") + ""))
                            {
                                getTaskDetails(false);
                            }
                            else
                            {
                                String msg = map.get("msg")+"";
                                if(!TextUtils.isEmpty(msg))ToastHelper.show(mContext,msg);
                            }
                        }
                    }
                });

    }


    // 提交任务特征（不关闭加载框）
    private void submitVisitType2(String virtuecue)
    {
        final String vt = virtuecue;
        LogUtils.debug("taskid="+taskId);
        if(TextUtils.isEmpty(taskId)) return;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);
        params.put("feature", vt);

        FastHttp.ajax(P2PSURL.TASK_EDIT_FEATURE, params,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                            if("0".equals(map.get("status") + ""))
                            {
                                getTaskDetails(false);
                            }
                            else
                            {
                                String msg = map.get("msg")+"";
                                if(!TextUtils.isEmpty(msg))ToastHelper.show(mContext,msg);
                            }
                        }
                    }
                });

    }



}
