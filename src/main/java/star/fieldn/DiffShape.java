package star.fieldn;

import java.util.Random;

/**
 * This class extends AstralShape class. 
 * Constructs some geometries and calculates vertices, texels and colors.
 */
public class DiffShape extends AstralShape {
	/**
	 * counts the calls of setXYZ
	 */
	int counter;
	double dmod;
	/**
	 * current row, runs from 0 to ytimes
	 */
	double j;
	/**
	 * current position in the row, runs from 0 to xmax
	 */
	double k; 
	/**
	 * max value in x-axle
	 */
	double maxx;
	/**
	 *  max value in y-axle
	 */
	double maxy;
	/**
	 *  max value in z-axle
	 */
	double maxz;
	/**
	 *  modulation value used by formulas 5 and 11
	 **/
	double mod;
	/**
	 *  current radius
	 */
	double radie;
	double raise;
	/**
	 *  current value of x
	 */
	double x;
	/**
	 * max circles*2
	 */
	int xmaxDubbled;
	/**
	 * max value in x-axle
	 */
	double xxmax;
	/**
	 * current value of y
	 */
	double y;
	/**
	 *  max value in y-axle
	 */
	double yymax;
	/**
	 * current value of z
	 */
	double z;
	int verticeCounter = 0;
	int curve1 = 3; 
	int curve2 = 3;
	/**
	 * max value in y-axle
	 */
	int ytimes;
	/**
	 * multiplier for currect formulas, should adjust axle-length to the right dimensions
	 */
	float adjust; // multiplier for currect formulas, should adjust axle-length to the right dimensions
	/**
	 * min value in x and y axle, maximum is determined from this by: radieMin+radieAjust
	 */
	double radieMin;
	float radieAjust;
	/**
	 * max value in x-axle
	 */
	int xmax;
	/**
	 * switch to rotate basemodell 90 degrees.
	 */
	boolean rotation;
	/**
	 * instance of java.util.Random
	 */
	Random rand;
	float min;
	/**
	 * computed coordinates, one row of x, y and z per vertex.
	 */
	public float [][] coords;
	/**
	 * constructor. allocates the containers for the geometry.
	 * @param _N number of vertices
	 * @param _ytimes number of rows
	 * @param _adjust multiplier for the formulas
	 * @param _radieMin minimum radius
	 * @param _radieAjust amplitude of the radius
	 * @param _rotation rotate the model 90 degrees
	 */
	public DiffShape(int _N, int _ytimes, float _adjust, double _radieMin,float _radieAjust, boolean _rotation) {
		ytimes = _ytimes;
		this.adjust = _adjust;
		N = _N;
		this.radieMin = _radieMin;
		this.radieAjust = _radieAjust;
		// Integer division, so N should be a multiple of ytimes; any remainder vertices are never
		// written by CreateGeometry. Example: N=1000, ytimes=20 gives xmax=50.
		xmax = N/ytimes;
		rotation = _rotation;
		rand = new Random(System.currentTimeMillis());
		texels = new float[N*2]; //container for texel-values
		min = 8*adjust;
		
		// Filled row by row by CreateGeometry, then flattened into vertices as x, y, z triples
		// (N*3 floats).
		coords = new float[this.N][3];
		vertices = new float[this.N*3];
	}

	public void setCurves(int _curve1, int _curve2) {
		curve1 = _curve1;
		curve2 = _curve2;
	}

	/**
	 * returns colors.
	 */
	@Override
	public float [] getColors() {
		return colors;
	}

	/**
	 * Generates modulation -value
	 * @param _times 
	 */
	public void setManualMod(int _times) {
		// Example: _times=3 gives mod=20, so formulas 5 and 11 repeat their radius every 20 rows.
		mod = (double)_times*5+5;
	}

	/**
	 * Method where functions are handled. Calculates x, y and z for the current j and k.
	 */
	private final void setXYZ(int formula) {
		counter++;

		// j wrapped into the modulation period; if mod is still zero (setManualMod never called)
		// this is NaN and formulas 5 and 11 produce NaN.
		double jm = j%mod;
		switch (formula) {
		case 0:
			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));
			z = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax)+adjust*j);

			break;
		case 1:
			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)1.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = (1.63f)*j*(float)(adjust*Math.sin(6.283185307179586*j/(float)ytimes));

			break;
		case 2:
			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)2.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = (float)(adjust*Math.cos(6.283185307179586*j/(float)ytimes));


			break;

		case 3:
			// z is modulated by its value from the previous vertex
			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)2.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			// Uses the z left over from the previous call, so the result depends on call order;
			// the first vertex sees z from whatever formula ran before.
			z = radie*(float)(adjust*Math.cos(6.283185307179586*z/(float)ytimes));


			break;


		case 4:
			// Only every vertex where k*j is a multiple of 26 gets the larger radius, giving
			// sparse spikes; row 0 and column 0 always qualify.
			if(k*j%26==0)
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+1.9*radieMin);
			else
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)0.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = (adjust*j);

			break;

		case 5:

			radie =         (float)(radieAjust*((0.7* Math.sin((6.283185307179586*jm)/mod))+  (0.3*(Math.tan((6.283185307179586*jm)/mod)))) + radieMin);

			// The tan term grows without bound near a quarter period, so the radius is clamped to
			// the range 2 to 5.
			if(radie > 5) radie = 5;
			if(radie < 2) radie = 2;
			x = (float)(2*radie*adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = (float)(2*radie*adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = 0.9f*adjust*j;



			break;

		case 6:
			if(k*j%24==0)
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)(2)*radieMin);
			else
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)0.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = adjust*j;

			break;
		case 7:
			if(k*j%36==0)
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+1.f*radieMin);
			else
				radie = (float)(radieAjust*Math.sin(6.283185307179586*j/(float)ytimes)+(float)0.5*radieMin);
			x = radie*(float)(adjust*Math.sin(6.283185307179586*k/(float)xmax));

			y = radie*(float)(adjust*Math.cos(6.283185307179586*k/(float)xmax));

			z = adjust*j;

			break;

		case 9:
			float cos = (float)Math.cos(6.283185307179586*k/xmax);
			float sin = (float)Math.sin(6.283185307179586*k/xmax);
			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/ytimes));
			x = (float)(radie*adjust*cos);
			y = (float)(radie*adjust*sin);
			z = (float)(adjust*j) ;
			break;

		case 10:


			// Base ring width; the interference term adds to it, so the radius swings between
			// Thickness-2 and Thickness+2 times radie.
			int Thickness = 3;
			cos = (float)Math.cos(6.283185307179586*k/xmax);
			sin = (float)Math.sin(6.283185307179586*k/xmax);
			float cosRand = (float)Math.cos(6.283185307179586*k/xmax*curve1);
			float sinRand = (float)Math.sin(6.283185307179586*k/xmax*curve2);


			float interferens= cosRand+sinRand;

			radie = (float)(radieAjust*Math.sin(6.283185307179586*j/ytimes));
			x = (float)(radie*adjust*cos*interferens+Thickness*radie*adjust*cos);
			y = (float)(radie*adjust*sin*interferens+Thickness*radie*adjust*sin);
			// Multiplying again by cos and sin squares the angular terms, pulling points toward
			// the axes.
			x = (float)(x*cos);
			y = (float)(y*sin);
			z = (float)(adjust*j);
			break;


		case 11:

			radie =         (float)(radieAjust*((0.7* Math.sin((6.283185307179586*jm)/mod))+  (0.24*(Math.tan((6.283185307179586*jm)/mod)))) + radieMin);

			if(radie > 5) radie = 5;
			if(radie < 2) radie = 2;
			x = (float)(radie*2*adjust*Math.sin(6.283185307179586*k/(float)xmax));
			y = (float)(radie*2*adjust*Math.cos(6.283185307179586*k/(float)xmax));
			z = adjust*j;



			break;
		case 12:
			//// just a flat plane
			x = 	(float)(adjust  * (k-xmax/2));
			y = 	(float)(adjust  * (j-ytimes/2));
			z = 0;
			if (x > maxx)
				maxx = x;
			if(y > maxy)
				maxy = y;
			if(z > maxz)
				maxz = z;
			break;

		}

		// Runs for every formula, so maxz counts calls as well as tracking the plane maximum.
		maxz++;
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
	 * creates the object
	 * @param type geometry type
	 * @param formula formula number
	 * @param color1
	 * @param color2
	 */

	public void create(int type, int formula, float[] color1, float[] color2) {
		if(type==1 || type == 2 || type == 8){
			// Only these types get a color array; for other types colors stays as before and
			// getColors may return null.
			colors = new float[N*4]; // to hold the colors.
		} 
		
		if(type==8){
			createTexels_10();
		} else if (type!=2)
			createTexels20RowsWith6();

		// Texels must exist before the geometry pass for types other than 2, which uses none.
		CreateGeometry(formula,type);
	}
	/**
	 * 
	 * @param type geometry type
	 * @param formula all available formulas
	 * @param color1 starting colors on left
	 * @param color2 end colors on right
	 * @param ytimes rows for the texels
	 * @param xmax columns for the texels
	 */
	public void create(int type, int formula, float[] color1, float[] color2, float ytimes, float xmax) {
		colors = new float[N*4]; // to hold the colors.
		createTexelsForSingleBig(ytimes, xmax);
		CreateGeometry(formula,type);
	}
	public void create2(int type, int formula, float [] color1, float [] color2, float[] color3, float[] color4) {
		if(type==1||type==2){
			colors = new float[N*4]; // to hold the colors.
		}
		if(type!=2)
			createTexels20RowsWith6();

		CreateGeometry(formula,type);
	}

	public void create(int type, int formula, byte [] color1, byte [] color2) {

		createTexels_10();
		CreateGeometry(formula,type);
	}

	public void create(int type, int formula, byte [] color1, byte [] color2, byte [] color3) {

		createTexels_10();
		CreateGeometry(formula,type);
	}
	/**
	 * Method where all geometry-objects are created. Calculations are done with x,y,z- double values. 
	 * Only the final coordinates are stored into the float [][]coords as float's for openGL.
	 * @param formula
	 */

	private final void CreateGeometry(int formula, int type) {

		verticeCounter = 0;
		xmaxDubbled = xmax * 2;

		for(j = 0; j < ytimes; j++) {    	    
			for(k = 0; k < xmax; k++) {

				this.setXYZ(formula); // call setXYZ	

				// x and the second stored axis are scaled by an extra 1.2 while the other stays at
				// adjust.
				coords[verticeCounter][0] =  (float)(x)*adjust*1.2f;

				// With rotation, y and z swap roles so the model's long axis (z grows with j)
				// points up instead of out.
				if(rotation) {
					coords[verticeCounter][1] =  (float)(z)*adjust;
					coords[verticeCounter][2] =  (float)(y)*adjust*1.2f;
				}
				else {
					coords[verticeCounter][1] =  (float)(y)*adjust;
					coords[verticeCounter][2] =  (float)(z)*adjust*1.2f;
				}
				verticeCounter++;
			}
		}
		int vcount = 0;
		for(int s=0; s<N; s++) {
			// The offset term is multiplied by zero, so vertices are an unmodified copy of coords.
			vertices[vcount] = (float)(coords[s][0]-(0f*(adjust*xxmax)/100f));vcount++;
			vertices[vcount] = (float)(coords[s][1]-(0f*(adjust*yymax)/100f));vcount++;
			vertices[vcount] = coords[s][2];vcount++;
		}
	}
}
