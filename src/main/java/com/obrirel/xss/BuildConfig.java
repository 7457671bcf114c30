package com.obrirel.xss;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obrirel.xss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "conversationsFreeSystem";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String LOGTAG = "xss";
  public static final String FLAVOR_mode = "conversations";
  public static final String FLAVOR_distribution = "free";
  public static final String FLAVOR_emoji = "system";
}
