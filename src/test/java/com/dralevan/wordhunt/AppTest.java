/*
 * Base for the menu tests. Each test gets a freshly built and started launcher activity. Helpers
 * turn positions, given as fractions of the game view, and key codes into Android events. Each
 * event is followed by simulated time on the main looper, so the game renders frames that see it.
 */
package com.dralevan.wordhunt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Launches AndroidLauncher as Android does and drives its game view with real events and frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher app;
    protected View view;

    @Before
    public void launch() {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        app = controller.get();
        view = ((AndroidGraphics) app.getGraphics()).getView();
        // Half a second of frames lets the launch finish before a test acts.
        frames(500);
    }

    @After
    public void close() {
        app.finish();
        controller.pause().stop().destroy();
    }

    protected void frames(long millis) {
        // Advances the main looper's clock and runs what falls due, which is how game frames
        // happen in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch at a fraction of the game view's width and height, from its top left. */
    protected void touch(float fx, float fy) {
        drag(fx, fy, fx, fy);
    }

    protected void drag(float fx, float fy, float tx, float ty) {
        motion(MotionEvent.ACTION_DOWN, fx, fy);
        for (int i = 1; i <= 4; i++) {
            // Four even steps: a drag from 0.2 to 0.6 moves through 0.3, 0.4, 0.5 and 0.6.
            motion(MotionEvent.ACTION_MOVE, fx + (tx - fx) * i / 4, fy + (ty - fy) * i / 4);
        }
        motion(MotionEvent.ACTION_UP, tx, ty);
    }

    private void motion(int action, float fx, float fy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, fx * view.getWidth(), fy * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by frames so that render can see justTouched.
        frames(50);
    }

    protected void key(int keyCode) {
        // The frames between down and up let one frame see the key as just pressed.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(50);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(50);
    }
}
