/*
 * Holds the name of the app's custom push-message permission as a constant for code to use.
 */
package com.elrolix.peoplesafety;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.elrolix.peoplesafety.permission.JPUSH_MESSAGE";
  }
}
