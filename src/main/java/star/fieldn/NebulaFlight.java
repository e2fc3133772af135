/*
 * Renders a flight through a row of point-sprite star clusters with OpenGL ES 1.x, followed by
 * textured cloud spheres and a distant nebula plane. The constructor seeds the random source.
 * initialize then builds the spiral, sphere, nebula and color buffers and calls initShapes to
 * place 42 clusters along -z, each with random spiral and texture choices. onSurfaceChanged must
 * run before drawLT, because it stores the size, orientation and sprite scale that drawLT reads.
 * Each drawLT call moves the camera z (cz), wraps it, picks colors from FFT data or from slow RGB
 * ping-pong, draws the clusters inside a fading window, then draws the backgrounds. Most state is
 * static, so every instance shares the camera, the cluster tables and several GL buffers.
 */
package star.fieldn;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLU;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Mixes static and instance state. Fields such as cz, positionsForEachCluster, the colorMode
 * arrays and the cluster vertex buffers are static. A second instance that runs initialize
 * therefore re-rolls the cluster layout and the buffers that the first instance draws.
 */
public class NebulaFlight implements Drawer {
    /**
     * Seeded from the clock in the constructor. Every random choice in this class draws from it:
     * the cluster layout, the colors, the galaxy pick and the speed cycle. The constructor must
     * therefore run before getBGalaxy, initShapes or drawLT use it.
     */
    static Random rand;
    /**
     * initShapes sets this to -distance (-5500). Both the layout loop and the draw loop start at
     * posStart*rowsz = -231000 and step by 5500 up to 0, which gives exactly 42 clusters.
     */
    static int posStart;
    /**
     * Kept at 0 by initShapes, so the draw loop's upper bound distance*rowx is 0. This matches the
     * layout loop's bound of z2 < 0.
     */
    static int rowx;
    /**
     * Number of 5500-unit steps along z. With 42, the clusters span z = -233750 to -8250.
     */
    static int rowsz;
    static int rowsy;
    /**
     * One entry per cluster. true makes drawLT bind the thin spiral buffer and false the wide one.
     * Clusters in a shared pair get the same value.
     */
    static boolean[] randomizedpositions;
    /**
     * Per-cluster picks made in initShapes. chooseTexture4Halo reads colorMode when the color
     * setting is 0, colorModeMany for setting 15, and colorModeOpt for settings 16 and 17.
     * diffCores also reads colorModeMany.
     */
    static int[] colorMode;
    static int[] colorModeMany;
    static int[] colorModeOpt;
    /**
     * Per-cluster index passed to paintStarCluster when the musiccolor setting is 60, 71, 96 or
     * 99. Unpaired clusters take their value in runs, as set in initShapes.
     */
    int[] musicColor;
    /**
     * x, y and z per cluster. Every entry has x = -2750 and y = -4125, and z = -233750 + 5500*k
     * for cluster k. The camera flies straight along this line.
     */
    static float[][] positionsForEachCluster;
    static float xplace;
    static float yplace;
    static float zplace;
    /**
     * Camera position. drawLT resets cx and cy every frame to the clusters' common x and y. It
     * moves cz along -z and wraps it. clouds and adjustBGGalaxies translate to this point, so
     * those layers travel with the camera.
     */
    static float cx;
    static float cy;
    static float cz;
    /**
     * Angles in degrees used by clouds to spin sphere layers. drawLT lowers them by 0.03 and 0.025
     * per frame, so one full turn takes 12000 and 14400 frames.
     */
    static float mangle;
    static float mangle2;
    float halosize;
    float coresize;
    /**
     * Scales sprite sizes to the screen. onSurfaceChanged sets it to the average of width and
     * height divided by 1040.
     */
    float spriteCorrection;
    static int thewidth;
    static int theheight;
    float alphaOrange;
    /**
     * Per-cluster fade values. setAlphas writes them just before each cluster is drawn, and
     * drawStarCluster and chooseTexture4Halo read them.
     */
    static float alphaCore = 1;
    static float alphaHalo;
    static float angle1;
    static float loopDelayIncr2;
    static float loopDelayDec2;
    private static Context context;
    static int vertices = 1050;
    static float zadjuster = 600;
    static int viewDist = 1800;
    /**
     * Far clip distance for the cluster pass and the distance over which clusters fade in.
     * initialize sets it to 7.27*5500, about 39985, with the int cast truncating.
     */
    static int optimZLimit;
    /**
     * Spacing between neighbouring clusters along z. initShapes also derives the common x and y
     * offsets from it.
     */
    static int distance = 5500;
    static int chooser1;
    static int chooser2;
    static int xmi = -2850, ymi = -4225, zmi = -8650;
    static int xm = 2950, ym = 100, zm = 3650;
    static int zview = 100;

    float[] positionsN;
    int totalsize;
    int averagesize;
    FloatBuffer vertexBufferNeb1;
    static FloatBuffer textureBufferNeb;
    short[] indicesNeb;
    static ShortBuffer indiceBufferNeb;
    static Spiral3dFixedGJ spiralWide;
    static Spiral3dFixedGJ spiralThin;
    static FloatBuffer vertexBufferLTThin;
    static FloatBuffer vertexBufferLTfast;

    static FloatBuffer vertexBufferBS;
    static FloatBuffer vertexBufferBS2;
    static FloatBuffer textureBufferB;
    static FloatBuffer textureBufferB2;
    static FloatBuffer textureBufferLT;

    static ShortBuffer indiceBufferB;
    static short[] indicesb;

    static float[] thepositionsThin;
    static float[] thepositionsw;

    static int xadj = 100, yadj = 380, xviewDist = 2000, viewDistLook = 1500;
    static long loopStartTime;
    static long loopEndTime;
    static int loopTime;
    static long loopDelay = 30;

    ShapeCreaterGJ sc;

    static float galdist = -120000;
    static float nebdist = -20000;


    static boolean shapeChanged = false;
    int maxLength;
    static float bxdist = 0, bydist = 0;

    /**
     * realPaintCounter counts frames modulo 4, 8 or 14. paintCounter goes up by one only when that
     * count returns to 0, and it drives the 100-step fade cycle in bgGalaxyTrance.
     */
    static int paintCounter = 0, realPaintCounter = 0;

    /**
     * Ceiling and midpoint of the automatic speed cycle. Below halvmax frameIncr changes by
     * speedIncr3, and from halvmax to max it changes by speedIncr2. Both are re-drawn at the
     * bottom of each cycle.
     */
    int max = 200, halvmax = 100;
    /**
     * Coefficients a, b and c for GL_POINT_DISTANCE_ATTENUATION. OpenGL ES 1.1 scales the point
     * size by sqrt(1/(a + b*d + c*d*d)) at eye distance d. At d = 100 that is 1 + 1900 + 1180 =
     * 3081, a factor of about 0.018, before clamping to the min and max sizes.
     */
    float[] spriteDistAtt = {1.0f, 19.0f, 0.118f};////// point sprite distance attenuation

    float loopDelayIncr = 1.2f;
    float loopDelayDec = 0.83f;
    /**
     * true while frameIncr ramps up toward max and false while it falls. speedIncr1 to speedIncr3
     * are the current steps. The *C values are the base steps that each new cycle rescales.
     */
    boolean dirSpeed = true;
    float speedIncr1 = 0.6f;
    float speedIncr2 = 0.3f;
    float speedIncr3 = 0.12f;
    float speedIncr1C = 0.58f;
    float speedIncr2C = 0.225f;
    float speedIncr3C = 0.09f;
    float angleIncr;
    float mangleIncr;
    private boolean landscape = false;

    //// milky way variables
    int lowerLimit = 10, vertices2 = 400;
    int kmaxb = 20;
    /**
     * When true, the no-music path uses larger color steps and skips handleBackgroundGalaxyColors.
     * drawDistantGalaxies also stops resetting musicFactor to 1.
     */
    boolean realWiewing = false;
    /**
     * Fade factor for the nebula colors. bgGalaxyTrance supplies it while the galaxy rotates at
     * random, and it is 1 when the user fixes a galaxy.
     */
    float alphaShift = 1;
    /**
     * Direction flag per channel for the four animated color sets (suffix 1 deepBass, 2 lightBass,
     * 3 mid, 4 lightTreble). true means the channel is rising.
     */
    boolean dirR1 = true, dirG1 = false, dirB1 = true,
            dirR2 = true, dirG2 = false, dirB2 = true,
            dirR3 = true, dirG3 = false, dirB3 = true,
            dirR4 = true, dirG4 = false, dirB4 = true;

    /**
     * Strength passed to mentalColors. It is gtrance*0.002*alphaShift and is recomputed on each
     * handleBackgroundGalaxyColors call.
     */
    float tranceBackgroundGalaxy;
    float colIncr1 = 0.018f;
    /**
     * RGBA per nebula vertex, 1600 floats. drawLT copies it into colorBuffer, which is bound as
     * the color array while the nebula is drawn.
     */
    float[] colors1;
    private FloatBuffer colorBuffer;
    DiffShape ds1;
    /**
     * RGB triples, each in the 0 to 1 range, animated by the changeColorsNoMusic* methods and
     * passed to mentalColors when no music is visualized.
     */
    float[] deepBass;
    float[] lightBass;
    float[] mid;
    float[] lightTreble;

    private SensorHandler sensorHandler = null;
    /**
     * Multiplies the nebula color strength. adjustBGGalaxies sets it to 0.5 for any index from 0
     * to 7, and drawDistantGalaxies resets it to 1 unless realWiewing is set.
     */
    float musicFactor = 1;
    boolean first = true;
    private int screenOrientation;

    /**
     * Current and previous random background galaxy index. getBGalaxy never returns the index it
     * is asked to avoid, so each switch changes the galaxy.
     */
    static int oldRandomBGalaxy;
    static int randomBGalaxy;
    ThreeDVisual visualizerObject;
    AudioManager audiomanager;
    ColorVisualizerCosmos colorVisualizer;
    ColorVisualizerMorphs colorVisualizerM;
    /**
     * Picks which sensor handler drives the camera rotation and how often the galaxy fade cycle
     * advances.
     */
    boolean visualizer;

    /**
     * Does no GL work; initialize builds the buffers later. rand is seeded before the getBGalaxy
     * calls because they draw from it.
     */
    public NebulaFlight(Context context, AudioManager audiomanager, SensorHandler sensorHandler, boolean visualizer, ThreeDVisual visualizerObject) {
        NebulaFlight.context = context;
        this.sensorHandler = sensorHandler;

        this.audiomanager = audiomanager;
        rand = new Random(System.currentTimeMillis());
        colorVisualizer = new ColorVisualizerCosmos(rand, 16000, 25);
        this.visualizer = visualizer;
        this.visualizerObject = visualizerObject;
        // The two starting picks are independent draws, so they can be equal. Only later switches
        // in bgGalaxyTrance avoid repeating the previous index.
        randomBGalaxy = getBGalaxy(-1);
        oldRandomBGalaxy = getBGalaxy(-1);
        colorVisualizerM = new ColorVisualizerMorphs(rand, 170, 65, 99, true);
        colorVisualizerM.setColorChangeHowOften(22);
        colorVisualizerM.setStaticColor(0);

    }

    /**
     * Builds the nebula mesh drawn by drawDistantGalaxies and returns its vertex buffer. The texel
     * and index buffers go into the static fields textureBufferNeb and indiceBufferNeb, so this
     * call must come before the first draw.
     */
    private FloatBuffer makeNeb() {

        float planeSizen = 12;
        int type = 1;
        int formula = 12;
        float[] c1 = {1, 0, 0};
        float[] c2 = {0, 1, 0};

        // vertices2 (400) must stay equal to the count that initialize uses for colors1. The same
        // field sizes the color array bound while this mesh is drawn.
        ds1 = new DiffShape(vertices2, kmaxb, planeSizen, 1.0, 1, false);

        ds1.create(type, formula, c1, c2, kmaxb, kmaxb);

        positionsN = ds1.getVertices();

        // Four bytes per float, in a direct buffer using the platform byte order as GL client
        // arrays require. position(0) rewinds the buffer after put so that GL reads from the first
        // element.
        ByteBuffer vbbn = ByteBuffer.allocateDirect(positionsN.length * 4);
        vbbn.order(ByteOrder.nativeOrder());
        FloatBuffer fb = vbbn.asFloatBuffer();
        fb.put(positionsN);
        fb.position(0);

        // Texture coordinates go into a static field rather than the return value, so
        // drawDistantGalaxies can bind them next to the returned vertex buffer.
        float[] texels = ds1.getTexels();
        ByteBuffer vtt = ByteBuffer.allocateDirect(texels.length * 4);
        vtt.order(ByteOrder.nativeOrder());
        textureBufferNeb = vtt.asFloatBuffer();
        textureBufferNeb.put(texels);
        textureBufferNeb.position(0);

        // Two bytes per short index. drawDistantGalaxies derives its draw count from
        // indicesNeb.length, so the array and indiceBufferNeb must stay in step.
        indicesNeb = TheLibrary.createIndicesTunnel(vertices2, kmaxb);

        ByteBuffer ibb = ByteBuffer.allocateDirect(indicesNeb.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indiceBufferNeb = ibb.asShortBuffer();
        indiceBufferNeb.put(indicesNeb);
        indiceBufferNeb.position(0);


        return fb;
    }

    /**
     * Draws the nebula plane at a fixed offset from the camera, between push and pop so its
     * translation does not leak into later draws. drawLT enables the color array first, so
     * colorBuffer tints each vertex.
     */
    private void drawDistantGalaxies(GL10 gl) {
        // Only this percentage of the index list is drawn.
        int howMuchToDrawToAvoidDefect = 95;//percent
        gl.glPushMatrix();

        // A bgGalaxy setting of -1 shows the randomly rotating galaxy chosen by bgGalaxyTrance.
        // Any other value picks one galaxy directly.
        if (SettingsHandlerGJ.bgGalaxy == -1) {
            adjustBGGalaxies(randomBGalaxy, gl);
        } else {
            adjustBGGalaxies(SettingsHandlerGJ.bgGalaxy, gl);
        }
        // This reset runs after adjustBGGalaxies and overrides its 0.5.
        // handleBackgroundGalaxyColors has already run earlier in drawLT, so the colors use the
        // musicFactor left by the previous frame.
        if (realWiewing == false) {
            musicFactor = 1;
        }

        // Uses the mesh built in makeNeb, with the texture bound by adjustBGGalaxies.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferNeb1);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferNeb);

        // The multiply comes before the integer divide so small counts are not cut to zero. For
        // example, 2400 indices gives 2400*95/100 = 2280 indices drawn.
        gl.glDrawElements(GL10.GL_TRIANGLES, (indicesNeb.length * howMuchToDrawToAvoidDefect) / 100, GL10.GL_UNSIGNED_SHORT, indiceBufferNeb);
        gl.glPopMatrix();

    }

    /**
     * Binds the texture for galaxyIndex and moves it behind the camera: 2350 units in landscape
     * and 5000 in portrait. Values outside 0 to 7 bind nothing and do not translate.
     */
    private void adjustBGGalaxies(int galaxyIndex, GL10 gl) {
        // The cases differ only in the texture index. Each one centres the plane on the camera's x
        // and y and pushes it further along -z, the way gluLookAt faces, so the flight never
        // brings it closer.
        switch (galaxyIndex) {
            case 0:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[50]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 1:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[57]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 2:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[67]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 3:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[62]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 4:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[63]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 5:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[64]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 6:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[65]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
            case 7:
                musicFactor = 0.5f;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[66]);
                if (landscape) {
                    gl.glTranslatef(cx, cy, cz - 2350);
                } else {
                    gl.glTranslatef(cx, cy, cz - 5000);
                }
                break;
        }
    }

    /**
     * Must run after the constructor, which supplies rand, and before drawLT. It builds the two
     * spiral point clouds, the cluster layout, two background spheres, the nebula mesh and a
     * zeroed color buffer.
     */
    @Override
    public void initialize() {

        // The camera starts at z -155000, inside the range -184250 to -8250 that drawLT keeps it
        // in.
        cz = -155000;
        loopDelayIncr2 = 1.3f;
        loopDelayDec2 = 0.8f;
        // 7.27*5500 is about 39985. The cluster pass clips and fades over this distance, which
        // spans roughly seven clusters ahead.
        optimZLimit = (int) (7.27 * distance);

        float sradieAdjust = 1.5f;
        float zadjust = 1;
        zadjust = zadjust * 1000;
        // The wide spiral uses 27 times the thin spiral's zadjust, 27000 against 1000. All other
        // spiral arguments are the same.
        float zadjustWide = zadjust *
                27f;
        int rotanglle = 0;
        float sadjuster = 10f;
        float innerAdjust = 1;
        innerAdjust = innerAdjust * 500f;
        deepBass = new float[3];
        deepBass[0] = 0.5f;
        deepBass[1] = 0.15f;
        deepBass[2] = 0.75f;
        lightBass = new float[3];
        lightBass[0] = 0.25f;
        lightBass[1] = 0.35f;
        lightBass[2] = 0.45f;

        lightTreble = new float[3];
        lightTreble[0] = 0.25f;
        lightTreble[1] = 0.95f;
        lightTreble[2] = 0.45f;

        mid = new float[3];
        mid[0] = 0.11f;
        mid[1] = 0.5f;
        mid[2] = 0.4f;

        // Both spirals use 1050 vertices, so drawStarCluster can draw the same maxLength/3 points
        // from either buffer.
        spiralThin = new Spiral3dFixedGJ(vertices, sadjuster, rotanglle, sradieAdjust, zadjust, innerAdjust, 0, true);
        spiralWide = new Spiral3dFixedGJ(vertices, sadjuster, rotanglle, sradieAdjust, zadjustWide, innerAdjust, 0, true);

        thepositionsThin = spiralThin.getVertices();
        thepositionsw = spiralWide.getVertices();
        // maxLength comes from the thin spiral. drawStarCluster draws maxLength/3 points from
        // whichever buffer is bound; for example, a 3150-float array gives 1050 points.
        maxLength = thepositionsThin.length;

        // Both buffers are sized maxLength*4 bytes. The wide spiral's array must hold no more
        // floats than the thin one, or the put below throws BufferOverflowException.
        ByteBuffer vbb1r = ByteBuffer.allocateDirect(maxLength * 4);

        vbb1r.order(ByteOrder.nativeOrder());
        ByteBuffer vbb2r = ByteBuffer.allocateDirect(maxLength * 4);
        vbb2r.order(ByteOrder.nativeOrder());

        // vertexBufferLTfast holds the wide spiral's points. drawLT binds it for clusters whose
        // randomizedpositions entry is false.
        vertexBufferLTfast = vbb1r.asFloatBuffer();
        vertexBufferLTfast.put(thepositionsw);
        vertexBufferLTfast.position(0);
        vertexBufferLTThin = vbb2r.asFloatBuffer();
        vertexBufferLTThin.put(thepositionsThin);
        vertexBufferLTThin.position(0);
        // initShapes has to run here, before drawLT indexes positionsForEachCluster and the
        // colorMode arrays.
        initShapes();

        // Each call overwrites the static textureBufferB, indicesb and indiceBufferB. After both
        // calls they hold the 860-radius sphere's data, and clouds uses them for both sphere
        // meshes.
        vertexBufferBS = createSphereBackground(850f, 0);
        vertexBufferBS2 = createSphereBackground(860f, 0);
        // makeNeb also fills the static nebula texel and index buffers.
        vertexBufferNeb1 = makeNeb();


        // Starts at all zeros. handleBackgroundGalaxyColors passes colors1 to mentalColors on
        // later frames.
        colors1 = new float[vertices2 * 4];
        ByteBuffer vbbn = ByteBuffer.allocateDirect(colors1.length * 4);
        vbbn.order(ByteOrder.nativeOrder());
        colorBuffer = vbbn.asFloatBuffer();
        colorBuffer.put(colors1);
        colorBuffer.position(0);
    }

    /**
     * The caller must pass floatCount >= plane.length, or put overflows the buffer.
     */
    private FloatBuffer createPlane(int floatCount, float[] plane) {

        // Four bytes per float, in a direct buffer using the platform byte order, rewound to 0 so
        // GL reads from the start.
        ByteBuffer vbbrp = ByteBuffer.allocateDirect(floatCount * 4);
        vbbrp.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffe = vbbrp.asFloatBuffer();
        vertexBuffe.put(plane);
        vertexBuffe.position(0);
        return vertexBuffe;
    }

    /// background galaxies

    private final FloatBuffer createSphereBackground(float radieAdjust, int trype) {

        // Builds one sphere and returns its vertex buffer. Its texels and indices go to static
        // fields that the next call replaces. The local vertices2 and kmaxb hide the fields of the
        // same name, with the same values of 400 and 20.
        float[] positionsB;
        float[] texelsB;
        FloatBuffer vertexBuffer = null;

        int formula = 0, vertices2 = 400, kmaxb = 20;
        float adjuster = 6f;
        // Type 0 uses create. Any other value uses createDetailedTexture with the same counts and
        // radius.
        if (trype == 0) {
            SphereSmooth BP = new SphereSmooth(vertices2, kmaxb, radieAdjust, adjuster);
            BP.create(trype, formula);
            positionsB = BP.getVertices();
            texelsB = BP.getTexels();
        } else {
            SphereSmooth SM = new SphereSmooth(vertices2, kmaxb, radieAdjust, adjuster);
            SM.createDetailedTexture(trype, formula);
            positionsB = SM.getVertices();
            texelsB = SM.getTexels();
        }

        // Four bytes per float, direct and in native order. vbsf is then reused for the texel
        // buffer, which replaces the previous textureBufferB.
        ByteBuffer vbsf = ByteBuffer.allocateDirect(positionsB.length * 4);
        vbsf.order(ByteOrder.nativeOrder());
        vertexBuffer = vbsf.asFloatBuffer();
        vertexBuffer.put(positionsB);
        vertexBuffer.position(0);

        vbsf = ByteBuffer.allocateDirect(texelsB.length * 4);
        vbsf.order(ByteOrder.nativeOrder());
        textureBufferB = vbsf.asFloatBuffer();
        textureBufferB.put(texelsB);
        textureBufferB.position(0);

        int kmaxb2 = 20;

        // clouds draws indicesb.length indices from indiceBufferB, so the two must always be set
        // together.
        indicesb = TheLibrary.createIndices(vertices2, kmaxb2);

        ByteBuffer ibb = ByteBuffer.allocateDirect(indicesb.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indiceBufferB = ibb.asShortBuffer();
        indiceBufferB.put(indicesb);
        indiceBufferB.position(0);


        return vertexBuffer;

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    /**
     * Sets the viewport and a starting projection, then stores the size, landscape flag, sprite
     * scale and display rotation that drawLT reads. drawLT replaces this projection on every
     * frame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would make the width/height aspect ratio infinite, so it is raised to 1.
        if (height == 0) {
            height = 1;
        }

        gl.glViewport(0, 0, width, height); // Reset The Current Viewport And Perspective Transformation

        // Far plane 20000 here; drawLT uses optimZLimit for clusters and 208800 for backgrounds.
        gl.glMatrixMode(GL10.GL_PROJECTION); // Select The Projection Matrix
        gl.glLoadIdentity(); // Reset The Projection Matrix
        // Calculate The Aspect Ratio Of The Window
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height,
                lowerLimit, 20000.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW); // Select The Modelview Matrix
        gl.glLoadIdentity(); // Reset The Modelview Matrix
        // Static, so every instance draws with the size from the latest surface change.
        thewidth = width;
        theheight = height;

        // A square screen counts as portrait, which places the galaxy plane 5000 units away
        // instead of 2350.
        if (thewidth > theheight) {
            this.landscape = true;

        } else {
            this.landscape = false;

        }
        totalsize = thewidth + theheight;
        averagesize = (thewidth + theheight) / 2;
        // For a 1080x1920 screen the average is 1500, so the factor is 1500/1040, about 1.442.
        spriteCorrection = averagesize / 1040f;
        // The integer average is 0 only when width plus height is below 2. The fallback keeps
        // sprites visible.
        if (spriteCorrection == 0) {
            spriteCorrection = 1.92f;
        }
        // Display rotation, passed to the sensor handler so that the gyroscope rotation follows
        // the screen orientation.
        screenOrientation = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * Renders one frame in a fixed order: set the cluster projection, move and wrap the camera,
     * run the speed cycle, build the view matrix, set the point-sprite state, update the colors,
     * draw the clusters, switch to the background projection, draw the clouds and the nebula,
     * advance the fade counters, then switch state off.
     */
    @Override
    public void drawLT(GL10 gl) {
        // Computed once per frame. drawStarCluster and handleBackgroundGalaxyColors read this
        // field rather than querying the audio manager again.
        visualizeMusic = audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer;

        float[] myFusedOrientation = null;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();// Reset the projection matrix
        // Clusters beyond optimZLimit are clipped as well as faded to zero alpha.
        GLU.gluPerspective(gl, 45.0f, (float) thewidth / (float) theheight, lowerLimit, optimZLimit);
        gl.glMatrixMode(GL10.GL_MODELVIEW);


        // Point sizes scale with the settings and the screen. For example, particleSizeHalo 10
        // with correction 1.442 gives halosize 9.01, and the halo pass then uses size 9.01*15,
        // about 135.
        halosize = ((SettingsHandlerGJ.particleSizeHalo * 0.625f) * spriteCorrection);
        coresize = (SettingsHandlerGJ.particleSize * spriteCorrection);

        int scounter = 0;
        float zplace2 = zplace;

        angle1 += 0.025;
        mangle -= 0.03;
        mangle2 -= 0.025;

        // Matches the x and y of every cluster, so the camera stays on the row's axis.
        cx = -2750;
        cy = -4125;

        // move the camera forward; once past the last cluster it jumps back
        if (cz < -184250) {
            // -184250 is cluster 9's z and -8250 is cluster 41's, 176000 units (32 clusters)
            // apart. Clusters 5 to 9 share their random settings with 37 to 41, so the four
            // clusters just ahead have the same spiral and colors on both sides of the jump.
            cz = -8250;
        } else {
            // With the music visualizer on, the camera moves at 60% speed; a frameIncr of 100
            // moves 60 units per frame.
            if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer) {
                cz -= SettingsHandlerGJ.frameIncr * 0.6f;
            } else {
                cz -= SettingsHandlerGJ.frameIncr;
            }
        }

        // Speed setting 20 makes frameIncr cycle by itself, but only while the music visualizer is
        // off. Other speeds keep frameIncr fixed.
        if (SettingsHandlerGJ.speed == 20) {
            if (!audiomanager.isMusicActive() || (SettingsHandlerGJ.enableVisualizer == false)) {
                if (dirSpeed == true) {
                    // Rising phase. For example, with max 200, starting at 0.225 with step 0.12,
                    // frameIncr needs about 832 frames to reach halvmax 100, then about 334 more
                    // at 0.3 to reach 200, where the direction flips.
                    if (SettingsHandlerGJ.frameIncr < max) {
                        if (SettingsHandlerGJ.frameIncr > max) {
                            SettingsHandlerGJ.frameIncr += speedIncr1;
                        } else if (SettingsHandlerGJ.frameIncr <= max && SettingsHandlerGJ.frameIncr >= halvmax) {
                            SettingsHandlerGJ.frameIncr += speedIncr2;
                        } else if (SettingsHandlerGJ.frameIncr < halvmax) {
                            SettingsHandlerGJ.frameIncr += speedIncr3;
                        }
                    } else {
                        dirSpeed = false;
                    }
                } else {
                    // Falling phase, which continues until frameIncr is at or below speedIncr2C
                    // (0.225). If frameIncr starts above max, the rising branch flips direction at
                    // once, and speedIncr1 then brings it down faster.
                    if (SettingsHandlerGJ.frameIncr > speedIncr2C) {
                        if (SettingsHandlerGJ.frameIncr > max) {
                            SettingsHandlerGJ.frameIncr -= speedIncr1;
                        } else if (SettingsHandlerGJ.frameIncr <= max && SettingsHandlerGJ.frameIncr >= halvmax) {
                            SettingsHandlerGJ.frameIncr -= speedIncr2;
                        } else if (SettingsHandlerGJ.frameIncr < halvmax) {
                            SettingsHandlerGJ.frameIncr -= speedIncr3;
                        }
                    } else {
                        // At the bottom of the cycle all three steps are rescaled by a factor in
                        // [0.5, 1.5). For example, nextFloat 0.25 gives 0.75, so the steps become
                        // 0.435, 0.169 and 0.0675, and a new max and halvmax are drawn.
                        dirSpeed = true;
                        float speedAdjuster = 0.5f + rand.nextFloat();
                        speedIncr1 = speedIncr1C * speedAdjuster;
                        speedIncr2 = speedIncr2C * speedAdjuster;
                        speedIncr3 = speedIncr3C * speedAdjuster;
                        max = RandomLibrary.Intervall(rand, 0, 200) + 100;
                        halvmax = max / 2;
                    }
                }
            }
        }

        // Clears last frame's modelview before the gyroscope rotation and gluLookAt build the
        // view.
        gl.glLoadIdentity();

        // In visualizer mode the visualizer object's sensor handler rotates the view even when the
        // enableGyroscope setting is off. Otherwise this instance's handler is used, and only with
        // that setting on. The rotation comes before gluLookAt, so it turns the view around the
        // camera.
        if (visualizer) {
            if (visualizerObject.getSensorHandler() != null) {
                if (visualizerObject.getSensorHandler().fusedOrientation != null)
                    myFusedOrientation = visualizerObject.getSensorHandler().fusedOrientation;
            }

            gl.glLoadIdentity();
            if (visualizerObject.getSensorHandler() != null) {
                visualizerObject.getSensorHandler().handleGyroscopeRotation(gl, screenOrientation, 0, 36, myFusedOrientation);
            }

        } else {
            if (sensorHandler != null && sensorHandler.fusedOrientation != null) {
                myFusedOrientation = sensorHandler.fusedOrientation;
            }

            if (sensorHandler != null && SettingsHandlerGJ.enableGyroscope) {
                handleGyroscopeRotation(gl, 36, myFusedOrientation);
            }
        }

        // Looks 500 units down -z from the camera with +y up. This is the direction in which cz
        // decreases.
        GLU.gluLookAt(gl, cx, cy, cz,
                cx, cy, cz - 500.0f,
                0.0f, 1.0f, 0.0f);

        // Enables vertex and texture arrays and 2D textures for both the cluster and background
        // passes.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Additive blending: each sprite adds its color scaled by its alpha. Lowering alphaCore
        // and alphaHalo therefore dims distant clusters, and overlapping sprites brighten.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // Counter-clockwise front faces. The point-sprite calls after this make every point cover
        // the whole bound texture, with a minimum size of 0.001.
        gl.glFrontFace(GL10.GL_CCW);
        ((GL11) gl).glEnable(GL11.GL_POINT_SPRITE_OES);
        ((GL11) gl).glEnableClientState(35743);

        ((GL11) gl).glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_FADE_THRESHOLD_SIZE, 0);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MIN, 0.001f);


        // GL reads the color array at draw time, and that array is enabled only around
        // drawDistantGalaxies.
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        // This copy runs before this frame's handleBackgroundGalaxyColors call, so the nebula
        // shows colors1 as the previous frame left it.
        colorBuffer.put(colors1);
        colorBuffer.position(0);

        // Music path: FFT bytes from VisualizerHandler feed both color visualizers before the
        // nebula colors are computed.
        if (visualizeMusic) {
            // Generate a visualizer
            FFTData fftData = new FFTData(VisualizerHandler.mFFTBytes);
            // Render the visualization
            colorVisualizer.renderBaseMidTreble(fftData);
            colorVisualizerM.renderBaseMidTreble(fftData);

            ///create colors
            colorVisualizerM.calculateBassMidTrebleColors(0);

            handleBackgroundGalaxyColors();
        } else {

            // Without music, realWiewing chooses larger color steps. deepBass red moves by
            // 0.018*0.5 = 0.009 per frame here, and by 0.018*0.2 = 0.0036 in the other branch.
            if (realWiewing) {
                changeColorsNoMusicDB(0.5f, 0.7f, 0.35f);
                changeColorsNoMusicLB(0.7f, 0.35f, 0.5f);
                changeColorsNoMusicM(0.35f, 0.5f, 0.7f);
                changeColorsNoMusicLT(0.42f, 0.59f, 0.48f);

            } else {
                // Slower steps; this branch is also the only no-music path that refreshes colors1.
                changeColorsNoMusicDB(0.2f, 0.30f, 0.15f);
                changeColorsNoMusicLB(0.3f, 0.15f, 0.25f);
                changeColorsNoMusicM(0.15f, 0.2f, 0.30f);
                changeColorsNoMusicLT(0.2f, 0.22f, 0.18f);
                handleBackgroundGalaxyColors();

            }
        }

        /////////Draw the clusters ////////

        gl.glPushMatrix();
        // Runs 42 times, so scounter takes 0 to 41, the entries initShapes filled. i only counts
        // the iterations. A cluster is drawn when it is less than optimZLimit ahead of the camera
        // (cz minus its z) and no more than 10000 behind. At cz -100000, cluster 18 at -134750
        // (34750 ahead) is drawn, and cluster 17 at -140250 (40250 ahead) is not.
        for (int i = posStart * rowsz; i < distance * rowx; i += distance) {
            ///only draw elements that are in a certain distance (limit zoom)
            if (cz - positionsForEachCluster[scounter][2] < optimZLimit &&
                    cz - positionsForEachCluster[scounter][2] > -10000) {

                // Keeps each cluster's translation separate so the next cluster starts from the
                // camera matrix.
                gl.glPushMatrix();
                zplace2 = positionsForEachCluster[scounter][2];
                // Sets the static alphas for this cluster's distance before drawStarCluster and
                // chooseTexture4Halo read them.
                setAlphas2(zplace2);

                gl.glTranslatef(positionsForEachCluster[scounter][0], positionsForEachCluster[scounter][1], positionsForEachCluster[scounter][2]);

                // Both buffers hold spirals built from the same vertex count; the flag set in
                // initShapes picks which one this cluster uses.
                if (randomizedpositions[scounter]) {
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferLTThin);
                } else {
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferLTfast);
                }
                drawStarCluster(gl, scounter);

                gl.glPopMatrix();
            }
            scounter++;
        }

        // This pop restores the camera matrix pushed before the cluster loop.
        gl.glPopMatrix();
        ((GL11) gl).glDisable(GL11.GL_POINT_SPRITE_OES);
        ((GL11) gl).glDisableClientState(35743);
        // Widens the far plane to 208800 so the sphere layers and the nebula plane far down -z are
        // not clipped.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();// Reset the projection matrix
        GLU.gluPerspective(gl, 45.0f, (float) thewidth / (float) theheight, lowerLimit, 208800);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Background setting 1 skips the cloud spheres. Values above 21 enter clouds but match no
        // branch.
        if (SettingsHandlerGJ.background != 1) {
            clouds(gl);
        }
        // Enabled only around the nebula draw, so colorBuffer tints that mesh. Clusters and cloud
        // spheres are colored with glColor4f instead.
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        // Drawn last, after the clouds.
        drawDistantGalaxies(gl);

        // Sets how many frames pass per paintCounter step. For example, with no visualizer and no
        // music a step comes every 14 frames, so one 100-step galaxy cycle lasts 1400 frames.
        if (visualizer) {
            if (visualizeMusic) {
                realPaintCounter = realPaintCounter % (4);
            } else {
                realPaintCounter = realPaintCounter % (8);
            }
        } else {
            if (visualizeMusic) {
                realPaintCounter = realPaintCounter % (8);
            } else {
                realPaintCounter = realPaintCounter % (14);
            }
        }
        // When realPaintCounter returns to 0 the cycle advances. bgGalaxyTrance may also swap the
        // random galaxy at that point.
        if (realPaintCounter == 0) {
            paintCounter++;
            if (SettingsHandlerGJ.bgGalaxy == -1) {
                alphaShift = bgGalaxyTrance();
            } else {
                alphaShift = 1;
            }
        }
        // Incremented after the check, so the first frame after a reduction to 0 triggers a step.
        realPaintCounter++;
        // Turns off every array and capability this frame touched, along with depth and alpha
        // test, so the next drawer starts from these off.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_ALPHA_TEST);
    }

    /**
     * Applies this instance's sensor rotation with a fixed angle step of 36.
     */
    private void handleGyroscopeRotation(GL10 gl, int anglestep, float[] myFusedOrientation) {
        if (sensorHandler != null) {
            sensorHandler.handleGyroscopeRotation(gl, screenOrientation, 0, anglestep, myFusedOrientation);
        }
    }

    /**
     * Returns the fade factor for a 100-step cycle driven by paintCounter. Steps 0 to 9 fade in at
     * 0.1 each, steps 10 to 90 stay at 1, and steps 91 to 99 fade out.
     */
    private float bgGalaxyTrance() {
        float trance2 = 1;
        int gCounter = paintCounter;
        gCounter = gCounter % 100;
        ////100 states
        if (gCounter < 10) {////fade in during the first 10 states
            // For example, step 4 gives 0.4.
            trance2 = gCounter * 0.1f;
        } else {
            if (gCounter > 90) {
                // For example, step 95 gives (10 - 5)*0.1 = 0.5, and step 99 gives 0.1.
                trance2 = (10 - (gCounter - 90)) * 0.1f;
            }
        }

        // At step 0 the fade is 0*0.1 = 0, so the galaxy changes while it is invisible.
        if (gCounter == 0) { //switch to another background galaxy
            oldRandomBGalaxy = randomBGalaxy;
            randomBGalaxy = getBGalaxy(oldRandomBGalaxy);
        }
        return trance2;
    }

    /**
     * Draws RandomLibrary.Intervall(rand, 0, 80)/10 and draws again, by recursion, while the
     * result equals chooserCompare. Passing -1 accepts the first draw unless that draw is -1.
     */
    private int getBGalaxy(int chooserCompare) {
        int chooserX = RandomLibrary.Intervall(rand, 0, 80) / 10;
        int theChooser = 0;
        if (chooserX != chooserCompare) {
            theChooser = chooserX;
        } else {
            theChooser = getBGalaxy(chooserCompare);
        }
        return theChooser;
    }


    /**
     * Moves each deepBass channel by its own step and bounces it between the step value and 1
     * minus the step. The frame on which a bound is reached only flips the direction flag. For
     * example, with a step of 0.0036, red rising from 0.5 needs about 138 frames to turn.
     */
    private void changeColorsNoMusicDB(float incR, float incG, float incB) {
        // colIncr1 times each argument gives that channel's step, so the three channels bounce at
        // different rates and drift out of phase.
        float colIncrR1 = colIncr1 * incR; ////adjusts the color turning speed
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        /////Red
        if (dirR1 == true) {
            // Rises only while one more step stays below 1, so the value never passes 1.
            if (deepBass[0] < 1 - colIncrR1) {
                deepBass[0] += colIncrR1;
            } else {
                dirR1 = false;
            }
        } else {
            // Falls only while one more step stays above 0, so the value never goes below 0.
            if (deepBass[0] > colIncrR1) {
                deepBass[0] -= colIncrR1;
            } else {
                dirR1 = true;
            }
        }
        /////Green
        if (dirG1 == true) {
            if (deepBass[1] < 1 - colIncrg1) {
                deepBass[1] += colIncrg1;
            } else {
                dirG1 = false;
            }
        } else {
            if (deepBass[1] > colIncrg1) {
                deepBass[1] -= colIncrg1;
            } else {
                dirG1 = true;
            }
        }
        /////Blue
        if (dirB1 == true) {
            if (deepBass[2] < 1 - colIncrb1) {
                deepBass[2] += colIncrb1;
            } else {
                dirB1 = false;
            }
        } else {
            if (deepBass[2] > colIncrb1) {
                deepBass[2] -= colIncrb1;

            } else {
                dirB1 = true;
            }
        }
    }

    /**
     * Same bouncing rule as changeColorsNoMusicDB, applied to lightTreble with the flags dirR4,
     * dirG4 and dirB4.
     */
    private void changeColorsNoMusicLT(float incR, float incG, float incB) {
        float colIncrR1 = colIncr1 * incR; ////adjusts the color turning speed
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        /////Red
        if (dirR4 == true) {
            if (lightTreble[0] < 1 - colIncrR1) {
                lightTreble[0] += colIncrR1;
            } else {
                dirR4 = false;
            }
        } else {
            if (lightTreble[0] > colIncrR1) {
                lightTreble[0] -= colIncrR1;
            } else {
                dirR4 = true;
            }
        }
        /////Green
        if (dirG4 == true) {
            if (lightTreble[1] < 1 - colIncrg1) {
                lightTreble[1] += colIncrg1;
            } else {
                dirG4 = false;
            }
        } else {
            if (lightTreble[1] > colIncrg1) {
                lightTreble[1] -= colIncrg1;
            } else {
                dirG4 = true;
            }
        }
        /////Blue
        if (dirB4 == true) {
            if (lightTreble[2] < 1 - colIncrb1) {
                lightTreble[2] += colIncrb1;
            } else {
                dirB4 = false;
            }
        } else {
            if (lightTreble[2] > colIncrb1) {
                lightTreble[2] -= colIncrb1;

            } else {
                dirB4 = true;
            }
        }
    }

    /**
     * Same bouncing rule, applied to lightBass with the flags dirR2, dirG2 and dirB2. The caller
     * passes its channel speeds in a different order from the other sets.
     */
    private void changeColorsNoMusicLB(float incR, float incG, float incB) {
        float colIncrR1 = colIncr1 * incR; ////adjusts the color turning speed
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        /////Red
        if (dirR2 == true) {
            if (lightBass[0] < 1 - colIncrR1) {
                lightBass[0] += colIncrR1;
            } else {
                dirR2 = false;
            }
        } else {
            if (lightBass[0] > colIncrR1) {
                lightBass[0] -= colIncrR1;
            } else {
                dirR2 = true;
            }
        }
        /////Green
        if (dirG2 == true) {
            if (lightBass[1] < 1 - colIncrg1) {
                lightBass[1] += colIncrg1;
            } else {
                dirG2 = false;
            }
        } else {
            if (lightBass[1] > colIncrg1) {
                lightBass[1] -= colIncrg1;
            } else {
                dirG2 = true;
            }
        }
        /////Blue
        if (dirB2 == true) {
            if (lightBass[2] < 1 - colIncrb1) {
                lightBass[2] += colIncrb1;
            } else {
                dirB2 = false;
            }
        } else {
            if (lightBass[2] > colIncrb1) {
                lightBass[2] -= colIncrb1;

            } else {
                dirB2 = true;
            }
        }
    }

    /**
     * Same bouncing rule, applied to mid with the flags dirR3, dirG3 and dirB3.
     */
    private void changeColorsNoMusicM(float incR, float incG, float incB) {
        float colIncrR1 = colIncr1 * incR; ////adjusts the color turning speed
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        /////Red
        if (dirR3 == true) {
            if (mid[0] < 1 - colIncrR1) {
                mid[0] += colIncrR1;
            } else {
                dirR3 = false;
            }
        } else {
            if (mid[0] > colIncrR1) {
                mid[0] -= colIncrR1;
            } else {
                dirR3 = true;
            }
        }
        /////Green
        if (dirG3 == true) {
            if (mid[1] < 1 - colIncrg1) {
                mid[1] += colIncrg1;
            } else {
                dirG3 = false;
            }
        } else {
            if (mid[1] > colIncrg1) {
                mid[1] -= colIncrg1;
            } else {
                dirG3 = true;
            }
        }
        /////Blue
        if (dirB3 == true) {
            if (mid[2] < 1 - colIncrb1) {
                mid[2] += colIncrb1;
            } else {
                dirB3 = false;
            }
        } else {
            if (mid[2] > colIncrb1) {
                mid[2] -= colIncrb1;

            } else {
                dirB3 = true;
            }
        }
    }

    /////////init
    public void initShapes() {

        // The arrays get 43 slots, and the loop below fills indices 0 to 41.
        int numberShapes = 43;
        rowx = 0;
        rowsy = 0;
        rowsz = 42;// depth

        // With distance 5500: posStart -5500, yplace 1375, xplace 2750 and zplace -2750. That
        // gives every cluster x = -2750 and y = -4125, and cluster k the z value -233750 + 5500*k.
        posStart = -distance;
        yplace = distance / 4;
        xplace = distance / 2;
        zplace = -distance / 2;

        // Replaces every per-cluster table, so calling this again re-rolls all cluster choices.
        randomizedpositions = new boolean[numberShapes];
        colorMode = new int[numberShapes];
        colorModeMany = new int[numberShapes];
        colorModeOpt = new int[numberShapes];
        musicColor = new int[numberShapes];

        positionsForEachCluster = new float[numberShapes][3];///one x,y,z position per cluster
        // repeatSameColor 2 makes unpaired clusters redraw their music color only on even indices.
        int tcounter = 0, repeatSameColor = 2;

        int xi = posStart, yi = posStart;

        // Six shared settings, one for each pair of clusters that must look alike.
        boolean shapeAtTheEnd1 = rand.nextBoolean(),
                shapeAtTheEnd2 = rand.nextBoolean(),
                shapeAtTheEnd3 = rand.nextBoolean(),
                shapeAtTheEnd4 = rand.nextBoolean(),
                shapeAtTheEnd5 = rand.nextBoolean(),
                shapeAtTheEnd6 = rand.nextBoolean();

        /**
         * In general, the colour of a star is determined by its surface temperature, as hotter stars emit more
         * light at shorter wavelengths. Therefore, the colours are observationally related to stellar classifications
         * and effective temperatures. The true colour perceived by the human eye can also be obscured by the Earth's atmosphere
         */

        ///fill color modes

        int colorMode1 = RandomLibrary.Intervall(rand, 0, 30) / 10,
                colorMode2 = RandomLibrary.Intervall(rand, 0, 30) / 10,
                colorMode3 = RandomLibrary.Intervall(rand, 0, 30) / 10,
                colorMode4 = RandomLibrary.Intervall(rand, 0, 30) / 10,
                colorMode5 = RandomLibrary.Intervall(rand, 0, 30) / 10,
                colorMode6 = RandomLibrary.Intervall(rand, 0, 30) / 10;

        // Shared pairs draw colorModeMany from Intervall(rand, 0, 160)/10. Unpaired clusters draw
        // it from Intervall(rand, 0, 100)/10 in the loop below.
        int colorMode21 = RandomLibrary.Intervall(rand, 0, 160) / 10,
                colorMode22 = RandomLibrary.Intervall(rand, 0, 160) / 10,
                colorMode23 = RandomLibrary.Intervall(rand, 0, 160) / 10,
                colorMode24 = RandomLibrary.Intervall(rand, 0, 160) / 10,
                colorMode25 = RandomLibrary.Intervall(rand, 0, 160) / 10,
                colorMode26 = RandomLibrary.Intervall(rand, 0, 160) / 10;

        // colorModeOpt uses the same range for shared pairs and unpaired clusters.
        int colorMode21Opt = RandomLibrary.Intervall(rand, 0, 130) / 10,
                colorMode22Opt = RandomLibrary.Intervall(rand, 0, 130) / 10,
                colorMode23Opt = RandomLibrary.Intervall(rand, 0, 130) / 10,
                colorMode24Opt = RandomLibrary.Intervall(rand, 0, 130) / 10,
                colorMode25Opt = RandomLibrary.Intervall(rand, 0, 130) / 10,
                colorMode26Opt = RandomLibrary.Intervall(rand, 0, 130) / 10;

        // Shared pairs draw their music color from Intervall(rand, 0, 70)/10, while unpaired
        // clusters draw from Intervall(rand, 0, 30)/10.
        int musicColor1 = RandomLibrary.Intervall(rand, 0, 70) / 10,
                musicColor2 = RandomLibrary.Intervall(rand, 0, 70) / 10,
                musicColor3 = RandomLibrary.Intervall(rand, 0, 70) / 10,
                musicColor4 = RandomLibrary.Intervall(rand, 0, 70) / 10,
                musicColor5 = RandomLibrary.Intervall(rand, 0, 70) / 10,
                musicColor6 = RandomLibrary.Intervall(rand, 0, 70) / 10;

        // Carried across iterations. Because clusters 5 to 10 skip the redraw, cluster 11 (odd)
        // reuses the value drawn at cluster 4.
        int randomColorMusic = 0;
        for (int z2 = posStart * rowsz; z2 < 0; z2 += distance) {
            // x and y stay the same for every cluster because xi and yi never change.
            positionsForEachCluster[tcounter][0] = xplace + xi;
            positionsForEachCluster[tcounter][1] = yplace + yi;
            positionsForEachCluster[tcounter][2] = zplace + z2 - distance * 0;////position of every cluster

            // Indices 5 to 10 and 37 to 42 take the pre-drawn value of their pair. The pairs 5 to
            // 9 and 37 to 41 are what make the camera wrap in drawLT match up.
            if ((tcounter == 42) || (tcounter == 10)) {
                randomizedpositions[tcounter] = shapeAtTheEnd1;
                colorMode[tcounter] = colorMode1;
                colorModeMany[tcounter] = colorMode21;
                colorModeOpt[tcounter] = colorMode21Opt;
                musicColor[tcounter] = musicColor1;
            } else {//some cluster sets are repeated here
                if ((tcounter == 41) || (tcounter == 9)) {
                    randomizedpositions[tcounter] = shapeAtTheEnd2;
                    colorMode[tcounter] = colorMode2;
                    colorModeMany[tcounter] = colorMode22;
                    colorModeOpt[tcounter] = colorMode22Opt;
                    musicColor[tcounter] = musicColor2;
                } else {
                    if ((tcounter == 40) || (tcounter == 8)) {
                        randomizedpositions[tcounter] = shapeAtTheEnd3;
                        colorMode[tcounter] = colorMode3;
                        colorModeMany[tcounter] = colorMode23;
                        colorModeOpt[tcounter] = colorMode23Opt;
                        musicColor[tcounter] = musicColor3;
                    } else {
                        if ((tcounter == 39) || (tcounter == 7)) {
                            randomizedpositions[tcounter] = shapeAtTheEnd4;
                            colorMode[tcounter] = colorMode4;
                            colorModeMany[tcounter] = colorMode24;
                            colorModeOpt[tcounter] = colorMode24Opt;
                            musicColor[tcounter] = musicColor4;

                        } else {
                            if ((tcounter == 38) || (tcounter == 6)) {
                                randomizedpositions[tcounter] = shapeAtTheEnd5;
                                colorMode[tcounter] = colorMode5;
                                colorModeMany[tcounter] = colorMode25;
                                colorModeOpt[tcounter] = colorMode25Opt;
                                musicColor[tcounter] = musicColor5;
                            } else {
                                if ((tcounter == 37) || (tcounter == 5)) {
                                    randomizedpositions[tcounter] = shapeAtTheEnd6;
                                    colorMode[tcounter] = colorMode6;
                                    colorModeMany[tcounter] = colorMode26;
                                    colorModeOpt[tcounter] = colorMode26Opt;
                                    musicColor[tcounter] = musicColor6;
                                } else {

                                    // Every unpaired cluster gets fresh draws for its spiral
                                    // choice and for the three texture modes.
                                    randomizedpositions[tcounter] = rand.nextBoolean();
                                    colorMode[tcounter] = RandomLibrary.Intervall(rand, 0, 30) / 10;
                                    colorModeMany[tcounter] = RandomLibrary.Intervall(rand, 0, 100) / 10;
                                    colorModeOpt[tcounter] = RandomLibrary.Intervall(rand, 0, 130) / 10;
                                    // On even indices a new music color is drawn; odd indices
                                    // reuse it, so 0 and 1 match, 2 and 3 match, and so on.
                                    if (tcounter % repeatSameColor == 0) {
                                        randomColorMusic = RandomLibrary.Intervall(rand, 0, 30) / 10;
                                    }
                                    musicColor[tcounter] = randomColorMusic;
                                }
                            }
                        }
                    }
                }
            }

            tcounter++;
        }
    }

    /**
     * Binds a per-cluster core texture picked from colorModeMany. It is used when the star setting
     * is 11. Values 0 and 1 map to texture 46 and 2 and 3 to texture 49, and 4 to 9 each have
     * their own texture. Any other value falls back to 46.
     */
    public static void diffCores(GL10 gl, int ccounter) {///core texture per cluster
        switch (colorModeMany[ccounter]) {
            case 0:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
                break;
            case 1:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
                break;
            case 2:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
                break;
            case 3:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
                break;
            case 4:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[6]);
                break;
            case 5:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[7]);
                break;
            case 6:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[44]);
                break;
            case 7:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[47]);
                break;
            case 8:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[48]);
                break;
            case 9:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[60]);
                break;
            default:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
                break;
        }
    }

    /**
     * Written at the start of each drawLT call.
     */
    boolean visualizeMusic = false;

    /**
     * Draws the cluster twice from the vertex buffer the caller bound: first small core sprites
     * (size coresize*8), then larger halo sprites (size halosize*15), each covering maxLength/3
     * points. The halo texture bound for the second pass replaces the core texture.
     */
    private void drawStarCluster(GL10 gl, int ccounter) {
        // Color count for paintStarCluster: 79 for musiccolor 60, 77 for 71, and 0 for any other
        // setting.
        int numberOfColors = 0;

        if (SettingsHandlerGJ.musiccolor == 60) {
            numberOfColors = 79;
        } else if (SettingsHandlerGJ.musiccolor == 71) {
            numberOfColors = 77;
        }

        // Core pass color: white with the distance-faded alphaCore that setAlphas2 set for this
        // cluster.
        gl.glColor4f(1, 1, 1, alphaCore); ////core
        // Star setting 10 and any unlisted value fall to default. That keeps whatever texture was
        // bound last, which may be the previous cluster's halo texture.
        switch (SettingsHandlerGJ.star) {///star core shape selected in the settings
            case 0:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[6]);
                break;
            case 1:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[7]);
                break;
            case 2:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[44]);
                break;
            case 3:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[45]);
                break;
            case 4:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
                break;
            case 5:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[47]);
                break;
            case 6:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[48]);
                break;
            case 7:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
                break;
            case 8:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[59]);
                break;
            case 9:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[60]);
                break;
            case 11:
                diffCores(gl, ccounter);
                break;
            case 12:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[61]);
                break;
            default:
                break;
        }

        ((GL11) gl).glPointSize(coresize * 8);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, coresize * 8);
        ((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION, spriteDistAtt, 0);

        // With music on, drawing is handed to colorVisualizer. Musiccolor values 60, 71, 96 and 99
        // use this cluster's own musicColor entry; other values pass the setting itself.
        if (visualizeMusic) {
            if ((SettingsHandlerGJ.musiccolor == 60) || (SettingsHandlerGJ.musiccolor == 71) || (SettingsHandlerGJ.musiccolor == 96) || (SettingsHandlerGJ.musiccolor == 99)) {

                colorVisualizer.paintStarCluster((GL11) gl, alphaCore, maxLength / 3, musicColor[ccounter], numberOfColors, true);
            } else {
                colorVisualizer.paintStarCluster((GL11) gl, alphaCore, maxLength / 3, SettingsHandlerGJ.musiccolor, numberOfColors, false);
            }
        } else {
            // Without music, one point is drawn per xyz triple in the bound buffer.
            gl.glDrawArrays(GL10.GL_POINTS, 0, maxLength / 3);
        }

        // With music, the halo texture depends only on haloTextureMusic and not on the cluster.
        // Without music, the texture and color come from the per-cluster modes.
        if (visualizeMusic) {
            if (SettingsHandlerGJ.haloTextureMusic) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
            } else {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[51]);
            }
        } else {
            chooseTexture4Halo(gl, ccounter); ///// halo
        }

        ((GL11) gl).glPointSize(halosize * 15);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, halosize * 15);
        ((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION, spriteDistAtt, 0);

        // Same split as the core pass, but using alphaHalo.
        if (visualizeMusic) {
            if ((SettingsHandlerGJ.musiccolor == 60) || (SettingsHandlerGJ.musiccolor == 71) || (SettingsHandlerGJ.musiccolor == 96) || (SettingsHandlerGJ.musiccolor == 99)) {
                colorVisualizer.paintStarCluster((GL11) gl, alphaHalo, maxLength / 3, musicColor[ccounter], numberOfColors, true);
            } else {
                colorVisualizer.paintStarCluster((GL11) gl, alphaHalo, maxLength / 3, SettingsHandlerGJ.musiccolor, numberOfColors, false);
            }
        } else {
            gl.glDrawArrays(GL10.GL_POINTS, 0, maxLength / 3);
        }

    }

    /**
     * Sets the halo color and texture from the color setting. Settings 0 and 15 to 17 vary per
     * cluster through its colorMode tables. Every other listed setting uses one fixed texture.
     * Texture 2 is paired with alphaOrange in most branches.
     */
    private void chooseTexture4Halo(GL10 gl, int ccounter) {
        switch (SettingsHandlerGJ.color) {
            case 0:
                // colorMode picks 0, 1 or 2. Any other value sets nothing, leaving the core pass's
                // color and texture in place.
                if (colorMode[ccounter] == 0) {
                    gl.glColor4f(1, 1, 1, alphaHalo);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
                } else {
                    if (colorMode[ccounter] == 1) {
                        gl.glColor4f(1, 1, 1, alphaHalo);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
                    } else {
                        if (colorMode[ccounter] == 2) {
                            gl.glColor4f(1, 1, 1, alphaOrange);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                        }
                    }
                }
                break;
            case 1:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[0]);
                break;
            case 2:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
                break;
            case 3:
                gl.glColor4f(1, 1, 1, alphaOrange);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                break;
            case 4:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
                break;
            case 5:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[4]);
                break;
            case 6:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[5]);
                break;
            case 7:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[8]);
                break;
            case 8:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[11]);
                break;
            case 9:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[12]);
                break;
            // Sets nothing, so the halo pass reuses the core's white color with alphaCore and the
            // core texture.
            case 10:
                break;
            case 11:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[16]);
                break;
            case 12:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[10]);
                break;
            case 13:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[18]);
                break;
            case 14:
                gl.glColor4f(1, 1, 1, alphaHalo);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[13]);
                break;
            case 15:
                // Walks colorModeMany values 0 to 15. A value with no branch breaks out of the
                // switch and leaves the core's color and texture bound.
                if (colorModeMany[ccounter] == 0) {
                    gl.glColor4f(1, 1, 1, alphaHalo);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
                } else {
                    if (colorModeMany[ccounter] == 1) {
                        gl.glColor4f(1, 1, 1, alphaHalo);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
                    } else {
                        if (colorModeMany[ccounter] == 2) {
                            gl.glColor4f(1, 1, 1, alphaOrange);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                        } else {
                            if (colorModeMany[ccounter] == 3) {
                                gl.glColor4f(1, 1, 1, alphaHalo);
                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[4]);
                            } else {
                                if (colorModeMany[ccounter] == 4) {
                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[24]);
                                } else {
                                    if (colorModeMany[ccounter] == 5) {
                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[25]);
                                    } else {
                                        if (colorModeMany[ccounter] == 6) {
                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[26]);
                                        } else {
                                            if (colorModeMany[ccounter] == 7) {
                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[27]);
                                            } else {
                                                if (colorModeMany[ccounter] == 8) {
                                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[20]);
                                                } else {
                                                    if (colorModeMany[ccounter] == 9) {
                                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[21]);
                                                    } else {
                                                        if (colorModeMany[ccounter] == 10) {
                                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[23]);
                                                        } else {
                                                            if (colorModeMany[ccounter] == 11) {
                                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[28]);
                                                            } else {
                                                                if (colorModeMany[ccounter] == 12) {
                                                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[0]);
                                                                } else {
                                                                    if (colorModeMany[ccounter] == 13) {
                                                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[11]);
                                                                    } else {
                                                                        if (colorModeMany[ccounter] == 14) {
                                                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[12]);
                                                                        } else {
                                                                            if (colorModeMany[ccounter] == 15) {
                                                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[13]);
                                                                            } else {
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 16:
                // Walks colorModeOpt values 0 to 12 through a texture list different from case
                // 15's. Unmatched values leave the previous state.
                if (colorModeOpt[ccounter] == 0) {
                    gl.glColor4f(1, 1, 1, alphaHalo);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
                } else {
                    if (colorModeOpt[ccounter] == 1) {
                        gl.glColor4f(1, 1, 1, alphaHalo);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
                    } else {
                        if (colorModeOpt[ccounter] == 2) {
                            gl.glColor4f(1, 1, 1, alphaOrange);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                        } else {
                            if (colorModeOpt[ccounter] == 3) {
                                gl.glColor4f(1, 1, 1, alphaHalo);
                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[4]);
                            } else {
                                if (colorModeOpt[ccounter] == 4) {
                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[26]);
                                } else {
                                    if (colorModeOpt[ccounter] == 5) {
                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[27]);
                                    } else {
                                        if (colorModeOpt[ccounter] == 6) {
                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[20]);
                                        } else {
                                            if (colorModeOpt[ccounter] == 7) {
                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[21]);
                                            } else {
                                                if (colorModeOpt[ccounter] == 8) {
                                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[28]);
                                                } else {
                                                    if (colorModeOpt[ccounter] == 9) {
                                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[0]);
                                                    } else {
                                                        if (colorModeOpt[ccounter] == 10) {
                                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[11]);
                                                        } else {
                                                            if (colorModeOpt[ccounter] == 11) {
                                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[12]);
                                                            } else {
                                                                if (colorModeOpt[ccounter] == 12) {
                                                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[13]);
                                                                }
                                                            }
                                                        }
                                                    }

                                                }

                                            }

                                        }
                                    }

                                }

                            }

                        }

                    }

                }
                break;
            case 17:
                // Uses another set of textures for colorModeOpt values 0 to 11. Values 5 and 6
                // both bind texture 2 with alphaHalo, while value 2 pairs texture 55 with
                // alphaOrange.
                if (colorModeOpt[ccounter] == 0) {
                    gl.glColor4f(1, 1, 1, alphaHalo);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
                } else {
                    if (colorModeOpt[ccounter] == 1) {
                        gl.glColor4f(1, 1, 1, alphaHalo);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[54]);
                    } else {
                        if (colorModeOpt[ccounter] == 2) {
                            gl.glColor4f(1, 1, 1, alphaOrange);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[55]);
                        } else {
                            if (colorModeOpt[ccounter] == 3) {
                                gl.glColor4f(1, 1, 1, alphaHalo);
                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[56]);
                            } else {
                                if (colorModeOpt[ccounter] == 4) {
                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[53]);
                                } else {
                                    if (colorModeOpt[ccounter] == 5) {
                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                                    } else {
                                        if (colorModeOpt[ccounter] == 6) {
                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
                                        } else {
                                            if (colorModeOpt[ccounter] == 7) {
                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[56]);
                                            } else {
                                                if (colorModeOpt[ccounter] == 8) {
                                                    gl.glColor4f(1, 1, 1, alphaHalo);
                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[54]);
                                                } else {
                                                    if (colorModeOpt[ccounter] == 9) {
                                                        gl.glColor4f(1, 1, 1, alphaHalo);
                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[10]);
                                                    } else {
                                                        if (colorModeOpt[ccounter] == 10) {
                                                            gl.glColor4f(1, 1, 1, alphaHalo);
                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[10]);
                                                        } else {
                                                            if (colorModeOpt[ccounter] == 11) {
                                                                gl.glColor4f(1, 1, 1, alphaHalo);
                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[53]);
                                                            }
                                                        }
                                                    }

                                                }

                                            }

                                        }
                                    }

                                }

                            }

                        }

                    }

                }
            // Case 17 runs into this return. It only ends the method.
            default:
                return;
        }
    }

    //////
    private void setAlphas2(float zpos) {
        // A linear fade from 1 at the camera to 0 at optimZLimit ahead. For example, a cluster
        // 20000 ahead gives (39985 - 20000)/39985, about 0.5. The division uses double so the
        // ratio is not truncated.
        float alphaConstant = (float) ((double) (optimZLimit - (cz - zpos)) / optimZLimit);
        // Clusters behind the camera give a distance below zero and a value above 1, so the value
        // is clamped to 1.
        if (alphaConstant > 1) {
            alphaConstant = 1;
        }
        if (alphaConstant < 0) {
            alphaConstant = 0;
        }

        setAlphas(alphaConstant);
    }

    /**
     * Computes the nebula color strength and fills colors1 through mentalColors. drawLT copies
     * colors1 to the GL color buffer on the next frame.
     */
    private void handleBackgroundGalaxyColors() {

        // For example, gtrance 50 with a full fade gives 50*0.002*1 = 0.1, before musicFactor
        // halves or keeps it.
        tranceBackgroundGalaxy = SettingsHandlerGJ.gtrance * 0.002f * alphaShift;
        if (visualizeMusic) {

            // With music, the visualizer's own band colors are used. Otherwise the four arrays
            // animated by the changeColorsNoMusic methods are used.
            colorVisualizerM.mentalColors(colorVisualizerM.deepBass, colorVisualizerM.lightBass, colorVisualizerM.mid, colorVisualizerM.lightTreble, kmaxb, kmaxb, 28, tranceBackgroundGalaxy * musicFactor, colors1, 250, 200, false);
        } else {
            colorVisualizerM.mentalColors(deepBass, lightBass, mid, lightTreble, kmaxb, kmaxb, 28, tranceBackgroundGalaxy * musicFactor, colors1, 250, 200, false);
        }

    }

    /**
     * All three alphas scale linearly with the fade. For example, tranceHalo 10 at fade 0.5 gives
     * alphaHalo 0.057*10*0.5 = 0.285 and alphaOrange 0.19.
     */
    private void setAlphas(float alphaConstant) {
        alphaHalo = 0.057f * SettingsHandlerGJ.tranceHalo * alphaConstant;
        alphaCore = 0.125f * SettingsHandlerGJ.tranceCore * alphaConstant;
        alphaOrange = 0.038f * SettingsHandlerGJ.tranceHalo * alphaConstant;
    }

    /**
     * Draws one to three textured sphere layers chosen by the background setting. Each layer is
     * centred on the camera, tilted 103 degrees about the axis (1, 0, 1), and for some layers spun
     * by mangle or mangle2. Layers are drawn with the 850-radius or 860-radius mesh and the shared
     * texel and index buffers.
     */
    private void clouds(GL10 gl) {
        // One alpha for every layer, for example bgtrance 10 gives 0.49.
        float alpbas = (0.049f * SettingsHandlerGJ.bgtrance);
        // Setting 0: texture 14 spinning with mangle on the 850 sphere, then texture 15 fixed on
        // the 860 sphere.
        if (SettingsHandlerGJ.background == 0) {
            gl.glColor4f(1, 1, 1, alpbas);
            gl.glPushMatrix();
            // Centring each sphere on the camera keeps the layer at the same distance however far
            // the camera flies.
            gl.glTranslatef(cx, cy, cz);
            // The fixed tilt is applied before the spin, so each layer turns about its own tilted
            // y axis.
            gl.glRotatef(103, 1, 0, 1);
            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
            gl.glPopMatrix();
            gl.glColor4f(1, 1, 1, alpbas);
            gl.glPushMatrix();
            gl.glTranslatef(cx, cy, cz);
            gl.glRotatef(103, 1, 0, 1);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
            gl.glPopMatrix();

        } else {
            // Setting 2 is setting 0 plus a third layer, texture 29, spinning with mangle2 on the
            // 860 sphere.
            if (SettingsHandlerGJ.background == 2) {

                gl.glColor4f(1, 1, 1, alpbas);
                gl.glPushMatrix();
                gl.glTranslatef(cx, cy, cz);
                gl.glRotatef(103, 1, 0, 1);
                gl.glRotatef(mangle, 0, 1, 0);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                gl.glPopMatrix();
                gl.glColor4f(1, 1, 1, alpbas);
                gl.glPushMatrix();
                gl.glTranslatef(cx, cy, cz);
                gl.glRotatef(103, 1, 0, 1);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                gl.glPopMatrix();
                gl.glColor4f(1, 1, 1, alpbas);
                gl.glPushMatrix();
                gl.glTranslatef(cx, cy, cz);
                gl.glRotatef(103, 1, 0, 1);
                // mangle2 falls more slowly than mangle, so this layer turns at a different rate
                // from the texture 14 layer.
                gl.glRotatef(mangle2, 0, 1, 0);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                gl.glPopMatrix();
            } else {
                // Setting 3: only the spinning texture 14 layer.
                if (SettingsHandlerGJ.background == 3) {

                    gl.glColor4f(1, 1, 1, alpbas);
                    gl.glPushMatrix();
                    gl.glTranslatef(cx, cy, cz);
                    gl.glRotatef(103, 1, 0, 1);
                    gl.glRotatef(mangle, 0, 1, 0);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                    gl.glPopMatrix();

                } else {
                    // Setting 4: only texture 15, with no spin.
                    if (SettingsHandlerGJ.background == 4) {

                        gl.glColor4f(1, 1, 1, alpbas);
                        gl.glPushMatrix();
                        gl.glTranslatef(cx, cy, cz);
                        gl.glRotatef(103, 1, 0, 1);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                        gl.glPopMatrix();
                    } else {
                        // Setting 5: texture 16 spinning with mangle2.
                        if (SettingsHandlerGJ.background == 5) {

                            gl.glColor4f(1, 1, 1, alpbas);
                            gl.glPushMatrix();
                            gl.glTranslatef(cx, cy, cz);
                            gl.glRotatef(103, 1, 0, 1);
                            gl.glRotatef(mangle2, 0, 1, 0);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[16]);
                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                            gl.glPopMatrix();
                        } else {
                            // Setting 6: texture 15 fixed plus texture 29 spinning.
                            if (SettingsHandlerGJ.background == 6) {
                                gl.glColor4f(1, 1, 1, alpbas);
                                gl.glPushMatrix();
                                gl.glTranslatef(cx, cy, cz);
                                gl.glRotatef(103, 1, 0, 1);
                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                gl.glPopMatrix();
                                gl.glColor4f(1, 1, 1, alpbas);
                                gl.glPushMatrix();
                                gl.glTranslatef(cx, cy, cz);
                                gl.glRotatef(103, 1, 0, 1);
                                gl.glRotatef(mangle2, 0, 1, 0);
                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                gl.glPopMatrix();
                            } else {
                                // Setting 7: texture 15 fixed plus texture 16 spinning.
                                if (SettingsHandlerGJ.background == 7) {

                                    gl.glColor4f(1, 1, 1, alpbas);
                                    gl.glPushMatrix();
                                    gl.glTranslatef(cx, cy, cz);
                                    gl.glRotatef(103, 1, 0, 1);
                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                    gl.glPopMatrix();
                                    gl.glColor4f(1, 1, 1, alpbas);
                                    gl.glPushMatrix();
                                    gl.glTranslatef(cx, cy, cz);
                                    gl.glRotatef(103, 1, 0, 1);
                                    gl.glRotatef(mangle2, 0, 1, 0);
                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[16]);
                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                    gl.glPopMatrix();
                                } else {
                                    // Settings 8 to 15 each draw one layer spinning with mangle2,
                                    // using textures 29, 30, 31, 32, 33, 34, 35 and 36 in order.
                                    if (SettingsHandlerGJ.background == 8) {
                                        gl.glColor4f(1, 1, 1, alpbas);
                                        gl.glPushMatrix();
                                        gl.glTranslatef(cx, cy, cz);
                                        gl.glRotatef(103, 1, 0, 1);
                                        gl.glRotatef(mangle2, 0, 1, 0);
                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                        gl.glPopMatrix();
                                    } else {
                                        if (SettingsHandlerGJ.background == 9) {
                                            gl.glColor4f(1, 1, 1, alpbas);
                                            gl.glPushMatrix();
                                            gl.glTranslatef(cx, cy, cz);
                                            gl.glRotatef(103, 1, 0, 1);
                                            gl.glRotatef(mangle2, 0, 1, 0);
                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[30]);
                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                            gl.glPopMatrix();
                                        } else {
                                            if (SettingsHandlerGJ.background == 10) {
                                                gl.glColor4f(1, 1, 1, alpbas);
                                                gl.glPushMatrix();
                                                gl.glTranslatef(cx, cy, cz);
                                                gl.glRotatef(103, 1, 0, 1);
                                                gl.glRotatef(mangle2, 0, 1, 0);
                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
                                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                gl.glPopMatrix();
                                            } else {
                                                if (SettingsHandlerGJ.background == 11) {
                                                    gl.glColor4f(1, 1, 1, alpbas);
                                                    gl.glPushMatrix();
                                                    gl.glTranslatef(cx, cy, cz);
                                                    gl.glRotatef(103, 1, 0, 1);
                                                    gl.glRotatef(mangle2, 0, 1, 0);
                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[32]);
                                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                    gl.glPopMatrix();
                                                } else {
                                                    if (SettingsHandlerGJ.background == 12) {
                                                        gl.glColor4f(1, 1, 1, alpbas);
                                                        gl.glPushMatrix();
                                                        gl.glTranslatef(cx, cy, cz);
                                                        gl.glRotatef(103, 1, 0, 1);
                                                        gl.glRotatef(mangle2, 0, 1, 0);
                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
                                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                        gl.glPopMatrix();
                                                    } else {
                                                        if (SettingsHandlerGJ.background == 13) {
                                                            gl.glColor4f(1, 1, 1, alpbas);
                                                            gl.glPushMatrix();
                                                            gl.glTranslatef(cx, cy, cz);
                                                            gl.glRotatef(103, 1, 0, 1);
                                                            gl.glRotatef(mangle2, 0, 1, 0);
                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[34]);
                                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                            gl.glPopMatrix();
                                                        } else {
                                                            if (SettingsHandlerGJ.background == 14) {
                                                                gl.glColor4f(1, 1, 1, alpbas);
                                                                gl.glPushMatrix();
                                                                gl.glTranslatef(cx, cy, cz);
                                                                gl.glRotatef(103, 1, 0, 1);
                                                                gl.glRotatef(mangle2, 0, 1, 0);
                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[35]);
                                                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                gl.glPopMatrix();
                                                            } else {
                                                                if (SettingsHandlerGJ.background == 15) {
                                                                    gl.glColor4f(1, 1, 1, alpbas);
                                                                    gl.glPushMatrix();
                                                                    gl.glTranslatef(cx, cy, cz);
                                                                    gl.glRotatef(103, 1, 0, 1);
                                                                    gl.glRotatef(mangle2, 0, 1, 0);
                                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
                                                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                    gl.glPopMatrix();
                                                                } else {
                                                                    // Settings 16 to 21 each draw two layers on the 860
                                                                    // sphere: a fixed base texture and a spinning
                                                                    // texture, as 36+33, 36+33, 31+35, 33+34, 32+14 and
                                                                    // 31+42.
                                                                    if (SettingsHandlerGJ.background == 16) {
                                                                        gl.glColor4f(1, 1, 1, alpbas);
                                                                        gl.glPushMatrix();
                                                                        gl.glTranslatef(cx, cy, cz);
                                                                        gl.glRotatef(103, 1, 0, 1);
                                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
                                                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                        gl.glPopMatrix();
                                                                        gl.glColor4f(1, 1, 1, alpbas);
                                                                        gl.glPushMatrix();
                                                                        gl.glTranslatef(cx, cy, cz);
                                                                        gl.glRotatef(103, 1, 0, 1);
                                                                        gl.glRotatef(mangle2, 0, 1, 0);
                                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
                                                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                        gl.glPopMatrix();
                                                                    } else {
                                                                        // Setting 17 draws the same two layers as setting
                                                                        // 16.
                                                                        if (SettingsHandlerGJ.background == 17) {
                                                                            gl.glColor4f(1, 1, 1, alpbas);
                                                                            gl.glPushMatrix();
                                                                            gl.glTranslatef(cx, cy, cz);
                                                                            gl.glRotatef(103, 1, 0, 1);
                                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
                                                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                            gl.glPopMatrix();
                                                                            gl.glColor4f(1, 1, 1, alpbas);
                                                                            gl.glPushMatrix();
                                                                            gl.glTranslatef(cx, cy, cz);
                                                                            gl.glRotatef(103, 1, 0, 1);
                                                                            gl.glRotatef(mangle2, 0, 1, 0);
                                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
                                                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                            gl.glPopMatrix();
                                                                        } else {
                                                                            // Setting 18: texture 31 fixed plus texture 35
                                                                            // spinning.
                                                                            if (SettingsHandlerGJ.background == 18) {
                                                                                gl.glColor4f(1, 1, 1, alpbas);
                                                                                gl.glPushMatrix();
                                                                                gl.glTranslatef(cx, cy, cz);
                                                                                gl.glRotatef(103, 1, 0, 1);
                                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
                                                                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                gl.glPopMatrix();
                                                                                gl.glColor4f(1, 1, 1, alpbas);
                                                                                gl.glPushMatrix();
                                                                                gl.glTranslatef(cx, cy, cz);
                                                                                gl.glRotatef(103, 1, 0, 1);
                                                                                gl.glRotatef(mangle2, 0, 1, 0);
                                                                                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[35]);
                                                                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                gl.glPopMatrix();
                                                                            } else {
                                                                                // Setting 19: texture 33 fixed plus texture 34
                                                                                // spinning.
                                                                                if (SettingsHandlerGJ.background == 19) {
                                                                                    gl.glColor4f(1, 1, 1, alpbas);
                                                                                    gl.glPushMatrix();
                                                                                    gl.glTranslatef(cx, cy, cz);
                                                                                    gl.glRotatef(103, 1, 0, 1);
                                                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
                                                                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                    gl.glPopMatrix();
                                                                                    gl.glColor4f(1, 1, 1, alpbas);
                                                                                    gl.glPushMatrix();
                                                                                    gl.glTranslatef(cx, cy, cz);
                                                                                    gl.glRotatef(103, 1, 0, 1);
                                                                                    gl.glRotatef(mangle2, 0, 1, 0);
                                                                                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[34]);
                                                                                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                    gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                    gl.glPopMatrix();
                                                                                } else {
                                                                                    // Setting 20: texture 32 fixed plus texture 14
                                                                                    // spinning.
                                                                                    if (SettingsHandlerGJ.background == 20) {
                                                                                        gl.glColor4f(1, 1, 1, alpbas);
                                                                                        gl.glPushMatrix();
                                                                                        gl.glTranslatef(cx, cy, cz);
                                                                                        gl.glRotatef(103, 1, 0, 1);
                                                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[32]);
                                                                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                        gl.glPopMatrix();
                                                                                        gl.glColor4f(1, 1, 1, alpbas);
                                                                                        gl.glPushMatrix();
                                                                                        gl.glTranslatef(cx, cy, cz);
                                                                                        gl.glRotatef(103, 1, 0, 1);
                                                                                        gl.glRotatef(mangle2, 0, 1, 0);
                                                                                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
                                                                                        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                        gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                        gl.glPopMatrix();
                                                                                    } else {
                                                                                        // Setting 21 is the last branch: texture 31 fixed
                                                                                        // plus texture 42 spinning.
                                                                                        if (SettingsHandlerGJ.background == 21) {
                                                                                            gl.glColor4f(1, 1, 1, alpbas);
                                                                                            gl.glPushMatrix();
                                                                                            gl.glTranslatef(cx, cy, cz);
                                                                                            gl.glRotatef(103, 1, 0, 1);
                                                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
                                                                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                            gl.glPopMatrix();
                                                                                            gl.glColor4f(1, 1, 1, alpbas);
                                                                                            gl.glPushMatrix();
                                                                                            gl.glTranslatef(cx, cy, cz);
                                                                                            gl.glRotatef(103, 1, 0, 1);
                                                                                            gl.glRotatef(mangle2, 0, 1, 0);
                                                                                            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[42]);
                                                                                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
                                                                                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
                                                                                            gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
                                                                                            gl.glPopMatrix();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
