/*
 * Quad of twelve floats ordered by its third value, so sorting puts lower values first.
 */
package star.fieldn;

public class Quadhtc implements Comparable{
	public float[] positionsQuad=new float[12];

	@Override
	public int compareTo(Object another) {
		float compare1=((Quadhtc)another).positionsQuad[2];
		float compare2=this.positionsQuad[2];
		return (compare2<compare1) ? -1 : (compare1==compare2) ? 0 : 1;
	}
	
}
