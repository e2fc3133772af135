/*
 * Wallpaper renderer that hands sizing and drawing to a NebulaFlight scene built with false and no
 * owning visual.
 */
package star.fieldn;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NebFlightWallpaper implements GLWallpaperService.Renderer,Wallpaper {

	private Context context;
	NebulaFlight lotus;

	public NebFlightWallpaper(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler) {
		this.context=context;
		lotus=new NebulaFlight(context,_audiomanager,_sensorHandler,false,null);
		initialize();
	}

	private final void initialize(){

		// Scene setup runs in the constructor, before any GL surface exists; onSurfaceCreated does
		// nothing.
		lotus.initialize();

	}

	public void release() {

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		lotus.onSurfaceChanged(gl, width, height);		

	}

	/**
	 * Called once per frame by the continuous render mode the engine sets.
	 */
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // clears the screen and depth buffer

		lotus.drawLT(gl);

	}

}
