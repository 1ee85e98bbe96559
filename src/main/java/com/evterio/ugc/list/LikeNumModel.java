/*
 * Wraps a single integer code set by its constructor.
 */
package com.evterio.ugc.list;

public class LikeNumModel {

    public int code;

    public LikeNumModel(int code) {
        this.code = code;
    }
}
