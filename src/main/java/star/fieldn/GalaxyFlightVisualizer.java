/*
 * Drives a SpiralGalaxyFlight scene as a ThreeDVisual for the in-app GL view, with frame pacing.
 * initialize sets up the scene and the inherited inited flag, surfaceCreated loads textures
 * through ShapeCreaterGJ, surfaceChanged passes the new size on, and drawVisual clears, draws and
 * sleeps out the rest of loopDelay.
 */
package star.fieldn;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GalaxyFlightVisualizer extends ThreeDVisual {

	SpiralGalaxyFlight lotus;
	
	ShapeCreaterGJ sc;
	
    public GalaxyFlightVisualizer(Context con, AudioManager _audiomanager, SensorHandler _sensorHandler) {
        super ();
        
        this.context = con;

        lotus = new SpiralGalaxyFlight(con, _audiomanager, _sensorHandler, true, this);
        sc = ShapeCreaterGJ.getCreator();        
    }   
   
    @Override
    public void initialize(String id) { 
    	lotus.initialize();
    	inited = true;
    }
    
    @Override
    public void surfaceChanged(GL10 gl , int w, int h) {
    	lotus.onSurfaceChanged(gl, w, h);
    }
    
    @Override
    public void drawVisual(GL10 gl) {
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    	loopStartTime = System.currentTimeMillis();	        	    	
    	lotus.drawLT(gl);        	
    	loopEndTime = System.currentTimeMillis();

    	loopTime = (int) (loopEndTime - loopStartTime);

    	// With a loopDelay of 30 and a 12 ms draw, loopTime is 12 and the thread sleeps 18 ms,
    	// capping the frame rate.
    	if (loopTime < loopDelay) {

    		try {
    			Thread.sleep(loopDelay - loopTime);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}    
    	}
    	// Blocks until all queued GL commands have completed.
    	gl.glFinish();
    }

    @Override
    public void surfaceCreated(GL10 gl, EGLConfig config) {
    	sc.loadGLTexture(gl,context);            	    	
    }
    
    @Override
    public void garbageCollect() {

    }
}
