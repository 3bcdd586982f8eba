package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's social-share service: the platforms the app shares to.
 */
public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
