package com.tencent.tmf.gm;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Java API for SM3
 */
public class Sm3 extends SmBase {

    /**
     * Zero means there is no native state, because init threw, a ranged update failed or finalize
     * freed it. Every public method then does nothing, and digest returns null.
     */
    private long nativeHandle;

    public Sm3() {
        try {
            // Any Throwable from native init, including a missing native library, is printed and
            // swallowed, which leaves the handle at 0.
            nativeHandle = doSm3Init();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Resetting to 0 after the free keeps a repeated finalize from freeing the same handle
        // twice.
        if (nativeHandle!=0){
            doSm3Free(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * update a block of data
     * @param blockData block of data
     */
    public void update(byte[] blockData) {
        try {
            if (nativeHandle!=0){
                doSm3Update(nativeHandle, blockData);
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
    public void update(byte[] blockData, int offset, int length)  {
        try {
            if (nativeHandle!=0){
                // The third argument is an end index, not a count: update(b, 2, 5) hashes b[2],
                // b[3] and b[4].
                byte[] chunk = Arrays.copyOfRange(blockData, offset, length);
                doSm3Update(nativeHandle, chunk);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            // A block that could not be hashed leaves the digest state incomplete, so drop it and
            // let digest return null.
            if (nativeHandle!=0){
                long handle = nativeHandle;
                nativeHandle = 0;
                doSm3Free(handle);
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
                // The native side stores the digest into digestRef. If it stores nothing, get()
                // returns null.
                doSm3Final(nativeHandle, digestRef);
                return digestRef.get();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    private static native long doSm3Init();

    private static native int doSm3Update(long handle, byte[] blockData);

    private static native int doSm3Final(long handle, AtomicReference<byte[]> digest);

    private static native void doSm3Free(long handle);
}
