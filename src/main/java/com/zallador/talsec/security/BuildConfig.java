package com.zallador.talsec.security;

public final class BuildConfig {
  public static final boolean isDebug = Boolean.parseBoolean("false");
  public static final String packageName = "com.zallador.talsec_security";
  public static final String buildType = "release";
  public static final String flavor = "basic";
  public static final String nullMarker = "null";
  public static final boolean isProdFlag = Boolean.parseBoolean("true");
  public static final int levelLow = 1;
  public static final int levelMedium = 2;
  public static final int levelNone = 0;
  public static final int levelHigh = 3;
  public static final boolean allowUnsafe = false;
  public static final String frameworkName = "Cordova";
  public static final String versionName = "9.0.0";
  public static final Integer thresholdA = null;
  public static final Integer thresholdB = null;
  public static final Integer thresholdC = null;
  public static final Integer thresholdD = null;
  public static final Integer thresholdE = null;
  public static final Integer thresholdF = null;
  public static final Integer thresholdG = null;
  public static final Integer thresholdH = null;
}
