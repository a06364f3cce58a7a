/*
 * Serializable bean of five string values for one card entry: balance, owner name, card name,
 * account number and icon. Each value is read and written through its matching getter and setter,
 * with no validation or formatting.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

/***
 * 银行卡列表
 */
public class CardListEntity implements Serializable {
    //账户余额
    private String balance;

    //户主
    private String ownerName;

    //银行卡名称
    private String bankCardName;

    //银行卡号
    private String accountNumber;

    //图标
    private String cardImg;

    /**
     * The balance comes back as the exact string that was set; no parsing to a number happens
     * here, so any arithmetic or formatting is up to the caller.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }
}
