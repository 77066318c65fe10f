/*
 * Exposes the app's push-message permission name as a string constant.
 */
package com.lormerex.hunting.company;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lormerex.hunting.company.permission.JPUSH_MESSAGE";
  }
}
