/*
 * Declares getName as the one method option items must supply, and makes every implementer
 * Serializable.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * 滚轮选项接口
 */
public interface WheelItem extends Serializable {

    String getName();
}
