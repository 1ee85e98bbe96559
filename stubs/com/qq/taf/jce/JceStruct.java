// Stand-in of Tencent's JCE runtime (outside code not served by Maven), written for this project from its callers.
package com.qq.taf.jce;

import java.io.Serializable;

/**
 * Base of the generated protocol structs. A struct encodes as its tagged fields; nested in another
 * struct it is framed by begin and end markers.
 */
public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /**
     * A fresh instance of the same struct, used by the reader for templates. Null makes the reader
     * fall back to the class's no-arg constructor.
     */
    public JceStruct newInit() {
        return null;
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
