/*
 * Sets up the Umeng social share service for one share action and then opens its share panel.
 * `share` registers sign-in handlers for Sina, Tencent Weibo, Renren, email, QQ, Qzone and WeChat.
 * It gives each platform its own content object built from the app logo, the share text and the
 * target URL. It then opens the panel, returning the configured service, or null if any step
 * threw.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.widget.Toast;

import com.sellevik.commercialtravellerhelp.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {
	
	
	/**
	 * Everything runs in one try, so a failure anywhere means no panel and a null result; callers
	 * must handle null.
	 */
	public static UMSocialService share(final Activity context,String shareText,String targetUrl){

		UMSocialService mController=null;
		try {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
			mController.getConfig().setDefaultShareLocation(false);

		
		
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(sinaSsoHandler);

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(context,
				"YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET");
		mController.getConfig().setSsoHandler(renrenSsoHandler);

		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();


		
		mController.setShareContent(shareText);
		mController.setAppWebSite(targetUrl);
		
		// Seven platforms are listed and ordered here. Just before the panel opens, `setPlatforms`
		// is called again with five of them, leaving out Renren and email.
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER);
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.RENREN,SHARE_MEDIA.EMAIL);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.RENREN,SHARE_MEDIA.EMAIL);

		// Each platform gets a separate content object carrying the logo image and the share text.
		// Only the QQ, Moments and WeChat contents also carry the target URL.
		TencentWbShareContent tencent = new TencentWbShareContent(new UMImage(context, R.drawable.icon_logo));
		tencent.setShareContent(shareText);
		mController.setShareMedia(tencent);

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		
		SinaShareContent sinaContent = new SinaShareContent(new UMImage(context, R.drawable.icon_logo));
		sinaContent.setShareContent(shareText);
		mController.setShareMedia(sinaContent);
		
			  String appID = "YOUR_QQ_APP_ID";
	          String appKey = "YOUR_QQ_APP_KEY";
	          // QQ and Qzone handlers share one app ID and key, and both receive the target URL.
	          UMQQSsoHandler mQQSsoHandler=new UMQQSsoHandler(context, appID, appKey);
	          mQQSsoHandler.setTargetUrl(targetUrl);
	          mQQSsoHandler.addToSocialSDK();
	          QZoneSsoHandler mQZoneSsoHandler = new QZoneSsoHandler(context, appID, appKey);
	          mQZoneSsoHandler.setTargetUrl(targetUrl);
	          mQZoneSsoHandler.addToSocialSDK();
	          
	          QQShareContent qqShareContent = new QQShareContent(new UMImage(context,R.drawable.icon_logo));
			  // QQ content is titled with the app name, while the Moments content below uses the
			  // share text as both title and body.
			  qqShareContent.setTitle(context.getString(R.string.app_name));
			  qqShareContent.setShareContent(shareText);
			  qqShareContent.setTargetUrl(targetUrl);
			  mController.setShareMedia(qqShareContent);
			  
		        String appId = "YOUR_WEIXIN_APP_ID";
		        String appSecret = "YOUR_WEIXIN_APP_SECRET";
		        // The same WeChat ID and secret feed two handlers: this one with
		        // `setToCircle(true)` for Moments, and a plain one registered after the listener.
		        UMWXHandler wxCircleHandler = new UMWXHandler(context,appId,appSecret);
		        wxCircleHandler.setToCircle(true);
		        wxCircleHandler.setTargetUrl(targetUrl);
		        wxCircleHandler.addToSocialSDK();
		        
		        
		        CircleShareContent circleMedia = new CircleShareContent(new UMImage(context,R.drawable.icon_logo));
		        circleMedia.setTitle(shareText);
		        circleMedia.setShareContent(shareText);
		        circleMedia.setTargetUrl(targetUrl);
		        mController.setShareMedia(circleMedia);
				// The listener reacts only to Moments results: it shows a failure toast when the
				// code is not 200. Results from other platforms and `onStart` do nothing.
				mController.registerListener(new SocializeListeners.SnsPostListener() {

				    @Override
				    public void onStart() {

				    }

				    @Override
				    public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				        if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
				                && eCode != 200) {
				            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				        }
				    }

				    
				});  

				UMWXHandler wxHandler = new UMWXHandler(context,appId, appSecret);
				wxHandler.setTargetUrl(targetUrl);
				wxHandler.addToSocialSDK();
				
				WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(context, R.drawable.icon_logo));
				weixinContent.setShareContent(shareText);
				weixinContent.setTargetUrl(targetUrl);
				mController.setShareMedia(weixinContent);
				
		
		
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
				// The panel opens last, after every handler and content object has been registered
				// on the controller.
				mController.openShare(context, false);
				return mController;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		}
	

	
  
	 
}
