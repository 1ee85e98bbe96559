// Stand-in of the NoHttp library (not served): a file sent as a multipart part.
package com.yolanda.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary extends BasicBinary {

    private final File file;

    public FileBinary(File file) {
        super(file.getName());
        this.file = file;
    }

    /**
     * No upload progress is reported here, unlike NoHttp's upload listener.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
