/*
 * Declares the JPush message permission name as a string constant.
 */
package com.dordanor.zgjky;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dordanor.zgjky.permission.JPUSH_MESSAGE";
  }
}
