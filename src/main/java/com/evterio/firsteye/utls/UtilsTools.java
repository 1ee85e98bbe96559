package com.evterio.firsteye.utls;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.base.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers of the older screens.
 */
public class UtilsTools {

    public static void showShortToast(Context context, String msg) {
        com.evterio.base.utils.UtilsTools.showShortToast(context, msg);
    }

    /** The size in bytes of an existing file; throws when there is none. */
    public static long getFileSize(File file) throws Exception {
        return com.evterio.base.utils.UtilsTools.getFileSize(file);
    }

    /**
     * The raw value of key (written with its "=", e.g. "id=") in the query of url, the part after
     * "html?" (or after the first "?"); "null" when absent.
     */
    public static String decodeUrlInfo(String url, String key) {
        if (url == null || key == null) {
            return "null";
        }
        int start = url.indexOf("html?");
        String query = start >= 0 ? url.substring(start + 5) : url.substring(url.indexOf('?') + 1);
        String name = key.endsWith("=") ? key : key + "=";
        for (String pair : query.split("&")) {
            if (pair.startsWith(name)) {
                return pair.substring(name.length());
            }
        }
        return "null";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** The signed-in user's id, else the device's IMEI. */
    public static String getUserId(Context context) {
        String userId = SharedPreferencesHelper.getInstance(context, "firsteye").getString(Consts.USERID);
        return CheckUtil.checkNotNull(userId) ? userId : getIMEI(context);
    }

    public static String getNickName(Context context) {
        return SharedPreferencesHelper.getInstance(context, "firsteye").getString(Consts.NICKNAME);
    }

    public static String getUserHeadUrl(Context context) {
        return SharedPreferencesHelper.getInstance(context, "firsteye").getString(Consts.HEADIMG);
    }

    public static String getIMEI(Context context) {
        return UtilsPhone.getInstance(context).getIMEI();
    }

    /** A server time as "yyyy-MM-dd HH:mm"; other text as it is. */
    public static String DataToString(String time) {
        return com.evterio.base.utils.UtilsTools.DataToString(time);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringDate() {
        return com.evterio.base.utils.UtilsTools.getCurrentTime();
    }

    /**
     * Compares two times written "yyyy-MM-dd HH:mm:ss": 1 when the first is earlier, -1 when it
     * is later, 0 when they are equal or either does not parse.
     */
    public static int compare2date(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date a = format.parse(first);
            Date b = format.parse(second);
            return a.before(b) ? 1 : a.after(b) ? -1 : 0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Now in millis, as text. */
    public static String getCurrTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A count as shown: "1.2万" from ten thousand on; "0" for no number. */
    public static String NumberFormatToString(String number) {
        try {
            long value = Long.parseLong(number.trim());
            if (value >= 10000) {
                return new DecimalFormat("0.0").format(value / 10000.0) + "万";
            }
            return String.valueOf(value);
        } catch (Exception e) {
            return "0";
        }
    }

    /** Milliseconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Eleven digits starting with 1. */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
    }

    /** 6 to 16 letters or digits. */
    public static boolean PasswordFormat(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    public static boolean EmailFormat(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** A real date written "yyyy-MM-dd". */
    public static boolean isValidDate(String date) {
        return com.evterio.base.utils.TimeUtils.isLegalDate(date, "yyyy-MM-dd");
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Size of a file or a folder (all it holds), e.g. "12.3MB". */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = sizeOf(new File(filePath));
        DecimalFormat format = new DecimalFormat("#.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return format.format(size / 1048576.0) + "MB";
        }
        return format.format(size / 1073741824.0) + "GB";
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void DeleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int gethigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The statistics message of opening the app. */
    public static String collToServer(Activity activity) {
        return collToServer(activity, "", "", "打开应用");
    }

    /** The statistics message of a page view: the user, the device, the page and the action. */
    public static String collToServer(Activity activity, String title, String info, String action) {
        JSONObject message = new JSONObject();
        try {
            message.put("userId", getUserId(activity));
            message.put("imei", getIMEI(activity));
            message.put("version", getVersion(activity));
            message.put("title", title);
            message.put("info", info);
            message.put("action", action);
            message.put("time", getStringDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }
}
