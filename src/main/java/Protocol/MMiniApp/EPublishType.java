/*
 * Integer codes for publish modes numbered 1 to 3, with no code for 0.
 */
package Protocol.MMiniApp;

import java.io.Serializable;

public final class EPublishType implements Serializable 
{
    private static final long serialVersionUID = 0L;

    public static final int EPT_DEBUG = 1;
    public static final int EPT_PREVIEW = 2;
    public static final int EPT_AUDIT = 3;

}
