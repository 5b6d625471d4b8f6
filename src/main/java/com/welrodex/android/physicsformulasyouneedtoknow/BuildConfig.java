package com.welrodex.android.physicsformulasyouneedtoknow;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
