/*
 * Holds one byte array; the constructor stores the reference without copying.
 */
package star.fieldn;

public class FFTData{
    public byte[] bytes;

    public FFTData(byte[] bytes){
        this.bytes = bytes;
    }
}
