// Stand-in of the TMF SDK's user profile (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.profile.api;

public interface IProfile {

    void setUserId(String userId);

    void setLocation(String country, String province, String city);
}
