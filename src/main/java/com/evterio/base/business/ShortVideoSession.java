package com.evterio.base.business;

import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the list a short video was tapped in, and the tapped index, to the short video detail
 * pages.
 */
public class ShortVideoSession {
    private List<ShortVideoInfoModel> playList;
    private int currentPosition;

    private ShortVideoSession() {
    }

    private static class ShortVideoSessionHolder {
        public final static ShortVideoSession ourInstance = new ShortVideoSession();
    }

    public static ShortVideoSession getInstance() {
        return ShortVideoSessionHolder.ourInstance;
    }

    public void setPlayList(List<ShortVideoInfoModel> playList) {
        this.playList = playList;
    }

    /**
     * The list as it was handed over (the caller's own list object).
     */
    public List<ShortVideoInfoModel> getPlayList() {
        return playList;
    }

    /**
     * A new list with the same items, never null, for a detail page that clears and appends
     * pages of its own without touching the list it came from.
     */
    public List<ShortVideoInfoModel> getDetailPlayList() {
        List<ShortVideoInfoModel> list = new ArrayList<>();
        if (playList != null) {
            list.addAll(playList);
        }
        return list;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
