/*
 * Shows and changes the WeChat binding of the logged-in account. onCreate registers the WeChat
 * handler with the social SDK and checks whether the WeChat app is installed. It then asks the
 * server for the current binding, which sets isBanding and the button label. A tap binds through
 * OAuth, profile lookup and a bind request, or unbinds by removing the local authorization and
 * calling the unbind endpoint. Both paths end by reloading the status through initData.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

public class WeiXingActivity extends BaseActivity{
    private TextView tv_bangding;
    /**
     * True once the server reports a binding; decides whether a tap on the button unbinds or
     * binds.
     */
    private boolean isBanding = false;
    /**
     * Whether the WeChat app (package com.tencent.mm) is installed. It is checked once in
     * onCreate, and while false the button only shows a toast.
     */
    private boolean avilible;
    private TextView tv_bangding_title;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xing);
        // Must run before any click is handled because it assigns mController, which login,
        // getUserInfo and logout use.
        addWXPlatform();
        initView();
        setTitle("微信绑定");
        hideRight();
 
        avilible = Utility.isAvilible(mContext, "com.tencent.mm");
        showDialog(true, "");
        initData();
    }
    
    private void initData() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("account_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());//账号表
        FastHttp.ajax(P2PSURL.BINDING_SHOW_NAME, hm, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }
            
            @Override
            public void callBack(ResponseEntity r) {
                // endDialog is called with both true and false, matching the two showDialog
                // variants this activity opens (true in onCreate, false before unbinding).
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Only server status "0" counts as bound, with the name taken from
                    // data.accountopenRow.weixin_name. Any other status is treated as not bound
                    // and switches the button to bind.
                    if ("0".equals("" + hm.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hm.get("data");
                        HashMap<String, Object> accountopenRow = (HashMap<String, Object>) data.get("accountopenRow");
                        isBanding = true;
                      
                        tv_bangding_title.setText("已绑定:"+ accountopenRow.get("weixin_name"));
                        tv_bangding_title.setTextColor(getResources().getColor((R.color.weixin_green)));
                        tv_bangding_title.setBackgroundColor(getResources().getColor(R.color.zd_green));
                        tv_bangding.setBackgroundColor(getResources().getColor(R.color.circle_orange));
                        tv_bangding.setText("解绑");
                    }else {
                        //未绑定
                        isBanding = false;
                        tv_bangding_title.setText("尚未绑定");
                        tv_bangding_title.setTextColor(getResources().getColor((R.color.qian_orange)));
                        tv_bangding_title.setBackgroundColor(getResources().getColor(R.color.qian_red));
                        tv_bangding.setBackgroundColor(getResources().getColor(R.color.green1));
                        tv_bangding.setText("绑定");
                        
                    }
                } else {
                    // A transport failure leaves isBanding and both labels as they were.
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    private void initView() {
        tv_bangding = (TextView) findViewById(R.id.tv_bangding);
        tv_bangding_title = (TextView) findViewById(R.id.tv_bangding_title);
        tv_bangding.setOnClickListener(this);
    }
    
    private void addWXPlatform() {
        // Registers the WeChat handler with the social SDK with token refresh turned off; the
        // controller obtained here is shared by the login, profile and unbind calls.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        UMWXHandler wxHandler = new UMWXHandler(mContext,
        "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();
    }
    
    private UMSocialService mController;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
        case R.id.tv_bangding:
            // Binding runs login, getUserInfo and bindData in turn. Unbinding first removes the
            // local authorization in logout, then calls the server in outBind.
            if (avilible) {
                if (isBanding) {//已绑定
                    showDialog(false, "");
                    logout(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);// 先解绑
                } else {
                    login(SHARE_MEDIA.WEIXIN);
                }
            }else {
                ToastHelper.show(mContext, "请安装微信");
            }
            
            break;
        
        }
        
    }

    /**
     * 微信账号信授权登录
     */
    private void login(SHARE_MEDIA share_media) {
        mController.doOauthVerify(mContext, share_media, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA arg0) {
            }

            @Override
            public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
                ToastHelper.show(mContext, "失败");
            }

            @Override
            public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
                // Only a non-empty uid goes on to fetch the profile; an empty or missing one shows
                // the failure toast.
                String uid = arg0.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(arg1, uid);
                } else {
                    ToastHelper.show(mContext, "失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA arg0) {
            }
        });
    }

    /**
     * 获取第三方接口信息
     * 
     * @param share_media
     * @param uid
     */
    private void getUserInfo(SHARE_MEDIA share_media, String uid) {
        mController.getPlatformInfo(mContext, share_media, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // A null info ends the flow with no message. Each value is turned into a string
                // with "", so a missing key is sent as the text "null".
                if (info != null) {
                    bindData(info.get("nickname") + "", info.get("unionid") + "", info.get("openid") + "");
                }
            }
        });
    }

    /**
     * 获取返回信息绑定
     */
    private void bindData(String nickname,String unionid,String openid) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("open_id", openid);                       
        hm.put("union_id", unionid);
        hm.put("weixin_name", nickname);
        FastHttp.ajax(P2PSURL.BINDING_BINDING,hm , new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }
            
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // On success the server message is shown and the status reloaded, which
                    // redraws the labels from the server's answer; on failure only the message is
                    // shown.
                    if ("0".equals("" + hm.get("status"))) {
                        ToastHelper.show(mContext, "" + hm.get("msg"));
                        initData();
                    }else {
                        ToastHelper.show(mContext, "" + hm.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }
    
    /**
     * 取消绑定
     * @param share_media 
     */
    private void logout(SHARE_MEDIA share_media) {
        // The server unbind runs from onComplete whatever status the SDK reports, so it follows
        // every completed removal of the local authorization.
        mController.deleteOauth(mContext, share_media, new SocializeListeners.SocializeClientListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                outBind();
            }
        });
    }
    
    //解绑接口
    private void outBind() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("account_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());// 账号表
        FastHttp.ajax(P2PSURL.BINDING_UNITE, hm, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }
            
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Success shows no message of its own; the status is reloaded so the labels
                    // reflect the server.
                    if ("0".equals("" + hm.get("status"))) {
                        initData();
                    }else {
                        ToastHelper.show(mContext, "" + hm.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
