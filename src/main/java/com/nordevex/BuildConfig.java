package com.nordevex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
