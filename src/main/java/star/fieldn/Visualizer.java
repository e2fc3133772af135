/*
 * Renderer contract with three GL callbacks: draw a frame, set up a new surface, and handle a
 * resize.
 */
package star.fieldn;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface Visualizer {

	public void drawVisual(GL10 gl);

	public void surfaceCreated(GL10 gl, EGLConfig config);

	public void surfaceChanged(GL10 gl, int width, int height);
}
