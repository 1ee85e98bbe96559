package com.evterio.firsteye.ui.fragment.ugcUpload.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is: the last known location of the system's providers, as an address
 * when the geocoder knows it, else as "latitude,longitude". The handler gets what 0 (started),
 * 1 (found, obj = the address) and 2 (stopped).
 */
public class LocaltionUtil {

    private final Activity activity;

    public LocaltionUtil(Activity activity) {
        this.activity = activity;
    }

    public void startLocation(Handler handler) {
        handler.sendEmptyMessage(0);
        Location location = lastKnown();
        if (location != null) {
            handler.obtainMessage(1, describe(location)).sendToTarget();
        }
        handler.sendEmptyMessage(2);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: nothing found.
        }
        return null;
    }

    private String describe(Location location) {
        try {
            List<Address> addresses = new Geocoder(activity, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // The geocoder cannot answer: the coordinates stand for the address.
        }
        return location.getLatitude() + "," + location.getLongitude();
    }
}
