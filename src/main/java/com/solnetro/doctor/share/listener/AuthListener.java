/*
 * Callback for a login's outcome: the response fields as a string map, an error message, or
 * cancellation.
 */
package com.solnetro.doctor.share.listener;

import com.solnetro.doctor.share.PlatformType;

import java.util.Map;

/**
 * 授权回调接口
 */

public interface AuthListener {
    void onComplete(PlatformType type, Map<String, String> data);

    void onError(PlatformType type, String error);

    void onCancel(PlatformType type);
}
