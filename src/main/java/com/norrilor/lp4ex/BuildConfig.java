package com.norrilor.lp4ex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrilor.lp4ex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 410;
  public static final String VERSION_NAME = "4.1.0";
  public static final String APP_ID = "16";
}
