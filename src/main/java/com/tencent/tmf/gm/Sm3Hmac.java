package com.tencent.tmf.gm;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Java API for SM3_HMAC
 */

public class Sm3Hmac extends SmBase {

    /**
     * Zero means there is no native state, because init threw, a ranged update failed or finalize
     * freed it. Every public method then does nothing, and digest returns null.
     */
    private long nativeHandle;

    /**
     * @param key authentication key
     */
    public Sm3Hmac(byte[] key) {
        try {
            // The key goes straight to native init. Any Throwable is printed and swallowed, which
            // leaves the handle at 0.
            nativeHandle = doSm3HmacInit(key);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * update a block of data
     * @param blockData block of data
     */
    public void update(byte[] blockData) {
        try {
            if (nativeHandle!=0){
                doSm3HmacUpdate(nativeHandle, blockData);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * update a block of data with offset
     * @param blockData block of data
     * @param offset offset on block
     * @param length end index on block, exclusive
     */
    public void update(byte[] blockData, int offset, int length) {
        try {
            if (nativeHandle!=0){
                // The third argument is an end index, not a count: update(b, 2, 5) feeds b[2],
                // b[3] and b[4] into the MAC.
                byte[] chunk = Arrays.copyOfRange(blockData,offset, length);
                doSm3HmacUpdate(nativeHandle, chunk);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            // A block that could not be fed in leaves the MAC state incomplete, so drop it and
            // let digest return null.
            if (nativeHandle!=0){
                long handle = nativeHandle;
                nativeHandle = 0;
                doSm3HmacFree(handle);
            }
        }
    }

    /**
     * output the final digest
     * @return byte array of digest
     */
    public byte[] digest() {
        try {
            if (nativeHandle!=0){
                AtomicReference<byte[]> digestRef = new AtomicReference<>();
                // The native side stores the MAC into digestRef. If it stores nothing, get()
                // returns null.
                doSm3HmacFinal(nativeHandle, digestRef);
                return digestRef.get();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Resetting to 0 after the free keeps a repeated finalize from freeing the same handle
        // twice.
        if (nativeHandle!=0){
            doSm3HmacFree(nativeHandle);
            nativeHandle = 0;
        }
    }

    private static native long doSm3HmacInit( byte[] key );

    private static native int doSm3HmacUpdate(long handle,  byte[] message );

    private static native int doSm3HmacFinal(long handle, AtomicReference<byte[]> digest );

    private static native void doSm3HmacFree(long handle);
}
