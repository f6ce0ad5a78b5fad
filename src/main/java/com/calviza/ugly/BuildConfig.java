package com.calviza.ugly;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
