package com.evterio.share.umeng;

/**
 * Entry to the UMeng share SDK, set up once after the privacy consent. Sharing itself goes through
 * {@link com.evterio.share.manager.ShareManager}, whose plain share stand-in needs no platform keys,
 * so creating the instance is all the set-up there is.
 */
public class UMengShareApi {

    private static UMengShareApi instance;

    private UMengShareApi() {
    }

    public static synchronized UMengShareApi getInstance() {
        if (instance == null) {
            instance = new UMengShareApi();
        }
        return instance;
    }
}
