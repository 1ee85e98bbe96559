/*
 * Integer codes 0 and 1 for two kinds of update-info request.
 */
package Protocol.MMiniApp;

import java.io.Serializable;

public final class ERequestUpdateInfoType implements Serializable {

    public static final int _ERUT_Open = 0;
    public static final int _ERUT_Pre = 1;
    
}
