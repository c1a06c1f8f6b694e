// Stands in for the GPU under Robolectric, which has none: an OpenGL ES 2.0 context, both libGDX's GL20 and the
// GL10 that a GLSurfaceView hands its Renderer, that draws nothing. It answers what libGDX reads back: new object
// names above 0, shaders that compile and programs that link, a maximum texture size, 0 for other queries.
package com.dralevan.wordhunt.standin;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

final class GLStandIn {
    static final Object GL = Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> answer(method, args));

    private static int lastName;

    private GLStandIn() {
    }

    private static Object answer(Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (type == String.class) return "OpenGL ES 2.0";
        if (type == boolean.class) return false;
        // Every uniform and attribute location reads as 0 here, where a real context gives -1 for
        // a name the program lacks; glGetError likewise always gives 0.
        if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? ++lastName : 0;
        for (int i = 1; args != null && i < args.length; i++) {
            if (!(args[i] instanceof IntBuffer)) continue;
            IntBuffer out = (IntBuffer) args[i];
            int countOrName = (Integer) args[i - 1];
            if (name.startsWith("glGen")) {
                for (int n = 0; n < countOrName; n++) out.put(out.position() + n, ++lastName);
            } else if (name.startsWith("glGet") && name.endsWith("iv")) {
                out.put(out.position(), countOrName == GL20.GL_COMPILE_STATUS || countOrName == GL20.GL_LINK_STATUS ? 1
                        : countOrName == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
            }
        }
        return null;
    }
}
