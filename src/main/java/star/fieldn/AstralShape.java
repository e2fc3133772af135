package star.fieldn;

/**
 * Base of the generated meshes (DiffShape, SphereSmooth). Holds the vertex, texel and color
 * arrays and builds texels for a grid of rows as TheLibrary.createIndices draws them: the
 * default grid is 20 rows of N/20 vertices, vertex k of row j at index j*(N/20)+k.
 * The subclasses allocate texels (N*2 floats) before calling a builder.
 */
public abstract class AstralShape {
	/**
	 * number of vertices
	 */
	int N;
	/**
	 * x, y, z per vertex
	 */
	float[] vertices;
	/**
	 * s, t per vertex
	 */
	float[] texels;
	/**
	 * r, g, b, a per vertex
	 */
	float[] colors;

	/**
	 * rows of the default grid, the kmaxb the scenes use
	 */
	static final int ROWS = 20;

	public abstract float[] getVertices();

	public abstract float[] getTexels();

	public float[] getColors() {
		return colors;
	}

	/**
	 * 20 rows: the texture repeats 10 times along each row and 10 times down the rows (one copy
	 * per 2 rows). s = 10*k/(N/20), t = 10*j/20.
	 */
	public void createTexels_10() {
		// N/ROWS rounds down. N = 410 gives 20 rows of 20, and the last 10 vertices get no texels
		// written here.
		fillTexels(ROWS, N / ROWS, 10f / (N / ROWS), 10f / ROWS);
	}

	/**
	 * 20 rows: the texture repeats 6 times along each row, one copy down the 20 rows.
	 * s = 6*k/(N/20), t = j/20.
	 */
	public void createTexels20RowsWith6() {
		fillTexels(ROWS, N / ROWS, 6f / (N / ROWS), 1f / ROWS);
	}

	/**
	 * 20 rows: the texture repeats 4 times along each row, one copy down the 20 rows.
	 * s = 4*k/(N/20), t = j/20.
	 */
	public void createTexels20RowsWith4() {
		fillTexels(ROWS, N / ROWS, 4f / (N / ROWS), 1f / ROWS);
	}

	/**
	 * 20 rows: one copy around each row and one down the 20 rows, periodic, so a ring closed
	 * back onto its first vertex meets s = 1 there. s = k/(N/20), t = j/20.
	 */
	public void createTexels20() {
		// Example: N = 400 gives 20 per row and ds = 0.05, so the last vertex of a row gets s =
		// 0.95.
		fillTexels(ROWS, N / ROWS, 1f / (N / ROWS), 1f / ROWS);
	}

	/**
	 * 20 rows: one copy spread edge to edge over the whole grid, as createTexelsForSingleBig.
	 */
	public void createBigTexels20() {
		createTexelsForSingleBig(ROWS, N / ROWS);
	}

	/**
	 * ytimes rows of xmax vertices: one copy spread edge to edge, the first vertex at (0, 0) and
	 * the last at (1, 1). s = k/(xmax-1), t = j/(ytimes-1).
	 */
	public void createTexelsForSingleBig(float ytimes, float xmax) {
		// Needs at least 2 rows and 2 columns. With one, the step is 1/0, which is infinite, and
		// the first vertex gets 0 times infinity, which is NaN.
		fillTexels((int) ytimes, (int) xmax, 1f / (xmax - 1), 1f / (ytimes - 1));
	}

	/**
	 * vertex k of row j gets s = k*ds, t = j*dt.
	 */
	private void fillTexels(int rows, int cols, float ds, float dt) {
		int t = 0;
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < cols; k++) {
				// Writes rows*cols*2 floats, so texels must hold that many. With the N*2 array,
				// the grid may not exceed N vertices.
				texels[t++] = k * ds;
				texels[t++] = j * dt;
			}
		}
	}
}
