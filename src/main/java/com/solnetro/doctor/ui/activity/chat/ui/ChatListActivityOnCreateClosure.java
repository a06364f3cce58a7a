/*
 * Carries the state that ChatListActivity.onCreate packs, so ScreenAspect's around advice can
 * resume it: run unpacks the activity, bundle and join point, calls onCreateAroundBody and returns
 * null.
 */
package com.solnetro.doctor.ui.activity.chat.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatListActivityOnCreateClosure extends AroundClosure {
    public ChatListActivityOnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatListActivity.onCreateAroundBody((ChatListActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
