/*
 * Abstract base for OpenGL visuals. It holds the Android context, a sensor handler and a random
 * source seeded from the clock, and leaves drawing, surface setup, resizing, cleanup and
 * initialization to subclasses through five abstract methods.
 */
package star.fieldn;

import android.content.Context;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class ThreeDVisual {

    protected Context context;

    public void setContext(Context _context){

        context = _context;
    }

    protected SensorHandler sensorHandler;

    public void setSensorHandler(SensorHandler _sensorHandler){

        sensorHandler = _sensorHandler;
    }

    public SensorHandler getSensorHandler(){

        return sensorHandler;
    }

    public final static int ROTATION_BASIC = 0;
    public final static int ROTATION_OBJECT = 1;

    Random rand;

    public ThreeDVisual() {

        rand = new Random(System.currentTimeMillis());
    }

    public ThreeDVisual(Context _context) {

        context = _context;
        rand = new Random(System.currentTimeMillis());
        loopDelay = 0;
    }


    float loopDelayIncr = 1.3f;
    float loopDelayDec = .7f;
    long loopStartTime, loopEndTime;
    /**
     * Static, so a single value is shared by every visual, and the Context constructor resets it
     * for all of them.
     */
    static long loopDelay = 0;
    int loopTime;


    boolean inited = false;

    public abstract void drawVisual(GL10 gl);
    public abstract void surfaceCreated(GL10 gl, EGLConfig config);
    public abstract void surfaceChanged(GL10 gl, int width, int height);
    public abstract void garbageCollect();
    public abstract void initialize(String message);

    float angleIncr;
    float mangleIncr;

}
