/*
 * Pairs a permission scope name with its authorization state for a mini app.
 */
package com.tencent.tmf.mini.api.bean;

/**
 * 小程序授权状态
 */
public class MiniAuthState {

    /**
     * The flags are distinct powers of two, and the constructor stores whatever int it is given
     * without checking it against them.
     */
    public static final int AUTH_FLAG_NONE = 1;     //未授权
    public static final int AUTH_FLAG_GRANTED = 2;  //已同意授权
    public static final int AUTH_FLAG_REJECTED = 4; //已拒绝授权

    /**
     * 授权名
     */
    public String scopeName;

    /**
     * 授权状态;
     */
    public int authFlag;

    public MiniAuthState(String scopeName, int authFlag) {
        this.scopeName = scopeName;
        this.authFlag = authFlag;
    }

    @Override
    public String toString() {
        return "MiniAuthState{" +
                "scopeName='" + scopeName + '\'' +
                ", authFlag=" + authFlag +
                '}';
    }
}
