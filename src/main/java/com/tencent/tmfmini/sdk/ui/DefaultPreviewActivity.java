package com.tencent.tmfmini.sdk.ui;

import android.app.Activity;

/**
 * The SDK's default image preview page; ImagePreviewActivity logs under its name.
 */
public class DefaultPreviewActivity extends Activity {
}
