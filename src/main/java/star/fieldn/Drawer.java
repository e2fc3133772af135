/*
 * Declares what a GL drawing object supplies: surface-creation and resize hooks, drawLT taking the
 * GL10 handle, and initialize.
 */
package star.fieldn;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface Drawer {
	public void drawLT(GL10 gl);
	
	public void onSurfaceChanged(GL10 gl, int width, int height);
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config);
	
	public void initialize();
	
	
}
