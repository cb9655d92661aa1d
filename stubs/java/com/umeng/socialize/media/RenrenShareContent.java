// Stand-in for Umeng share's RenrenShareContent: what is shared to Renren.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
