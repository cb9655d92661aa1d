package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills client detail screens for the investment flow. Each init method writes straight into the
 * Activity's views, so the layout must contain every id it looks up, and the member maps must be
 * set before it runs.
 */
public class InvestmentViewTools {

    /**
     * 负责人信息
     */
    private HashMap<String, Object> accountRoleRow;
    /**
     * Read for "client_type" and "create_date" when filling the unit views; it must be set before
     * any init method runs.
     */
    private HashMap<String, Object> statement;//流程记录
    /**
     * Holds the client fields. initClientRow reads them as plain values, while the other methods
     * read each field as a nested map.
     */
    private HashMap<String, Object> clientRow;//对应的客户表内容
    /**
     * Read only by initContactPhInfo, when the client is an investment contact.
     */
    private HashMap<String, Object> clientSuperiorRow;//上级单位

    private HashMap<String, Object> contrast;

    /**
     * 初始化 商家、药店等 单位 的信息
     */
    private void initClientRow(Activity mActivity, boolean isInvest) {
        // Shows the pharmacy-style block and hides the hospital block, because these units reuse
        // the pharmacy layout.
        mActivity.findViewById(R.id.ll_by_pharmacy).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        TextView tv_dwye = (TextView) mActivity.findViewById(R.id.tv_yye);
        TextView tv_dwyzs = (TextView) mActivity.findViewById(R.id.tv_yyzs);


        // Only types "2", "3" and "4" change the icon and the two count labels. Any other type, or
        // a missing one that becomes "null" through string concatenation, keeps whatever the
        // layout already shows.
        if ("2".equals(statement.get("client_type") + "")) {// 免疫站
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_immune_station);
            tv_dwye.setText("婴幼儿总数:");
            tv_dwyzs.setText("医生总数:");
        } else if ("3".equals(statement.get("client_type") + "")) {// 幼儿园
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_kindergarten);
            tv_dwye.setText("幼儿人数:");
            tv_dwyzs.setText("幼师人数:");
        } else if ("4".equals(statement.get("client_type") + "")) {// 学校
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_school_woman);
            tv_dwye.setText("覆盖孕妇家\n庭数:");
            tv_dwyzs.setText("孕妇课堂讲\n课医生数:");
        }

        ((TextView) mActivity.findViewById(R.id.tv_by_level)).setText(clientRow.get("level") + "");//等级

        ((TextView) mActivity.findViewById(R.id.tv_by_yye)).setText(Tools.isNullExchange0(clientRow.get("members_number_1") + ""));
        // 医生数
        ((TextView) mActivity.findViewById(R.id.tv_by_doctor)).setText(Tools.isNullExchange0(clientRow.get("members_number_2") + ""));
        ((TextView) mActivity.findViewById(R.id.tv_by_address)).setText(clientRow.get("location") + "" + clientRow.get("address"));
        ((TextView) mActivity.findViewById(R.id.tv_by_youbian)).setText(clientRow.get("zip_code") + "");//邮编
        ((TextView) mActivity.findViewById(R.id.tv_by_phone1)).setText(clientRow.get("tel") + "");// 其他电话
        ((TextView) mActivity.findViewById(R.id.tv_by_lianxiren)).setText(clientRow.get("contacts_name") + "");//联系人
        ((TextView) mActivity.findViewById(R.id.tv_by_phone2)).setText(clientRow.get("contacts_mobile") + "");//手机2

        TextView tv_time = ((TextView) mActivity.findViewById(R.id.tv_by_time));
        // The creation time comes from the statement first. It may be overwritten below by the
        // responsible person's create_date, so the account row's date wins when both exist.
        if (statement.containsKey("create_date")) {
            tv_time.setText(statement.get("create_date") + "");// 创建时间
        }

        TextView tv_fzr = (TextView) mActivity.findViewById(R.id.tv_by_fzr);//负责人
        TextView tv_phone3 = (TextView) mActivity.findViewById(R.id.tv_by_phone3);//负责人手机

        // Either the plain keys or the "execute_" prefixed keys are used, never both. If
        // "realname" is present, the execute_ fields are ignored even when they are also set.
        if (accountRoleRow != null) {
            if (accountRoleRow.containsKey("realname")) {
                tv_fzr.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));// 负责人
                // A trailing space is appended, so an absent mobile still shows "null " and not an
                // empty field.
                tv_phone3.setText(accountRoleRow.get("mobile") + " ");// 负责人手机
            } else if (accountRoleRow.containsKey("execute_realname")) {
                tv_fzr.setText(accountRoleRow.get("execute_realname") + " " + accountRoleRow.get("execute_role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("execute_mobile") + " ");// 负责人手机
            }

            // This check is independent of the name branches, so the date is applied even when
            // neither name key exists.
            if (accountRoleRow.containsKey("create_date")) {
                tv_time.setText(accountRoleRow.get("create_date") + "");// 创建时间
            }
        }

    }

    /**
     * 初始化 单位 的信息
     */
    private void initClientRowContact(Activity mActivity, boolean isInvest) {
        // Same layout switch as initClientRow, for the variant whose fields carry submitted
        // values.
        mActivity.findViewById(R.id.ll_by_pharmacy).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        TextView tv_dwye = (TextView) mActivity.findViewById(R.id.tv_yye);
        TextView tv_dwyzs = (TextView) mActivity.findViewById(R.id.tv_yyzs);


        // Same type-to-label mapping as initClientRow. Both places must be changed together to
        // keep the two screens consistent.
        if ("2".equals(statement.get("client_type") + "")) {// 免疫站
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_immune_station);
            tv_dwye.setText("婴幼儿总数:");
            tv_dwyzs.setText("医生总数:");
        } else if ("3".equals(statement.get("client_type") + "")) {// 幼儿园
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_kindergarten);
            tv_dwye.setText("幼儿人数:");
            tv_dwyzs.setText("幼师人数:");
        } else if ("4".equals(statement.get("client_type") + "")) {// 学校
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_school_woman);
            tv_dwye.setText("覆盖孕妇家\n庭数:");
            tv_dwyzs.setText("孕妇课堂讲\n课医生数:");
        }

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_level);
        // In this method every clientRow field is itself a map, and the value shown is its
        // "submitted" entry, not the raw value used by initClientRow. A field that is not a map
        // fails the cast.
        HashMap<String, Object> map = ((HashMap<String, Object>) clientRow.get("level"));
        tv_dwye.setText(map.get("submitted") + "");//等级

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_yye);
        map = ((HashMap<String, Object>) clientRow.get("members_number_1"));
        tv_dwye.setText(map.get("submitted") + "");
        // 医生数
        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_doctor);
        map = ((HashMap<String, Object>) clientRow.get("members_number_2"));
        tv_dwye.setText(map.get("submitted") + "");

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_address);
        HashMap<String, Object> mapLocation = ((HashMap<String, Object>) clientRow.get("location"));
        HashMap<String, Object> mapAddress = ((HashMap<String, Object>) clientRow.get("address"));
        // Region and street are joined with no separator, for example "Region A" + "No. 5 Road"
        // gives "Region ANo. 5 Road".
        tv_dwye.setText(mapLocation.get("submitted") + "" + mapAddress.get("submitted"));//地址

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_youbian);
        map = ((HashMap<String, Object>) clientRow.get("zip_code"));
        tv_dwye.setText(map.get("submitted") + "");//邮编

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_phone1);
        map = ((HashMap<String, Object>) clientRow.get("tel"));
        tv_dwye.setText(map.get("submitted") + "");// 其他电话

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_lianxiren);
        map = ((HashMap<String, Object>) clientRow.get("contacts_name"));
        tv_dwye.setText(map.get("submitted") + "");//联系人

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_phone2);
        map = ((HashMap<String, Object>) clientRow.get("contacts_mobile"));
        tv_dwye.setText(map.get("submitted") + "");//手机2

        // The same date precedence as in initClientRow applies: the statement's date first, then
        // the account row's date if present.
        TextView tv_time = ((TextView) mActivity.findViewById(R.id.tv_by_time));
        if (statement.containsKey("create_date")) {
            tv_time.setText(statement.get("create_date") + "");// 创建时间
        }

        TextView tv_fzr = (TextView) mActivity.findViewById(R.id.tv_by_fzr);//负责人
        TextView tv_phone3 = (TextView) mActivity.findViewById(R.id.tv_by_phone3);//负责人手机

        if (accountRoleRow != null) {
            if (accountRoleRow.containsKey("realname")) {
                tv_fzr.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("mobile") + " ");// 负责人手机
            } else if (accountRoleRow.containsKey("execute_realname")) {
                tv_fzr.setText(accountRoleRow.get("execute_realname") + " " + accountRoleRow.get("execute_role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("execute_mobile") + " ");// 负责人手机
            }

            if (accountRoleRow.containsKey("create_date")) {
                tv_time.setText(accountRoleRow.get("create_date") + "");// 创建时间
            }
        }

    }

    /**
     * 招商 个人客户 的信息
     */
    private void initContaactInvestInfo(final Activity mActivity, HashMap<String, Object> map) {
        // The personal investment layout hides the pharmacy, hospital and gh blocks so that only
        // the zs_gr block is visible.
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);

        ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_attract);//招商


        // The statement and approveData are read from the map argument. The field values
        // themselves come from the clientRow member, so clientRow must already hold this client's
        // data.
        HashMap<String, Object> hm_invest = (HashMap<String, Object>) map.get("statement");
        HashMap<String, Object> approveData = (HashMap<String, Object>) map.get("approveData");

        String clientId = hm_invest.get("client_id") + "";

        // 等级图标
        setLevelIcon(mActivity, (TextView) mActivity.findViewById(R.id.tv_client_name), ((HashMap<String, Object>) clientRow.get("level")).get("submitted") + "");


        formatValue(mActivity.findViewById(R.id.ll_invest_client_job_location_old), mActivity.findViewById(R.id.tv_invest_client_job_location)
                , mActivity.findViewById(R.id.tv_invest_client_job_location_old), (HashMap<String, Object>) clientRow.get("location"), "location");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_job_add_old), mActivity.findViewById(R.id.tv_invest_client_job_add)
                , mActivity.findViewById(R.id.tv_invest_client_job_add_old), (HashMap<String, Object>) clientRow.get("address"), "address");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_gender_old), mActivity.findViewById(R.id.tv_invest_client_gender)
                , mActivity.findViewById(R.id.tv_invest_client_gender_old), (HashMap<String, Object>) clientRow.get("gender"), "gender");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_telephone_old), mActivity.findViewById(R.id.tv_invest_client_telephone)
                , mActivity.findViewById(R.id.tv_invest_client_telephone_old), (HashMap<String, Object>) clientRow.get("mobile"), "mobile");
        // Tapping either the new or the old phone number dials exactly the text currently shown in
        // that view.
        mActivity.findViewById(R.id.tv_invest_client_telephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CallTel(mActivity, ((TextView) v).getText() + "");
            }
        });
        mActivity.findViewById(R.id.tv_invest_client_telephone_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CallTel(mActivity, ((TextView) v).getText() + "");
            }
        });
        formatValue(mActivity.findViewById(R.id.ll_invest_client_birthday_old), mActivity.findViewById(R.id.tv_invest_client_birthday)
                , mActivity.findViewById(R.id.tv_invest_client_birthday_old), (HashMap<String, Object>) clientRow.get("birthday"), "birthday");

        HashMap<String, Object> invest_leavel = (HashMap<String, Object>) clientRow.get("level");
        // The old level row is shown only when is_difference is "1". It displays the effective
        // level, while the submitted level is shown elsewhere.
        if ("1".equals(invest_leavel.get("is_difference") + "")) {
            ((TextView) mActivity.findViewById(R.id.tv_invest_gr_level_old)).setText(showInvestLevel(invest_leavel.get("effective") + ""));
            mActivity.findViewById(R.id.ll_invest_client_gr_level_old).setVisibility(View.VISIBLE);
        }

        formatValue(mActivity.findViewById(R.id.ll_invest_client_ywqy_old), mActivity.findViewById(R.id.tv_invest_client_ywqy)
                , mActivity.findViewById(R.id.tv_invest_client_ywqy_old), (HashMap<String, Object>) clientRow.get("business_area"), "business_area");


        // contrast must be set and must contain "clientItemList"; an absent list fails at size().
        // Items are split by type: "402" goes to the anchor-company list, "401" to company
        // experience, and other types are dropped.
        ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) contrast.get("clientItemList");
        ArrayList<HashMap<String, Object>> clientAchoreList = new ArrayList<HashMap<String, Object>>();//类型 402
        ArrayList<HashMap<String, Object>> clientCompanyList = new ArrayList<HashMap<String, Object>>();//公司经历
        if (clientItemList.size() != 0) {
            for (int m = 0; m < clientItemList.size(); m++) {
                HashMap<String, Object> item = clientItemList.get(m);
                if ("402".equals(item.get("type") + "")) {
                    clientAchoreList.add(item);
                } else if ("401".equals(item.get("type") + "")) {
                    clientCompanyList.add(item);
                }
            }
        }

        // The anchor-company section is made visible in both branches; only a non-empty list fills
        // its rows.
        if (clientAchoreList.size() == 0) {
            mActivity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
            initAnchoreCompanyData(mActivity, clientAchoreList, (LinearLayout) mActivity.findViewById(R.id.ll_include_company), false);
        }
        // 公司经历
        LinearLayout mllCompanyJob = (LinearLayout) mActivity.findViewById(R.id.ll_invest_job_experience);
        // With no company experience, one placeholder row is inflated that shows the level and
        // "no" views and hides the hyzl block. Repeated calls add further rows, because nothing is
        // removed from the container first.
        if (clientCompanyList.size() == 0) {
            final View mViewCompanyJob = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
            mViewCompanyJob.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
            mViewCompanyJob.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
            mViewCompanyJob.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
            mllCompanyJob.addView(mViewCompanyJob);
        } else {
            initCompanyData(mActivity, clientCompanyList, mllCompanyJob, false);
        }

    }


    /**
     * 招商 商家的客户
     */
    private void initContactBusinessInfo(final Activity mActivity, final HashMap<String, Object> map, boolean isInvestContact) {


        mActivity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        // The supplier row is shown only when ScreenUtils.isOpen("63") is false. For a
        // non-investment merchant it is hidden again just below, regardless of that switch.
        if (!ScreenUtils.isOpen("63"))
            mActivity.findViewById(R.id.ll_sj_ghs).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_level_business).setVisibility(View.VISIBLE);


        mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);//关联对象
        // Receivable day and way are filled only for plain merchant clients. They pass an empty
        // field key to formatValue, unlike the other fields.
        if (!isInvestContact) {// 商家客户
            mActivity.findViewById(R.id.ll_sj_ghs).setVisibility(View.GONE);
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_merchant);//商家
            formatValue(mActivity.findViewById(R.id.ll_invest_return_day), mActivity.findViewById(R.id.tv_invest_return_day)
                    , mActivity.findViewById(R.id.tv_invest_return_day_old), (HashMap<String, Object>) clientRow.get("receivable_day"), "");//回款日期
            formatValue(mActivity.findViewById(R.id.ll_invest_return_way), mActivity.findViewById(R.id.tv_invest_return_way)
                    , mActivity.findViewById(R.id.tv_invest_return_way_old), (HashMap<String, Object>) clientRow.get("receivable_way"), "");//回款方式
        } else {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_merchant);//招商商家
        }


        ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");
        // A missing "statement" entry in the map fails at the get below.
        HashMap<String, Object> hm_agg = (HashMap<String, Object>) map.get("statement");
        String clientId = hm_agg.get("client_id") + "";

        ((TextView) mActivity.findViewById(R.id.tv_tel_desc_old)).setText("原商户固话:");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_address_business_old), mActivity.findViewById(R.id.tv_invest_client_address_business)
                , mActivity.findViewById(R.id.tv_invest_client_address_business_old), (HashMap<String, Object>) clientRow.get("address"), "address");// 地址
        formatValue(mActivity.findViewById(R.id.ll_invest_client_location_business_old), mActivity.findViewById(R.id.tv_invest_client_location_business)
                , mActivity.findViewById(R.id.tv_invest_client_location_business_old), (HashMap<String, Object>) clientRow.get("location"), "location");// 所在地区
        formatValue(mActivity.findViewById(R.id.ll_invest_client_level_business_old), mActivity.findViewById(R.id.tv_invest_client_level_business)
                , mActivity.findViewById(R.id.tv_invest_client_level_business_old), (HashMap<String, Object>) clientRow.get("level"), "level");// 等级

        mActivity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);

    }


    /**
     * 初始化 药店 的信息，招商客户另显示上级单位
     */
    private void initContactPhInfo(Activity mActivity, boolean InvestContact) {

        // The pharmacy block replaces the hospital and wc blocks. Each formatValue call below
        // pairs a new view and an old view with one clientRow field.
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
        formatValue(mActivity.findViewById(R.id.ll_invest_client_meter_old), mActivity.findViewById(R.id.tv_invest_client_meter)
                , mActivity.findViewById(R.id.tv_invest_client_meter_old), (HashMap<String, Object>) clientRow.get("sign_radius"), "sign_radius");// 签到半径

        if (!InvestContact) {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
        } else {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
        }


        ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");

        ((TextView) mActivity.findViewById(R.id.tv_tel_desc_old)).setText("原药店电话:");

        // The superior unit's tags hold the submitted parent id and class on the new view, and the
        // effective ones on the old view. The key1 tag carries the class alongside the id.
        if (InvestContact) {
            formatValue(mActivity.findViewById(R.id.ll_invest_client_object_old), mActivity.findViewById(R.id.tv_invest_client_object)
                    , mActivity.findViewById(R.id.tv_invest_client_object_old), (HashMap<String, Object>) clientSuperiorRow.get("name"), "name");// 上级单位
            // The tags are set only when the superior row has at least one key.
            if (clientSuperiorRow != null && clientSuperiorRow.keySet().size() != 0) {
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(((HashMap<String, Object>) clientSuperiorRow.get("parent_client_id")).get("submitted"));
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, ((HashMap<String, Object>) clientSuperiorRow.get("class")).get("submitted"));

                mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(((HashMap<String, Object>) clientSuperiorRow.get("parent_client_id")).get("effective"));
                mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(R.string.key1, ((HashMap<String, Object>) clientSuperiorRow.get("class")).get("effective"));

            }
        }

        formatValue(mActivity.findViewById(R.id.ll_invest_client_brand_old), mActivity.findViewById(R.id.tv_invest_client_brand_ph)
                , mActivity.findViewById(R.id.tv_invest_client_brand_ph_old), (HashMap<String, Object>) clientRow.get("brand"), "brand");// 品牌
        formatValue(mActivity.findViewById(R.id.ll_invest_client_level_ph_old), mActivity.findViewById(R.id.tv_invest_client_level_ph)
                , mActivity.findViewById(R.id.tv_invest_client_level_ph_old), (HashMap<String, Object>) clientRow.get("level"), "level");// 等级
        formatValue(mActivity.findViewById(R.id.ll_invest_client_health_old), mActivity.findViewById(R.id.tv_invest_client_health_ph)
                , mActivity.findViewById(R.id.tv_invest_client_health_ph_old), (HashMap<String, Object>) clientRow.get("is_healthcare"), "is_healthcare");// 医保
        formatValue(mActivity.findViewById(R.id.ll_invest_client_address_ph_old), mActivity.findViewById(R.id.tv_invest_client_address_ph)
                , mActivity.findViewById(R.id.tv_invest_client_address_ph_old), (HashMap<String, Object>) clientRow.get("address"), "address");// 地址
        formatValue(mActivity.findViewById(R.id.ll_invest_client_location_ph_old), mActivity.findViewById(R.id.tv_invest_client_location_ph)
                , mActivity.findViewById(R.id.tv_invest_client_location_ph_old), (HashMap<String, Object>) clientRow.get("location"), "location");// 所在地区

    }

}
