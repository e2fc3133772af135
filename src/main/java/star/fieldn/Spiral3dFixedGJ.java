/*
 * Builds a cloud of points laid out along a flat spiral, gives each point a random depth, and
 * packs the result into vertex and texel arrays. The constructor runs every step in a fixed order:
 * setValues, then countArrayindices traces the spiral, then calculateRotatedCLSpiralPoints copies
 * it into rotated arms, then each point is scaled and jittered. totalN must be set first because
 * every step reads it, and the arrays are read back through getVertices and getTexels.
 */
package star.fieldn;

import java.lang.reflect.Array;
import java.util.Random;

public class Spiral3dFixedGJ {

	float radieAdjust;
	float innerAdjust;

	double[][] polysX;
	int[][] polysY;

	boolean edgeRemove = false;

	boolean SpiralIn = false;

	int zTurn = 0;

	boolean even = true;

	int texelLength;

	float[] texels;

	Random rand;

	/**
	 * One [x, y, z] row per point, ordered from the spiral's centre outward.
	 */
	float[][] coords;

	int adjvertNumber;
	int totalN;
	int rotAngle;

	double angleConstant, theDistance, r, angle, angleDistance;

	double distance;

	int nuSpirals;

	public Spiral3dFixedGJ(int _totalN, float adjust, int _rotAngle, float _radieAdjust,
			double _zAdjust, float _innerAdjust, int _zTurn, boolean _edgeRemove) {

		totalN = _totalN;
		zAdjust = _zAdjust;

		coords = new float[totalN][3];

		rand = new Random(System.currentTimeMillis());

		rotAngle = _rotAngle;

		edgeRemove = _edgeRemove;

		radieAdjust = _radieAdjust;
		innerAdjust = _innerAdjust;

		zTurn = _zTurn;
		setValues();

		texelLength = totalN * 8;
		texels = new float[texelLength];

		paints1 = new double[2][totalN];

		// The radius scale is totalN + 40; for totalN = 1000 the last point sits near 1040 * 999 *
		// 0.00015225 ≈ 158 units before radieAdjust and adjust are applied.
		paints1 = countArrayindices(totalN + 40, paints1);

		polys1 = calculateRotatedCLSpiralPoints(paints1);

		for (int i = 0; i < totalN; i++) {

			double z, x, y;

			// Uniform depth in [-zAdjust/2, zAdjust/2).
			z = (zAdjust * rand.nextFloat()) - zAdjust / 2;

			// points near the outer edge are randomly pushed far away, more often the further out
			if (edgeRemove) {

				// With totalN = 1000 the three bands are indices 901-930, 931-965 and 966-999.
				if (i > (totalN * .9) && i <= (totalN * .93)) {

					if (rand.nextFloat() < .25) {

						z += 10000;
					}

				} else if (i > (totalN * .93) && i <= (totalN * .965)) {

					if (rand.nextFloat() < .5) {

						z += 10000;
					}

				} else if (i > (totalN * .965)) {

					if (rand.nextFloat() < .75) {

						z += 10000;
					}
				}
			}

			// totalN / 7 is integer division; for totalN = 1000, points 0 to 142 also get x and y
			// noise in [-innerAdjust/2, innerAdjust/2).
			if (i > (totalN / 7)) {

				// rotAngle picks the spiral arm, so it must be below nuSpirals (only 0 with the
				// values from setValues) or the lookup throws.
				x = radieAdjust * adjust * polys1[0][rotAngle][i];
				y = radieAdjust * adjust * polys1[1][rotAngle][i];
			} else {

				x = (radieAdjust * adjust * polys1[0][rotAngle][i]) + (innerAdjust * rand.nextFloat() - innerAdjust / 2);
				y = (radieAdjust * adjust * polys1[1][rotAngle][i]) + (innerAdjust * rand.nextFloat() - innerAdjust / 2);
			}

			if (i < coords.length) {

				coords[i][0] = (float) x;
				coords[i][1] = (float) y;
				coords[i][2] = (float) z;
			}
		}

		vertices = new float[totalN * 3];

		int vcount = 0;

		for (int s = 0; s < totalN; s++) {

			// zTurn selects the order in which the axes are written
			if (zTurn == 0) {

				// The short cast drops the fraction and wraps values outside -32768..32767 before
				// the float is stored; zTurn 1 writes x,z,y, 2 writes y,x,z, 3 writes z,y,x, and
				// any other value leaves the vertices at zero.
				vertices[vcount] = (short) coords[s][0];
				vcount++;

				vertices[vcount] = (short) coords[s][1];
				vcount++;

				vertices[vcount] = (short) coords[s][2];
				vcount++;
			} else if (zTurn == 1) {

				vertices[vcount] = (short) coords[s][0];
				vcount++;

				vertices[vcount] = (short) coords[s][2];
				vcount++;

				vertices[vcount] = (short) coords[s][1];
				vcount++;
			} else if (zTurn == 2) {

				vertices[vcount] = (short) coords[s][1];
				vcount++;

				vertices[vcount] = (short) coords[s][0];
				vcount++;

				vertices[vcount] = (short) coords[s][2];
				vcount++;
			} else if (zTurn == 3) {

				vertices[vcount] = (short) coords[s][2];
				vcount++;

				vertices[vcount] = (short) coords[s][1];
				vcount++;

				vertices[vcount] = (short) coords[s][0];
				vcount++;
			}
		}

		createTexels();
	}

	public void setEven(boolean _even) {

		even = _even;
	}

	private final void createTexels() {
		// Each block holds the corners (0,0), (1,0), (0,1), (1,1); texelLength is a multiple of
		// eight, so no bounds check ever skips a write.
		for (int j = 0; j < texelLength; j += 8) {
			if (j < texelLength) {
				texels[j + 0] = 0.0f;
			}
			if (j + 1 < texelLength) {
				texels[j + 1] = 0.0f;
			}

			if (j + 2 < texelLength) {
				texels[j + 2] = 1.0f;
			}
			if (j + 3 < texelLength) {
				texels[j + 3] = 0.0f;
			}

			if (j + 4 < texelLength) {
				texels[j + 4] = 0.0f;
			}
			if (j + 5 < texelLength) {
				texels[j + 5] = 1.0f;
			}

			if (j + 6 < texelLength) {
				texels[j + 6] = 1.0f;
			}
			if (j + 7 < texelLength) {
				texels[j + 7] = 1.0f;
			}
		}
	}

	public float[] getTexels() {

		return texels;
	}

	/**
	 * Traces an Archimedean spiral: each step turns theDistance degrees and adds 0.00015225 to the
	 * radius factor, so the radius grows linearly with the angle, and with theDistance = 2 the
	 * points wrap once every 180 steps. It overwrites the fields angle, r and angleDistance.
	 */
	public double[][] countArrayindices(double radieAjust, double[][] thePoints) {

		angle = 0;
		double radieFactor = 0;
		angleDistance = 8;
		double radieFactorIncr = .00015225;
		double angeRad;
		r = 0;

		for (int i = 0; i < totalN; i++) {

			r = radieAjust * radieFactor;
			// degrees to radians
			angeRad = angle * Math.PI * .00555555555555555555;
			thePoints[0][i] = r * Math.cos(angeRad);
			thePoints[1][i] = r * Math.sin(angeRad);

			angleDistance = theDistance;

			angle += angleDistance;

			radieFactor += radieFactorIncr;
		}

		return thePoints;
	}

	/**
	 * Must run before countArrayindices and calculateRotatedCLSpiralPoints, which read theDistance
	 * and nuSpirals.
	 */
	protected void setValues() {

		angleConstant = .02222222222;
		nuSpirals = 1;
		theDistance = 2;
	}

	double[][] paints1;
	double[][][] polys1;
	double zAdjust;

	/**
	 * Applies a 2D rotation of j * 360 / nuSpirals degrees to every point, giving one arm per j in
	 * polys[axis][arm][point]; with nuSpirals = 1 the only arm is an unrotated copy.
	 */
	public double[][][] calculateRotatedCLSpiralPoints(double[][] thePoints) {

		double[][][] polys = new double[2][nuSpirals][totalN];

		for (int j = 0; j < nuSpirals; j++) {

			double ang = j * 360 / nuSpirals;

			for (int i = 0; i < totalN; i++) {

				double angRad = (Math.PI * ang) * .00555555555555555555;

				double mult1;
				double mult2;

				double mult3;
				double mult4;

				mult1 = Math.cos(angRad) * thePoints[0][i];
				mult2 = Math.sin(angRad) * thePoints[1][i];

				mult3 = Math.sin(angRad) * thePoints[0][i];
				mult4 = Math.cos(angRad) * thePoints[1][i];

				polys[0][j][i] = mult1 - mult2;
				polys[1][j][i] = mult3 + mult4;
			}
		}

		return polys;
	}

	float[] vertices;

	public float[] getVertices() {

		return vertices;
	}

}
