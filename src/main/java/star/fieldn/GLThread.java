package star.fieldn;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a wallpaper's frames on its own thread. EGL is touched only while there is a surface and
 * the thread is not paused; pausing releases the surface and the context, so onSurfaceCreated runs
 * again on resume. All EGL calls go through eglHelper.
 */
class GLThread extends Thread {

	/** Pause between frames in ms, chosen by SettingsHandlerGJ.setSpeed. */
	static long sleepTime = 20;

	final GLWallpaperService.Renderer renderer;
	final EglHelper eglHelper;

	// The state below is guarded by this.
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean requestRender = true;
	private boolean paused;
	private boolean pausedAck;
	private boolean exit;
	private boolean exited;
	private boolean hasSurface;
	private boolean haveEglContext;
	private boolean haveEglSurface;
	private SurfaceHolder holder;
	private int width;
	private int height;
	private boolean sizeChanged;

	GLThread(GLWallpaperService.Renderer renderer) {
		this(renderer, new EglHelper());
	}

	/** Takes the EGL part to use; the loop needs nothing else from EGL. */
	GLThread(GLWallpaperService.Renderer renderer, EglHelper eglHelper) {
		super("GLThread");
		this.renderer = renderer;
		this.eglHelper = eglHelper;
	}

	@Override
	public void run() {
		try {
			guardedRun();
		} catch (InterruptedException e) {
			// asked to stop
		} finally {
			synchronized (this) {
				// Runs on exit and on any exception, so EGL is always released on this thread and
				// the waiting calls can return through exited.
				releaseEgl(true);
				exited = true;
				notifyAll();
			}
		}
	}

	private void guardedRun() throws InterruptedException {
		GL10 gl = null;
		while (true) {
			boolean createContext;
			boolean createSurface;
			boolean changed;
			int w;
			int h;
			SurfaceHolder surfaceHolder;
			synchronized (this) {
				while (true) {
					if (exit)
						return;
					// A waiter in onPause runs only once wait() below gives up the lock, so by
					// then releaseEgl has run too.
					if (pausedAck != paused) {
						pausedAck = paused;
						notifyAll();
					}
					if (paused)
						releaseEgl(true);
					else if (!hasSurface)
						releaseEgl(false);
					if (readyToDraw())
						break;
					// Sleeps until a setter's notifyAll. Every change to the state this loop reads
					// is followed by one.
					wait();
				}
				// Claimed here so that surfaceDestroyed waits until this surface is released again.
				createContext = !haveEglContext;
				createSurface = !haveEglSurface;
				haveEglContext = true;
				haveEglSurface = true;
				// A new surface always gets onSurfaceChanged, even at an unchanged size.
				changed = sizeChanged || createSurface;
				sizeChanged = false;
				requestRender = false;
				w = width;
				h = height;
				surfaceHolder = holder;
			}

			// Order matters: start makes the config and context that createSurface needs, and the
			// renderer may use GL only once the surface is current. A new context always comes
			// with a new surface, since releasing the context releases the surface first, so gl is
			// never stale at onSurfaceCreated.
			if (createContext)
				eglHelper.start();
			if (createSurface)
				gl = eglHelper.createSurface(surfaceHolder);
			if (createContext)
				renderer.onSurfaceCreated(gl, eglHelper.config);
			if (changed)
				renderer.onSurfaceChanged(gl, w, h);
			renderer.onDrawFrame(gl);
			// swap is false only for a lost context. Other swap errors are ignored and drawing
			// goes on.
			if (!eglHelper.swap()) {
				// The context was lost: the next frame starts over with a new one.
				synchronized (this) {
					releaseEgl(true);
				}
			}
			// 20 ms between frames keeps the rate below 50 frames per second, before drawing time
			// is added.
			if (sleepTime > 0)
				Thread.sleep(sleepTime);
		}
	}

	private boolean readyToDraw() {
		// width and height stay 0 until the first onWindowResize, so nothing is drawn before the
		// surface size is known.
		return !paused && hasSurface && width > 0 && height > 0
				&& (requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	// Called with the lock held, on the GL thread only.
	private void releaseEgl(boolean context) {
		if (haveEglSurface) {
			eglHelper.destroySurface();
			haveEglSurface = false;
			// Wakes surfaceDestroyed, which waits for this.
			notifyAll();
		}
		if (context && haveEglContext) {
			eglHelper.finish();
			haveEglContext = false;
		}
	}

	/** 1 draws continuously, 0 draws only after requestRender. */
	synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	synchronized void requestRender() {
		requestRender = true;
		notifyAll();
	}

	synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		hasSurface = true;
		notifyAll();
	}

	/** Returns once the thread no longer draws into the surface. */
	synchronized void surfaceDestroyed() {
		hasSurface = false;
		notifyAll();
		// The window must not go away while EGL still draws into it. exited lets the call return
		// once the thread has ended.
		while (haveEglSurface && !exited)
			waitHere();
	}

	synchronized void onWindowResize(int w, int h) {
		width = w;
		height = h;
		sizeChanged = true;
		requestRender = true;
		notifyAll();
	}

	/** Returns once the thread has stopped drawing. */
	synchronized void onPause() {
		paused = true;
		notifyAll();
		while (!pausedAck && !exited)
			waitHere();
	}

	synchronized void onResume() {
		paused = false;
		requestRender = true;
		notifyAll();
		while (pausedAck && !exited)
			waitHere();
	}

	/** Returns once the thread has ended. */
	void requestExitAndWait() {
		synchronized (this) {
			exit = true;
			notifyAll();
		}
		try {
			// Joined outside the lock, because run's finally block needs the lock to release EGL.
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void waitHere() {
		try {
			wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The EGL part: a display, config and context (start), a window surface made current
	 * (createSurface), swap, and their release (destroySurface, finish).
	 */
	static class EglHelper {
		EGLConfigChooser configChooser = new SimpleEGLConfigChooser();
		EGLContextFactory contextFactory = new DefaultContextFactory();
		EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();
		EGL10 egl;
		EGLDisplay display;
		EGLConfig config;
		EGLContext context;
		EGLSurface surface;

		void start() {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = configChooser.chooseConfig(egl, display);
			context = contextFactory.createContext(egl, display, config);
		}

		GL10 createSurface(SurfaceHolder holder) {
			surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
			egl.eglMakeCurrent(display, surface, surface, context);
			return (GL10) context.getGL();
		}

		/** Returns false when the context was lost. */
		boolean swap() {
			if (!egl.eglSwapBuffers(display, surface))
				return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
			return true;
		}

		void destroySurface() {
			if (surface != null) {
				// The surface is unbound first so it is not current when destroyed.
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				surfaceFactory.destroySurface(egl, display, surface);
				surface = null;
			}
		}

		void finish() {
			if (context != null) {
				contextFactory.destroyContext(egl, display, context);
				context = null;
			}
			if (display != null) {
				egl.eglTerminate(display);
				display = null;
			}
		}
	}
}

/**
 * Picks an RGB565 config with a depth buffer of at least 16 bits, or else the first one EGL offers
 * for that request.
 */
class SimpleEGLConfigChooser implements EGLConfigChooser {
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] spec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		int[] num = new int[1];
		// The first call only counts the matches; the second fills an array of that size. At least
		// one config must match, or configs[0] fails.
		egl.eglChooseConfig(display, spec, null, 0, num);
		EGLConfig[] configs = new EGLConfig[num[0]];
		egl.eglChooseConfig(display, spec, configs, configs.length, num);
		int[] value = new int[1];
		for (EGLConfig config : configs) {
			int r = egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value) ? value[0] : 0;
			int g = egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value) ? value[0] : 0;
			int b = egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value) ? value[0] : 0;
			if (r == 5 && g == 6 && b == 5)
				return config;
		}
		// With no exact 565 match, EGL's first config is taken.
		return configs[0];
	}
}

/** Makes an OpenGL ES 1 context, which is what the GL10 renderers draw with. */
class DefaultContextFactory implements EGLContextFactory {
	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
