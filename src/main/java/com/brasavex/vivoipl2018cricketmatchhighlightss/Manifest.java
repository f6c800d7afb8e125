package com.brasavex.vivoipl2018cricketmatchhighlightss;

/**
 * Automatically generated file, do not modify.
 */

public final class Manifest {
  public static final class permission {
    /**
     * Permission name built from the application id plus ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE = "com.vivoipl2018cricketmatchhighlightss.permission.C2D_MESSAGE";
  }
}
