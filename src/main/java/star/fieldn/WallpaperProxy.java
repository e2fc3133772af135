/*
 * Routes the wallpaper's GL renderer callbacks to one of two scenes. The scene is picked by the
 * static SettingsHandlerGJ.flight value on every call, so changing it switches scenes at the next
 * frame. Surface creation is shared: the texture loads through sc and the common GL state is set
 * before either scene draws.
 */
package star.fieldn;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperProxy implements GLWallpaperService.Renderer, Wallpaper {

	private Context context;
	GalaxyFlightWallpaper galaxyFlightWallpaper;
	NebFlightWallpaper nebFlightWallpaper;
	ShapeCreaterGJ sc;

	public WallpaperProxy(Context _context, GalaxyFlightWallpaper _galaxyFlightWallpaper,
			NebFlightWallpaper _nebFlightWallpaper, ShapeCreaterGJ _sc) {

		context = _context;

		galaxyFlightWallpaper = _galaxyFlightWallpaper;
		nebFlightWallpaper = _nebFlightWallpaper;

		sc = _sc;
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();

		// Any value other than GALAXY_FLIGHT selects the nebula scene.
		if (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT) {

			galaxyFlightWallpaper.onDrawFrame(gl);

		} else {

			nebFlightWallpaper.onDrawFrame(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// Only the selected scene is told the new size; the other gets no call.
		if (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT) {

			galaxyFlightWallpaper.onSurfaceChanged(gl, width, height);

		} else {

			nebFlightWallpaper.onSurfaceChanged(gl, width, height);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		sc.loadGLTexture(gl, context);

		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f); // Black Background
		gl.glClearDepthf(1.0f);
		// With depth testing off, later draws cover earlier ones whatever their depth, and the
		// clear depth set above only matters if a scene turns the test on.
		gl.glDisable(GL10.GL_DEPTH_TEST);

		// Really Nice Perspective Calculations
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST);
	}

	public void release() {

	}
}
