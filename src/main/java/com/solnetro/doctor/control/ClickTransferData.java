/*
 * Declares the callbacks only; which one fires, and when, is decided by the object that holds the
 * implementer.
 */
package com.solnetro.doctor.control;

/**
 * 对话框和列表把点击交回调用方的回调：确定、取消，以及其他点击。
 */
public interface ClickTransferData {

    void confirm();

    void cancel();

    void onClickTransfer();
}
