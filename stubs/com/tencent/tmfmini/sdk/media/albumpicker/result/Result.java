// Stand-in of the mini-program SDK's album picker selection (outside code not served by Maven): only the members this project uses.
package com.tencent.tmfmini.sdk.media.albumpicker.result;

import com.tencent.tmfmini.sdk.media.albumpicker.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * The items picked in the running album pick.
 */
public final class Result {

    public static final ArrayList<Photo> photos = new ArrayList<>();

    private Result() {
    }

    public static void clear() {
        photos.clear();
    }
}
