package com.valdatec.yeexm;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
