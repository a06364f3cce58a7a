/*
 * Subclass of EaseUser whose constructor lowercases the given username before handing it on.
 */
package com.solnetro.doctor.entity;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        // toLowerCase uses the default locale, and a null username throws NullPointerException
        // before the superclass constructor runs.
        super(username.toLowerCase());
    }


}
