package com.brasavex.vivoipl2018cricketmatchhighlightss;

/**
 * Automatically generated file, do not modify.
 */

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.vivoipl2018cricketmatchhighlightss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultFlavor";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "22.2.2018";
  public static final boolean DEBUG = false;
}
