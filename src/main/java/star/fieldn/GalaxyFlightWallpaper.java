/*
 * Renders the same SpiralGalaxyFlight scene as a GLWallpaperService renderer, built with false and
 * no visualizer. The scene is set up in the constructor, and each frame clears the buffers and
 * draws with no pacing.
 */
package star.fieldn;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GalaxyFlightWallpaper implements GLWallpaperService.Renderer , Wallpaper {

		private Context context;

	    SpiralGalaxyFlight lotus;

	    public GalaxyFlightWallpaper(Context con, AudioManager _audiomanager, SensorHandler _sensorHandler) {
	        super();
	        this.context = con;
	        lotus = new SpiralGalaxyFlight(con, _audiomanager, _sensorHandler, false, null);

			// Runs once during construction, before any surface callback arrives.
			initialize();

	    }	 	  
	 	  
	    private final void initialize() {
	    	lotus.initialize();	    	
	    }

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			lotus.onSurfaceChanged(gl, w, h);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

	    public void release() {

	    }

		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			lotus.drawLT(gl);
		}

	}
