package com.tencent.tmfmini.sdk.ui;

import android.app.Activity;

/**
 * The screen a mini app's desktop shortcut opens. The SDK here adds no shortcut; AppToFrontUtils
 * only tells such a task from the host's.
 */
public class ShortCutActivity extends Activity {
}
