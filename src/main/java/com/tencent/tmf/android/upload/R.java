package com.tencent.tmf.android.upload;

public final class R {

    public static final class string {
        public static final int app_name = 2131689527;

        private string() {
        }
    }

    private R() {
    }
}
