package star.fieldn;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import star.fieldn.host.StandInGL;

/** The rules the scenes are drawn by: texel and index layouts of the meshes, and the distance fade of the star clusters. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

	private Context context;
	private ThreeDVisual galaxy, nebula;

	@Before
	public void reset() {
		context = RuntimeEnvironment.getApplication();
		SettingsHandlerGJ.speed = 4;
		SettingsHandlerGJ.frameIncr = SettingsHandlerGJ.frameIncrG = 0;
		SettingsHandlerGJ.tranceCore = 8;
		SettingsHandlerGJ.background = 0;
		ThreeDVisual.loopDelay = 0;
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		galaxy = new GalaxyFlightVisualizer(context, am, null);
		nebula = new NebulaFlightVisualizer(context, am, null);
		galaxy.initialize("t");
		nebula.initialize("t");
	}

	/**
	 * The calls made while the surface is set up are cleared, so only one frame's calls are
	 * recorded.
	 */
	private StandInGL draw(ThreeDVisual v) {
		GL10 gl = StandInGL.create();
		v.surfaceCreated(gl, null);
		v.surfaceChanged(gl, 1080, 1920);
		StandInGL.of(gl).clear();
		v.drawVisual(gl);
		return StandInGL.of(gl);
	}

	/** Texels belong to the vertex at the same place: the cloud sphere's rings run from pole to pole, its texture wrapped 4 times around each ring and once down the rings, the galaxy plane gets one copy edge to edge. */
	@Test
	public void texelsFollowTheirVertices() {
		SphereSmooth sphere = new SphereSmooth(400, 20, 850f, 6f);
		sphere.create(0, 0);
		float[] v = sphere.getVertices(), t = sphere.getTexels();
		for (int i = 20; i < 400; i++) { // rings 1..19, between the poles
			// atan2 returns values in -π..π; adding 2π and taking the remainder maps them into [0,
			// 2π). For example, a quarter turn around gives u = 4 × 0.25 = 1.
			double around = (Math.atan2(v[3 * i + 1], v[3 * i]) + 2 * Math.PI) % (2 * Math.PI);
			// The sphere's radius is 850 × 6 = 5100.
			double down = Math.acos(v[3 * i + 2] / (850 * 6));
			assertEquals(4 * around / (2 * Math.PI), t[2 * i], 1e-3);
			assertEquals(down / Math.PI, t[2 * i + 1], 1e-3);
		}
		DiffShape plane = new DiffShape(400, 20, 12, 1.0, 1, false);
		plane.create(1, 12, new float[3], new float[3], 20, 20);
		v = plane.getVertices();
		t = plane.getTexels();
		// The first and the last vertex are the opposite corners of the plane.
		float minX = v[0], minY = v[1], maxX = v[3 * 399], maxY = v[3 * 399 + 1];
		for (int i = 0; i < 400; i++) {
			assertEquals((v[3 * i] - minX) / (maxX - minX), t[2 * i], 1e-5);
			assertEquals((v[3 * i + 1] - minY) / (maxY - minY), t[2 * i + 1], 1e-5);
		}
	}

	/** Grid indices: triangles of each block stitch one row to the next and close the ring; quads take 4 vertices each. */
	@Test
	public void indicesStitchRowsAndStayInRange() {
		short[] ring = TheLibrary.createIndices(400, 20);
		for (short[] idx : new short[][] {ring, TheLibrary.createIndicesTunnel(400, 20)}) {
			for (int i = 0; i < idx.length; i++) { // block b repeats block 0 one row further: rows b and b+1
				// A block is 20 quads × 6 indices = 120 indices. For example, index 125 equals
				// ring[5] + 20.
				int row = i / 120;
				assertEquals(ring[i % 120] + 20 * row, idx[i]);
				assertTrue(idx[i] >= 20 * row && idx[i] < 20 * row + 40);
			}
		}
		for (int q = 0; q < 20; q++) { // quad q joins vertices q, q+1 (mod 20) of row 0 and row 1
			List<Integer> quad = new ArrayList<>();
			for (int k = 6 * q; k < 6 * q + 6; k++) quad.add((int) ring[k]);
			int next = (q + 1) % 20;
			assertTrue(quad.containsAll(List.of(q, next, 20 + q, 20 + next)));
			// The two triangles of a quad share a diagonal, so their 6 indices name exactly 4
			// vertices.
			assertEquals(4, quad.stream().distinct().count());
		}
		short[] quads = TheLibrary.createQuadIndices(8);
		// Quad k uses vertices 4k..4k+3, split into the triangles (0,1,2) and (0,2,3).
		assertArrayEquals(new short[] {0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 8, 9, 10, 8, 10, 11, 12, 13, 14, 12, 14, 15}, quads);
		// as drawn: every indexed draw of both flights, with each cloud setting, stays in its vertex and texel arrays
		for (int bg = 0; bg <= 21; bg++) {
			SettingsHandlerGJ.background = bg;
			for (ThreeDVisual scene : new ThreeDVisual[] {galaxy, nebula}) {
				FloatBuffer vertices = null, texels = null;
				for (StandInGL.Call c : draw(scene).calls()) {
					// args[3] is the buffer. Vertices take 3 floats each and texels 2, which is
					// why the capacities below are divided by 3 and 2.
					if (c.method().equals("glVertexPointer")) vertices = (FloatBuffer) c.args()[3];
					if (c.method().equals("glTexCoordPointer")) texels = (FloatBuffer) c.args()[3];
					if (c.method().equals("glDrawElements")) {
						int count = (Integer) c.args()[1];
						ShortBuffer drawn = (ShortBuffer) c.args()[3];
						assertEquals(0, count % 3);
						assertNotNull("background " + bg, texels);
						for (int i = 0; i < count; i++) {
							assertTrue(drawn.get(i) < vertices.capacity() / 3);
							assertTrue(drawn.get(i) < texels.capacity() / 2);
						}
					}
				}
			}
		}
	}

	/** Random draws keep to their bounds, whatever the lower one, and equal bounds give that value. */
	@Test
	public void randomDrawsKeepToTheirBounds() {
		Random r = new Random(7);
		for (int i = 0; i < 1000; i++) {
			int v = RandomLibrary.Intervall(r, 20, 90);
			assertTrue(String.valueOf(v), v >= 20 && v <= 90);
		}
		assertEquals(3, RandomLibrary.Intervall(r, 3, 3));
	}

	/** Nebula colour setting 16 gives the clusters its own halos, not those of setting 17. */
	@Test
	public void nebulaColourSixteenKeepsItsHalos() {
		SettingsHandlerGJ.color = 16;
		java.util.Arrays.fill(NebulaFlight.colorModeOpt, 1);
		Set<Integer> bound = draw(nebula).boundTextures();
		assertTrue(bound.contains(ShapeCreaterGJ.textures[3]));
		assertFalse(bound.contains(ShapeCreaterGJ.textures[54]));
	}

	/** Clusters fade in with distance: full alpha at and behind the camera, falling linearly to 0 at the far plane of the cluster pass. */
	@Test
	public void clustersFadeToZeroAtTheFarPlane() {
		for (ThreeDVisual scene : new ThreeDVisual[] {galaxy, nebula}) {
			StandInGL rec = draw(scene);
			float cz = scene == galaxy ? SpiralGalaxyFlight.cz : NebulaFlight.cz;
			float far = 0, z = Float.NaN;
			List<float[]> fades = new ArrayList<>(); // distance ahead, alpha
			for (StandInGL.Call c : rec.calls()) {
				// Only the calls before the first indexed draw belong to the cluster pass. The
				// zFar of its first frustum is args[5].
				if (c.method().equals("glDrawElements")) break;
				if (c.method().equals("glFrustumf") && far == 0) far = (Float) c.args()[5];
				if (c.method().equals("glTranslatef")) z = (Float) c.args()[2];
				if (c.method().equals("glColor4f") && !Float.isNaN(z)) {
					fades.add(new float[] {cz - z, (Float) c.args()[3]});
					// Each colour is paired with the translate just before it, and z is reset so
					// that no translate is used twice.
					z = Float.NaN;
				}
			}
			assertTrue(fades.size() > 4);
			float full = (float) fades.stream().mapToDouble(f -> f[1]).max().getAsDouble();
			for (float[] f : fades) {
				assertTrue(f[0] > -10000 && f[0] < far);
				// Halfway to the far plane the alpha is full / 2. A negative distance (behind the
				// camera) is clamped to full alpha by min.
				assertEquals(full * Math.min(1, 1 - f[0] / far), f[1], 1e-4);
			}
			assertTrue(fades.stream().anyMatch(f -> f[0] < 0));
		}
		// the spiral thins its outer tenth by sending random points far off; the rest keep their depth
		Spiral3dFixedGJ spiral = new Spiral3dFixedGJ(1050, 10, 0, 1.5f, 1000, 500, 0, true);
		float[] v = spiral.getVertices();
		int far = 0;
		for (int i = 0; i < 1050; i++) {
			if (v[3 * i + 2] > 5000) far++;
			// 1050 × 0.9 = 945, so only the vertices after index 945 may leave ±500 in depth.
			assertTrue(i > 945 || Math.abs(v[3 * i + 2]) <= 500);
		}
		assertTrue(far > 0);
	}
}
