package com.sellevik.commercialtravellerhelp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sellevik.commercialtravellerhelp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "p2ps_release";
  public static final int VERSION_CODE = 666;
  public static final String VERSION_NAME = "2.7.25";
}
