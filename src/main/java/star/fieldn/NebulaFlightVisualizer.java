/*
 * Music visualizer that draws the NebulaFlight scene, built with true and this visual as its
 * owner, and loads shared textures when the surface is created. Each frame is paced to last at
 * least loopDelay milliseconds.
 */
package star.fieldn;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NebulaFlightVisualizer extends ThreeDVisual {

	NebulaFlight lotus;
	private SensorHandler sensorHandler =null;
	ShapeCreaterGJ sc;

	public NebulaFlightVisualizer(Context context, AudioManager audiomanager,SensorHandler _sensorHandler) {
		this.context=context;
		sensorHandler=_sensorHandler;
		lotus=new NebulaFlight(context,audiomanager,sensorHandler,true,this);
		sc=ShapeCreaterGJ.getCreator();



	}
	@Override
	public void initialize(String args) {

		lotus.initialize();
		inited=true;
	}


	@Override
	public void surfaceChanged(GL10 gl, int width, int height) {

		lotus.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void drawVisual(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // clears the screen and depth buffer

		loopStartTime=System.currentTimeMillis();
		lotus.drawLT(gl);

		loopEndTime=System.currentTimeMillis();
		loopTime=(int) (loopEndTime-loopStartTime);
		// For example, a 20 ms draw with loopDelay 33 sleeps 13 ms; a draw slower than loopDelay
		// gets no sleep and is not shortened.
		if(loopTime<loopDelay){
			try {
				Thread.sleep(loopDelay-loopTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// glFinish blocks until the frame's GL commands have completed.
		gl.glFinish();

	}
	@Override
	public void surfaceCreated(GL10 gl, EGLConfig config) {

		sc.loadGLTexture(gl, context);

	}
	@Override
	public void garbageCollect() {

	}
}
