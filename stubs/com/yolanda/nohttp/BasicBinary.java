// Stand-in of the NoHttp library (not served): the base of the file parts.
package com.yolanda.nohttp;

import java.net.URLConnection;

public abstract class BasicBinary implements Binary {

    private final String fileName;

    protected BasicBinary(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /** From the file name; application/octet-stream when unknown. */
    @Override
    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
