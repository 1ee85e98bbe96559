package com.evterio.firsteye.model;

/**
 * User info payload of UserInfoResult; no field of it is read by the app.
 */
public class UserInfoModel {
}
