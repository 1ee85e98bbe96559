// Stand-in of the TMF SDK's profile service (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.profile.api;

import android.app.Application;

import com.tencent.tmf.shark.api.IShark;

/**
 * The user profile that the platform reports with a Shark channel. The stand-in keeps the values;
 * nothing is reported.
 */
public final class ProfileManager {

    private ProfileManager() {
    }

    public static IProfile initWith(Application application, IShark shark) {
        return new Profile();
    }

    static final class Profile implements IProfile {
        String userId;
        String country;
        String province;
        String city;

        @Override
        public synchronized void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public synchronized void setLocation(String country, String province, String city) {
            this.country = country;
            this.province = province;
            this.city = city;
        }
    }
}
