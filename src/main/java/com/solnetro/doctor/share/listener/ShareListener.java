/*
 * Callback for a share's outcome per platform: completion, error message, or cancellation.
 */
package com.solnetro.doctor.share.listener;

import com.solnetro.doctor.share.PlatformType;

/**
 * 分享回调接口
 */

public interface ShareListener {
    void onComplete(PlatformType type);

    void onError(PlatformType type, String error);

    void onCancel(PlatformType type);
}
