/*
 * Static builders for OpenGL index, texel and colour arrays. createIndicesTunnel and createIndices
 * turn rows of numberInRow vertices into triangle indices that close each row into a ring.
 * createQuadIndices, createQuadTexels and createQuadColors build data for separate four-vertex
 * quads. Indices are shorts, so vertex numbers above 32767 wrap.
 */
package star.fieldn;

public class TheLibrary {

	/**
	 * The row template holds two triangles per quad, (w, n+w, n+w+1) and (w, n+w+1, w+1) with n =
	 * numberInRow. For n = 4 the first quad is 0,4,5,0,5,1 and the last becomes 3,7,4,3,4,0. The
	 * template repeats with an offset of row * n until numberOfVertexesX * 6 indices are filled.
	 */
	public static short[] createIndicesTunnel(int numberOfVertexesX,
			int numberInRow) {

		short[] indicesbx;

		indicesbx = new short[numberOfVertexesX * 6];

		short row = 0;
		int count = 0;

		int[] templatew = new int[numberInRow * 6];

		for (int w = 0; w < numberInRow; w++) {

			templatew[count] = w;
			templatew[count + 1] = numberInRow + w;
			templatew[count + 2] = numberInRow + w + 1;
			templatew[count + 3] = w;
			templatew[count + 4] = numberInRow + w + 1;
			templatew[count + 5] = w + 1;

			count += 6;
		}

		// close the last quad of the row back onto its first vertex
		templatew[templatew.length - 1] = 0;
		templatew[templatew.length - 2] = numberInRow;
		templatew[templatew.length - 4] = numberInRow;

		for (int i = 0; i < indicesbx.length; i++) {

			if (i < indicesbx.length) {

				indicesbx[i] = (short) (templatew[i % templatew.length] + (row * numberInRow));
			}
			// row rises only after index i is written, so the first index of each later template
			// still carries the previous row's offset.
			if (i % templatew.length == 0 && i != 0) {
				row++;
			}
		}

		int adder = numberInRow;
		int adjuster = numberInRow * 6;

		// Rewrites those first indices to row * n; for n = 4, index 24 becomes 4 and index 48
		// becomes 8.
		for (int j = 0; j < (indicesbx.length - adjuster); j += adjuster) {

			indicesbx[adjuster + j] = (short) adder;

			adder += numberInRow;

		}

		return indicesbx;
	}

	/**
	 * Builds the same grid indices as createIndicesTunnel, but the output holds only
	 * numberOfVertexesX * 3 indices, so half as many rows are covered.
	 */
	public static short[] createIndices(int numberOfVertexesX, int numberInRow) {

		short[] indicesbx;

		indicesbx = new short[numberOfVertexesX * 3];

		short row = 0;
		int count = 0;

		int[] templatew = new int[numberInRow * 6];

		for (int w = 0; w < numberInRow; w++) {

			templatew[count] = w;
			templatew[count + 1] = numberInRow + w;
			templatew[count + 2] = numberInRow + w + 1;
			templatew[count + 3] = w;
			templatew[count + 4] = numberInRow + w + 1;
			templatew[count + 5] = w + 1;

			count += 6;
		}

		// close the last quad of the row back onto its first vertex
		templatew[templatew.length - 1] = 0;
		templatew[templatew.length - 2] = numberInRow;
		templatew[templatew.length - 4] = numberInRow;

		for (int i = 0; i < indicesbx.length; i++) {

			if (i < indicesbx.length) {

				indicesbx[i] = (short) (templatew[i % templatew.length] + (row * numberInRow));
			}
			if (i % templatew.length == 0 && i != 0) {
				row++;
			}
		}

		int adder = numberInRow;
		int adjuster = numberInRow * 6;

		for (int j = 0; j < (indicesbx.length - adjuster); j += adjuster) {

			indicesbx[adjuster + j] = (short) adder;

			adder += numberInRow;

		}

		return indicesbx;
	}

	/**
	 * Two triangles per quad, offset by four vertices each time; numberOfVertexesX = 4 gives
	 * 0,1,2,0,2,3,4,5,6,4,6,7.
	 */
	public static short[] createQuadIndices(int numberOfVertexesX) {

		short[] templateq;
		templateq = new short[] { 0, 1, 2, 0, 2, 3, };

		short increase = 0;

		short[] indicesbx = new short[numberOfVertexesX * 3];
		for (int j = 0; j < indicesbx.length; j += 6) {

			if (j + 0 < indicesbx.length)
				indicesbx[j + 0] = (short) (templateq[0] + increase);
			if (j + 1 < indicesbx.length)
				indicesbx[j + 1] = (short) (templateq[1] + increase);
			if (j + 2 < indicesbx.length)
				indicesbx[j + 2] = (short) (templateq[2] + increase);
			if (j + 3 < indicesbx.length)
				indicesbx[j + 3] = (short) (templateq[3] + increase);
			if (j + 4 < indicesbx.length)
				indicesbx[j + 4] = (short) (templateq[4] + increase);
			if (j + 5 < indicesbx.length)
				indicesbx[j + 5] = (short) (templateq[5] + increase);

			// four vertices per quad
			increase += 4;
		}

		return indicesbx;
	}

	/**
	 * Writes the (u, v) corners (0,1), (0,0), (1,0), (1,1) in blocks of eight without bounds
	 * checks, so N must be a multiple of four; N = 5 gives ten floats and the second block throws.
	 */
	public static float[] createQuadTexels(int N) {

		int texelLength = N * 2;

		float[] texels = new float[texelLength];

		float[] texelsb = { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, };

		int counter = 0;
		for (int j = 0; j < texelLength; j += 8) {

			texels[counter + 0] = texelsb[0];
			texels[counter + 1] = texelsb[1];
			texels[counter + 2] = texelsb[2];
			texels[counter + 3] = texelsb[3];
			texels[counter + 4] = texelsb[4];
			texels[counter + 5] = texelsb[5];
			texels[counter + 6] = texelsb[6];
			texels[counter + 7] = texelsb[7];

			counter += 8;
		}

		return texels;
	}

	/**
	 * Each RGBA group becomes (1, .5, .5, .5). The loop runs colors.length times, but n passes the
	 * end after N rounds and the checks then skip all writes.
	 */
	public static float[] createQuadColors(int N) {

		float[] colors = new float[N * 4];

		int n = 0;
		for (int k = 0; k < colors.length; k++) {

			if (n + 0 < colors.length)
				colors[n + 0] = 1f;
			if (n + 1 < colors.length)
				colors[n + 1] = .5f;
			if (n + 2 < colors.length)
				colors[n + 2] = .5f;
			if (n + 3 < colors.length)
				colors[n + 3] = .5f;

			n += 4;
		}

		return colors;
	}

}
