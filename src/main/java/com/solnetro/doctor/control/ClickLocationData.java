package com.solnetro.doctor.control;

/**
 * 适配器里点击位置回调的类型；目前没有方法，只作为字段类型使用。
 */
public interface ClickLocationData {
}
