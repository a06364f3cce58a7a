/*
 * Carries the activity, saved-state Bundle and JoinPoint so ScreenAspect's around advice can
 * resume SolneTroBaseActivity's real onCreate work through run.
 */
package com.solnetro.doctor.base;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {

    public OnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SolneTroBaseActivity.onCreateAroundBody((SolneTroBaseActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
