package com.calvito.circle;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvito.circle.c6";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v";
  public static final int VERSION_CODE = 20160616;
  public static final String VERSION_NAME = "1.0.1";
}
