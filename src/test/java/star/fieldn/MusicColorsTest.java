/*
 * Checks how music data turns into star colours, from the visualizer's captures through
 * VisualizerHandler's static buffers into the renderers' glColor4f calls and colour arrays.
 * StandInGL records each GL call, and clusterColours reads the RGB set right before each point
 * draw, so frames can be compared colour by colour. Settings and capture buffers are static, so
 * setUp resets them and turns the visualizer on before every test. The last two tests drive
 * ColorVisualizerMorphs directly with a seeded Random, checking band colours, the beat count that
 * changes the scheme, and the vertex layout of mentalColors.
 */
package star.fieldn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

import star.fieldn.host.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class MusicColorsTest {

	Application app;
	AudioManager am;

	@Before
	public void setUp() throws Exception {
		// Stops and clears any radio left from an earlier test.
		RadioTest.resetRadio();
		app = RuntimeEnvironment.getApplication();
		am = app.getSystemService(AudioManager.class);
		// Music counts as playing; nebulaBackgroundGalaxyFollowsBands later turns it off to see
		// colours drift.
		shadowOf(am).setIsMusicActive(true);
		// Nulled so each test sees only captures it delivers or sets itself.
		VisualizerHandler.mBytes = VisualizerHandler.mFFTBytes = null;
		SettingsHandlerGJ.enableVisualizer = true;
		// gtrance starts at 100; nebulaBackgroundGalaxyFollowsBands sets it to 0 and expects every
		// alpha to become 0.
		SettingsHandlerGJ.gtrance = 100;
		SettingsHandlerGJ.bgGalaxy = 0;
		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
	}

	/** An FFT capture (real, imaginary byte per bin) with the value v in bins from..to. */
	static byte[] fft(int from, int to, int v) {
		// 1024 bytes hold 512 bins of two bytes each.
		byte[] b = new byte[1024];
		// The end index is exclusive, so fft(1, 2, 127) fills bytes 2 to 5, the real and imaginary
		// bytes of bins 1 and 2.
		Arrays.fill(b, 2 * from, 2 * to + 2, (byte) v);
		return b;
	}

	/** RGB of each glColor4f that colours a star-cluster point draw. */
	static List<Float> clusterColours(GL10 gl) {
		List<Float> rgb = new ArrayList<>();
		List<StandInGL.Call> calls = StandInGL.of(gl).calls();
		// Only a glColor4f directly before a glDrawArrays counts, and only its first three
		// arguments, the red, green and blue.
		for (int i = 1; i < calls.size(); i++)
			if (calls.get(i).method().equals("glDrawArrays") && calls.get(i - 1).method().equals("glColor4f"))
				for (int c = 0; c < 3; c++)
					rgb.add((Float) calls.get(i - 1).args()[c]);
		return rgb;
	}

	/**
	 * Compares only the shared prefix of the two lists, so lists of different lengths still
	 * compare and an empty one gives 0.
	 */
	static float maxDiff(List<Float> a, List<Float> b) {
		float d = 0;
		for (int i = 0; i < Math.min(a.size(), b.size()); i++)
			d = Math.max(d, Math.abs(a.get(i) - b.get(i)));
		return d;
	}

	/** The radio's captures reach VisualizerHandler and tint the galaxy flight's star clusters. */
	@Test
	public void capturesTintGalaxyStarClusters() throws Exception {
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		// music colour "red to blue": the same for every cluster, set by the bands alone
		app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().putString("musiccolor", "61").commit();
		// Building GLActivity starts the radio; the wait below requires it to reach STARTED before
		// the visualizer is used.
		Robolectric.buildActivity(GLActivity.class).setup();
		RadioTest.waitState(MusicHandlerRadio.STARTED);
		VisualizerHandler vh = MusicHandlerRadio.getMusicHandlerRadio(null).visualizerHandler;
		// Element 0 is the FFT capture and element 1 the waveform; the source copies whatever
		// arrays they hold at capture time.
		byte[][] capture = {new byte[1024], new byte[1024]};
		ShadowVisualizer sv = Shadow.extract(vh.mVisualizer);
		sv.setSource(new ShadowVisualizer.VisualizerSource() {
			public int getFft(byte[] b) { System.arraycopy(capture[0], 0, b, 0, b.length); return 0; }
			public int getWaveForm(byte[] b) { System.arraycopy(capture[1], 0, b, 0, b.length); return 0; }
		});
		GL10 gl = StandInGL.create();
		AstralRenderer renderer = GLActivity.galaxyFlightRenderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 1080, 1920);
		List<List<Float>> frames = new ArrayList<>();
		for (int f = 0; f < 3; f++) {
			// Frames 0 and 1 capture all zeros; frame 2 replaces the FFT with value 60 in bins 1
			// to 484 and fills the waveform with 9.
			if (f == 2) {
				capture[0] = fft(1, 484, 60);
				Arrays.fill(capture[1], (byte) 9);
			}
			sv.triggerDataCapture();
			// Clearing the recorded calls keeps each frame's colour list to that frame's draws
			// only.
			StandInGL.of(gl).clear();
			renderer.onDrawFrame(gl);
			frames.add(clusterColours(gl));
		}
		// The last capture must have reached VisualizerHandler's static buffers unchanged.
		assertArrayEquals(capture[0], VisualizerHandler.mFFTBytes);
		assertArrayEquals(capture[1], VisualizerHandler.mBytes);
		assertFalse(frames.get(2).isEmpty());
		// Equal captures must give exactly equal colours, so the colours depend on nothing else
		// that changes from frame to frame.
		assertEquals("the same capture, the same colours", 0f, maxDiff(frames.get(0), frames.get(1)), 0f);
		// The loud capture must move some colour component by more than 1 in total difference.
		assertTrue(maxDiff(frames.get(1), frames.get(2)) > 1);
	}

	/** In the nebula flight, the background galaxy's colours follow the bands, drift without music, vanish at alpha 0. */
	@Test
	public void nebulaBackgroundGalaxyFollowsBands() {
		// The visualizer and renderer are built directly, with no activity or radio, and fed
		// through VisualizerHandler.mFFTBytes.
		NebulaFlightVisualizer v = new NebulaFlightVisualizer(app, am, null);
		v.initialize("t");
		AstralRenderer renderer = new AstralRenderer(v);
		GL10 gl = StandInGL.create();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 1080, 1920);
		float[][] seen = new float[2][];
		for (int band = 0; band < 2; band++) {
			// Band 0 is a loud bass tone in bins 1 and 2; band 1 is a moderate level across bins
			// 50 to 484.
			VisualizerHandler.mFFTBytes = band == 0 ? fft(1, 2, 127) : fft(50, 484, 30);
			// Fifteen frames are drawn before the colours are sampled.
			for (int f = 0; f < 15; f++)
				renderer.onDrawFrame(gl);
			seen[band] = v.lotus.colors1.clone();
		}
		float d = 0;
		for (int i = 0; i < seen[0].length; i++)
			d = Math.max(d, Math.abs(seen[0][i] - seen[1][i]));
		assertTrue("bass and treble colour the galaxy differently", d > 0.5f);
		// The colour buffer last given to GL must hold the values colors1 had before the next
		// frame was drawn.
		FloatBuffer handed = StandInGL.of(gl).lastColorPointer();
		float[] prev = v.lotus.colors1.clone();
		renderer.onDrawFrame(gl);
		for (int i = 0; i < prev.length; i++)
			assertEquals(prev[i], handed.get(i), 0f);

		shadowOf(am).setIsMusicActive(false);
		// One frame after music stops is drawn before sampling, so the comparison starts from the
		// silent state.
		renderer.onDrawFrame(gl);
		prev = v.lotus.colors1.clone();
		renderer.onDrawFrame(gl);
		assertFalse("colours drift without music", Arrays.equals(prev, v.lotus.colors1));

		SettingsHandlerGJ.gtrance = 0;
		renderer.onDrawFrame(gl);
		// Colours are RGBA, so indices 3, 7, 11 and so on are the alphas, all of which must be 0
		// once gtrance is 0.
		for (int i = 3; i < prev.length; i += 4)
			assertEquals(0f, v.lotus.colors1[i], 0f);
	}

	/** A loud band shows its scheme's hue, a quiet one goes dark down to the static floor; beats, not frames, change the scheme. */
	@Test
	public void morphBandColoursAndSchemeChanges() {
		// The seeded Random makes the scheme chosen on a change the same on every run.
		ColorVisualizerMorphs m = new ColorVisualizerMorphs(new Random(1), 170, 0, 99, false);
		// The scheme should change every third beat.
		m.setColorChangeHowOften(3);
		FFTData bass = new FFTData(fft(1, 2, 127)), silence = new FFTData(new byte[1024]);
		// Ten frames of the same tone count as a single beat, not ten.
		for (int f = 0; f < 10; f++)
			m.renderBaseMidTreble(bass);
		assertFalse("a held tone is one beat", m.change);
		m.calculateBassMidTrebleColors(0);
		// The first scheme gives the loud bass (1, 0.1, 0) and leaves the silent treble black
		// within 0.03.
		assertArrayEquals(new float[] {1f, 0.1f, 0f}, m.deepBass, 1e-4f);
		assertArrayEquals(new float[] {0f, 0f, 0f}, m.lightTreble, 0.03f);
		// With static colour 50 and argument 2 the bass becomes (0.85, 0.5, 1) and the silent
		// treble only falls to 0.5 grey, the floor.
		m.setStaticColor(50);
		m.calculateBassMidTrebleColors(2);
		assertArrayEquals(new float[] {0.85f, 0.5f, 1f}, m.deepBass, 1e-4f);
		assertArrayEquals(new float[] {0.5f, 0.5f, 0.5f}, m.lightTreble, 0.03f);

		m.setStaticColor(0);
		// Each silence followed by bass is a new beat; with the held tone, the second such pair is
		// the third beat.
		m.renderBaseMidTreble(silence);
		m.renderBaseMidTreble(bass);
		assertFalse("2 beats of 3", m.change);
		m.renderBaseMidTreble(silence);
		m.renderBaseMidTreble(bass);
		assertTrue("3rd beat", m.change);
		m.calculateBassMidTrebleColors(0);
		// Calculating colours consumes the change flag and switches to another scheme.
		assertFalse(m.change);
		assertFalse("another scheme", Arrays.equals(new float[] {1f, 0.1f, 0f}, m.deepBass));
	}

	/** mentalColors: rings of perRow vertices, the four bands in turn blended and wrapping, each ring turned by twist, one alpha. */
	@Test
	public void mentalColorsLayout() {
		ColorVisualizerMorphs m = new ColorVisualizerMorphs(new Random(1), 170, 0, 99, false);
		float[] a = {1, 0, 0}, b = {0, 1, 0}, c = {0, 0, 1}, d = {1, 1, 1}, out = new float[32];
		// Two rings of four vertices with twist 90 and alpha 0.3: the first ring gets a, b, c, d,
		// and the second is turned by one band to b, c, d, a.
		m.mentalColors(a, b, c, d, 2, 4, 90, 0.3f, out, 1, 1, false);
		float[][] expect = {a, b, c, d, b, c, d, a};
		for (int v = 0; v < 8; v++)
			assertArrayEquals(new float[] {expect[v][0], expect[v][1], expect[v][2], 0.3f}, Arrays.copyOfRange(out, 4 * v, 4 * v + 4), 1e-5f);
		// One ring of eight vertices spreads four bands over twice as many vertices, so odd
		// vertices blend neighbours: vertex 1 is halfway from a to b, (0.5, 0.5, 0).
		m.mentalColors(a, b, c, d, 1, 8, 90, 0f, out, 1, 1, false);
		assertArrayEquals(new float[] {0.5f, 0.5f, 0f, 0f}, Arrays.copyOfRange(out, 4, 8), 1e-5f);
		// Vertex 7 wraps from d back to a, giving (1, 0.5, 0.5), with alpha 0 from this call.
		assertArrayEquals(new float[] {1f, 0.5f, 0.5f, 0f}, Arrays.copyOfRange(out, 28, 32), 1e-5f);
	}
}
