package com.sydarix.gadgets;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.sydarix.gadgets";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2.0";
  public static final String BASE_URL = "${app.baseUrl}";
  public static final String WEB_URL = "${app.webUrl}";
}
