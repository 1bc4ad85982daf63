package com.pridenix.mangguocaijing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
