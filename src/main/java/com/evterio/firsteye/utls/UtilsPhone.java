package com.evterio.firsteye.utls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the device tells of itself, sent with logins and logs.
 */
public class UtilsPhone {

    private final Context context;

    private UtilsPhone(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UtilsPhone getInstance(Context context) {
        return new UtilsPhone(context);
    }

    /**
     * The device id. Apps cannot read the IMEI any more: ANDROID_ID stands for it, and a device
     * without one is named by fifteen zeros (callers take the first five characters).
     */
    public String getIMEI() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? "000000000000000" : id;
    }

    /** The SIM's number is not readable by apps: "". */
    public String getPhoneNumber() {
        return "";
    }

    public boolean isAirModeOpen() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Total memory from /proc/meminfo, e.g. "3809580 kB"; "" when unreadable. */
    public String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            return line == null ? "" : line.replace("MemTotal:", "").trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** The CPU's model and its ABI. */
    public String[] getCpuInfo() {
        return new String[]{Build.HARDWARE, Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : ""};
    }

    /** Apps cannot read the MAC address: the fixed value Android answers. */
    public String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public String getNetWorkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }
}
