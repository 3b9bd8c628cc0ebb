package com.quavivia.songs_feslshkr_newoggg_2021;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavivia.songs_feslshkr_newoggg_2021";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "6.0";
}
