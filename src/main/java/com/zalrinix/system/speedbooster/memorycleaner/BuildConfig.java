package com.zalrinix.system.speedbooster.memorycleaner;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zalrinix.system.speedbooster.memorycleaner";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 99922022;
  public static final String VERSION_NAME = "299022.999LLCZO";
}
