/*
 * Shows one of two flight visualizers in a GLSurfaceView on a Cast presentation display. onCreate
 * opens the preferences and hands off to proceed, which builds the settings and sensor handlers,
 * creates the visualizers and renderers only if the static fields are still empty, and installs
 * the renderer chosen by SettingsHandlerGJ.flight. A preference change re-reads the settings,
 * updates sensor registration, initializes the selected visualizer if needed, and puts in a new
 * GLSurfaceView. onStart and onStop take and release the sensor listeners around the visible
 * period.
 */
package star.fieldn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.cast.CastPresentation;

public class FirstScreenPresentation extends CastPresentation implements
SharedPreferences.OnSharedPreferenceChangeListener {
	

	static AudioManager audiomanager;
	public static GLSurfaceView glSurfaceView;
	Context context;
	int mCanvasHeight;
	/**
	 * Static, so a later presentation reuses the visualizers and renderers from an earlier one;
	 * the null checks in proceed depend on this.
	 */
	static ThreeDVisual currentTVisual;
	static ThreeDVisual currentTVisual2;
	public static AstralRenderer renderer;
	public static AstralRenderer renderer2;
	private SensorHandler sensorHandler;
	SettingsHandlerGJ settingsHandler;
	int mCanvasWidth;
	
	
	SharedPreferences settings;
	
	
	/**
	 * construktor
	 * @param context
	 * @param display
	 */
	public FirstScreenPresentation(Context context, Display display) {
		super(context, display);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Mode 0 is Context.MODE_PRIVATE.
	    settings = context.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);

		

		proceed();
	}
	
	private void proceed() {
		settingsHandler = new SettingsHandlerGJ(this, context);
		settingsHandler.valuesOnCreate();
		// calculateSize also stores the width in mCanvasWidth as a side effect.
		mCanvasHeight= calculateSize();
		audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		
		PackageManager pM =   context.getPackageManager();	
		SensorManager sensorManager =  (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		
		sensorHandler = new SensorHandler(pM, sensorManager);
		
		if(currentTVisual == null) currentTVisual = new GalaxyFlightVisualizer(context, audiomanager, sensorHandler);
		if(currentTVisual2 == null) currentTVisual2 = new NebulaFlightVisualizer(context, audiomanager, sensorHandler);
		// Done after the null checks so that reused visualizers also get this presentation's new
		// sensor handler.
		currentTVisual.setSensorHandler(sensorHandler);
		currentTVisual2.setSensorHandler(sensorHandler);


		glSurfaceView = new GLSurfaceView(context);
		// Requests an OpenGL ES 1.x context, matching the GL10 interfaces used by the drawing
		// code.
		glSurfaceView.setEGLContextClientVersion(1);
		setContentView(glSurfaceView);

		
		glSurfaceView.setPreserveEGLContextOnPause(true);

	
		if(renderer==null) renderer = new AstralRenderer(currentTVisual);
		if(renderer2==null) renderer2 = new AstralRenderer(currentTVisual2);
		
		// Only the renderer for the selected flight is attached; the other stays built but idle.
		if(SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT) glSurfaceView.setRenderer(renderer);
		else glSurfaceView.setRenderer(renderer2);
	
		setContentView(glSurfaceView);
		if(SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT){
			// The inited flag makes initialize run at most once per visualizer, even across
			// presentations.
			if(currentTVisual != null && !currentTVisual.inited)currentTVisual.initialize("t");
		} else {
			if(currentTVisual2 != null && !currentTVisual2.inited)currentTVisual2.initialize("t");	

		}

		// Registration follows the gyroscope setting, so turning it off also releases listeners
		// taken earlier.
		if(sensorHandler != null) {
			if(SettingsHandlerGJ.enableGyroscope) {	
				sensorHandler.registerSensorListeners();
			} else sensorHandler.unRegisterSensorListeners();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStop released the listeners; a presentation shown again takes them back.
		if(sensorHandler != null && SettingsHandlerGJ.enableGyroscope) sensorHandler.registerSensorListeners();
	}


	/**
	 * calculates the display size, stores the width
	 * @return the height
	 */
	private int calculateSize() {
		// Measures the default display of the context's window manager; the height is returned and
		// the width is kept.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		mCanvasWidth = size.x;
		return size.y;
		
		
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Runs first, because the checks below read the static gyroscope and flight fields of
		// SettingsHandlerGJ.
		settingsHandler.valuesOnChange(sharedPreferences);
		
		
		
		
		
		if(sensorHandler != null) {
			if(SettingsHandlerGJ.enableGyroscope) 
				sensorHandler.registerSensorListeners();
			else sensorHandler.unRegisterSensorListeners();
		}
		
		
	
		if(SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT) {
			if(currentTVisual != null && !currentTVisual.inited)currentTVisual.initialize("t");
			}
		else  {
			if(currentTVisual2 != null && !currentTVisual2.inited)currentTVisual2.initialize("t");
		}
		
		
		
		// a renderer can only be set once per view, so a new surface is created.
		glSurfaceView = new GLSurfaceView(context); 
		
	    // These renderers usually already exist from proceed; the checks only matter if a static
	    // field is still null.
	    if(renderer==null) renderer = new AstralRenderer(currentTVisual);
		if(renderer2==null) renderer2 = new AstralRenderer(currentTVisual2);
		
		if(SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT) {
			glSurfaceView.setRenderer(renderer);
		}	
		else glSurfaceView.setRenderer(renderer2);
		
		
		
		setContentView(glSurfaceView);

	}
	@Override
	protected void onStop() {
		super.onStop();

		// Paired with onStart, so the sensors are not read while the presentation is stopped.
		if(sensorHandler != null) 
			sensorHandler.unRegisterSensorListeners();
	}

	
}
