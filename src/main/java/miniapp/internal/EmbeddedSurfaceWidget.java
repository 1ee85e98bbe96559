/*
 * Bridges an embedded widget hosted in a web view to a native view and an off-screen renderer.
 * onSurfaceCreated builds a SurfaceRenderer and starts its own HandlerThread. The lifecycle
 * callbacks then send numbered messages to that thread, and layout changes flow through
 * layoutListener and updateSize into resize tasks. Touch events are rebuilt and handed to
 * widgetView. Teardown always posts releaseResources to the main thread. Changes to the renderer's
 * started, renderHandler and pending sizes are made while holding the renderer's own lock.
 */
package miniapp.internal;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.DisplayUtil;
import com.tencent.tmfmini.sdk.launcher.web.webview.embed.EmbeddedWidgetWrapper;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.IX5Proxy;

import java.util.Map;

import org.json.JSONObject;

public class EmbeddedSurfaceWidget implements EmbeddedWidgetCallback {

    private static final String TAG = "miniapp-embedded";

    /**
     * Latest size in pixels, written by updateSize. onSurfaceCreated passes these values as the
     * new renderer's starting size.
     */
    public int width;
    public int height;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public com.tencent.tmfmini.sdk.widget.c widgetView;
    public EmbeddedWidgetWrapper wrapper;
    public IMiniAppContext appContext;
    /**
     * Starts at -1 and is returned as-is by getStatus.
     */
    public int status = -1;

    public Surface surface;
    public Surface previewSurface;
    public SurfaceTexture surfaceTexture;
    /**
     * Null until the first touch that matches the proxy check in onTouchEvent; from then on it
     * caches the kernel version test for the life of this widget.
     */
    public Boolean is109Core;
    public SurfaceRenderer renderer;

    public EmbeddedSurfaceWidget(IMiniAppContext appContext, String mpid, Map<String, String> map, EmbeddedWidgetWrapper wrapper) {
        this.appContext = appContext;
        this.wrapper = wrapper;
    }

    @Override
    public IMiniAppContext getAppContext() {
        return appContext;
    }

    @Override
    public void onActive() {
        QMLog.i(TAG, "onActive");
    }

    /**
     * 组件在WebView里的可见性变化
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        QMLog.i(TAG, "onVisibilityChanged ： " + visible);
    }

    @Override
    public void onWebViewDestroy() {
        QMLog.i(TAG, "onWebViewDestroy");
        // releaseResources touches the view, so it is posted to the main thread. Several destroy
        // callbacks may each post it; it null-checks and clears every field, so a later run finds
        // nothing left to release.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseResources(EmbeddedSurfaceWidget.this);
            }
        });
    }

    @Override
    public void onDeactive() {
        QMLog.i(TAG, "onDeactive");
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void onForeground() {
        // Locking the renderer keeps started and renderHandler consistent with onSurfaceCreated,
        // which sets both under the same lock. No message is sent before the render thread exists.
        // Foreground and resume send 4; background and pause send 3.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseSurfaceRenderer current = EmbeddedSurfaceWidget.this.renderer;
                if (current != null) {
                    synchronized (current) {
                        if (current.started && current.renderHandler != null) {
                            current.renderHandler.sendEmptyMessage(4);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackground() {
        // Sends the same code 3 as onWebViewPause.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseSurfaceRenderer current = EmbeddedSurfaceWidget.this.renderer;
                if (current != null) {
                    synchronized (current) {
                        if (current.started && current.renderHandler != null) {
                            current.renderHandler.sendEmptyMessage(3);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWebViewPause() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseSurfaceRenderer current = EmbeddedSurfaceWidget.this.renderer;
                if (current != null) {
                    synchronized (current) {
                        if (current.started && current.renderHandler != null) {
                            current.renderHandler.sendEmptyMessage(3);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWebViewResume() {
        // Sends the same code 4 as onForeground.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseSurfaceRenderer current = EmbeddedSurfaceWidget.this.renderer;
                if (current != null) {
                    synchronized (current) {
                        if (current.started && current.renderHandler != null) {
                            current.renderHandler.sendEmptyMessage(4);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRectChanged(Rect rect) {
        // Only logs. Size changes reach the renderer through layoutListener instead.
        QMLog.i(TAG, "onRectChanged, rect:" + rect.toString() + "； size : " + (rect.right - rect.left) + "," + (rect.bottom - rect.top));
        //todo 需要处理size 变化的情况？
    }

    @Override
    public void onDestroy() {
        QMLog.i(TAG, "onDestroy");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseResources(EmbeddedSurfaceWidget.this);
            }
        });
    }

    @Override
    public void onRequestRedraw() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local, so a release that clears widgetView after
                // the null check cannot break the call.
                FrameLayout view = widgetView;
                if (view != null) {
                    view.postInvalidate();
                }
            }
        });
    }

    @Override
    public void onNativeDestroy() {
        QMLog.i(TAG, "onNativeDestroy");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseResources(EmbeddedSurfaceWidget.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no view attached, the touch is reported as unhandled.
        if (widgetView == null) {
            return false;
        }
        // convert touch points
        MotionEvent event = ev;
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int action = event.getAction();
        int pointerCount = event.getPointerCount();

        // Pointer index bits for the last pointer. For example, 3 pointers give (3 - 1) << 8 =
        // 512.
        int first = (pointerCount - 1 << 8);

        int actionMasked = action;
        // Only when the raw action is exactly ACTION_POINTER_DOWN (5) or ACTION_POINTER_UP (6),
        // with no index bits set, the last pointer's index is added. For example, 5 | 512 = 517.
        if (action == 5 || action == 6) {
            actionMasked = (action | first);
        }

        MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[pointerCount];

        for (int i = 0; i < pointerProperties.length; i++) {
            pointerProperties[i] = new MotionEvent.PointerProperties();
            event.getPointerProperties(i, pointerProperties[i]);
            // 未知类型统一转成手指触摸
            if (pointerProperties[i].toolType == MotionEvent.TOOL_TYPE_UNKNOWN) {
                pointerProperties[i].toolType = 1;
            }
            // id 为 0 时改用下标
            if (pointerProperties[i].id == 0) {
                pointerProperties[i].id = i;
            }
        }

        float density = DisplayUtil.getDensity(widgetView.getContext());
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[pointerCount];
        boolean x5Kernal = false;

        for (int i = 0; i < pointerCoords.length; i++) {
            pointerCoords[i] = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, pointerCoords[i]);

            // x5 路线需要处理
            IX5Proxy x5Proxy = ProxyManager.get(IX5Proxy.class);
            // The proxy is looked up again for each pointer, and the coordinate change applies
            // only when its name equals one of the two strings.
            x5Kernal = x5Proxy != null && ("STATIC_X5_98".equals(x5Proxy.name()) || "dynamic_x5".equals(x5Proxy.name()));

            if (x5Kernal) {
                // The version is queried only once. A version of 0 or one below the threshold
                // leaves is109Core false.
                if (null == is109Core) {
                    int x5Core = ProxyManager.get(IX5Proxy.class).getTbsVersion(appContext.getContext());
                    is109Core = new Boolean(x5Core != 0 && x5Core >= 46850);
                    QMLog.d(TAG, "is 109 core " + is109Core + " tbscore version " + x5Core);
                }
                // 低内核下，转为逻辑坐标
                if (!is109Core) {
                    pointerCoords[i].x = pointerCoords[i].x / density;
                    pointerCoords[i].y = pointerCoords[i].y / density;
                }
            }
        }

        // The copy keeps every field of the original except the action, ids, tool types and
        // coordinates changed above.
        MotionEvent mockEvent = MotionEvent
                .obtain(downTime, eventTime, actionMasked, pointerCount, pointerProperties, pointerCoords,
                        event.getMetaState(), event.getButtonState(), event.getXPrecision(), event.getYPrecision(),
                        event.getDeviceId(), event.getEdgeFlags(), event.getSource(), event.getFlags());

        // The rebuilt event goes to widgetView and its result is returned. The copy is recycled
        // right afterwards, so it must not be kept past this call.
        boolean handled = widgetView.a(mockEvent);
        mockEvent.recycle();
        return handled;
    }

    public void updatePosition(JSONObject jsonParams) {
        if (widgetView == null) {
            return;
        }
        // Without a "position" object, nothing changes.
        if (jsonParams.has("position")) {
            JSONObject position = jsonParams.optJSONObject("position");
            float density = DisplayUtil.getDensity(appContext.getAttachedActivity());
            // The value is multiplied by density and rounded half up. For example, top 10 at
            // density 2.75 gives 27.5 + 0.5 = 28.
            final int topMargin = (int) (position.optInt("top") * density + 0.5f);
            final int leftMargin = (int) (position.optInt("left") * density + 0.5f);
            final int widthPx = (int) (position.optInt("width") * density + 0.5f);
            final int heightPx = (int) (position.optInt("height") * density + 0.5f);
            final com.tencent.tmfmini.sdk.widget.c view = widgetView;
            // Layout params are applied on the view's own thread. The view is held in a final
            // local, so clearing widgetView later does not affect this task.
            view.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // A view with no params yet gets new FrameLayout params anchored at the start
                    // edge.
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx, Gravity.START);
                    }
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    layoutParams.width = widthPx;
                    layoutParams.height = heightPx;
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        QMLog.d(TAG, "onSurfaceCreated: " + surface);
        // A null or invalid surface is only logged, and no renderer is created.
        if (surface != null && surface.isValid()) {
            this.surface = surface;
            // Starts with the width and height last recorded by updateSize, which may still be 0
            // if no layout has happened yet.
            SurfaceRenderer created = new SurfaceRenderer(surface, width, height, new SurfaceRenderer.RenderListener() {

            });
            this.renderer = created;

            // 首次启动时创建渲染线程并发送初始化消息
            synchronized (created) {
                if (!created.started) {
                    int threadIndex = BaseSurfaceRenderer.threadCounter.incrementAndGet();
                    // The shared counter makes each render thread's name unique.
                    HandlerThread thread = new HandlerThread("ExtWidgetSurfaceRendererThread-" + threadIndex, -4);
                    thread.start();
                    created.renderHandler = new Handler(thread.getLooper(), new SurfaceRenderCallback(created));
                    created.renderHandler.sendEmptyMessage(1);
                    created.started = true;
                }
            }
        } else {
            // 为避免出现surface.isValid() false的情况，这里记录下日志
            QMLog.e(TAG, "onSurfaceCreated isValid() : " + (surface != null ? surface.isValid() : null));
        }
    }

    /**
     * GPU 纹理大小变化
     *
     * @param newWidth  纹理宽 px
     * @param newHeight 纹理高 px
     */
    public final void updateSize(int newWidth, int newHeight) {
        // The size is stored even when no renderer exists yet, so the next renderer starts at this
        // size.
        this.width = newWidth;
        this.height = newHeight;
        SurfaceRenderer current = this.renderer;
        if (current != null) {
            synchronized (current) {
                // Once the render thread exists, the resize runs there as a SurfaceResizeTask
                // instead of on the calling thread.
                if (current.renderHandler != null) {
                    current.renderHandler.post(new SurfaceResizeTask(current, newWidth, newHeight));
                } else {
                    // 渲染线程未启动时先记下尺寸
                    current.pendingWidth = newWidth;
                    current.pendingHeight = newHeight;
                }
            }
        }
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        QMLog.i(TAG, "onSurfaceDestroyed");
        // The renderer current at callback time is captured here.
        final SurfaceRenderer destroyedRenderer = this.renderer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resources are released only if no newer renderer has replaced the captured one,
                // so a surface created after this callback is left alone.
                if (EmbeddedSurfaceWidget.this.renderer == destroyedRenderer) {
                    releaseResources(EmbeddedSurfaceWidget.this);
                }
            }
        });
    }

    public static void releaseResources(EmbeddedSurfaceWidget component) {
        if (component.widgetView != null) {
            // The view is detached first: the listener is removed and the wrapper and surface are
            // cleared. Layout changes can then no longer call updateSize while resources are being
            // freed.
            component.widgetView.removeOnLayoutChangeListener(component.layoutListener);
            component.widgetView.setX5WidgetWrapper(null);
            component.widgetView.a((Surface) null);
        }
        component.widgetView = null;

        // Each surface is released only if it is still valid, and every field is set to null
        // either way.
        if (component.surface != null && component.surface.isValid()) {
            component.surface.release();
        }
        component.surface = null;

        if (component.previewSurface != null && component.previewSurface.isValid()) {
            component.previewSurface.release();
        }
        component.previewSurface = null;

        if (component.surfaceTexture != null) {
            component.surfaceTexture.release();
        }
        component.surfaceTexture = null;

        // The renderer is released last, after the surfaces and texture.
        if (component.renderer != null) {
            component.renderer.release();
        }
        component.renderer = null;
    }

    public View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The size comes from the new bounds. For example, left 0 and right 720 give a width
            // of 720.
            int newWidth = right - left;
            int newHeight = bottom - top;
            updateSize(newWidth, newHeight);
        }
    };

}
