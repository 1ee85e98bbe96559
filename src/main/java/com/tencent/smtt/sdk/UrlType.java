/*
 * Choice between the 32-bit and 64-bit download URL and core.
 */
package com.tencent.smtt.sdk;

public enum UrlType {

    /**
     * 32位机型
     */
    TYPE_32,


    /**
     * 64位机型
     */
    TYPE_64

}
