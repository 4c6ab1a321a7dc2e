package com.miteren.virtualdrumkit;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.miteren.virtualdrumkit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "VirtualDrumKit";
  public static final int VERSION_CODE = 2000005;
  public static final String VERSION_NAME = "3.0.0";
  public static final boolean IS_FREE = true;
}
