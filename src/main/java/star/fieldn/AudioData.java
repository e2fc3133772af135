/*
 * Wraps a raw byte array as given, without copying or checking it.
 */
package star.fieldn;

public class AudioData {

	public byte[] bytes;
	
	public AudioData(byte[] bytes){
		
		
		this.bytes = bytes;
		
		
	}
	
} // end class
