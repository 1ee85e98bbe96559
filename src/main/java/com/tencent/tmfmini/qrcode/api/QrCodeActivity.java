/*
 * Runs a QR and barcode scanner screen: live camera frames go through QrCodeScanView, and a picked
 * gallery image goes through FileDecoder. Callers build the launching Intent with IntentBuilder
 * (via from()), and onCreate reads those extras back. Live results arrive in scanCallback and
 * image results in decodeCallback. Both filter the codes, then either hand them back through the
 * static resultCallback and the activity result, or pause scanning and draw a clickable marker per
 * code so the user picks one. The lifecycle methods clear markers, resume the preview, restart the
 * scan line and reset the flash on each onResume. Request code 0 is the camera permission, 1 the
 * gallery permission, and 102 the system picker fallback.
 */
package com.tencent.tmfmini.qrcode.api;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.tencent.tmfmini.qrcode.R;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.utils.PermissionUtil;

import fmtnimi.util.CutoutAttachListener;
import fmtnimi.util.DeviceHelper;
import fmtnimi.util.DeviceInfoCache;
import fmtnimi.util.StatusBarHelper;
import fmtnimi.util.UriUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as click listener for the back, light and gallery buttons and for every result marker,
 * and as the IPreviewRectProvider handed to scanView in onCreate.
 */
public class QrCodeActivity extends Activity implements View.OnClickListener, IPreviewRectProvider {

    private static final String TAG = "QrCodeActivity";

    /**
     * Intent extra keys written by IntentBuilder.getIntent and read in onCreate. The defaults on
     * both sides match: no auto flash, album shown, multi-code selection on.
     */
    public static final String CONFIG_AUTO_FLASH = "auto_flash";

    public static final String CONFIG_DISABLE_ALBUM = "disable_album";

    public static final String CONFIG_MULTICODE_SELECTION = "multicode_selection";

    public static final String CONFIG_FILTERS = "filters";

    public static final String CONFIG_READER_LIST = "code_readers";

    /**
     * returnResults writes the literal "value" rather than this constant, so the two must be
     * changed together.
     */
    public static final String KEY_RESULT = "value";

    public FrameLayout scanArea;

    public FrameLayout scanImageArea;

    public ImageView scanLine;

    public QrCodeScanView scanView;

    public ImageView lightButton;

    public ImageView galleryButton;

    public ImageView backButton;

    /**
     * Only set in onCreate on Android M and later. Below M it stays false, so resetFlashLight
     * never turns on auto flash there.
     */
    public boolean hasCameraPermission = false;

    /**
     * Set before each FileDecoder call so that addImageResultViews can decode the same file again
     * to draw it under the markers.
     */
    public String imagePath = null;

    public boolean autoFlash = false;

    public boolean multiCodeSelection = true;

    public ValueAnimator scanLineAnimator;

    /**
     * Filled lazily on the first getPreviewRect call and never refreshed afterwards.
     */
    public Rect previewRect;

    /**
     * A null or empty list disables filtering in filterResults.
     */
    public List<String> filters = null;

    /**
     * Static, so it is shared by every instance and stays set until replaced. returnResults calls
     * it before setting the activity result.
     */
    public static ValueCallback<List<ScanResult>> resultCallback;

    public static void setValueCallback(ValueCallback<List<ScanResult>> callback) {
        resultCallback = callback;
    }

    // call back
    public final ValuesCallback scanCallback = new ValuesCallback() {


        // Places one marker per result at the centre of its four corner points, using those
        // coordinates directly as offsets inside scanArea. Both "half" values actually hold the
        // full intrinsic width and are halved with integer division when used. For example,
        // corners with x of 100, 200, 200 and 100 average to 150; a 48 px drawable gives
        // leftMargin 150 - 24 = 126. The ScanResult is stored as the view tag, and onClick reads
        // it back.
        private void addResultViews(List<ScanResult> list) {
            Drawable headingDrawable = getResources().getDrawable(R.drawable.qrcode_scan_forward);
            DrawableCompat.setAutoMirrored(headingDrawable, true);

            int drawableHalfWidth = headingDrawable.getIntrinsicWidth();
            int drawableHalfHeight = headingDrawable.getIntrinsicWidth();

            for (ScanResult item : list) {
                ImageView imageView = new ImageView(QrCodeActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Point point = item.point;
                float ratioX = (point.x0 + point.x1 + point.x2 + point.x3) / 4.0F;
                float ratioY = (point.y0 + point.y1 + point.y2 + point.y3) / 4.0F;

                params.leftMargin = (int) (ratioX - drawableHalfWidth / 2);
                params.topMargin = (int) (ratioY - drawableHalfHeight / 2);

                imageView.setLayoutParams(params);
                imageView.setImageDrawable(headingDrawable);
                imageView.setTag(item);
                imageView.setOnClickListener(QrCodeActivity.this);

                scanArea.addView(imageView);
            }
        }


        // Zero filtered results resume scanning. One result, or several with multi-code selection
        // off, returns the whole list at once. Several with selection on stops the preview and
        // scan line and posts marker creation to scanArea's queue.
        @Override
        public void onResults(List<ScanResult> list) {
            List<ScanResult> results = filterResults(QrCodeActivity.this, list);
            if (multiCodeSelection && results.size() > 1) {
                scanArea.post(() -> addResultViews(results));

                scanView.stopPreview();
                scanView.onPause();

                stopScanLineAnimation();
            } else if (results.size() > 0) {
                returnResults(results);
            } else {
                scanView.onResume();
            }
        }
    };

    public final ValuesCallback decodeCallback = new ValuesCallback() {

        // Shows the picked image letterboxed inside scanImageArea, then maps each code onto it.
        // The scale is the smaller of the width and height ratios, and the image is centred, so
        // each marker gets that centring offset added. Example: a 1080x1920 area and a 2160x2880
        // bitmap give ratios 0.5 and 0.667, so the scale is 0.5 and the image is 1080x1440, offset
        // 240 px vertically. A corner average of (400, 600) becomes (200, 300); with a 48 px
        // drawable the margins are 176 and 300 - 24 + 240 = 516.
        private void addImageResultViews(List<ScanResult> list) {
            scanImageArea.setVisibility(View.VISIBLE);

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int imageScanWidth = scanImageArea.getMeasuredWidth();
            int imageScanHeight = scanImageArea.getMeasuredHeight();

            // 保持图片的缩放尺寸差异
            float sizeRatio = imageScanWidth * 1.0f / bitmapWidth;
            float heightRatio = imageScanHeight * 1.0f / bitmapHeight;
            sizeRatio = Math.min(sizeRatio, heightRatio);

            // 强制与预览窗口等比例，保证结果的正确性
            ImageView qrCodeImageView = new ImageView(QrCodeActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (bitmapWidth * sizeRatio),
                    (int) (bitmapHeight * sizeRatio));
            params.gravity = Gravity.CENTER;
            qrCodeImageView.setLayoutParams(params);
            qrCodeImageView.setImageBitmap(bitmap);
            scanImageArea.addView(qrCodeImageView);

            Drawable headingDrawable = getResources().getDrawable(R.drawable.qrcode_scan_forward);
            int drawableHalfWidth = headingDrawable.getIntrinsicWidth();
            int drawableHalfHeight = headingDrawable.getIntrinsicWidth();
            for (ScanResult item : list) {
                ImageView imageView = new ImageView(QrCodeActivity.this);
                FrameLayout.LayoutParams pf = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Point point = item.point;
                float ratioX = (point.x0 + point.x1 + point.x2 + point.x3) * sizeRatio / 4.0F;
                float ratioY = (point.y0 + point.y1 + point.y2 + point.y3) * sizeRatio / 4.0F;

                pf.leftMargin = (int) (ratioX - drawableHalfWidth / 2
                        + (imageScanWidth - bitmapWidth * sizeRatio) / 2.0F);
                pf.topMargin = (int) (ratioY - drawableHalfHeight / 2
                        + (imageScanHeight - bitmapHeight * sizeRatio) / 2.0F);

                imageView.setLayoutParams(pf);
                imageView.setImageDrawable(headingDrawable);
                imageView.setTag(item);
                imageView.setOnClickListener(QrCodeActivity.this);

                scanImageArea.addView(imageView);
            }
        }

        // Same branching as scanCallback, except that zero codes in a picked image stop the
        // preview and show a non-cancelable dialog on the UI thread. Its OK button resumes live
        // scanning and the scan line.
        @Override
        public void onResults(List<ScanResult> list) {
            List<ScanResult> results = filterResults(QrCodeActivity.this, list);
            if (multiCodeSelection && results.size() > 1) {
                scanImageArea.post(() -> addImageResultViews(results));

                scanView.stopPreview();
                scanView.onPause();

                stopScanLineAnimation();
            } else if (results.size() > 0) {
                returnResults(results);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanView.stopPreview();
                        scanView.onPause();

                        stopScanLineAnimation();

                        AlertDialog dialog = new AlertDialog.Builder(QrCodeActivity.this)
                                .setCancelable(false)
                                .setMessage(R.string.no_qr_code)
                                .setPositiveButton(R.string.mini_sdk_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        scanView.onResume();
                                        startScanLineAnimation();
                                    }
                                })
                                .create();
                        dialog.show();

                        // The button only exists after show(), so its colour is set here rather
                        // than on the builder.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(getResources().getColor(R.color.color_qr_code_indicator));
                    }
                });
            }
        }
    };

    /**
     * Always returns a new ArrayList, empty when results is null. With no filters every result is
     * copied. Otherwise a result is kept when its data contains any filter as a substring, and the
     * inner loop stops at the first match. For example, filters ["abc"] keep data "xabc1" and drop
     * "xyz".
     */
    public static List filterResults(QrCodeActivity activity, List results) {
        List<ScanResult> filteredResults = new ArrayList<>();
        if (results != null) {
            List<String> filters = activity.filters;
            if (filters == null || filters.size() <= 0) {
                filteredResults.addAll(results);
            } else {
                for (ScanResult result : (List<ScanResult>) results) {
                    boolean shouldResultFilter = false;
                    for (final String filter : activity.filters) {
                        final String qrcode = result.data;
                        if (qrcode.contains(filter)) {
                            QMLog.d(TAG, "Match qrcode '" + qrcode + "' with filter '" + filter + "'");
                            shouldResultFilter = true;
                            break;
                        }
                    }
                    if (shouldResultFilter) {
                        filteredResults.add(result);
                    }
                }
            }
        }
        return filteredResults;
    }

    /**
     * Return scan results to previous {@link Activity}
     *
     * @param list
     */
    public final void returnResults(List<ScanResult> list) {
        // Callers in this class always pass an ArrayList (from filterResults or onClick), which
        // the cast below relies on.
        QMLog.i(TAG, String.format("scan result: %s", list.toString()));

        // The static callback fires first; the Intent result is then set and the activity
        // finishes, so both channels carry the same list.
        if (resultCallback != null) {
            resultCallback.onResult(list);
        }

        Intent i = new Intent();
        i.putParcelableArrayListExtra("value", (ArrayList<ScanResult>) list);
        setResult(RESULT_OK, i);

        finish();
    }

    /**
     * Fluent builder for the launching Intent. Each setter returns this so calls can be chained,
     * and getIntent turns the fields into the extras that onCreate reads.
     */
    public static final class IntentBuilder {

        public Context context;

        public boolean autoFlash = false;

        public boolean disableAlbum = false;

        public boolean multiCodeSelection = true;

        public List<String> filters = null;

        public int[] codeReaders = null;

        /**
         * NOTE: context should be the Activity context, otherwise {@link #getIntent()}
         * returns null
         */
        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder enableAutoFlash(boolean enabled) {
            this.autoFlash = enabled;
            return this;
        }

        /**
         * Stored inverted, because the extra that onCreate reads is the disable flag.
         */
        public IntentBuilder enableAlbum(boolean enabled) {
            this.disableAlbum = !enabled;
            return this;
        }

        public IntentBuilder enableMultiCodeSelection(boolean enabled) {
            this.multiCodeSelection = enabled;
            return this;
        }

        public IntentBuilder setFilters(List<String> filters) {
            this.filters = filters;
            return this;
        }

        /**
         * A null array leaves any earlier filters unchanged, unlike the List overload, which
         * stores null.
         */
        public IntentBuilder setFilters(String[] filters) {
            if (filters != null) {
                this.filters = Arrays.asList(filters);
            }
            return this;
        }

        public IntentBuilder setReaders(int[] readers) {
            this.codeReaders = readers;
            return this;
        }

        /**
         * Returns null unless the context is an Activity. Readers and filters are only added when
         * set, so onCreate sees null for them and skips them. Filters are copied into an ArrayList
         * because putStringArrayListExtra requires that type.
         */
        public Intent getIntent() {
            if (!(context instanceof Activity)) {
                QMLog.e(TAG, "context should be activity context");
                return null;
            }

            Intent intent = new Intent(context, QrCodeActivity.class);
            intent.putExtra(CONFIG_AUTO_FLASH, autoFlash);
            intent.putExtra(CONFIG_DISABLE_ALBUM, disableAlbum);
            intent.putExtra(CONFIG_MULTICODE_SELECTION, multiCodeSelection);
            if (codeReaders != null) {
                intent.putExtra(CONFIG_READER_LIST, codeReaders);
            }
            if (filters != null) {
                ArrayList<String> list = new ArrayList<String>(filters);
                intent.putStringArrayListExtra(CONFIG_FILTERS, list);
            }
            return intent;
        }

        public @interface TYPE {

        }
    }

    public static IntentBuilder from(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Passed to scanView.enableAutoFlashLight; it only marks the light button selected, so that a
     * later tap on it turns the flash off.
     */
    public QrCodeScanView.AutoFlashCallback autoFlashCallback = () -> selectLight();

    private void selectLight() {
        lightButton.setSelected(true);
    }

    /**
     * Reads scanArea's measured height, so it must run after layout; this is why onResume posts
     * it. Any running animator is stopped first, so only one ever drives the line. The line moves
     * from 0 to the full height in 3000 ms, linearly, restarting forever.
     */
    public final void startScanLineAnimation() {
        if (scanLineAnimator != null) {
            stopScanLineAnimation();
        }
        float scanFullY = scanArea.getMeasuredHeight();
        scanLineAnimator = ValueAnimator.ofFloat(0, scanFullY);
        scanLineAnimator.addUpdateListener(
                animation -> onScanLineAnimation(scanFullY, animation)
        );
        scanLineAnimator.setDuration(3000);
        scanLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setInterpolator(new LinearInterpolator());
        scanLineAnimator.start();
    }

    /**
     * Listeners are removed before cancel so that no final update repositions the line. The line
     * is then parked at the top and hidden until the next start.
     */
    public final void stopScanLineAnimation() {
        if (scanLineAnimator != null) {
            scanLineAnimator.removeAllUpdateListeners();
            scanLineAnimator.cancel();
            scanLineAnimator = null;
        }
        scanLine.setTranslationY(0);
        scanLine.setAlpha(0f);
    }

    /**
     * Alpha rises and falls linearly near both edges and is clamped to 1 in the middle. With a
     * height of 1000: value 100 gives min(100, 900) * 2 / 1000 = 0.2, and any value from 250 to
     * 750 gives 1.
     */
    private void onScanLineAnimation(float scanFullY, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float alpha = Math.min(Math.min(value, scanFullY - value) * 2 / scanFullY, 1f);

        scanLine.setTranslationY(value);
        scanLine.setAlpha(alpha);
    }

    /**
     * Flash is forced off and the button unselected first. Auto flash is re-armed only when it was
     * requested and camera permission is known.
     */
    private void resetFlashLight() {
        scanView.setFlashLightOff();

        lightButton.setSelected(false);

        if (autoFlash && hasCameraPermission) {
            scanView.enableAutoFlashLight(1, autoFlashCallback);
        }
    }

    /**
     * Posted to scanView's queue so that it runs after the view work already pending from resume
     * or the permission grant.
     */
    public final void resetFlashLightLater() {
        scanView.post(() -> resetFlashLight());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish on x86 devices
        String cpuName = System.getProperty("os.arch");
        // Checks both CPU_ABI fields and the os.arch property; any of them containing x86 ends the
        // screen as cancelled.
        boolean isX86 =
                Build.CPU_ABI.toLowerCase().contains("x86")
                        || Build.CPU_ABI2.toLowerCase().contains("x86")
                        || (cpuName != null && cpuName.toLowerCase().contains("x86"));
        if (isX86) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            // Returning here leaves scanView unset; onDestroy null-checks it for this case.
            return;
        }

        // arguments from intent
        Intent intent = getIntent();
        // Missing extras fall back to the same defaults that IntentBuilder uses.
        autoFlash = intent.getBooleanExtra(CONFIG_AUTO_FLASH, false);
        filters = intent.getStringArrayListExtra(CONFIG_FILTERS);
        multiCodeSelection = intent.getBooleanExtra(CONFIG_MULTICODE_SELECTION, true);
        int[] codeReaders = intent.getIntArrayExtra(CONFIG_READER_LIST);
        boolean disableAlbum = intent.getBooleanExtra(CONFIG_DISABLE_ALBUM, false);

        setContentView(R.layout.layout_qr_code_activity);

        // adjust status bar
        final Window window = getWindow();
        // Lets content draw under the status bar; the placeholder view below is sized to that
        // bar's height so the controls stay clear of it.
        resetStatusBarColor(window);
        final View placeHolderView = findViewById(R.id.status_bar_box);
        ViewGroup.LayoutParams params = placeHolderView.getLayoutParams();
        // the status bar height is computed once and cached, 25dp is the fallback
        if (StatusBarHelper.statusBarHeight == -1) {
            Resources resources = getResources();
            StatusBarHelper.statusBarHeight = resources.getDimensionPixelSize(
                    resources.getIdentifier("status_bar_height", "dimen", "android"));
            // Rounded 25 dp. For example, density 3 gives 75 px. A tablet whose system value
            // exceeds this (say 96 px) gets 0, and a missing or non-positive value gets 75.
            int defaultHeight = (int) (getResources().getDisplayMetrics().density * 25 + 0.5);
            if (DeviceHelper.isTablet(this) && StatusBarHelper.statusBarHeight > defaultHeight) {
                StatusBarHelper.statusBarHeight = 0;
            } else if (StatusBarHelper.statusBarHeight <= 0) {
                StatusBarHelper.statusBarHeight = defaultHeight;
            }
        }
        params.height = StatusBarHelper.statusBarHeight;
        placeHolderView.setLayoutParams(params);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // Only M and later request the permission at runtime, with code 0; the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                hasCameraPermission = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                hasCameraPermission = true;
            }
        }

        scanArea = (FrameLayout) findViewById(R.id.scan_area);
        scanLine = (ImageView) findViewById(R.id.scan_line);

        scanView = (QrCodeScanView) findViewById(R.id.scan_view);
        // Readers, result callback and preview provider are all set on scanView before its
        // onCreate is called.
        if (codeReaders != null) {
            scanView.setScanCodeReaders(codeReaders);
        }

        scanView.setResultCallback(scanCallback);
        scanView.setPreviewProvider(this);
        scanView.onCreate();

        lightButton = (ImageView) findViewById(R.id.light);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        // GONE also removes the gallery button's space from the layout.
        if (disableAlbum) {
            galleryButton.setVisibility(View.GONE);
        }

        scanImageArea = (FrameLayout) findViewById(R.id.scan_image);
    }

    /**
     * Makes the status bar translucent, with special handling for some devices and ROMs.
     *
     * @param window
     */
    private void resetStatusBarColor(Window window) {
        // Decides whether the status bar can be made translucent and by which method. The brand is
        // read once from Build.BRAND and persisted in shared preferences under k_brand, then kept
        // in the static DeviceInfoCache. The check is repeated inside the lock so that concurrent
        // callers write it only once. Brands containing the lowercase word "essential" are skipped
        // below O, and everything below KitKat is skipped.
        Context context = window.getContext();
        int sdkInt = Build.VERSION.SDK_INT;
        boolean supportTranslucent;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (TextUtils.isEmpty(DeviceInfoCache.brand)) {
                synchronized (DeviceInfoCache.class) {
                    if (DeviceInfoCache.preferences == null) {
                        DeviceInfoCache.preferences = context.getSharedPreferences("tmf_device_info_cache", Context.MODE_PRIVATE);
                    }
                    if (!DeviceInfoCache.preferences.contains("k_brand")) {
                        DeviceInfoCache.brand = Build.BRAND;
                        DeviceInfoCache.preferences.edit().putString("k_brand", DeviceInfoCache.brand).apply();
                    } else {
                        DeviceInfoCache.brand = DeviceInfoCache.preferences.getString("k_brand", "");
                    }
                }
            }
            supportTranslucent = !DeviceInfoCache.brand.contains("essential") || sdkInt >= Build.VERSION_CODES.O;
        } else {
            supportTranslucent = false;
        }
        if (!supportTranslucent) {
            return;
        }

        // On P and later, a window that is already attached with a display cutout is laid out into
        // the short-edge cutout area. An unattached decor view gets a CutoutAttachListener
        // instead.
        if (sdkInt >= Build.VERSION_CODES.P) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                if (ViewCompat.isAttachedToWindow(decorView)) {
                    if (decorView.getRootWindowInsets() != null
                            && decorView.getRootWindowInsets().getDisplayCutout() != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        window.setAttributes(attributes);
                    }
                } else {
                    decorView.addOnAttachStateChangeListener(new CutoutAttachListener(window));
                }
            }
        }

        boolean specialBoard = false;
        String board = Build.BOARD;
        if (board != null) {
            for (String item : DeviceHelper.SPECIAL_BOARDS) {
                if (board.equals(item)) {
                    specialBoard = true;
                    break;
                }
            }
        }
        boolean isFlyme = !TextUtils.isEmpty(DeviceHelper.systemDisplay)
                && DeviceHelper.systemDisplay.contains("flyme");

        // Listed boards, Flyme systems, and pre-M devices with a non-empty romVersion use the
        // older translucent-status flag. Other Lollipop-and-later devices draw the bar background
        // themselves.
        if (specialBoard || isFlyme
                || (!TextUtils.isEmpty(DeviceHelper.romVersion) && sdkInt < Build.VERSION_CODES.M)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (sdkInt >= Build.VERSION_CODES.M) {
                String model = DeviceInfoCache.getModel(context);
                boolean isZukZ1OrZteC2016 = model != null
                        && (model.toLowerCase().contains("zuk z1") || model.toLowerCase().contains("zte c2016"));
                // These two models, and Lollipop-to-L devices, get the fixed colour 0x40000000
                // instead of fully transparent.
                if (!isZukZ1OrZteC2016) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(0x40000000);
                }
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x40000000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview pauses at once, while the scan line stop is posted after pending work on
        // scanArea.
        scanView.onPause();

        scanArea.post(() -> stopScanLineAnimation());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A camera denial finishes the activity without calling setResult, so the caller sees a
        // cancelled result. Code 1 opens the chooser whatever the gallery permission outcome was.
        if (requestCode == 0) {
            // Request code 0 re-checks the camera permission instead of reading
            // grantResults.
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                hasCameraPermission = true;
                scanView.onResume();
                resetFlashLightLater();
            } else {
                QMLog.e(TAG, "Failed opening camera, camera permission needed");
                finish();
            }
        } else if (requestCode == 1) {
            openPhotoChooser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Walks backwards so that removing a child does not shift the indices still to be visited.
        // Everything except the scan line is dropped, which clears the markers left by a
        // multi-code result.
        for (int i = scanArea.getChildCount() - 1; i >= 0; i--) {
            View child = scanArea.getChildAt(i);
            if (child != scanLine) {
                scanArea.removeView(child);
            }
        }
        // Also clears the picked image and its markers and hides the area until decodeCallback
        // shows it again.
        scanImageArea.removeAllViews();
        scanImageArea.setVisibility(View.INVISIBLE);

        scanView.onResume();

        // Posted so that scanArea has a measured height when the animation reads it.
        scanArea.post(() -> startScanLineAnimation());

        resetFlashLightLater();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scanView != null) {
            scanView.onDestroy();
        }
    }

    /**
     * Tries the host proxy's photo chooser first, with request code 1. Only when the proxy is
     * absent or returns false does it fall back to the system ACTION_GET_CONTENT picker with code
     * 102. The proxy's callback switches to the UI thread, ignores empty selections and decodes
     * only the first path. imagePath is stored before decoding for addImageResultViews.
     */
    public final void openPhotoChooser() {
        MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);

        if (miniAppProxy != null && miniAppProxy.openChoosePhotoActivity(QrCodeActivity.this, 1, new MiniAppProxy.IChoosePhotoListner() {
            @Override
            public void onResult(final ArrayList<String> paths) {
                QMLog.i(TAG, "openChoosePhotoActivity, path=" + paths);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paths != null && !paths.isEmpty()) {
                            if (!TextUtils.isEmpty(paths.get(0))) {
                                String localPath = paths.get(0);
                                imagePath = localPath;
                                FileDecoder.get().decode(getApplicationContext(), System.currentTimeMillis(), localPath, decodeCallback);
                            }
                        }
                    }
                });
            }
        })) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setType("image/*");
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the system picker's code 102 is handled, and a cancelled pick leaves the live
        // scanner running.
        if (requestCode == 102) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The first ClipData item is preferred over getData when both are present.
            ClipData clipData = data.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                Uri uri = item.getUri();
                imagePath = UriUtils.getPath(this, uri);
                FileDecoder.get().decode(getApplicationContext(), System.currentTimeMillis(), imagePath, decodeCallback);
            } else if (data.getData() != null) {
                String path = UriUtils.getPath(QrCodeActivity.this, data.getData());

                //如果没有拿到图片路径，直接结束
                if (TextUtils.isEmpty(path)) {
                    // An unresolvable path is treated as zero results, which sends scanCallback
                    // into its branch that resumes the camera preview.
                    scanCallback.onResults(new ArrayList<>());
                    return;
                }

                imagePath = path;
                FileDecoder.get().decode(getApplicationContext(), System.currentTimeMillis(), path, decodeCallback);
            } else {
                scanCallback.onResults(new ArrayList<>());
                return;
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        scanView.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.light) {
            // The button's selected state acts as the flash state: the old value decides whether
            // the flash is switched off or on.
            final boolean selected = lightButton.isSelected();
            lightButton.setSelected(!selected);
            if (selected) {
                scanView.setFlashLightOff();
            } else {
                scanView.setFlashLightOn();
            }
        } else if (id == R.id.gallery) {
            int osVersion = Build.VERSION.SDK_INT;
            String[] permissions = null;
            // The permission set depends on the API level: the visual-user-selected and media
            // permissions from UPSIDE_DOWN_CAKE, the media permissions from TIRAMISU, and external
            // storage read access before that.
            if (osVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions = new String[]{
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                };
            } else if (osVersion >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }
            if (PermissionUtil.checkPermission(this, permissions)) {
                openPhotoChooser();
            } else {
                if (osVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    requestPermissions(
                            new String[]{
                                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                                    "android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO"
                            },
                            1);
                } else if (osVersion >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(
                            new String[]{
                                    "android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO"
                            },
                            1);
                } else if (osVersion >= Build.VERSION_CODES.M) {
                    // From M to before TIRAMISU, the request also asks for WRITE_EXTERNAL_STORAGE,
                    // which the check above does not include. Below M nothing is requested, so an
                    // unmet check does nothing.
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            1);
                }
            }
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (v.getTag() instanceof ScanResult) {
            ArrayList<ScanResult> list = new ArrayList<>(1);
            list.add((ScanResult) v.getTag());
            returnResults(list);
        }
    }

    @Override
    public Rect getPreviewRect() {
        // Uses scanArea's bounds in its parent's coordinates, captured on the first call. Called
        // before layout it would cache an empty rect, because it is never recomputed.
        if (previewRect == null) {
            previewRect = new Rect(
                    scanArea.getLeft(),
                    scanArea.getTop(),
                    scanArea.getRight(),
                    scanArea.getBottom());
        }
        return previewRect;
    }
}
