/*
 * Shows a control screen for casting, with PresentationService running through
 * CastRemoteDisplayLocalService on the chosen Cast device. onCreate loads settings, and on API 23
 * and up it calls proceed() at once only if checkPermissions() returns true; otherwise proceed()
 * runs when onRequestPermissionsResult arrives. proceed() lays out the screen, takes the Cast
 * device from a running session or from the launching intent, registers the route callback and
 * starts the service if none is running. Playback is shared through the static
 * MainActivity.musicHandlerRadio and MusicHandlerRadio.state, which this activity pauses when the
 * route is lost or on back. Preference changes go to SettingsHandlerGJ.
 */
package star.fieldn;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;

public class CastRemoteDisplayActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final String TAG="CastRDisplayActivity";
	/**
	 * Static, so these views are shared by every instance of the activity, and each call to
	 * buildPlayerGUI replaces them.
	 */
	private static TextView aTextView,bTextView;
	private static ImageButton aImageButtonPlay;
	private static ImageButton aImageButtonPrev;
	private static ImageButton aImageButtonNext;
	private static ImageButton aImageButtonPlayList;
	private static boolean istouched=true;
	private static boolean isstopped=false;
	/**
	 * Screen size in pixels, filled by calculateSize(); mCanvasHeight drives every margin and bar
	 * height in buildPlayerGUI.
	 */
	int mCanvasWidth,mCanvasHeight;
	private CheckBox chkIos,chkAndroid,chkWindows;
	private RelativeLayout relativelayout;
	private MediaRouter mMediaRouter;
	private MediaRouteSelector mMediaRouteSelector;
	/**
	 * Taken from the running session's route if a service runs, else from the launching intent; it
	 * is set back to null before each finish() in this class.
	 */
	private CastDevice mCastDevice;
	PermissionHandler permissionHandler;
	SettingsHandlerGJ settingsHandler;
	SharedPreferences settingsreal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runtime permissions start at SDK 23; older versions grant them at install, so music is
		// allowed straight away on that path.
		int installedAndroid = Build.VERSION.SDK_INT;
		settingsHandler = new SettingsHandlerGJ(this, this);
		settingsHandler.valuesOnCreate();
		// Mode 0 is MODE_PRIVATE; onRequestPermissionsResult writes the user's choice into this
		// same preference file.
		settingsreal = this.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
		permissionHandler = new PermissionHandler(this);
		if(installedAndroid >= 23) {
			if(permissionHandler.checkPermissions()) {
				// musicAllowed is static and read by other classes; the player is only started if
				// MainActivity has already created it.
				SettingsHandlerGJ.musicAllowed = true;
				if (MainActivity.musicHandlerRadio != null){
					MainActivity.musicHandlerRadio.startPlayer();
				}
				proceed();
			}
		}
		else {
			SettingsHandlerGJ.musicAllowed = true;
			if (MainActivity.musicHandlerRadio != null){
				MainActivity.musicHandlerRadio.startPlayer();
			}
			proceed();
		}
	}
	/**
	 * Measures the screen first so mCanvasHeight is ready, then inflates the layout. The button
	 * and Toolbar lookups that follow need setContentView to have run.
	 */
	private void proceed() {
		mCanvasHeight = calculateSize();
		setContentView(R.layout.relativecast);
		setFullScreen();
		setupActionBar();
		// Opens the LiveWallpaperSettings screen.
		Button button=(Button)findViewById(R.id.button4);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),LiveWallpaperSettings.class);
				startActivity(i);
			}
		});
		mMediaRouter = MediaRouter.getInstance(getApplicationContext());
		// Only routes that support the Cast category for this receiver app ID are discovered and
		// offered by the route button.
		mMediaRouteSelector = new MediaRouteSelector.Builder()
				.addControlCategory(CastMediaControlIntent.categoryForCast("YOUR_CAST_APP_ID")).build();

		// With a service already running, the device comes from the selected route, so reopening
		// the activity joins the existing session instead of starting a new one.
		if(isRemoteDisplaying()) {
			final MediaRouter.RouteInfo info = mMediaRouter.getSelectedRoute();
			mCastDevice = CastDevice.getFromBundle(info.getExtras());
		} else {
			// Otherwise MainActivity passes the device under INTENT_EXTRA_CAST_DEVICE; with no
			// extras mCastDevice stays null and no service is started below.
			Bundle extras = getIntent().getExtras();
			if(extras != null){
				mCastDevice = (CastDevice) getIntent().getExtras().getParcelable(MainActivity.INTENT_EXTRA_CAST_DEVICE);
			}
		}
		// CALLBACK_FLAG_REQUEST_DISCOVERY keeps scanning for routes while this callback is
		// registered; onDestroy removes it.
		mMediaRouter.addCallback(mMediaRouteSelector,mMediaRouterCallback,MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
		// Starts a session only when none is running and a device is known, so a second proceed()
		// does not open another one.
		if(!isRemoteDisplaying()) {
			if(mCastDevice != null) {
				startCastService(mCastDevice);
			}
		}
	}

	/**
	 * Builds a player bar in code: a header strip aligned to the top, and at the bottom a column
	 * holding previous, play, next and playlist buttons above a status text row. Every size is a
	 * fraction of mCanvasHeight; a 1920 px screen, for example, gives a 640 px column (1/3), a 240
	 * px button row (1/8) and a 192 px text row (1/10). Returns MATCH_PARENT by WRAP_CONTENT
	 * params for relativelayout.
	 */
	private RelativeLayout.LayoutParams buildPlayerGUI() {
		relativelayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	   	relativelayout.setVisibility(RelativeLayout.VISIBLE);
		LinearLayout llHeader=new LinearLayout(this);
		llHeader.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llllHeaderparms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llHeader.setLayoutParams(llllHeaderparms);
		llHeader.setBackgroundResource(R.drawable.dark_grey_patch);
		LinearLayout.LayoutParams llllHeaderViewsparms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llllHeaderViewsparms.leftMargin = mCanvasHeight/80;
		aTextView=new TextView(this);
		aTextView.setTextSize(15);
		aTextView.setTextColor(Color.WHITE);
		aTextView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams llHeaderparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llHeaderparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativelayout.addView(llHeader,llHeaderparams);
		LinearLayout llFooterAll = new LinearLayout(this);
		int llFooterheightAll = mCanvasHeight/3;
		llFooterAll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llFooterAllparms = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,llFooterheightAll);
		llFooterAll.setLayoutParams(llFooterAllparms);
		LinearLayout llFooter = new LinearLayout(this);
		int llFooterheight = mCanvasHeight/8;
		LinearLayout.LayoutParams llFooterparms = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,llFooterheight);
		llFooter.setLayoutParams(llFooterparms);
		llFooter.setBackgroundResource(R.drawable.bg);


		LinearLayout.LayoutParams margingparmsPrev = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPrev.leftMargin = mCanvasHeight/100;
		aImageButtonPrev = new ImageButton(this);
		aImageButtonPrev.setBackgroundResource(R.drawable.btn_previous);
		llFooter.addView(aImageButtonPrev, margingparmsPrev);


		LinearLayout.LayoutParams margingparmsPlay = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This params object is reused for the play button, the next button and the status text,
		// so changing it moves all three.
		margingparmsPlay.leftMargin = mCanvasHeight/50;
		aImageButtonPlay = new ImageButton(this);
		llFooter.addView(aImageButtonPlay, margingparmsPlay);
		aImageButtonPlay.setBackgroundResource(R.drawable.btn_play);

		aImageButtonNext = new ImageButton(this);
		aImageButtonNext.setBackgroundResource(R.drawable.btn_next);
		llFooter.addView(aImageButtonNext, margingparmsPlay);

		LinearLayout.LayoutParams margingparmsPlayList = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPlayList.leftMargin = mCanvasHeight/50;
		margingparmsPlayList.rightMargin=mCanvasHeight/100;
		aImageButtonPlayList = new ImageButton(this);
		aImageButtonPlayList.setBackgroundResource(R.drawable.btn_playlist);
		llFooter.addView(aImageButtonPlayList, margingparmsPlayList);
		llFooter.setGravity(Gravity.CENTER);

		LinearLayout llFooter1 = new LinearLayout(this);
		int llFooter1height = mCanvasHeight/10;
		LinearLayout.LayoutParams llFooter1parms = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,llFooter1height);
		llFooter1.setLayoutParams(llFooter1parms);

		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms2.leftMargin = mCanvasHeight/100;
		parms2.rightMargin=mCanvasHeight/100;
		bTextView = new TextView(this);
		bTextView.setText("");
		bTextView.setTextSize(10);
		bTextView.setTextColor(Color.WHITE);
		bTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		llFooter1.addView(bTextView, margingparmsPlay);

		llFooter1.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams llFooterAllparms1 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object serves both rows, so each row gets a 1/50 top margin and a 1/20
		// bottom margin; on 1920 px that is 38 px and 96 px after integer division.
		llFooterAllparms1.topMargin=mCanvasHeight/50;
		llFooterAllparms1.bottomMargin=mCanvasHeight/20;
		llFooterAll.addView(llFooter,llFooterAllparms1);
		llFooterAll.addView(llFooter1,llFooterAllparms1);
		llFooterAll.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams llFooterparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llFooterparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llFooterparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativelayout.addView(llFooterAll,llFooterparams);
		return layoutparams;
	}

	
	
	/**
	 * The toolbar's route button uses the same selector as the discovery callback, so it lists the
	 * same Cast devices.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menucast, menu);
		MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
		mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
		return true;
	}
	
	private void setupActionBar() {
	    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
	  
	    mToolbar.setTitle("");
	    setSupportActionBar(mToolbar);
	   
	}
	private void setFullScreen(){		
		// Immersive sticky hides the system bars and lets them reappear only briefly after a
		// swipe; LAYOUT_STABLE and LAYOUT_FULLSCREEN keep the layout from resizing when they do.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	@Override
	protected void onResume () {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMediaRouter is set only in proceed(), which has not run if the activity is destroyed
		// before the permission answer arrives.
		if(mMediaRouter != null) mMediaRouter.removeCallback(mMediaRouterCallback);
		// Ends the remote session together with the activity.
		if(isRemoteDisplaying()) {
			CastRemoteDisplayLocalService.stopService();
		}
	}  
	   
	/**
	 * Reacts only to losing a route; selecting one is ignored here.
	 */
	private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

		}
		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
			// A STARTED player is paused and marked PAUSED before the service stops; leaving the route
			// always closes this activity, whether or not a remote display was running.
			if(isRemoteDisplaying()){
				if(MainActivity.musicHandlerRadio != null && MainActivity.musicHandlerRadio.mediaPlayer != null && SettingsHandlerGJ.musicAllowed){
					if(MusicHandlerRadio.state == MusicHandlerRadio.STARTED){
						MainActivity.musicHandlerRadio.mediaPlayer.pause();
						MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
					}
				}
				CastRemoteDisplayLocalService.stopService();
			}
			mCastDevice = null;
			finish();
		}
	};
	
	/**
	 * True while the service singleton exists, between startService and stopService. It decides
	 * whether to start a new session or stop the running one.
	 */
	boolean isRemoteDisplaying() {  
		return CastRemoteDisplayLocalService.getInstance() != null;  
	}
	  
	/**
	 * Shows a short toast and selects the default route, which moves the router off the Cast
	 * route.
	 */
	private void initError() {  
		Toast toast = Toast.makeText(getApplicationContext(), "init error", Toast.LENGTH_SHORT);
		mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
		toast.show();
	}
	    
	/**
	 * Compares Cast device IDs; returns false whenever no device is known.
	 */
	private boolean isCurrentDevice(MediaRouter.RouteInfo info) {
		boolean rc = false;
		if(mCastDevice != null) {
			CastDevice device = CastDevice.getFromBundle(info.getExtras());
			if(device.getDeviceId().equals(mCastDevice.getDeviceId())) {
				rc = true;
			}
		}
		return rc;
	}
	  
	private void startCastService(CastDevice castDevice) {
		// The notification's PendingIntent reopens this activity; SINGLE_TOP and CLEAR_TOP reuse
		// an instance already on top, or clear the activities above it, instead of stacking a new
		// one.
		Intent intent = new Intent(this,CastRemoteDisplayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Class<PresentationService> serviceClass = PresentationService.class;

		PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings.Builder()
				.setNotificationPendingIntent(notificationPendingIntent).build();
		// PresentationService is the class the library runs for the remote display. The callbacks
		// below only log, except for the error case.
		CastRemoteDisplayLocalService.startService(this, serviceClass, "YOUR_CAST_APP_ID", castDevice, settings, new CastRemoteDisplayLocalService.Callbacks() {
			@Override
			public void onServiceCreated(CastRemoteDisplayLocalService service) {
				Log.d(TAG, "onServiceCreated");

			}
			@Override
			public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service) {
				Log.d(TAG, "onServiceStarted");

			}
			@Override
			public void onRemoteDisplaySessionError(Status errorReason) {
				int code = errorReason.getStatusCode();
				Log.d(TAG, "onServiceError: " + errorReason.getStatusCode());
				// On a session error, the route is reset, the device is forgotten and the activity
				// closes.
				initError();

				mCastDevice = null;
				finish();
			}
			public void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service) {

			}
		});
	}
	
	/**
	 * Returns the display height in pixels and, as a side effect, stores the width in
	 * mCanvasWidth.
	 */
	private int calculateSize() {
		
        WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        mCanvasWidth = size.x;
    	return size.y;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only MY_REQUEST_CODE records a choice; proceed() runs for any code, so the screen is
		// built either way.
		switch (requestCode) {
			case PermissionHandler.MY_REQUEST_CODE:
				// an empty result means the request was cancelled
				boolean permitted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
				// The choice is saved under PREFERENCE_ALLOW with commit(), which writes
				// synchronously before the player is started.
				SharedPreferences.Editor editor = settingsreal.edit();
				if (permitted) {
					SettingsHandlerGJ.musicAllowed = true;
					editor.putBoolean(SettingsHandlerGJ.PREFERENCE_ALLOW, true);
					editor.commit();
					if (MainActivity.musicHandlerRadio != null){
						MainActivity.musicHandlerRadio.startPlayer();
					}
				}
				else {
					// With musicAllowed false, the pause code in onBackPressed and
					// onRouteUnselected leaves the player alone.
					SettingsHandlerGJ.musicAllowed = false;
					editor.putBoolean(SettingsHandlerGJ.PREFERENCE_ALLOW, false);
					editor.commit();
				}
				break;
		}

		proceed();
	}
	@Override
	public void onBackPressed() {
		// Three guards protect the static player: it may not exist yet, it may have no
		// MediaPlayer, or music may not be allowed.
		if(MainActivity.musicHandlerRadio != null && MainActivity.musicHandlerRadio.mediaPlayer != null && SettingsHandlerGJ.musicAllowed){
			// A pause that throws IllegalStateException sets ERROR instead of PAUSED, so the exit
			// still goes on.
			if(MusicHandlerRadio.state == MusicHandlerRadio.STARTED) {
				try {
					MainActivity.musicHandlerRadio.mediaPlayer.pause();
					MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
				}
				catch(IllegalStateException ise){
					MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
				}
			}
		}
		// The cast session is stopped if it is running, and the activity closes without calling
		// super.onBackPressed().
		if(isRemoteDisplaying()) {
			   CastRemoteDisplayLocalService.stopService();
		   	}
		mCastDevice = null;
		finish();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
		// Hands the changed preferences to SettingsHandlerGJ, which reads the new values from
		// them.
		settingsHandler.valuesOnChange(sharedPreferences);
	}

	} // end of class
