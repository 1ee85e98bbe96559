package com.tencent.tmf.gm;

/**
 * The base of the SM algorithms' Java APIs (Sm3, Sm3Hmac), whose work is native. Their native
 * library is not in the tree and nothing names it, so none is loaded: their constructors catch the
 * missing native init, the handle stays 0, and digest() answers null.
 */
public abstract class SmBase {
}
