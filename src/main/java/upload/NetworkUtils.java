/*
 * Classifies the active network for the upload code and reads proxy settings. Before Honeycomb it
 * uses android.net.Proxy; on later releases it reads the http.proxyHost and http.proxyPort system
 * properties. getNetworkType returns 0 when no active network info is available, 2 for Wi-Fi, 3
 * for mobile with a proxy host and positive port, and 4 for any other connected network.
 */
package upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class NetworkUtils {

    public static String getProxyHost(final Context context) {
        String host;
        // Before Honeycomb the context's proxy is used, falling back to the default host when it
        // is empty or there is no context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (context != null) {
                host = Proxy.getHost(context);
                if (TextUtils.isEmpty(host)) {
                    host = Proxy.getDefaultHost();
                }
            } else {
                host = Proxy.getDefaultHost();
            }
        } else {
            host = System.getProperty("http.proxyHost");
        }

        return host;
    }

    public static int getProxyPort(final Context context) {
        // Stays -1 when no proxy port is set or the property does not parse as an integer.
        int port = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (context != null) {
                port = Proxy.getPort(context);
                if (port < 0) {
                    port = Proxy.getDefaultPort();
                }
            } else {
                port = Proxy.getDefaultPort();
            }
        } else {
            String portProperty = System.getProperty("http.proxyPort");
            if (!TextUtils.isEmpty(portProperty)) {
                try {
                    port = Integer.parseInt(portProperty);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return port;
    }

    public static int getNetworkType(final Context context) {
        NetworkInfo result = null;
        try {
            result = getActiveNetworkInfo2(context);
        } catch (NullPointerException e) {
            Log.w("getActiveNetworkInfo", " getActiveNetworkInfo NullPointerException--- \n" + e.getMessage());
        }
        if (result != null) {
            if (result.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else if (result.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机网络并且存在代理
                String host = getProxyHost(context);
                // Counting as proxied needs both a non-empty host and a positive port; otherwise a
                // mobile network gives 4.
                if (host != null && host.length() > 0 && getProxyPort(context) > 0) {
                    return 3;
                }
                return 4;
            }
            return 4;
        }
        // No active network info, including a failed lookup, yields 0, which FileUploadJob treats
        // as offline.
        return 0;
    }

    public static NetworkInfo getActiveNetworkInfo2(final Context context) {
        NetworkInfo result = null;
        try {
            // Any error, including a null context, is logged and yields null.
            result = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
        } catch (Throwable t) {
            Log.w("getActiveNetworkInfo", " Exception--- \n" + t.getMessage());
        }
        return result;
    }
}
