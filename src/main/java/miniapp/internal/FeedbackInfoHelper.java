package miniapp.internal;

/**
 * Names and device details of a feedback.
 */
public class FeedbackInfoHelper {

    /**
     * The cache name of a feedback image: the feedback id, the time and the extension (".jpg").
     */
    public static String buildImageFileName(String fbId, String extName) {
        return "fb_" + fbId + "_" + System.currentTimeMillis() + extName;
    }

    public static String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo(AppHolder.getContext());
    }
}
