package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.AuditLocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户对比实体类的数据加载类
 */
public class InvestmentViewTools {

    protected Activity mActivity;

    private int mClass;

    protected boolean isOpen;

    private HashMap<String, Object> accountRoleRow;
    private HashMap<String, Object> statement;
    private HashMap<String, Object> clientRow;
    private HashMap<String, Object> contrast;
    private HashMap<String, Object> clientInfo;
    private HashMap<String, Object> clientSuperiorRow;
    private LinearLayout ll_kslb;

    /**
     * 加载客户详情，isFront 为 true 时按对比数据（提交值与生效值）展示
     */
    public void initHosOrPhInfo(final Activity activity, final int type, final HashMap<String, Object> map,
                                boolean isFront, boolean isTime, final boolean control, boolean create) {
        // These fields are kept so the photo visibility logic at the end can use the class after
        // both branches have run. `mClass` always equals `type`.
        this.mActivity = activity;
        this.mClass = type;
        // Some layouts sharing this method lack `tv_goodsdesc`, so the lookup is null-checked
        // before the text is set. The other optional views, such as the `_new` buttons and
        // `ll_business_info`, are guarded the same way.
        if (activity.findViewById(R.id.tv_goodsdesc) != null && control) {
            ((TextView) activity.findViewById(R.id.tv_goodsdesc)).setText("涉及产品");
        }
        // This gives `ll_gl_object` its first visibility from `control`. Class 3 in plain mode
        // hides it again later (571, 785), so that later write wins.
        if (!control) {
            activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
        }
        final ArrayList<HashMap<String, Object>> clientPhotoList = (ArrayList) map.get("clientPhotoList");
        // From here on every clientRow field is a map. The displayed value is "submitted", the
        // older value is "effective", and "is_difference" marks whether the two differ. `contrast`
        // and `contrast.clientRow` must be present in comparison mode, because they are
        // dereferenced without checks.
        if (isFront) {
            statement = (HashMap<String, Object>) map.get("statement");
            contrast = (HashMap<String, Object>) map.get("contrast");
            accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            clientRow = (HashMap<String, Object>) contrast.get("clientRow");
            clientInfo = (HashMap<String, Object>) contrast.get("clientInfo");
            clientSuperiorRow = (HashMap<String, Object>) contrast.get("clientSuperiorRow");
            // The address list here comes from `contrast`. In plain mode (300) it comes from the
            // top-level map. `isFront` is passed along so the list builder knows which shape it
            // received.
            initClientAddressList(activity, isFront, (ArrayList<HashMap<String, Object>>) contrast.get("clientAddressList"),
                    (LinearLayout) activity.findViewById(R.id.ll_client_address));

            // `formatValue` takes the old-value row, the new text view, the old text view, the
            // field map and the key. It is used for every field that can show both a submitted and
            // an effective value.
            formatValue(activity.findViewById(R.id.ll_invest_client_name_old), activity.findViewById(R.id.tv_client_name), activity.findViewById(R.id.tv_invest_client_name_old), (HashMap<String, Object>) clientRow.get("name"), "name");
            activity.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            // Comparing `"2"` with `"" + type` is the same as `type == 2`. The
            // prescribing-hospital row appears only for class 2 and only when screen switch "25"
            // is on.
            if (ScreenUtils.isOpen("25") && "2".equals("" + type)) {
                activity.findViewById(R.id.ll_hosp_xz).setVisibility(View.VISIBLE);
                TextView tv_hosp_have = (TextView) activity.findViewById(R.id.tv_hosp_have);
                // `is_recipe` is read from `statement` and not from the compared clientRow. Only
                // "1" gives 有药医院; any other value, including a missing one that prints as "null",
                // gives 无药医院.
                if ("1".equals("" + statement.get("is_recipe"))) {
                    tv_hosp_have.setText("有药医院");
                } else {
                    tv_hosp_have.setText("无药医院");
                }
            }

            // The task code shows the submitted number. The number map must be present, or the
            // chained `.get` fails.
            ViewModularTools.getInstence().initTaskCode(activity, "" + ((HashMap<String, Object>) clientRow.get("number")).get("submitted"));

            if (type == 3) {
                LinearLayout ll_gsbh = (LinearLayout) activity.findViewById(R.id.ll_gsbh);
                TextView tv_gsbh = (TextView) activity.findViewById(R.id.tv_gsbh);
                if (ScreenUtils.isOpen("12")) {
                    ll_gsbh.setVisibility(View.VISIBLE);
                    HashMap<String, Object> map_gsbh = (HashMap<String, Object>) clientRow.get("number_second");
                    if (map_gsbh != null) {
                        // When the secondary number differs, this row shows the effective value
                        // and not the submitted one, which is the opposite of the name and code
                        // rows. If `number_second` is absent, the row is made visible but left
                        // with no text.
                        if ("1".equals("" + map_gsbh.get("is_difference"))) {
                            tv_gsbh.setText("" + map_gsbh.get("effective"));
                        } else {
                            tv_gsbh.setText("" + map_gsbh.get("submitted"));
                        }
                    }
                }

                activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.VISIBLE);
                // Genre "1" is 协议 and "2" is 潜在. Any other value, including missing, falls through
                // to 非协议. The old row at 112 maps "effective" the same way.
                if ("1".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("submitted"))) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("协议");
                } else if ("2".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("submitted"))) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("潜在");
                } else {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("非协议");
                }
                if ("0".equals(((HashMap<String, Object>) clientRow.get("genre")).get("is_difference"))) {
                    activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.ll_invest_client_khxt_old).setVisibility(View.VISIBLE);
                    if ("1".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("effective"))) {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("协议");
                    } else if ("2".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("effective"))) {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("潜在");
                    } else {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("非协议");
                    }
                }
            } else {
                // For classes other than 3, genre is shown as plain text through `formatValue` and
                // not through the 协议/潜在 mapping above.
                formatValue(activity.findViewById(R.id.ll_invest_client_khxt_old), activity.findViewById(R.id.tv_invest_client_khxt), activity.findViewById(R.id.tv_invest_client_khxt_old), (HashMap<String, Object>) clientRow.get("genre"), "genre");
            }
            if (type == 2) {
                initContactHospitalInfo(activity, control);
            } else if (type == 1) {
                if (ScreenUtils.isOpen("38")) {
                    // With switch "38" on, client_type 2, 3 or 4 counts as a non-pharmacy class 1
                    // client. The pharmacy-only sections are hidden and the general contact
                    // builder is used. Client_type 1, or switch "38" off, keeps the pharmacy view.
                    // Plain mode repeats this rule at 439 and 820.
                    if ("2".equals("" + statement.get("client_type")) || "3".equals("" + statement.get("client_type")) ||
                            "4".equals("" + statement.get("client_type"))) {
                        activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_duoyu).setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                        initClientRowContact(activity, control);
                    } else {
                        initContactPhInfo(activity, control);
                    }
                } else {
                    initContactPhInfo(activity, control);
                }
            } else if (type == 3) {
                initContactBusinessInfo(activity, map, control);
            } else if (type == 4) {
                initContaactInvestInfo(activity, map);
            }
            // All six custom fields are drawn for every class. The final "1" argument is the same
            // for each one, and each call passes the field's key so its label can be found.
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle1), activity.findViewById(R.id.ll_invest_mystyle1_old), activity.findViewById(R.id.tv_invest_mystyle_value1), activity.findViewById(R.id.tv_invest_mystyle_value1_old), (HashMap<String, Object>) clientRow.get("custom_field_1"), activity.findViewById(R.id.tv_invest_mystyle1), activity.findViewById(R.id.tv_invest_mystyle1_old), "custom_field_1", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle2), activity.findViewById(R.id.ll_invest_mystyle2_old), activity.findViewById(R.id.tv_invest_mystyle_value2), activity.findViewById(R.id.tv_invest_mystyle_value2_old), (HashMap<String, Object>) clientRow.get("custom_field_2"), activity.findViewById(R.id.tv_invest_mystyle2), activity.findViewById(R.id.tv_invest_mystyle2_old), "custom_field_2", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle3), activity.findViewById(R.id.ll_invest_mystyle3_old), activity.findViewById(R.id.tv_invest_mystyle_value3), activity.findViewById(R.id.tv_invest_mystyle_value3_old), (HashMap<String, Object>) clientRow.get("custom_field_3"), activity.findViewById(R.id.tv_invest_mystyle3), activity.findViewById(R.id.tv_invest_mystyle3_old), "custom_field_3", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle4), activity.findViewById(R.id.ll_invest_mystyle4_old), activity.findViewById(R.id.tv_invest_mystyle_value4), activity.findViewById(R.id.tv_invest_mystyle_value4_old), (HashMap<String, Object>) clientRow.get("custom_field_4"), activity.findViewById(R.id.tv_invest_mystyle4), activity.findViewById(R.id.tv_invest_mystyle4_old), "custom_field_4", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle5), activity.findViewById(R.id.ll_invest_mystyle5_old), activity.findViewById(R.id.tv_invest_mystyle_value5), activity.findViewById(R.id.tv_invest_mystyle_value5_old), (HashMap<String, Object>) clientRow.get("custom_field_5"), activity.findViewById(R.id.tv_invest_mystyle5), activity.findViewById(R.id.tv_invest_mystyle5_old), "custom_field_5", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle6), activity.findViewById(R.id.ll_invest_mystyle6_old), activity.findViewById(R.id.tv_invest_mystyle_value6), activity.findViewById(R.id.tv_invest_mystyle_value6_old), (HashMap<String, Object>) clientRow.get("custom_field_6"), activity.findViewById(R.id.tv_invest_mystyle6), activity.findViewById(R.id.tv_invest_mystyle6_old), "custom_field_6", "1");
            activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The client-object view carries the linked client's id as its plain tag and
                    // the linked client's class under key1. An empty id makes the tap do nothing.
                    // In plain mode these tags are set at 423 and 493.
                    String neType = "" + v.getTag(R.string.key1);
                    String client_id = "" + v.getTag();
                    if (!Tools.isNull(client_id)) {
                        StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                    }
                }
            });
            activity.findViewById(R.id.tv_invest_client_object_old).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String neType = "" + v.getTag(R.string.key1);
                    String client_id = "" + v.getTag();
                    if (!Tools.isNull(client_id)) {
                        StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                    }
                }
            });
            // The map buttons send the submitted coordinates as lat/lng and the effective
            // coordinates as lat_1/lng_1. All four field maps must be present, because `.get` is
            // called on them directly.
            final HashMap<String, Object> clientRowLat = (HashMap<String, Object>) clientRow.get("lat");
            final HashMap<String, Object> clientRowLng = (HashMap<String, Object>) clientRow.get("lng");
            final HashMap<String, Object> clientRowAddress = (HashMap<String, Object>) clientRow.get("address");
            final HashMap<String, Object> clientRowLocation = (HashMap<String, Object>) clientRow.get("location");
            final String lat = clientRowLat.get("submitted") + "";
            final String lng = clientRowLng.get("submitted") + "";
            final String address = clientRowAddress.get("submitted") + "";
            final String lat_1 = clientRowLat.get("effective") + "";
            final String lng_1 = clientRowLng.get("effective") + "";
            final String address_old = clientRowAddress.get("effective") + "";
            // Only the latitude's `is_difference` is passed as is_two. A change in longitude alone
            // is not reported through this flag.
            final String is_two = clientRowLat.get("is_difference") + "";
            final String location = clientRowLocation.get("submitted") + "";
            if (activity.findViewById(R.id.iv_location_map_new) != null) {
                activity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent startMap = new Intent(activity, AuditLocationMapActivity.class);
                        startMap.putExtra("lat", lat);
                        startMap.putExtra("lng", lng);
                        startMap.putExtra("address", address);
                        // "location" is the submitted location text joined directly to the street
                        // address, with no separator. For example, "A区" + "1号" becomes "A区1号".
                        startMap.putExtra("location", location + address);
                        startMap.putExtra("type", type);
                        startMap.putExtra("lat_1", lat_1);
                        startMap.putExtra("lng_1", lng_1);
                        startMap.putExtra("is_two", is_two);
                        startMap.putExtra("address_old", address_old);
                        activity.startActivity(startMap);
                    }
                });
            }
            activity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startMap = new Intent(activity, AuditLocationMapActivity.class);
                    startMap.putExtra("lat", lat);
                    startMap.putExtra("lng", lng);
                    startMap.putExtra("address", address);
                    startMap.putExtra("location", location + address);
                    startMap.putExtra("type", type);
                    startMap.putExtra("lat_1", lat_1);
                    startMap.putExtra("lng_1", lng_1);
                    startMap.putExtra("is_two", is_two);
                    startMap.putExtra("address_old", address_old);
                    activity.startActivity(startMap);
                }
            });
            formatValue(activity.findViewById(R.id.ll_invest_client_tel_old), activity.findViewById(R.id.tv_invest_client_tel),
                    activity.findViewById(R.id.tv_invest_client_tel_old), (HashMap<String, Object>) clientRow.get("tel"), "tel");
            formatValue(activity.findViewById(R.id.ll_invest_client_remark_old), activity.findViewById(R.id.tv_invest_client_remark),
                    activity.findViewById(R.id.tv_invest_client_remark_old), (HashMap<String, Object>) clientRow.get("remark"), "remark");
            // These shadow the fields with values read from the same map keys, so the click and
            // visibility code below uses the response's own rows.
            final HashMap<String, Object> accountRoleRows = (HashMap<String, Object>) map.get("accountRoleRow");
            final HashMap<String, Object> statement = (HashMap<String, Object>) map.get("statement");
            activity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The talk button appears only when the app's `code` resource is "yiling", and even
            // then it is hidden when `checkIsMe` is true for the account row. Its click listener
            // does nothing.
            if ("yiling".equals(activity.getResources().getString(R.string.code))) {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(accountRoleRows) ? View.GONE : View.VISIBLE);
            } else {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
            }
            // `isTime` hides both time rows, but `tv_invest_client_addtime` is still filled on the
            // next lines, so the text is there if the row is shown again.
            if (isTime) {
                activity.findViewById(R.id.ll_invest_client_create_time).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_client_addtime).setVisibility(View.GONE);
            } else {
                ((TextView) activity.findViewById(R.id.tv_invest_client_create_time)).setText("" + statement.get("create_date"));
            }
            ((TextView) activity.findViewById(R.id.tv_invest_client_addtime)).setText("" + statement.get("create_date"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_real_name)).setText("" + accountRoleRows.get("realname"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_role_name)).setText("" + accountRoleRows.get("role_description"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_mobile)).setText("" + accountRoleRows.get("mobile"));
            // `CallTel` is applied after the mobile text is set, so the view already holds the
            // number it acts on.
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_user_mobile));
            ArrayList<HashMap<String, Object>> clientItemList;

            // The list is tested by its string form, so a missing key is checked as the text
            // "null". Doctors are drawn only for class 2 with a non-empty list. The department
            // builder then gets `true` for comparison data.
            if (!Tools.isNull(contrast.get("clientDoctorList") + "")) {
                ArrayList<HashMap<String, Object>> newClientDoctorList = (ArrayList) contrast.get("clientDoctorList");
                if (newClientDoctorList != null && newClientDoctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    initHosKs2(activity, newClientDoctorList, ll_kslb, true, create, control ? "2" : "1");
                }
            }

            // clientItemList entries are read per class. Class 2 builds departments, class 3
            // builds contacts, and class 1 fills the manager/clerk rows. Class 4 uses none of them
            // in comparison mode.
            if (!Tools.isNull(contrast.get("clientItemList") + "")) {
                clientItemList = (ArrayList) contrast.get("clientItemList");
                if (clientItemList != null && clientItemList.size() > 0) {
                    if (type == 2) {
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                        ViewModularTools.getInstence().initHosKs_db(activity, clientItemList, ll_kslb, false);
                    }
                    if (type == 3) {
                        ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("联系人");
                        ViewModularTools.getInstence().initContactBusinessLxr(activity, clientItemList, ll_kslb, false);
                        // Here `level` is a compared map, so its "submitted" value is tested
                        // against 连锁总部. The result is later overridden at 945.
                        if ("连锁总部".equals(((HashMap<String, Object>) clientRow.get("level")).get("submitted"))) {
                            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
                        } else {
                            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                        }
                    }

                    if (type == 1) {
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                        for (int i = 0; i < clientItemList.size(); i++) {
                            HashMap<String, Object> map1 = (HashMap<String, Object>) clientItemList.get(i).get("data");
                            // An item of type "101" fills the manager (店长) rows. Any other type
                            // fills the clerk rows. If several items share one side, the last one
                            // wins because each overwrites the same views.
                            if ("101".equals("" + clientItemList.get(i).get("type"))) {
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_old), activity.findViewById(R.id.tv_invest_client_dianz), activity.findViewById(R.id.tv_invest_client_dianz_old), (HashMap<String, Object>) map1.get("realname"), "realname");
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_mobile_old), activity.findViewById(R.id.tv_invest_client_dianz_mobile), activity.findViewById(R.id.tv_invest_client_dianz_mobile_old), (HashMap<String, Object>) map1.get("mobile"), "mobile");
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_sex_old), activity.findViewById(R.id.tv_invest_client_dianz_sex), activity.findViewById(R.id.tv_invest_client_dianz_sex_old), (HashMap<String, Object>) map1.get("gender"), "gender");
                                // Both the new and the old mobile views get `CallTel`, so either
                                // number can be tapped.
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile_old));
                            } else {
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_old), activity.findViewById(R.id.tv_invest_client_guiz), activity.findViewById(R.id.tv_invest_client_guiz_old), (HashMap<String, Object>) map1.get("realname"), "realname");
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_mobile_old), activity.findViewById(R.id.tv_invest_client_guiz_mobile), activity.findViewById(R.id.tv_invest_client_guiz_mobile_old), (HashMap<String, Object>) map1.get("mobile"), "mobile");
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_sex_old), activity.findViewById(R.id.tv_invest_client_guiz_sex), activity.findViewById(R.id.tv_invest_client_guiz_sex_old), (HashMap<String, Object>) map1.get("gender"), "gender");
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile_old));
                            }
                        }
                    }
                }
            }

        } else {
            initClientAddressList(activity, isFront, (ArrayList<HashMap<String, Object>>) map.get("clientAddressList"),
                    (LinearLayout) activity.findViewById(R.id.ll_client_address));
            // Plain mode has no compared location, so the three location rows used for comparison
            // are hidden.
            activity.findViewById(R.id.ll_location).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_location_ph).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_location_business).setVisibility(View.GONE);

            accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            statement = (HashMap<String, Object>) map.get("statement");
            clientRow = (HashMap<String, Object>) map.get("clientRow");
            clientInfo = (HashMap<String, Object>) map.get("clientInfo");
            clientSuperiorRow = (HashMap<String, Object>) map.get("clientSuperiorRow");

            if (ScreenUtils.isOpen("25") && "2".equals("" + type)) {
                activity.findViewById(R.id.ll_hosp_xz).setVisibility(View.VISIBLE);
                TextView tv_hosp_have = (TextView) activity.findViewById(R.id.tv_hosp_have);
                if ("1".equals("" + statement.get("is_recipe"))) {
                    tv_hosp_have.setText("有药医院");
                } else {
                    tv_hosp_have.setText("无药医院");
                }
            }

            if (type == 3) {
                LinearLayout ll_gsbh = (LinearLayout) activity.findViewById(R.id.ll_gsbh);
                TextView tv_gsbh = (TextView) activity.findViewById(R.id.tv_gsbh);
                if (ScreenUtils.isOpen("12")) {
                    ll_gsbh.setVisibility(View.VISIBLE);
                    // In plain mode `number_second` is a plain value. A missing one shows as the
                    // text "null".
                    tv_gsbh.setText(clientRow.get("number_second") + "");
                }

                // Class 3 maps genre 1 to 协议, 2 to 潜在 and anything else to 非协议. Other classes use
                // only two labels, with 1 as 正式 and anything else as 潜在.
                if ("1".equals(clientRow.get("genre") + "")) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("协议");
                } else if ("2".equals(clientRow.get("genre") + "")) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("潜在");
                } else {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("非协议");
                }
            } else {
                ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("1".equals(clientRow.get("genre") + "") ? "正式" : "潜在");
            }
            // The potential-client badge shows for genre "2" or whenever `isTime` is set. It is
            // never hidden here, so it keeps whatever state the layout gave it.
            if ("2".equals(clientRow.get("genre") + "") || isTime) {
                activity.findViewById(R.id.img_qianzai).setVisibility(View.VISIBLE);
                if (activity.findViewById(R.id.img_qianzai_new) != null)
                    activity.findViewById(R.id.img_qianzai_new).setVisibility(View.VISIBLE);
            }

            activity.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            ViewModularTools.getInstence().initTaskCode(activity, "" + clientRow.get("number"));

            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle1), activity.findViewById(R.id.tv_invest_mystyle_value1), "" + clientRow.get("custom_field_1"), activity.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle2), activity.findViewById(R.id.tv_invest_mystyle_value2), "" + clientRow.get("custom_field_2"), activity.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle3), activity.findViewById(R.id.tv_invest_mystyle_value3), "" + clientRow.get("custom_field_3"), activity.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle4), activity.findViewById(R.id.tv_invest_mystyle_value4), "" + clientRow.get("custom_field_4"), activity.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle5), activity.findViewById(R.id.tv_invest_mystyle_value5), "" + clientRow.get("custom_field_5"), activity.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle6), activity.findViewById(R.id.tv_invest_mystyle_value6), "" + clientRow.get("custom_field_6"), activity.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "1");


            if (type == 2) {
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                // Hospital fields come from clientRow and clientInfo. clientInfo may be absent,
                // and then the five need fields are left unset.
                setValues(activity.findViewById(R.id.tv_invest_client_level), "level", clientRow);
                if (clientInfo != null) {
                    setValues(activity.findViewById(R.id.tv_zlkxq), "tumour_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_xxhxq), "information_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_gylxq), "supply_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_xzwkfz), "heart_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_jylc), "medicine_process", clientInfo);
                }

                // `control` false uses the plain hospital icon. A control value of "3" switches to
                // the temporary icon.
                if (!control) {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
                    if ("3".equals("" + clientRow.get("control"))) {
                        if (1 == type) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                        }
                        if (2 == type) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                        }
                    }
                }

                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                // The warning text says how many times the address was edited. For alarm_count 3
                // it reads 地址已被编辑3次, and the dialog shows exactly this string because it is stored
                // as the image tag.
                String appendstring = "地址已被编辑" + statement.get("alarm_count") + "次";
                String str = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder = new SpannableStringBuilder(str + "(" + appendstring + ")");
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                // The colour span starts at the end of the address text and covers only the
                // appended count. For a 6-character address and a 9-character note it spans
                // positions 6 to 15.
                builder.setSpan(greenSpan, str.length(), str.length() + appendstring.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((ImageView) activity.findViewById(R.id.img_warning1)).setTag(appendstring);
                // The warning icon shows from two edits on: 1 hides it and 2 shows it. alarm_count
                // must be numeric text, or `Integer.valueOf` throws `NumberFormatException`. The
                // same rule is used at 516 and 620.
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning1)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning1)).setVisibility(View.GONE);
                }

                ((ImageView) activity.findViewById(R.id.img_warning1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog has a single confirm button that only dismisses it. Cancel is
                        // hidden.
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });
                ((TextView) activity.findViewById(R.id.tv_invest_client_address)).setText(Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + ""));
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                // The superior client's name is shown and the view is hidden when the name is
                // empty. `clientSuperiorRow` must be present for classes 1 and 2 in plain mode.
                setValues(activity.findViewById(R.id.tv_invest_client_object), "name", clientSuperiorRow);
                if (Tools.isNull(clientSuperiorRow.get("name") + "")) {
                    activity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                // These tags feed the click handler. The parent client id is the plain tag and the
                // superior's class is under key1.
                activity.findViewById(R.id.tv_invest_client_object).setTag(clientSuperiorRow.get("parent_client_id") + "");
                activity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, clientSuperiorRow.get("class"));
                activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String neType = "" + v.getTag(R.string.key1);
                                String client_id = "" + v.getTag();
                                if (!Tools.isNull(client_id)) {
                                    StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                                }
                            }
                        });

            } else if (type == 1) {
                if (ScreenUtils.isOpen("38")) {
                    if ("2".equals(clientRow.get("client_type") + "") || "3".equals(clientRow.get("client_type") + "") ||
                            "4".equals(clientRow.get("client_type") + "")) {
                        initClientRow(activity, control);
                        activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                    } else {
                        activity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                }

                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                // With switch "38" on, the pharmacy icon is chosen only for client_type "1". Other
                // client types keep whatever icon was set before. With the switch off, the same
                // icon choice applies to every class 1 client.
                if (ScreenUtils.isOpen("38")) {
                    if ("1".equals(clientRow.get("client_type") + "")) {
                        if (!control) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
                            if ("3".equals("" + clientRow.get("control"))) {
                                if (1 == type) {
                                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                                }
                                if (2 == type) {
                                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                                }
                            }
                        } else {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
                        }
                    }
                } else {
                    if (!control) {
                        ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
                        if ("3".equals("" + clientRow.get("control"))) {
                            if (1 == type) {
                                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                            }
                            if (2 == type) {
                                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                            }
                        }
                    } else {
                        ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
                    }
                }

                ((TextView) activity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");
                setValues(activity.findViewById(R.id.tv_invest_client_object), "name", clientSuperiorRow);
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                if (Tools.isNull(clientSuperiorRow.get("name") + "")) {
                    activity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                activity.findViewById(R.id.tv_invest_client_object).setTag(clientSuperiorRow.get("parent_client_id") + "");
                activity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, clientSuperiorRow.get("class"));
                activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String neType = "" + v.getTag(R.string.key1);
                                String client_id = "" + v.getTag();
                                if (!Tools.isNull(client_id)) {
                                    StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                                }
                            }
                        });
                setValues(activity.findViewById(R.id.tv_invest_client_brand_ph), "brand", clientRow);
                setValues(activity.findViewById(R.id.tv_invest_client_level_ph), "level", clientRow);
                ((TextView) activity.findViewById(R.id.tv_invest_client_health_ph)).setText("1".equals(clientRow.get("is_healthcare")) ? "是" : "否");
                // Unlike the hospital text, the pharmacy and merchant notes include their brackets
                // inside the tag, so the dialog shows them as well.
                String notes = "(地址已被编辑" + statement.get("alarm_count") + "次)";

                String str1 = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str1 + notes);
                ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                builder1.setSpan(greenSpan1, str1.length(), str1.length() + notes.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((ImageView) activity.findViewById(R.id.img_warning2)).setTag(notes);
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning2)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning2)).setVisibility(View.GONE);
                }
                ((ImageView) activity.findViewById(R.id.img_warning2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });

                ((TextView) activity.findViewById(R.id.tv_invest_client_address_ph)).setText(Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + ""));
            } else if (type == 3) {
                ((TextView) activity.findViewById(R.id.tv_invest_return_day)).setText("" + clientRow.get("receivable_day"));
                ((TextView) activity.findViewById(R.id.tv_invest_return_way)).setText("" + clientRow.get("receivable_way"));
                // Both money rows start hidden for class 3. The level check below and the final
                // check at 945 decide what is shown in the end.
                activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_money).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.tv_invest_money)).setText("" + clientRow.get("invoice_price"));
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
                // The supplier row shows only while switch "63" is off.
                if (!ScreenUtils.isOpen("63")) {
                    activity.findViewById(R.id.ll_sj_ghs).setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.ll_level_business).setVisibility(View.VISIBLE);

                // In plain mode `level` is a plain value, so it is compared directly with 连锁总部.
                if ("连锁总部".equals(clientRow.get("level"))) {
                    activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                }

                // With `control` true, the merchant-icon branch shows both relation rows up front.
                // With it false, they appear only when statistics exist (579).
                if (!control) {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_merchant);
                } else {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_merchant);
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);

                final String client_id = clientRow.get("client_id") + "";
                TextView tv_relation_hos = (TextView) activity.findViewById(R.id.tv_relation_hos);
                TextView tv_relation_ph = (TextView) activity.findViewById(R.id.tv_relation_ph);


                // `clientSuperiorStat` must be present for classes 3 and 4. Whether client_one is
                // empty decides if both relation rows are shown, with counts like "5家". A count of
                // "0" shows the row with no click action. Class "1" opens the first count's list
                // and class "2" the second's.
                HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) map.get("clientSuperiorStat");
                if (!Tools.isNull(clientSuperiorStat.get("client_one") + "")) {
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                    tv_relation_hos.setText(clientSuperiorStat.get("client_two") + "" + "家");
                    tv_relation_ph.setText(clientSuperiorStat.get("client_one") + "" + "家");
                    if (!"0".equals(clientSuperiorStat.get("client_one") + "")) {
                        activity.findViewById(R.id.rl_relation_ph).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id);
                                showintent.putExtra("class", "1");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                    if (!"0".equals(clientSuperiorStat.get("client_two") + "")) {
                        activity.findViewById(R.id.rl_relation_hos).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id);
                                showintent.putExtra("class", "2");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                }

                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);

                ((TextView) activity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");
                String notes1 = "(地址已被编辑" + statement.get("alarm_count") + "次)";

                String str1 = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str1 + notes1);
                ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                builder1.setSpan(greenSpan1, str1.length(), str1.length() + notes1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ((ImageView) activity.findViewById(R.id.img_warning3)).setTag(notes1);
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning3)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning3)).setVisibility(View.GONE);
                }
                ((ImageView) activity.findViewById(R.id.img_warning3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });
                ((TextView) activity.findViewById(R.id.tv_invest_client_address_business)).setText(Tools.getValue(clientRow.get("location") + "") + " " + Tools.getValue(clientRow.get("address") + ""));
                activity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);
                setValues(activity.findViewById(R.id.tv_invest_client_parent_name), "business_supplier", clientRow);
                setValues(activity.findViewById(R.id.tv_invest_client_level_business), "level", clientRow);
            } else if (type == 4) {
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);
                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_attract);
                TextView tv_client_name1 = (TextView) activity.findViewById(R.id.tv_client_name);
                TextView tv_invest_client_telephone = (TextView) activity.findViewById(R.id.tv_invest_client_telephone);
                TextView tv_invest_client_birthday = (TextView) activity.findViewById(R.id.tv_invest_client_birthday);
                TextView tv_invest_client_job_add = (TextView) activity.findViewById(R.id.tv_invest_client_job_add);
                TextView tv_invest_client_job_location = (TextView) activity.findViewById(R.id.tv_invest_client_job_location);
                TextView tv_invest_client_gksh = (TextView) activity.findViewById(R.id.tv_invest_client_gksh);
                TextView tv_invest_client_ywqy = (TextView) activity.findViewById(R.id.tv_invest_client_ywqy);
                TextView tv_invest_client_addtime = (TextView) activity.findViewById(R.id.tv_invest_client_addtime);
                TextView tv_invest_user_real_name = (TextView) activity.findViewById(R.id.tv_invest_user_real_name);
                TextView tv_invest_user_mobile = (TextView) activity.findViewById(R.id.tv_invest_user_mobile);
                TextView tv_invest_client_remark = (TextView) activity.findViewById(R.id.tv_invest_client_remark);
                ImageView iv_investor_client_level = (ImageView) activity.findViewById(R.id.iv_investor_client_level);

                final String client_id1 = clientRow.get("client_id") + "";
                TextView tv_relation_hos1 = (TextView) activity.findViewById(R.id.tv_relation_hos);
                TextView tv_relation_ph1 = (TextView) activity.findViewById(R.id.tv_relation_ph);


                HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) map.get("clientSuperiorStat");
                if (!Tools.isNull(clientSuperiorStat.get("client_one") + "")) {
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                    tv_relation_hos1.setText(clientSuperiorStat.get("client_two") + "" + "家");
                    tv_relation_ph1.setText(clientSuperiorStat.get("client_one") + "" + "家");
                    if (!"0".equals(clientSuperiorStat.get("client_one") + "")) {
                        activity.findViewById(R.id.rl_relation_ph).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id1);
                                showintent.putExtra("class", "1");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                    if (!"0".equals(clientSuperiorStat.get("client_two") + "")) {
                        activity.findViewById(R.id.rl_relation_hos).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id1);
                                showintent.putExtra("class", "2");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                }


                tv_client_name1.setText(clientRow.get("name") + "");
                tv_invest_client_telephone.setText(clientRow.get("mobile") + "");
                tv_invest_client_job_add.setText(clientRow.get("address") + "");
                tv_invest_client_job_location.setText(clientRow.get("location") + "");
                // The creation time goes through `convert` before display. It is shown here in the
                // add-time row and again for all classes at 819.
                tv_invest_client_addtime.setText(convert(clientRow.get("create_time") + ""));
                tv_invest_client_birthday.setText(clientRow.get("birthday") + "");
                tv_invest_client_ywqy.setText(clientRow.get("business_area") + "");
                HashMap<String, Object> accountRoleRow11 = (HashMap<String, Object>) map.get("accountRoleRow");
                // Class 4 shows the owner's name and role together on one line, separated by two
                // spaces.
                tv_invest_user_real_name.setText(accountRoleRow11.get("realname") + "  " + accountRoleRow11.get("role_description"));
                tv_invest_user_mobile.setText(accountRoleRow11.get("mobile") + "");
                tv_invest_client_remark.setText(clientRow.get("remark") + "");


                ((TextView) activity.findViewById(R.id.tv_invest_client_gender)).setText("2".equals(clientRow.get("gender") + "") ? "女" : "男");
                setLevelIcon(activity, tv_client_name1, clientRow.get("level") + "");

                // clientItemList must be present for class 4, because its size is read without a
                // null check. Type "402" items go to the company shareholder list and "401" items
                // to the personal one. Other types are dropped.
                ArrayList<HashMap<String, Object>> shareholderList = (ArrayList<HashMap<String, Object>>) map.get("clientItemList");
                ArrayList<HashMap<String, Object>> gs_shareholderList = new ArrayList<>();
                ArrayList<HashMap<String, Object>> personal_shareholderList = new ArrayList<>();
                if (shareholderList.size() != 0) {
                    for (int i = 0; i < shareholderList.size(); i++) {
                        HashMap<String, Object> shareHolder = shareholderList.get(i);
                        if ("402".equals(shareHolder.get("type") + "")) {
                            gs_shareholderList.add(shareHolder);
                        } else if ("401".equals(shareHolder.get("type") + "")) {
                            personal_shareholderList.add(shareHolder);
                        }
                    }
                }


                if (gs_shareholderList.size() == 0) {
                    activity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
                    initAnchoreCompanyData(activity, gs_shareholderList, (LinearLayout) activity.findViewById(R.id.ll_include_company), true);
                }

                // With no personal shareholders, a single placeholder row is inflated with only
                // the level and "no" views visible, so the section is never empty.
                if (personal_shareholderList.size() == 0) {
                    LinearLayout view = (LinearLayout) activity.findViewById(R.id.ll_invest_job_experience);
                    View inflate = activity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
                    inflate.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
                    view.addView(inflate);
                } else {
                    initCompanyData(activity, personal_shareholderList, (LinearLayout) activity.findViewById(R.id.ll_invest_job_experience), true);
                }
            }

            // clientDoctorList and doctorList both feed the same department view for class 2. If
            // both are present, the later call draws last. doctorList passes the row's own control
            // value where clientDoctorList passes the `control` flag.
            if (!Tools.isNull(map.get("clientDoctorList") + "")) {
                ArrayList<HashMap<String, Object>> doctorList = (ArrayList) map.get("clientDoctorList");
                if (doctorList != null && doctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    initHosKs2(activity, doctorList, ll_kslb, false, create, control ? "2" : "1");
                }
            }

            if (!Tools.isNull(map.get("doctorList") + "")) {
                ArrayList<HashMap<String, Object>> doctorList = (ArrayList) map.get("doctorList");
                if (doctorList != null && doctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    initHosKs2(activity, doctorList, ll_kslb, false, create, clientRow.get("control") + "");
                }
            }

            if (!Tools.isNull(map.get("clientItemList") + "")) {
                ArrayList<HashMap<String, Object>> clientItemList1 = (ArrayList) map.get("clientItemList");
                if (clientItemList1 != null && clientItemList1.size() > 0) {
                    // The item list container is found once here for all classes. Class 3 also
                    // hides the linked-object row here, after 55 showed it.
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    if (type == 2) {
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ViewModularTools.getInstence().initHosKs(activity, clientItemList1, ll_kslb);
                    }
                    if (type == 3) {
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("联系人");
                        ViewModularTools.getInstence().initbusinessLxr(activity, clientItemList1, ll_kslb);
                    }

                    if (type == 1) {

                        activity.findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                        for (int i = 0; i < clientItemList1.size(); i++) {
                            HashMap<String, Object> map1 = (HashMap<String, Object>) clientItemList1.get(i).get("data");
                            // In plain mode the old-value rows are hidden because there is no
                            // effective value to compare, and gender goes through `getSex` rather
                            // than `formatValue`.
                            if ("101".equals("" + clientItemList1.get(i).get("type"))) {
                                activity.findViewById(R.id.ll_invest_client_dianz_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz)).setText(map1.get("realname") + "");
                                activity.findViewById(R.id.ll_invest_client_dianz_mobile_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz_mobile)).setText(map1.get("mobile") + "");
                                activity.findViewById(R.id.ll_invest_client_dianz_sex_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz_sex)).setText(getSex(map1.get("gender") + ""));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile_old));
                            } else {
                                activity.findViewById(R.id.ll_invest_client_guiz_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz)).setText(map1.get("realname") + "");
                                activity.findViewById(R.id.ll_invest_client_guiz_mobile_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz_mobile)).setText(map1.get("mobile") + "");
                                activity.findViewById(R.id.ll_invest_client_guiz_sex_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz_sex)).setText(getSex(map1.get("gender") + ""));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile_old));
                            }
                        }
                    }
                }
            }

            ((TextView) activity.findViewById(R.id.tv_invest_client_create_time)).setText(convert(clientRow.get("create_time") + ""));
            // With switch "38" on, class 1 clients whose statement client_type is not "1" lose the
            // customer-type and pharmacy-only rows. This matches the split at 439.
            if (ScreenUtils.isOpen("38") && type == 1 && !"1".equals("" + statement.get("client_type"))) {
                activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.GONE);

                activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_duoyu).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
            }
            HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            ((TextView) activity.findViewById(R.id.tv_invest_user_real_name)).setText(accountRoleRow.get("realname") + "");
            ((TextView) activity.findViewById(R.id.tv_invest_user_role_name)).setText(accountRoleRow.get("role_description") + "");
            ((TextView) activity.findViewById(R.id.tv_invest_user_mobile)).setText(accountRoleRow.get("mobile") + "");
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_user_mobile));
            ((TextView) activity.findViewById(R.id.tv_invest_client_tel)).setText(Tools.getValue(clientRow.get("tel") + ""));
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_tel));
            ((TextView) activity.findViewById(R.id.tv_invest_client_remark)).setText(clientRow.get("remark") + "");
            ((TextView) activity.findViewById(R.id.tv_client_name)).setText(clientRow.get("name") + "");
            final String lat = clientRow.get("lat") + "";
            final String lng = clientRow.get("lng") + "";
            // Here the address is location and street address joined directly, and the same string
            // is sent as both "address" and "location". A missing part appears as "null".
            final String address = clientRow.get("location") + "" + clientRow.get("address");
            final String is_sign_range = clientRow.get("is_sign_range") + "";
            if (activity.findViewById(R.id.iv_location_map_new) != null) {
                activity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LocationMapActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("location", address);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("isTask", false);
                        // The sign range list is attached only when is_sign_range is "1", and only
                        // from the optional `_new` button. The main map button at 857 never sends
                        // it.
                        if ("1".equals(is_sign_range)) {
                            intent.putExtra("sign_range_list", (ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list"));
                        }
                        activity.startActivity(intent);
                    }
                });
            }
            activity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LocationMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("isTask", false);
                    activity.startActivity(intent);
                }
            });
            activity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if ("yiling".equals(activity.getResources().getString(R.string.code))) {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(accountRoleRow) ? View.GONE : View.VISIBLE);
            } else {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
            }
        }

        // `clientRow` is passed in whichever shape the active branch loaded: field maps with
        // submitted/effective/is_difference in comparison mode, or plain values otherwise.
        // `isFront` tells the callee which shape it gets.
        ClientCustonView.getInstance().showContactCustomView(activity, type + "", clientRow, isFront);
        activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.VISIBLE);
        if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
            activity.findViewById(R.id.iv_show_client_pica_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two photo buttons send different payloads. The `_new` one sends only the
                    // photo list with type 520520. The main one sends the whole response map with
                    // type 6. Both open at the first photo.
                    Intent manyintent = new Intent(activity, BigPicActivity.class);
                    manyintent.putExtra("clientPhotoList", (ArrayList<HashMap<String, Object>>) map.get("clientPhotoList"));
                    manyintent.putExtra("type", 520520);
                    manyintent.putExtra("position", 0);
                    activity.startActivity(manyintent);
                }
            });
        }
        activity.findViewById(R.id.iv_show_client_pica).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BigPicActivity.class);
                intent.putExtra("map", map);
                intent.putExtra("type", 6);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
            }
        });
        // Photo buttons stay only for classes 1, 2 and 3. For any other class, including 4, both
        // the photo button and its optional duplicate are hidden, whatever `isFront` or `control`
        // say. This runs after the listeners at 884 and 895 are attached, so those listeners exist
        // but cannot be reached.
        if (2 != mClass && 1 != mClass && 3 != mClass) {
            if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
            }
            activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
        }

        // The "control" entry has a different shape in each mode. In comparison mode it is a map
        // with a "submitted" key. Otherwise it is a plain value. So each mode tests it its own
        // way, and moving a check from one branch to the other would read the wrong shape.
        if (isFront) {
            HashMap<String, Object> control_map = (HashMap<String, Object>) clientRow.get("control");
            if (control && control_map != null) {
                // In comparison mode, class 2 hides photos when the submitted control is "2", and
                // class 1 when it is "1". In plain mode, both classes hide photos on "2". Keep
                // these pairs as they are unless the server values change.
                if (2 == mClass && "2".equals(control_map.get("submitted") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                } else if (1 == mClass && "1".equals(control_map.get("submitted") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                }
            }
        } else {
            // `clientRow` comes from the map in plain mode and may be absent. When it is, the
            // photo buttons keep the visibility set at 882 and 905.
            if (clientRow != null) {
                if (2 == mClass && "2".equals(clientRow.get("control") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null)
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                } else if (1 == mClass && "2".equals(clientRow.get("control") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null)
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);

                }
            }
        }

        // This is the last write to `ac_bs_time_way_money`, so it overrides every earlier choice
        // made from the "连锁总部" level. The row ends up visible only for class 3 when `control` is
        // false, and hidden in every other case.
        if (mClass == 3 && !control) {
            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
        }
    }


}
