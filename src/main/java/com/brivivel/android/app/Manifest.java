package com.brivivel.android.app;

/**
 * The permission name is prefixed with the application id, com.brivivel.conf6sszen.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.brivivel.conf6sszen.permission.C2D_MESSAGE";
  }
}
