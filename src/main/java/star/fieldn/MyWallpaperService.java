/*
 * Live wallpaper service whose engines draw with OpenGL through a proxy renderer holding both a
 * galaxy and a nebula flight scene. Each engine built reads settings, sets up gyroscope listeners
 * and may start the radio stream. The service-level fields are overwritten by whichever engine was
 * built last.
 */
package star.fieldn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public class MyWallpaperService extends GLWallpaperService {
	
	Wallpaper proxy;
	GalaxyFlightWallpaper galaxyFlightWallpaper;
	NebFlightWallpaper nebFlightWallpaper;
	ShapeCreaterGJ sc = ShapeCreaterGJ.getCreator();
	Resources resources;
	Context context;
	SettingsHandlerGJ settingsHandler;
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// A new engine is made on every call.
		return new MyEngine(); 
	}
	
	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener { 
		private SensorHandler sensorHandler=null;
		
		public MyEngine() { 
			super();
			settingsHandler=new SettingsHandlerGJ(this,MyWallpaperService.this);
			settingsHandler.valuesOnCreate();
			sensorHandler = new SensorHandler(getPackageManager(),(SensorManager) getSystemService(SENSOR_SERVICE));
			if(sensorHandler!=null){
				if (SettingsHandlerGJ.enableGyroscope) {
					sensorHandler.registerSensorListeners();
				} else {
					sensorHandler.unRegisterSensorListeners();
				}
			}
		
			AudioManager audiomanager= (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
		
			galaxyFlightWallpaper=new GalaxyFlightWallpaper(MyWallpaperService.this,audiomanager,sensorHandler);
			nebFlightWallpaper=new NebFlightWallpaper(MyWallpaperService.this,audiomanager,sensorHandler);
			proxy=new WallpaperProxy(MyWallpaperService.this,galaxyFlightWallpaper,nebFlightWallpaper,sc);
			setRenderer((WallpaperProxy) proxy);
			// render continuously
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			// When radioOn is off the stream is started whatever the player state is, as long as
			// the pause flag is clear.
			if(MainActivity.musicHandlerRadio!=null){
				if(SettingsHandlerGJ.radioOn){
					// A player that is already playing is not restarted.
					if(MusicHandlerRadio.state!=MusicHandlerRadio.STARTED){
						if(!MainActivity.pressedPauseOnPaid)
							MainActivity.musicHandlerRadio.startPlayer();							
					}
				}else{
					if(!MainActivity.pressedPauseOnPaid)
						MainActivity.musicHandlerRadio.startPlayer();						
				}						
			}
			// With no radio handler yet there is nothing to start: one is made only from an
			// Activity, and a wallpaper has none.
								
		} 

		@Override 
		public void onPause() { 
			// Sensors are unregistered whenever the engine pauses and registered again on resume
			// only if the gyroscope setting is on.
			super.onPause(); 
			
			if(sensorHandler!=null)
				sensorHandler.unRegisterSensorListeners();
			
		}

		@Override 
		public void onResume() {
			super.onResume(); 
			
			if(sensorHandler!=null)
				if (SettingsHandlerGJ.enableGyroscope)
					sensorHandler.registerSensorListeners();	
		} 

		@Override 
		public void onDestroy() { 
			super.onDestroy(); 
			// Clearing the field after destruction makes the null checks in onPause and onResume
			// skip the destroyed handler.
			if(sensorHandler!=null){
				sensorHandler.destroyThis();
				sensorHandler=null;
			}      
		} 
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any changed key reloads settings from the whole preference set through the shared
			// settingsHandler, which belongs to the most recently built engine.
			settingsHandler.valuesOnChange(sharedPreferences);
			
		}
	}


	
}
