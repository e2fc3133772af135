package star.fieldn;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Makes and frees the EGL window surface the GL thread draws into; nativeWindow is the
 * wallpaper's SurfaceHolder.
 */
interface EGLWindowSurfaceFactory {
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow);

	/**
	 * The surface must not be current when destroyed; EglHelper.destroySurface unbinds it first.
	 */
	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
