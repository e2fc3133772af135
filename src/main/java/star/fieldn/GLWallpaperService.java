package star.fieldn;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on their own GLThread.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Called on the GL thread: once per new GL context, on every size change and once per frame.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	/**
	 * Hands its surface, visibility and lifetime to the GLThread made in setRenderer.
	 */
	public class GLEngine extends Engine {
		Renderer renderer;
		GLThread glThread;

		public GLEngine() {
			super();
		}

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
			// Starts drawing at once. Must be called once, before the engine gets any surface or
			// visibility callbacks, which all use glThread.
			glThread = new GLThread(renderer);
			glThread.start();
		}

		/** 1 draws continuously, 0 draws only when the thread is asked to (resize, resume). */
		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Resume asks for a frame, so the thread draws again even in the on-request render
				// mode.
				onResume();
			} else {
				onPause();
			}
			super.onVisibilityChanged(visible);
		}

		public void onPause() {
			glThread.onPause();
		}

		public void onResume() {
			glThread.onResume();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			glThread.surfaceCreated(holder);
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			glThread.onWindowResize(width, height);
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Blocks until the GL thread has let go of the surface, before super lets the surface
			// be destroyed.
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Blocks until the GL thread has ended and freed EGL.
			glThread.requestExitAndWait();
		}
	}
}
