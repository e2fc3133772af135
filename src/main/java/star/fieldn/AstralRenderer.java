/*
 * Forwards each GLSurfaceView renderer callback to the ThreeDVisual given at construction. While
 * that visual is null, every callback does nothing, so the GL thread keeps running without
 * drawing.
 */
package star.fieldn;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AstralRenderer implements GLSurfaceView.Renderer {

	/**
	 * Not final and package-private, so other classes in the package can replace it, and each
	 * callback reads the current value.
	 */
	ThreeDVisual currentVisual;

	public AstralRenderer(ThreeDVisual visual){
		this.currentVisual = visual;
	}

		
	@Override
	public void onDrawFrame(GL10 gl) {
		
		if(currentVisual != null){
			
			currentVisual.drawVisual(gl);
			
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		if(currentVisual != null){
			
			currentVisual.surfaceChanged(gl,width,height);
			
		}
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		if(currentVisual != null){
			
			
			currentVisual.surfaceCreated(gl,config);
			
			
		}
		
	}

}
