/*
 * Measures the largest texture size that the device's OpenGL driver reports and uses it as a cap
 * on widget size. probeMaxWidgetSize adds a one-pixel-high GLSurfaceView to the widget. When its
 * surface is created on the GL thread, the renderer reads GL_MAX_TEXTURE_SIZE. On the main thread
 * it then removes the view, reports the value less 100 to the callback and caches it.
 * getMaxWidgetSize reads that cached value.
 */
package app.taboola.bridge;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyratra.android.TaboolaWidget;

import d.p.a.util.ConfigStorage;
import d.p.a.util.Logger;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WidgetSizeProbe {

    public static final String TAG = "b";

    public static class SizeRenderer implements GLSurfaceView.Renderer {
        public TaboolaWidget widget;
        public SizeCallback callback;
        public GLSurfaceView surfaceView;

        public SizeRenderer(TaboolaWidget webView, SizeCallback callback, GLSurfaceView surfaceView) {
            widget = webView;
            this.callback = callback;
            this.surfaceView = surfaceView;
        }

        public final void clearReferences() {
            widget = null;
            callback = null;
            surfaceView = null;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            IntBuffer result = IntBuffer.allocate(1);
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, result);
            final int maxSize = result.get(0);

            if (widget != null) {
                final Context context = widget.getContext();
                // A view can only be removed on the main thread, so this work is posted from the
                // GL thread through the widget context's main looper.
                Handler mainThread = new Handler(context.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            widget.removeView(surfaceView);

                            // A reported limit of 4096 becomes 3996.
                            final int calculatedMaxSize = maxSize - 100;
                            Logger.debug(TAG, "onMaxWidgetSizeRetrieved :: size " + calculatedMaxSize);
                            // The callback runs before caching, so if it throws, the exception is
                            // logged and no size is stored; the finally block still clears the
                            // references.
                            callback.onSizeReady(calculatedMaxSize);

                            ConfigStorage.setMaxWidgetSize(context, calculatedMaxSize);
                        } catch (Exception ex) {
                            Logger.logException(TAG, ex.getMessage(), ex);
                        } finally {
                            // After the single measurement, clearing stops the renderer from
                            // holding the widget, the callback and the surface view.
                            clearReferences();
                        }
                    }
                });
            } else {
                Logger.error(TAG, "onSurfaceCreated | mWidget is null, cannot pull max widget size.");
                // Without a widget the callback is never called and nothing is cached.
                clearReferences();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }

    public static int getMaxWidgetSize(Context context) {
        return ConfigStorage.getCachedMaxWidgetSize(context);
    }

    public static void probeMaxWidgetSize(TaboolaWidget webView, @NonNull SizeCallback callback) {
        GLSurfaceView surfaceView = new GLSurfaceView(webView.getContext());
        surfaceView.setRenderer(new SizeRenderer(webView, callback, surfaceView));
        // A MATCH_PARENT width with a 1-pixel height keeps the probe view thin inside the widget.
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        webView.addView(surfaceView);
    }

    public interface SizeCallback {
        void onSizeReady(int maxWidgetSize);
    }
}
