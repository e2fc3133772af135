/*
 * Builds a 3D point cloud along one of several curve formulas chosen by the value d, then returns
 * it as a flat float array. The constructor does all the work. It steps k through kmax evenly
 * spaced values and computes x, y and z from the branch whose number equals d. It keeps only the
 * points that rcoords selects, that have no coordinate exactly zero, and whose k is not a multiple
 * of 50. The kept points are packed in order into vertices, which getVertices hands back.
 */
package star.fieldn;

import java.lang.reflect.Array;
import java.util.Random;

// Spiral functions... 
public class Spiral2 {

	/**
	 * Holds kmax; the colour and texel lengths below are derived from it.
	 */
	int totalN;
	Random rand;
	
	/**
	 * Capacity of coords. It must be at least the number of points that pass the filter, or the
	 * store into coords throws ArrayIndexOutOfBoundsException.
	 */
	int adjvertNumber;
	float[][] coords;
	int colorsLength;
	int texelLength;
	/**
	 * Kept points as consecutive x, y, z triples, so its length is three times the kept count.
	 */
	float[] vertices;


	// Builds the vertices of one spiral shape, selected by d.
	public Spiral2(
			int kmax
			, double d
			, float adjust
			, int notAsManyPoints		
			, boolean[] rcoords
			, int _adjvertNumber
			) 
	{
		totalN = kmax;
		rand = new Random(System.currentTimeMillis());

		// Adjusted vertice nu/adjust for this instance
		adjvertNumber = _adjvertNumber;

		coords = new float[adjvertNumber][3];
		// Both lengths count all kmax generated points, 12 and 8 values per point, not just the
		// points that are kept.
		colorsLength = totalN * 12;
		texelLength = totalN * 8;

		// These start values matter only when d matches no branch. Then x and y stay 0 for every
		// k, the filter rejects every point, and vertices comes out empty.
		double z = 0.4f;
		double x = 0.0f;
		double y = 0.0f;

		// Only the d = 59 to 61 branches use g and h. bcounter counts loop passes and indexes
		// rcoords, while secounter counts the points kept so far.
		int g = 0;
		int h = 0;
		int bcounter = 0;
		int secounter = 0;

		// k takes the values 0, n, 2n, and so on for exactly kmax passes when n is positive; for
		// example, kmax = 4 and n = 3 give k = 0, 3, 6, 9. If n is 0, the bound is 0 and no point
		// is made. rcoords needs at least kmax entries.
		for (int k = 0; k < kmax * notAsManyPoints; k+=notAsManyPoints) {

			// d is tested with exact equality, so only the whole values listed here select a
			// formula. Any other value, including 35 or 39 to 41, leaves x, y and z as they were.
			if (d == 6.0) {
		    	// The k products are int arithmetic, scaled by adjust only afterwards. For
		    	// example, k = 1 and adjust = 0.5 give z = 3, x = 3 and y = 0, and the filter then
		    	// drops that point because y is zero.
		    	z = (k * 9 * k - k * 3) * adjust;
		    	x = (k * 9 - 3) * adjust;
		    	y = (k * 3 * k - 3) * adjust;					
			}
			else if (d == 7.0) {
				// The angle 2π·k·0.02 makes one full turn every 50 steps of k. The x and y radius
				// k·adjust·kmax grows with k, which gives an outward spiral.
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
			}
			else if (d == 8.0) {
		    	z = (k * 9 - k * 3 * k) * adjust;
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
			}
			else if (d == 9.0) {
				// Here the angle makes one turn per kmax of k. Near k = kmax/4 and 3·kmax/4 the
				// tangent grows very large, which throws z far out; with kmax = 100 this happens
				// around k = 25 and 75.
				z = k * adjust * Math.tan(2.0f * Math.PI * k / kmax);
		    	x = k * adjust * Math.cos(2.0f * Math.PI * k / kmax);
		    	y = k * adjust * Math.sin(2.0f * Math.PI * k / kmax);			
			}
			else if (d == 10.0) {
				z = k * adjust * Math.tan(2.0f * Math.PI * k / kmax);
		    	x = k * adjust * Math.cos(2.0f * Math.PI * k / kmax);
		    	y = k * adjust * Math.cos(2.0f * Math.PI * k / kmax);			
			}
			else if (d == 11.0) {
		    	z = (k * 9 - k * 3 * k) * adjust;
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 12.0) {
		    	z = (k * 9 - k * 3 * k) * adjust;
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 13.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 14.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 15.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 16.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 17.0) {
		    	z = k * adjust * Math.cos(2.0f * Math.PI * k / kmax);
		    	x = k * adjust * Math.tan(2.0f * Math.PI * k / kmax);
		    	y = k * adjust * Math.tan(2.0f * Math.PI * k / kmax);				
			}
			else if (d == 18.0) {
		    	z = k * adjust * Math.tan(2.0f * Math.PI * k / kmax);
		    	x = k * adjust * Math.sin(2.0f * Math.PI * k / kmax);
		    	y = k * adjust * Math.sin(2.0f * Math.PI * k / kmax);				
			}
			else if (d == 19.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 20.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 21.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 22.0) {
		    	z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);			
			}
			else if (d == 23.0) {
		    	// The cubic term k·k·k is computed in int and is exact only up to k = 1290. Above
		    	// that it wraps before adjust is applied.
		    	z = (k * k * k - k * 3 * k) * adjust;
		    	x = 1000000.0f * adjust * k * Math.sin(2.0f * Math.PI * k / kmax);
		    	y = 1000000.0f * adjust * k * Math.cos(2.0f * Math.PI * k / kmax);			
			}
			else if (d == 24.0) {
		    	z = (k * k * k - k * 3 * k) * adjust;
		    	x = (k * 3 * k - k * 6) * adjust;
		    	y = 100000.0f * adjust * k * Math.sin(2.0f * Math.PI * k / kmax);			
			}
			else if (d == 25.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 26.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 27.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 28.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}		
			else if (d == 29.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 30.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 31.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 32.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 33.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 34.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 36.0) {
		    	z = (k * k * k - k * 3 * k) * adjust;
		    	x = (k * 3 * k - k * 6) * adjust;
		    	y = 100000.0f * adjust * k * Math.cos(2.0f * Math.PI * k / kmax);			
			}
			else if (d == 37.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if (d == 38.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = k * adjust * kmax * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}		
			else if(d == 42.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 43.0) {
				z = (k * 6 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 44.0) {
				z = (k * 6 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 45.0) {
				z = (k * 6 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 46.0) {
				z = (k * 6 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 47.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 48.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02); 
		    	x = k * adjust * kmax * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 49.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02); 
		    	x = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 50.0) {
				z = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02); 
		    	x = (k * 9 - k * 3 * k) * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 51.0) {
		    	z = (k * k * k - k * 3 * k + k * 9) * adjust * Math.tan(2.0f * Math.PI * k * 0.02); 
				x = (k * 9 - k * 3 * k) * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = (k * 9 - k * 3 * k) * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 53.0) {
		    	// z rises linearly with k, while x and y trace a circle of radius 10·adjust that
		    	// repeats every 50 steps, which gives a helix around the z axis.
		    	z = k * adjust;
		    	x = 10.0f * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = 10.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 55.0) {
		    	z = k * adjust;
		    	x = 10.0f * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = 10.0f * adjust * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 56.0) {
		    	z = k * adjust;
		    	x = 10.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	y = 10.0f * adjust * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 57.0) {
		    	z = k * adjust;
		    	x = 10.0f * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = 10.0f * adjust * Math.tan(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 54.0) {
		    	z = k * adjust * Math.cos(2.0f * Math.PI * k * 0.02);
		    	x = 100.0f * adjust * Math.tan(2.0f * Math.PI * k * 0.02);
		    	y = 100.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 52.0) {
		    	z = k * adjust;
		    	x = 10.0f * adjust * (Math.sin(2.0f * Math.PI * k * 0.02) + Math.tan(2.0f * Math.PI * k * 0.02));
		    	y = 10.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 58.0) {
		    	z = k * adjust;
		    	x = 10.0f * adjust * (Math.sin(2.0f * Math.PI * k * 0.02) + ( 0.3 *  Math.tan(2.0f * Math.PI * k * 0.02))) ;
		    	y = 10.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);				
			}
			else if(d == 59.0) {
				// g starts at 0 and halving keeps it 0, so the g terms are sin 0 = 0 and cos 0 =
				// 1. The result is x = 100·adjust·sin(2πk/kmax) and y = 100·adjust·(cos(2πk/kmax)
				// + 3), a circle shifted by 300·adjust along y.
				g /= 2;
		    	z = k * adjust;
		    	x = 100.0f * adjust * ((Math.sin(2.0f * Math.PI * k / kmax)) + ( 3.0 *  Math.sin(2.0f * Math.PI * g * 0.02))) ;
		    	y = 100.0f * adjust * ((Math.cos(2.0f * Math.PI * k / kmax)) + ( 3.0 *  Math.cos(2.0f * Math.PI * g * 0.02))) ;				
			}
			else if(d == 60.0) {
				// With g still 0, the cos term is 1 and the tan term is 0, so this is the same
				// circle shifted by 300·adjust along x instead.
				g /= 2;
		    	z = k * adjust;
		    	x = 100.0f * adjust * ((Math.sin(2.0f * Math.PI * k / kmax)) + ( 3.0 *  Math.cos(2.0f * Math.PI * g * 0.02))) ;
		    	y = 100.0f * adjust * ((Math.cos(2.0f * Math.PI * k / kmax)) + ( 3.0 *  Math.tan(2.0f * Math.PI * g * 0.02))) ;				
			}
			else if(d == 61.0) {
				// h starts at 0 and tripling keeps it 0, so the extra sine term vanishes and the
				// points form a circle of radius 100·adjust.
				h *= 3;
		    	z = k * adjust;
		    	x = 100.0f * adjust * ((Math.sin(2.0f * Math.PI * k / kmax)) + ( 3.0 *  Math.sin(2.0f * Math.PI * h * 0.02))) ;
		    	y = 100.0f * adjust * (Math.cos(2.0f * Math.PI * k / kmax)) ;				
			}
			else if(d == 62.0) {
				z = k * adjust;
		    	x = 10.0f * adjust * Math.sin(2.0f * Math.PI * k * 0.02);
		    	y = 10.0f * adjust * Math.cos(2.0f * Math.PI * k * 0.02);					
			}

			// Keep only selected, non-zero points off the 50/100 steps
			if(rcoords[bcounter] && x != 0.0f && y != 0.0f && z != 0.0f) {

				// Every multiple of 100 is also a multiple of 50, so the inner test passes
				// whenever this one does. At these k, the angle 2π·k·0.02 is a whole number of
				// turns.
				if(k % 50 != 0) {

					if(k % 100 != 0) {

						// secounter moves forward only when a point is stored, so coords fills
						// from row 0 with no gaps.
						coords[secounter][0] = (float) x;
						coords[secounter][1] = (float) y;
						coords[secounter][2] = (float) z;
						++secounter;
					}
				}
			}
			// bcounter moves forward on every pass, so rcoords[i] decides the i-th generated point
			// whether or not it would survive the other tests.
			++bcounter;
		}


	    // Only the first secounter rows of coords are copied; any rows beyond that stay unused.
	    vertices = new float[secounter * 3];	   
	    int vcount = 0;

		for (int s = 0; s < secounter; s++) {

		    vertices[vcount] = coords[s][0];
		    ++vcount;
		    vertices[vcount] = coords[s][1];
		    ++vcount;
		    vertices[vcount] = coords[s][2];	
		    ++vcount;	    

		}

	}



	/**
	 * Returns the field itself, which is an empty array when no point passed the filter.
	 */
	public float[] getVertices() {
		return vertices;
	 	   
	}


}
