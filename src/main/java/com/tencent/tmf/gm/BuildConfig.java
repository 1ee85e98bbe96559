package com.tencent.tmf.gm;

/**
 * Auto-generated file. Do not modify!
 */

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean KEEP_LOG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tmf.gm";
    public static final String SDK_VERSION = "2.0.0.3";
}
