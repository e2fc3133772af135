/*
 * Shows a full-screen OpenGL flight animation, galaxy or nebula as chosen by
 * SettingsHandlerGJ.flight, under a transparent overlay that holds hidden media buttons and a
 * Settings button opening LiveWallpaperSettings. onCreate builds everything through proceed, and
 * onStart rebuilds the surface and overlay through work; each time the renderer is chosen and the
 * overlay is sized from the display height. The visualizers and renderers are static, so they are
 * created once and reused by later instances of the activity. onResume and onPause pair up the
 * wake lock, the sensor listeners and the pausing or resuming of the shared radio player, whose
 * state lives in MusicHandlerRadio.state and MainActivity. A touch shows the overlay, and a
 * delayed runnable hides it again after five seconds.
 */
package star.fieldn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GLActivity extends Activity implements View.OnKeyListener , View.OnTouchListener,SharedPreferences.OnSharedPreferenceChangeListener{	    
	
	private static boolean istouched = true;
	private static boolean isstopped = false;
	private ImageButton aImageButtonPlayList;
	private ImageButton aImageButtonPlay;
	private ImageButton aImageButtonNext;
	private ImageButton aImageButtonPrev;
	private Button settingsButton;
	
	private RelativeLayout relativelayout;

	
	SharedPreferences settings;
	private SensorHandler sensorHandler = null;

	SettingsHandlerGJ settingsHandler;
	
	static boolean openGLTwo = false;	
	/**
	 * Static and created only when null, so one visualizer of each kind is shared by every
	 * GLActivity instance and keeps the context it was built with.
	 */
	static ThreeDVisual galaxyFlightVisualizer;
	static ThreeDVisual nebulaFlightVisualizer;
	/**
	 * Also static and created once, each wrapping the matching shared visualizer.
	 */
	static AstralRenderer galaxyFlightRenderer;
	static AstralRenderer nebulaFlightRenderer;
	static AudioManager audiomanager;
	static int factor = 10;
	/**
	 * Display height in pixels from calculateSize; every overlay size in buildPlayerGUI is a
	 * fraction of it.
	 */
	int mCanvasHeight;
	/**
	 * Display width, set as a side effect of calculateSize; only the Settings button width uses
	 * it.
	 */
	int mCanvasWidth;
	GLSurfaceView glSurfaceView;
	
	/**
	 * Screen-bright lock created in onCreate, acquired in each onResume and released in each
	 * onPause, so the screen is held on only while the activity is in front.
	 */
	protected PowerManager.WakeLock mWakeLock;
	
    /**
     * Created while the activity is constructed on the UI thread, so the posted runnable runs
     * there and may touch views.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Hides the overlay; onResume and onTouch remove any pending copy before posting it 5000 ms
     * ahead, so at most one hide is queued at a time.
     */
    private Runnable mUpdateLayoutVisibility = new Runnable() {
        public void run() {
            if (relativelayout != null) relativelayout.setVisibility(View.GONE);
        }
    };
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Both window changes come before proceed calls setContentView, since requestWindowFeature
		// must precede adding content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // Get initial values
		settings = getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
        
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag");
		
        // Also sets mCanvasWidth; proceed repeats the call before building the overlay.
        mCanvasHeight = calculateSize();       
        
        // With radio on, an existing player is started unless it is already STARTED or the user
        // paused it; if none exists yet, one is fetched from getMusicHandlerRadio and started.
        if (SettingsHandlerGJ.radioOn) {
        	if (MainActivity.musicHandlerRadio != null ) {
            	if ( !(MusicHandlerRadio.state == MusicHandlerRadio.STARTED && MainActivity.musicHandlerRadio != null) && ! MainActivity.pressedPauseOnPaid)
            		MainActivity.musicHandlerRadio.startPlayer();            	            	           		
        	} else {
        		// The new player is stored in MainActivity's static field as well, so onResume and
        		// onPause here find the same instance.
        		MusicHandlerRadio musicHandlerRadio = MainActivity.musicHandlerRadio = MusicHandlerRadio.getMusicHandlerRadio(this);
        		if (!MainActivity.pressedPauseOnPaid)
        			musicHandlerRadio.startPlayer();
        	}
        } else if (MainActivity.musicHandlerRadio != null && !MainActivity.pressedPauseOnPaid) {
   	 		// With radio off, an existing player is still started unless the user paused it, but
   	 		// no new player is created.
   	 		MainActivity.musicHandlerRadio.startPlayer();
   	 	}  	 	
   	 	
        // Runs after the radio logic, so the player can start before the GL view exists.
        proceed();
	}
	
	/**
	 * Sets up settings, sensors, visualizers and the GL view for onCreate. The order matters: the
	 * visualizers need audiomanager and sensorHandler, the renderers need the visualizers, and
	 * buildPlayerGUI must run before addContentView and the click listener because it assigns
	 * relativelayout and settingsButton.
	 */
	private void proceed() {	
		
        settingsHandler = new SettingsHandlerGJ(this, this);
		// Called before the renderer is picked from SettingsHandlerGJ.flight below.
		settingsHandler.valuesOnCreate();
        
        mCanvasHeight = calculateSize();      
        audiomanager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	    sensorHandler = new SensorHandler(getPackageManager() , (SensorManager) getSystemService(Context.SENSOR_SERVICE));    

	    // Only the first activity instance builds the visualizers; later instances reuse them and
	    // rely on work to hand them a new sensor handler.
	    if (galaxyFlightVisualizer == null) galaxyFlightVisualizer = new GalaxyFlightVisualizer(this, audiomanager, sensorHandler);	    
	    if (nebulaFlightVisualizer == null) nebulaFlightVisualizer = new NebulaFlightVisualizer(this, audiomanager, sensorHandler);
	    
	    glSurfaceView = new GLSurfaceView(this);
		
		/* we listen things and intercept them */
		glSurfaceView.setOnTouchListener(this);
		glSurfaceView.setOnKeyListener(this);
		
		if (galaxyFlightRenderer == null) galaxyFlightRenderer = new AstralRenderer(galaxyFlightVisualizer);
		if (nebulaFlightRenderer == null) nebulaFlightRenderer = new AstralRenderer(nebulaFlightVisualizer);
		
		// GALAXY_FLIGHT selects the galaxy renderer, and any other value selects the nebula
		// renderer.
		if (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT )
		  glSurfaceView.setRenderer(galaxyFlightRenderer);
		else
		  glSurfaceView.setRenderer(nebulaFlightRenderer);
		
	    // setContentView puts the GL view underneath; addContentView then stacks the overlay on
	    // top of it.
	    setContentView(glSurfaceView);	    
	    
	    RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();
	    
	    addContentView(relativelayout , layoutparams);
	    
		settingsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(getApplicationContext(), LiveWallpaperSettings.class);						
					startActivity(i);					
			}
		});	    
	}
	
	/**
	 * Reads the default display size in pixels, stores the width in mCanvasWidth and returns the
	 * height; a 1080 x 1920 display gives mCanvasWidth 1080 and returns 1920.
	 */
	private int calculateSize() {
	  	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	  	Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		mCanvasWidth = size.x;
		return size.y;
	  }
	
	/**
	 * Delegates to settingsHandler, which proceed assigns, so this depends on proceed having run.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		settingsHandler.valuesOnChange(sharedPreferences);	
	}
	
	/**
	 * Builds the overlay into relativelayout: an empty header row pinned to the top and, centred
	 * at the bottom, a column holding a row of four media buttons, an empty row and the Settings
	 * button. It needs mCanvasHeight and mCanvasWidth set beforehand and assigns relativelayout
	 * and settingsButton, which callers use right after. Sizes use integer division of the height;
	 * with 1920 px the buttons get a minimum of 87 px, the header row 128, the column 640, the
	 * button row 240 and the empty row 192.
	 */
	private  RelativeLayout.LayoutParams buildPlayerGUI() {	
		
		int buttonSize = mCanvasHeight / 22;
			
		relativelayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		
		// Starts hidden; only onTouch makes it visible.
		relativelayout.setVisibility(View.GONE);
		// Fully transparent ARGB value, so the GL animation shows through.
		relativelayout.setBackgroundColor(0x00000000);
		
		LinearLayout llHeader = new LinearLayout(this);
		llHeader.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams llllHeaderparms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llHeader.setLayoutParams(llllHeaderparms);		
		llHeader.setBackgroundResource(R.drawable.dark_grey_patch);
		
		LinearLayout llImageButtonBack = new LinearLayout(this);

		int llImageButtonBackheight = mCanvasHeight / 15;
		LinearLayout.LayoutParams llImageButtonBackparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,llImageButtonBackheight);		
		llImageButtonBack.setLayoutParams(llImageButtonBackparms);
		
		LinearLayout.LayoutParams llllHeaderViewsparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		llllHeaderViewsparms.leftMargin = mCanvasHeight/80;				
		
		LinearLayout llTextView = new LinearLayout(this);
	
		LinearLayout.LayoutParams llTextViewparms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , llImageButtonBackheight);		
		llTextView.setLayoutParams(llTextViewparms);
		
		llTextView.setGravity(Gravity.CENTER);
		
		llHeader.addView(llImageButtonBack);
		llHeader.addView(llTextView);
		
		RelativeLayout.LayoutParams llHeaderparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
		llHeaderparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
		llHeader.setBackgroundColor(0x00000000);		
		relativelayout.addView(llHeader, llHeaderparams);
		
		LinearLayout llFooterAll = new LinearLayout(this);

		// A third of the height bounds the whole bottom column.
		int llFooterheightAll = mCanvasHeight / 3;
		llFooterAll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llFooterAllparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,llFooterheightAll);
		
		llFooterAll.setLayoutParams(llFooterAllparms);
		
		LinearLayout llFooter = new LinearLayout(this);
        int llFooterheight = mCanvasHeight / 8;
		LinearLayout.LayoutParams llFooterparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,llFooterheight);		
		llFooter.setLayoutParams(llFooterparms);
		llFooter.setBackgroundResource(R.drawable.bg);
		llFooter.setBackgroundColor(0x00000000);
		
		LinearLayout.LayoutParams margingparmsPrev = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPrev.leftMargin = mCanvasHeight/100;	

		aImageButtonPrev = new ImageButton(this);
		aImageButtonPrev.setMinimumHeight(buttonSize);
		aImageButtonPrev.setMinimumWidth(buttonSize);
		
		aImageButtonPrev.setBackgroundResource(R.drawable.btn_previous);						
		llFooter.addView(aImageButtonPrev, margingparmsPrev);	
		// INVISIBLE rather than GONE, so each button still takes its space in the row while not
		// being drawn or clickable.
		aImageButtonPrev.setVisibility(View.INVISIBLE);	
		
		LinearLayout.LayoutParams margingparmsPlay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPlay.leftMargin = mCanvasHeight/50;	
		
		aImageButtonPlay = new ImageButton(this);
		aImageButtonPlay.setMinimumHeight(buttonSize);
		aImageButtonPlay.setMinimumWidth(buttonSize);

		llFooter.addView(aImageButtonPlay, margingparmsPlay);	
		aImageButtonPlay.setVisibility(View.INVISIBLE);
		aImageButtonPlay.setBackgroundResource(R.drawable.btn_play);	
					
		aImageButtonNext = new ImageButton(this);
		aImageButtonNext.setMinimumHeight(buttonSize);
		aImageButtonNext.setMinimumWidth(buttonSize);
		aImageButtonNext.setBackgroundResource(R.drawable.btn_next);						
		// Next reuses the Play params, so it gets the same left margin of height/50, 38 px at
		// 1920.
		llFooter.addView(aImageButtonNext, margingparmsPlay);	
		aImageButtonNext.setVisibility(View.INVISIBLE);		
		
		LinearLayout.LayoutParams margingparmsPlayList = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPlayList.leftMargin = mCanvasHeight/50;	
		// At 1920 px these give 38 px on the left and 19 px on the right of the playlist button.
		margingparmsPlayList.rightMargin = mCanvasHeight/100;	
				
		aImageButtonPlayList = new ImageButton(this);
		aImageButtonPlayList.setMinimumHeight(buttonSize);
		aImageButtonPlayList.setMinimumWidth(buttonSize);
		aImageButtonPlayList.setBackgroundResource(R.drawable.btn_playlist);						
		llFooter.addView(aImageButtonPlayList, margingparmsPlayList);	
		aImageButtonPlayList.setVisibility(View.INVISIBLE);
		
		llFooter.setGravity(Gravity.CENTER);	
		
		settingsButton = new Button(this);
		settingsButton.setText("Settings");
		
		// Half the display width and a twelfth of its height, 540 x 160 on a 1080 x 1920 display.
		settingsButton.setWidth(mCanvasWidth/2);
		settingsButton.setHeight(mCanvasHeight/12);
			    		
		LinearLayout llFooter1 = new LinearLayout(this);
		int llFooter1height = mCanvasHeight / 10;
		LinearLayout.LayoutParams llFooter1parms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,llFooter1height);		
		llFooter1.setLayoutParams(llFooter1parms);
		
		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);		
		parms2.leftMargin = mCanvasHeight/100;	
		parms2.rightMargin = mCanvasHeight/100;	
		llFooter1.setGravity(Gravity.CENTER);	
		
		LinearLayout.LayoutParams llFooterAllparms1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// Shared by both rows: 38 px above and 96 px below each at 1920 px height.
		llFooterAllparms1.topMargin = mCanvasHeight/50;
		llFooterAllparms1.bottomMargin = mCanvasHeight/20;
		
		llFooterAll.addView(llFooter, llFooterAllparms1);
		llFooterAll.addView(llFooter1, llFooterAllparms1);
		
		llFooterAll.setGravity(Gravity.CENTER);			
			
		RelativeLayout.LayoutParams llFooterparams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);		
		// Pins the column to the bottom edge, centred horizontally.
		llFooterparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llFooterparams.addRule(RelativeLayout.CENTER_HORIZONTAL);			
				
		llFooterAll.addView(settingsButton);
		
		relativelayout.addView(llFooterAll, llFooterparams);		
		
		// The full-width, wrap-content params made at the start, used by the caller to add
		// relativelayout.
		return layoutparams;
	}

	@Override
	protected void onRestart() {
		super.onRestart();		
	}

	@Override
	protected void onStart() {
		super.onStart();				
		// onCreate has already run proceed by now, so the static visualizers exist when work uses
		// them.
		work();
	}
	
	/**
	 * Rebuilds the GL view and overlay on every start, replacing the content view set by proceed,
	 * so a start after onStop gets a fresh surface and the renderer matching the current
	 * SettingsHandlerGJ.flight. It also creates a new SensorHandler and gives it to both shared
	 * visualizers, which otherwise keep the handler they were built with.
	 */
	private void work() {	
	
		glSurfaceView = new GLSurfaceView(this);
		
		/* we listen things and intercept them */
		glSurfaceView.setOnTouchListener(this);
		glSurfaceView.setOnKeyListener(this);
		
		if (galaxyFlightRenderer == null) galaxyFlightRenderer = new AstralRenderer(galaxyFlightVisualizer);
		if (nebulaFlightRenderer == null) nebulaFlightRenderer = new AstralRenderer(nebulaFlightVisualizer);
		
		if (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT )
		  glSurfaceView.setRenderer(galaxyFlightRenderer);
		else
		  glSurfaceView.setRenderer(nebulaFlightRenderer);
		
	    setContentView(glSurfaceView);	    
	    
	    RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();
	    addContentView(relativelayout , layoutparams); 
	    
	    sensorHandler = new SensorHandler(getPackageManager() , (SensorManager) getSystemService(Context.SENSOR_SERVICE));
		
		galaxyFlightVisualizer.setSensorHandler(sensorHandler);
		nebulaFlightVisualizer.setSensorHandler(sensorHandler);
		
		settingsButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), LiveWallpaperSettings.class);						
					startActivity(i);					
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();	

		Thread.yield();	
		 // Only the visualizer for the current flight mode is initialised, and only while its
		 // inited flag is still false.
		 if (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT ) {			
			if (galaxyFlightVisualizer!= null) {				
				if (!galaxyFlightVisualizer.inited) { 
					galaxyFlightVisualizer.initialize("t");					
				} 
			}
		} else {			
			if (nebulaFlightVisualizer!= null) {
				if (!nebulaFlightVisualizer.inited) {
					nebulaFlightVisualizer.initialize("t");
				} 				
			}	
		}
		
		 // Restarts the hide timer, so the overlay disappears five seconds after each resume.
		 mHandler.removeCallbacks(mUpdateLayoutVisibility);
		 mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
		
		// The gyroscope setting is read on each resume, so changing it in settings takes effect
		// when the user comes back.
		if (sensorHandler !=null) {
			if (SettingsHandlerGJ.enableGyroscope) {
				sensorHandler.registerSensorListeners();
			}	else {
				sensorHandler.unRegisterSensorListeners();
			}		    		
		}
		
		// Balanced by the release in onPause.
		mWakeLock.acquire();

		// A player the user paused stays paused; only the lifecycle pause below is undone.
		if (!MainActivity.pressedPauseOnPaid) {											
				
				// Restarts the radio only when it was paused by onPause (PAUSED). It then sets
				// STARTED, or ERROR if the player throws.
				if (SettingsHandlerGJ.radioOn)
					if (MainActivity.musicHandlerRadio !=null && MusicHandlerRadio.state == MusicHandlerRadio.PAUSED) {         	
						try {
							MainActivity.musicHandlerRadio.mediaPlayer.start();
							MusicHandlerRadio.state = MusicHandlerRadio.STARTED;
						} catch (IllegalStateException ise) {
							MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
						}					
					}
		}	
	}

	
	@Override
	protected void onPause() {		
		super.onPause();
	
		Thread.yield();
		
		// Listeners are removed on every pause whatever the gyroscope setting, and onResume
		// registers them again if enabled.
		if (sensorHandler !=null) sensorHandler.unRegisterSensorListeners();
		
		// Each onPause follows an onResume that acquired the lock, keeping acquires and releases
		// matched.
		mWakeLock.release();
		
		// Only a playing radio (STARTED) is paused and marked PAUSED, so onResume knows to resume it.
		if (SettingsHandlerGJ.radioOn){
			if (MainActivity.musicHandlerRadio !=null && MusicHandlerRadio.state == MusicHandlerRadio.STARTED) {                          			
				try {
					MainActivity.musicHandlerRadio.mediaPlayer.pause();
					MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
				} catch (IllegalStateException ise) {
					MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
				}   	            	
			}
		}	
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key to default handling.
		return false;
	}
	
	/**
	 * Shows the overlay and starts the five-second hide timer only when it is hidden; touches
	 * while it is visible do not extend the timer. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (relativelayout.getVisibility() == View.GONE) {
	        relativelayout.setVisibility(View.VISIBLE);
	        mHandler.removeCallbacks(mUpdateLayoutVisibility);
	        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);   	           
		}
		return false;
	}
	
	@Override
	public void onDestroy() {		
		// Sensor resources are released before the activity is torn down.
		if (sensorHandler !=null) sensorHandler.destroyThis();		
		super.onDestroy();
	}
}
