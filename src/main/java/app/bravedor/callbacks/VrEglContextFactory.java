/*
 * Supplies GLSurfaceView with its EGL rendering context: createContext makes an OpenGL ES 2
 * context that shares with no other context, and destroyContext frees the context it is given.
 */
package app.bravedor.callbacks;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class VrEglContextFactory implements GLSurfaceView.EGLContextFactory {
    @Override
    public final EGLContext createContext(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // Requests an OpenGL ES 2 context.
        EGLContext eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        return eglContext;
    }

    @Override
    public final void destroyContext(EGL10 egl10, EGLDisplay eglDisplay, EGLContext eglContext) {
        // Frees the context on the display it was created on, so callers must pass the same
        // display and context pair.
        egl10.eglDestroyContext(eglDisplay, eglContext);
    }
}
