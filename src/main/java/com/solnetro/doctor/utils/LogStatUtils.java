/*
 * Records Umeng analytics events for the app. Each public click method sends a fixed event id, the
 * H5 methods forward event ids or JSON-described events, and the page methods mark when a named
 * page starts and ends. All event calls go through the private statEvent overloads, which pass the
 * application instance held in mContext.
 */
package com.solnetro.doctor.utils;

import com.google.gson.Gson;
import com.solnetro.doctor.base.SolneTroBaseApp;
import com.solnetro.doctor.entity.H5StatEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LogStatUtils {

    /**
     * Taken once when the class is first initialised, so the app instance must already exist
     * before any method here runs.
     */
    private static SolneTroBaseApp mContext = SolneTroBaseApp.getInstance();

    private LogStatUtils() {}

    /**
     * 点击喷漆报价
     */
    public static void clickSprayEnquiry(){
        statEvent("ClickSprayPaint");
    }
    /**
     * 点击维修报价
     */
    public static void clickepairEnquiry(){
        statEvent("ClickMaintenance");
    }
    /**
     *  点击轮胎报价
     */
    public static void clickTireEnquiry(){
        statEvent("ClickTyre");
    }
    /**
     * 点击保险报价
     */
    public static void clickInsuranceEnquiry(){
        statEvent("ClickInsurance");
    }
    /**
     * 点击发布
     */
    public static void clickRelease() {
        statEvent("ClickRelease");
    }

    /**
     * 收入
     */
    public static void clickIncome() {
        statEvent("ClickIncome");
    }

    /**
     * 询价单
     */
    public static void clickInquiry() {
        statEvent("ClickInquiry");
    }

    /**
     * 报价单
     */
    public static void clickOffer() {
        statEvent("ClickOffer");
    }

    /**
     * 点击订单
     */
    public static void clickOrder() {
        statEvent("ClickOrder");
    }

    /**
     * 点击确认支付
     */
    public static void clickConfirmPayment(String type) {
        // The payment type goes under the attribute key "Type", so one event id covers every
        // payment method.
        Map<String, String> map = new HashMap<>();
        map.put("Type", type);
        statEvent("ClickConfirmPayment", map);
    }

    /**
     * H5点击事件
     */
    public static void h5ClickStat(String eventId) {
        statEvent(eventId);
    }

    /**
     * H5定制事件埋点
     */
    public static void onEventWithAttributes(String data) {
        // Gson maps the JSON string onto H5StatEntity, whose event id and attributes then go to
        // the statEvent overload that matches the attributes' type.
        Gson gson = new Gson();
        H5StatEntity h5StatEntity = gson.fromJson(data, H5StatEntity.class);
        statEvent(h5StatEntity.getEvent_id(), h5StatEntity.getAttributes());
    }

    /**
     *  onPageStart
     *  @param pagerName 页面名称
     */
    public static void onPageStart (String pagerName) {
        // Each start should be paired with onPageEnd using the same page name, so that Umeng can
        // measure that page visit.
        MobclickAgent.onPageStart(pagerName);
    }

    /**
     *  onPageEnd
     *  @param pagerName 页面名称
     */
    public static void onPageEnd (String pagerName) {
        MobclickAgent.onPageEnd(pagerName);
    }

    /**
     * 统计数据事件
     *
     * @param eventId
     */
    private static void statEvent(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * 统计数据事件
     *
     * @param eventId
     * @param eventLable
     */
    private static void statEvent(String eventId, String eventLable) {
        MobclickAgent.onEvent(mContext, eventId, eventLable);
    }

    /**
     * 统计数据事件
     *
     * @param eventId
     * @param attributes
     */
    private static void statEvent(String eventId, Map<String, String> attributes) {
        // The attribute map lets one event id carry extra key-value details, such as the payment
        // type.
        MobclickAgent.onEvent(mContext, eventId, attributes);
    }
}
