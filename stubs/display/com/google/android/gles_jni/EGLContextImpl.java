// Stands in for Android's EGL context handle under Robolectric: the real one sets up native GL bindings, which the
// JVM lacks. EGL10's constants construct it; it names no context on a GPU.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Gives null here, where the real context gives its GL bindings.
        return null;
    }
}
