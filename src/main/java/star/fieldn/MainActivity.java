/*
 * Runs the app's start screen. onCreate sets the layout that fits the screen size, tiles the
 * background, and schedules the loading of a promotion banner and its link. Buttons and menu items
 * either open external pages or start one of two actions: the live-wallpaper preview or the
 * visualizer activity. Both actions first pass through PermissionHandler.checkPermissions. If the
 * system permission dialog has to answer first, the static type field lets
 * onRequestPermissionsResult resume the chosen action. Media-route discovery is registered in
 * onStart and removed in onStop, and selecting a Cast route opens CastRemoteDisplayActivity with
 * the chosen device.
 */
package star.fieldn;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    private static final String APP_NAME = "Galaxy Journey LiveWP Full";
    private static final String PACKAGE_NAME = "star.fieldn";
    private final String shareitMSG = "You will travel through the endless star fields of a majestic spiral galaxy. This Live wallpaper also works like a music visualizer, which syncs the galaxy with your favorite music.";
    private final String toasSETWALLMSG = "Choose Galaxy Journey LiveWP Full in the list to start the Live Wallpaper";
    /**
     * Opened in onCreate and used again by onRequestPermissionsResult, so it must be set before
     * any permission result can arrive.
     */
    SharedPreferences settings;
    /**
     * Static, so every instance of this activity shares one handler. The permission grant starts
     * its player and the back key releases it.
     */
    static MusicHandlerRadio musicHandlerRadio;
    PermissionHandler permissionHandler;
    /**
     * The two values of type. The click handlers store the user's choice in type before the
     * permission check, so a later grant can open the wallpaper preview (LW) or, for any other
     * value, the visualizer.
     */
    static final int VIS = 1, LW = 3;
    /**
     * When true, onCreate, adjustScreenLayout and onCreateOptionsMenu use the "x" layouts and
     * menu, and the banner is not loaded.
     */
    static boolean xendex = false;
    static int type = VIS;
    static boolean pressedPauseOnPaid = true;
    final static int colorWhite = Color.WHITE;
    final static int colorBlack = Color.BLACK;
    private ImageView banner;
    /**
     * Written by the worker thread in runFetchString and read on the main thread by bannerPromote;
     * volatile makes that write visible. Values: null until the fetch ends, then the fetched text,
     * "StringERROR" or "NetworkERROR".
     */
    private volatile String URL_BANNER = null;
    private final String fetchBANNERURL = "http://www.nebula-works.example/latestapp.txt";
    private final String URL_IMG_BANNER = "http://www.nebula-works.example/appbannerTest.jpg";
    private final String URL_YOUTUBE = "https://www.youtube.com/user/NebulaWorksChannel/videos";
    private final String URL_TWITTER = "https://twitter.com/NebulaWorks";
    private final String URL_GPLUS = "https://plus.google.com/u/0/communities/100000000000000000000";
    private final String URL_HOMEPAGE = "http://www.nebula-works.example/";
    private final String URL_MOREAPP = "https://play.google.com/store/apps/developer?id=Nebula%20Works";
    private final String URL_VIDEO = "https://www.youtube.com/user/NebulaWorksChannel/videos";
    private final String URL_FB = "https://www.facebook.com/pages/Nebula-Works/100000000000000";
    private AQuery aQuery;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private CastDevice castDevice;
    /**
     * Key for the selected CastDevice in the intent for CastRemoteDisplayActivity; whatever reads
     * that extra must use the same key.
     */
    protected static final String INTENT_EXTRA_CAST_DEVICE = "CastDevice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Music permission is read from this preferences file and written back in
        // onRequestPermissionsResult, so both places must use the same file name and
        // PREFERENCE_ALLOW key.
        settings = getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
        SettingsHandlerGJ.musicAllowed = settings.getBoolean(SettingsHandlerGJ.PREFERENCE_ALLOW, true);
        // Below API 23 permissions are granted at install time, so the stored flag is ignored
        // there.
        if (Build.VERSION.SDK_INT < 23) {SettingsHandlerGJ.musicAllowed = true;}
        permissionHandler = new PermissionHandler(this);
        // Must come before setBackground and before the delayed banner lookup, because both find
        // views in the content view set here.
        adjustScreenLayout();
        setBackground();
        musicHandlerRadio = MusicHandlerRadio.getMusicHandlerRadio(this);
        if (!xendex) {
            // The Handler is created on the main thread, so both runnables run there. The 400 ms
            // step uses the aQuery and banner that the 200 ms step sets, so the delays must keep
            // that order or aQuery would still be null.
            Handler handler = new Handler();
            final MainActivity activity = this;
            Runnable query = new Runnable() {
                @Override
                public void run() {
                    aQuery = new AQuery(activity);
                    banner = (ImageView) findViewById(R.id.banner);
                }
            };
            handler.postDelayed(query, 200);
            Runnable queryThird = new Runnable() {
                @Override
                public void run() {
                    setInternetImage(banner, URL_IMG_BANNER);
                    // fetchStringOnline hands the network read to a worker thread, so a slow server
                    // cannot block the main thread.
                    fetchStringOnline();
                }
            };
            handler.postDelayed(queryThird, 400);
        }
        // The selector matches routes in the Cast control category for the given receiver ID; the
        // route button and discovery in onStart both use it.
        mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast("YOUR_CAST_APP_ID"))
                .build();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Active discovery runs only while the activity is started; removing the callback in
        // onStop keeps it from firing for a stopped screen.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMediaRouter.removeCallback(mMediaRouterCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // MY_REQUEST_CODE is the request code used for the permission request. If no grant
            // results arrive, the request counts as denied.
            case PermissionHandler.MY_REQUEST_CODE: { //here we can evaluate if the required permissions have actually been granted
                // Only the first entry of grantResults is read.
                boolean permitted = false;
                if (grantResults.length > 0) { permitted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);}
                SharedPreferences.Editor editor = settings.edit();
                if (permitted) {
                    SettingsHandlerGJ.musicAllowed = true;
                    editor.putBoolean(SettingsHandlerGJ.PREFERENCE_ALLOW, true);
                    // commit writes synchronously, so the stored flag is saved before the player
                    // starts.
                    editor.commit();
                    musicHandlerRadio.startPlayer();
                    // type still holds what the clicked button stored, so the interrupted action
                    // resumes, e.g. setWP_Click_Galaxy gives LW and therefore setWallpaper.
                    if (type == LW) {setWallpaper();} else {launchVisualizer();}

                } else {
                    // A denial is saved as well, and onCreate reads it on the next launch on API
                    // 23 and later.
                    SettingsHandlerGJ.musicAllowed = false;
                    editor.putBoolean(SettingsHandlerGJ.PREFERENCE_ALLOW, false);
                    editor.commit();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus must contain media_route_menu_item backed by a MediaRouteActionProvider, or
        // the cast and setRouteSelector call below fail.
        if (xendex) {getMenuInflater().inflate(R.menu.menu_mainx, menu);} else {getMenuInflater().inflate(R.menu.menu_main, menu);}
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items not handled here go to the superclass, and its result is returned.
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.menu_videos: goInternet(URL_VIDEO); break;
            case R.id.menu_moreWallpaper: moreApp(); break;
            case R.id.menu_rate: rateThisApp(); break;
            case R.id.menu_share: shareIt(); break;
            case R.id.menu_help: launchDialog4(false); break;
            case R.id.menu_cryst: launchDialog4(true); break;
            default: result = super.onOptionsItemSelected(item); break;
        }
        return result;
    }

    /**
     * Builds a full-screen dialog in code: a scrolling text (crystal text when neb is true, help
     * text otherwise) above an OK button that dismisses it.
     */
    private void launchDialog4(boolean neb) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // ARGB colour: alpha 0x50 (80 of 255, about 31 %) of black, a translucent shade; the
        // scroll view below uses alpha 0, fully transparent.
        layout.setBackgroundColor(Color.parseColor("#50000000"));
        final ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.parseColor("#00000000"));
        final TextView dialogText = new TextView(this);
        dialogText.setTextColor(colorWhite);
        dialogText.setBackgroundColor(Color.parseColor("#50000000"));
        if (neb) {dialog.setTitle(getResources().getString(R.string.menu_cryst)); dialogText.setText(getResources().getString(R.string.cryst));}
        else {dialog.setTitle(getResources().getString(R.string.menu_help)); dialogText.setText(getResources().getString(R.string.info));}
        final Button buttonYES = new Button(this);
        dialogText.setPadding(50, 50, 50, 10);
        buttonYES.setPadding(50, 0, 50, 0);
        dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Weight 1 lets the scroll view take all height left over, while the button's weight 0
        // keeps its own height at the bottom.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        buttonYES.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
        scroll.addView(dialogText);
        layout.addView(scroll);
        buttonYES.setTextColor(colorBlack);
        buttonYES.setText(getResources().getString(R.string.ok));
        buttonYES.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });
        layout.addView(buttonYES);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Opens the preview of MyWallpaperService on API 16+, or the generic chooser with a hint toast
     * before that. If the first start throws anything, it falls back to the chooser with the
     * toast; a failure there is only logged.
     */
    private void setWallpaper() {
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT >= 16) { //If the user is running Jelly Bean or greater this code will take them directly to the Live Wallpaper preview screen
            i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
        } else {
            i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            Toast.makeText(this, toasSETWALLMSG, Toast.LENGTH_LONG).show();
        }
        try {this.startActivity(i);} catch (Exception e) {
            e.printStackTrace();
            // For an InvocationTargetException the wrapped cause is logged as well.
            if (e.getClass().equals(InvocationTargetException.class)) {e.getCause().printStackTrace();}
            i = new Intent();
            i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            Toast.makeText(this, toasSETWALLMSG, Toast.LENGTH_LONG).show();
            try {this.startActivity(i);} catch (ActivityNotFoundException ex) {ex.printStackTrace();}
        }
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareitMSG);
		// The shared text is this package's store link; the description goes in the subject.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=star.fieldn");
        try {startActivity(Intent.createChooser(sharingIntent, "Share via"));} catch (ActivityNotFoundException ex) {ex.printStackTrace();}
		// The toast appears as soon as the chooser opens, whether or not anything is shared.
		toastTHANKMSG();
    }

    private void emailIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
        intent.putExtra(Intent.EXTRA_TEXT, "Hi, I would like to tell you");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@nebula-works.example"});
        try {startActivity(Intent.createChooser(intent, "Choose an Email client"));} catch (ActivityNotFoundException ex) {ex.printStackTrace();}
    }

    private void goInternet(String url) {
        // The system picks an app for the URI; if none exists the exception is logged and nothing
        // is shown.
        try {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));} catch (ActivityNotFoundException ex) {ex.printStackTrace();}
    }

    private void setInternetImage(ImageView imageView, String url) {
        // AQuery loads the image from the URL into imageView and shows the pbrLoadImage view while
        // loading; the two true flags enable its memory and file caches.
        aQuery.id(imageView).progress(R.id.pbrLoadImage).image(url, true, true);
    }

    private void rateThisApp() {
        // The market scheme opens the store app on this package's page.
        goInternet("market://details?id=" + PACKAGE_NAME);
        toastTHANKMSG();
    }

    private void bannerPromote() {if (URL_BANNER == null || URL_BANNER.equals("NetworkERROR") || URL_BANNER.equals("StringERROR") || !isWebOrMarketUrl(URL_BANNER)) {moreApp();} else {goInternet(URL_BANNER);}}

    private static boolean isWebOrMarketUrl(String url) {
        // getScheme is null for text with no scheme, e.g. "abc"; the comparison ignores case, so
        // "HTTPS" also passes.
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("market"));
    }

    private void moreApp() {goInternet(URL_MOREAPP);}

    //********************************************************************************************* FETCH URL-STRING

    private Runnable runFetchString = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection con = null;
            try {
                URL url = new URL(fetchBANNERURL);
                con = (HttpURLConnection) url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String str;
                String retstr = "";
                while((str = reader.readLine()) != null) {retstr = retstr + str;}
                reader.close();
                // Assigned only after the full read, so the main thread never sees partial text.
                URL_BANNER = retstr;
            } catch (Exception e) {URL_BANNER = "StringERROR";}
            finally {if (con != null) {con.disconnect();}}
        }
    };

    private void fetchStringOnline() {
        // With no connected active network no thread starts and the marker is set at once; each
        // call with a connection starts a new thread.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new Thread(runFetchString).start();
        } else {URL_BANNER = "NetworkERROR";}
    }

    //********************************************************************************************* LAYOUT SCREEN SIZE ADJUSTMENT
    private void adjustScreenLayout() {
        // The SIZE_MASK bits give one size bucket, and each bucket maps to one layout, e.g. a
        // normal phone screen gets main_normal.
        if (xendex) {
            // The size bits choose the layout. Any other size sets no content view, and later
            // findViewById calls would then return null.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {setContentView(R.layout.main_smallx);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {setContentView(R.layout.main_normalx);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {setContentView(R.layout.main_largex);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {setContentView(R.layout.main_extralargex);}
        } else {
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {setContentView(R.layout.main_small);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {setContentView(R.layout.main_normal);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {setContentView(R.layout.main_large);}
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {setContentView(R.layout.main_extralarge);}
        }
    }

    /**
     * Tiles the bg drawable in both directions across the root view; root must exist in the
     * content view set earlier, or layout is null.
     */
    private void setBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.root);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        layout.setBackgroundDrawable(bitmapDrawable);
    }

    private void toastTHANKMSG() {Toast.makeText(getApplicationContext(), "Thank you for your continued support", Toast.LENGTH_LONG).show();}

    private void launchVisualizer() {
        Intent i = new Intent(this, GLActivity.class);
        try {startActivity(i);} catch (ActivityNotFoundException e) {e.printStackTrace();}
    }

    /**
     * flight and type are set before the permission check, so they are already in place if the
     * action resumes in onRequestPermissionsResult.
     */
    public void setWP_Click_Neb(View view) {SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT; type = LW; prepareWallpaper();}

    public void setWP_Click_Galaxy(View view) {SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT; type = LW; prepareWallpaper();}

    /**
     * When checkPermissions returns false nothing starts here; the launch is left to
     * onRequestPermissionsResult when a grant arrives.
     */
    public void vis_Click_Neb(View view) {SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT; type = VIS; boolean permitted = permissionHandler.checkPermissions(); if (permitted) {launchVisualizer();}}

    public void vis_Click_Galaxy(View view) {SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT; type = VIS; boolean permitted = permissionHandler.checkPermissions(); if (permitted) {launchVisualizer();}}

    /**
     * Public with one View parameter, the signature Android requires for handlers named by a
     * layout's onClick attribute.
     */
    public void video_Click(View view) {goInternet(URL_VIDEO);}

    public void banner_Click(View view) {bannerPromote();}

    public void gplus_Click(View view) {goInternet(URL_GPLUS);}
    public void youtube_Click(View view) {goInternet(URL_YOUTUBE);}

    public void email_Click(View view) {emailIntent();}

    public void twitter_Click(View view) {goInternet(URL_TWITTER);}

    public void fb_Click(View view) {goInternet(URL_FB);}

    public void browser_Click(View view) {goInternet(URL_HOMEPAGE);}

    //********************************************************************************************* PREPARE WALLPAPER
    private void prepareWallpaper() {
        boolean permitted = permissionHandler.checkPermissions();
        if (permitted) {setWallpaper();}
    }

    @Override
    public void onBackPressed() {
        // Releases the player, and then the visualizer handler if present, only when music is
        // allowed and a player exists; the superclass then handles the back key as usual.
        if (musicHandlerRadio.mediaPlayer != null) {
            if(SettingsHandlerGJ.musicAllowed && musicHandlerRadio != null && musicHandlerRadio.mediaPlayer != null) {musicHandlerRadio.releasePlayer(); if (musicHandlerRadio.visualizerHandler != null) {musicHandlerRadio.visualizerHandler.release();}}
        }
        super.onBackPressed();
    }

    //********************************************************************************************* CASTING
    private MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, RouteInfo route) {

            // getFromBundle yields null for routes that are not Cast devices, and then nothing is
            // started.
            castDevice = CastDevice.getFromBundle(route.getExtras());
            if (castDevice != null) {
                Intent intent = new Intent(MainActivity.this, CastRemoteDisplayActivity.class);
                // CastDevice is Parcelable, so it travels in the intent under the shared key.
                intent.putExtra(INTENT_EXTRA_CAST_DEVICE, castDevice);

                try {
                    startActivity(intent);
                } 
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, RouteInfo route) {

            castDevice = null;

            // Static call that stops the running remote-display service, ending the session
            // started for the selected device.
            CastRemoteDisplayLocalService.stopService();

        }

    };

}
