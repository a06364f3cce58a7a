package com.solnetro.doctor;

public final class Manifest {
    /**
     * Permission names are prefixed with the application ID com.solnetro.doctor, so they are
     * unique to this app.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solnetro.doctor.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.solnetro.doctor.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.solnetro.doctor.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.solnetro.doctor.permission.RECEIVE_MSG";
    }
}
