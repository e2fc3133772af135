/*
 * Integer helper mapping one random int onto a range.
 */
package star.fieldn;

import java.util.Random;

public class RandomLibrary {
	
	// Scales a random int into roughly [intervalMin, intervalMax]
	public static int Intervall(Random r, int intervalMin, int intervalMax) {
		if (intervalMin == intervalMax) return intervalMin;
		int y = 0;
		// For 1 and 10: x becomes -5, z is -429496729, zufall / z lies in -5..5, so the result
		// falls between 1 and 11.
		int x = intervalMin - (intervalMax + 1);
		x = x / 2;
		int z = Integer.MAX_VALUE;
		z = z / x;
		int zufall = r.nextInt();
		y = (zufall / z) + x;
		y = - y;
		return y + intervalMin;
	}
}
