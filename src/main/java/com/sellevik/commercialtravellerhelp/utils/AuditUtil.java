/*
 * Binds the detail views of a record-audit screen in the hosting Activity and fills them from
 * server data held as nested HashMaps. It also turns taps on phone fields into calls and taps on
 * the map button into a map screen. Construction looks up every view and wires the click listener,
 * so the activity's layout must already be set. One setDetailsData overload reads separate
 * approveData, formalData and modifiedData maps and, through setValues, shows a field's old value
 * beside its new one whenever its modified flag is "1"; the other overload reads one flat map.
 * Both store type, is_approved and coordinates in fields that onClick later reads to choose and
 * fill the map Intent.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.AuditLocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the one click listener for the phone fields and the map button, dispatching on the
 * clicked view's id in onClick.
 */
public class AuditUtil implements View.OnClickListener {
    /**
     * Host screen used for every view lookup, resource read, inflation and startActivity; all view
     * fields below come from its current layout.
     */
    private Activity activity;

    /**
     * Row containers; the *_old ones hold a field's previous value and are made visible by
     * setValues only when that field is flagged as modified.
     */
    private LinearLayout ll_kslb, ll_bz_old, ll_yyzj_old, ll_wzwc_old, ll_yhxt_old, ll_sjcp_old, ll_yydz_old, ll_cjsj,
            ll_cm, ll_yyddj, ll_yydyb, ll_yxsdb, ll_yxsdbdh, ll_khxt, ll_audit_sj_old;
    /**
     * New coordinates kept as strings for the map Intent; a key missing from the source map
     * becomes the text "null" through string concatenation.
     */
    private String lat;
    private String lng;
    /**
     * Copy of modifiedData's "lat" flag, passed as extra "is_two" to the audit map screen; stays
     * "0" until the first setDetailsData overload runs.
     */
    private String is_two = "0";
    private String address;
    private TextView tv_audit_bz, tv_audit_title, tv_audit_dzdh, tv_audit_dz, tv_audit_gzdh, tv_audit_gz, tv_audit_sjcp, tv_audit_gllxb, tv_audit_yydj,
            tv_audit_yyzj, tv_audit_wzwc, tv_yddj, tv_audit_ydgh, tv_audit_lspp, tv_from, tv_to, tv_audit_ydyb, tv_audit_address,
            tv_audit_xsdb, user_role_description, tv_audit_xsdbdh, tv_audit_zt, tv_audit_cjsj, tv_cm, tv_audit_sj;

    private ImageView btn_audit_map;
    private ImageView iv_audit_right;
    private TextView iv_audit_statue;
    /**
     * Approval flag of the record: "1" sends the map button to AuditLocationMapActivity with old
     * and new positions, any other value to LocationMapActivity.
     */
    private String is_approved = "0";
    private String is_approve = "0";
    /**
     * Record class parsed from the "class" key; 1, 2 and 3 select which fields, lists and rows the
     * setDetailsData overloads fill, and setValues reveals ll_audit_yd_old only when it is 1.
     */
    private int type = 1;
    /**
     * Read once in initView to decide whether ll_khxt is shown, so changing it later through setSw
     * does not re-run that step; the flat setDetailsData overload also fills tv_audit_sj only when
     * it is true.
     */
    private boolean isSw = false;
    private LinearLayout ll_modify_content, ll_yym_old, ll_audit_yy_old, ll_audit_yd_old, ll_audit_lspp_old, ll_ydgh_old;
    private TextView tv_modify_content, tv_audit_bz_old, tv_audit_title_old, tv_audit_yydj_old, tv_audit_yyzj_old, tv_audit_address_old,
            tv_audit_lspp_old, tv_audit_ydgh_old, tv_yddj_old, tv_audit_ydyb_old;
    /**
     * Previous coordinates from formalData, sent as lat_1 and lng_1 to the audit map screen.
     */
    private String lat_old, lng_old;


    private TextView tv_audit_sj_old;
    private TextView tv_audit_xsdb_old, tv_audit_xsdbdh_old, tv_audit_zt_old, tv_audit_wzwc_old, tv_audit_sjcp_old;
    /**
     * Parallel maps keyed by field name, set by the first setDetailsData overload: approveData
     * supplies text for the main views, formalData for the *_old views, and modifiedData holds
     * per-key flags where "1" makes setValues show both.
     */
    HashMap<String, Object> approveData;
    HashMap<String, Object> formalData;
    HashMap<String, Object> modifiedData;


    public boolean isSw() {
        return isSw;
    }

    public void setSw(boolean isSw) {
        this.isSw = isSw;
    }

    /**
     * isSw is stored before initView runs because initView reads it to decide ll_khxt's
     * visibility.
     */
    public AuditUtil(Activity activity, boolean isSw) {
        this.activity = activity;
        this.isSw = isSw;
        initView();
    }

    /**
     * Resolves every view id against the activity's current layout; findViewById returns null for
     * an id the layout lacks, and the listener calls below need their views to exist.
     */
    private void initView() {
        ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
        ll_bz_old = (LinearLayout) activity.findViewById(R.id.ll_bz_old);
        ll_yyzj_old = (LinearLayout) activity.findViewById(R.id.ll_yyzj_old);
        ll_wzwc_old = (LinearLayout) activity.findViewById(R.id.ll_wzwc_old);
        ll_yhxt_old = (LinearLayout) activity.findViewById(R.id.ll_yhxt_old);
        ll_sjcp_old = (LinearLayout) activity.findViewById(R.id.ll_sjcp_old);
        ll_yydz_old = (LinearLayout) activity.findViewById(R.id.ll_yydz_old);
        ll_cm = (LinearLayout) activity.findViewById(R.id.ll_is_cm);
        ll_modify_content = (LinearLayout) activity.findViewById(R.id.ll_modify_content);
        ll_audit_yy_old = (LinearLayout) activity.findViewById(R.id.ll_audit_yy_old);
        ll_yym_old = (LinearLayout) activity.findViewById(R.id.ll_yym_old);
        ll_audit_yd_old = (LinearLayout) activity.findViewById(R.id.ll_audit_yd_old);
        ll_audit_lspp_old = (LinearLayout) activity.findViewById(R.id.ll_audit_lspp_old);
        ll_ydgh_old = (LinearLayout) activity.findViewById(R.id.ll_ydgh_old);
        ll_cjsj = (LinearLayout) activity.findViewById(R.id.ll_ct_yd);
        tv_audit_bz_old = (TextView) activity.findViewById(R.id.tv_audit_bz_old);
        tv_audit_cjsj = (TextView) activity.findViewById(R.id.tv_ct_yd);
        tv_cm = (TextView) activity.findViewById(R.id.tv_cm);
        tv_audit_yyzj_old = (TextView) activity.findViewById(R.id.tv_audit_yyzj_old);
        tv_audit_sj = (TextView) activity.findViewById(R.id.tv_audit_sj);
        tv_audit_sj_old = (TextView) activity.findViewById(R.id.tv_audit_sj_old);
        tv_audit_wzwc_old = (TextView) activity.findViewById(R.id.tv_audit_wzwc_old);
        tv_audit_zt_old = (TextView) activity.findViewById(R.id.tv_audit_zt_old);
        tv_audit_sjcp_old = (TextView) activity.findViewById(R.id.tv_audit_sjcp_old);
        tv_audit_address_old = (TextView) activity.findViewById(R.id.tv_audit_address_old);
        tv_audit_title_old = (TextView) activity.findViewById(R.id.tv_audit_title_old);
        tv_audit_yydj_old = (TextView) activity.findViewById(R.id.tv_audit_yydj_old);
        tv_audit_lspp_old = (TextView) activity.findViewById(R.id.tv_audit_lspp_old);
        tv_audit_ydgh_old = (TextView) activity.findViewById(R.id.tv_audit_ydgh_old);
        tv_yddj_old = (TextView) activity.findViewById(R.id.tv_yddj_old);
        tv_audit_ydyb_old = (TextView) activity.findViewById(R.id.tv_audit_ydyb_old);
        tv_audit_xsdb_old = (TextView) activity.findViewById(R.id.tv_audit_xsdb_old);
        tv_audit_xsdbdh_old = (TextView) activity.findViewById(R.id.tv_audit_xsdbdh_old);
        tv_modify_content = (TextView) activity.findViewById(R.id.tv_modify_content);
        tv_audit_title = (TextView) activity.findViewById(R.id.tv_audit_title);
        tv_audit_dzdh = (TextView) activity.findViewById(R.id.tv_audit_dzdh);
        tv_audit_dz = (TextView) activity.findViewById(R.id.tv_audit_dz);
        tv_audit_gzdh = (TextView) activity.findViewById(R.id.tv_audit_gzdh);
        tv_audit_gz = (TextView) activity.findViewById(R.id.tv_audit_gz);
        tv_audit_sjcp = (TextView) activity.findViewById(R.id.tv_audit_sjcp);
        tv_audit_gllxb = (TextView) activity.findViewById(R.id.tv_audit_gllxb);
        tv_audit_yydj = (TextView) activity.findViewById(R.id.tv_audit_yydj);
        tv_audit_yyzj = (TextView) activity.findViewById(R.id.tv_audit_yyzj);
        tv_audit_wzwc = (TextView) activity.findViewById(R.id.tv_audit_wzwc);
        tv_yddj = (TextView) activity.findViewById(R.id.tv_yddj);
        tv_audit_ydgh = (TextView) activity.findViewById(R.id.tv_audit_ydgh);
        tv_audit_lspp = (TextView) activity.findViewById(R.id.tv_audit_lspp);
        tv_from = (TextView) activity.findViewById(R.id.tv_from);
        tv_to = (TextView) activity.findViewById(R.id.tv_to);
        tv_audit_ydyb = (TextView) activity.findViewById(R.id.tv_audit_ydyb);
        tv_audit_address = (TextView) activity.findViewById(R.id.tv_audit_address);
        tv_audit_xsdb = (TextView) activity.findViewById(R.id.tv_audit_xsdb);
        user_role_description = (TextView) activity.findViewById(R.id.user_role_description);
        tv_audit_xsdbdh = (TextView) activity.findViewById(R.id.tv_audit_xsdbdh);
        tv_audit_bz = (TextView) activity.findViewById(R.id.tv_audit_bz);
        tv_audit_zt = (TextView) activity.findViewById(R.id.tv_audit_zt);
        btn_audit_map = (ImageView) activity.findViewById(R.id.btn_audit_map);
        iv_audit_right = (ImageView) activity.findViewById(R.id.iv_audit_right);
        iv_audit_statue = (TextView) activity.findViewById(R.id.iv_audit_statue);
        ll_yyddj = (LinearLayout) activity.findViewById(R.id.ll_yyddj);
        ll_yydyb = (LinearLayout) activity.findViewById(R.id.ll_yydyb);
        ll_yxsdb = (LinearLayout) activity.findViewById(R.id.ll_yxsdb);
        ll_yxsdbdh = (LinearLayout) activity.findViewById(R.id.ll_yxsdbdh);
        ll_khxt = (LinearLayout) activity.findViewById(R.id.ll_khxt);
        ll_audit_sj_old = (LinearLayout) activity.findViewById(R.id.ll_audit_sj_old);

        // Only these six text views and the map button get this listener; onClick has a case for
        // each of them.
        tv_audit_xsdbdh.setOnClickListener(this);

        tv_audit_gzdh.setOnClickListener(this);
        tv_audit_dzdh.setOnClickListener(this);
        tv_audit_yyzj.setOnClickListener(this);
        tv_audit_ydgh.setOnClickListener(this);
        tv_audit_yyzj_old.setOnClickListener(this);
        btn_audit_map.setOnClickListener(this);
        // This is the only place ll_khxt is made visible; the first setDetailsData overload hides
        // it again for class 3.
        if (!isSw) {
            ll_khxt.setVisibility(View.VISIBLE);
        }
        // The right arrow and status label start hidden, and no method here shows them again.
        iv_audit_right.setVisibility(View.GONE);
        iv_audit_statue.setVisibility(View.GONE);
    }

    /**
     * @param layout         整个layout
     * @param approveTextVew approve textview
     * @param formalTextView formal textview
     * @param keys           keys
     */
    public void setValues(LinearLayout layout, TextView approveTextVew, TextView formalTextView, String... keys) {
        // One key means a single field; two keys mean both values are joined into one text, with
        // "-" between them only when the first key is "tel_code", so "010" and "12345678" give
        // "010-12345678". All three maps must have been stored by setDetailsData first, and a key
        // missing from a map prints as "null".
        boolean isNeedSegment = keys.length > 1 ? true : false;
        if (!isNeedSegment) {//只有一个值
            // Only the exact flag "1" counts as modified; then the whole row is shown, the old
            // value goes to formalTextView and the new one to approveTextVew.
            if ("1".equals("" + modifiedData.get(keys[0]))) {//修改过
                layout.setVisibility(View.VISIBLE);
                String modifyLeft = "" + formalData.get(keys[0]);
                String modifyRight = "" + approveData.get(keys[0]);
                // genre shows "正式" when the value is "1" and "潜在" for anything else, including a
                // missing value.
                if ("genre".equals(keys[0])) {//获取文案
                    modifyLeft = "1".equals("" + formalData.get(keys[0])) ? "正式" : "潜在";
                    modifyRight = "1".equals("" + approveData.get(keys[0])) ? "正式" : "潜在";
                }
                // is_healthcare shows "是" for "1" and "否" for any other value.
                if ("is_healthcare".equals(keys[0])) {//获取文案
                    modifyLeft = "1".equals("" + formalData.get(keys[0])) ? "是" : "否";
                    modifyRight = "1".equals("" + approveData.get(keys[0])) ? "是" : "否";
                }
                // sign_radius gets a "<" prefix and a "米" suffix, so 200 becomes "<200米".
                if ("sign_radius".equals(keys[0])) {
                    modifyLeft = "<" + formalData.get(keys[0]) + "米";
                    modifyRight = "<" + approveData.get(keys[0]) + "米";
                }
                // For class 1 any modified single-key field also reveals ll_audit_yd_old, so type
                // must be set before this method is called.
                if (type == 1) {
                    ll_audit_yd_old.setVisibility(View.VISIBLE);
                }
                formalTextView.setText(modifyLeft);
                approveTextVew.setText(modifyRight);
            } else {//没有修改过
                String modifyRight = "" + approveData.get(keys[0]);
                if ("genre".equals(keys[0])) {//获取文案
                    modifyRight = "1".equals("" + approveData.get(keys[0])) ? "正式" : "潜在";
                }
                if ("is_healthcare".equals(keys[0])) {//获取文案
                    modifyRight = "1".equals("" + approveData.get(keys[0])) ? "是" : "否";

                }
                if ("sign_radius".equals(keys[0])) {
                    modifyRight = "<" + approveData.get(keys[0]) + "米";
                }
                approveTextVew.setText(modifyRight);
            }
        } else {//需要拼接字符串
            // A joined pair counts as modified when either part is flagged, so a change to tel
            // alone still shows the full old and new numbers.
            if ("1".equals("" + modifiedData.get(keys[0])) || "1".equals("" + modifiedData.get(keys[1]))) {//修改过
                layout.setVisibility(View.VISIBLE);
                String formalText = formalData.get(keys[0]) + ("tel_code".equals(keys[0]) ? "-" : "") + formalData.get(keys[1]);//正式
                String approveText = approveData.get(keys[0]) + ("tel_code".equals(keys[0]) ? "-" : "") + approveData.get(keys[1]) + "";
                formalTextView.setText(formalText);
                approveTextVew.setText(approveText);
            } else {//没有修改过
                // Unmodified pairs write only the joined new value, using the same "-" rule for
                // tel_code.
                String approveText = approveData.get(keys[0]) + ("tel_code".equals(keys[0]) ? "-" : "") + approveData.get(keys[1]) + "";
                approveTextVew.setText(approveText);
            }
        }


    }

    /**
     * The three compared maps are stored before clientData is checked, so they are kept even when
     * the method returns early without touching any view.
     */
    public void setDetailsData(HashMap<String, Object> hashMap) {
        HashMap<String, Object> hashMapMain = (HashMap<String, Object>) hashMap.get("clientData");
        approveData = (HashMap<String, Object>) hashMap.get("approveData");
        formalData = (HashMap<String, Object>) hashMap.get("formalData");
        modifiedData = (HashMap<String, Object>) hashMap.get("modifiedData");
        if (hashMapMain == null) {
            return;
        }
        // Status "5" fills the from and to views from distributionData, each as the real name with
        // the role description in parentheses on a second line.
        if (("" + hashMapMain.get("status")).equals("5")) {
            HashMap<String, Object> transferData = (HashMap<String, Object>) hashMap.get("distributionData");
            Tools.Log(activity, "distributionData=" + transferData);
            if (transferData != null) {
                String fromText = "" + transferData.get("original_realname") + "\n(" + transferData.get("original_role_description") + ")";
                String toText = "" + transferData.get("target_realname") + "\n(" + transferData.get("target_role_description") + ")";
                tv_from.setText(fromText);
                tv_to.setText(toText);
            }
        }
        int size = hashMapMain.size();
        // Integer.parseInt throws NumberFormatException when "class" is missing or not a number,
        // and nothing after this line runs in that case.
        type = Integer.parseInt("" + hashMapMain.get("class"));
        is_approved = "" + hashMapMain.get("is_approved");

        // The modify_content note is shown only for approved records ("1") and gets a trailing
        // "。"; for every other case its row is hidden.
        if ("1".equals(is_approved)) {
            if (Tools.isNull("" + hashMap.get("modify_content"))) {
                ll_modify_content.setVisibility(View.GONE);
            } else {
                ll_modify_content.setVisibility(View.VISIBLE);
                tv_modify_content.setText(hashMap.get("modify_content") + "。");
            }

        } else {
            ll_modify_content.setVisibility(View.GONE);
        }
        // For classes other than 3 the repeat_text row is shown with a trailing "。" or hidden;
        // ll_cm is null-checked because findViewById gives null when the layout lacks that id.
        if (type != 3) {
            if (Tools.isNull("" + hashMap.get("repeat_text"))) {
                if (ll_cm != null) {
                    ll_cm.setVisibility(View.GONE);
                }
            } else {
                if (ll_cm != null) {
                    ll_cm.setVisibility(View.VISIBLE);
                    tv_cm.setText(hashMap.get("repeat_text") + "。");
                }

            }
        }

        // relationData is tested through its string form, so a missing key reaches Tools.isNull as
        // the text "null" before the list cast below.
        if (!Tools.isNull("" + hashMap.get("relationData"))) {
            String sec = "";
            ArrayList<HashMap<String, Object>> listPerson = (ArrayList<HashMap<String, Object>>) hashMap.get("relationData");

            if (listPerson != null && listPerson.size() > 0) {

                // For class 2 the section block ll_kssh is revealed and ViewModularTools fills
                // ll_kslb, with the last argument true only while is_approved is "0".
                if (type == 2) {
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ViewModularTools.getInstence().initHosKs_db(activity, listPerson, ll_kslb, "0".equals(is_approved) ? true : false);
                }
                if (type == 3) {
                    // As for class 2, the list is editable only while the record is unapproved
                    // ("0").
                    ViewModularTools.getInstence().initContactBusinessLxr(activity, listPerson, ll_kslb, "0".equals(is_approved) ? true : false);
                }

                // For class 1 each person fills the duty "4" pair of views or the other pair;
                // later entries overwrite earlier ones, so the last person of each kind is what
                // shows.
                for (int i = 0; i < listPerson.size(); i++) {
                    if (type == 1) {
                        if ("4".equals("" + listPerson.get(i).get("duty"))) {
                            tv_audit_dzdh.setText("" + listPerson.get(i).get("mobile"));
                            tv_audit_dz.setText("" + listPerson.get(i).get("linkman") + "");
                        } else {
                            tv_audit_gzdh.setText("" + listPerson.get(i).get("mobile"));
                            tv_audit_gz.setText("" + listPerson.get(i).get("linkman") + "");
                        }
                    } else {
                        sec += listPerson.get(i).get("section_name") + ",";
                    }
                }
            }
        }

        // Coordinates for onClick: new ones from approveData, old ones from formalData, plus
        // modifiedData's "lat" flag as is_two.
        lat = "" + approveData.get("lat");
        lng = "" + approveData.get("lng");
        address = "" + approveData.get("address");

        lat_old = "" + formalData.get("lat");
        lng_old = "" + formalData.get("lng");
        is_two = "" + modifiedData.get("lat");

        // Each call pairs a row container, the new-value view and the old-value view with the key
        // or keys compared; several calls are limited to the classes tested around them.
        setValues(ll_bz_old, tv_audit_bz, tv_audit_bz_old, "remark");
        setValues(ll_yym_old, tv_audit_title, tv_audit_title_old, "name");
        if (type == 2 || type == 3) {
            setValues(ll_audit_yy_old, tv_audit_yydj, tv_audit_yydj_old, "level");
        }
        if (type == 3) {
            ll_khxt.setVisibility(View.GONE);
        }
        setValues(ll_audit_lspp_old, tv_audit_lspp, tv_audit_lspp_old, "brand");
        setValues(ll_yyddj, tv_yddj, tv_yddj_old, "level");
        setValues(ll_yydyb, tv_audit_ydyb, tv_audit_ydyb_old, "is_healthcare");
        // location and address are joined with no separator between them, since "-" is added only
        // for tel_code.
        setValues(ll_yydz_old, tv_audit_address, tv_audit_address_old, "location", "address");
        setValues(ll_wzwc_old, tv_audit_wzwc, tv_audit_wzwc_old, "sign_radius");
        setValues(ll_yyzj_old, tv_audit_yyzj, tv_audit_yyzj_old, "tel_code", "tel");
        setValues(ll_ydgh_old, tv_audit_ydgh, tv_audit_ydgh_old, "tel_code", "tel");
        if (type == 3) {
            setValues(ll_sjcp_old, tv_audit_sjcp, tv_audit_sjcp_old, "goods");
        }
        // The chat entrance is shown only when the R.string.code resource equals the literal
        // checked here and Tools.checkIsMe returns false for the record; for any other code it is
        // hidden.
        if ("yiling".equals(activity.getResources().getString(R.string.code))) {
            activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(hashMapMain) ? View.GONE : View.VISIBLE);
        } else
            activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
        user_role_description.setText(hashMapMain.get("user_role_description") + "：");
        // The sales contact name is gray when Tools.checkIsMe is true for the record and green1
        // otherwise.
        tv_audit_xsdb.setTextColor(Tools.checkIsMe(hashMapMain) ? activity.getResources().getColor(R.color.gray) : activity.getResources().getColor(R.color.green1));
        setValues(ll_yxsdb, tv_audit_xsdb, tv_audit_xsdb_old, "user_realname");
        setValues(ll_yxsdbdh, tv_audit_xsdbdh, tv_audit_xsdbdh_old, "user_mobile");
        setValues(ll_yhxt_old, tv_audit_zt, tv_audit_zt_old, "genre");
        if (type == 3) {
            setValues(ll_audit_sj_old, tv_audit_sj, tv_audit_sj_old, "parent_merchant_name");
        }

    }

    /**
     * Fills the same views from one flat record map with no old/new comparison, so no *_old row is
     * revealed here; client_status must not be null, since equals is called on it.
     */
    public void setDetailsData(HashMap<String, Object> hashMap, String client_status) {
        if (client_status.equals("5")) {
            HashMap<String, Object> transferData = (HashMap<String, Object>) hashMap.get("distributionData");
            Tools.Log(activity, "distributionData=" + transferData);
            if (transferData != null) {
                String fromText = "" + transferData.get("original_realname") + "\n(" + transferData.get("original_role_description") + ")";
                String toText = "" + transferData.get("target_realname") + "\n(" + transferData.get("target_role_description") + ")";
                tv_from.setText(fromText);
                tv_to.setText(toText);
            }
        }
        tv_audit_title.setText("" + hashMap.get("name"));
        // As in the other overload, a missing or non-numeric "class" makes parseInt throw before
        // any later view is filled.
        type = Integer.parseInt("" + hashMap.get("class"));
        is_approved = "" + hashMap.get("is_approved");

        // Unlike the other overload, an approved record with empty modify_content leaves the row's
        // visibility as it was.
        if ("1".equals(is_approved)) {
            if (!Tools.isNull("" + hashMap.get("modify_content"))) {
                ll_modify_content.setVisibility(View.VISIBLE);
                tv_modify_content.setText(hashMap.get("modify_content") + "。");
            }
        } else {
            ll_modify_content.setVisibility(View.GONE);
        }

        if (!Tools.isNull("" + hashMap.get("relationData"))) {
            String sec = "";
            ArrayList<HashMap<String, Object>> listPerson = (ArrayList<HashMap<String, Object>>) hashMap.get("relationData");
            if (listPerson != null && listPerson.size() > 0) {

                // Class 2 and 3 lists use the other ViewModularTools builders, which take no flag
                // derived from is_approved.
                if (type == 2) {
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ViewModularTools.getInstence().initHosKs(activity, listPerson, ll_kslb);
                }
                if (type == 3) {
                    ViewModularTools.getInstence().initbusinessLxr(activity, listPerson, ll_kslb);
                }

                for (int i = 0; i < listPerson.size(); i++) {
                    if (type == 1) {
                        if ("4".equals("" + listPerson.get(i).get("duty"))) {
                            tv_audit_dzdh.setText("" + listPerson.get(i).get("mobile"));
                            tv_audit_dz.setText("" + listPerson.get(i).get("linkman") + "");
                        } else {
                            tv_audit_gzdh.setText("" + listPerson.get(i).get("mobile"));
                            tv_audit_gz.setText("" + listPerson.get(i).get("linkman") + "");
                        }
                    } else {
                        sec += listPerson.get(i).get("section_name") + ",";
                    }
                }
            }
        }
        // Each goodsFlowData entry is shown as name followed directly by spec, comma-separated
        // with no trailing comma: "A" with "10mg" and "B" with "5mg" give "A10mg,B5mg". An empty
        // list writes an empty string, and a missing key leaves the view unchanged.
        ArrayList<HashMap<String, Object>> listGoods = (ArrayList<HashMap<String, Object>>) hashMap.get("goodsFlowData");
        if (listGoods != null) {
            int goodsLen = listGoods.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < goodsLen; i++) {
                stringBuilder.append(("" + listGoods.get(i).get("name")) + listGoods.get(i).get("spec"));
                if (i != goodsLen - 1) {
                    stringBuilder.append(",");
                }
            }
            tv_audit_sjcp.setText(stringBuilder.toString());
        }

        // flowData names are joined the same way, so ["X", "Y"] gives "X,Y" and an empty list
        // writes an empty string.
        ArrayList<HashMap<String, Object>> listFlow = (ArrayList<HashMap<String, Object>>) hashMap.get("flowData");
        if (listFlow != null) {
            int goodsLen = listFlow.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < goodsLen; i++) {
                stringBuilder.append(listFlow.get(i).get("flow_name"));
                if (i != goodsLen - 1) {
                    stringBuilder.append(",");
                }
            }
            tv_audit_gllxb.setText(stringBuilder.toString());
        }
        // Phone text is "tel_code-tel", or just tel when tel_code is empty, so "021" and "5551234"
        // give "021-5551234".
        tv_audit_yyzj.setText((Tools.isNull("" + hashMap.get("tel_code")) ? "" : hashMap.get("tel_code") + "-") + hashMap.get("tel") + "");
        tv_audit_yydj.setText("" + hashMap.get("level"));
        // Class 2 writes the sign radius with spaces, so 200 becomes "< 200  米"; the other classes
        // fill tv_yddj, tv_audit_ydgh and the brand view, which shows "无" when brand is empty.
        if (type == 2) {
            tv_audit_yydj.setText("" + hashMap.get("level"));
            tv_audit_yyzj.setText((Tools.isNull("" + hashMap.get("tel_code")) ? "" : hashMap.get("tel_code") + "-") + hashMap.get("tel") + "");
            tv_audit_wzwc.setText("< " + hashMap.get("sign_radius") + "  米");

        } else {
            tv_yddj.setText("" + hashMap.get("level"));
            tv_audit_ydgh.setText((Tools.isNull("" + hashMap.get("tel_code")) ? "" : hashMap.get("tel_code") + "-") + hashMap.get("tel") + "");
            tv_audit_lspp.setText(Tools.isNull("" + hashMap.get("brand")) ? "无" : "" + hashMap.get("brand"));
            // ll_yydyb is made visible only when is_healthcare is non-empty; otherwise its
            // visibility is left as it was.
            if (!Tools.isNull("" + hashMap.get("is_healthcare")) || !Tools.isNull("" + hashMap.get("level"))) {
                if (!Tools.isNull("" + hashMap.get("is_healthcare"))) {
                    ll_yydyb.setVisibility(View.VISIBLE);
                }
            }
            // The trimmed value decides the case: "1" shows "是", any other non-empty value "否",
            // and an empty one clears the view.
            String ydyb = "" + hashMap.get("is_healthcare");
            if (!Tools.isNull(ydyb.trim())) {
                tv_audit_ydyb.setText("1".equals(ydyb) ? "是" : "否");
            } else {
                tv_audit_ydyb.setText("");
            }
        }
        lat = "" + hashMap.get("lat");
        lng = "" + hashMap.get("lng");
        // parent_merchant_name is shown only when isSw is true.
        if (isSw) {
            tv_audit_sj.setText("" + hashMap.get("parent_merchant_name"));
        }

        // location and address are joined with no separator, matching the two-key form used by
        // setValues.
        tv_audit_address.setText("" + hashMap.get("location") + hashMap.get("address"));

        if ("yiling".equals(activity.getResources().getString(R.string.code))) {
            activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(hashMap) ? View.GONE : View.VISIBLE);
        } else
            activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
        tv_audit_xsdb.setTextColor(Tools.checkIsMe(hashMap) ? activity.getResources().getColor(R.color.gray) : activity.getResources().getColor(R.color.green1));
        user_role_description.setText(hashMap.get("user_role_description") + "：");
        tv_audit_xsdb.setText("" + hashMap.get("user_realname"));
        tv_audit_xsdbdh.setText("" + hashMap.get("user_mobile"));


        // Status "8" reveals ll_cjsj, while cdate is written in every case, so the view holds the
        // date even while its row stays hidden.
        if ("8".equals("" + hashMap.get("status"))) {
            ll_cjsj.setVisibility(View.VISIBLE);
        }
        tv_audit_cjsj.setText("" + hashMap.get("cdate"));
        tv_audit_bz.setText("" + hashMap.get("remark"));
        // genre "2" shows "潜在" and "1" shows "正式"; any other value leaves tv_audit_zt as it was.
        String zt = "" + hashMap.get("genre");
        if ("2".equals(zt)) {
            tv_audit_zt.setText("潜在");
        } else if ("1".equals(zt)) {
            tv_audit_zt.setText("正式");
        }

    }


    /**
     * Rebuilds ll_kslb from scratch with one inflated item per person; removeAllViews runs first
     * so repeated calls do not stack old rows under new ones.
     */
    public void setHosData(ArrayList<HashMap<String, Object>> listPerson) {
        ll_kslb.removeAllViews();
        for (int i = 0; i < listPerson.size(); i++) {
            View inflate = activity.getLayoutInflater().inflate(R.layout.item_departmentt, null);
            TextView tv_department_name = (TextView) inflate.findViewById(R.id.tv_department_name);
            TextView tv_department_zr = (TextView) inflate.findViewById(R.id.tv_department_zr);
            TextView tv_department_zc = (TextView) inflate.findViewById(R.id.tv_department_zc);
            TextView tv_department_mobile = (TextView) inflate.findViewById(R.id.tv_department_mobile);
            TextView tv_department_ext = (TextView) inflate.findViewById(R.id.tv_department_ext);
            TextView xx_line = (TextView) inflate.findViewById(R.id.xx_line);
            // Only the last item hides its xx_line divider, so dividers appear between items; a
            // one-person list shows none.
            if ((listPerson.size() - 1) == i) {
                xx_line.setVisibility(View.GONE);
            }

            // Both listeners dial the number stored in the view's tag rather than its text; the
            // tags are set below from the same values as the text.
            tv_department_ext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.CallTel(activity, "" + v.getTag());

                }
            });
            tv_department_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.CallTel(activity, "" + v.getTag());

                }
            });

            HashMap<String, Object> hashMap = listPerson.get(i);
            String ks = String.valueOf(hashMap.get("section_name"));
            // Each field is blanked when Tools.isNull accepts its string form; otherwise the raw
            // map value is shown.
            tv_department_name.setText((Tools.isNull("" + ks) ? "" : (hashMap.get("section_name"))) + "");
            tv_department_zr.setText((Tools.isNull("" + hashMap.get("linkman")) ? "" : (hashMap.get("linkman"))) + "");
            tv_department_zc.setText((Tools.isNull("" + hashMap.get("job")) ? "" : (hashMap.get("job"))) + "");
            tv_department_mobile.setText((Tools.isNull("" + hashMap.get("mobile")) ? "" : (hashMap.get("mobile"))) + "");
            tv_department_ext.setText((Tools.isNull("" + hashMap.get("extension")) ? "" : (hashMap.get("extension"))) + "");
            tv_department_mobile.setTag((Tools.isNull("" + hashMap.get("mobile")) ? "" : (hashMap.get("mobile"))) + "");
            tv_department_ext.setTag((Tools.isNull("" + hashMap.get("extension")) ? "" : (hashMap.get("extension"))) + "");


            ll_kslb.addView(inflate);
        }
    }

    /**
     * Phone views go through doCall with their shown text; the map button picks the map screen by
     * is_approved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_audit_xsdbdh:
                doCall(tv_audit_xsdbdh);

                break;
            case R.id.tv_audit_gzdh:
                doCall(tv_audit_gzdh);

                break;
            case R.id.tv_audit_dzdh:
                doCall(tv_audit_dzdh);

                break;
            case R.id.tv_audit_yyzj:
                doCall(tv_audit_yyzj);

                break;
            case R.id.tv_audit_ydgh:
                doCall(tv_audit_ydgh);

                break;
            case R.id.tv_audit_yyzj_old:
                doCall(tv_audit_yyzj_old);

                break;
            case R.id.btn_audit_map:
                // Approved records send both positions: new as lat and lng, old as lat_1 and
                // lng_1, plus is_two; "address" and "location" both carry the displayed new
                // address text.
                if ("1".equals(is_approved)) {
                    Intent intent = new Intent(activity, AuditLocationMapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("address", "" + tv_audit_address.getText());
                    intent.putExtra("location", "" + tv_audit_address.getText());
                    intent.putExtra("type", type);
                    intent.putExtra("lat_1", lat_old);
                    intent.putExtra("lng_1", lng_old);
                    intent.putExtra("is_two", is_two);
                    intent.putExtra("address_old", "" + tv_audit_address_old.getText());
                    activity.startActivity(intent);
                } else {
                    // Only the new position is sent here, and type is put as a String rather than
                    // the int used above, so the receiving screen must read it with the matching
                    // getter.
                    Intent intent = new Intent(activity, LocationMapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("address", "" + tv_audit_address.getText());
                    intent.putExtra("type", "" + type);
                    activity.startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Calls only when the view shows non-empty text; the text is passed as it stands, so a
     * "tel_code-tel" value keeps its dash.
     */
    private void doCall(TextView v) {
        if (v.getText() != null && !("" + v.getText()).equals("")) {
            Utils.CallTel(activity, "" + v.getText());

        }
    }
}
