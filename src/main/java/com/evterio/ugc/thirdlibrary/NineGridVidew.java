package com.evterio.ugc.thirdlibrary;

/**
 * Set-up of the nine-picture grid (com.lzy.ninegrid.NineGridView) used by the UGC, comment and
 * circle rows. The grid stand-in loads its thumbnails with Glide itself, so there is no image
 * loader to install; {@link #init()} only marks the grid as set up.
 */
public class NineGridVidew {

    private static NineGridVidew instance;
    private boolean inited;

    private NineGridVidew() {
    }

    public static synchronized NineGridVidew getInstance() {
        if (instance == null) {
            instance = new NineGridVidew();
        }
        return instance;
    }

    public void init() {
        inited = true;
    }
}
