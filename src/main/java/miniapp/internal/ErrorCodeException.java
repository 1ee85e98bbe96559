/*
 * Unchecked exception that carries a numeric error code alongside its message.
 */
package miniapp.internal;

public class ErrorCodeException extends RuntimeException {
    public int code;

    public ErrorCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
