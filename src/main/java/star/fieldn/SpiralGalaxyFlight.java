/*
 * Renders an endless flight along a straight corridor of spiral star clusters with OpenGL ES 1.x,
 * drawing each cluster as additive textured point sprites in front of textured background spheres.
 * initialize builds two spiral vertex buffers and the sphere buffers, and calls initShapes to lay
 * out the cluster positions and each cluster's random shape and colour choices. drawLT needs both
 * initialize and onSurfaceChanged to have run, because it reads those buffers and the width,
 * height and sprite correction stored on surface change. Each drawLT call applies device
 * orientation, moves the camera along -z and wraps it, draws only clusters inside a fade window
 * with alphas from setAlphas2, then widens the projection and draws the background in clouds.
 * Camera position, buffers and per-cluster arrays are static, and the static diffCores reads them;
 * when music plays and the visualizer setting is on, colouring passes to ColorVisualizerCosmos.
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
 * Drawer implementation whose drawing entry point is drawLT; most of its state is static, so the
 * values set by initialize and initShapes are shared by every instance and by diffCores.
 */
public class SpiralGalaxyFlight implements Drawer 
{
	/**
	 * Loop bounds shared by initShapes and drawLT: both loops start at rowsz * posStart and step
	 * by distance, and drawLT stops at distance * rowx, so with rowx at 0 both walk the same z
	 * range and the draw counter lines up with the cluster index.
	 */
	static int rowx,rowsy,rowsz;
	static int distanceO;
	static long loopDelay = 30;
	static long loopStartTime, loopEndTime;
	static int loopTime;
	/**
	 * Camera eye position used by gluLookAt and as the centre of the background spheres; cz falls
	 * each frame and is wrapped in drawLT.
	 */
	static float cx, cy, cz;
	/**
	 * Core and halo sprite alphas, recomputed per cluster by setAlphas from its distance to the
	 * camera, then read by drawStarCluster and chooseTexture4Halo.
	 */
	static float alphaCore = 1.0f;
	static float alphaHalo;
	 Context context ;
	 SensorHandler sensorHandler ;
	/**
	 * Per cluster: true draws the thin spiral buffer, false draws the wide one.
	 */
	static boolean[] randomizedpositions;
	/**
	 * Float count of the thin spiral array; drawStarCluster draws maxLength/3 points, one per xyz
	 * triple, for both spiral buffers.
	 */
	int maxLength;	 
	static Spiral3dFixedGJ spiralThin;
	static Spiral3dFixedGJ spiralWide;
	/**
	 * Raw xyz arrays from the two spirals, copied into the direct buffers in initialize.
	 */
	static float[] thepositionsThin;
	static float[] thepositionsw;
	// Buffer for vertex-array
	static FloatBuffer vertexBufferLTfast;
	/**
	 * Direct native-order copies of the spiral vertices; vertexBufferLTfast holds the wide spiral
	 * and vertexBufferLTThin the thin one.
	 */
	static FloatBuffer vertexBufferLTThin;
	/**
	 * Vertex count passed to both spiral constructors.
	 */
	static int vertices = 1050;

	/**
	 * Sphere triangle indices, rewritten by every createSphereBackground call, so the last call's
	 * indices are the ones clouds draws with.
	 */
	static ShortBuffer indiceBufferB;
	/**
	 * Point sizes for the core and halo passes, rebuilt each frame in drawLT, and the alpha used
	 * for the textures[2] halo variant.
	 */
	float coresize, halosize, alphaOrange;
	static ShortBuffer indiceBufferp;
	static short[] indicesb;
	static short[] indicesp;
	static float[] transperices1;
	static float[] transperices2;
	static float angle1;
	/**
	 * Per-cluster colour choices filled by initShapes: colorMode picks the halo under colour
	 * setting 0, colorModeMany under 15 and in diffCores, colorModeOpt under 16.
	 */
	static int[] colorMode,colorModeMany,colorModeOpt,colorNumbers,colorNumbers2,colorNumbers3,blues,reds,greens;
	/**
	 * Per-cluster colour index passed to the visualizer when the music colour setting is 60, 71,
	 * 96 or 99.
	 */
	int[] musicColor;
	/**
	 * Rotation angles in degrees for the background layers about their y axis, decreased every
	 * frame in drawLT.
	 */
	static float mangle;
	static float mangle2;

	// Random
	static Random rand;
	
	/**
	 * Display rotation read in onSurfaceChanged and passed to the gyroscope handlers so sensor
	 * rotation matches the screen orientation.
	 */
	private int screenOrientation;

	// Buffer fuer Vertex-Array
	static FloatBuffer vertexBufferBS;
	/**
	 * Vertices of the two background spheres, built with adjust 850 and 860; only backgrounds 0, 2
	 * and 3 use vertexBufferBS.
	 */
	static FloatBuffer vertexBufferBS2;

	/**
	 * Sphere texture coordinates; like indiceBufferB, each createSphereBackground call replaces
	 * it, and clouds uses it for both spheres.
	 */
	static FloatBuffer textureBufferB;
	static FloatBuffer textureBufferp;
	static FloatBuffer textureBufferB2;
	static FloatBuffer textureBufferLT;

	static float[] positionsM1;
	static float[] positionsM2;
	 static int chooser1, chooser2, numberOfQuadVertices;
	
	/**
	 * Centre of each cluster as [index][x, y, z], filled by initShapes and read by drawLT for
	 * culling, fading and translation.
	 */
	static float[][] positionsForEachCluster;
	/**
	 * Negative spacing, -5500 with distance at 5500; it is the x and y offset for every cluster
	 * and, times rowsz, the z where the loops begin.
	 */
	static int posStart;
	 static float xplace;
	 static float yplace;
	 static float zplace;
	static int[] textureNumbers0;
	static int[] textureNumbers1;
	static int[] textureNumbers2;
	static float zadjuster = 600;
	static int viewDist = 1800;
	static int xmi = -2850;
	static int ymi = -4225;
	static int zmi = -8650;
	static int xm = 2950;
	static int ym = 100;  
	static int zm = 3650;
	static int zview = 100;
	static int xadj = 100;
	static int xviewDist = 2000;
	static int viewDistLook = 1500;
	static int yadj = 380;
	static boolean down = false;
	static float galdist = -120000;
	static float nebdist = -20000;
	static float bxdist = 6200;
	static float bydist = 6200; 
	static float frame = 0;
	static float framecount = 90;
	static int movecount = 2;
	static int smoothAdjuster = 3;
	boolean visualizer;
    /**
     * Constant, linear and quadratic terms for GL_POINT_DISTANCE_ATTENUATION; GL scales the point
     * size by sqrt(1/(a + b*d + c*d*d)) for eye distance d, so farther stars shrink.
     */
    float spriteDistAtt[] = new float[]{ 1.0f, 19.0f, 0.118f };
    int averagesize;
    int totalsize;
	/**
	 * Screen-size factor for point sizes, averagesize/1040, set in onSurfaceChanged.
	 */
	float spriteCorrection;
    float loopDelayIncr=1.20f;
    float loopDelayDec=0.83f;
    static float loopDelayIncr2;
    static float loopDelayDec2;
    /**
     * Direction of the automatic speed cycle in drawLT: true accelerates frameIncrG towards max,
     * false slows it down.
     */
    boolean dirSpeed=true;
    /**
     * Speed ceiling of the automatic cycle and its half; halvmax picks the larger or smaller step
     * and is recomputed whenever max changes.
     */
    int max = 200;
    int halvmax = max/2;
    /**
     * Current speed steps for the cycle, replaced by the base values below times a random factor
     * at the start of each new cycle.
     */
    float speedIncr1=0.6f, speedIncr2=0.3f, speedIncr3=0.12f;
    /**
     * Base speed steps; speedIncr2C is also the floor at which slowing down ends and a new cycle
     * starts.
     */
    float speedIncr1C=0.58f, speedIncr2C=0.225f, speedIncr3C=0.09f;
    ThreeDVisual visualizerObject;
	AudioManager audiomanager;
	/**
	 * Colours star clusters from FFT data while music is active and the visualizer setting is on.
	 */
	ColorVisualizerCosmos colorVisualizer;
	/**
	 * Fade and cull distance ahead of the camera, (int)(7.27 * distance) = 39985; it is also the
	 * far plane while clusters are drawn.
	 */
	static int optimZLimit;
	/**
	 * Spacing between cluster centres along z, and the base for all offsets computed in
	 * initShapes.
	 */
	static int distance=5500;
	/**
	 * Near clipping plane for every perspective projection in this class.
	 */
	int lowerLimit=10;
	static int theheight, thewidth;
	private boolean landscape = false;

	static boolean shapeChanged = false;
	/**
	 * Stores the collaborators; buffers and cluster layout are built later by initialize, not
	 * here.
	 */
	public  SpiralGalaxyFlight(Context context,AudioManager _audiomanager,SensorHandler _sensorHandler,boolean _visualizer,ThreeDVisual _visualizerObject)
	{
		this.context = context;
		sensorHandler = _sensorHandler;		
		// Time-seeded, so cluster shapes, colours and speed cycles differ between runs.
		rand = new Random(System.currentTimeMillis());
		colorVisualizer = new ColorVisualizerCosmos(rand,18500,25);
		audiomanager = _audiomanager;
		visualizer = _visualizer;
		visualizerObject = _visualizerObject;
	}
	

	/**
	 * Builds all geometry once: both spiral buffers, quad index and texel buffers, cluster layout
	 * through initShapes, and the two background spheres.
	 */
	@Override
	public void initialize()
	{
		// Starting camera depth; the wrap in drawLT later keeps cz between -184250 and -8250.
		cz = -155000f;
		loopDelayIncr2 =1.3f;
		loopDelayDec2 =0.8f;
		// 7.27 * 5500 = 39985 units ahead of the camera, where setAlphas2 fades a cluster to zero
		// and drawLT stops drawing it.
		optimZLimit = (int) (7.27*distance);
		float sradieAdjust=1.5f;	
		float zadjust=1000f;	
		float zadjustWide=27000f;	
		int rotanglle=0;
		float sadjuster=10;
		float innerAdjust=500f;
		// The two spirals differ only in their z-adjust argument (1000 against 27000), giving a
		// flat and a deep variant of the same star pattern.
		spiralThin = new Spiral3dFixedGJ( vertices,sadjuster,rotanglle,sradieAdjust,zadjust,innerAdjust,0,true);
		spiralWide = new Spiral3dFixedGJ( vertices,sadjuster,rotanglle,sradieAdjust,zadjustWide,innerAdjust,0,true);
		thepositionsThin = spiralThin.getVertices();
		thepositionsw = spiralWide.getVertices();
		float[] texels;

		
		// Both direct buffers are sized from the thin array, and this length also sets the point
		// count drawn for either spiral.
		maxLength=thepositionsThin.length;
		// Initialize the vertex-array
		ByteBuffer byteBufferr1 = ByteBuffer.allocateDirect(maxLength * 4);
		byteBufferr1.order(ByteOrder.nativeOrder());
		
		// Initialize the vertex-array
		ByteBuffer byteBufferr2 = ByteBuffer.allocateDirect(maxLength * 4);
		byteBufferr2.order(ByteOrder.nativeOrder());
		
		
		// Direct native-order buffers are needed because GL reads vertex arrays from native
		// memory; position(0) rewinds so GL reads from the first float.
		vertexBufferLTfast = byteBufferr1.asFloatBuffer();
		vertexBufferLTfast.put(thepositionsw);
		vertexBufferLTfast.position(0);

		vertexBufferLTThin = byteBufferr2.asFloatBuffer();
		vertexBufferLTThin.put(thepositionsThin);
		vertexBufferLTThin.position(0);

		// Quad indices and texels for four quads go into indiceBufferp and textureBufferp.
		indicesp = TheLibrary.createQuadIndices(4);
		ByteBuffer ibp = ByteBuffer.allocateDirect(indicesp.length * 2);
		ibp.order(ByteOrder.nativeOrder());
		indiceBufferp = ibp.asShortBuffer();
		indiceBufferp.put(indicesp);
		indiceBufferp.position(0);
		
        texels = TheLibrary.createQuadTexels(4);

        ByteBuffer byteBufferp = ByteBuffer.allocateDirect(texels.length * 4);
        byteBufferp.order(ByteOrder.nativeOrder());
        textureBufferp = byteBufferp.asFloatBuffer();
        textureBufferp.put(texels);
        textureBufferp.position(0);
        
        
		// Must come after the buffers are ready and before drawing, since drawLT reads
		// positionsForEachCluster and the per-cluster arrays it fills.
		initShapes();

		// Each call also overwrites textureBufferB and indiceBufferB, so after the second call
		// both hold the data of the 860 sphere, which clouds uses for both spheres.
		vertexBufferBS = createSphereBackground(850, 0);
		vertexBufferBS2= createSphereBackground(860, 0);

	}



	/**
	 * Wraps a float array in a direct native-order FloatBuffer rewound to its start; floatCount
	 * sets the capacity, so it must be at least plane.length.
	 */
	private FloatBuffer createPlane(int floatCount, float[] plane) {
		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer byteBufferrp = ByteBuffer.allocateDirect(floatCount * 4);
		byteBufferrp.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffe = byteBufferrp.asFloatBuffer();
		vertexBuffe.put(plane);
		vertexBuffe.position(0);


		return (vertexBuffe);
	}
	
	
	/**
	 * Expands each xyz point into a square of four corners with half-width size at the same z, in
	 * the order top-left, bottom-left, bottom-right, top-right; for example point (10, 20, 30)
	 * with size 5 gives (5,25,30), (5,15,30), (15,15,30), (15,25,30).
	 */
	private float[] planeInits(short size, float[] positions) {
		int pcounter = 0;
		// Every 3 input floats become 12 output floats, so the output is four times the input
		// length; the count is also stored in the static numberOfQuadVertices.
		numberOfQuadVertices = positions.length * 4;
		float[] positionsQuad = new float[numberOfQuadVertices];
		// i moves 12 floats per quad while pcounter moves 3 floats per source point.
		for (int i = 0; i < numberOfQuadVertices; i += 12) {
			positionsQuad[i] = positions[pcounter] - size;
			positionsQuad[i + 1] = positions[pcounter + 1] + size;
			positionsQuad[i + 2] = positions[pcounter + 2];

			positionsQuad[i + 3] = positions[pcounter] - size;
			positionsQuad[i + 4] = positions[pcounter + 1] - size;
			positionsQuad[i + 5] = positions[pcounter + 2];

			positionsQuad[i + 6] = positions[pcounter] + size;
			positionsQuad[i + 7] = positions[pcounter + 1] - size;
			positionsQuad[i + 8] = positions[pcounter + 2];

			positionsQuad[i + 9] = positions[pcounter] + size;
			positionsQuad[i + 10] = positions[pcounter + 1] + size;
			positionsQuad[i + 11] = positions[pcounter + 2];

			pcounter += 3;
		}

		return (positionsQuad);
	}
	
	/**
	 * Builds a sphere with 400 vertices and 20 rings, radius set by adjust, and returns its vertex
	 * buffer; as side effects it replaces the static texture and index buffers with this sphere's
	 * data.
	 */
	private final FloatBuffer createSphereBackground(float adjust, int trype) {
		int formula = 0;
		int vertices2 = 400;
		int kmaxb=20;
		float radieAdjust=6.0f;	
			SphereSmooth BP = new SphereSmooth(vertices2, kmaxb, adjust,radieAdjust);
				// trype 0 uses the plain texture mapping; any other value uses the detailed
				// texture mapping.
				if (trype ==0)
					BP.create(trype, formula);
				else 
					BP.createDetailedTexture(trype, formula);
			 
		// Vertices and texels are read only after create or createDetailedTexture has filled the
		// sphere.
		float[] positionsB = BP.getVertices();
		float[] texelsB=BP.getTexels(); 
		
		
		

		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(positionsB.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBufferX = byteBuffer.asFloatBuffer();
		vertexBufferX.put(positionsB);
		vertexBufferX.position(0);
		
        // a float has 4 bytes so we allocate for each coordinate 4 bytes
        byteBuffer = ByteBuffer.allocateDirect(texelsB.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        // Stored in the static field rather than returned, so the latest sphere's texels win.
        textureBufferB = byteBuffer.asFloatBuffer();
        textureBufferB.put(texelsB);
        textureBufferB.position(0);
        
		{
			// Indices depend only on vertex count and rings, so every sphere built here produces
			// the same index list.
			indicesb = TheLibrary.createIndices(vertices2, kmaxb);	
		}
		ByteBuffer ibb = ByteBuffer.allocateDirect(indicesb.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indiceBufferB = ibb.asShortBuffer();
		indiceBufferB.put(indicesb);
		indiceBufferB.position(0);

		// Only the vertex buffer is returned; callers get texels and indices from the static
		// fields.
		return vertexBufferX;
	}


	/**
	 * Lays clusters out along z at spacing distance and gives each one its shape and colour
	 * choices, with matched settings at the two ends of the corridor so the camera wrap in drawLT
	 * is hard to see.
	 */
	public void initShapes() 
	{
		int[] dimensions = new int[2];
		int tcounter = 0;
		int numberShapes = 43;
		rowx = 0;
		rowsy = 0;
		rowsz = 42;
		// With distance 5500, posStart = -5500, xplace = 2750, yplace = 1375 and zplace = -2750,
		// all from integer division.
		posStart = distance * -1;
		yplace = distance / 4;
		xplace = distance / 2;
		distanceO = distance/100;
		zplace = -distance / 2;
		int xi = posStart;
		int yi = posStart;
		randomizedpositions = new boolean[numberShapes];
		int currentMusicColor = 0, oldcurrentMusicColor = 0;
		colorMode = new int[numberShapes];
		colorModeMany = new int[numberShapes];
		colorModeOpt = new int[numberShapes];
		musicColor  = new int[numberShapes];
		dimensions[0] = numberShapes;
		dimensions[1] = 3;//x,y,z
		positionsForEachCluster = new float[dimensions[0]][dimensions[1]];
		boolean shapeAtTheEnd1, shapeAtTheEnd2, shapeAtTheEnd3, shapeAtTheEnd4, shapeAtTheEnd5,shapeAtTheEnd6;
		// Six shared draws per setting, one per matched pair of indices near the start and end of
		// the corridor.
		shapeAtTheEnd1 = rand.nextBoolean();
		shapeAtTheEnd2 = rand.nextBoolean();
		shapeAtTheEnd3 = rand.nextBoolean();
		shapeAtTheEnd4 = rand.nextBoolean();
		shapeAtTheEnd5 = rand.nextBoolean();
		shapeAtTheEnd6 = rand.nextBoolean();
		int colorMode1,colorMode2,colorMode3,colorMode4,colorMode5,colorMode6;
		// Integer division by 10 groups the random value in steps of ten; a draw of 27, for
		// example, gives mode 2.
		colorMode1 = RandomLibrary.Intervall(rand, 0, 30)/10;
		colorMode2 = RandomLibrary.Intervall(rand, 0, 30)/10;
		colorMode3 = RandomLibrary.Intervall(rand, 0, 30)/10;
		colorMode4 = RandomLibrary.Intervall(rand, 0, 30)/10;
		colorMode5 = RandomLibrary.Intervall(rand, 0, 30)/10;
		colorMode6 = RandomLibrary.Intervall(rand, 0, 30)/10; //last group of wide shapes
		
		int colorMode21,colorMode22,colorMode23,colorMode24,colorMode25,colorMode26;
		colorMode21 = RandomLibrary.Intervall(rand, 0, 160)/10;
		colorMode22 = RandomLibrary.Intervall(rand, 0, 160)/10;
		colorMode23 = RandomLibrary.Intervall(rand, 0, 160)/10;
		colorMode24 = RandomLibrary.Intervall(rand, 0, 160)/10;
		colorMode25 = RandomLibrary.Intervall(rand, 0, 160)/10;
		colorMode26 = RandomLibrary.Intervall(rand, 0, 160)/10; //last group of wide shapes
		
		int colorMode21Opt,colorMode22Opt,colorMode23Opt,colorMode24Opt,colorMode25Opt,colorMode26Opt;
		colorMode21Opt = RandomLibrary.Intervall(rand, 0, 130)/10;
		colorMode22Opt = RandomLibrary.Intervall(rand, 0, 130)/10;
		colorMode23Opt = RandomLibrary.Intervall(rand, 0, 130)/10;
		colorMode24Opt = RandomLibrary.Intervall(rand, 0, 130)/10;
		colorMode25Opt = RandomLibrary.Intervall(rand, 0, 130)/10;
		colorMode26Opt = RandomLibrary.Intervall(rand, 0, 130)/10; //last group of wide shapes
		
		int musicColor1,musicColor2,musicColor3,musicColor4,musicColor5,musicColor6;
		musicColor1 = RandomLibrary.Intervall(rand, 0, 70)/10;
		musicColor2 = RandomLibrary.Intervall(rand, 0, 70)/10;
		musicColor3 = RandomLibrary.Intervall(rand, 0, 70)/10;
		musicColor4 = RandomLibrary.Intervall(rand, 0, 70)/10;
		musicColor5 = RandomLibrary.Intervall(rand, 0, 70)/10;
		musicColor6 = RandomLibrary.Intervall(rand, 0, 70)/10; //last group of wide shapes

		
		// zi starts at 42 * -5500 = -231000 and rises by 5500 while below 0; tcounter counts the
		// iterations and indexes every per-cluster array.
		for (int zi = rowsz * posStart; zi < 0; zi += distance) 
		{
			// Each cluster sits at x = 2750 - 5500 = -2750 and y = 1375 - 5500 = -4125, and at z =
			// -233750 + 5500 * index, so index 9 is at -184250 and index 41 at -8250, the two ends
			// of the camera wrap.
			positionsForEachCluster[tcounter][0] = xplace + xi;
			positionsForEachCluster[tcounter][1] = yplace + yi;
			positionsForEachCluster[tcounter][2] = zplace + zi - distance * 0;
			
			// Indices 10 and 42 share group 1, 9 and 41 group 2, and so on down to 5 and 37 with
			// group 6; before and after the wrap, the clusters the same number of steps from the
			// camera get identical shape and colours.
			if (tcounter == 42 ||  tcounter == 10) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd1;
				colorMode[tcounter] = colorMode1;
				colorModeMany[tcounter] = colorMode21;
				colorModeOpt[tcounter] = colorMode21Opt;
				musicColor[tcounter] = musicColor1;
			}			
			else if (tcounter == 41 || tcounter == 9) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd2;
				colorMode[tcounter] = colorMode2;
				colorModeMany[tcounter] = colorMode22;
				colorModeOpt[tcounter] = colorMode22Opt;
				musicColor[tcounter] = musicColor2;
			}						
			else if (tcounter == 40 || tcounter == 8 ) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd3;
				colorMode[tcounter] = colorMode3;
				colorModeMany[tcounter] = colorMode23;
				colorModeOpt[tcounter] = colorMode23Opt;
				musicColor[tcounter] = musicColor3;
			}			
			else if (tcounter == 39 || tcounter == 7) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd4;
				colorMode[tcounter] = colorMode4;
				colorModeMany[tcounter] = colorMode24;
				colorModeOpt[tcounter] = colorMode24Opt;
				musicColor[tcounter] = musicColor4;
			}
			else if (tcounter == 38 || tcounter == 6) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd5;
				colorMode[tcounter] = colorMode5;
				colorModeMany[tcounter] = colorMode25;
				colorModeOpt[tcounter] = colorMode25Opt;
				musicColor[tcounter] = musicColor5;
			}
			else if (tcounter == 37 || tcounter == 5) 
			{
				randomizedpositions[tcounter] = shapeAtTheEnd6;
				colorMode[tcounter] = colorMode6;
				colorModeMany[tcounter] = colorMode26;
				colorModeOpt[tcounter] = colorMode26Opt;
				musicColor[tcounter] = musicColor6;
			}
			else 
			{
				// Clusters outside the matched groups get independent random choices.
				randomizedpositions[tcounter] = rand.nextBoolean();

				colorMode[tcounter] = RandomLibrary.Intervall(rand, 0, 30)/10;	
				colorModeMany[tcounter] = RandomLibrary.Intervall(rand, 0, 100)/10;	
				colorModeOpt[tcounter] = RandomLibrary.Intervall(rand, 0, 130)/10;
				// Drawn for every such index, but odd indices discard it and reuse the colour from
				// the last even index here.
				currentMusicColor=RandomLibrary.Intervall(rand, 0, 90)/10;
				
				// pairs of neighbouring clusters share one music color
				if(tcounter%2==0)						
						{
							musicColor[tcounter]=currentMusicColor;
							oldcurrentMusicColor=currentMusicColor;
						}			
						else 
						{
							// The matched-group indices do not update oldcurrentMusicColor, so
							// index 11 reuses index 4's colour.
							musicColor[tcounter]=oldcurrentMusicColor;
						}						
			} 
			tcounter++;
		}
	}
	



	/**
	 * Binds the core texture for one cluster from its colorModeMany value; 0, 1 and any value
	 * without a case bind textures[46], and 2 and 3 bind textures[49].
	 */
	public static void diffCores(GL10 gl, int ccounter) 
	{
		switch (SpiralGalaxyFlight.colorModeMany[ccounter]) 
		{
		case 0:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
			break;
		case 1:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
			break;
		case 2:
			//blueC
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
			break;
		case 3:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
			break;
		case 4:
			//whiteO
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[6]);
			break;
		case 5:
			//cornflower blue
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[7]);
			break;
		case 6:
			//white3
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[44]);
			break;
		case 7:
			//whiteS
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[47]);
			break;
		case 8:
			//whiteS2
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[48]);
			break;
		case 9:
			//whiteHQ
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[60]);
			break;
		default:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
			break;
		}
	}

	/**
	 * Draws one cluster twice from the vertex array already bound by drawLT: a core pass with
	 * small sprites at alphaCore, then a halo pass with sprites almost twice the size at
	 * alphaHalo. Both passes use the visualizer when music is active and the setting is on.
	 */
	private void drawStarCluster(GL10 gl, int ccounter) 
	{
		// The colour count is 79 for music colour 60, 77 for 71, and 0 for every other value.
		int numberOfColors = 0;
		if (SettingsHandlerGJ.musiccolor == 60) 
			numberOfColors = 79;
		else if (SettingsHandlerGJ.musiccolor == 71) 
			numberOfColors = 77;
		// White with alphaCore, so the texture alone gives the core its colour and the distance
		// fade sets its strength.
		gl.glColor4f(1, 1, 1, alphaCore);
		// For star values 10 or above 12, nothing is bound, so the texture from the previous
		// draw stays in use.
		switch (SettingsHandlerGJ.star) 
		{
		case 0:
			//whiteO
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[6]);
			break;
		case 1:
			//cornflower blue
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[7]);
			break;
		case 2:
			//white3
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[44]);
			break;
		case 3:
			//whiteOut3
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[45]);
			break;
		case 4:
			//redWT
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[46]);
			break;
		case 5:
			//whiteS
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[47]);
			break;
		case 6:
			//whiteS2
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[48]);
			break;
		case 7:
			//blueC
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[49]);
			break;
		case 8:
			//fire3
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[59]);
			break;
		case 9:
			//whiteHQ
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[60]);
			break;
		case 11:
			// Star setting 11 picks the core texture per cluster from colorModeMany instead of
			// using one texture for all.
			diffCores(gl, ccounter);
			break;
		case 12:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[61]);
			break;
		default:
			break;		
		}

			((GL11) gl).glPointSize((coresize*8f));
			((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, coresize*8f);
			((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,spriteDistAtt, 0);


			// With music active and the visualizer on, the points are handed to paintStarCluster;
			// otherwise one plain glDrawArrays draws every spiral point as a sprite.
			if(audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
			{
				if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
				{
					// Colour settings 60, 71, 96 and 99 pass each cluster's own musicColor with
					// flag true; any other setting passes the setting value itself with flag
					// false.
					if(SettingsHandlerGJ.musiccolor == 60 || SettingsHandlerGJ.musiccolor == 71 | SettingsHandlerGJ.musiccolor == 96 || SettingsHandlerGJ.musiccolor == 99)
					{
						this.colorVisualizer.paintStarCluster((GL11) gl, alphaCore,
								 maxLength/3,
								  musicColor[ccounter],numberOfColors,true);	
					}
					else
					{
						this.colorVisualizer.paintStarCluster((GL11) gl, alphaCore,
								 maxLength/3,
								  SettingsHandlerGJ.musiccolor,numberOfColors,false);	
					}
				}
			}
			else
			{			
				((GL11) gl).glDrawArrays(GL10.GL_POINTS, 0, (maxLength/3));
			}


			// With music, the halo uses textures[53] or [51] depending on haloTextureMusic, and
			// the colour set for the core pass stays in effect; without music, chooseTexture4Halo
			// sets both colour and texture.
			if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
			{
				if(SettingsHandlerGJ.haloTextureMusic)
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[53]);
				else
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[51]);
			}
			else
				chooseTexture4Halo(gl, ccounter);	

			// Halo
			((GL11) gl).glPointSize((halosize*15f));
			((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, halosize*15f);
			((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,spriteDistAtt, 0);		

			// Same branching as the core pass, but with alphaHalo and the larger halo sprites.
			if(audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
			{
				if(SettingsHandlerGJ.musiccolor == 60 || SettingsHandlerGJ.musiccolor == 71 | SettingsHandlerGJ.musiccolor == 96 || SettingsHandlerGJ.musiccolor == 99)
					this.colorVisualizer.paintStarCluster((GL11) gl, alphaHalo,
							 maxLength/3, 
							  musicColor[ccounter],numberOfColors,true);	
				else
					this.colorVisualizer.paintStarCluster((GL11) gl, alphaHalo,
							 maxLength/3, 
							  SettingsHandlerGJ.musiccolor,numberOfColors,false);	
			}
			else

				((GL11) gl).glDrawArrays(GL10.GL_POINTS, 0, maxLength/3);


	}


	/**
	 * Sets halo colour and texture from the colour setting: 0, 15 and 16 pick per cluster through
	 * colorMode, colorModeMany and colorModeOpt, the others use one fixed texture. Unmatched
	 * settings or mode values change nothing, so the halo reuses the core's texture and alphaCore.
	 */
	private void chooseTexture4Halo(GL10 gl, int ccounter) {
		switch (SettingsHandlerGJ.color) 
		{
		// Uses the per-cluster colorMode; only values 0 to 2 have a case.
		case 0:
			if (SpiralGalaxyFlight.colorMode[ccounter] == 0) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
			} 
			else if (SpiralGalaxyFlight.colorMode[ccounter] == 1) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
			}
			else if (SpiralGalaxyFlight.colorMode[ccounter] == 2) 
			{
				// textures[2] is always paired with the dimmer alphaOrange, here and in cases 3,
				// 15 and 16.
				gl.glColor4f(1, 1, 1, alphaOrange);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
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
			
		// Per-cluster colorModeMany with cases for 0 to 15.
		case 15:
			if (SpiralGalaxyFlight.colorModeMany[ccounter] == 0) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 1) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
			}
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 2) 
			{
				gl.glColor4f(1, 1, 1, alphaOrange);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
			} 	
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 3) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[4]);
			} 	
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 4) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[24]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 5) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[25]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 6) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[26]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 7) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[27]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 8) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[20]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 9) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[21]);
			} 		
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 10) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[23]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 11) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[28]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 12) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[0]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 13) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[11]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 14) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[12]);
			} 
			else if (SpiralGalaxyFlight.colorModeMany[ccounter] == 15) 
			{
				gl.glColor4f(1, 1, 1, alphaHalo);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[13]);
			} 
			break;

			// Per-cluster colorModeOpt with cases for 0 to 12.
			case 16:
				if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 0) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[1]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 1) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[3]);
				}

				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 2) 
				{
					gl.glColor4f(1, 1, 1, alphaOrange);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[2]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 3) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[4]);
				} 	
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 4) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[26]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 5) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[27]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 6) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[20]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 7) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[21]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 8) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[28]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 9) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[0]);
				} 	
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 10) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[11]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 11) 
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[12]);
				} 
				else if (SpiralGalaxyFlight.colorModeOpt[ccounter] == 12)
				{
					gl.glColor4f(1, 1, 1, alphaHalo);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[13]);
				}			
				break;
			// Settings 10 and anything above 16 fall through here.
			default:
				break;
			}

	}


    /**
     * Fades a cluster linearly with its distance ahead of the camera: alpha = (optimZLimit - (cz -
     * zpos)) / optimZLimit, clamped to 0..1. A cluster 20000 units ahead gets (39985 - 20000) /
     * 39985, about 0.50; one already passed has cz - zpos below 0 and is clamped to 1.
     */
    private void setAlphas2(float zpos)
    {
    	// The division is done in double before the cast back to float.
    	float alphaConstant = (float) ((optimZLimit-(cz-zpos))/(double)optimZLimit);
    	if(alphaConstant>1)
    		alphaConstant=1;
    	if(alphaConstant<0)
    		alphaConstant=0;
    	// With music active the FFT bands are refreshed here, so this happens once for every
    	// visible cluster in each frame.
    	if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
    	{
			FFTData fftData = new FFTData(
					VisualizerHandler.mFFTBytes);
			colorVisualizer.renderBaseMidTreble(fftData);
    	}
    	// The clamped factor scales the configured transparencies.
    	setAlphas(alphaConstant);
    }
    
    /**
     * Scales the three alphas by the fade factor; with tranceHalo 10 and factor 0.5, alphaHalo =
     * 0.061 * 10 * 0.5 = 0.305 and alphaOrange = 0.19.
     */
    private void setAlphas(float alphaConstant)
    {
		alphaHalo = (float) 0.061*SettingsHandlerGJ.tranceHalo*alphaConstant;
		alphaCore = (float) 0.125*SettingsHandlerGJ.tranceCore*alphaConstant;
		alphaOrange = (float) 0.038*SettingsHandlerGJ.tranceHalo*alphaConstant;
    }

	/**
	 * Draws the background as one to three sphere layers, chosen by the background setting; values
	 * 1 and above 21 draw nothing. Each layer is translated to the camera, so the spheres move
	 * with the viewer and never come nearer however far the flight goes.
	 */
	private void clouds(GL10 gl) 
	
	{
		// All layers share one alpha from the background transparency setting.
		float alpbas = 0.049f*SettingsHandlerGJ.bgtrance;
		if (SettingsHandlerGJ.background==0)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			// Centring on the camera position keeps the viewer inside the sphere as cz changes.
			gl.glTranslatef(cx, cy, cz);
			// Fixed tilt of 103 degrees about the (1,0,1) axis; GL normalises the axis. Layers
			// with a mangle rotation also turn slowly about their own y axis.
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
			// Only this layer and the matching ones for backgrounds 2 and 3 use the 850 sphere;
			// all other layers use the 860 sphere.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			// The index count comes from the shared indicesb, which is
			// valid for both sphere buffers only because they share vertex and ring counts.
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		else if (SettingsHandlerGJ.background==2)
		{ //TestSphere Background1
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			// The third layer spins at the mangle2 rate, which differs from the first layer's
			// mangle, so the two drift against each other.
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
	
		}
		else if (SettingsHandlerGJ.background==3)
		{ //TestSphere Background2
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
			// Background 3 draws only the rotating inner 850 sphere.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		else if (SettingsHandlerGJ.background==4)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
		else if (SettingsHandlerGJ.background==5)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[16]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
	
		else if (SettingsHandlerGJ.background==6)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
		else if (SettingsHandlerGJ.background==7)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[15]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[16]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
		else if (SettingsHandlerGJ.background==8)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[29]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
			
		else if (SettingsHandlerGJ.background==9)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[30]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
			
		else if (SettingsHandlerGJ.background==10)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==11)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[32]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==12)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==13)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[34]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==14)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[35]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==15)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==16)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			// Backgrounds 16 and 17 each draw an unrotated textures[36] layer under a rotating
			// textures[33] layer.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}	
		
		else if (SettingsHandlerGJ.background==17)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[36]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}

		else if (SettingsHandlerGJ.background==18)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[35]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}

		else if (SettingsHandlerGJ.background==19)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[33]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[34]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
		else if (SettingsHandlerGJ.background==20)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[32]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[14]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}
		
		else if (SettingsHandlerGJ.background==21)
		{
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[31]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
			
			// Nebel - Haupt
			gl.glColor4f(1, 1, 1, alpbas);
			gl.glPushMatrix();
			gl.glTranslatef(cx, cy, cz);
			gl.glRotatef(103, 1.0f, 0.0f, 1.0f);
			gl.glRotatef(mangle2, 0f, 1f, 0f);
			// Second layer of background 21, rotating over the fixed textures[31] layer.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterGJ.textures[42]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
			gl.glDrawElements(GL10.GL_TRIANGLES, indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);
			gl.glPopMatrix();	
		}

	}
	

	/**
	 * Sets the viewport and a default projection, then stores the size, orientation and sprite
	 * scale that drawLT needs each frame.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// Prevents a division by zero in the aspect ratio below.
		if (height == 0) 
			height = 1;
		
		gl.glViewport(0, 0, width, height);
		
		// Projection Matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// Default far plane 20000; drawLT replaces this projection every frame.
		GLU.gluPerspective(gl, 45.0f, ((float) width / (float) height), lowerLimit, 20000.0f);

		// View Matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		thewidth=width;
		theheight=height;
		
		// Square surfaces count as portrait.
		if(thewidth>theheight)
		{
			this.landscape=true;
		}
		else
		{
			this.landscape=false;
		}
		
		totalsize = thewidth + theheight;
		averagesize = (thewidth + theheight)/2;
		// For a 1080 x 1920 surface, averagesize is 1500 and spriteCorrection is 1500/1040, about
		// 1.44.
		spriteCorrection = averagesize/1040f;
		// Read from the default display so handleGyroscopeRotation can map sensor axes to the
		// current screen rotation.
		screenOrientation  = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();

	}
	
	/**
	 * All setup happens in initialize and onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
	}



	/**
	 * Applies the sensor handler's fused-orientation rotation to the current matrix, with screen
	 * rotation and speed; with no sensor handler it does nothing.
	 */
	private void handleGyroscopeRotation(GL10 gl,int rotationSpeed,float[]myFusedOrientation)
	{
		if (sensorHandler!=null)
			sensorHandler.handleGyroscopeRotation(gl,screenOrientation,0,rotationSpeed,myFusedOrientation);		

	}
	

	 /**
	  * Renders one frame in a fixed order: projection with a near far plane, sprite sizes,
	  * orientation, camera step and wrap, optional speed cycle, view matrix, visible clusters,
	  * then a wider projection and the background. The projection is reset here each frame because
	  * the background needs a different far plane.
	  */
	 @Override
		public void drawLT(GL10 gl) 
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The far plane equals optimZLimit, so clipping matches the distance where setAlphas2
		// fades clusters to zero.
		GLU.gluPerspective(gl, 45.0f, ((float) thewidth / (float) theheight), lowerLimit, this.optimZLimit);
        
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		

		// Halos are drawn at 0.822 of their size while the visualizer colours them.
		if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
			halosize = 0.822f*SettingsHandlerGJ.particleSizeHalo*spriteCorrection;
		else
			halosize = SettingsHandlerGJ.particleSizeHalo*spriteCorrection;

		// With spriteCorrection 1.44 and particle size 5, coresize is 7.2, so core sprites start
		// at 57.6 pixels before distance attenuation.
		coresize = SettingsHandlerGJ.particleSize*spriteCorrection;

		int scounter = 0;

		// Advanced every frame; mangle and mangle2 below turn the background layers at different
		// rates.
		angle1 += 0.025;

		mangle -= 0.03;
		mangle2 -= 0.025; 
		
			// The orientation rotation must be loaded before gluLookAt, so it acts in eye space
			// and turns the view around the camera.
			gl.glLoadIdentity();//headlight
			
			float[] myFusedOrientation = null;
	
			//Android Cam
			if (visualizer)
			{
				// In visualizer mode the other object's sensor handler drives orientation, with no
				// check of the gyroscope setting.
				if (visualizerObject.getSensorHandler()!=null && visualizerObject.getSensorHandler().fusedOrientation!=null)
					myFusedOrientation = visualizerObject.getSensorHandler().fusedOrientation;
	
				gl.glLoadIdentity();//headlight
				// Rotation still runs when fusedOrientation is null; the handler then receives
				// null.
				if (visualizerObject.getSensorHandler() != null)
					visualizerObject.getSensorHandler().handleGyroscopeRotation(gl,screenOrientation,0,36,myFusedOrientation);
			}
			else
			{
				// Outside visualizer mode the own handler rotates the view only when the gyroscope
				// setting is on.
				if (sensorHandler!= null)
				{
				    if (sensorHandler.fusedOrientation!=null)
						myFusedOrientation = sensorHandler.fusedOrientation;
				    if ( sensorHandler != null && SettingsHandlerGJ.enableGyroscope)
				 	{
						this.handleGyroscopeRotation(gl,36,myFusedOrientation);
					}
				}
				
			}
			
			{
				// The camera x and y equal every cluster's x and y (-2750, -4125), so the flight
				// runs straight through the cluster centres.
				cx=-2750;
				cy=-4125;
				// restart the flight once the camera has passed the last cluster
				if(this.cz < -184250)
				{
					// z = -184250 is cluster 9 and z = -8250 is cluster 41; the jump of 32 cluster
					// spacings lands at the same place relative to the matched clusters set up in
					// initShapes, so the scene looks the same after the wrap.
					this.cz= -8250;
				}
				else
				{
					// Music slows the flight to 0.6 of the configured per-frame step.
					if (audiomanager.isMusicActive() && SettingsHandlerGJ.enableVisualizer)
						this.cz -= SettingsHandlerGJ.frameIncrG*0.6f;
					else
						this.cz -= SettingsHandlerGJ.frameIncrG;
				}
				
			}	
			// Speed setting 20 without the visualizer runs an automatic cycle: accelerate up to
			// max, slow down to 0.225, then start again with new random step sizes and a new max.
			if (SettingsHandlerGJ.speed==20  && (!audiomanager.isMusicActive()  || !SettingsHandlerGJ.enableVisualizer))
			{
				// Below halvmax the step is speedIncr3, from halvmax up to max it is speedIncr2;
				// for example at 60 with max 200 the speed rises by 0.12 per frame.
				if(dirSpeed)
				{
					// Acceleration ends once frameIncrG reaches max, which turns the direction
					// around.
					if (SettingsHandlerGJ.frameIncrG < max)
					{
						if (SettingsHandlerGJ.frameIncrG > max)
							SettingsHandlerGJ.frameIncrG +=speedIncr1;
						else if (SettingsHandlerGJ.frameIncrG <= max && SettingsHandlerGJ.frameIncrG >= halvmax)
							SettingsHandlerGJ.frameIncrG +=speedIncr2;
						else if (SettingsHandlerGJ.frameIncrG < halvmax)
							SettingsHandlerGJ.frameIncrG +=speedIncr3;
			       }
			       else 
			       {
			    	   dirSpeed=false;
			       }		
				}
				else
				{
					// Slowing down uses speedIncr1 above max, which happens when the last increase
					// overshot max (199.8 + 0.3 = 200.1 with max 200), then the same two smaller
					// steps as when accelerating.
					if (SettingsHandlerGJ.frameIncrG > speedIncr2C)
					{
						if (SettingsHandlerGJ.frameIncrG > max)
							SettingsHandlerGJ.frameIncrG -=speedIncr1;
						else if (SettingsHandlerGJ.frameIncrG <= max && SettingsHandlerGJ.frameIncrG >= halvmax)
							SettingsHandlerGJ.frameIncrG -=speedIncr2;
						else if (SettingsHandlerGJ.frameIncrG < halvmax)
							SettingsHandlerGJ.frameIncrG -=speedIncr3;
				    }
					else 
				    {
					   dirSpeed=true;
					   // nextFloat gives 0 to under 1, so the factor scales the steps by 0.5 to
					   // under 1.5, for example 1.2 gives speedIncr2 = 0.27.
					   float speedAdjuster = (float) (0.5+rand.nextFloat());
					   speedIncr1 = speedIncr1C*speedAdjuster;
					   speedIncr2 = speedIncr2C*speedAdjuster;
					   speedIncr3 = speedIncr3C*speedAdjuster;
					   // halvmax uses integer division, so max 251 gives 125.
					   max = RandomLibrary.Intervall(rand, 0, 200)+100;
					   halvmax = max/2;
				    }
				}
				
			}
			

		
			{
				// Looks straight down -z from the camera, 500 units ahead, with y up; all cluster
				// and background translations are made relative to this view.
				GLU.gluLookAt(gl, cx, cy, cz, cx , cy, cz - 500, 0f, 1f,0f);
				

				// Client states and blending are enabled for the whole frame and disabled at the
				// end of drawLT.
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				
				// Stars
				gl.glEnable(GL10.GL_TEXTURE_2D);	
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
				gl.glEnable(GL10.GL_BLEND);
				// Additive blending: each sprite adds its colour times alpha, so overlapping stars
				// brighten and draw order does not matter.
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

				// Clockwise front faces are set for the sphere triangles; the point-sprite setup
				// that follows makes each point cover its whole texture, with a tiny minimum size
				// so distant stars can shrink almost to nothing.
				gl.glFrontFace(GL10.GL_CW); 
				((GL11) gl).glEnable(GL11.GL_POINT_SPRITE_OES);
				((GL11) gl).glEnableClientState(35743);
				((GL11) gl).glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, 1.0f);
				((GL11) gl).glPointParameterf(GL11.GL_POINT_FADE_THRESHOLD_SIZE, 0);
				((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MIN, 0.001f);

				//	Render spiralArms
				gl.glPushMatrix();
				{
					// Same z range and step as initShapes, so scounter indexes the cluster at the
					// matching position.
					for (int zi = rowsz * posStart; zi < distance * rowx; zi += distance) 
					{
						// Draws only clusters less than optimZLimit ahead and not more than 10000
						// behind; at cz = -100000 that is clusters 18 to 26.
						if(cz-positionsForEachCluster[scounter][2] < optimZLimit && cz-positionsForEachCluster[scounter][2] > -10000)
						{
							{
								gl.glPushMatrix();
								// Alphas depend on each cluster's distance, so they are set before
								// its draw calls.
								setAlphas2(positionsForEachCluster[scounter][2]);
								gl.glTranslatef(positionsForEachCluster[scounter][0], positionsForEachCluster[scounter][1],positionsForEachCluster[scounter][2]);
								
								// Binds the spiral variant chosen for this cluster in initShapes;
								// drawStarCluster then draws from whichever buffer is bound here.
								if (randomizedpositions[scounter])
								{
									gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferLTThin);
								}
								else
								{
									gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferLTfast);
								}
								
								// Drawn inside its own push and pop, so the translation does not
								// reach the next cluster.
								drawStarCluster(gl, scounter);
								gl.glPopMatrix();
		
							}
						}
						// Counts skipped clusters too, keeping scounter aligned with the loop
						// position.
						scounter++;
					}
				}
			
				// This restores the camera matrix pushed before the cluster loop; each cluster's own
				// push and pop are balanced inside it.
				gl.glPopMatrix();
				((GL11) gl).glDisable(GL11.GL_POINT_SPRITE_OES);
				((GL11) gl).glDisableClientState(35743);	

			// The background spheres lie far beyond the cluster far plane, so the projection is
			// rebuilt with far = 208800 before clouds.
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			
			GLU.gluPerspective(gl, 45.0f, ((float) thewidth / (float) theheight), lowerLimit, 20000.0f+188800);	
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			
			// Drawn after the clusters, reusing the view matrix left by gluLookAt and the
			// orientation rotation.
			clouds(gl);
				
			// Resets the states enabled in this frame so later drawing starts from a known GL
			// state.
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_BLEND);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glDisable(GL10.GL_ALPHA_TEST);
		    
		}

	}




}
