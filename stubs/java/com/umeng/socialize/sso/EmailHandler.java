// Stand-in for Umeng share's EmailHandler: the handler for e-mail.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
