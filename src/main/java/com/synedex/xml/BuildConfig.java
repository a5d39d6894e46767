package com.synedex.xml;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
