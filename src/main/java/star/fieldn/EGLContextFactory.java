/*
 * Lets the creation and destruction of EGL contexts be supplied from outside; both calls receive
 * the EGL10 handle and the display.
 */
package star.fieldn;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface for customizing the eglCreateContext and eglDestroyContext calls.
 */
interface EGLContextFactory {
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
    /**
     * Receives a context from the same display that createContext was given.
     */
    void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context);
}
