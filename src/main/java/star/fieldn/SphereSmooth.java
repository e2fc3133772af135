/*
 * Builds a sphere of N points laid out as ytimes rings of xmax points each, with positions from
 * spherical angles scaled by adjust and then flattened into an x, y, z array. Each create method
 * first fills texels with one of the inherited texel builders and then runs CreateGeometry, which
 * drives setVertices through the fields j, k, x, y and z.
 */
package star.fieldn;

public class SphereSmooth extends AstralShape {

    double x, y, z, j, k, mod, radie, radieMin, raise;
    int turnIncr, turnMin;
    int verticeCounter = 0;
    int ytimes;
    float adjust, radieAjust;
    int xmax;
    float[][] coords;
    float[] vertices;

    public SphereSmooth(int _N, int _ytimes, float _adjust, float _radieAjust) {
        ytimes = _ytimes;
        adjust = _adjust;
        N = _N;
        radieAjust = _radieAjust;
        // Integer division: with N 100 and ytimes 8, xmax is 12, only 96 points are computed, and
        // the last four stay at zero in coords and vertices.
        xmax = N / ytimes;
        coords = new float[N][3];
        vertices = new float[N * 3];
        texels = new float[N * 2];
    }

    @Override
    public float[] getVertices() {
        return vertices;
    }

    @Override
    public float[] getTexels() {
        return texels;
    }

    /**
     * formula is ignored. fi walks around a ring and psi walks from pole to pole, and radieAjust
     * is the radius, so with ytimes 4 and j = 2, psi is pi/2, which is the equator.
     */
    public void setVertices(int formula) {

        double fi = 2.0 * Math.PI * k / xmax;
        double psi = Math.PI * j / ytimes;
        double cs = Math.cos(fi);
        double sn = Math.sin(fi);
        double sn2 = Math.sin(psi);
        double cs2 = Math.cos(psi);

        //sphere
        x = radieAjust * cs * sn2;
        y = radieAjust * sn * sn2;
        z = radieAjust * cs2;
    }

    public void setMod() {
        mod = turnMin + turnIncr;
    }

    public void setManualMod(final int _mod) {
        mod = _mod;
    }

    public void createDetailedTexture(int type, int formula) {
        createTexels20();

        CreateGeometry(formula, type);
    }

    public void create(int type, int formula) {

        createTexels20RowsWith4();

        CreateGeometry(formula, type);
    }


    public void createDetailedTex(int type, int formula) {
        createBigTexels20();
        CreateGeometry(formula, type);
    }

    private final void CreateGeometry(int formula, int type) {
        verticeCounter = 0;

        // j and k are fields so setVertices can read them; points are stored ring by ring, with k
        // varying fastest.
        for (j = 0; j < ytimes; j++) {
            for (k = 0; k < xmax; k++) {
                setVertices(formula);

                coords[verticeCounter][0] = (float) x * adjust;
                coords[verticeCounter][1] = (float) y * adjust;
                coords[verticeCounter][2] = (float) z * adjust;

                verticeCounter++;
            }
        }

        int vcount = 0;

        // Copies all N rows, including any the loops above did not reach, into vertices as
        // consecutive x, y, z triples.
        for (int s = 0; s < N; s++) {
            vertices[vcount] = coords[s][0];
            vcount++;
            vertices[vcount] = coords[s][1];
            vcount++;
            vertices[vcount] = coords[s][2];
            vcount++;
        }
    }
}
