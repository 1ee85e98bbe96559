// Stand-in of the old Weibo SDK's exception (not in the served Weibo SDK).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
