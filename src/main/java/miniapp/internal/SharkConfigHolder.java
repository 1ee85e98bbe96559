package miniapp.internal;

import com.tencent.tmf.shark.api.IShark;

/**
 * The Shark channel as the source of the device's GUID and the product id.
 */
public class SharkConfigHolder {

    public static IShark getConfig() {
        return SharkManager.getShark();
    }
}
