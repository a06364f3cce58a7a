/*
 * Carries the activity, saved-state bundle and join point from MainActivity.onCreate into
 * ScreenAspect's around advice, and resumes creation through onCreateAroundBody when the advice
 * proceeds.
 */
package com.solnetro.doctor;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MainActivityOnCreateClosure extends AroundClosure {
    public MainActivityOnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed in are ignored; the values captured at construction are used, and null
        // is returned because onCreate is void.
        MainActivity.onCreateAroundBody((MainActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
