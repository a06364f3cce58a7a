package com.solnetro.doctor.entity;

/**
 * Request body of login, register and password reset; fields left unset are not sent.
 */
public class UploadMobilePwdEntity {

    private String mobile;
    private String password;
    private String code;
    /**
     * "1" for login with an SMS code.
     */
    private String type;
    private String merchantId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
