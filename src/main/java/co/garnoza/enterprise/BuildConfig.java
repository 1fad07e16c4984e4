package co.garnoza.enterprise;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.garnoza.enterprise";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2063;
  public static final String VERSION_NAME = "2.06.3";
}
