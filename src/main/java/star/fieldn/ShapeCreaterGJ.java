package star.fieldn;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/**
 * Holds the GL texture names the scenes bind by slot (ShapeCreaterGJ.textures[i]) and uploads an
 * image into each. The slots share a few plain placeholder images, one per kind of use.
 */
public class ShapeCreaterGJ {

	private static ShapeCreaterGJ creator;

	/**
	 * GL texture names; the scenes use slots 0 to 67.
	 */
	public static int[] textures = new int[68];

	public static ShapeCreaterGJ getCreator() {
		// Made on first use. The method is not synchronized.
		if (creator == null)
			creator = new ShapeCreaterGJ();
		return creator;
	}

	/**
	 * Image for a slot, by how the scenes use it: star cores (drawStarCluster, diffCores), the
	 * orange halos drawn with alphaOrange, the background cloud spheres (clouds), the distant
	 * galaxy plane (adjustBGGalaxies); the rest are halo sprites or unused.
	 */
	static int imageFor(int slot) {
		switch (slot) {
		case 6: case 7: case 44: case 45: case 46: case 47: case 48: case 49: case 59: case 60: case 61:
			return R.drawable.tex_star;
		case 2: case 55:
			return R.drawable.tex_halo_orange;
		case 14: case 15: case 16: case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 42:
			return R.drawable.tex_cloud;
		case 50: case 57: case 62: case 63: case 64: case 65: case 66: case 67:
			return R.drawable.tex_galaxy;
		default:
			return R.drawable.tex_halo;
		}
	}

	/**
	 * Makes a texture name for every slot and uploads its image. Called on each surface creation,
	 * as a new GL context has none of the old textures.
	 */
	public void loadGLTexture(GL10 gl, Context context) {
		// New names for all 68 slots at once, replacing the ones of the previous context.
		gl.glGenTextures(textures.length, textures, 0);
		for (int i = 0; i < textures.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageFor(i));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
			// Only level 0 is uploaded, so the minification filter must stay a non-mipmap one. A
			// mipmap filter would leave the texture incomplete.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// The pixels are in GL after texImage2D, so the bitmap can be freed at once.
			bitmap.recycle();
		}
	}
}
