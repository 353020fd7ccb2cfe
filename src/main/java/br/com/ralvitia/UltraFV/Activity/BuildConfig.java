package br.com.ralvitia.UltraFV.Activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.ralvitia.UltraFV.Activity";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "16.33";
  public static final int VERSION_CODE = 1633;
}
