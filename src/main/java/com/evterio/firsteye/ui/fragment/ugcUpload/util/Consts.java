package com.evterio.firsteye.ui.fragment.ugcUpload.util;

import android.os.Environment;

import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;

import java.util.ArrayList;

/**
 * State shared by the upload screens: the selection being picked and the keys of the "UgcUpload"
 * preferences.
 */
public class Consts {

    /** Folder of the photos and videos taken for an upload; ends with "/". */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/firsteye/";

    /** The queue as JSON (the same key as GetTranscodeStateTask.ALLTASKS). */
    public static final String ALLTASKS = "alltask";
    /** Path of the photo being taken. */
    public static final String IMGURL = "imgurl";
    /** Path of the video being recorded. */
    public static final String VIDEOURL = "videourl";

    /** The items picked so far (at most 5, at most 1 video). */
    public static ArrayList<MediaWengaoInfo> WGLIST = new ArrayList<MediaWengaoInfo>();
    public static int SELECTCOUNT = 0;
}
