// Stands in for the GL thread and EGL surface of android.opengl.GLSurfaceView under Robolectric, which has no GPU:
// the view's Renderer runs on the main looper with GLStandIn, which draws nothing. The surface is created once the
// view is laid out in a window, and a frame is drawn every 16 ms of looper time while the view is not paused.
package com.dralevan.wordhunt.standin;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowRendererSurfaceView extends ShadowGLSurfaceView {
    private static final long FRAME_MILLIS = 16;

    @RealObject private GLSurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private GLSurfaceView.Renderer renderer;
    private boolean created, renderRequested, continuous = true;
    private volatile boolean paused;
    private int width, height;
    private Thread glThread;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // The surface comes with the view's first layout in a window
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (created) return;
            handler.removeCallbacks(frame);
            handler.post(frame);
        });
        handler.post(frame);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        continuous = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
        if (glThread == null && view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
            // The activity is pausing to close: libGDX's AndroidGraphics.destroy() will wait on this thread for a
            // frame from the GL thread, so frames come from another thread until the view is paused.
            Thread waiting = Thread.currentThread();
            glThread = new Thread(() -> {
                try {
                    while (!paused) {
                        if (waiting.getState() == Thread.State.WAITING) renderer.onDrawFrame((GL10) GLStandIn.GL);
                        Thread.sleep(1);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            glThread.setDaemon(true);
            glThread.start();
        }
    }

    @Implementation
    protected void requestRender() {
        // Served at the next 16 ms tick of drawFrame on the main looper, not by waking a GL thread
        // as GLSurfaceView does.
        renderRequested = true;
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        // Runs the event at once on the caller's thread, where GLSurfaceView queues it for its GL
        // thread.
        event.run();
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
        try {
            if (glThread != null) glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    @Override
    protected void onResume() {
        paused = false;
    }

    private void drawFrame() {
        handler.postDelayed(frame, FRAME_MILLIS);
        // libGDX's AndroidGraphics reads the window's insets when the surface is created or changed
        if (paused || view.getRootWindowInsets() == null || view.getWidth() == 0 || view.getHeight() == 0) return;
        GL10 gl = (GL10) GLStandIn.GL;
        if (!created) {
            created = true;
            // The EGLConfig argument is null here, where GLSurfaceView passes the config it chose.
            renderer.onSurfaceCreated(gl, null);
            // The renderer has bound Android's GLES20, whose natives the JVM lacks
            if (renderer instanceof Graphics) ((Graphics) renderer).setGL20((GL20) GLStandIn.GL);
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(gl, width, height);
        }
        if (continuous || renderRequested) {
            renderRequested = false;
            renderer.onDrawFrame(gl);
        }
    }
}
