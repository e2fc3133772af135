/*
 * Turns audio spectrum data into colours for OpenGL ES point drawing, one colour per frequency
 * band. Each frame, renderBaseMidTreble first fills rms with one magnitude per band (5 or 25) and
 * may raise the change flag. paintStarCluster then splits the point range into equalizerSteps
 * chunks, runs one palette method per chunk to set the shared red, green and blue fields from
 * normalizers[counter]*rms[counter], and draws that chunk. Several palettes also read the colour
 * left by the previous chunk or frame, or step the shared redFactor, greenFactor and blueFactor
 * with their direction flags, so call order carries state across chunks and frames. Without music,
 * paintNoMusic advances five separate bouncing RGB triples and draws every point in one of them.
 */
package star.fieldn;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ColorVisualizerCosmos{
	
	private Random rand;
	/**
	 * Per-band scale factors; normalizers[k]*rms[k] gives the drive value each palette turns into
	 * colour, so the table length must match rms.
	 */
	private float[]normalizers;
	private float oldrms1, oldrms2, rmsAlfa, spriteCorrection;
	private double times = 0.0,	totalB, aB, totalM, aM, totalT, aT;
	/**
	 * Current colour, written by the palette methods and read by paintStarCluster right after.
	 * lots, lots2 and yellowToRed also read the previous red, so it carries over from the last
	 * chunk or frame.
	 */
	private float red=0.0f, green=0.0f, blue=0.0f;
	/**
	 * One magnitude per band, filled by renderBaseMidTreble and read by every palette through the
	 * band index.
	 */
	private float[]rms;
	private float[]top;
	/**
	 * rcounter counts renderBaseMidTreble calls since the last colour change; changeLimit is the
	 * magnitude a band must exceed to trigger one.
	 */
	private int changeLimit, rcounter=0;
	/**
	 * Raised by checkForChange and cleared by the first chooser method that consumes it, so every
	 * chunk painted after that in the same frame shares the newly drawn palette.
	 */
	public boolean change=true;
	/**
	 * musicChooser starts at 4. If numberOfColors matches no chooser branch in
	 * changingMusicColors, it stays at its current value.
	 */
	private int oldmusicChooser, musicChooser=4, numberOfColors, equalizerSteps;
	/**
	 * Colour triples for paintNoMusic, indexed 0 red, 1 green, 2 blue. They start at 0 and each is
	 * advanced by its own changeColorsNoMusic method.
	 */
	float[] deepBass, lightBass, lightTreble, hiTreble, mid;
	/**
	 * Multipliers used by the slow and pulsing palettes. They are stepped by changeColorsSlowly,
	 * pulseColors2 and pulseColors3, and all three write the same fields.
	 */
	float redFactor =0.5f, greenFactor=0.8f, blueFactor=0.1f, colIncrR1, colIncrg1, colIncrb1;
	/**
	 * Direction flags for redFactor, greenFactor and blueFactor (true means rising).
	 * changeColorsSlowly and pulseColors2 share them, so switching palettes carries on from the
	 * current direction.
	 */
	boolean dirR1= false, dirG1= true, dirB1= true;
	/**
	 * Private and never reassigned, so it stays 0 and each staticColor + (1 - staticColor)*x term
	 * reduces to x.
	 */
	private float staticColor = 0f;
	/**
	 * Direction flags for deepBass, lightBass, mid, lightTreble and hiTreble in that order; the
	 * differing start values make the five triples move out of step.
	 */
	boolean dirR11 = true, dirG11 = false, dirB11=true;
	boolean dirR2 = true, dirG2 = false, dirB2 = true;
	boolean dirR3 = true, dirG3 = true, dirB3 = false;
	boolean dirR4 = true, dirG4 = false, dirB4 = true;
	boolean dirR5 = false, dirG5 = true, dirB5 = true;
	/**
	 * Base step for the no-music fades; each channel step is this times its rate, e.g. 0.018*0.5 =
	 * 0.009.
	 */
	float colIncrBase = 0.018f;
	private boolean silent=false;
	/**
	 * While true, the next pulseColors2 call draws fresh random rates and limits; it is cleared
	 * after that one setup.
	 */
	boolean randomizePulses = true;
	/**
	 * State for pulseColors2: inc* are random rates behind the colIncr*1 steps, max* upper limits
	 * below 2, rel* divisors and mini* = max/rel lower limits. changeColorsSlowly has parameters
	 * with the same names, which shadow these fields.
	 */
	float incR=0.1f, incG=0.1f, incB=0.1f, maxR=2f, maxG=2f, maxB=2f, relR=2,
			relG=2, relB=2, miniR=0f, miniG=0f, miniB=0f, changeConstant=0.05f;
	/**
	 * Colour of band 0 as of the last paintStarCluster call, exposed through the getters.
	 */
	private float bass_red, bass_green, bass_blue;

	/**
	 * color change
	 */
	public ColorVisualizerCosmos(Random _rand, int _changeLimit, int _equalizerSteps) {
		
		rand = _rand;
		changeLimit =_changeLimit;
		equalizerSteps = _equalizerSteps;
		// rms and top get one slot per band; the 25-band code paths write indices up to 24.
		rms =new float[equalizerSteps];
		top =new float[equalizerSteps];

		deepBass = new float[3];
		lightBass = new float[3];
		lightTreble = new float[3];
		hiTreble = new float[3];
		mid = new float[3];

		// Any value other than 5 takes the 25-entry table, which writes indices 0 to 24 and so
		// needs equalizerSteps of at least 25.
		if(equalizerSteps==5){
			initnormalizers5();
		} else {
			initnormalizers25();
		}
	}

	/**
	 * Returns the live array itself, so callers see each new renderBaseMidTreble result, and their
	 * writes change what the palettes read.
	 */
	public float[]getRms(){
		return rms;
	}
	
	/**
	 * Holds the band-0 red from the most recent paintStarCluster; a value set through the setter
	 * is overwritten on the next paint.
	 */
	public float getBass_red() {
		return bass_red;
	}

	public void setBass_red(float bass_red) {
		this.bass_red = bass_red;
	}

	public float getBass_green() {
		return bass_green;
	}

	public void setBass_green(float bass_green) {
		this.bass_green = bass_green;
	}

	public float getBass_blue() {
		return bass_blue;
	}

	public void setBass_blue(float bass_blue) {
		this.bass_blue = bass_blue;
	}
	
	public void setSilent(boolean _silent){
		silent = _silent;
	}
	
	private void initnormalizers5(){

		// Raises the quieter-looking bands more: for example, band 3 gets 0.016*2.614 ≈ 0.0418
		// against band 0's 0.016*0.779 ≈ 0.0125.
		normalizers = new float[equalizerSteps];
		
		final float constant = 0.016f;
		
		normalizers[0] = constant*0.779f;
		normalizers[1] = constant*0.631f;
		normalizers[2] = constant*0.933f;
		normalizers[3] = constant*2.614f;
		normalizers[4] = constant*2.24f;
		
	}
	
	private void initnormalizers25(){

		// Each group of five consecutive bands reuses one factor from the 5-band table, so bands
		// 0–4 share band 0's scale, 5–9 band 1's, and so on.
		normalizers = new float[equalizerSteps];
		
		final float constant = 0.016f;


		normalizers[0] = constant*0.779f;
		normalizers[1] = constant*0.779f;
		normalizers[2] = constant*0.779f;
		normalizers[3] = constant*0.779f;
		normalizers[4] = constant*0.779f;
		normalizers[5] = constant*0.631f;
		normalizers[6] = constant*0.631f;
		normalizers[7] = constant*0.631f;
		normalizers[8] = constant*0.631f;
		normalizers[9] = constant*0.631f;
		normalizers[10] = constant*0.933f;
		normalizers[11] = constant*0.933f;
		normalizers[12] = constant*0.933f;
		normalizers[13] = constant*0.933f;
		normalizers[14] = constant*0.933f;
		normalizers[15] = constant*2.614f;
		normalizers[16] = constant*2.614f;
		normalizers[17] = constant*2.614f;
		normalizers[18] = constant*2.614f;
		normalizers[19] = constant*2.614f;
		normalizers[20] = constant*2.24f;
		normalizers[21] = constant*2.24f;
		normalizers[22] = constant*2.24f;
		normalizers[23] = constant*2.24f;
		normalizers[24] = constant*2.24f;
		
	}
	
	private int getMusicChooser7(int chooserCompare){
		
		// A draw equal to chooserCompare is rejected and drawn again recursively, so two
		// successive palette choices never repeat.
		int chooserX  = RandomLibrary.Intervall(rand, 0, 70) / 10;
	
	    int theChooser;
	    if(chooserX != chooserCompare){
	    	theChooser = chooserX;
	    }
	    else{
	    	theChooser = getMusicChooser7(chooserCompare);
	    }
	     
		return theChooser;
		
	}
		
	private int getMusicChooser6(int chooserCompare){
		
		// Same retry-until-different rule as getMusicChooser7, with 60 as the upper argument.
		int chooserX  = RandomLibrary.Intervall(rand, 0, 60) / 10;
	
	    int theChooser;
	    if(chooserX != chooserCompare){
	    	theChooser = chooserX;
	    }
	    else{
	    	theChooser = getMusicChooser6(chooserCompare);
	    }
	     
		return theChooser;
		
	}
	
	private int getMusicChooser4(int chooserCompare){
		
		// Same retry-until-different rule, with 40 as the upper argument.
		int chooserX  = RandomLibrary.Intervall(rand, 0, 40) / 10;
	
	    int theChooser;
	    if(chooserX != chooserCompare){
	    	theChooser = chooserX;
	    }
	    else{
	    	theChooser = getMusicChooser4(chooserCompare);
	    }
	     
		return theChooser;
		
	}
	
	/** Square root of the summed squared magnitudes of the bins from start to end. */
	static float magnitudeInPartOfSpectrum(FFTData data,int start, int end){
        // Bin i uses bytes 2*i and 2*i+1, so reading up to bin 484 needs at least 970 bytes; start
        // and end are both included.
        int bytesPerBin = 2;//each bin occupies a real and an imaginary byte
        float magnitudeForAll=0;
        if(data.bytes!=null){
        	for(int i=start;i<=end;i++){
		          byte realPart= data.bytes[bytesPerBin*i];/** real part of number */
		          byte imagPart= data.bytes[bytesPerBin*i+1];/** imaginary part of number */
		          // Java bytes are signed (-128 to 127), so each squared part is at most 16384.
		          // For example, real 3 and imag 4 give 25.
		          float magnitude=realPart*realPart + imagPart*imagPart;
		          magnitudeForAll = magnitude+magnitudeForAll;
          }
         
        }
		// If bytes is null the sum stays 0, which takes the fallback below. Example: a single bin
		// of (3, 4) and zeros elsewhere gives sqrt(25) = 5.
		float theRms = (float)Math.sqrt(magnitudeForAll);
		//silence still gets a small value
		if(theRms == 0){
			theRms =0.7f;
		}
	    return theRms;
	}
    
     void frequencyTest(FFTData data){
      magnitudeInPartOfSpectrum(data,1,484);
    }
    
   /**
    * Computes the band magnitudes and checks whether a color change is due.
    */
    public void renderBaseMidTreble(FFTData data){
    	
    	// Counted once per call rather than per band, so checkForChange's threshold of 100 is
    	// measured in frames.
    	rcounter++;
    	
    	if(equalizerSteps==5){
	    		// Five bands over bins 1–2, 3–9, 10–49, 50–119 and 120–484; each is checked right
	    		// after it is computed.
	    		rms[0] = magnitudeInPartOfSpectrum(data,1,2);
	    		checkForChange(rms[0]);
	    		rms[1] = magnitudeInPartOfSpectrum(data,3,9);
	    		checkForChange(rms[1]);
	    		rms[2] = magnitudeInPartOfSpectrum(data,10,49); 
	    		checkForChange(rms[2]);
	    		rms[3] = magnitudeInPartOfSpectrum(data,50,119);
	    		checkForChange(rms[3]);
	    		rms[4] = magnitudeInPartOfSpectrum(data,120,484);
	    		checkForChange(rms[4]);
    	}
    	else{
	    	
	    		// Bins 1–2 are measured once and copied into the first five bands, so rms[0] to
	    		// rms[4] are always equal.
	    		rms[0] = magnitudeInPartOfSpectrum(data,1,2);
	    		rms[1] = rms[0];
	    		rms[2] = rms[0];
	    		rms[3] = rms[0];
	    		rms[4] = rms[0];
	    		// From here on, neighbouring ranges share their edge bin; for example, bin 3
	    		// counts toward both rms[5] and rms[6].
	    		rms[5] = magnitudeInPartOfSpectrum(data,2,3);
	    		rms[6] = magnitudeInPartOfSpectrum(data,3,4);
	    		rms[7] = magnitudeInPartOfSpectrum(data,4,5);
	    		rms[8] = magnitudeInPartOfSpectrum(data,5,7);
	    		rms[9] = magnitudeInPartOfSpectrum(data,7,9);
	    		rms[10] = magnitudeInPartOfSpectrum(data,10,17);
	    		rms[11] = magnitudeInPartOfSpectrum(data,17,24);
	    		rms[12] = magnitudeInPartOfSpectrum(data,24,31);
	    		rms[13] = magnitudeInPartOfSpectrum(data,31,39);
	    		rms[14] = magnitudeInPartOfSpectrum(data,39,49);
	    		rms[15] = magnitudeInPartOfSpectrum(data,49,59);
	    		rms[16] = magnitudeInPartOfSpectrum(data,59,71);
	    		rms[17] = magnitudeInPartOfSpectrum(data,71,85);
	    		rms[18] = magnitudeInPartOfSpectrum(data,85,100);
	    		rms[19] = magnitudeInPartOfSpectrum(data,100,120);
	    		rms[20] = magnitudeInPartOfSpectrum(data,120,160);
	    		rms[21] = magnitudeInPartOfSpectrum(data,160,210);
	    		rms[22] = magnitudeInPartOfSpectrum(data,210,290);
	    		rms[23] = magnitudeInPartOfSpectrum(data,290,380);
	    		rms[24] = magnitudeInPartOfSpectrum(data,380,484);
	    	
	    	// Checks run only after all 25 bands are filled, in band order.
	    	for(int i=0;i<25;i++){
	    		checkForChange(rms[i]);
	    	}
	    	
    	}
    }
    
    private void checkForChange(float rmst){
    	
    	// After a trigger rcounter is 0, so later bands in the same call cannot trigger again. The
    	// next trigger needs rcounter above 100, which means at least 101 more renderBaseMidTreble
    	// calls.
    	if(rmst > changeLimit && rcounter>100){
    		
    		change=true;
    		rcounter=0;
    		
    	}
    	
    }

        /**
         * Maps a fixed colorChooser to a palette for the given numberOfColors table. A chooser or
         * table with no matching case leaves red, green and blue as they were, so the chunk reuses
         * the previous colour.
         */
        public void sameMusicColorsForEachCluster(int counter, int colorChooser,int numberOfColors){
    	
    	if(numberOfColors==6||numberOfColors==7){
	    	
	    	switch(colorChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		greenToPurple(counter);
	    		break;
	    	case 2:
	    		lots(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		redToBlue(counter);
	    		break;
	    	case 5:
	    		greenToRed(counter);
	    		break;
	    	case 6:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==66){
	    	
	    	switch(colorChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		lots2(counter);
	    		break;
	    	case 2:
	    		lots2(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		redToBlue(counter);
	    		break;
	    	case 5:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==68){
	    	
	    	switch(colorChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		lots(counter);
	    		break;
	    	case 2:
	    		yellowToRed(counter);
	    		break;
	    	case 3:
	    		redToBlue(counter);
	    		break;
	    	case 4:
	    		greenToRed(counter);
	    		break;
	    	case 5:
	    		lots2(counter);
	    		break;
	    	case 6:
	    		yellowToRed(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==69){
	    	
	    	// Only this table has a default, so any chooser outside 0–6 falls back to lots2.
	    	switch(colorChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		lots2(counter);
	    		break;
	    	case 2:
	    		lots2(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		redToBlue(counter);
	    		break;
	    	case 5:
	    		greenToRed(counter);
	    		break;
	    	case 6:
	    		greenToPurple(counter);
	    		break;
	    	default:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	
    	else if(numberOfColors==67){
	    	
    		// Table 67 ignores colorChooser entirely.
    		lots2(counter);
    	}
    	else if(numberOfColors==4){
    		switch(colorChooser){
	    	
	    	case 0:
	    		lots(counter);
	    		break;
	    	case 1:
	    		yellowToRed(counter);
	    		break;
	    	case 2:
	    		redToBlue(counter);
	    		break;
	    	case 3:
	    		greenToRed(counter);
	    		break;
	    	case 4:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==77){
    		// Table 77 uses the slow and pulsing palettes, which also step the shared colour
    		// factors.
    		switch(colorChooser){
	    	
	    	case 0:
	    		slowlyBlueYellowAndGreen(counter);
	    		break;
	    	case 1:
	    		slowlyGreenAndRed(counter);
	    		break;
	    	case 2:
	    		orangeBlueAndCyan(counter);
	    		break;
	    	case 3:
	    		pulsingRed(counter);
	    		break;
	    	case 4:
	    		orangeBlueAndCyan(counter);
	    		break;
	    	case 5:
	    		purpleAndGreen(counter);
	    		break;
	    	case 6:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==78){
    		switch(colorChooser){
	    
	    	case 0:
	    		greenToRed(counter);
	    		break;
	    	case 1:
	    		redToBlue(counter);
	    		break;
	    	case 2:
	    		yellowToBlue(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		lots2(counter);
	    		break;
	    	case 5:
	    		greenToPurple(counter);
	    		break;
	    	case 6:
	    		orangeBlueAndCyan(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==79){
    		// Table 79 extends 78 with cases 7–10, which drive pulseColors2 or pulseColors3.
    		switch(colorChooser){
	    
	    	case 0:
	    		greenToRed(counter);
	    		break;
	    	case 1:
	    		redToBlue(counter);
	    		break;
	    	case 2:
	    		yellowToBlue(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		lots2(counter);
	    		break;
	    	case 5:
	    		greenToPurple(counter);
	    		break;
	    	case 6:
	    		orangeBlueAndCyan(counter);
	    		break;
	    	case 7:
	    		complementaryConstrasts(counter);
	    		break;
	    	case 8:
	    		complementaryConstrastsG(counter);
	    		break;
	    	case 9:
	    		niceAndSmooth(counter);
	    		break;
	    	case 10:
	    		mystikal(counter);
	    		break;
	    	}
    	}
    	
    }
    
    /**
     * Picks the palette from musicChooser instead of a fixed chooser. Because paintStarCluster
     * calls this once per chunk, only the first chunk after a trigger redraws musicChooser; the
     * rest of the frame reuses it.
     */
    public void changingMusicColors(int counter, int numberOfColors){
    	// The chooser range follows numberOfColors: 4 uses getMusicChooser4, 6 and 66 use
    	// getMusicChooser6, 7 and 68 use getMusicChooser7. Other values leave musicChooser
    	// unchanged but still clear change.
    	if(change){
    		if(numberOfColors==4){
    			musicChooser = getMusicChooser4(oldmusicChooser);
    		}
    		else if(numberOfColors==6||numberOfColors==66){
    			musicChooser = getMusicChooser6(oldmusicChooser);
    		}
    		else if(numberOfColors==7||numberOfColors==68){
    			musicChooser = getMusicChooser7(oldmusicChooser);
    		}
    		change=false;
    		// Remembered so the next draw cannot pick the same palette.
    		oldmusicChooser=musicChooser;
    	}
    	
    	// Only tables 4, 6, 7 and 66 have a switch here; for any other numberOfColors the colour
    	// fields keep their previous values.
    	if(numberOfColors==6||numberOfColors==7){
	    	
	    	switch(musicChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		greenToPurple(counter);
	    		break;
	    	case 2:
	    		lots(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		redToBlue(counter);
	    		break;
	    	case 5:
	    		greenToRed(counter);
	    		break;
	    	case 6:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==4){
    		switch(musicChooser){
	    	
	    	case 0:
	    		lots(counter);
	    		break;
	    	case 1:
	    		yellowToRed(counter);
	    		break;
	    	case 2:
	    		redToBlue(counter);
	    		break;
	    	case 3:
	    		greenToRed(counter);
	    		break;
	    	case 4:
	    		lots2(counter);
	    		break;
	    	}
    	}
    	else if(numberOfColors==66){
	    	
	    	switch(musicChooser){
	    	
	    	case 0:
	    		yellowToBlue(counter);
	    		break;
	    	case 1:
	    		lots2(counter);
	    		break;
	    	case 2:
	    		lots2(counter);
	    		break;
	    	case 3:
	    		yellowToRed(counter);
	    		break;
	    	case 4:
	    		redToBlue(counter);
	    		break;
	    	case 5:
	    		lots2(counter);
	    		break;
	    	}
    	}

    }
    
    public void yellowToBlue(int counter){
    	// Example with 5 bands, band 0 and rms 40: v = 0.012464*40 ≈ 0.4986. Then red ≈ 0.349,
    	// green ≈ 0.33 + 0.349*0.67 ≈ 0.564 and blue ≈ 0.651. No clamping is applied, so a loud
    	// band can push blue below 0.
    	red = normalizers[counter]*rms[counter]*0.7f;
		green = 0.33f + red* 0.67f;
		blue = 1.0f-red;
    }
    public void greenToPurple(int counter){
    	// Blue stays at 1; louder bands raise red and lower green by the same amount.
    	red = normalizers[counter]*rms[counter]*0.7f;
		green = 1.0f-red;
		blue = 1.0f;
    }
    private void lots(int counter){
		// Green is computed from the red left by the previous call, and red is then flipped to 1
		// minus that old red. A red of 0.3 gives green 0.531 and red 0.7; the next call gives
		// green 0.799 and red 0.3 again.
		blue = normalizers[counter]*rms[counter];
		green = 0.33f + red* 0.67f;
		red = 1.0f-red;
    }
    private void lots2(int counter){
		// Like lots, green uses the previous red, but red is 1 minus this call's blue, so only
		// green carries over.
		blue = normalizers[counter]*rms[counter];
		green = 0.33f + red* 0.67f;
		red = 1.0f-blue;
    }
    private void yellowToRed(int counter){
		// Red is pulled toward 1 on each call regardless of the music, because 1 = 0.33 + 0.67*1.
		// Starting from 0 it runs 0.33, 0.5511, 0.6992 and so on.
		red = 0.33f + red* 0.67f;
		green = normalizers[counter]*rms[counter];
		blue = 1.0f-green;
    }
    public void redToBlue(int counter){
		// Green is always 0; red and blue sum to 1 from the 0.85-scaled drive value.
		blue = normalizers[counter]*rms[counter]*0.85f;
		green = 0.0f;
		red = 1.0f-blue;
    }
    public void greenToRed(int counter){
		blue = 0.0f;
		// Blue is always 0; red and green sum to 1 from the 0.7-scaled drive value.
		green = normalizers[counter]*rms[counter]*0.7f;
		red = 1.0f-green;
    }
    private void slowlyBlueYellowAndGreen(int counter){
    	
    	// Steps each factor between 0 and 2 before colouring, so the hue drifts slowly even when
    	// the music level is steady.
    	changeColorsSlowly(0.59f, 0.43f, 0.33f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
    	// adjust() clamps the result because factors up to 2 can push a channel above 1.
    	blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		green = staticColor + (1.0f - staticColor)*(1.0f-normalizers[counter]*rms[counter]);
		red = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
        adjust();
    }
    private void slowlyGreenAndRed(int counter){
    	
    	changeColorsSlowly(0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
		green = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		blue = staticColor + (1.0f - staticColor)*(1.0f-normalizers[counter]*rms[counter]);
		red = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
		adjust();
    
    }
    private void slowlyLightGreenAndRed(int counter){
    	
    	changeColorsSlowly(0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
		// Same as slowlyGreenAndRed with the red and green channels swapped.
		red = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		blue = staticColor + (1.0f - staticColor)*(1.0f-normalizers[counter]*rms[counter]);
		green = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
		adjust();
    
    }
    private void pulsingRed(int counter){
    	
    	changeColorsSlowly(0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
		red = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		// Blue holds at 0.5, while red follows the music through blueFactor and green moves
		// inversely.
		blue = staticColor + (1.0f - staticColor)*0.5f;
		green = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
		adjust();
    
    }
    private void purpleAndGreen(int counter){
    	
    	changeColorsSlowly(0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
		// Red holds at 0.5; blue rises with the music and green falls.
		red = staticColor + (1.0f - staticColor)*0.5f;
		blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		green = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
		adjust();
    
    }
    private void orangeBlueAndCyan(int counter){
    	
    	changeColorsSlowly(0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f);
		red = staticColor + (1.0f - staticColor)*redFactor*(1.0f-normalizers[counter]*rms[counter]);
		blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		// Green holds at 0.5; red falls with the music and blue rises.
		green = staticColor + (1.0f - staticColor)*0.5f;
		adjust();
    
    }
    
    private void slowlyRandoms(int counter){
    	
    	// musicChooser is shared with changingMusicColors and bestOf, so a pending change raised
    	// for any of them is consumed by whichever runs first.
    	if(change){
    		musicChooser = getMusicChooser6(oldmusicChooser);
    		change=false;
    	}
    	// Set on every call, not only after a redraw, so the next draw excludes the palette
    	// currently shown.
    	oldmusicChooser=musicChooser;
    	switch(musicChooser){
    	
    	case 0:
    		slowlyBlueYellowAndGreen(counter);
    		break;
    	case 1:
    		slowlyGreenAndRed(counter);
    		break;
    	case 2:
    		slowlyLightGreenAndRed(counter);
    		break;
    	case 3:
    		pulsingRed(counter);
    		break;
    	case 4:
    		purpleAndGreen(counter);
    		break;
    	case 5:
    		orangeBlueAndCyan(counter);
    		break;
    	}
		
	}	
    private void bestOf(int counter){
    	if(change){
    		// The draw range differs from slowlyRandoms, so a value outside 0–6 here selects no
    		// case and leaves the colour unchanged.
    		musicChooser = getMusicChooser7(oldmusicChooser);
    		change=false;
    	}
    	oldmusicChooser=musicChooser;
    	switch(musicChooser){
    	
    	case 0:
    		slowlyBlueYellowAndGreen(counter);
    		break;
    	case 1:
    		orangeBlueAndCyan(counter);
    		break;
    	case 2:
    		yellowToBlue(counter);
    		break;
    	case 3:
    		redToBlue(counter);
    		break;
    	case 4:
    		yellowToRed(counter);
    		break;
    	case 5:
    		lots2(counter);
    		break;
    	case 6:
    		lots2(counter);
    		break;
    	}
		
	}
   /** Clamps the color components to [0, 1]. */
   private void adjust(){
	   // Lower bounds are enforced first, then upper, so any input ends within [0, 1].
	   if(blue<0){
			blue=0;
		}
		if(red<0){
			red=0;
		}
		if(green<0){
			green=0;
		}
		if(blue>1){
			blue=1;
		}
		if(red>1){
			red=1;
		}
		if(green>1){
			green=1;
		}
   }
   private void complementaryConstrasts(int counter){
		// Advances the shared factors by one pulse step before each chunk, so factors move once
		// per chunk, not once per frame.
		pulseColors2(0.005f);
		red = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		// Blue is computed after red is set, so it is the complement of this call's red.
		blue = blueFactor*(1.0f-red);
		green = staticColor + (1.0f - staticColor)*greenFactor*normalizers[counter]*rms[counter];
        adjust();
	        
    }
   private void complementaryConstrastsG(int counter){
			
		pulseColors2(0.005f);
		red = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		green = staticColor + (1.0f - staticColor)*greenFactor*normalizers[counter]*rms[counter];
		blue = blueFactor*(1.0f-green);
		adjust();
        
    }
   private void complementaryConstrastsGreenB(int counter){
		
		pulseColors2(0.005f);
		// Blue follows the music through redFactor, while red and green are both blueFactor times
		// the complement of blue.
		blue = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		red = blueFactor*(1.0f-blue);
		green = blueFactor*(1.0f-blue);
		adjust();
        
    }
   private void cc(int counter){
	   		
	   		pulseColors2(0.005f);
	   		
	   		// Same layout as complementaryConstrastsGreenB with green as the driven channel.
	   		green = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
			red = blueFactor*(1.0f-green);
			blue = blueFactor*(1.0f-green);
	        adjust();
       
   }
   private void complementaryConstrastsGreenR(int counter){
			
		pulseColors2(0.005f);
		red = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		// Green is derived from this call's red; red and blue both rise with the music.
		green = blueFactor*(1.0f-red);
		adjust();
        
    }
   
   private void niceAndSmooth(int counter){
		pulseColors2(0.005f);
		// All three channels rise together with the music, with hue set only by the ratio of the
		// pulsing factors.
		red = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		green = staticColor + (1.0f - staticColor)*greenFactor*normalizers[counter]*rms[counter];
        adjust();
        
    }
   
   private void mystikal(int counter){
	    // Unlike niceAndSmooth, the factors jump at random rather than glide, so the hue holds for
	    // long stretches.
	    pulseColors3();
		red = staticColor + (1.0f - staticColor)*redFactor*(normalizers[counter]*rms[counter]);
		blue = staticColor + (1.0f - staticColor)*blueFactor*normalizers[counter]*rms[counter];
		green = staticColor + (1.0f - staticColor)*greenFactor*normalizers[counter]*rms[counter];
        adjust();
        
    }
	   
   /** Moves the color factors up and down between randomly chosen limits. */
   private void pulseColors2(float incr4All){

   	// Setup runs on the first call, or again once randomizePulses is set true. Example: maxR 1.2
   	// and relR 4 give miniR 0.3, and with incR 0.5 the red step is 0.5*0.005 = 0.0025 per call.
   	if(randomizePulses){
		
		incR=rand.nextFloat();
		incG=rand.nextFloat();
		incB=rand.nextFloat();
		maxR=rand.nextFloat()*2f;
		maxG=rand.nextFloat()*2f;
		maxB=rand.nextFloat()*2f;
		
		// rel is at least 2 for non-negative draws, so each lower limit sits at or below half its
		// upper limit.
		relR = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
   		relG = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
   		relB = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
		miniR = maxR / relR;
		miniG = maxG / relG;
		miniB = maxB / relB;
		
		colIncrR1 = incR *incr4All;
		colIncrg1 = incG *incr4All;
		colIncrb1 = incB *incr4All;
		
		randomizePulses=false;
   		
   	}
		
	// The limit is tested before stepping, so a factor can overshoot maxR by up to one step before
	// reversing.
	if(dirR1){
		if(redFactor<maxR){
			redFactor+=colIncrR1;
		}
		else{

			// At the top, a new step and a new maximum are drawn; the new maximum takes effect on
			// the next rise, after the factor falls to miniR.
			incR=rand.nextFloat();
			colIncrR1 = incR *incr4All;
			maxR=rand.nextFloat()*2f;
			dirR1=false;
		
		}
		
	}
	else{
		if(redFactor>miniR){
			redFactor-=colIncrR1;
		}
		else{
			// At the bottom, a new divisor sets the lower limit from the current maxR, so the next
			// swing spans miniR to maxR.
			relR = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
			miniR = maxR / relR;
			dirR1=true;
		}
		
	}
	// Green and blue follow the same rise and fall rules, each with its own step, limits and flag.
	if(dirG1){
		if(greenFactor<maxG){
			greenFactor+=colIncrg1;
		}
		else{

			incG=rand.nextFloat();
			colIncrg1 = incG *incr4All;
			maxG=rand.nextFloat()*2f;
	
			dirG1=false;
		}
		
	}
	else{
		if(greenFactor>miniG){
			greenFactor-=colIncrg1;
		}
		else{
			relG = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
			miniG = maxG / relG;
			dirG1=true;
		}
		
	}
	if(dirB1){
		if(blueFactor<maxB){
			blueFactor+=colIncrb1;
	      }
		else{

			incB=rand.nextFloat();
			colIncrb1 = incB *incr4All;
			maxB=rand.nextFloat()*2f;

			dirB1=false;
		}
		
	}
	else{
		if(blueFactor>miniB){
			blueFactor-=colIncrb1;
	   	}
		else{
			relB = RandomLibrary.Intervall(rand, 0, 90) / 10 + 2;
			miniB = maxB / relB;
			dirB1=true;
		}
		
	}
	
}
   
   private void pulseColors3(){
	   
	   // Each factor independently has a 0.0002 chance per call of jumping to a new value in [0,
	   // 2), so on average a factor changes once every 5000 calls.
	   float changeHowOften = 0.0002f;
	   
	   if(rand.nextFloat()<changeHowOften){
		   redFactor = rand.nextFloat()*2f;
	   }
	   if(rand.nextFloat()<changeHowOften){
		   greenFactor = rand.nextFloat()*2f;
	   }
	   if(rand.nextFloat()<changeHowOften){
		   blueFactor = rand.nextFloat()*2f;
	   }
}
   
   /**
    * The parameters shadow the fields of the same names, so pulseColors2's incR, maxR, miniR and
    * the rest are not touched here; only the factors and dirR1/dirG1/dirB1 are shared.
    */
   private void changeColorsSlowly(float incR, float incG, float incB, float maxR, 
		   									float miniR, float maxG, float miniG, float maxB, float miniB){
		
		// The step is 0.018 times the given rate, for example 0.018*0.59 is about 0.0106. The
		// dirR1/dirG1/dirB1 flags are shared with pulseColors2.
		float colIncr = 0.018f;
		float colIncrR = colIncr*incR;
		float colIncrg = colIncr*incG;
		float colIncrb = colIncr*incB;
		
	
		if(dirR1){
			// Tested before stepping, so with maxR 2 and redFactor 1.995 one step of 0.01062
			// reaches about 2.0056, and the next call reverses.
			if(redFactor<maxR){
				redFactor+=colIncrR;
			}
			else{
				dirR1=false;
			}
		}
		else{
			if(redFactor>miniR){
				redFactor-=colIncrR;
			}
			else{
				dirR1=true;
			}
			
		}
		if(dirG1){
			if(greenFactor<maxG){
				greenFactor+=colIncrg;
			}
			else{
				dirG1=false;
			}
		}
		else{
			if(greenFactor>miniG){
				greenFactor-=colIncrg;
			}
			else{
				dirG1=true;
			}
			
		}
		if(dirB1){
			if(blueFactor < maxB){
				blueFactor+=colIncrb;
			}
			else{
				dirB1=false;
			}
		}
		else{
			if(blueFactor>miniB){
				blueFactor-=colIncrb;
			}
			else{
				dirB1=true;
			}
			
		}
		
		
	}
    
   /**
    * 
    * @param gl
    * @param alpha
    * @param length - to divide up into equalizerSteps
    * @param colorChooser
    * @param numberOfColors
    * @param clustersWithTheirOwnRandomColor
    */
	public void paintStarCluster(GL11 gl, float alpha, int length, int colorChooser,int numberOfColors, boolean clustersWithTheirOwnRandomColor){
		
		// counter is the band index passed to every palette; chunk k is coloured from rms[k].
		int counter = 0;
		// Example: length 1000 and 5 steps give vpart 200, so the chunks start at 0, 200, 400, 600
		// and 800. With length 1003, the break below stops after five chunks and points 1000–1002
		// are not drawn.
		int vpart = length/equalizerSteps;
    	// When vpart is 0 (length below equalizerSteps), i never advances and only the counter
    	// break ends the loop, after zero-count draws.
    	for (int i = 0; i < length; i+=vpart){ 
    		
    		// In this mode colorChooser selects a palette inside a numberOfColors table; otherwise
    		// it is a direct palette code, and -1 means pick by music.
    		if(clustersWithTheirOwnRandomColor){
	    		sameMusicColorsForEachCluster(counter, colorChooser, numberOfColors);
	    	}
	    	else{
	            	
	            	// Codes without a case leave the colour from the previous chunk or frame in
	            	// place.
	            	switch(colorChooser){
	            	
					case -1:
	            		changingMusicColors(counter, numberOfColors);
	            		break;
	            	case 55:
	            		yellowToBlue(counter);
	            		break;
	            	case 56:
	            		greenToPurple(counter);
	            		break;
					case 57:
	            		lots(counter);
	            		break;
	            	case 58:
	            		yellowToRed(counter);
	            		break;
	            	case 61:
	            		redToBlue(counter);
	            		break;
	            	case 63:
	            		greenToRed(counter);
	            		break;
	            	case 64:
	            		lots2(counter);
	            		break;
	            	case 93:
	            		slowlyBlueYellowAndGreen(counter);
	            		break;
	            	case 94:
	            		slowlyGreenAndRed(counter);
	            		break;
	            	case 95:
	            		slowlyLightGreenAndRed(counter);
	            		break;
	            	case 96:
	            		bestOf(counter);
	            		break;
	            	case 97:
	            		purpleAndGreen(counter);
	            		break;
	            	case 98:
	            		orangeBlueAndCyan(counter);
	            		break;
	            	case 99:
	            		slowlyRandoms(counter);
	            		break;
	            	case 102:
	            		complementaryConstrasts(counter);
	            		break;
	            	case 103:
	            		niceAndSmooth(counter);
	            		break;
	            	case 104:
	            		mystikal(counter);
	            		break;
	            	case 105:
	            		complementaryConstrastsG(counter);
	            		break;
	            	case 106:
	            		complementaryConstrastsGreenB(counter);
	            		break;
	            	case 107:
	            		complementaryConstrastsGreenR(counter);
	            		break;
	            	case 108:
	            		cc(counter);
	            		break;
	            	}
	            }
	    	
	    	
			// Band 0's colour is kept so other code can read the bass colour through the getters
			// after painting.
			if(counter==0){
				bass_red = red;
				bass_green = green;
				bass_blue = blue;
			}
				
			// glDrawArrays below draws from whatever vertex arrays the caller has enabled and
			// bound, vpart points starting at index i.
			gl.glColor4f(red, green, blue, alpha); //last is alpha
		    gl.glDrawArrays(GL10.GL_POINTS, i, vpart);
			
	    	
			counter++;
			// Stops after one chunk per band, so the loop never indexes rms beyond equalizerSteps
			// - 1.
			if(counter==equalizerSteps){
				break;
			}
    	}
	
	}
	
	public void paintNoMusic(GL11 gl, float alpha, int toDraw, int colorChooser){
		
		// All five triples advance on every call, not just the one drawn, so switching
		// colorChooser shows a triple that has kept moving.
		noMusic();
		// Choosers 0–4 pick deepBass, lightBass, mid, lightTreble and hiTreble; any other value
		// keeps the current GL colour.
		switch(colorChooser){
		case 0:
    		gl.glColor4f(deepBass[0], deepBass[1], deepBass[2], alpha); 
			break;
		case 1:
			gl.glColor4f(lightBass[0], lightBass[1], lightBass[2], alpha); 
			break;
		case 2:
			gl.glColor4f(mid[0], mid[1], mid[2], alpha); 
			break;
		case 3:
			gl.glColor4f(lightTreble[0], lightTreble[1], lightTreble[2], alpha); 
			break;
		case 4:
			gl.glColor4f(hiTreble[0], hiTreble[1], hiTreble[2], alpha); 
			break;
		}
	    // Draws toDraw points from index 0 in a single colour, with no per-band split.
	    gl.glDrawArrays(GL10.GL_POINTS, 0, toDraw);
		
	}
	
	
private void noMusic(){
		
		// The rates differ per triple and per channel, so the five colours drift out of step.
		changeColorsNoMusicDB(0.5f, 0.7f, 0.35f);
		changeColorsNoMusicLB(0.7f, 0.35f, 0.5f);
		changeColorsNoMusicM(0.35f, 0.5f, 0.7f);
		changeColorsNoMusicLT(0.42f, 0.59f, 0.48f);
		changeColorsNoMusicHT(0.32f, 0.49f, 0.38f);
		
		
	} 
	
	/**Deep Bass*/
    private void changeColorsNoMusicDB(float incR, float incG, float incB){
		
    	// Example for red: 0.018*0.5 = 0.009. From 0, the channel rises 0.009 per call and after
    	// about 111 calls reaches 0.999, then turns and falls.
    	float colIncrR = colIncrBase*incR;
		float colIncrg = colIncrBase*incG;
		float colIncrb = colIncrBase*incB;
		
		// deepBass turns on its own dirR11, dirG11 and dirB11, so the music fades cannot reverse it.
		if(dirR11){
			// A channel steps up only while below 1 - step, and down only while above step, so it
			// always stays within [0, 1).
			if(deepBass[0]<1f-colIncrR){
				deepBass[0]+=colIncrR;
			}
			else{
				dirR11=false;
			}
		}
		else{
			// A channel that starts at 0 with its flag false fails this test and only flips
			// direction on the first call, without moving.
			if(deepBass[0]>colIncrR){
				deepBass[0]-=colIncrR;
			}
			else{
				dirR11=true;
			}
			
		}
		if(dirG11){
			if(deepBass[1]<1f-colIncrg){
				deepBass[1]+=colIncrg;
			}
			else{
				dirG11=false;
			}
		}
		else{
			if(deepBass[1]>colIncrg){
				deepBass[1]-=colIncrg;
			}
			else{
				dirG11=true;
			}
			
		}
		if(dirB11){
			if(deepBass[2]<1f-colIncrb){
				deepBass[2]+=colIncrb;
			}
			else{
				dirB11=false;
			}
		}
		else{
			if(deepBass[2]>colIncrb){
				deepBass[2]-=colIncrb;
			}
			else{
				dirB11=true;
			}
			
		}
	}

    /** Light Treble*/
    private void changeColorsNoMusicLT(float incR, float incG, float incB){
		
    	// Same bounce as deep bass, driven by dirR4, dirG4 and dirB4. A red rate of 0.42 gives a
    	// step of 0.00756.
    	float colIncrR = colIncrBase*incR;
		float colIncrg = colIncrBase*incG;
		float colIncrb = colIncrBase*incB;
		
		if(dirR4){
			if(lightTreble[0]<1f-colIncrR){
				lightTreble[0]+=colIncrR;
			}
			else{
				dirR4=false;
			}
		}
		else{
			if(lightTreble[0]>colIncrR){
				lightTreble[0]-=colIncrR;
			}
			else{
				dirR4=true;
			}
			
		}
		if(dirG4){
			if(lightTreble[1]<1f-colIncrg){
				lightTreble[1]+=colIncrg;
			}
			else{
				dirG4=false;
			}
		}
		else{
			if(lightTreble[1]>colIncrg){
				lightTreble[1]-=colIncrg;
			}
			else{
				dirG4=true;
			}
			
		}
		if(dirB4){
			if(lightTreble[2]<1f-colIncrb){
				lightTreble[2]+=colIncrb;
			}
			else{
				dirB4=false;
			}
		}
		else{
			if(lightTreble[2]>colIncrb){
				lightTreble[2]-=colIncrb;
			}
			else{
				dirB4=true;
			}
			
		}
		
	}
    /** High Treble*/
	private void changeColorsNoMusicHT(float incR, float incG, float incB){
		
		// Uses dirR5, dirG5 and dirB5; with rates 0.32, 0.49 and 0.38 the steps are the smallest
		// of the five triples.
		float colIncrR = colIncrBase*incR;
		float colIncrg = colIncrBase*incG;
		float colIncrb = colIncrBase*incB;
		
		if(dirR5){
			if((hiTreble[0]<1f-colIncrR)){
				hiTreble[0]+=colIncrR;
			}
			else{
				dirR5=false;
			}
		}
		else{
			if(hiTreble[0]>colIncrR){
				hiTreble[0]-=colIncrR;
			}
			else{
				dirR5=true;
			}
			
		}
		if(dirG5){
			if(hiTreble[1]<1f-colIncrg){
				hiTreble[1]+=colIncrg;
			}
			else{
				dirG5=false;
			}
		}
		else{
			if(hiTreble[1]>colIncrg){
				hiTreble[1]-=colIncrg;
			}
			else{
				dirG5=true;
			}
			
		}
		if(dirB5){
			if(hiTreble[2]<1f-colIncrb){
				hiTreble[2]+=colIncrb;
			}
			else{
				dirB5=false;
			}
		}
		else{
			if(hiTreble[2]>colIncrb){
				hiTreble[2]-=colIncrb;
			}
			else{
				dirB5=true;
			}
			
		}
		
	}
	
	/** Light Bass*/
    private void changeColorsNoMusicLB(float incR, float incG, float incB){
		
		// Uses dirR2, dirG2 and dirB2; red steps 0.018*0.7 = 0.0126 per call.
		float colIncrR = colIncrBase*incR;
		float colIncrg = colIncrBase*incG;
		float colIncrb = colIncrBase*incB;

		
		if(dirR2){
			if(lightBass[0]<1f-colIncrR){
				lightBass[0]+=colIncrR;
			}
			else{
				dirR2=false;
			}
		}
		else{
			if(lightBass[0]>colIncrR){
				lightBass[0]-=colIncrR;
			}
			else{
				dirR2=true;
			}
			
		}
		if(dirG2){
			if(lightBass[1]<1f-colIncrg){
				lightBass[1]+=colIncrg;
			}
			else{
				dirG2=false;
			}
		}
		else{
			if(lightBass[1]>colIncrg){
				lightBass[1]-=colIncrg;
			}
			else{
				dirG2=true;
			}
			
		}
		if(dirB2){
			if(lightBass[2]<1f-colIncrb){
				lightBass[2]+=colIncrb;
			}
			else{
				dirB2=false;
			}
		}
		else{
			if(lightBass[2]>colIncrb){
				lightBass[2]-=colIncrb;
			}
			else{
				dirB2=true;
			}
			
		}
	}
    /** Mid*/
	private void changeColorsNoMusicM(float incR, float incG, float incB){
		// Uses dirR3, dirG3 and dirB3; blue steps 0.018*0.7 = 0.0126 per call, the fastest channel
		// here.
		float colIncrR = colIncrBase*incR;
		float colIncrg = colIncrBase*incG;
		float colIncrb = colIncrBase*incB;
		
		if(dirR3){
			if(mid[0]<1f-colIncrR){
				mid[0]+=colIncrR;
			}
			else{
				dirR3=false;
			}
		}
		else{
			if(mid[0]>colIncrR){
				mid[0]-=colIncrR;
			}
			else{
				dirR3=true;
			}
			
		}
		if(dirG3){
			if(mid[1]<1f-colIncrg){
				mid[1]+=colIncrg;
			}
			else{
				dirG3=false;
			}
		}
		else{
			if(mid[1]>colIncrg){
				mid[1]-=colIncrg;
			}
			else{
				dirG3=true;
			}
			
		}
		if(dirB3){
			if(mid[2]<1f-colIncrb){
				mid[2]+=colIncrb;
			}
			else{
				dirB3=false;
			}
		}
		else{
			if(mid[2]>colIncrb){
				mid[2]-=colIncrb;
			}
			else{
				dirB3=true;
			}
			
		}
	}
	
}
