package com.solnetro.doctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.solnetro.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.3";
    /**
     * 为 true 时在 onResume 中检查版本更新
     */
    public static final Boolean ENVIRONMENT = true;
}
