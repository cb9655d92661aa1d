// Stand-in for Umeng share's TencentWBSsoHandler: the handler for Tencent Weibo.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
