package com.lormerex.hunting.company;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
