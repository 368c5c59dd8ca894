package com.aliyun.alink.business.devicecenter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.aliyun.alink.business.devicecenter";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.8.3.2";
  public static final String SDK_VERSION = "1.8.3.2-21b5b28";
  public static final boolean ENABLE_MESH = false;
}
