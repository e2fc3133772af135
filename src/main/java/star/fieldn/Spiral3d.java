/*
 * Generates a spiral-arm point set and a matching texel array. The constructor calls setValues,
 * then countArrayindices to lay out one spiral whose radius grows with the index, then
 * calculateRotatedCLSpiralPoints to make rotated copies. It takes the copy rotAngle, scales it,
 * adds random jitter and random z heights, and stores the whole-number values in vertices.
 * createTexels then fills texels.
 */
package star.fieldn;

import java.lang.reflect.Array;
import java.util.Random;

// Spiral functions... 
public class Spiral3d {

	int totalN;
	Random rand;
	  
	int pointCount;  
	double theDistance;
	 boolean SpiralIn = false;
	    double angleDistance;
	    double distance; 
	    double r;
	    double angleConstant;   
	    double angle;
	    int nuSpirals;
	    boolean even = true;
	    double zAdjust;
	    float[][] coords;
	    int rotAngle;
	    float radieAdjust;
	    float innerAdjust;
	    int texelLength;
	    float[] texels;
	    int adjvertNumber;
	    
	    double[][] paints1;
		double[][][] polys1;
		int[][] polysY;
		double[][] polysX;
		
	    float[] vertices;
	    
	public Spiral3d(
			int _totalN
			, float adjust
			, int _rotAngle
			, float _radieAdjust
			, double _zAdjust
			, float _innerAdjust
			) {	
		
		totalN = _totalN;
		zAdjust = _zAdjust;
				
		coords = new float[totalN][3];
		
		rand = new Random(System.currentTimeMillis());
		
		rotAngle = _rotAngle;
		radieAdjust = _radieAdjust;
		innerAdjust = _innerAdjust;
		
		// This must run first. countArrayindices reads theDistance and the rotation reads
		// nuSpirals; if both stayed 0, every point would share one angle and polys would hold no
		// copies.
		setValues();	
		
		// Texels depending on nu of coordinates... 
		texelLength = totalN * 8;
		texels = new float[texelLength];
		paints1 = new double[2][totalN];		
		paints1 = countArrayindices(1240, paints1);			
		polys1 = calculateRotatedCLSpiralPoints(paints1);		
	
        for(int i=0; i < totalN; ++i) {		        	 
	
        	// Uniform random z in [-zAdjust/2, zAdjust/2).
        	double z = (zAdjust * rand.nextFloat()) - zAdjust / 2.0f;   
              
        	// In the last tenth of the points, the chance of a +10000 lift rises to 25, 50, then
        	// 75 percent. With totalN = 1000, these bands are i = 901–930, 931–965 and 966–999.
        	if(i > (totalN * 0.9) && i <= (totalN * 0.93)) {
        		
        		if(rand.nextFloat() < 0.25f) {  			
        			z += 10000;
        		}        	
        	} 
        	else if(i > (totalN * 0.93) && i <= (totalN * 0.965)) {
				
				if(rand.nextFloat() < 0.5f) {
					z += 10000;
				}
				
			} 
        	else if(i > (totalN * 0.965)) {
			
        		if(rand.nextFloat() < 0.75f) {
        			z += 10000;
        		}
			} 
        	
        	double x, y;
        	// Points up to totalN/7 (integer division) get ±innerAdjust/2 of x,y jitter. rotAngle
        	// must lie in 0 to nuSpirals − 1.
        	if(!(i >(totalN / 7))) {  

        		x = (radieAdjust * adjust) * polys1[0][rotAngle][i] + ((innerAdjust * rand.nextFloat()) - innerAdjust / 2.0f);
        		y = (radieAdjust * adjust) * polys1[1][rotAngle][i] + ((innerAdjust * rand.nextFloat()) - innerAdjust / 2.0f);       		        		       		      		
        	}
        	else {
        		x = (radieAdjust * adjust) * polys1[0][rotAngle][i];           		
        		y = (radieAdjust * adjust) * polys1[1][rotAngle][i];
        	}

        	if(i < coords.length) {
				coords[i][0] = (float) x;
				coords[i][1] = (float) y;
				coords[i][2] = (float) z;
        	}
	    
        }
        
        
        vertices = new float[totalN * 3];	   
	    int vcount = 0;

		for (int s = 0; s < totalN; s++) {

		    // The short cast drops the fraction and wraps any value outside −32768 to 32767.
		    vertices[vcount] = (short) coords[s][0];
		    ++vcount;
		    vertices[vcount] = (short) coords[s][1];
		    ++vcount;
		    vertices[vcount] = (short) coords[s][2];	
		    ++vcount;	    

		}

		createTexels();

	}   

   
   	public void setEven(boolean _even) {
   		even = _even;
   	}

	  
	// Fills the texel coordinates in blocks of eight values
	private final void createTexels() {

		// texelLength is a multiple of 8, so each block writes the corner pairs (0,0), (1,0),
		// (0,1), (1,1).
		for(int j=0; j<texelLength; j += 8) {
			
			if(j<texelLength) {
				texels[j + 0] = 0;
			}
			
			if(j+1<texelLength) {
				texels[j + 1] = 0;
			}
			
			if(j+2<texelLength) {
				texels[j + 2] = 1;
			}
			
			if(j+3<texelLength) {
				texels[j + 3] = 0;
			}
			
			if(j+4<texelLength) {
				texels[j + 4] = 0;
			}
			
			if(j+5<texelLength) {
				texels[j + 5] = 1;
			}
			
			if(j+6<texelLength) {
				texels[j + 6] = 1;
			}
			
			if(j+7<texelLength) {
				texels[j + 7] = 1;
			}
			
		}
	}

	public float[] getTexels() {
		  	   return texels;
	  	   }	

	public double[][] countArrayindices(double radieAjust, double[][] thePoints) {	

		angle = 0.0;
		double radieFactorIncr;
		double radieFactor=0.0f;
		angleDistance = 8;
		double angeRad;
		radieFactorIncr = 0.00015225;
		r = 0.0;

	    for( int i=0; i<totalN; i++) {

	    	// The radius grows linearly with i, so r = radieAjust·0.00015225·i. With radieAjust =
	    	// 1240 and i = 100, r = 18.879 at an angle of 200°.
	    	r = radieAjust * radieFactor;
	
			// degrees to radians
			angeRad = Math.PI * angle * 0.005555555555555556;
			
			thePoints[0][i] = r * Math.cos(angeRad);
			thePoints[1][i] = r * Math.sin(angeRad);

			angleDistance = theDistance;			
	            angle = angle + angleDistance;
			
			radieFactor += radieFactorIncr;
			
	    }

		return thePoints;
	}
	  
	protected void setValues() {		
		   		  
		// TWEAK THESE...		
		angleConstant = 0.02222222222;
		nuSpirals = 10;    
		theDistance = 2;		
	}
	  
		// Transform points from x, y originally 
		public double[][][] calculateRotatedCLSpiralPoints(double[][] thePoints) {

			double[][][] polys = new double[2][nuSpirals][totalN];

			for(int j=0; j<nuSpirals; ++j) {

		      // The division is integer, so with 10 spirals copy j sits at 36·j degrees.
		      double ang = j * 360 / nuSpirals;
		      for(int i=0;i<totalN; i++) {	  	      	    	  	      	    	   

		    	  double angRad = Math.PI * ang * 0.005555555555555556;
				  double mult1 = Math.cos(angRad) * thePoints[0][i];
			      double mult2 = Math.sin(angRad) * thePoints[1][i];
				  double mult3 = Math.sin(angRad) * thePoints[0][i];		  	        	  
			      double mult4 = Math.cos(angRad) * thePoints[1][i];	        	  
			     
			      // A standard 2D rotation of each base point by ang.
			      polys[0][j][i] = mult1 - mult2;
			      polys[1][j][i] = mult3 + mult4;	        	  
		      }
			}
			return polys;		   
		}


		   public float[] getVertices() {
		 	   return vertices;
		   }

	
}
