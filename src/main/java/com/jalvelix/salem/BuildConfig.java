package com.jalvelix.salem;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
