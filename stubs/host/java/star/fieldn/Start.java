// The start: plays the Robolectric host's part to run the app outside a device, and prints what it shows.
package star.fieldn;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import star.fieldn.host.StandInGL;

/**
 * `Start` opens the main screen (MainActivity, the launcher) and prints each visible view and the
 * options menu; `Start wallpaper` has the host create the live wallpaper's engine, hands its
 * renderer the stand-in GL as the GL thread would, draws a few frames and prints what was drawn.
 */
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.mode", args.length > 0 ? args[0] : "start");
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {

		@Test
		public void run() {
			if ("wallpaper".equals(System.getProperty("start.mode"))) wallpaper();
			else mainScreen();
		}

		private void mainScreen() {
			// this machine has no network: the host says so, and the start runs 300 ms of the main
			// screen, which the banner fetch (posted for 400 ms after onCreate) has not reached then
			ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
			print(activity.getWindow().getDecorView(), "  ");
			Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
			// Only onCreateOptionsMenu runs, without onPrepareOptionsMenu, which the platform
			// calls before it shows the menu.
			activity.onCreateOptionsMenu(menu);
			System.out.println("Options menu:");
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				System.out.println("  " + name(activity, item.getItemId()) + " \"" + item.getTitle() + "\""
						+ (item.getActionProvider() != null ? " [" + item.getActionProvider().getClass().getSimpleName() + "]" : ""));
			}
		}

		private void print(View view, String indent) {
			if (!view.isShown()) return;
			String line = indent + view.getClass().getSimpleName();
			if (view.getId() != View.NO_ID) line += " #" + name(view.getContext(), view.getId());
			if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
			System.out.println(line);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
			}
		}

		private String name(Context context, int id) {
			try {
				return context.getResources().getResourceEntryName(id);
			} catch (RuntimeException e) {
				return Integer.toString(id);
			}
		}

		private void wallpaper() {
			MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
			GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
			engine.onVisibilityChanged(true);
			GL10 gl = StandInGL.create();
			StandInGL drawn = StandInGL.of(gl);
			System.out.println("Live wallpaper: engine " + engine.getClass().getSimpleName() + ", renderer "
					+ engine.renderer.getClass().getSimpleName() + ", flight " + SettingsHandlerGJ.flight
					+ (SettingsHandlerGJ.flight == SettingsHandlerGJ.GALAXY_FLIGHT ? " (spiral galaxy)" : " (nebula)"));
			// A null EGLConfig is passed, while a GL thread passes the config it chose.
			engine.renderer.onSurfaceCreated(gl, null);
			engine.renderer.onSurfaceChanged(gl, 1080, 1920);
			System.out.println("  surface 1080x1920: " + drawn.count("glGenTextures") + " glGenTextures, "
					+ drawn.count("glTexParameterf") + " glTexParameterf");
			for (int frame = 1; frame <= 3; frame++) {
				drawn.clear();
				engine.renderer.onDrawFrame(gl);
				System.out.println("  frame " + frame + ": " + drawn.count("glDrawElements") + " glDrawElements, "
						+ drawn.count("glDrawArrays") + " glDrawArrays, " + drawn.boundTextures().size()
						+ " textures bound " + drawn.boundTextures() + ", " + drawn.count("glColorPointer")
						+ " glColorPointer, " + drawn.count("glRotatef") + " glRotatef, "
						+ drawn.count("glTranslatef") + " glTranslatef");
			}
			engine.onVisibilityChanged(false);
			engine.onDestroy();
			System.out.println("  engine destroyed; its GL thread alive: " + engine.glThread.isAlive());
		}
	}
}
