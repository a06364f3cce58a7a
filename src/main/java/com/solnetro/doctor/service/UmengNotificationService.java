/*
 * Push message service whose onMessage reads the body string extra of each incoming message
 * intent.
 */
package com.solnetro.doctor.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * 友盟推送服务
 */
public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        intent.getStringExtra("body");
    }
}
