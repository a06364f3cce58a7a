/*
 * Carries one EventBus message. Every constructor sets the message key plus at most one payload
 * field, and the getters return whichever field the sender filled.
 */
package com.solnetro.doctor.utils;

import com.solnetro.doctor.entity.SelectCarResultEntity;

import java.util.List;

/**
 * EventBus 消息：msg 区分消息种类，其余字段是随消息带的数据
 * （arg1 字符串参数，count 数量，mPic 图片地址列表，selectCarResultEntity 城市选择里点的地区）。
 */
public class EventUtil {

    private String mMsg;
    private String mArg1;
    private int mCount;
    private List<String> mPic;
    private SelectCarResultEntity mSelectCarResultEntity;

    /**
     * Fields that the chosen constructor does not set keep their defaults: getArg1, getmPic and
     * getSelectCarResultEntity return null, and getCount returns 0.
     */
    public EventUtil(String msg) {
        mMsg = msg;
    }

    public EventUtil(String msg, String arg1) {
        mMsg = msg;
        mArg1 = arg1;
    }

    public EventUtil(String msg, int count) {
        mMsg = msg;
        mCount = count;
    }

    public EventUtil(String msg, List<String> pics) {
        mMsg = msg;
        mPic = pics;
    }

    public EventUtil(String msg, SelectCarResultEntity selectCarResultEntity) {
        mMsg = msg;
        mSelectCarResultEntity = selectCarResultEntity;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getArg1() {
        return mArg1;
    }

    /**
     * A message built without a count reads 0 here, the same as a real count of 0.
     */
    public int getCount() {
        return mCount;
    }

    public List<String> getmPic() {
        return mPic;
    }

    public SelectCarResultEntity getSelectCarResultEntity() {
        return mSelectCarResultEntity;
    }
}
