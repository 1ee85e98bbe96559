package com.evterio.base.utils;

/**
 * The earlier update checker. The app now checks for updates with update.AppUpdateVersion; this
 * type is only named by a field of HomeActivity, which is never set, so it has no members.
 */
public class onAirUpdateVersion {
}
