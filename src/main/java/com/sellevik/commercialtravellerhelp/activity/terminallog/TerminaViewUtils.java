/*
 * Fills the account-holder panel of an Activity from one account row map: the head picture, the
 * name, region and role text, and the phone and email buttons. A lazily created shared instance
 * holds no state, so every screen uses the same object. The Activity's layout must contain every
 * view id the code looks up.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;

public class TerminaViewUtils {
    private static TerminaViewUtils instance;

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls cannot
     * create two instances.
     */
    public static synchronized TerminaViewUtils getInstance() {
        if (instance == null) {
            instance = new TerminaViewUtils();
        }
        return instance;
    }

    public void initAccountRoleInfo(final Activity mActivity, final HashMap<String, Object> accountRow) {
        // With no head_pic, a gender of "2" gets the built-in drawable, and any other gender keeps
        // whatever image the layout already shows. Otherwise the image loader fetches the head_pic
        // value into the same view.
        if (Tools.isNull(accountRow.get("head_pic") + "")) {
            if ("2".equals(accountRow.get("gender") + "")) {
                ((CircleImageView) mActivity.findViewById(R.id.ac_terminaldatadetail_user_photo)).setImageResource(R.drawable.weimei_nv);
            }
        } else {
            CtHelpApplication.getInstance().getImageLoader().displayImage(accountRow.get("head_pic") + "", (CircleImageView) mActivity.findViewById(R.id.ac_terminaldatadetail_user_photo));
        }
        //设置负责人信息
        setValues(mActivity.findViewById(R.id.ac_terminaldatadetail_ll_dqinfo_name), "realname", accountRow);
        setValues(mActivity.findViewById(R.id.ac_terminaldatadetail_ll_dqinfo_named), "region_named", accountRow);
        setValues(mActivity.findViewById(R.id.ac_terminaldatadetail_ll_dqinfo_role_name), "role_description", accountRow);

        //如果是当前登录的用户，就不显示打电话和发邮件
        if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals((accountRow.get("account_id") + ""))) {
            mActivity.findViewById(R.id.llPhone).setVisibility(View.GONE);
            mActivity.findViewById(R.id.llEmail).setVisibility(View.GONE);
        }
        //打电话
        mActivity.findViewById(R.id.llPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile is read from the captured map at click time, so changes made to
                // accountRow after setup are seen.
                Utils.CallTel(mActivity, "" + accountRow.get("mobile"));
            }
        });
        //发邮件按钮，点击暂无操作
        mActivity.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The view is cast to TextView, so each id passed in must belong to a TextView or a
     * ClassCastException is thrown. A missing key reaches Tools.getValue1 as the text "null".
     */
    public void setValues(View view, String key, HashMap<String, Object> map) {
        TextView tv = (TextView) view;
        tv.setText(Tools.getValue1(map.get(key) + ""));
    }


}
