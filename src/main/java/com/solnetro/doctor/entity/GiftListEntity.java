/*
 * Serializable bean for one gift entry: a double id, name and picture strings, and two int counts
 * that read 0 until set.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

public class GiftListEntity implements Serializable {

    //礼品的id
    private double giftProductId;
    //礼品的名字
    private String productName;
    //商品图片
    private String productPic;

    //活动个数
    private int actNum;

    //已赠送
    private int actGiftsNum;

    public int getActNum() {
        return actNum;
    }

    public void setActNum(int actNum) {
        this.actNum = actNum;
    }

    public double getGiftProductId() {
        return giftProductId;
    }

    public void setGiftProductId(double giftProductId) {
        this.giftProductId = giftProductId;
    }

    /**
     * The productName field is exposed as giftProductName and productPic as giftProductPic, so
     * anything binding by accessor name sees those names rather than the field names.
     */
    public String getGiftProductName() {
        return productName;
    }

    public void setGiftProductName(String productName) {
        this.productName = productName;
    }

    public String getGiftProductPic() {
        return productPic;
    }

    public void setGiftProductPic(String productPic) {
        this.productPic = productPic;
    }

    public int getActGiftsNum() {
        return actGiftsNum;
    }

    public void setActGiftsNum(int actGiftsNum) {
        this.actGiftsNum = actGiftsNum;
    }
}
