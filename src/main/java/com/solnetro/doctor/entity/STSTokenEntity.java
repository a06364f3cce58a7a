/*
 * Serializable holder of five string values: security token, access key id and secret, expiration
 * and status code. It exposes them through plain getters and setters.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

public class STSTokenEntity implements Serializable {

    /**
     * Field names start with capitals and the accessors follow them, so getAccessKeyId reads
     * AccessKeyId.
     */
    private String SecurityToken;
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Expiration is kept as text, and no parsing or expiry check happens here, so callers compare
     * it themselves.
     */
    private String Expiration;
    private String StatusCode;

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }
}
