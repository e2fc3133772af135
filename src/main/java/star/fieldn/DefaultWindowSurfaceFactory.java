/*
 * Creates EGL window surfaces for a native window, retrying until EGL returns one, and destroys
 * them on request.
 */
package star.fieldn;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		// keep retrying every 10 ms until a surface is created
		while (result == null) {
			// Any Throwable from the call counts as a failed attempt, and an interrupted sleep
			// just leads to the next try. As a result, this method returns only with a non-null
			// surface.
			try {
				result = egl
						.eglCreateWindowSurface(display, config, nativeWindow, null);
			} catch (Throwable t) {
			}
			if (result == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
		return result;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display,
			EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
