/*
 * Share and login platforms that handlers report back through listener callbacks.
 */
package com.solnetro.doctor.share;

/**
 * 分享平台
 */

public enum PlatformType {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WB
}
