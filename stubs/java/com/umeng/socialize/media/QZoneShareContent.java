// Stand-in for Umeng share's QZoneShareContent: what is shared to QQ Zone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
