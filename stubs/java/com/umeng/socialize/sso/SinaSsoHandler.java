// Stand-in for Umeng share's SinaSsoHandler: the handler for Sina Weibo.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
