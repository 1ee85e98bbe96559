/*
 * Wraps a user response as a status code, a message and one DataBean with the profile fields. The
 * check fields stand beside their plain counterparts. Every value is stored as given, with no
 * parsing of dates, sex or flags.
 */
package com.evterio.base.model;

/**
 * Response of the login, register and profile queries.
 */
public class UserInfo {
    private int code;
    private String message;
    /**
     * Null until setData is called; callers check it before reading profile fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile fields as flat values; the String fields default to null and the int fields to 0
     * when never set.
     */
    public static class DataBean {
        /**
         * The underscore name is kept as is, and its accessors follow it as get_id and set_id.
         */
        private String _id;
        private String name;
        /**
         * phone and phoneNumber are two separate fields; nothing here copies one into the other.
         */
        private String phone;
        private String phoneNumber;
        private String thumbnail;
        /**
         * Stored as the raw String; any date format is left to the caller.
         */
        private String birthday;
        private String email;
        private String sex;
        private String userDesc;
        /**
         * Plain String with no expiry or check attached; it is read back exactly as set.
         */
        private String token;
        /**
         * A String rather than a boolean, so callers compare its text.
         */
        private String isDel;
        /**
         * checkName, checkThumbnail and checkUserDesc are independent of name, thumbnail and
         * userDesc; setting one side leaves the other unchanged.
         */
        private String checkName;
        private String checkThumbnail;
        private String checkUserDesc;
        /**
         * identity, integralScore and checkState read 0 when never set, which cannot be told apart
         * from a stored 0.
         */
        private int identity;
        private int integralScore;
        private int checkState;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckThumbnail() {
            return checkThumbnail;
        }

        public void setCheckThumbnail(String checkThumbnail) {
            this.checkThumbnail = checkThumbnail;
        }

        public String getCheckUserDesc() {
            return checkUserDesc;
        }

        public void setCheckUserDesc(String checkUserDesc) {
            this.checkUserDesc = checkUserDesc;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getIntegralScore() {
            return integralScore;
        }

        public void setIntegralScore(int integralScore) {
            this.integralScore = integralScore;
        }

        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }
    }
}
