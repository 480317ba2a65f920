package com.calrovik.baseDefender;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
