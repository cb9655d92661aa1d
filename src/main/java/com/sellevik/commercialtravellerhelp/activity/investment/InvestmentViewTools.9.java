package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentViewTools {
    private HashMap<String, Object> accountRoleRow;
    private HashMap<String, Object> clientInfo;
    private HashMap<String, Object> clientRow;
    private HashMap<String, Object> statement;

    // Fills in client, task and contact fields of the investment task view, wires up click handlers
    // for details, maps and calls, and shows the extra plan fields.
    public void initInvestTaskClientInfo(final Activity mActivity, final HashMap<String, Object> countInfo, final HashMap<String, Object> clientInfo, final HashMap<String, Object> taskRow, final int clientType, final String control, final HashMap<String, Object> objectInfo, final ArrayList<HashMap<String, Object>> relationList, final boolean isExecute, HashMap<String, Object> planInfo) {
        ViewModularTools.getInstence().initTaskCode(mActivity, "" + taskRow.get("number"));
        // ll_id starts hidden, so it agrees with the collapsed state that the toggle below expects
        // on its first click.
        mActivity.findViewById(R.id.ll_id).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_zk_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Drawable draw;
                TextView tv_zk = (TextView) mActivity.findViewById(R.id.tv_zk_detail);
                // The toggle reads the current visibility of ll_detail_info at click time. ll_id
                // is always switched together with it, so both stay in step.
                if (mActivity.findViewById(R.id.ll_detail_info).getVisibility() == View.VISIBLE) {
                    mActivity.findViewById(R.id.ll_detail_info).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_id).setVisibility(View.GONE);
                    draw = mActivity.getResources().getDrawable(R.drawable.btn_drop_down_green);
                    tv_zk.setText("展开详情");
                } else {
                    mActivity.findViewById(R.id.ll_id).setVisibility(View.VISIBLE);
                    mActivity.findViewById(R.id.ll_detail_info).setVisibility(View.VISIBLE);
                    draw = mActivity.getResources().getDrawable(R.drawable.btn_pack_up);
                    tv_zk.setText("收起详情");
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size before each swap.
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                tv_zk.setCompoundDrawables(null, null, draw, null);
            }
        });
        // For control "1" the related-object row is hidden and an icon is set. That icon is
        // overwritten by the icon selection at the end of this method.
        if ("1".equals(control)) {
            mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_assistance);
        } else {
            // The related-object row is shown only for client types 1 and 2, and case 3 of the
            // switch hides it again.
            if (clientType == 1 || clientType == 2) {
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
                // The parent client id and class are stored as view tags and read back when
                // clicked. The id goes through string concatenation, so a missing value becomes
                // the text "null" rather than null.
                mActivity.findViewById(R.id.tv_invest_client_object).setTag("" + objectInfo.get("parent_client_id"));
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, objectInfo.get("class"));
                mActivity.findViewById(R.id.tv_invest_client_object).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String classname = "" + arg0.getTag(R.string.key1);
                        String id = arg0.getTag() + "";
                        if (!Tools.isNull(id)) {
                            StartActivityManager.startClientDetailActivity(mActivity, classname, id, control);
                        }
                    }
                });
            } else {
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
            }
        }
        // Both custom fields pass "2" as the last argument. The value is concatenated with "", so
        // a missing field arrives as "null".
        showMyStyleValue(clientType, (View) mActivity.findViewById(R.id.ll_invest_mystyle1), mActivity.findViewById(R.id.tv_invest_mystyle_value1), taskRow.get("custom_field_1") + "", mActivity.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "2");
        showMyStyleValue(clientType, (View) mActivity.findViewById(R.id.ll_invest_mystyle2), mActivity.findViewById(R.id.tv_invest_mystyle_value2), taskRow.get("custom_field_2") + "", mActivity.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "2");
        // The synergy block, with initiator and note, appears only for task types "2" and "4".
        if ("2".equals(taskRow.get("type") + "") || "4".equals(taskRow.get("type") + "")) {
            mActivity.findViewById(R.id.ll_sf_task).setVisibility(View.VISIBLE);
            InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_sffqr), "create_realname", taskRow);
            InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_sfbz), "synergy_text", taskRow);
        }
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_mobile), "execute_mobile", taskRow);
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_real_name), "execute_realname", taskRow);
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_role_name), "execute_role_description", taskRow);
        mActivity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        mActivity.findViewById(R.id.tv_client_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Task types "5" and "6" do not open client details when the name is tapped. All
                // other types open the detail screen for this clientType and client_id.
                if (!"5".equals(taskRow.get("type") + "") && !"6".equals(taskRow.get("type") + "")) {
                    StartActivityManager.startClientDetailActivity(mActivity, clientType + "", clientInfo.get("client_id") + "", control);
                }
            }
        });
        // The talk entrance is shown only when the string resource "code" is "yiling" and
        // Tools.checkIsMe(taskRow) is false. In every other case it is hidden.
        if ("yiling".equals(mActivity.getResources().getString(R.string.code))) {
            mActivity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(taskRow) ? View.GONE : View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
        }
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_client_name), "name", clientInfo);
        ((TextView) mActivity.findViewById(R.id.tv_invest_client_tel)).setText(Tools.getValue(clientInfo.get("tel") + ""));
        Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_client_tel));
        Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_user_mobile));
        if ("2".equals(taskRow.get("priority") + ""))
            mActivity.findViewById(R.id.ll_priority).setVisibility(View.VISIBLE);
        // iv_location_map_new is null-checked because findViewById returns null when the inflated
        // layout lacks that id. iv_location_map below is used without a check, so every layout
        // using this method must contain it.
        if (mActivity.findViewById(R.id.iv_location_map_new) != null)
            mActivity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String lat = clientInfo.get("lat") + "";
                    String lng = clientInfo.get("lng") + "";
                    // location and address are joined as raw strings, without Tools.getValue. For
                    // example, location "X" and address "Y" give "XY".
                    String address = clientInfo.get("location") + "" + clientInfo.get("address");
                    String clientName = clientInfo.get("name") + "";
                    String isSignRange = clientInfo.get("is_sign_range") + "";
                    // The else below belongs to "if (isExecute)", not to the label check, because
                    // the inner if is braced and already has its own else. Executing tasks always
                    // go to the J2 map screen, and all other tasks go to LocationMapActivity.
                    if (isExecute)
                        if ("3".equals(taskRow.get("label"))) {
                            // The client's sign_range_list is forwarded only when the label is "3"
                            // and is_sign_range is "1". Every other executing case passes a new
                            // empty list, so the map screen never receives null from here.
                            if ("1".equals(isSignRange)) {
                                StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, (ArrayList<HashMap<String, Object>>) clientInfo.get("sign_range_list"));
                            } else {
                                StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                            }
                        } else {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                        }
                    else {
                        // A non-executing view passes the same joined text as both "address" and
                        // "location", with isTask false.
                        Intent intent = new Intent(mActivity, LocationMapActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("location", address);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("isTask", false);
                        mActivity.startActivity(intent);
                    }
                }
            });
        mActivity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String lat = clientInfo.get("lat") + "";
                String lng = clientInfo.get("lng") + "";
                String address = clientInfo.get("location") + "" + clientInfo.get("address");
                String clientName = clientInfo.get("name") + "";
                String isSignRange = clientInfo.get("is_sign_range") + "";
                // The else below pairs with "if (isExecute)", as in the handler above. This
                // listener repeats that logic for iv_location_map.
                if (isExecute)
                    if ("3".equals(taskRow.get("label"))) {
                        if ("1".equals(isSignRange)) {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, (ArrayList<HashMap<String, Object>>) clientInfo.get("sign_range_list"));
                        } else {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                        }
                    } else {
                        StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                    }
                else {
                    Intent intent = new Intent(mActivity, LocationMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("isTask", false);
                    mActivity.startActivity(intent);
                }
            }
        });
        // Each client type fills its own view group. Case 1 fills the _ph views, case 2
        // ll_hospital_info, case 3 the business views and case 4 ll_invest_zs_gr. Other values
        // fill none of them.
        switch (clientType) {
            case 1:

                // Only when ScreenUtils.isOpen("38") is true and client_type is not "1" does the
                // code take the initClientRow path and hide the phone, executor and khxt rows.
                // Otherwise the ll_ph_info block is shown.
                if (ScreenUtils.isOpen("38")) {
                    if ("1".equals("" + clientInfo.get("client_type"))) {
                        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                    } else {
                        // The instance fields are assigned before initClientRow runs. statement
                        // and clientRow both refer to the same clientInfo map, and accountRoleRow
                        // refers to taskRow.
                        statement = clientInfo;
                        accountRoleRow = taskRow;
                        clientRow = clientInfo;
                        mActivity.findViewById(R.id.ll_dianhua).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.ll_zhixing).setVisibility(View.GONE);
                        if (mActivity.findViewById(R.id.ll_khxt_info) != null) {
                            mActivity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                        }
                        initClientRow(mActivity, true);

                    }

                } else {
                    mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                }
                // client_type "6" hides the brand, medical-insurance and style rows and relabels
                // level, phone and executor. The phone label is set in both branches.
                if ("6".equals(clientInfo.get("client_type") + "")) {
                    mActivity.findViewById(R.id.ll_lspp_one).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_is_yb).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_is_show_style).setVisibility(View.GONE);
                    ((TextView) mActivity.findViewById(R.id.tv_yy_level)).setText("连锁等级:");
                    ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("总部电话:");
                    ((TextView) mActivity.findViewById(R.id.tv_zxbf)).setText("负  责  人:");

                } else {
                    ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");
                }
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address_ph)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_brand_ph), "brand", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level_ph), "level", clientInfo);
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_health_ph)).setText("1".equals(clientInfo.get("is_healthcare")) ? "是" : "否");
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_object), "name", objectInfo);
                // The related object's name view is hidden when its name is empty. This is checked
                // after setValues, so the text is already filled in.
                if (Tools.isNull(objectInfo.get("name") + "")) {
                    mActivity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }

                break;
            case 2:
                mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level), "level", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_plan_ks), "plan_visit_text", taskRow);
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_object), "name", objectInfo);
                if (Tools.isNull(objectInfo.get("name") + "")) {
                    mActivity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                break;
            case 3:
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
                mActivity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);
                // The related-count row is shown for type 3 only when control is "2". Type 4
                // always shows it.
                if ("2".equals(control))
                    mActivity.findViewById(R.id.ll_gldx_count).setVisibility(View.VISIBLE);

                // The secondary number appears only when control is "1" and switch "12" is open.
                if ("1".equals(control) && ScreenUtils.isOpen("12")) {
                    mActivity.findViewById(R.id.ll_number_second).setVisibility(View.VISIBLE);
                    ((TextView) mActivity.findViewById(R.id.tv_number_second)).setText(clientInfo.get("number_second") + "");
                }
                ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");

                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address_business)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_plan_business), "plan_visit_text", taskRow);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_parent_name), "business_supplier", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level_business), "level", clientInfo);

                // Both counts are written only when client_one is non-empty. A missing client_two
                // then shows "0家". For example, client_one 3 with client_two missing shows "0家"
                // and "3家".
                if (!Tools.isNull("" + countInfo.get("client_one"))) {
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_hos)).setText(Tools.isNull("" + countInfo.get("client_two")) ? "0家" : countInfo.get("client_two") + "家");
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_ph)).setText(Tools.isNull("" + countInfo.get("client_one")) ? "0家" : countInfo.get("client_one") + "家");
                }
                break;
            case 4:
                mActivity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                mActivity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.ll_gldx_count).setVisibility(View.VISIBLE);
                setLevelIcon(mActivity, ((TextView) mActivity.findViewById(R.id.tv_client_name)), clientInfo.get("level") + "");
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_job_add)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_birthday)).setText(Tools.getValue(clientInfo.get("birthday") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_ywqy)).setText(Tools.getValue(clientInfo.get("business_area") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_telephone)).setText(Tools.getValue(clientInfo.get("mobile") + ""));
                Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_user_mobile));
                if (!Tools.isNull("" + countInfo.get("client_one"))) {
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_hos)).setText(Tools.isNull("" + countInfo.get("client_two")) ? "0家" : countInfo.get("client_two") + "家");
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_ph)).setText(Tools.isNull("" + countInfo.get("client_one")) ? "0家" : countInfo.get("client_one") + "家");
                }
                // Enterprises are collected only from relations whose type is "402", each followed
                // by a comma. For example, "A,B," becomes "A,B" after the last character is cut.
                // If no entry matches, the string stays empty and the text is left as it was.
                if (relationList != null && relationList.size() != 0) {
                    String enterprise = "";
                    for (int i = 0; i < relationList.size(); i++) {
                        HashMap<String, Object> data = relationList.get(i);
                        if ("402".equals("" + data.get("type"))) {
                            // The "data" entry of a "402" relation is cast to a map without a type
                            // check.
                            HashMap<String, Object> enterpriseData = (HashMap<String, Object>) data.get("data");
                            enterprise += enterpriseData.get("enterprise") + ",";
                        }
                    }
                    if (!Tools.isNull(enterprise)) {
                        ((TextView) mActivity.findViewById(R.id.tv_invest_client_gksh)).setText(enterprise.substring(0, enterprise.length() - 1));
                    }
                }
                break;
            default:
                break;
        }
        // The instanceof test also rejects null, so the first check is already covered by it.
        if (planInfo.get("planFieldList") != null && planInfo.get("planFieldList") instanceof ArrayList<?>) {
            ArrayList<HashMap<String, Object>> planFieldListTemp = (ArrayList<HashMap<String, Object>>) planInfo.get("planFieldList");
            LinearLayout ll_add_filed = (LinearLayout) mActivity.findViewById(R.id.ll_add_filed);
            // Existing rows are removed first, so calling this method again does not duplicate the
            // plan fields.
            ll_add_filed.removeAllViews();
            for (int i = 0; i < planFieldListTemp.size(); i++) {
                HashMap<String, Object> planFieldTemp = planFieldListTemp.get(i);
                View inflate = View.inflate(mActivity, R.layout.item_task_filed, null);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_name_option = (TextView) inflate.findViewById(R.id.tv_name_option);
                // Each row shows the title followed by " : ", then the option. Missing values
                // appear as the text "null".
                tv_name.setText(planFieldTemp.get("title") + " : ");
                tv_name_option.setText(planFieldTemp.get("option") + "");
                ll_add_filed.addView(inflate);
            }
        }
        // A temporary task uses the temporary icon no matter what its type is. Otherwise control
        // "1" picks the visit icon for types "1" and "3" and the assistance icon for the rest, and
        // any other control value uses the investment-visit icon.
        if ("1".equals(taskRow.get("is_temporary") + "")) {
            if ("1".equals(control)) {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_temporary_visit);
            } else {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_temporary);
            }
        } else {
            if ("1".equals(control)) {
                if ("1".equals(taskRow.get("type") + "") || "3".equals(taskRow.get("type") + "")) {
                    ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit);
                } else {
                    ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_assistance);
                }
            } else {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_visit);
            }
        }

    }

}
