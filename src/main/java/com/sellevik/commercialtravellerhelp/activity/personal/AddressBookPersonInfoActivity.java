/*
 * Shows the profile of one contact from the address book and fills it from a single account-detail
 * request. onCreate reads target_role_id, jump and role from the intent, builds a UserInfo
 * carrying that role, and calls initView, which binds the views and relabels them by role. getData
 * then posts the request, copies accountRoleRow, statInfo and statement into the views, and calls
 * getVisitInfo to build the hospital, pharmacy or merchant list in ll_audits, collapsed to its
 * first four rows. Scroll callbacks start a Handler polling loop that shows or hides a floating
 * copy of the list tabs. setJump uses the jump number to choose which blocks are visible, and it
 * runs again after every list rebuild.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements TryAgin so the base activity's retry action lands in onClickTryAgin, and
 * ScrollViewListener so scroll changes from the StretchScrollView reach OnScrollViewChanger.
 */
public class AddressBookPersonInfoActivity extends BaseActivity implements BaseActivity.TryAgin, StretchScrollView.ScrollViewListener {

    /**
     * Rows whose index is greater than this value are hidden when collapsed, so indices 0 to 3
     * (four rows) always show. With 6 rows, indices 4 and 5 are the ones toggled.
     */
    private final int baseLineToShow = 3; // 超过3条数据后，列表就可以收缩

    private ImageView user_photo;
    private ImageView tv_head;
    private TextView tvBanding, tvCount;
    private ImageView iv_msg;

    private View ll_jnbfsf, ll_fzyyyd, ll_fzyyydzgs, ll_glzdry, ll_mcdjbfcs;
    private LinearLayout ll_xxry, ll_sw_glzdry, ll_hos_zd, ll_ph_zd;

    private ImageView ll_sline;

    private LinearLayout ll_sw_sf;
    private TextView tv_name, tv_address_per, tv_sw_bf_month, tv_sw_bf_year, tv_zk, tv_dj;
    private TextView zw, phone;
    private RelativeLayout rl_code;

    private LinearLayout ll_sjdx, ll_fzyyyd_header, ll_audits;
    private TextView tv_fzyy_header, tv_fzyd_header;
    private Button btn_send_msg, btn_delete_msg;

    private TextView tv_csrq, tv_sj, tv_dz, tv_dh, tv_tel, tv_yj, tv_fzyy, tv_fzyd, tv_jnyyfscs, tv_jnydfscs;

    private TextView tv_zdzgs, ll_zdzgs, tv_yygs, tv_ydgs, tv_glzd, tv_glry, tv_jnyyfscs_by, tv_jnydfscs_by, tv_jnyy_by, tv_jnyd_by;

    private TextView    tv_yygs_qz, tv_ydgs_qz
            , tv_yj_gs, tv_ej_gs, tv_sj_gs, tv_sh_glzd, tv_sh_glry;
    private TextView count_yy;// 协访 医院个数
    private TextView count_yd; // 协访 店个数
    private StretchScrollView scrollView;
    private LinearLayout ll_zk;


    private LinearLayout ll_xxrs_num,ll_hospital_num,ll_pharmacy_num,ll_business_num,ll_zhaosgr,ll_zhangssh,ll_wk_hospital,ll_kw_phar,ll_lsyd,ll_lsyy,ll_client_ziduan;
    private TextView tv_xxrs,tv_yysl,tv_ydsl,tv_shsl,tv_zhaosgr,tv_zhangssh,tv_wkyy,tv_wkyd,tv_lsyd,tv_lsyy,tv_diligent;
    private DisplayImageOptions options;
    private UserInfo user;// 人物信息对象，用于按角色判断显示
    /**
     * True only when the role extra is exactly "business"; with type 2 it switches the list and
     * its total to merchants instead of hospitals.
     */
    private boolean issw; // 是否是商务
    /**
     * Chosen by the tab clicks and read by getVisitInfo, setBlameBg and the first total in
     * getData; initView sets it to 1 when the logged-in user's role is 8.
     */
    private int type = 2; // 1表示 负责药店，2表示 负责医院
    private ImageLoader loader = ImageLoader.getInstance();

    private HashMap<String, String> parmas = new HashMap<String, String>();
    /**
     * Sent as the request key in getData and compared with the logged-in user's role id to decide
     * whether the code card may open.
     */
    private String target_role_id = "";// 根据这个字段来取信息
    /**
     * Filled from info's account_id in getData; addBangding sends whatever it holds, so it is only
     * meaningful after a successful load.
     */
    private String target_account_id = "";// 绑定设备时使用
    private boolean isloading = false;

    String name = "";// 用户真实姓名
    /**
     * The accountRoleRow map from the last successful getData; it stays null until then, which
     * getVisitInfo checks for, and it is handed whole to the edit screen.
     */
    private HashMap<String, Object> info;

    /**
     * Overwritten in onCreate from the intent. Every comparison in this class puts the literal
     * first or checks for null, so a missing role matches none of the role branches.
     */
    private String role = "sales"; // 和通讯录传递过来的英文一致

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read and the role is set on user before initView, because initView calls
        // user.getRoleForOther(role) and applies jump. showDialog comes before getData so the
        // callback's endDialog(true) has a dialog to close.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_person_info);

        Intent intent = getIntent();
        target_role_id = intent.getStringExtra("target_role_id");
        jump=intent.getStringExtra("jump");
        role = intent.getStringExtra("sales");
        // Memory and disc caching options, used only for the HEAD_URL avatar load in getData.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        user = new UserInfo();
        // 设置角色
        user.setRole(role);
        initView();
        showDialog(true, "");
        setTitle("个人中心详情");
        hideRight();
        setTryAgin(this);
        titleBar = Tools.getSmartBarHeight(this);
        getData();
    }

    /**
     * The logged-in user's record from the application object, as opposed to the user field, which
     * only carries the viewed contact's role.
     */
    private UserInfo getUser_2() {
        return CtHelpApplication.getInstance().getUserInfo();
    }

    /**
     * 添加绑定设备
     */
    public void addBangding() {
        // Posts target_account_id to the additional-bind endpoint; the click handler has already
        // shown the dialog that this callback closes.
        HashMap<String, String> prame = new HashMap<String, String>();
        prame.put("target_account_id", target_account_id);
        FastHttp.ajax(P2PSURL.ACCOUNT_ADDITIONAL_BIND, prame, new AjaxCallBack() {

            @Override
            public boolean stop(int stopTage) {
                // Returns false without forwarding the code to baseHandler, unlike the stop
                // callback in getData.
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                // Runs for every response, so the dialog from the tv_add_bangding click is always
                // closed.
                endDialog(false);
                // Only a transport status of 0 is parsed; any other status just closes the dialog
                // with no message.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // Same "already/surplus" format as getData, e.g. already_bind 2 and
                        // surplus_bind 3 show "2/3".
                        tvCount.setText(data.get("already_bind") + "/" + data.get("surplus_bind"));
                    }
                    // The server's msg is shown whether or not the business status was "0".
                    ToastHelper.show(mContext, map.get("msg") + "");

                }
            }
        });
    }

    private void initView() {
        // Binds every view and registers this activity as click listener; it needs setContentView
        // to have run and role and jump to be read, because the role branches below depend on
        // them.
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address_per = (TextView) findViewById(R.id.tv_address_per);
        tv_sw_bf_month = (TextView) findViewById(R.id.tv_sw_bf_month);
        tv_sw_bf_year = (TextView) findViewById(R.id.tv_sw_bf_year);
        zw = (TextView) findViewById(R.id.zw);
        phone = (TextView) findViewById(R.id.phone);
        tv_csrq = (TextView) findViewById(R.id.tv_csrq);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        rl_code=(RelativeLayout)findViewById(R.id.rl_code);
        rl_code.setOnClickListener(this);

        tv_dz = (TextView) findViewById(R.id.tv_dz);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_yj = (TextView) findViewById(R.id.tv_yj);
        tv_fzyy = (TextView) findViewById(R.id.tv_fzyy);
        tv_fzyd = (TextView) findViewById(R.id.tv_fzyd);

        // Despite its prefix this is a TextView, the label beside tv_zdzgs whose text getVisitInfo
        // rewrites per tab.
        ll_zdzgs = (TextView) findViewById(R.id.ll_zdzgs);
        tv_zk = (TextView) findViewById(R.id.tv_zk); // 展开/收缩
        tv_jnyyfscs = (TextView) findViewById(R.id.tv_jnyyfscs);
        tv_jnydfscs = (TextView) findViewById(R.id.tv_jnydfscs);

        tvCount = (TextView) findViewById(R.id.tv_count);
        tvBanding = (TextView) findViewById(R.id.tv_add_bangding);
        tvBanding.setOnClickListener(this);

        tv_zdzgs = (TextView) findViewById(R.id.tv_zdzgs);
        ll_zdzgs = (TextView) findViewById(R.id.ll_zdzgs);
        tv_yygs = (TextView) findViewById(R.id.tv_yygs);
        tv_ydgs = (TextView) findViewById(R.id.tv_ydgs);

        tv_fzyy_header = (TextView) findViewById(R.id.tv_fzyy_header);
        tv_fzyd_header = (TextView) findViewById(R.id.tv_fzyd_header);

        tv_glzd = (TextView) findViewById(R.id.tv_glzd);
        tv_glry = (TextView) findViewById(R.id.tv_glry);
        tv_dj = (TextView) findViewById(R.id.tv_dj);

        tv_yygs_qz = (TextView) findViewById(R.id.tv_yygs_qz);
        tv_ydgs_qz = (TextView) findViewById(R.id.tv_ydgs_qz);

        tv_jnyyfscs_by = (TextView) findViewById(R.id.tv_jnyyfscs_by);
        tv_jnydfscs_by = (TextView) findViewById(R.id.tv_jnydfscs_by);

        tv_jnyy_by = (TextView) findViewById(R.id.tv_jnyy_by);
        tv_jnyd_by = (TextView) findViewById(R.id.tv_jnyd_by);
        tv_yj_gs = (TextView) findViewById(R.id.tv_yj_gs);
        tv_ej_gs = (TextView) findViewById(R.id.tv_ej_gs);
        tv_sj_gs = (TextView) findViewById(R.id.tv_sj_gs);
        tv_sh_glzd = (TextView) findViewById(R.id.tv_sh_glzd);
        tv_sh_glry = (TextView) findViewById(R.id.tv_sh_glry);

        btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
        btn_delete_msg = (Button) findViewById(R.id.btn_delete_msg);

        btn_send_msg.setOnClickListener(this);
        btn_delete_msg.setOnClickListener(this);

        count_yy = (TextView) findViewById(R.id.tv_jnyy);
        count_yd = (TextView) findViewById(R.id.tv_jnyd);
        scrollView = (StretchScrollView) findViewById(R.id.sv_info);
        user_photo = (ImageView) findViewById(R.id.user_photo);
        tv_head = (ImageView) findViewById(R.id.tv_head);
        tv_head1 = (TextView) findViewById(R.id.tv_head1);
        ll_sline = (ImageView) findViewById(R.id.ll_sline);

        iv_msg = (ImageView) findViewById(R.id.iv_msg);

        ll_glzdry = findViewById(R.id.ll_glzdry);
        ll_sw_glzdry = (LinearLayout) findViewById(R.id.ll_sw_glzdry);
        ll_hos_zd = (LinearLayout) findViewById(R.id.ll_hos_zd);
        ll_ph_zd = (LinearLayout) findViewById(R.id.ll_ph_zd);
        ll_sw_sf = (LinearLayout) findViewById(R.id.ll_sw_sf);
        ll_xxry = (LinearLayout) findViewById(R.id.ll_xxry);

        ll_jnbfsf = findViewById(R.id.ll_jnbfsf);
        ll_fzyyyd = findViewById(R.id.ll_fzyyyd);
        ll_fzyyydzgs = findViewById(R.id.ll_fzyyydzgs);
        ll_mcdjbfcs = findViewById(R.id.ll_mcdjbfcs);

        ll_audits = (LinearLayout) findViewById(R.id.ll_audits);
        ll_sjdx = (LinearLayout) findViewById(R.id.ll_sjdx);

        ll_fzyyyd_header = (LinearLayout) findViewById(R.id.ll_fzyyyd_header);

        ll_zk = (LinearLayout) findViewById(R.id.ll_zk);
        
        ll_xxrs_num= (LinearLayout) findViewById(R.id.ll_xxrs_num);
        ll_hospital_num= (LinearLayout) findViewById(R.id.ll_hospital_num);
        ll_pharmacy_num= (LinearLayout) findViewById(R.id.ll_pharmacy_num);
        ll_business_num= (LinearLayout) findViewById(R.id.ll_business_num);
        ll_zhaosgr= (LinearLayout) findViewById(R.id.ll_zhaosgr);
        ll_zhangssh= (LinearLayout) findViewById(R.id.ll_zhangssh);
        ll_wk_hospital= (LinearLayout) findViewById(R.id.ll_wk_hospital);
        ll_kw_phar= (LinearLayout) findViewById(R.id.ll_kw_phar);
        ll_lsyd= (LinearLayout) findViewById(R.id.ll_lsyd);
        ll_lsyy= (LinearLayout) findViewById(R.id.ll_lsyy);
        ll_client_ziduan= (LinearLayout) findViewById(R.id.ll_client_ziduan);
        //人员工作数量
        tv_xxrs =(TextView)findViewById(R.id.tv_xxrs);
        tv_yysl =(TextView)findViewById(R.id.tv_yysl);
        tv_ydsl =(TextView)findViewById(R.id.tv_ydsl);
        tv_shsl =(TextView)findViewById(R.id.tv_shsl);
        tv_zhaosgr =(TextView)findViewById(R.id.tv_zhaosgr);
        tv_zhangssh =(TextView)findViewById(R.id.tv_zhangssh);
        tv_wkyy =(TextView)findViewById(R.id.tv_wkyy);
        tv_wkyd =(TextView)findViewById(R.id.tv_wkyd);
        tv_lsyd =(TextView)findViewById(R.id.tv_lsyd);
        tv_lsyy =(TextView)findViewById(R.id.tv_lsyy);
        
        tv_diligent=(TextView)findViewById(R.id.tv_diligent);

    	// For a role that getRoleForOther maps to 2, the four yearly and monthly counters are
    	// relabelled as assisted-visit counts and given hospital and shop icons.
    	// setCompoundDrawables draws with the drawable's own bounds, so setBounds is required; a
    	// 48x48 icon is drawn at 38x38 after subtracting 10.
    	if(user.getRoleForOther(role) ==2){
    		count_yy.setText("今年协访");
    		Drawable drawable=getResources().getDrawable(R.drawable.icon_hospital);
    		drawable.setBounds(0, 0, drawable.getMinimumWidth()-10, drawable.getMinimumHeight()-10);
    		Drawable drawable1=getResources().getDrawable(R.drawable.icon_shop);
    		drawable1.setBounds(0, 0, drawable1.getMinimumWidth()-10, drawable1.getMinimumHeight()-10);
    		count_yy.setCompoundDrawables(drawable, null, null, null);
    		tv_jnyy_by.setText("本月协访");
    		tv_jnyy_by.setCompoundDrawables(drawable, null, null, null);
    		count_yd.setText("今年协访");
    		count_yd.setCompoundDrawables(drawable1, null, null, null);
    		tv_jnyd_by.setText("本月协访");
    		tv_jnyd_by.setCompoundDrawables(drawable1, null, null, null);
    	}
        if (TextUtils.equals("business", role)) {
            issw = true;
        }

        // Logged-in users of role 8 start on the pharmacy tab, matching the tv_fzyy click that
        // refuses them the hospital tab.
        if (getUser_2().getRole() == 8) { // 角色为8时默认显示负责药店
            type = 1;
        }

        // For director the pharmacy tab, its floating copy and the totals row are hidden, and the
        // hospital tab gets a standalone background since it is alone.
        if (role != null && role.equals("director")) {// director 时隐藏负责药店
            tv_fzyd.setVisibility(View.GONE);
            tv_fzyy.setBackgroundResource(R.drawable.btn_goning);

            tv_fzyd_header.setVisibility(View.GONE);
            ll_fzyyydzgs.setVisibility(View.GONE);
            tv_fzyy_header.setBackgroundResource(R.drawable.btn_goning);
        }

        phone.setOnClickListener(this);
        tv_dh.setOnClickListener(this);
        tv_tel.setOnClickListener(this);

        iv_msg.setOnClickListener(this);
        tv_fzyy.setOnClickListener(this);
        tv_fzyd.setOnClickListener(this);

        ll_zk.setOnClickListener(this);
        tv_fzyy_header.setOnClickListener(this);
        tv_fzyd_header.setOnClickListener(this);

        scrollView.setOnScrollViewListener(this);
        // Applies the entry layout before any data arrives; getVisitInfo applies it again after
        // rebuilding the list. jump must be a decimal integer string for parseInt.
        if(jump!=null){//跳转
        	setJump(Integer.parseInt(jump));
        }
    }

    public void showDeleteDialog() {
        // A custom-styled confirm dialog; outside touches do not close it, so only its two buttons
        // dismiss it.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View v = getLayoutInflater().inflate(R.layout.dialog_bd, null);
        TextView tv_bqquit = (TextView) v.findViewById(R.id.bq_text);
        tv_bqquit.setText("删除该聊天记录？");
        Button btn_sc = (Button) v.findViewById(R.id.btn_sc);
        btn_sc.setText("确定");
        btn_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm only dismisses and shows the success toast.
                ToastHelper.show(mContext, "删除成功");
            }
        });
        Button btn_fq = (Button) v.findViewById(R.id.btn_fq);
        btn_fq.setText("取消");
        btn_fq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_code://二维码名片
                // The code card opens only when viewing one's own profile. name is filled in
                // getData only on the no-head_pic branch, so otherwise the extra is empty.
                if(target_role_id.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
                    Intent intent = new Intent(mContext, PersonInfoCodeActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                break;
            case R.id.btn_delete_msg:
                showDeleteDialog();
                break;
            case R.id.iv_msg:
                // Uses the number shown in phone, which getData sets from mobile.
                Utils.sendMsg(this, phone.getText().toString());
                break;
            case R.id.tv_tel:
                Utils.CallTel(this, tv_tel.getText() + "");
                break;
            case R.id.phone:
                Utils.CallTel(this, phone.getText() + "");
                break;
            case R.id.tv_add_bangding:// 添加绑定设备
                // The dialog opened here is closed by endDialog(false) in addBangding's callback.
                showDialog(false, "");
                addBangding();
                break;
            case R.id.tv_dh:
                Utils.CallTel(this, tv_dh.getText() + "");
                break;
            case R.id.tv_fzyy:// 负责医院
                // Returns before type changes, so a refused click leaves the current list as it
                // was.
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 8) {
                    ToastHelper.show(this, "您暂未开通此权限,请联络系统管理员！");
                    return;
                }
                // type must be set before getVisitInfo, which reads it for the label, the list key
                // and the tab backgrounds.
                type = 2;
                tv_dj.setText("等级");
                getVisitInfo();
                break;
            case R.id.tv_fzyy_header:
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 8) {
                    ToastHelper.show(this, "您暂未开通此权限,请联络系统管理员！");
                    return;
                }
                tv_dj.setText("等级");
                type = 2;
                // When the floating tab is pressed, forcing tv_zk to "收缩" first makes
                // showOrHideList take its collapse branch, which hides the floating header and the
                // rows past index 3. Otherwise the header is hidden and the list rebuilt for
                // hospitals.
                if (tv_fzyy_header.getText().toString().contains("负责药店")) {
                    tv_zk.setText("收缩");
                    // 切换
                    showOrHideList();
                } else {
                    ll_fzyyyd_header.setVisibility(View.GONE);
                    getVisitInfo();
                }
                break;
            case R.id.tv_fzyd: // 负责药店
                // Role 5 users are refused the pharmacy tab in the same way as role 8 for
                // hospitals.
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 5) {
                    ToastHelper.show(this, "您暂未开通此权限,请联络系统管理员！");
                    return;
                }
                // The second column reads "医保" because pharmacy rows show the healthcare flag
                // instead of a level.
                tv_dj.setText("医保");
                type = 1;
                getVisitInfo();
                break;

            case R.id.tv_fzyd_header: // 负责药店 header
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 5) {
                    ToastHelper.show(this, "您暂未开通此权限,请联络系统管理员！");
                    return;
                }
                tv_dj.setText("医保");
                type = 1;
                // Mirrors the hospital header case: collapse when the text matches, otherwise hide
                // the header and rebuild for pharmacies.
                if (tv_fzyd_header.getText().toString().contains("负责医院")) {
                    tv_zk.setText("收缩");
                    // 切换
                    showOrHideList();
                } else {
                    ll_fzyyyd_header.setVisibility(View.GONE);
                    getVisitInfo();
                }
                break;
            case R.id.ll_zk: // 展开
                // The expand row toggles the current list between collapsed and expanded.
                showOrHideList();
                break;
            default:
                break;
        }
    }

    /**
     * 切换展开还是收缩,用于医院和药店
     */
    private void showOrHideList() {
        // The current state is read back from tv_zk's text: "展开" means the list is collapsed now
        // and should expand. Expanding 7 children shows all of them; collapsing hides indices 4, 5
        // and 6. Collapsing also hides the floating header, because the page becomes shorter.
        int childCount = ll_audits.getChildCount();

        boolean isZK = tv_zk.getText().toString().equals("展开");

        tv_zk.setText(isZK ? "收缩" : "展开");
        tv_zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, isZK ? R.drawable.up_jt : R.drawable.down_jt, 0);
        if (!isZK) {
            ll_fzyyyd_header.setVisibility(View.GONE);
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = ll_audits.getChildAt(i);
            // Rows 0 to 3 are forced visible in both directions, so only the tail changes.
            if (i > baseLineToShow) {
                childAt.setVisibility(isZK ? View.VISIBLE : View.GONE);
            } else {
                childAt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置选中背景
     */
    private void setBlameBg() {
        // Marks the selected tab from type, 2 meaning hospital on the left, anything else pharmacy
        // on the right.
        if (type == 2) {
            tv_fzyy.setBackgroundResource(R.drawable.ic_contact_selectleft);
            tv_fzyd.setBackgroundResource(R.drawable.ic_contact_defaultright);

            // The floating tabs are repainted only while visible; the scroll handler calls this
            // method when it reveals them so they catch up.
            if (ll_fzyyyd_header.getVisibility() == View.VISIBLE) {
                tv_fzyy_header.setBackgroundResource(R.drawable.ic_contact_selectleft);
                tv_fzyd_header.setBackgroundResource(R.drawable.ic_contact_defaultright);
            }

        } else {
            tv_fzyy.setBackgroundResource(R.drawable.ic_contact_defaultleft);
            tv_fzyd.setBackgroundResource(R.drawable.ic_contact_selectright);

            if (ll_fzyyyd_header.getVisibility() == View.VISIBLE) {
                tv_fzyd_header.setBackgroundResource(R.drawable.ic_contact_selectright);
                tv_fzyy_header.setBackgroundResource(R.drawable.ic_contact_defaultleft);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void getVisitInfo() {
        // Sets the totals label and value for the current tab, resets the expand control, then
        // rebuilds ll_audits from the matching list in info.
        setBlameBg();

        if (type == 2) {
            // The merchant label is made visible only here; the hospital and pharmacy labels keep
            // whatever visibility the layout gave them.
            if (issw) {
                ll_zdzgs.setText("负责商户总个数：");
                ll_zdzgs.setVisibility(View.VISIBLE);
                // info is null when a tab is clicked before getData succeeds, so only the label
                // text changes then.
                if (info != null && info.size() >0) {

                tv_zdzgs.setText(info.get("charge_merchant") + "");
                }
            } else {
                ll_zdzgs.setText("医院终端总个数：");
                if (info != null && info.size() >0) {
                tv_zdzgs.setText(info.get("charge_hospital") + "");
                }
            }

        } else {
            ll_zdzgs.setText("药店终端总个数：");
            if (info != null && info.size() >0) {
            tv_zdzgs.setText(info.get("charge_pharmacy") + "");
            }
        }

        // Reset to collapsed because the rows below are rebuilt in their collapsed state.
        tv_zk.setText("展开");// 恢复为展开前的状态
        tv_zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_jt, 0);

        // type 2 with issw reads chargeMerchantData, type 2 without it chargeHospitalData, and any
        // other type chargePharmacyData.
        String header = type == 2 ? (issw ? "chargeMerchantData" : "chargeHospitalData") : "chargePharmacyData";

        ArrayList<HashMap<String, Object>> audits = info == null ? null : (ArrayList<HashMap<String, Object>>) info.get(header);
        // Returning before removeAllViews means a missing key leaves the previous tab's rows on
        // screen.
        if (audits == null) {
            return;
        }

        ll_audits.removeAllViews();

        int size = audits.size();
        // An empty list hides the whole list block instead of showing an empty header.
        if (size == 0) {
            ll_mcdjbfcs.setVisibility(View.GONE);
            return;
        }else{
        	ll_mcdjbfcs.setVisibility(View.VISIBLE);
        }

        // city_competent hides the block even though its rows are still built below.
        if ("city_competent".equals(role)) {// city_competent 时隐藏
            ll_mcdjbfcs.setVisibility(View.GONE);
        }

        for (int i = 0; i < size; i++) {
            HashMap<String, Object> mp = audits.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_audit_info, null);
            TextView nameView = (TextView) view.findViewById(R.id.tv_info_yy);
            TextView dj = (TextView) view.findViewById(R.id.tv_info_dj);
            TextView line = (TextView) view.findViewById(R.id.tv_sp_line);

            nameView.setText(mp.get("name") + "");
            // Hospital rows show level as text; pharmacy and merchant rows show "医保" only when
            // is_healthcare is "1", so a missing value reads "非医保".
            if (type == 2) {
                dj.setText(mp.get("level") + "");
            } else {
                String health = mp.get("is_healthcare") + "";
                dj.setText(health.equals("1") ? "医保" : "非医保");
            }
            // 收缩，只显示 baseLineToShow条数据
            if (i > baseLineToShow) {
                // ll_zk ends with the setting from the last row: 6 rows end at index 5 and leave
                // it visible, while 3 rows end at index 2 and leave it hidden.
                view.setVisibility(View.GONE);
                ll_zk.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                // 最后一条去除分割线
                if (i == size - 1) {
                    // Only the last row loses its divider, and only when that row is among the
                    // first four.
                    line.setVisibility(View.GONE);
                }
                ll_zk.setVisibility(View.GONE);
            }
            final String customer_id = mp.get("client_id") + "";
            ll_audits.addView(view);
        }
        // Reapplied because this method has just set ll_mcdjbfcs visible; for jump 1 this hides it
        // again.
        if (jump != null) {
            setJump(Integer.parseInt(jump));
        }
    }

    /**
     * Text avatar showing the short form of the name from Utility.getChatName when the contact has
     * no head_pic.
     */
    private TextView tv_head1;

    /**
     * 获取数据
     */
    @SuppressWarnings("unchecked")
    public void getData() {
        // Each call builds a fresh parameter map, with display fixed at "2" and the viewed role
        // id.
        parmas = new HashMap<String, String>();
        parmas.put("display", "2");
        parmas.put("target_role_id", target_role_id);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_DETAIL, parmas, config, new AjaxCallBack() {

            @Override
            public boolean stop(int stopTage) {
                // Forwards the stop code to the base activity's handler and lets the request
                // continue.
                baseHandler.sendEmptyMessage(stopTage);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Closes the loading dialog opened in onCreate or by a retry, before any status
                // check.
                endDialog(true);
                isloading = false;
                if (r.getStatus() != 0) {
                    // A failed transport switches to the base activity's network-error state,
                    // whose retry ends in onClickTryAgin.
                    NetErrorEndDialog(true);
                    return;
                }

                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                // Statuses are compared as strings; a missing status becomes "null" and falls
                // through to the load-failed toast.
                if ("0".equals(map.get("status") + "")) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                    info = (HashMap<String, Object>) data.get("accountRoleRow");
                    HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                    // The edit button appears only when statement.is_edit is "1"; the edit screen
                    // receives info and returns under request code 100, which onActivityResult
                    // uses to reload.
                    if ("1".equals(statement.get("is_edit") + "")) {// 是否显示编辑
                        setRight("编辑", new TitleClick() {

                            @Override
                            public void onRightClick(View v) {
                                Intent intent = new Intent(mActivity, PersonInfoEditActivity.class);
                                intent.putExtra("info", info);
                                startActivityForResult(intent, 100);
                            }
                        });
                    } else {
                        hideRight();
                    }

                    HashMap<String, Object> statInfo =(HashMap<String, Object>) data.get("statInfo");

                    // Each authority entry reveals its count rows; "clientFourBasic" reveals four.
                    // Rows are only ever set visible here, so a reload never hides one shown
                    // earlier.
                    ArrayList<String> authority = (ArrayList<String>) info.get("authority");
                    for(int a=0;a<authority.size();a++){
                        if("clientOneBasic".equals(authority.get(a))){
                            ll_pharmacy_num.setVisibility(View.VISIBLE);
                        }
                        if("clientTwoBasic".equals(authority.get(a))){
                            ll_hospital_num.setVisibility(View.VISIBLE);
                        }
                        if("clientThreeBasic".equals(authority.get(a))){
                            ll_business_num.setVisibility(View.VISIBLE);
                        }
                       if("clientFourBasic".equals(authority.get(a))){
                            ll_zhangssh.setVisibility(View.VISIBLE);
                            ll_zhaosgr.setVisibility(View.VISIBLE);
                            ll_wk_hospital.setVisibility(View.VISIBLE);
                            ll_kw_phar.setVisibility(View.VISIBLE);
                        }
                       if("clientOneThreeBasic".equals(authority.get(a))){
                            ll_lsyd.setVisibility(View.VISIBLE);
                        }
                       if("clientTwoThreeBasic".equals(authority.get(a))){
                            ll_lsyy.setVisibility(View.VISIBLE);
                        }
                       if("screen".equals(authority.get(a))){
                    	   ll_xxrs_num.setVisibility(View.VISIBLE);
                       }
                    }
                    // The statInfo counters are copied whether or not their rows are visible; the
                    // key-to-view pairing is fixed here and does not follow letter order, e.g.
                    // client_b fills tv_yysl and client_a fills tv_ydsl.
                    tv_xxrs.setText(statInfo.get("subordinate_count")+"");
                    tv_yysl.setText(statInfo.get("client_b")+"");
                    tv_ydsl.setText(statInfo.get("client_a")+"");
                    tv_shsl.setText(statInfo.get("client_c")+"");
                    tv_zhaosgr.setText(statInfo.get("client_d")+"");
                    tv_zhangssh.setText(statInfo.get("client_g")+"");
                    tv_wkyy.setText(statInfo.get("client_f")+"");
                    tv_wkyd.setText(statInfo.get("client_e")+"");
                    tv_lsyd.setText(statInfo.get("client_h")+"");
                    tv_lsyy.setText(statInfo.get("client_i")+"");

                    tv_diligent.setText(info.get("diligent") + "");

                    // The binding row shows only when statement.is_additional_bind is "1".
                    findViewById(R.id.ll_is_banding).setVisibility("1".equals(statement.get("is_additional_bind") + "") ? View.VISIBLE : View.GONE);

                    // Saved for addBangding, which posts it as target_account_id.
                    target_account_id = info.get("account_id") + "";
                    account_role_id = info.get("account_role_id") + "";
                    if ("-1".equals(info.get("account_role_id ") + "")) {// 如果account_role_id 为-1则表示删除或变换角色 则取名字暂时不显示头像
                        user_photo.setVisibility(View.GONE);
                        tv_head.setVisibility(View.VISIBLE);
                    } else {// 否则去头像正常显示
                        user_photo.setVisibility(View.VISIBLE);
                        tv_head.setVisibility(View.GONE);

                        // With no head_pic, the text avatar replaces the photo: initials from
                        // realname on a background that Utility.initHeadBg picks from account_id.
                        if (Tools.isNull(info.get("head_pic") + "")) {
                            tv_head.setVisibility(View.VISIBLE);
                            user_photo.setVisibility(View.GONE);

                            // 取名字
                            name = info.get("realname") + "";
                            tv_head1.setText(Utility.getChatName(name));
                            tv_head1.setTextColor(getResources().getColor(R.color.white));
                            tv_head1.setBackgroundResource(Utility.initHeadBg(info.get("account_id") + ""));

                        } else {
                            tv_head.setVisibility(View.GONE);
                            user_photo.setVisibility(View.VISIBLE);
                            // Otherwise the photo loads through the application's image loader and
                            // options using head_pic as given.
                            CtHelpApplication.getInstance().getImageLoader().displayImage(info.get("head_pic") + "", user_photo,CtHelpApplication.getInstance().getOptions());
                        }
                    }
                    // The code card row shows only when the viewed account_role_id equals the
                    // logged-in user's role id, matching the check in onClick.
                    if (CtHelpApplication.getInstance().getUserInfo().getRole_id().equals(info.get("account_role_id"))) {
                        rl_code.setVisibility(View.VISIBLE);
                    }else{
                        rl_code.setVisibility(View.GONE);
                    }
                    tv_name.setText(info.get("realname") + "  " + info.get("role_description"));
                    tv_address_per.setText(info.get("region_named")+"");
                    // An empty mobile hides the SMS and call row instead of showing an empty
                    // number.
                    if(!Tools.isNull(info.get("mobile")+"")){
                        phone.setText(info.get("mobile")+"");
                    }else{
                        ll_sjdx.setVisibility(View.GONE);
                    }
                    // general_manager profiles hide all phone contacts whatever the data holds.
                    if("general_manager".equals(role)){
                        ll_sjdx.setVisibility(View.GONE);
                        tv_dh.setVisibility(View.GONE);
                        tv_tel.setVisibility(View.GONE);
                    }
                    tvCount.setText(info.get("already_bind") + "/" + info.get("surplus_bind"));
                    // 个人信息
                    tv_csrq.setText(info.get("age") + "");
                    // Values print through string concatenation, so a missing key shows as "null".
                    tv_sj.setText(info.get("parent_realname") + "");
                    tv_dz.setText(info.get("region_named") + "");
                    tv_dh.setText(info.get("tel") + "");
                    tv_tel.setText(info.get("mobile") + "");
                    tv_yj.setText(info.get("email") + "");

                    // 拜访次数
                    tv_jnyyfscs.setText(info.get("visit_y_hospital") + "次");
                    // Each visit counter gets the "次" unit appended; the merchant pair fills the
                    // business block.
                    tv_jnyyfscs_by.setText(info.get("visit_m_hospital") + "次");
                    tv_jnydfscs.setText(info.get("visit_y_pharmacy") + "次");
                    tv_jnydfscs_by.setText(info.get("visit_m_pharmacy") + "次");
                    tv_sw_bf_month.setText(info.get("visit_m_merchant") + "次");//商务月拜访
                    tv_sw_bf_year.setText(info.get("visit_y_merchant") + "次");//商务年拜访

                    // A provisional total from type; getVisitInfo then overwrites it with the
                    // value that fits the tab label.
                    tv_zdzgs.setText(info.get(type == 1 ? "charge_pharmacy" : "charge_hospital") + "");
                    // The " /" suffix joins these counts to the neighbouring views in the layout.
                    tv_ydgs.setText(info.get("manage_pharmacy") + "家" + " /");
                    tv_yygs.setText(info.get("manage_hospital") + "家" + " /");
                    // The managed-terminal count depends on the role: pharmacies for
                    // sales_minister, hospitals for director, and all clients otherwise.
                    if("sales_minister".equals(role)){
                    	tv_glzd.setText("(" + info.get("manage_pharmacy") + ")家");
                    }else if("director".equals(role)){
                    	tv_glzd.setText("(" + info.get("manage_hospital") + ")家");
                    }else{
                    	 tv_glzd.setText("(" + info.get("manage_client") + ")家");
                    }
                    tv_glry.setText("(" + info.get("manage_subordinate") + ")位");

                    tv_yygs_qz.setText(info.get("manage_p_hospital") + "家");
                    tv_ydgs_qz.setText(info.get("manage_p_pharmacy") + "家");

                    // 商户
                    tv_sh_glzd.setText("(" + info.get("manage_merchant") + ")家");
                    // Merchant counts by tier, each shown with the "家" unit.
                    tv_yj_gs.setText(info.get("manage_one_merchant") + "家");
                    tv_ej_gs.setText(info.get("manage_two_merchant") + "家");
                    tv_sj_gs.setText(info.get("manage_three_merchant") + "家");
                    // The lists are built only after info is set, so getVisitInfo has data to
                    // read.
                    getVisitInfo();

                    if ("2".equals(info.get("gender") + "")) {// 2是女
                        // The gender default is set before the second load below, so it stays when
                        // that load fails and is replaced in onLoadingComplete.
                        user_photo.setImageResource(R.drawable.weimei_nv);
                    } else {
                        user_photo.setImageResource(R.drawable.weimei);
                    }
                    if (!Tools.isNull(info.get("head_pic") + "")) {// 显示头像
                        // A second load prefixes Contants.HEAD_URL and uses this activity's
                        // caching options; only the completion callback acts.
                        loader.displayImage(Contants.HEAD_URL + info.get("head_pic"), user_photo, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                user_photo.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                    // The bottom chat bar is hidden after every successful load.
                    findViewById(R.id.talk_msg_ll).setVisibility(View.GONE);// 隐藏底部聊天栏

                } else {
                    // A business status other than "0" only shows the load-done string; the views
                    // keep their previous contents.
                    ToastHelper.show(AddressBookPersonInfoActivity.this, getString(R.string.loaddone));
                }
            }
        });
    }

    @Override
    public void onClickTryAgin(View v) {
        // Retries with the same target_role_id; the whole page is refilled from the new response.
        isloading = false;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing; only request 100 with RESULT_OK reloads.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            getData(); // 编辑返回后刷新
        }
    }

    private int titleBar;// SmartBar 高度
    /**
     * On-screen position of the floating header, refreshed on every scroll callback.
     */
    private int[] location2 = new int[2];


    /**
     * On-screen rectangle of the hospital and pharmacy section, refreshed on every scroll callback
     * and read by the handler.
     */
    private Rect rect1 = new Rect();

    @Override
    public void OnScrollViewChanger(int x, int y, int oldx, int oldy) {
    	// Both positions are snapshots taken here; the handler compares them without measuring
    	// again.
    	rect1=scrollView.getRectOnScreen(ll_fzyyyd);
    	
        //负责医院的位置
        // 悬浮表头的位置
        ll_fzyyyd_header.getLocationOnScreen(location2);
        // Starts the polling loop, which keeps running until the scroll offset stops changing.
        handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 5); // 5毫秒后检测滚动位置
    }


    // 滚动未停止前持续检测，控制悬浮表头的显示隐藏
    private int lastY = 0;
    /**
     * The what-code that marks the polling messages, so the handler ignores any other message.
     */
    private int touchEventId = -9983761;
    /**
     * Polls every 5 ms while the scroll offset keeps changing and decides whether the floating
     * header should show.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 判断是否仍在滚动
            if (msg.what == touchEventId && lastY != scrollView.getScrollY()) {
                // lastY records the offset seen by this poll; once two polls see the same offset
                // the loop stops rescheduling.
                lastY = scrollView.getScrollY();
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);// 5毫秒后再次检测

                // The header shows once the section's bottom is at or above the header's top:
                // bottom 300 against header y 320 shows it, bottom 500 hides it.
                if (rect1.bottom <= location2[1]) {
                    // Roles that getRoleForOther maps to 2 get the "直接" wording on the floating
                    // tabs.
                    tv_fzyy_header.setText(user.getRoleForOther(role) == 2 ? "直接负责医院" : "负责医院");
                    tv_fzyd_header.setText(user.getRoleForOther(role) == 2 ? "直接负责药店" : "负责药店");
                    if (ll_fzyyyd_header.getVisibility() == View.GONE) {
                        // The header appears only if the section itself is visible, so entries
                        // that hide ll_fzyyyd (jump 3) never show it.
                        if (ll_fzyyyd.getVisibility() == View.VISIBLE) {
                            ll_fzyyyd_header.setVisibility(View.VISIBLE);
                        }
                        // Repaints the floating tabs for the current type now that they may be
                        // visible.
                        setBlameBg();
                    }

                } else {
                    ll_fzyyyd_header.setVisibility(View.GONE);
                }
            }
        }
    };

    private String account_role_id = "";

    public void setSfCount() {
        // Shows the hospital and pharmacy visit counts and hides the merchant counts; setSwbfCount
        // does the reverse.
        ll_jnbfsf.setVisibility(View.VISIBLE);
        ll_sline.setVisibility(View.VISIBLE);
        ll_sw_sf.setVisibility(View.GONE);
    }

    public void setSwbfCount() {
        ll_jnbfsf.setVisibility(View.GONE);
        ll_sline.setVisibility(View.VISIBLE);
        ll_sw_sf.setVisibility(View.VISIBLE);
    }

    public void setVisibleFzyyYd() {
        // Shows the section, its list block and its totals row together.
        ll_fzyyyd.setVisibility(View.VISIBLE);
        ll_mcdjbfcs.setVisibility(View.VISIBLE);
        ll_fzyyydzgs.setVisibility(View.VISIBLE);
    }

    public void setVisibleSwList() {
        // Merchant entries keep the list and totals but hide the hospital and pharmacy section,
        // which also keeps the floating header hidden.
        ll_fzyyyd.setVisibility(View.GONE);
        ll_mcdjbfcs.setVisibility(View.VISIBLE);
        ll_fzyyydzgs.setVisibility(View.VISIBLE);
    }

    public void setVisibleGlZd() {
        // The helpers below only switch blocks on; nothing in this class turns them off again.
        ll_glzdry.setVisibility(View.VISIBLE);
    }

    public void setVisibleXxry() {
        ll_xxry.setVisibility(View.VISIBLE);
    }

    public void setVisibleSwzd() {
        ll_sw_glzdry.setVisibility(View.VISIBLE);
    }

    /**
     * 按入口类型控制各区块的显示
     */
    private String jump="";
    /**
     * Maps the entry number to visible blocks. Values 5 and 8 hide the hospital part of the
     * managed block and 6 and 9 the pharmacy part; any value outside 1 to 10 changes nothing.
     * Repeated calls give the same result, which lets getVisitInfo call it after every rebuild.
     */
    public void setJump(int jump) {
        switch (jump) {
            case 1:
                // Entry 1 only hides the list block; getVisitInfo depends on this call to hide it
                // again after showing it.
                ll_mcdjbfcs.setVisibility(View.GONE);
                break;
            case 2:
                // Entry 2: hospital and pharmacy visit counts plus the full hospital and pharmacy
                // section.
                setSfCount();
                setVisibleFzyyYd();
                break;
            case 3:
                // Entry 3: merchant visit counts and the merchant-only list layout.
                setSwbfCount();
                setVisibleSwList();
                break;
            case 4:
                // Entry 4: visit counts with the managed-terminal and subordinate blocks.
                setSfCount();
                setVisibleGlZd();
                setVisibleXxry();
                break;
            case 5:
                setVisibleXxry();
                setVisibleGlZd();
                ll_hos_zd.setVisibility(View.GONE);
                break;
            case 6:
                setVisibleXxry();
                setVisibleGlZd();
                ll_ph_zd.setVisibility(View.GONE);
                break;
            case 7:
                setVisibleXxry();
                // Entry 7: subordinates plus the merchant managed block, without the hospital and
                // pharmacy managed block.
                setVisibleSwzd();
                break;
            case 8:
                setVisibleXxry();
                setVisibleGlZd();
                ll_hos_zd.setVisibility(View.GONE);
                setVisibleSwzd();

                break;
            case 9:
                setVisibleXxry();
                setVisibleGlZd();
                ll_ph_zd.setVisibility(View.GONE);
                setVisibleSwzd();
                break;
            case 10:
                // Entry 10 shows every managed block, both terminal kinds and merchants.
                setVisibleXxry();
                setVisibleGlZd();
                setVisibleSwzd();
                break;

            default:
                break;
        }
    }
}
