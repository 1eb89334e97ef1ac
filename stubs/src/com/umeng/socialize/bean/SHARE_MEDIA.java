// Stand-in for the Umeng share/sign-in SDK (works through the WeChat, QQ and Weibo apps, not on
// this host): a plain stand-in. The platforms the app names.
package com.umeng.socialize.bean;

/**
 * Only five of Umeng's platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
