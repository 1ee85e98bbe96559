/*
 * Integer codes for update actions: 0 for none, 1 for update and 2 for delete.
 */
package Protocol.MMiniApp;

import java.io.Serializable;

public final class EUpdateType implements Serializable 
{
    private static final long serialVersionUID = 0L;

    public static final int EUT_None = 0;
    public static final int EUT_UPDATE = 1;
    public static final int EUT_DEL = 2;

}
