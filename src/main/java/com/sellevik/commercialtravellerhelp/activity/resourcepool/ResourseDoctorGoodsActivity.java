/*
 * Lists, for each goods entry passed in by the intent, the doctors linked to it, and can force a
 * rejected client edit through. onCreate reads the serialized request parameters, the goods list
 * and two flags; is_edit decides whether a resubmit button appears and, together with isResourse,
 * which notice text shows. initData builds nested rows: one item_doctor_goods view per goods
 * entry, each holding one item_department view per doctor. Resubmitting posts the original
 * parameters plus is_force=1 to one of two edit endpoints; on success it clears four
 * application-wide maps and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourseDoctorGoodsActivity extends BaseActivity {

    private LinearLayout ll_addview_goods;
    /**
     * is_edit enables the resubmit action; isResourse picks the resource-pool edit endpoint
     * instead of the plain client one and also picks the notice text.
     */
    private boolean is_edit, isResourse;
    /**
     * Form parameters of the earlier edit; editData adds is_force to this same map before sending
     * it.
     */
    private HashMap<String, String> parmas;
    /**
     * Each entry carries name_spec and a doctorList of maps with realname, department_name, job
     * and is_no_goods.
     */
    private ArrayList<HashMap<String, Object>> goodsList;
    /**
     * Blocks a second submit while one is in flight: set before the request, cleared on every
     * failure path and in stop, and left true on success because the activity finishes.
     */
    private boolean isClick = false;
    private TextView tv_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resourse_doctor_goods);
        setTitle("提示");
        parmas = (HashMap<String, String>) getIntent().getSerializableExtra("parmas");
        goodsList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsList");
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        isResourse = getIntent().getBooleanExtra("isResourse", false);
        if (is_edit) {
            setRight("继续提交", new TitleClick() {

                @Override
                public void onRightClick(View v) {
                    if (isClick) {
                        ToastHelper.show(mContext, "请勿重复提交");
                        return;
                    }
                    isClick = true;
                    showDialog(true, "");
                    editData();
                }
            });
        } else {
            hideRight();
        }
        initView();
        initData();

    }

    private void editData() {
        // Adding is_force=1 is the only change to the original parameters, so the server receives
        // the same edit with the force flag set.
        parmas.put("is_force", "1");
        // For example, isResourse true sends to RESOURCE_POOL_CLIENT_EDIT, false sends to
        // CLIENT_EDIT.
        String HOST = isResourse ? P2PSURL.RESOURCE_POOL_CLIENT_EDIT : P2PSURL.CLIENT_EDIT;
        FastHttp.ajax(HOST, parmas, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if (re.getStatus() != 0) {
                    isClick = false;
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                if ("0".equals("" + map.get("status"))) {
                    // Empties the four shared maps on the application instance after a successful
                    // edit, before the result is returned to the caller.
                    CtHelpApplication.getInstance().dict_data_list.clear();
                    CtHelpApplication.getInstance().dictMap.clear();
                    CtHelpApplication.getInstance().doctorMap.clear();
                    CtHelpApplication.getInstance().tempDictMap.clear();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server rejected the edit: the button is released for another try and the
                    // server's msg text is shown.
                    isClick = false;
                    ToastHelper.show(mContext, "" + map.get("msg"));
                }

            }

            @Override
            public boolean stop(int tag) {
                // Releasing the guard here lets the user retry after the request is stopped.
                isClick = false;
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Clearing first means a repeated call does not duplicate rows.
        ll_addview_goods.removeAllViews();
        // With no goods list the container stays empty and only the notice text is shown.
        if (goodsList == null) {
            return;
        }
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap map = goodsList.get(i);
            View itview = View.inflate(mContext, R.layout.item_doctor_goods, null);
            TextView tv_name = (TextView) itview.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) itview.findViewById(R.id.tv_desc);
            LinearLayout ll_addview_doctor = (LinearLayout) itview.findViewById(R.id.ll_addview_doctor);

            tv_name.setText("" + map.get("name_spec"));
            // Each doctor row is added to this goods entry's own container, so a doctor listed
            // under two goods entries appears twice.
            ArrayList<HashMap<String, String>> doctorList = (ArrayList<HashMap<String, String>>) map.get("doctorList");
            for (int j = 0; j < doctorList.size(); j++) {
                HashMap<String, String> item = doctorList.get(j);
                View itemView = View.inflate(mContext, R.layout.item_department, null);
                TextView tv_doctor_name = (TextView) itemView.findViewById(R.id.tv_doctor_name);
                TextView tv_doctor_department = (TextView) itemView.findViewById(R.id.tv_doctor_department);
                TextView tv_doctor_job = (TextView) itemView.findViewById(R.id.tv_doctor_job);
                tv_doctor_name.setText("" + item.get("realname"));
                tv_doctor_department.setText("" + item.get("department_name"));
                tv_doctor_job.setText("" + item.get("job"));
                ImageView img_delete = (ImageView) itemView.findViewById(R.id.img_delete);

                // The delete icon shows only when is_no_goods is the string "1"; any other value,
                // including a missing key (text "null"), hides it.
                String is_no_goods = "" + item.get("is_no_goods");
                if ("1".equals(is_no_goods)) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                }
                ll_addview_doctor.addView(itemView);
            }
            ll_addview_goods.addView(itview);

        }

    }

    private void initView() {

        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        // The two flags give four cases; both non-edit branches set the same text, asking the user
        // to edit and submit again.
        if (is_edit) {
            if (isResourse) {
                tv_tag.setText("检测到以下医生的涉及产品与终端涉及产品不相符，审核通过以后将会删除这些医生与终端不相符的涉及产品，如果这个医生只有一个涉及产品，则会直接删除医生。");
            } else {
                tv_tag.setText("检测到以下医生的涉及产品与终端涉及产品不相符，审核通过以后将会删除这些医生与终端不相符的涉及产品");
            }

        } else {
            if (isResourse) {
                tv_tag.setText("检测到以下医生的涉及产品与终端涉及产品不相符，请重新编辑再提交。");
            } else {
                tv_tag.setText("检测到以下医生的涉及产品与终端涉及产品不相符，请重新编辑再提交。");
            }

        }

    }

}
