// Stand-in for Umeng share's MailShareContent: what is shared to e-mail.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
