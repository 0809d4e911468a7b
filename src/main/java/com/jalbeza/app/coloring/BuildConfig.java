package com.jalbeza.app.coloring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalbeza.app.coloring";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12509;
  public static final String VERSION_NAME = "1.2.1.409new";
}
