// Stand-in of Tencent's JCE runtime (outside code not served by Maven), written for this project from its callers.
package com.qq.taf.jce;

/**
 * Thrown when input is malformed, a required tag is missing, or a tag holds an unexpected type.
 */
public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }

    public JceDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
