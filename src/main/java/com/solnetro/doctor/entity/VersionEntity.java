package com.solnetro.doctor.entity;

/**
 * Body of the version check: the platform type ("1") and the installed version code and name.
 */
public class VersionEntity {

    private String type;
    private String versionNum;
    private String appversion;

    public void setType(String type) {
        this.type = type;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
