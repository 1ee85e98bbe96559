/*
 * Replays a list of JSON drawing commands onto an Android Canvas and reports results back to the
 * mini app as callback actions. The command names follow the web 2D canvas API. Each command is an
 * object with "method", "data" and sometimes "callbackId". drawActions looks the method up in the
 * handlers map that registerActions fills, then passes the data to a method reference or to one of
 * the inner handler classes. All handlers share drawing state held in fields: the fill and stroke
 * Paints, the current path, alphas, text baseline, pattern repeat flags and the last transform.
 * save and restore copy that state to and from savedStates, in step with the Canvas's own save
 * stack. recordAction and appendActions only collect commands; pixels appear when drawActions
 * runs, for example inside getCacheBitmap, which the snapshot methods (toDataUrl, getImageData,
 * toTempFilePath) call before they read or encode the result.
 */
package miniapp.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.core.utils.GsonUtils;
import com.tencent.tmfmini.sdk.core.utils.ImageUtil;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.utils.ApiUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler is either a method reference or a non-static inner class bound to this instance,
 * so two canvases never share paint, path or transform state.
 */
public class CanvasContext {

    private static final String TAG = "CanvasContext";

    /**
     * This field is static, so each constructor overwrites it for every instance. registerActions
     * reads it while the constructor runs, which means each instance's handler key is whatever the
     * value was at its own construction.
     */
    public static String putImageDataName = "xWebCanvasPutImageData";
    public final IMiniAppContext context;
    /**
     * Factor that turns logical units into pixels. It is 1 when units are disabled, otherwise the
     * display density. Almost every coordinate, size and offset passes through toPixels before it
     * reaches the Canvas.
     */
    public final float density;
    /**
     * Maps a command's "method" string to its handler. drawActions silently skips any method that
     * has no entry here.
     */
    public final HashMap<String, ActionHandler> handlers = new HashMap<>();
    public Paint fillPaint;
    public Paint strokePaint;
    public Path path;
    /**
     * Pixel size of the offscreen bitmap that getCacheBitmap builds. While it is still -1,
     * Bitmap.createBitmap throws; getCacheBitmap catches that and returns null, and each snapshot
     * method then reports failure or returns an empty result.
     */
    public int canvasWidth = -1;
    public int canvasHeight = -1;
    /**
     * A 0–255 value, not a 0–1 fraction. selectPaint combines it with fillAlpha or strokeAlpha by
     * taking the smaller of the two, and treats -1 as "not set".
     */
    public volatile int globalAlpha = 255;
    /**
     * Set from the fourth rgba entry of a "normal" fill style, and likewise strokeAlpha for
     * strokes. Keeping them apart from the paint colour lets selectPaint re-derive the paint alpha
     * before every draw.
     */
    public volatile int fillAlpha = 255;
    public volatile int strokeAlpha = 255;
    /**
     * TextAction shifts the text's y for "top", "middle" and "bottom". Any other value, including
     * the default "normal", draws with y as the font baseline.
     */
    public String textBaseline = "normal";
    /**
     * Written only by the "pattern" branch of StyleAction, and reset by every StyleAction call.
     * PathAction's "rect" reads these fields to stretch rectangles along the axes where the
     * pattern repeats.
     */
    public boolean repeatX = false;
    public boolean repeatY = false;
    public int patternWidth = 0;
    public int patternHeight = 0;

    // whether the shaders are kept when drawActions finishes
    public boolean keepShader = false;

    /**
     * Holds pixels once setFontSize has run. The initial 40 is applied to no paint until
     * setDirection or setFontSize uses it.
     */
    public float fontSize = 40f;
    /**
     * Grows on each "save" and shrinks on each "restore". It holds copies of the Paint objects, so
     * a restore brings back colours, shaders and text settings as they were at the matching save.
     */
    public final Stack<SavedState> savedStates = new Stack<>();

    //canvas action list
    public volatile JSONArray actions;

    // the latest global matrix
    public JSONObject cachedTransform;
    /**
     * Set to every "setTransform" command that drawActions dispatches, and saved and restored with
     * the state stack. When restore finds the stack empty, this value becomes cachedTransform, and
     * appendActions then places it at the front of the next command list.
     */
    public JSONObject lastTransform;

    /**
     * The x and y scale of the most recent "setTransform" that carried isResetSize. putImageData
     * applies it before drawing, and readImageData and getImageDataSync divide it back out when
     * reading pixels.
     */
    public Pair<Float, Float> scale;

    /**
     * putImageDataName has to be assigned before registerActions runs, because that call uses the
     * static value as the handler key for pixel uploads.
     */
    public CanvasContext(IMiniAppContext context, boolean isWeb, boolean disableUnit) {
        density = disableUnit ? 1 : DisplayUtil.getDensity(context.getContext());
        this.context = context;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);

        putImageDataName = isWeb ? "xWebCanvasPutImageData" : "canvasPutImageData";

        registerActions();
    }

    /**
     * Plain multiplication with no rounding. For example, with density 2.75 a value of 10 becomes
     * 27.5 pixels.
     */
    public float toPixels(double value) {
        return (float) (value * density);
    }

    /**
     * Adds 0.5 before truncating, which rounds to nearest for non-negative input: 10 at density
     * 2.75 gives 28.0 and then 28. Negative input truncates toward zero instead, so -1 at density
     * 1 gives -0.5 and then 0.
     */
    public int toPixelInt(double value) {
        return (int) (value * density + 0.5);
    }

    /**
     * Multiplies each colour channel by alpha/255 and leaves alpha as it is. For example,
     * 0x80FF0000 has a = 128 and rate ≈ 0.502, so red becomes round(255 × 0.502) = 128 and the
     * result is 0x80800000.
     */
    public int premultiplyColor(int color) {
        int a = ((color >> 24) & 0xff);
        float rate = a / 255f;
        int r = Math.round(((color >> 16) & 0xff) * rate);
        int g = Math.round(((color >> 8) & 0xff) * rate);
        int b = Math.round((color & 0xff) * rate);
        return ((a << 24) | (r << 16) | (g << 8) | b);
    }

    /**
     * Reads [r, g, b, a] as 0–255 integers, and any missing entry defaults to 0. A three-element
     * array therefore yields alpha 0, which is fully transparent. A null array makes optInt throw;
     * the exception is caught and logged, and the method returns 0 (transparent black).
     */
    public final int parseColor(JSONArray array) {
        int color = 0;
        try {
            int r = array.optInt(0, 0);
            int g = array.optInt(1, 0);
            int b = array.optInt(2, 0);
            int a = array.optInt(3, 0);
            color = Color.argb(a, r, g, b);
        } catch (Exception exception) {
            QMLog.e(TAG, Log.getStackTraceString(exception));
        }

        return color;
    }

    /**
     * Several command names share one handler class, and that class branches on the method name it
     * receives. For example, strokePath, fillPath and clip all build the same path and differ only
     * at the final step.
     */
    public final void registerActions() {
        handlers.put("drawImage", this::drawImage);
        handlers.put("setStrokeStyle", new StyleAction());
        handlers.put("setFillStyle", new StyleAction());
        handlers.put("strokePath", new PathAction());
        handlers.put("fillPath", new PathAction());
        handlers.put("clip", new PathAction());
        handlers.put("setFontSize", this::setFontSize);
        handlers.put("setFontStyle", this::setFontStyle);
        handlers.put("setFontWeight", this::setFontWeight);
        handlers.put("setFontFamily", this::setFontFamily);
        handlers.put("setTextAlign", this::setTextAlign);
        handlers.put("fillText", new TextAction());
        handlers.put("strokeText", new TextAction());
        handlers.put("setGlobalAlpha", this::setGlobalAlpha);
        handlers.put("restore", this::restore);
        handlers.put("save", this::save);
        handlers.put("clearRect", this::clearRect);
        handlers.put("setGlobalCompositeOperation", this::setGlobalCompositeOperation);
        // Converts radians to degrees before rotating around the current origin; an input of π/2
        // gives 90°. A missing angle means no rotation.
        handlers.put("rotate", (canvas, ctx, method, data) -> {
            float rotateDegrees = (float) ((180 * data.optDouble(0, 0)) / Math.PI);
            canvas.rotate(rotateDegrees);
        });
        // Scale factors are ratios, so they are not multiplied by density. A missing factor
        // defaults to 1 on that axis.
        handlers.put("scale", (canvas, ctx, method, data) -> {
            float scaleSizeX = (float) data.optDouble(0, 1);
            float scaleSizeY = (float) data.optDouble(1, 1);
            canvas.scale(scaleSizeX, scaleSizeY);
            QMLog.e(TAG, "do scale " + ctx);
        });
        handlers.put("translate", this::translate);
        handlers.put("setLineWidth", this::setLineWidth);
        handlers.put("setShadow", this::setShadow);
        handlers.put("setLineCap", this::setLineCap);
        handlers.put("setLineJoin", this::setLineJoin);
        handlers.put("setLineDash", this::setLineDash);
        handlers.put("setMiterLimit", this::setMiterLimit);
        handlers.put("setTransform", new TransformAction());
        handlers.put("transform", new TransformAction());
        handlers.put("setTextBaseline", this::setTextBaseline);
        // Registered under the static name as it stands at this moment, so a web canvas and a
        // native canvas register different keys.
        handlers.put(CanvasContext.putImageDataName, this::putImageData);
        // Reads an optional rgba at index 1 into the fill colour only, then re-applies the stored
        // fontSize to fillPaint. The stroke paint is not touched, and the colour stays 0 in the
        // log when no rgba is given.
        handlers.put("setDirection", new ActionHandler() {
            @Override
            public void handle(Canvas canvas, JSONObject ctx, String method, JSONArray data) {
                int color = 0;
                String direction = data.optString(0);
                JSONArray rgba = data.optJSONArray(1);
                if (rgba != null) {
                    color = parseColor(rgba);
                    fillPaint.setColor(color);
                }
                fillPaint.setTextSize(fontSize);
                QMLog.d(TAG, "setdirection set color to " + color);
            }
        });
    }

    /**
     * A negative size is flipped so the rectangle still covers the requested area: x = 10 with
     * width = -4 becomes x = 6 with width = 4. The clip and the CLEAR-mode fill wipe only that
     * area to transparent, and the surrounding save/restore removes the clip afterwards.
     */
    private void clearRect(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        canvas.save();
        float x = toPixels(data.optDouble(0, 0));
        float y = toPixels(data.optDouble(1, 0));
        float width = toPixels(data.optDouble(2, 0));
        float height = toPixels(data.optDouble(3, 0));
        if (width <= 0f) {
            x += width;
            width = -width;
        }
        if (height <= 0f) {
            y += height;
            height = -height;
        }
        RectF rect = new RectF();
        rect.left = x;
        rect.top = y;
        rect.right = (x + width);
        rect.bottom = (y + height);
        canvas.clipRect(rect);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    /**
     * The Canvas restore is wrapped in a try because the Canvas may throw when there is no
     * matching save. The field-level state is still popped or reset afterwards.
     */
    private void restore(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        try {
            canvas.restore();
        } catch (Exception exception) {
            QMLog.e(TAG, "ACTION_RESTORE: " + exception.getMessage());
        }
        // Replaces the live paints with the copies that save made, so any setter calls made after
        // that save are discarded.
        if (!savedStates.isEmpty()) {
            SavedState state = savedStates.pop();
            fillPaint = state.fillPaint;
            strokePaint = state.strokePaint;
            globalAlpha = state.globalAlpha;
            fillAlpha = state.fillAlpha;
            strokeAlpha = state.strokeAlpha;
            textBaseline = state.textBaseline;
            repeatX = state.repeatX;
            repeatY = state.repeatY;
            patternWidth = state.patternWidth;
            patternHeight = state.patternHeight;
            lastTransform = state.transform;
        } else {
            QMLog.d(TAG, "reset but no saved items, use default color");
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.BLACK);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            globalAlpha = 255;
            fillAlpha = 255;
            strokeAlpha = 255;
            textBaseline = "normal";
            repeatX = false;
            repeatY = false;
            patternWidth = 0;
            patternHeight = 0;
            if (null != lastTransform) {
                cachedTransform = lastTransform;
            }
        }
    }

    /**
     * The Paint copy constructor is used so that later setters on fillPaint and strokePaint leave
     * the saved copies alone. fontSize, path, keepShader and scale are not part of the snapshot.
     */
    private void save(Canvas canvas, JSONObject param, String methodName, JSONArray data) {
        canvas.save();
        SavedState savedState = new SavedState();
        savedState.fillPaint = new Paint(fillPaint);
        savedState.strokePaint = new Paint(strokePaint);
        savedState.globalAlpha = globalAlpha;
        savedState.fillAlpha = fillAlpha;
        savedState.strokeAlpha = strokeAlpha;
        savedState.textBaseline = textBaseline;
        savedState.repeatX = repeatX;
        savedState.repeatY = repeatY;
        savedState.patternWidth = patternWidth;
        savedState.patternHeight = patternHeight;
        savedState.transform = lastTransform;
        savedStates.push(savedState);
    }

    /**
     * Offsets are logical units, so they are converted to pixels; the translation then applies to
     * everything drawn afterwards.
     */
    private void translate(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        float x = toPixels(data.optDouble(0, 0));
        float y = toPixels(data.optDouble(1, 0));
        canvas.translate(x, y);
    }

    /**
     * Only the stroke paint needs a width, because fills ignore it. The value is converted to
     * pixels like every other length.
     */
    private void setLineWidth(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        float width = toPixels(data.optDouble(0, 0));
        strokePaint.setStrokeWidth(width);
    }

    /**
     * Data order is [offsetX, offsetY, blur, rgba]. The same shadow goes on both paints, and
     * drawActions clears it from both at the end of each replay.
     */
    private void setShadow(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        JSONArray rgba = data.optJSONArray(3);
        float shadowBlur = toPixels(data.optDouble(2, 0));
        float shadowOffsetX = toPixels(data.optDouble(0, 0));
        float shadowOffsetY = toPixels(data.optDouble(1, 0));
        int color = parseColor(rgba);
        fillPaint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, color);
        strokePaint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, color);
    }

    /**
     * An unrecognised value leaves the current cap unchanged instead of resetting it.
     */
    private void setLineCap(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String lineCap = data.optString(0);
        Paint.Cap cap = null;
        if ("butt".equals(lineCap)) {
            cap = Paint.Cap.BUTT;
        } else if ("round".equals(lineCap)) {
            cap = Paint.Cap.ROUND;
        } else if ("square".equals(lineCap)) {
            cap = Paint.Cap.SQUARE;
        }
        if (cap != null) {
            strokePaint.setStrokeCap(cap);
        }
    }

    private void setLineJoin(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String lineJoin = data.optString(0);
        Paint.Join join = null;
        if ("bevel".equals(lineJoin)) {
            join = Paint.Join.BEVEL;
        } else if ("round".equals(lineJoin)) {
            join = Paint.Join.ROUND;
        } else if ("miter".equals(lineJoin)) {
            join = Paint.Join.MITER;
        }
        if (join != null) {
            strokePaint.setStrokeJoin(join);
        }
    }

    /**
     * An odd-length pattern is repeated once so the intervals come in on/off pairs, as
     * DashPathEffect requires: [5, 3, 1] becomes [5, 3, 1, 5, 3, 1]. An empty pattern leaves dash
     * null, which removes any dashing from both paints.
     */
    private void setLineDash(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        DashPathEffect dash = null;
        JSONArray pattern = (JSONArray) data.opt(0);
        if (pattern.length() > 0) {
            float offset = toPixels(data.optDouble(1, 0));
            float[] intervals = new float[pattern.length()];
            for (int i = 0; i < pattern.length(); i++) {
                float d = toPixels(pattern.optDouble(i, 0));
                intervals[i] = d;
            }
            if (intervals.length % 2 == 1) {
                int amountIntervals = intervals.length;
                float[] temp = new float[intervals.length * 2];
                System.arraycopy(intervals, 0, temp, 0, amountIntervals);
                System.arraycopy(intervals, 0, temp, amountIntervals, amountIntervals);
                intervals = temp;
            }
            dash = new DashPathEffect(intervals, offset);
        }
        fillPaint.setPathEffect(dash);
        strokePaint.setPathEffect(dash);
    }

    /**
     * The miter limit is a ratio, so it is not converted to pixels.
     */
    private void setMiterLimit(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        float limit = (float) data.optDouble(0, 0);
        fillPaint.setStrokeMiter(limit);
        strokePaint.setStrokeMiter(limit);
    }

    private void setTextBaseline(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        textBaseline = data.optString(0);
    }

    /**
     * Takes the pixel block from the command object's "data" field, which is the shape
     * recordAction stores, not from the data array. When dirtyWidth or dirtyHeight is positive,
     * that size replaces the full image size for the copied area.
     */
    private void putImageData(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        JSONObject imageData = self.optJSONObject("data");
        int callbackId = self.optInt("callbackId");
        Bitmap cache = null;
        try {
            canvas.save();
            // setMatrix replaces the whole canvas matrix with just the recorded scale, discarding
            // any earlier translation or rotation. The canvas.restore in the finally block brings
            // the previous matrix back.
            if (null != scale) {
                Matrix src = new Matrix();
                src.postScale(scale.first, scale.second);
                canvas.setMatrix(src);
            }
            int destX = imageData.optInt("x");
            int destY = imageData.optInt("y");
            int imageWidth = imageData.optInt("width");
            int width = imageWidth;
            int imageHeight = imageData.optInt("height");
            int height = imageHeight;
            int offsetX = imageData.optInt("dirtyX");
            int offsetY = imageData.optInt("dirtyY");
            int dirtyWidth = imageData.optInt("dirtyWidth");
            int dirtyHeight = imageData.optInt("dirtyHeight");
            if (dirtyWidth > 0) {
                width = dirtyWidth;
            }
            if (dirtyHeight > 0) {
                height = dirtyHeight;
            }
            byte[] _data;
            PixelCodec codec = PixelCodec.parse(null, imageData, "data");
            _data = null != codec ? codec.bytes : null;
            if (null == _data) {
                return;
            }
            // Rejects a non-positive copy size, negative offsets, a dirty size larger than the
            // image, and a byte buffer shorter than imageWidth × imageHeight × 4. The product is
            // computed as a long so that a size such as 50000 × 50000 × 4 cannot wrap around an
            // int. The thrown exception ends up in the catch below as a failure callback.
            if (width <= 0 || height <= 0 || offsetX < 0 || offsetY < 0
                    || width > imageWidth || height > imageHeight
                    || (long) imageWidth * imageHeight * 4L > _data.length) {
                throw new IllegalArgumentException("invalid image data size");
            }
            int[] colors = new int[width * height];
            // Each source pixel is four bytes in RGBA order. For imageWidth = 4, the pixel at
            // column 2, row 1 starts at (4 × 1 + 2) × 4 = 24. Adding 256 and taking the remainder
            // turns a signed byte into 0–255: -1 becomes 255.
            for (int j = offsetY; j < offsetY + height; j++) {
                for (int i = offsetX; i < offsetX + width; i++) {
                    int index = (imageWidth * j + i) * 4;
                    int r = (_data[index] + 256) % 256;
                    int g = (_data[index + 1] + 256) % 256;
                    int b = (_data[index + 2] + 256) % 256;
                    int a = (_data[index + 3] + 256) % 256;
                    colors[(i - offsetX) + (j - offsetY) * width] = Color.argb(a, r, g, b);
                }
            }
            cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cache.setPixels(colors, 0, width, 0, 0, width, height);
            // Also writes the uploaded block as a JPEG to the app's external files directory,
            // replacing any earlier file with the same name.
            File externalTmpPath = context.getContext().getExternalFilesDir(null);
            File file = new File(externalTmpPath, "putImageData.jpg");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                cache.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The destination is given in logical units and the copied size in source pixels; both
            // are converted with toPixels, so a 10×10 block at density 3 covers 30×30 pixels.
            float left = toPixels(destX);
            float top = toPixels(destY);
            RectF rectF = new RectF(left, top, left + toPixels(width), top + toPixels(height));
            canvas.drawBitmap(cache, null, rectF, paint);
            sendSuccess(methodName, null, callbackId);
        } catch (Throwable throwable) {
            QMLog.e(TAG, "putImageData failed: " + Log.getStackTraceString(throwable));
            sendFailure(methodName, null, callbackId);
        } finally {
            canvas.restore();
            if (cache != null && !cache.isRecycled()) {
                cache.recycle();
            }
        }
    }

    /**
     * Runs on the sub-thread that getImageData posts to. It first shrinks the replayed bitmap by
     * 1/density and then by the inverse of the recorded scale, so x, y, width and height are read
     * in the same units the commands used. For example, a 1080-pixel-wide replay at density 3
     * becomes 360 wide.
     */
    private void readImageData(Bitmap cache, String methodName, int callbackId, JSONObject self) {
        if (cache == null) {
            sendFailure(methodName, null, callbackId);
            return;
        }
        Bitmap scaled = cache;
        try {
            Matrix src = new Matrix();
            float invertDensity = 1.0f / density;
            src.postScale(invertDensity, invertDensity);
            scaled = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight(), src, true);

            if (null != scale) {
                float invertScaleX = 1f / scale.first;
                float invertScaleY = 1f / scale.second;
                Matrix matrix = new Matrix();
                matrix.postScale(invertScaleX, invertScaleY);
                scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
            }

            int destX = self.optInt("x");
            int destY = self.optInt("y");
            int width = self.optInt("width");
            int height = self.optInt("height");
            int[] colors = new int[width * height];
            // getPixels throws when the requested rectangle falls outside the scaled bitmap. The
            // catch turns that into a failure callback.
            scaled.getPixels(colors, 0, width, destX, destY, width, height);
            byte[] byteArray = new byte[4 * colors.length];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    // Android returns packed ARGB ints, so the channels are written out again in
                    // RGBA byte order, four bytes per pixel, matching the layout putImageData
                    // reads.
                    int index = (j * width + i) * 4;
                    byte a = (byte) Color.alpha(colors[j * width + i]);
                    byte r = (byte) Color.red(colors[j * width + i]);
                    byte g = (byte) Color.green(colors[j * width + i]);
                    byte b = (byte) Color.blue(colors[j * width + i]);
                    byteArray[index] = r;
                    byteArray[index + 1] = g;
                    byteArray[index + 2] = b;
                    byteArray[index + 3] = a;
                }
            }
            JSONObject data = new JSONObject();
            data.put("width", width);
            data.put("height", height);
            PixelCodec.pack(null, byteArray, 0, byteArray.length, 2, "data", data);
            sendSuccess(methodName, data, callbackId);

        } catch (Throwable throwable) {
            QMLog.e(TAG, "getImageData failed: " + Log.getStackTraceString(throwable));
            sendFailure(methodName, null, callbackId);
        } finally {
            // The replayed bitmap is created only for this read, so it is recycled here on both
            // the success and the failure path.
            if (!cache.isRecycled()) {
                cache.recycle();
            }
            if (scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }

    }

    /**
     * Does the same work as readImageData but on the calling thread, and returns the JSON text
     * instead of sending a success callback. It also writes the scaled bitmap to a JPEG file. A
     * failure callback is sent only when no bitmap could be replayed; later failures are just
     * logged and return null.
     */
    public String getImageDataSync(String methodName, JSONObject self, int callbackId) {
        QMLog.d(TAG, this + "getImageDataSync start " + self);
        Bitmap cache = getCacheBitmap(true);
        QMLog.d(TAG, "getImageDataSync called " + cache);
        if (cache == null) {
            sendFailure(methodName, null, callbackId);
            return null;
        }
        Bitmap scaled = cache;
        try {
            Matrix src = new Matrix();
            float invertDensity = 1.0f / density;
            src.postScale(invertDensity, invertDensity);
            scaled = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight(), src, true);

            if (null != scale) {
                float invertScaleX = 1f / scale.first;
                float invertScaleY = 1f / scale.second;
                Matrix matrix = new Matrix();
                matrix.postScale(invertScaleX, invertScaleY);
                scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
            }

            File file = new File(context.getContext().getExternalFilesDir(null), "getImageData.jpg");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }

            int destX = self.optInt("x");
            int destY = self.optInt("y");
            int width = self.optInt("width");
            int height = self.optInt("height");
            int[] colors = new int[width * height];
            scaled.getPixels(colors, 0, width, destX, destY, width, height);
            byte[] byteArray = new byte[4 * colors.length];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int index = (j * width + i) * 4;
                    byte a = (byte) Color.alpha(colors[j * width + i]);
                    byte r = (byte) Color.red(colors[j * width + i]);
                    byte g = (byte) Color.green(colors[j * width + i]);
                    byte b = (byte) Color.blue(colors[j * width + i]);
                    byteArray[index] = r;
                    byteArray[index + 1] = g;
                    byteArray[index + 2] = b;
                    byteArray[index + 3] = a;
                }
            }
            JSONObject data = new JSONObject();
            data.put("width", width);
            data.put("height", height);
            PixelCodec.pack(null, byteArray, 0, byteArray.length, 2, "data", data);
            return data.toString();
        } catch (Throwable throwable) {
            QMLog.e(TAG, "getImageData failed: " + Log.getStackTraceString(throwable));
        } finally {
            if (!cache.isRecycled()) {
                cache.recycle();
            }
            if (scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }
        return null;
    }


    //data: string, type:string(image/png,image/jpeg), encoderOptions:float(0-1 default 0.92)
    public String toDataUrl(String methodName, JSONObject self, int callbackId) {
        String type = self.optString("type", "image/png");
        double encoderOptions = self.optDouble("encoderOptions", 0.92f);
        if (encoderOptions <= 0 || encoderOptions >= 1) {
            encoderOptions = 0.92f;
        }
        QMLog.d(TAG, "toDataUrl " + type + " enc " + encoderOptions);
        Bitmap cache = getCacheBitmap(true);
        if (null == cache) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final Bitmap.CompressFormat compressFormat;
        if (type.contains("png") || type.contains("PNG")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (type.contains("webp") || type.contains("WEBP")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else if (type.contains("jpeg") || type.contains("jpg")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        // Quality is 100 × encoderOptions, truncated, so 0.92 gives 92. Android's PNG encoder
        // ignores the quality value.
        boolean success = cache.compress(compressFormat, (int) (100 * encoderOptions), stream);
        if (success) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("data:")
                    .append(type)
                    .append(";")
                    .append("base64,");
            String encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            buffer.append(encoded);
            JSONObject data = new JSONObject();
            try {
                data.put("data", buffer.toString());
            } catch (JSONException e) {
            }
            QMLog.d(TAG, "callback success " + encoded);
            return data.toString();
        } else {
            QMLog.d(TAG, "compress image failed");
            return "";
        }
    }

    /**
     * Tests a point against the outline of the most recent path built by PathAction, drawn with
     * the current stroke width. It forces strokePaint to STROKE style, gets the outline from
     * getFillPath, and rasterises it into a Region clipped to the path bounds grown by half the
     * width on each side; a width of 4 grows the bounds by 2. The point is truncated to whole
     * pixels before the test, and the result is both sent as a callback and returned.
     */
    public boolean isPointInStroke(String methodName, JSONObject self, int callbackId) {
        JSONArray pts = self.optJSONArray("args");
        boolean inStroke = false;
        if (null != pts) {
            float x = toPixels(pts.optDouble(0));
            float y = toPixels(pts.optDouble(1));
            PointF pos = new PointF(x, y);
            Path path = this.path;
            Paint paint = strokePaint;
            float originStrokeWidth = paint.getStrokeWidth();
            Paint.Style style = paint.getStyle();
            if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
                paint.setStyle(Paint.Style.STROKE);
            }
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            rectF.inset(-originStrokeWidth / 2, -originStrokeWidth / 2);
            Path strokePath = new Path();
            paint.getFillPath(path, strokePath);
            Region region = new Region();
            region.setPath(strokePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            inStroke = region.contains((int) pos.x, (int) pos.y);
        }
        JSONObject response = new JSONObject();
        try {
            response.put("result", inStroke);
            QMLog.d(TAG, "is Stoke on path " + inStroke);
            sendSuccess(methodName, response, callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
            sendFailure(methodName, response, callbackId);
        }
        return inStroke;
    }

    /**
     * Stores the size in pixels in fontSize so that setDirection can re-apply it later, and sets
     * it on both paints.
     */
    private void setFontSize(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        float size = toPixels(data.optDouble(0, 0));
        fontSize = size;
        fillPaint.setTextSize(size);
        strokePaint.setTextSize(size);
    }

    /**
     * Each paint keeps its own bold/italic bits and takes only the new family. A paint with no
     * typeface yet gets style 0, which is normal.
     */
    private void setFontFamily(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String fontFamily = data.optString(0);
        Typeface fontTypeface = fillPaint.getTypeface();
        int fontStyle = fontTypeface != null ? fontTypeface.getStyle() : 0;
        fillPaint.setTypeface(Typeface.create(fontFamily, fontStyle));
        fontTypeface = strokePaint.getTypeface();
        fontStyle = fontTypeface != null ? fontTypeface.getStyle() : 0;
        strokePaint.setTypeface(Typeface.create(fontFamily, fontStyle));
    }

    /**
     * "normal" keeps the current bold bit and removes italic; "italic" and "oblique" add italic
     * and also keep bold. Each paint is checked against its own typeface, and any other value
     * returns without changing either paint.
     */
    private void setFontStyle(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String fontStyle = data.optString(0, "normal");
        Typeface fontTypeface = null;
        int bitmap = Typeface.NORMAL;
        if ("normal".equals(fontStyle)) {
            boolean isBitmap = (fillPaint.getTypeface() != null) && fillPaint.getTypeface().isBold();
            bitmap = isBitmap ? Typeface.BOLD : Typeface.NORMAL;
            fillPaint.setTypeface(Typeface.create(fillPaint.getTypeface(), bitmap));
            fontTypeface = strokePaint.getTypeface();
            isBitmap = (fontTypeface != null) && fontTypeface.isBold();
            bitmap = isBitmap ? Typeface.BOLD : Typeface.NORMAL;
        } else if ("italic".equals(fontStyle) || "oblique".equals(fontStyle)) {
            boolean isBitmap = (fillPaint.getTypeface() != null) && fillPaint.getTypeface().isBold();
            bitmap = isBitmap ? Typeface.BOLD_ITALIC : Typeface.ITALIC;
            fillPaint.setTypeface(Typeface.create(fillPaint.getTypeface(), bitmap));
            fontTypeface = strokePaint.getTypeface();
            isBitmap = (fontTypeface != null) && fontTypeface.isBold();
            bitmap = isBitmap ? Typeface.BOLD_ITALIC : Typeface.ITALIC;
        } else {
            return;
        }
        strokePaint.setTypeface(Typeface.create(fontTypeface, bitmap));
    }

    /**
     * Mirrors setFontStyle: the italic bit is kept, and bold is set or cleared. Only the strings
     * "normal" and "bold" are recognised, so numeric weights such as "700" change nothing.
     */
    private void setFontWeight(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String fontWeight = data.optString(0);
        Typeface fontTypeface = null;
        int bitmap = Typeface.NORMAL;
        if ("normal".equals(fontWeight)) {
            boolean isBitmap = (fillPaint.getTypeface() != null) && fillPaint.getTypeface().isItalic();
            bitmap = isBitmap ? Typeface.ITALIC : Typeface.NORMAL;
            fillPaint.setTypeface(Typeface.create(fillPaint.getTypeface(), bitmap));
            fontTypeface = strokePaint.getTypeface();
            isBitmap = (fontTypeface != null) && fontTypeface.isItalic();
            bitmap = isBitmap ? Typeface.ITALIC : Typeface.NORMAL;
        } else if ("bold".equals(fontWeight)) {
            boolean isBitmap = (fillPaint.getTypeface() != null) && fillPaint.getTypeface().isItalic();
            bitmap = isBitmap ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            fillPaint.setTypeface(Typeface.create(fillPaint.getTypeface(), bitmap));
            fontTypeface = strokePaint.getTypeface();
            isBitmap = (fontTypeface != null) && fontTypeface.isItalic();
            bitmap = isBitmap ? Typeface.BOLD_ITALIC : Typeface.BOLD;
        } else {
            return;
        }
        strokePaint.setTypeface(Typeface.create(fontTypeface, bitmap));
    }

    /**
     * Anything other than "center" or "right", including "start" and "end", resets both paints to
     * left alignment.
     */
    private void setTextAlign(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String textAlign = data.optString(0);
        Paint.Align align = Paint.Align.LEFT;
        if ("center".equals(textAlign)) {
            align = Paint.Align.CENTER;
        } else if ("right".equals(textAlign)) {
            align = Paint.Align.RIGHT;
        }
        fillPaint.setTextAlign(align);
        strokePaint.setTextAlign(align);
    }

    /**
     * The value is used as a 0–255 integer and defaults to 255 when missing.
     */
    private void setGlobalAlpha(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        globalAlpha = data.optInt(0, 255);
    }

    /**
     * Data is [path, dx, dy, dw, dh, sx, sy, sw, sh]. The destination is in logical units and is
     * converted to pixels only when the rectangle is built at the end. The source crop is in image
     * pixels. An empty path, or one the file manager cannot resolve, draws nothing.
     */
    private void drawImage(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String path = data.optString(0);
        if (!StringUtil.isEmpty(path)) {
            path = context.getManager(MiniAppFileManager.class).getAbsolutePath(path);
        }
        if (!StringUtil.isEmpty(path)) {
            float dx = (float) data.optDouble(1, 0);
            float dy = (float) data.optDouble(2, 0);
            float dw = (float) data.optDouble(3, 0);
            float dh = (float) data.optDouble(4, 0);
            int sx = (int) data.optDouble(5, 0);
            int sy = (int) data.optDouble(6, 0);

            int sw = (int) data.optDouble(7, 0);
            int sh = (int) data.optDouble(8, 0);

            // The same options object first runs a bounds-only decode to fill outWidth and
            // outHeight, and is reused for the real decode below.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int exifOrientation = ImageUtil.getExifOrientation(path);

            try {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // With no destination size, the method uses the crop size if one is given,
                // otherwise the file size, swapping width and height for 90° and 270° orientation.
                // For example, a 400×300 file marked 90° gets dw = 300 and dh = 400.
                if (dw <= 0 || dh <= 0) {
                    // try decode source size if no dest
                    if (sw > 0 && sh > 0) {
                        dw = sw;
                        dh = sh;
                    } else if (exifOrientation == 90 || exifOrientation == 270) {
                        dh = opts.outWidth;
                        dw = opts.outHeight;
                    } else {
                        dw = opts.outWidth;
                        dh = opts.outHeight;
                    }
                }
            } catch (Exception exception) {
                QMLog.e(TAG, "calculate image size error! " + Log.getStackTraceString(exception));
            }

            // Still without a positive size, for example when the bounds decode failed, the image
            // is skipped.
            if (dw <= 0 || dh <= 0) {
                return;
            }

            Bitmap bitmap = null;
            opts.inDither = true;
            // A positive crop uses region decoding. getCropRect maps the crop from displayed
            // orientation back into the file's stored pixel grid, because the decoder reads pixels
            // unrotated.
            if (sw > 0 && sh > 0) {
                Rect region = getCropRect(sx, sy, sw, sh, opts, exifOrientation);
                try {
                    BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(path, false);
                    bitmap = bitmapRegionDecoder.decodeRegion(region, opts);
                    bitmapRegionDecoder.recycle();
                } catch (Exception exception) {
                    QMLog.e(TAG, "bitmapRegionDecoder newInstance exception: " + Log.getStackTraceString(exception));
                }
            } else {
                opts.inJustDecodeBounds = false;
                float outWidth = (float) opts.outWidth;
                float outHeight = (float) opts.outHeight;
                // keep the decoded bitmap within a fixed memory budget
                float inSize = (float) Math.sqrt((dw * dh) / outWidth / outHeight);
                if (inSize < 1.0) {
                    outWidth *= inSize;
                    outHeight *= inSize;
                }
                double maxMemory;
                if (ImageUtil.isPngFile(path)) {
                    //PNG (maybe RGBA)
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    maxMemory = 8985600.0 / 4.0;
                } else {
                    // JPG
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    maxMemory = 8985600.0 / 2.0;
                }
                // The budget is the fixed constant divided by bytes per pixel: 4 for ARGB_8888
                // PNGs and 2 for RGB_565 otherwise. A scale below 1 means the working size is over
                // budget, and an inSampleSize is then computed for the reduced target.
                float scale = (float) Math.sqrt(maxMemory / outWidth / outHeight);
                String logMsg;
                if (scale < 1) {
                    opts.inSampleSize = ImageUtil.calculateInSampleSize(opts, outWidth * scale, outHeight * scale);
                    logMsg = "getLocalBitmap error with inSampleSize error!try again with lower quality!";
                } else {
                    logMsg = "getLocalBitmap error! try again with lower quality!";
                }
                try {
                    bitmap = BitmapFactory.decodeFile(path, opts);
                } catch (Throwable throwable) {
                    QMLog.w(TAG, logMsg);
                }

                // if decoding gave no bitmap, try again with a bigger sample size
                if (bitmap == null) {
                    if (opts.inSampleSize > 0) {
                        // each time Multiple by 2
                        opts.inSampleSize *= 2;
                    } else {
                        opts.inSampleSize = 2;
                    }
                    try {
                        bitmap = BitmapFactory.decodeFile(path, opts);
                    } catch (Throwable throwable) {
                        QMLog.e(TAG, "getLocalBitmap 2nd time error!", throwable);
                    }
                }
            }
            // The bitmap is rotated to match its orientation and stretched into the destination
            // rectangle. It is drawn with a null Paint, so globalAlpha, composite mode and shadows
            // do not apply to images, and it is recycled straight after drawing.
            if (bitmap != null) {
                if (exifOrientation != 0) {
                    bitmap = ImageUtil.rotaingImageView(exifOrientation, bitmap);
                }
                RectF rectF = new RectF();
                rectF.left = toPixels(dx);
                rectF.top = toPixels(dy);
                rectF.right = rectF.left + toPixels(dw);
                rectF.bottom = rectF.top + toPixels(dh);
                canvas.drawBitmap(bitmap, null, rectF, null);
                bitmap.recycle();
            }
        }
    }

    /**
     * ctx is the whole command object and data is its "data" array. methodName lets one handler
     * instance serve several commands.
     */
    public interface ActionHandler {
        void handle(Canvas canvas, JSONObject ctx, String methodName, JSONArray data);
    }

    /**
     * Resets the pattern flags on every call, so switching from a pattern to a colour or gradient
     * stops PathAction's "rect" from stretching rectangles to the pattern.
     */
    public class StyleAction implements CanvasContext.ActionHandler {

        @Override
        public void handle(Canvas canvas, JSONObject ctx, String methodName, JSONArray data) {
            // support using a Pattern as fill/stroke style

            repeatX = false;
            repeatY = false;
            patternWidth = 0;
            patternHeight = 0;

            String type = data.optString(0);
            // The rgba array must be present for a matching method. Clearing the shader is needed
            // because a shader left on the Paint would override the new colour.
            if ("normal".equals(type)) {
                JSONArray rgba = data.optJSONArray(1);

                int color = 0;
                if ("setStrokeStyle".equals(methodName)) {
                    color = parseColor(rgba);
                    strokeAlpha = rgba.optInt(3);
                    strokePaint.setShader(null);
                    strokePaint.setColor(color);
                } else if ("setFillStyle".equals(methodName)) {
                    color = parseColor(rgba);
                    fillAlpha = rgba.optInt(3);
                    fillPaint.setShader(null);
                    fillPaint.setColor(color);
                }

            } else if ("radial".equals(type)) {
                // create a radial gradient
                JSONArray circles = data.optJSONArray(1);
                // A six-number circles array describes two circles. Only API 31 and later draw the
                // two-point form; API 29–30 use just the first circle, and older versions turn the
                // packed long colours back into ints. This branch is the only one that sets
                // keepShader to true, so the gradient outlives the end of the replay.
                JSONArray colorStops = data.optJSONArray(2);
                if (circles != null && circles.length() == 6) {
                    float x0 = toPixels(circles.optDouble(0));
                    float y0 = toPixels(circles.optDouble(1));
                    float r0 = toPixels(circles.optDouble(2));
                    float x1 = toPixels(circles.optDouble(3));
                    float y1 = toPixels(circles.optDouble(4));
                    float r1 = toPixels(circles.optDouble(5));
                    int colorLength = colorStops.length();
                    long[] colors = new long[colorLength];
                    float[] stops = new float[colorStops.length()];
                    for (int i = 0; i < colorStops.length(); i++) {
                        JSONArray item = colorStops.optJSONArray(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            colors[i] = Color.pack(parseColor(item.optJSONArray(1)));
                        } else {
                            colors[i] = parseColor(item.optJSONArray(1));
                        }
                        stops[i] = (float) item.optDouble(0);
                    }

                    Shader shader = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        shader = new RadialGradient(x0, y0, r0, x1, y1, r1, colors, stops, Shader.TileMode.CLAMP);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        shader = new RadialGradient(x0, y0, r0, colors, stops, Shader.TileMode.CLAMP);
                    } else {
                        int[] legacyColors = new int[colorLength];
                        for (int i = 0; i < colorLength; i++) {
                            legacyColors[i] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Color.toArgb(colors[i]) : (int) colors[i];
                        }
                        shader = new RadialGradient(x0, y0, r0, legacyColors, stops, Shader.TileMode.CLAMP);
                    }
                    if ("setStrokeStyle".equals(methodName)) {
                        strokePaint.setShader(shader);
                    } else if ("setFillStyle".equals(methodName)) {
                        fillPaint.setShader(shader);
                    }
                    keepShader = true;
                } else {
                    // Any other circles array is read as a single circle. Before API 29, only the
                    // first two colour stops go into a two-colour gradient. This branch sets
                    // keepShader to false, so drawActions drops the gradient at the end of the
                    // replay.
                    float x0 = toPixels(circles.optDouble(0));
                    float y0 = toPixels(circles.optDouble(1));
                    float r0 = toPixels(circles.optDouble(2));
                    long[] colors = new long[colorStops.length()];
                    float[] stops = new float[colorStops.length()];
                    for (int i = 0; i < colorStops.length(); i++) {
                        JSONArray item = colorStops.optJSONArray(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            colors[i] = Color.pack(parseColor(item.optJSONArray(1)));
                        } else {
                            colors[i] = premultiplyColor(parseColor(item.optJSONArray(1)));
                        }
                        stops[i] = (float) item.optDouble(0);
                    }
                    Shader shader = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        shader = new RadialGradient(x0, y0, r0, colors, stops, Shader.TileMode.CLAMP);
                    } else {
                        JSONArray ccolor0 = colorStops.optJSONArray(0).optJSONArray(1);
                        JSONArray ccolor1 = colorStops.optJSONArray(1).optJSONArray(1);
                        shader = new RadialGradient(toPixels(circles.optDouble(0)),
                                toPixels(circles.optDouble(1)),
                                toPixels(circles.optDouble(2)),
                                parseColor(ccolor0),
                                parseColor(ccolor1),
                                Shader.TileMode.CLAMP);
                    }
                    if ("setStrokeStyle".equals(methodName)) {
                        strokePaint.setShader(shader);
                    } else if ("setFillStyle".equals(methodName)) {
                        fillPaint.setShader(shader);
                    }
                    keepShader = false;
                }

            } else if ("linear".equals(type)) {
                JSONArray points = data.optJSONArray(1);
                JSONArray colorStops = data.optJSONArray(2);

                // Four numbers give the gradient's start and end points in logical units. On API
                // 29 and later, colours are passed as packed longs; before that, they are
                // converted to ARGB ints.
                if (points != null && points.length() == 4) {
                    float x0 = toPixels(points.optDouble(0));
                    float y0 = toPixels(points.optDouble(1));
                    float x1 = toPixels(points.optDouble(2));
                    float y1 = toPixels(points.optDouble(3));
                    int colorLength = colorStops.length();
                    long[] colors = new long[colorLength];
                    float[] stops = new float[colorStops.length()];
                    for (int i = 0; i < colorStops.length(); i++) {
                        JSONArray item = colorStops.optJSONArray(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            colors[i] = Color.pack(parseColor(item.optJSONArray(1)));
                        } else {
                            colors[i] = parseColor(item.optJSONArray(1));
                        }
                        stops[i] = (float) item.optDouble(0);
                    }

                    Shader shader = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        shader = new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP);
                    } else {
                        int[] legacyColors = new int[colorLength];
                        for (int i = 0; i < colorLength; i++) {
                            legacyColors[i] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Color.toArgb(colors[i]) : (int) colors[i];
                        }
                        shader = new LinearGradient(x0, y0, x1, y1, legacyColors, stops, Shader.TileMode.CLAMP);
                    }
                    if ("setStrokeStyle".equals(methodName)) {
                        strokePaint.setShader(shader);
                    } else if ("setFillStyle".equals(methodName)) {
                        fillPaint.setShader(shader);
                    }
                } else {
                    // Without four points, the gradient uses only the first two colour stops
                    // through the two-colour constructor.
                    JSONArray ccolor0 = colorStops.optJSONArray(0).optJSONArray(1);
                    JSONArray ccolor1 = colorStops.optJSONArray(1).optJSONArray(1);
                    Shader shader = new LinearGradient(toPixels(points.optDouble(0)),
                            toPixels(points.optDouble(1)),
                            toPixels(points.optDouble(2)),
                            toPixels(points.optDouble(3)),
                            parseColor(ccolor0),
                            parseColor(ccolor1),
                            Shader.TileMode.CLAMP);
                    if ("setStrokeStyle".equals(methodName)) {
                        strokePaint.setShader(shader);
                    } else if ("setFillStyle".equals(methodName)) {
                        fillPaint.setShader(shader);
                    } else {
                        return;
                    }
                }
            } else {
                // Needs exactly [type, path, repetition]. "repeat", "repeat-x" and "repeat-y" turn
                // on tiling for the matching axes. Any other value leaves both axes clamped, so
                // the bitmap's edge pixels stretch beyond it.
                if ("pattern".equals(type)) {
                    //should be 3
                    if (3 != data.length()) {
                        return;
                    }

                    String path = data.optString(1);
                    if (!StringUtil.isEmpty(path)) {
                        path = context.getManager(MiniAppFileManager.class).getAbsolutePath(path);
                    }

                    String repeatType = data.optString(2);
                    if ("repeat".equals(repeatType)) {
                        repeatX = true;
                        repeatY = true;
                    } else if ("repeat-x".equals(repeatType)) {
                        repeatX = true;
                    } else if ("repeat-y".equals(repeatType)) {
                        repeatY = true;
                    }

                    if (!StringUtil.isEmpty(path)) {
                        Bitmap origin = ImageUtil.getLocalBitmap(path);
                        if (null == origin) {
                            QMLog.d(TAG, "setStylePatternBitmapShader failed empty bitmap ");
                            return;
                        }

                        patternWidth = origin.getWidth();
                        patternHeight = origin.getHeight();

                        //scale the pattern by the density
                        Matrix src = new Matrix();
                        src.postScale(density, density);
                        origin = Bitmap.createBitmap(origin, 0, 0, patternWidth, patternHeight, src, true);
                        if (null == origin) {
                            return;
                        }

                        patternWidth = origin.getWidth();
                        patternHeight = origin.getHeight();

                        BitmapShader patternBitmapShader = new BitmapShader(origin,

                                repeatX
                                        ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP,

                                repeatY
                                        ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP
                        );
                        // The shader is applied to both paints whatever the method name is, so a
                        // fill pattern also becomes the stroke style.
                        fillPaint.setShader(patternBitmapShader);
                        strokePaint.setShader(patternBitmapShader);
                    }
                } else if ("conic".equals(type)) {
                    JSONArray points = data.optJSONArray(1);
                    JSONArray colorStops = data.optJSONArray(2);

                    // The centre comes from indexes 1 and 2, read as ints, so fractions are
                    // truncated before conversion to pixels: 10.7 becomes 10.
                    if (points != null && points.length() == 3) {
                        points.optInt(0);
                        float cx = toPixels(points.optInt(1));
                        float cy = toPixels(points.optInt(2));
                        int colorLength = colorStops.length();
                        long[] colors = new long[colorLength];
                        float[] stops = new float[colorStops.length()];
                        for (int i = 0; i < colorStops.length(); i++) {
                            JSONArray item = colorStops.optJSONArray(i);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                colors[i] = Color.pack(parseColor(item.optJSONArray(1)));
                            } else {
                                colors[i] = parseColor(item.optJSONArray(1));
                            }
                            stops[i] = (float) item.optDouble(0);
                        }

                        Shader shader = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            shader = new SweepGradient(cx, cy, colors, stops);
                        } else {
                            int[] legacyColors = new int[colorLength];
                            for (int i = 0; i < colorLength; i++) {
                                legacyColors[i] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Color.toArgb(colors[i]) : (int) colors[i];
                            }
                            shader = new SweepGradient(cx, cy, legacyColors, stops);
                        }
                        if ("setStrokeStyle".equals(methodName)) {
                            strokePaint.setShader(shader);
                        } else if ("setFillStyle".equals(methodName)) {
                            fillPaint.setShader(shader);
                        } else {
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Clears and rebuilds the shared path from the list of sub-commands each time, so a path never
     * carries over between stroke, fill or clip commands. The path field keeps the last result,
     * which isPointInStroke tests against. Sub-commands without an object or without a data array
     * are skipped.
     */
    public class PathAction implements CanvasContext.ActionHandler {

        @Override
        public void handle(Canvas canvas, JSONObject ctx, String methodName, JSONArray data) {
            if (path == null) {
                path = new Path();
            }
            path.reset();

            for (int i = 0; i < data.length(); i++) {
                JSONObject actionItem = data.optJSONObject(i);
                if (null == actionItem) {
                    continue;
                }

                String actionItemMethodName = actionItem.optString("method");
                JSONArray actionItemData = actionItem.optJSONArray("data");

                if (null == actionItemData) {
                    continue;
                }

                switch (actionItemMethodName) {
                    case "quadraticCurveTo":
                        // draw a quadraticCurve
                        float cpx = toPixels(actionItemData.optDouble(0, 0));
                        float cpy = toPixels(actionItemData.optDouble(1, 0));
                        float x = toPixels(actionItemData.optDouble(2, 0));
                        float y = toPixels(actionItemData.optDouble(3, 0));
                        // A new Path starts at (0,0). Moving to the control point first stops a
                        // first curve from being drawn from the origin.
                        if (path.isEmpty()) {
                            path.moveTo(cpx, cpy);
                        }
                        path.quadTo(cpx, cpy, x, y);
                        break;
                    // Data is [cx, cy, rx, ry, rotation, start, end, anticlockwise]. The existing
                    // path is rotated by minus the rotation, the arc is added without rotation,
                    // and then everything is rotated back. The earlier segments end up where they
                    // were, and only the new arc carries the ellipse's rotation.
                    case "ellipse":
                        //draw an ellipse
                        float cx = toPixels(actionItemData.optDouble(0, 0));
                        float cy = toPixels(actionItemData.optDouble(1, 0));
                        float radiusX = toPixels(actionItemData.optDouble(2, 0));
                        float radiusY = toPixels(actionItemData.optDouble(3, 0));
                        actionItemData.optDouble(4, 0);
                        float startAngle = (float) actionItemData.optDouble(5, 0);
                        float endAngle = (float) actionItemData.optDouble(6, 0);
                        int anticlockwise = actionItemData.optInt(7, 0);
                        RectF rectF = new RectF(cx - radiusX, cy - radiusY, cx + radiusX, cy + radiusY);
                        float sw;
                        if (0 == anticlockwise) {
                            sw = startAngle - endAngle;
                        } else {
                            sw = endAngle - startAngle;
                        }
                        sw %= 360F;
                        if (sw <= 0) {
                            sw += 360F;
                        }
                        // the arc is rotated by the given rotation around the ellipse center
                        float degree = (float) (actionItemData.optDouble(4, 0) * 57.29577951308232);
                        float degreeStart = (float) (startAngle * 57.29577951308232);
                        float degreesOfSweep = (float) (sw * 57.29577951308232);
                        Matrix matrix = new Matrix();
                        matrix.setRotate(-degree, rectF.centerX(), rectF.centerY());
                        path.transform(matrix);

                        // A full sweep, or an empty path, starts a new contour with addArc.
                        // Otherwise arcTo runs with forceMoveTo set to true, so the arc also
                        // starts a new contour instead of joining the previous point.
                        if (path.isEmpty() || Math.abs(Math.abs(sw) - 360F) < 0.00000000000001) {
                            path.addArc(rectF, degreeStart, degreesOfSweep);
                        } else {
                            path.arcTo(rectF, degreeStart, degreesOfSweep, true);
                        }
                        matrix.setRotate(degree, rectF.centerX(), rectF.centerY());
                        path.transform(matrix);
                        break;
                    // On an empty path, lineTo acts as moveTo, just as the web canvas treats a
                    // lineTo when there is no current point.
                    case "lineTo":
                        // draw a line
                        float lx = toPixels(actionItemData.optDouble(0, 0));
                        float ly = toPixels(actionItemData.optDouble(1, 0));
                        if (path.isEmpty()) {
                            path.moveTo(lx, ly);
                        } else {
                            path.lineTo(lx, ly);
                        }
                        break;
                    case "moveTo":
                        // draw a moveTo
                        float mx = toPixels(actionItemData.optDouble(0, 0));
                        float my = toPixels(actionItemData.optDouble(1, 0));
                        path.moveTo(mx, my);
                        break;
                    case "bezierCurveTo":
                        // draw a bezierCurve
                        float bcp1x = toPixels(actionItemData.optDouble(0, 0));
                        float bcp1y = toPixels(actionItemData.optDouble(1, 0));
                        float bcp2x = toPixels(actionItemData.optDouble(2, 0));
                        float bcp2y = toPixels(actionItemData.optDouble(3, 0));
                        float bx = toPixels(actionItemData.optDouble(4, 0));
                        float by = toPixels(actionItemData.optDouble(5, 0));
                        if (path.isEmpty()) {
                            path.moveTo(bcp1x, bcp1y);
                        }
                        path.cubicTo(bcp1x, bcp1y, bcp2x, bcp2y, bx, by);
                        break;
                    case "roundRect":
                        float rrx = toPixels(actionItemData.optDouble(0, 0));
                        float rry = toPixels(actionItemData.optDouble(1, 0));
                        float rrw = toPixels(actionItemData.optDouble(2, 0));
                        float rrh = toPixels(actionItemData.optDouble(3, 0));
                        JSONArray radii = actionItemData.optJSONArray(4);
                        float[] rrRadii = new float[8];
                        // Android expects eight values, an x/y pair for each of top-left,
                        // top-right, bottom-right and bottom-left. One to four radii are expanded
                        // as the inline notes show, and any other count leaves all eight at 0,
                        // giving square corners. The radii are converted with DisplayUtil.mpx2px,
                        // not with toPixels.
                        if (radii.length() == 1) { // uniform
                            float r = DisplayUtil.mpx2px(radii.optInt(0));
                            rrRadii = new float[]{r, r, r, r, r, r, r, r};
                        } else if (radii.length() == 2) { //[TL & BR, TR & BL]
                            float tlr = DisplayUtil.mpx2px(radii.optInt(0));
                            float trr = DisplayUtil.mpx2px(radii.optInt(1));
                            DisplayUtil.mpx2px(radii.optInt(0));
                            rrRadii = new float[]{tlr, tlr, trr, trr, tlr, tlr, trr, trr};
                        } else if (radii.length() == 3) { //[TL, TR & BL, BR]
                            float tlr = DisplayUtil.mpx2px(radii.optInt(0));
                            float trr = DisplayUtil.mpx2px(radii.optInt(1));
                            float brr = DisplayUtil.mpx2px(radii.optInt(2));
                            rrRadii = new float[]{tlr, tlr, trr, trr, brr, brr, trr, trr};
                        } else if (radii.length() == 4) { //[TL, TR, BR, BL]
                            float tlr = DisplayUtil.mpx2px(radii.optInt(0));
                            float trr = DisplayUtil.mpx2px(radii.optInt(1));
                            float brr = DisplayUtil.mpx2px(radii.optInt(2));
                            float blr = DisplayUtil.mpx2px(radii.optInt(3));
                            rrRadii = new float[]{tlr, tlr, trr, trr, brr, brr, blr, blr};
                        }
                        // A negative width or height is normalised so left is always at most
                        // right: x = 10 with w = -4 gives left 6 and right 10.
                        RectF rrRect = new RectF(rrw < 0 ? rrx + rrw : rrx, rrh < 0 ? rry + rrh : rry, rrw < 0 ? rrx : rrx + rrw, rrh < 0 ? rry : rry + rrh);
                        path.addRoundRect(rrRect, rrRadii, Path.Direction.CW);
                        break;
                    case "closePath":
                        // close path
                        path.close();
                        break;
                    case "arc":
                        // draw an arc
                        float acx = toPixels(actionItemData.optDouble(0, 0));
                        float acy = toPixels(actionItemData.optDouble(1, 0));
                        float radius = toPixels(actionItemData.optDouble(2, 0));
                        double startAngleD = actionItemData.optDouble(3, 0); //radians
                        double endAngleD = actionItemData.optDouble(4, 0); //radians
                        //rotate from east round clock wise
                        float startAtAngle = (float) (startAngleD / Math.PI * 180.0);
                        float endAtAngle = (float) (endAngleD / Math.PI * 180.0);
                        boolean counterclockwise = actionItemData.optBoolean(5);
                        RectF arcRectF = new RectF(acx - radius, acy - radius, acx + radius, acy + radius);
                        float angle;
                        // Java's % keeps the sign, so -450° becomes -90°, and the next step then
                        // adds 360 to make 270°.
                        if (Math.abs(startAtAngle) > 360) {
                            startAtAngle = startAtAngle % 360;
                        }
                        if (Math.abs(endAtAngle) > 360) {
                            endAtAngle = endAtAngle % 360;
                        }
                        if (startAtAngle < 0) {
                            startAtAngle = 360 + startAtAngle;
                        }
                        if (endAtAngle < 0) {
                            endAtAngle = 360 + endAtAngle;
                        }
                        // The sweep goes from start to end in the chosen direction. For example,
                        // counterclockwise from 0° to 90° gives -(360 - 90) = -270, and clockwise
                        // from 300° to 30° gives 360 - 270 = 90. Equal angles give 0, which then
                        // becomes a full 360° circle.
                        if (true == counterclockwise) {
                            if (endAtAngle > startAtAngle) {
                                angle = -(360 - (endAtAngle - startAtAngle));
                            } else {
                                angle = -(startAtAngle - endAtAngle);
                            }
                        } else {
                            if (startAtAngle < endAtAngle) {
                                angle = endAtAngle - startAtAngle;
                            } else {
                                angle = 360 - (startAtAngle - endAtAngle);
                            }
                        }
                        if (angle == 0) {
                            angle = 360;
                        }
                        float sweepAngle = angle;
                        // A full circle always goes through addArc; a counterclockwise full circle
                        // is flipped to -360 first. Partial arcs on a non-empty path use arcTo,
                        // which joins the arc to the current point with a line.
                        if (!path.isEmpty()) {
                            boolean isCircle = (Math.abs(Math.abs(angle) - 360F) < 0.00000000000001);
                            if (isCircle) {
                                if (true == counterclockwise) {
                                    if (sweepAngle == 360) {
                                        sweepAngle = -sweepAngle;
                                        path.addArc(arcRectF, startAtAngle, sweepAngle);
                                    } else {
                                        path.addArc(arcRectF, startAtAngle, sweepAngle);
                                    }
                                } else {
                                    path.addArc(arcRectF, startAtAngle, sweepAngle);
                                }
                            } else {
                                path.arcTo(arcRectF, startAtAngle, sweepAngle);
                            }
                        } else {
                            path.addArc(arcRectF, startAtAngle, sweepAngle);
                        }
                        break;
                    case "rect":
                        float leftRect = toPixels(actionItemData.optDouble(0, 0));
                        float topRect = toPixels(actionItemData.optDouble(1, 0));
                        float widthRect = toPixels(actionItemData.optDouble(2, 0));
                        float heightRect = toPixels(actionItemData.optDouble(3, 0));
                        if (widthRect <= 0f) {
                            leftRect += widthRect;
                            widthRect = -widthRect;
                        }
                        if (heightRect <= 0f) {
                            topRect += heightRect;
                            heightRect = -heightRect;
                        }
                        RectF rect = new RectF();
                        // When a pattern repeats, the rectangle starts at 0 on each repeating axis
                        // and spans the requested length; on a non-repeating axis it ends at the
                        // pattern size. For example, with repeat-y only, a 100×100 pattern and a
                        // rect at (20, 30) sized 200×50 at density 1, the result is left 20, top
                        // 0, right 100, bottom 50.
                        if ((repeatX || repeatY) && (0 != patternWidth || 0 != patternHeight)) {
                            //try draw by pattern
                            if (repeatX) {
                                leftRect = 0f;
                            }
                            if (repeatY) {
                                topRect = 0f;
                            }
                            rect.left = leftRect;
                            rect.top = topRect;
                            rect.right = (repeatX ? leftRect + widthRect : patternWidth);
                            rect.bottom = (repeatY ? topRect + heightRect : patternHeight);
                        } else {
                            rect.left = leftRect;
                            rect.top = topRect;
                            rect.right = (leftRect + widthRect);
                            rect.bottom = (topRect + heightRect);
                        }
                        path.addRect(rect, Path.Direction.CW);
                        break;
                    // This translation moves the canvas, not the path, so it affects the final
                    // draw or clip of this command and everything drawn later.
                    case "translate":
                        float translateX = toPixels(actionItemData.optDouble(0, 0));
                        float translateY = toPixels(actionItemData.optDouble(1, 0));
                        canvas.translate(translateX, translateY);
                        break;
                    default:
                        break;
                }
            }
            // Clipping ignores the paints. The two draw commands get fillPaint or strokePaint
            // through selectPaint, which also applies the current alpha.
            if ("clip".equals(methodName)) {
                canvas.clipPath(path);
            } else {
                Paint paint = selectPaint(methodName);
                canvas.drawPath(path, paint);
            }
        }

    }

    /**
     * Ascent is negative and descent positive, so with ascent -30 and descent 8, "top" moves y
     * down by 30, "middle" by 11, and "bottom" up by 8. A positive maxWidth narrows only the x
     * axis around the anchor: a 200-pixel-wide text with max 150 is scaled by 0.75. The default
     * maxWidth of -1 is negative after conversion, so no squeeze happens.
     */
    public class TextAction implements CanvasContext.ActionHandler {

        @Override
        public void handle(Canvas canvas, JSONObject ctx, String methodName, JSONArray data) {
            Paint paint = selectPaint(methodName);
            float descent = paint.descent();
            float ascent = paint.ascent();
            String text = data.optString(0);
            float x = toPixels(data.optDouble(1, 0));
            float y = toPixels(data.optDouble(2, 0));
            float maxWidth = toPixels(data.optDouble(3, -1));
            switch (textBaseline) {
                case "top":
                    y -= ascent;
                    break;
                case "middle":
                    y -= (descent + ascent) / 2;
                    break;
                case "bottom":
                    y -= descent;
                    break;
                default:
                    break;
            }

            if (maxWidth > 0) {
                canvas.save();
                float measureWidth = paint.measureText(text);
                float scale = maxWidth / measureWidth;
                if (scale < 1.0f) {
                    canvas.scale(scale, 1.0f, x, y);
                }
                canvas.drawText(text, x, y, paint);
                canvas.restore();
            } else {
                canvas.drawText(text, x, y, paint);
            }
        }

    }

    /**
     * Data is the web matrix [a, b, c, d, e, f], written into Android's row-major 3×3 as [a c e; b
     * d f; 0 0 1]. Only the translation e and f is converted to pixels. "transform" multiplies
     * onto the current matrix; "setTransform" replaces it, discarding any earlier density scaling
     * or translation.
     */
    public class TransformAction implements CanvasContext.ActionHandler {
        @Override
        public void handle(Canvas canvas, JSONObject ctx, String methodName, JSONArray data) {
            try {
                float xc = (float) data.optDouble(0, 1);
                float yc = (float) data.optDouble(3, 1);
                float xx = (float) data.optDouble(2, 0);
                float yx = (float) data.optDouble(1, 0);
                float dx = toPixels(data.optDouble(4, 0));
                float dy = toPixels(data.optDouble(5, 0));
                float[] values = new float[9];
                values[2] = dx;
                values[5] = dy;
                values[0] = xc;
                values[4] = yc;
                values[1] = xx;
                values[3] = yx;
                values[6] = 0F;
                values[7] = 0F;
                values[8] = 1.0f;
                if ("transform".equals(methodName)) {
                    Matrix matrix = new Matrix();
                    matrix.setValues(values);
                    canvas.concat(matrix);
                } else {
                    Matrix matrix = canvas.getMatrix();
                    if (null == matrix) {
                        matrix = new Matrix();
                    }
                    matrix.setValues(values);
                    canvas.setMatrix(matrix);
                }
            } catch (Exception exception) {
                QMLog.e(TAG, Log.getStackTraceString(exception));
            }
        }
    }

    /**
     * One entry on the save stack. It mirrors the fields that restore puts back, and holds the
     * transform as the JSON command, not as a Matrix.
     */
    public static class SavedState {
        public Paint fillPaint;
        public Paint strokePaint;
        public int globalAlpha;
        public int fillAlpha;
        public int strokeAlpha;
        public String textBaseline;
        public boolean repeatX;
        public boolean repeatY;
        public int patternWidth;
        public int patternHeight;
        public JSONObject transform;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    /**
     * Appends one command whose data is a JSON object, not an array. Handlers therefore get null
     * for their data argument and must read the object from the command itself, as putImageData
     * does.
     */
    public void recordAction(String methodName, JSONObject data, int callbackId) {
        try {
            if (null == actions) {
                actions = new JSONArray();
            }
            JSONObject action = new JSONObject();
            action.put("method", methodName);
            action.put("data", data);
            action.put("callbackId", callbackId);
            actions.put(action);
            QMLog.d(TAG, "put image action , action size " + actions);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * With reserve false, the new list replaces the old one; with reserve true, it is appended to
     * a copy of the old one. Then any cachedTransform is put at the front, so the old list [A],
     * the new list [B] and a cached T give [T, A, B]. A null or empty list changes nothing.
     */
    public void appendActions(boolean reserve, JSONArray newActions) {
        if (null != newActions && 0 != newActions.length()) {
            QMLog.d(TAG, hashCode() + " : operateCanvas action size : " + newActions.length() + " reserve : " + reserve);
            if (!reserve) {
                actions = newActions;
            } else {
                JSONArray newActionList = new JSONArray();
                if (null != actions && actions.length() > 0) {
                    int length = actions.length();
                    for (int i = 0; i < length; i++) {
                        try {
                            newActionList.put(actions.get(i));
                        } catch (JSONException exception) {
                        }
                    }
                }
                if (newActions.length() > 0) {
                    for (int i = 0; i < newActions.length(); i++) {
                        try {
                            newActionList.put(newActions.get(i));
                        } catch (JSONException exception) {
                        }
                    }
                }
                actions = newActionList;
            }
            if (null != cachedTransform) {
                QMLog.d(TAG, "has cached global transform");
                JSONArray newActionList = new JSONArray();
                try {
                    newActionList.put(0, cachedTransform);
                    int length = actions.length();
                    for (int i = 0; i < length; i++) {
                        newActionList.put(i + 1, actions.get(i));
                    }
                    actions = newActionList;
                    QMLog.d(TAG, "put transform " + actions.length());
                } catch (JSONException exception) {
                }
            }

            QMLog.d(TAG, hashCode() + " : operate with  size " + actions.length() + " actions " + actions);
        } else {
            QMLog.e(TAG, "operateCanvas with empty actions, reserve : " + reserve);
        }
    }

    /**
     * Any method name containing "fill", such as fillPath or fillText, uses fillPaint. The paint's
     * alpha is set to the smaller of globalAlpha and the style alpha unless globalAlpha is -1. For
     * example, globalAlpha 128 with fillAlpha 255 draws at 128. This changes the shared paint
     * itself, not a copy.
     */
    public final Paint selectPaint(String methodName) {
        Paint paint = null;
        //固定paint与alpha进行组合
        if (null != methodName && methodName.contains("fill")) {
            int alpha = globalAlpha != -1 && globalAlpha < fillAlpha ? globalAlpha : fillAlpha;
            fillPaint.setAlpha(alpha);
            paint = fillPaint;
        } else {
            int alpha = globalAlpha != -1 && globalAlpha < strokeAlpha ? globalAlpha : strokeAlpha;
            strokePaint.setAlpha(alpha);
            paint = strokePaint;
        }
        return paint;
    }

    /**
     * Replays the whole command list onto a new bitmap each time it is called. Because handlers
     * change the shared paint, path and transform fields, a snapshot also leaves that state as the
     * last command set it. Any exception during creation or replay leads to null.
     */
    public Bitmap getCacheBitmap(boolean hasAlpha) {
        Bitmap cache = null;
        try {
            QMLog.e(TAG, "getCacheBitmap called with current actions " + actions);
            cache = Bitmap.createBitmap(canvasWidth, canvasHeight, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cache);
            drawActions(canvas, actions);
        } catch (Throwable throwable) {
            QMLog.e(TAG, "getCacheBitmapFromView failed: " + Log.getStackTraceString(throwable));
            cache = null;
        }
        return cache;
    }

    /**
     * Converts a crop rectangle given in displayed orientation into the file's stored pixel grid.
     * With orientation 90, stored height 300, sx = 10, sy = 20, sw = 50 and sh = 60, the result is
     * left 20, top 240, right 80, bottom 290.
     */
    public final Rect getCropRect(int sx, int sy, int sw, int sh, BitmapFactory.Options opts, int exifOrientation) {
        Rect cropRect = new Rect();
        if (exifOrientation == 90) {
            cropRect.left = sy;
            cropRect.top = opts.outHeight - sx - sw;
            cropRect.right = sy + sh;
            cropRect.bottom = cropRect.top + sw;
        } else if (exifOrientation == 180) {
            cropRect.left = opts.outWidth - sx - sw;
            cropRect.top = opts.outHeight - sy - sh;
            cropRect.right = cropRect.left + sw;
            cropRect.bottom = cropRect.top + sh;
        } else if (exifOrientation == 270) {
            cropRect.left = opts.outWidth - sy - sh;
            cropRect.top = sx;
            cropRect.right = cropRect.left + sh;
            cropRect.bottom = cropRect.top + sw;
        } else {
            cropRect.left = sx;
            cropRect.top = sy;
            cropRect.right = sx + sw;
            cropRect.bottom = sy + sh;
        }
        return cropRect;
    }

    /**
     * Leaves both paint fields null. drawActions' shader cleanup checks for that, but the style
     * and path handlers use the paints directly, so new paints must be set before another replay.
     */
    public void reset() {
        fillPaint = null;
        strokePaint = null;
        savedStates.clear();
    }

    /**
     * Unrecognised modes leave the paints unchanged. "lighter", "lighten" and "hard-light" all map
     * to LIGHTEN. The mode is stored on the paints, so save/restore covers it; drawImage draws
     * with no paint and is not affected.
     */
    private void setGlobalCompositeOperation(Canvas canvas, JSONObject self, String methodName, JSONArray data) {
        String type = data.optString(0);
        PorterDuff.Mode mode = null;
        if ("xor".equals(type)) {
            mode = PorterDuff.Mode.XOR;
        } else if ("source-atop".equals(type)) {
            mode = PorterDuff.Mode.SRC_ATOP;
        } else if ("destination-out".equals(type)) {
            mode = PorterDuff.Mode.DST_OUT;
        } else if ("lighter".equals(type) || "lighten".equals(type) || "hard-light".equals(type)) {
            mode = PorterDuff.Mode.LIGHTEN;
        } else if ("overlay".equals(type)) {
            mode = PorterDuff.Mode.OVERLAY;
        } else if ("darken".equals(type)) {
            mode = PorterDuff.Mode.DARKEN;
        } else if ("source-over".equals(type)) {
            mode = PorterDuff.Mode.SRC_OVER;
        } else if ("source-in".equals(type)) {
            mode = PorterDuff.Mode.SRC_IN;
        } else if ("source-out".equals(type)) {
            mode = PorterDuff.Mode.SRC_OUT;
        } else if ("destination-in".equals(type)) {
            mode = PorterDuff.Mode.DST_IN;
        } else if ("destination-over".equals(type)) {
            mode = PorterDuff.Mode.DST_OVER;
        } else if ("destination-atop".equals(type)) {
            mode = PorterDuff.Mode.DST_ATOP;
        } else if ("multiply".equals(type)) {
            mode = PorterDuff.Mode.MULTIPLY;
        } else if ("screen".equals(type)) {
            mode = PorterDuff.Mode.SCREEN;
        }

        if (null != mode) {
            fillPaint.setXfermode(new PorterDuffXfermode(mode));
            strokePaint.setXfermode(new PorterDuffXfermode(mode));
        }
    }


    public void drawActions(Canvas canvas, JSONArray actions) throws Exception {
        if (null == actions) {
            return;
        }

        int actionCount = actions.length();
        for (int i = 0; i < actionCount; i++) {
            // getJSONObject throws when an entry is not an object. That ends the whole replay
            // before the shader and shadow cleanup below, and the exception goes to the caller.
            JSONObject actionItem = actions.getJSONObject(i);
            String actionMethod = actionItem.optString("method");
            JSONArray actionData = actionItem.optJSONArray("data");
            ActionHandler handler = handlers.get(actionMethod);
            if (null != handler) {
                //support global transform
                if (TextUtils.equals(actionMethod, "setTransform")) {
                    // Only a setTransform marked isResetSize with more than four numbers records
                    // the scale and becomes the cached global transform. Every setTransform still
                    // becomes lastTransform.
                    if (actionItem.optBoolean("isResetSize", false) && null != actionData && actionData.length() > 4) {
                        float scalex = (float) actionData.optDouble(0, 1);
                        float scaley = (float) actionData.optDouble(3, 1);
                        //record the given scale, which is used to scale the draw result
                        scale = new Pair<>(scalex, scaley);
                        cachedTransform = actionItem;
                    }
                    lastTransform = actionItem;
                }
                handler.handle(canvas, actionItem, actionMethod, actionData);
            }
        }
        //clear the shader
        if (null != fillPaint) {
            if (!keepShader) {
                fillPaint.setShader(null);
            }
            fillPaint.clearShadowLayer();
        }

        if (null != strokePaint) {
            if (!keepShader) {
                strokePaint.setShader(null);
            }
            strokePaint.clearShadowLayer();
        }
    }

    /**
     * Called once with the outcome of an encode. On success, data holds "tempFilePath"; on
     * failure, it is null.
     */
    public interface ResultCallback {
        void onResult(boolean result, JSONObject data);
    }

    /**
     * saveBitmap passes the source crop size in pixels as sx and sy, the requested output size as
     * fullWidth and fullHeight, and the size of the bitmap actually allocated as width and height.
     * The crop starts at the command's x and y, converted to pixels, and is stretched to fill the
     * whole output bitmap.
     */
    public final void writeBitmapFile(int sx, int sy, int fullWidth, int fullHeight,
                                      int width, int height, Bitmap cache, JSONObject data, Bitmap origin, String tmpExt,
                                      boolean hasAlpha, ResultCallback callback) throws IOException {
        Canvas canvas = new Canvas(cache);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect fullRect = new Rect(0, 0, width, height);
        int startX = toPixelInt(data.optDouble("x", 0));
        int startY = toPixelInt(data.optDouble("y", 0));
        Rect cropRect = new Rect(startX, startY, startX + sx, startY + sy);

        canvas.drawBitmap(origin, cropRect, fullRect, null);
        FileOutputStream out = null;
        String path = context.getManager(MiniAppFileManager.class).getTmpPath(tmpExt);
        File fileToWrite = FileUtils.createFile(path);
        try {
            out = new FileOutputStream(fileToWrite);
            // When the output had to be shrunk, its area is smaller than the requested one, and
            // dividing by that ratio raises the quality, capped at 100. For example, quality 0.8
            // with a 700×700 output for a requested 1000×1000 gives a factor of 0.49, so 0.8 /
            // 0.49 ≈ 1.63 and the cap makes it 100.
            double qualityFactor = 1.0f * width * height / fullWidth / fullHeight;
            double quality;
            Bitmap.CompressFormat format;
            if (hasAlpha) {
                quality = data.optDouble("quality", 1) / qualityFactor;
                format = Bitmap.CompressFormat.PNG;
            } else {
                quality = data.optDouble("jpgQuality", 1) / qualityFactor;
                format = Bitmap.CompressFormat.JPEG;
            }
            cache.compress(format, (int) Math.min(100, 100 * quality), out);

            try {
                JSONObject jsonObject = new JSONObject();
                String wxFilePath = context.getManager(MiniAppFileManager.class).getWxFilePath(path);
                jsonObject.put("tempFilePath", wxFilePath);

                callback.onResult(true, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();

                callback.onResult(false, null);
            }
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
            // origin is the replayed canvas bitmap, and it is recycled here on every path once it
            // has been copied or the write has failed.
            if (origin != null && !origin.isRecycled()) {
                origin.recycle();
            }
        }
    }

    /**
     * Width and height are read in logical units and converted to pixels; when absent, they
     * default to the whole canvas. The output size defaults to that size divided by density,
     * rounded, so a 1080-pixel canvas at density 3 gives 360. Any exception reaches the outer
     * catch and is reported as a failure.
     */
    private void saveBitmap(Bitmap cache, ResultCallback callback, JSONObject data, boolean hasAlpha, String tmpExt) {
        try {
            if (null == cache) {
                QMLog.e(TAG, "canvas save image error!----getCacheBitmapFromView return null!");
                callback.onResult(false, null);
                return;
            }

            int width = toPixelInt(data.optDouble("width", 0));
            int height = toPixelInt(data.optDouble("height", 0));
            width = width <= 0 ? canvasWidth : width;
            height = height <= 0 ? canvasHeight : height;
            int fullWidth = (int) data.optDouble("destWidth", 0);
            int fullHeight = (int) data.optDouble("destHeight", 0);
            fullWidth = fullWidth <= 0 ? (int) ((double) width / density + 0.5) : fullWidth;
            fullHeight = fullHeight <= 0 ? (int) ((double) height / density + 0.5) : fullHeight;
            QMLog.d(TAG, "----saveBitmap---destWidth: " + fullWidth + "---destHeight: " + fullHeight);
            Bitmap.Config config = hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap output = null;
            try {
                output = Bitmap.createBitmap(fullWidth, fullHeight, config);
            } catch (Throwable throwable) {
                QMLog.w(TAG, "saveBitmap() createBitmap error! try again use lower quality!", throwable);
            }

            int outputWidth = fullWidth;
            int outputHeight = fullHeight;
            // The second allocation attempt shrinks the output only when its area exceeds the
            // fixed budget at two bytes per pixel. The third attempt divides both sides by 1.4, so
            // 1000 becomes 714. If all three fail, the result is a failure.
            if (null == output) {
                float suitableSize = (float) Math.sqrt(8985600.0 / fullWidth / fullHeight / 2.0);
                if (suitableSize < 1.0) {
                    outputWidth = (int) (fullWidth * suitableSize);
                    outputHeight = (int) (fullHeight * suitableSize);
                    try {
                        output = Bitmap.createBitmap(outputWidth, outputHeight, config);
                    } catch (Throwable throwable) {
                        QMLog.w(TAG, "saveBitmap() createBitmap 2nd time error!" +
                                "try again use lower quality!", throwable);
                    }
                }
            }

            if (null == output) {
                double decrease = 1.4;
                outputWidth = (int) (outputWidth / decrease);
                outputHeight = (int) (outputHeight / decrease);
                try {
                    output = Bitmap.createBitmap(outputWidth, outputHeight, config);
                } catch (Throwable throwable) {
                    QMLog.e(TAG, "saveBitmap() createBitmap 3rd time error!", throwable);
                }
            }
            if (null == output) {
                callback.onResult(false, null);
                return;
            }

            writeBitmapFile(width, height, fullWidth, fullHeight, outputWidth, outputHeight, output, data, cache, tmpExt, hasAlpha, callback);
        } catch (Throwable throwable) {
            QMLog.e(TAG, "canvasToTempFilePath failed: " + Log.getStackTraceString(throwable));
            callback.onResult(false, null);
        }

    }


    /**
     * The replay runs on the calling thread, and only the slow scaling and file encoding is posted
     * to the sub-thread handler.
     */
    public final void encodeToTempFile(boolean hasAlpha, JSONObject data, String dtext, ResultCallback callback) {
        final Bitmap cache = getCacheBitmap(hasAlpha);
        ThreadManager.getSubThreadHandler().post(() -> saveBitmap(cache, callback, data, hasAlpha, dtext));
    }


    /**
     * As with encodeToTempFile, the replay happens at call time, so the pixels match the command
     * list as it is now, even though reading them happens later on the sub-thread.
     */
    public void getImageData(final String methodName, final JSONObject self, final int callbackId) {
        final Bitmap cache = getCacheBitmap(true);
        ThreadManager.getSubThreadHandler().post(() -> readImageData(cache, methodName, callbackId, self));
    }

    public void toTempFilePath(final String methodName, final JSONObject data,
                               final int callbackId) {
        String destFileType;
        if (null == data) {
            destFileType = "png";
        } else {
            destFileType = data.optString("fileType");
        }
        // Only the exact file type "jpg" gives JPEG without alpha; anything else, including "jpeg"
        // or a missing value, gives PNG with alpha. With null data, the reads inside saveBitmap
        // throw, and the catch there reports failure.
        final boolean isPng = !("jpg".equals(destFileType));
        encodeToTempFile(isPng, data, destFileType,
                (result, resultData) -> sendResult(methodName, callbackId, result, resultData));
    }

    /**
     * Turns the encode outcome into the matching callback, with callbackId as the request code.
     */
    private void sendResult(String method, int callbackId, boolean success, JSONObject result) {
        if (success) {
            sendSuccess(method, result, callbackId);
        } else {
            sendFailure(method, result, callbackId);
        }
    }


    /**
     * Wraps the result with ApiUtil as a failure payload for the method, and sends it through the
     * mini app context with callbackId as the request code. With no context, nothing is sent.
     */
    public void sendFailure(String method, JSONObject result, int callbackId) {
        if (null == context) {
            return;
        }
        ActionRequest dispatcher = new ActionRequest();
        dispatcher.context = context;
        dispatcher.payload = ApiUtil.wrapCallbackFail(method, result);
        dispatcher.requestCode = callbackId;
        dispatcher.context.performAction(dispatcher);
    }

    /**
     * Same dispatch as sendFailure, but the payload is wrapped as a success.
     */
    public void sendSuccess(String method, JSONObject result, int callbackId) {
        if (null == context) {
            return;
        }
        ActionRequest dispatcher = new ActionRequest();
        dispatcher.context = context;
        dispatcher.payload = ApiUtil.wrapCallbackOk(method, result);
        dispatcher.requestCode = callbackId;
        dispatcher.context.performAction(dispatcher);
    }

}
