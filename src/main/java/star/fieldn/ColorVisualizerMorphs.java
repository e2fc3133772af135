package star.fieldn;

import java.util.Random;

/**
 * Turns the music into four band colours (deepBass, lightBass, mid, lightTreble) and spreads them
 * over a grid shape such as the nebula's background galaxy.
 */
public class ColorVisualizerMorphs{

	private Random rand;
	private float[]normalizers;
	private float rmsAlfa, topDecay;
	private double times = 0.0;
	private float[]rms;
	private float[]level;
	private float[]top;
	private int changeLimit, rcounter=0, colorChangeHowOften = 100;
	public boolean change=true;
	private int oldmusicChooser, musicChooser=0, equalizerSteps = 4;
	float[] deepBass, lightBass, mid, lightTreble;
	private float staticColor = 0f;

	/**
	 * The hue of each band per colour scheme, in the order deepBass, lightBass, mid, lightTreble.
	 * A band's colour is its hue scaled by how loud the band is, so a quiet band goes dark.
	 */
	private static final float[][][] schemes = {
		{{1.0f, 0.1f, 0.0f}, {1.0f, 0.5f, 0.0f}, {0.2f, 1.0f, 0.3f}, {0.1f, 0.3f, 1.0f}},
		{{0.7f, 0.0f, 1.0f}, {1.0f, 0.0f, 0.6f}, {1.0f, 0.9f, 0.1f}, {0.0f, 1.0f, 1.0f}},
		{{0.1f, 0.1f, 1.0f}, {0.6f, 0.2f, 1.0f}, {1.0f, 0.4f, 0.7f}, {1.0f, 1.0f, 0.6f}},
		{{0.0f, 1.0f, 0.2f}, {0.0f, 0.8f, 0.7f}, {1.0f, 0.6f, 0.0f}, {1.0f, 0.1f, 0.2f}},
		{{1.0f, 0.8f, 0.0f}, {1.0f, 0.3f, 0.0f}, {0.6f, 0.0f, 1.0f}, {0.0f, 0.6f, 1.0f}},
		{{0.0f, 0.9f, 1.0f}, {0.2f, 0.4f, 1.0f}, {1.0f, 0.2f, 0.6f}, {1.0f, 1.0f, 0.2f}}
	};

	/**
	 * @param _rand shared random source
	 * @param _changeLimit band magnitude a band must pass to count as a beat
	 * @param _rmsAlfa percent of last frame's band level kept, smoothing the colours
	 * @param _topDecay percent of each band's peak kept per frame; a beat must rise above it
	 * @param _change true picks a random colour scheme on the first frame, false starts with
	 * scheme 0
	 */
	public ColorVisualizerMorphs(Random _rand, int _changeLimit, int _rmsAlfa, int _topDecay, boolean _change) {

		rand = _rand;
		changeLimit =_changeLimit;
		// Percent to fraction: 80 keeps 0.8 of the old level and takes 0.2 of the new.
		rmsAlfa = _rmsAlfa/100f;
		topDecay = _topDecay/100f;
		change = _change;
		rms =new float[equalizerSteps];
		level =new float[equalizerSteps];
		top =new float[equalizerSteps];

		deepBass = new float[3];
		lightBass = new float[3];
		mid = new float[3];
		lightTreble = new float[3];

		initnormalizers4();
	}

	/** Number of beats between two colour scheme changes. */
	public void setColorChangeHowOften(int _colorChangeHowOften){
		colorChangeHowOften = _colorChangeHowOften;
	}

	/** Floor of every colour component in percent: 0 lets quiet bands go black. */
	public void setStaticColor(int _staticColor){
		staticColor = _staticColor/100f;
	}

	private void initnormalizers4(){

		normalizers = new float[equalizerSteps];

		// normalizer times rms scales a band magnitude to roughly 0..1, as in ColorVisualizerCosmos.
		// The bands are its 5-band ranges with the two treble bands joined, and the joined band
		// sums more bins, so its factor is below both of theirs (2.614 and 2.24).
		final float constant = 0.016f;

		normalizers[0] = constant*0.779f;
		normalizers[1] = constant*0.631f;
		normalizers[2] = constant*0.933f;
		normalizers[3] = constant*1.7f;

	}

	/** Random scheme other than chooserCompare. */
	private int getMusicChooser(int chooserCompare){

		// Needs at least two schemes. With one, every draw equals chooserCompare and the recursion
		// never ends. With six, a retry is needed one time in six.
		int chooserX = rand.nextInt(schemes.length);

		int theChooser;
		if(chooserX != chooserCompare){
			theChooser = chooserX;
		}
		else{
			theChooser = getMusicChooser(chooserCompare);
		}

		return theChooser;

	}

	/**
	 * Computes the four band magnitudes, smooths them into level and counts beats toward the next
	 * colour scheme change.
	 */
	public void renderBaseMidTreble(FFTData data){

		// With a 1024-byte capture at 44.1 kHz a bin is about 43 Hz wide: deep bass 43-86 Hz,
		// light bass 130-390 Hz, mid 430-2100 Hz, light treble 2150 Hz and up.
		rms[0] = ColorVisualizerCosmos.magnitudeInPartOfSpectrum(data,1,2);
		rms[1] = ColorVisualizerCosmos.magnitudeInPartOfSpectrum(data,3,9);
		rms[2] = ColorVisualizerCosmos.magnitudeInPartOfSpectrum(data,10,49);
		rms[3] = ColorVisualizerCosmos.magnitudeInPartOfSpectrum(data,50,484);

		boolean beat = false;
		for(int i=0;i<equalizerSteps;i++){
			// A beat is a loud band rising above its own slowly falling peak, so a held tone
			// counts once, not every frame: the peak decays only after the comparison and never
			// below the current level.
			if(rms[i] > changeLimit && rms[i] > top[i]){
				beat = true;
			}
			// Example: topDecay 0.9 lets a peak of 100 fall to 90 the next frame unless the band
			// is louder.
			top[i] = Math.max(top[i]*topDecay, rms[i]);
			// Example: rmsAlfa 0.8, level 0.5 and a normalized magnitude of 1 give 0.8*0.5 + 0.2*1
			// = 0.6.
			level[i] = rmsAlfa*level[i] + (1.0f-rmsAlfa)*normalizers[i]*rms[i];
		}
		checkForChange(beat);
	}

	private void checkForChange(boolean beat){

		// rcounter counts beats since the last change; at most one beat is counted per frame.
		if(beat){
			rcounter++;
		}
		if(rcounter >= colorChangeHowOften){
			change=true;
			rcounter=0;
		}

	}

	/**
	 * Sets deepBass, lightBass, mid and lightTreble from the band levels.
	 * @param colorChooser 0 lets the scheme change with the music, any other value keeps scheme
	 * colorChooser-1
	 */
	public void calculateBassMidTrebleColors(int colorChooser){

		if(change){
			// oldmusicChooser starts at 0, so the first random pick is never scheme 0.
			musicChooser = getMusicChooser(oldmusicChooser);
			change=false;
			oldmusicChooser=musicChooser;
		}

		int scheme = musicChooser;
		if(colorChooser != 0){
			// Values past the scheme count wrap, so 7 picks scheme 0. colorChooser must not be
			// negative, as the remainder would be negative too.
			scheme = (colorChooser-1) % schemes.length;
		}

		bandColor(deepBass, schemes[scheme][0], level[0]);
		bandColor(lightBass, schemes[scheme][1], level[1]);
		bandColor(mid, schemes[scheme][2], level[2]);
		bandColor(lightTreble, schemes[scheme][3], level[3]);
	}

	private void bandColor(float[] color, float[] hue, float bandLevel){

		// A level above 1 is held at 1, so a loud band shows its full hue instead of washing out
		// to white. staticColor + (1-staticColor)*x then maps x onto staticColor..1.
		if(bandLevel > 1){
			bandLevel = 1;
		}
		// Each component is then held within 0..1.
		for(int i=0;i<3;i++){
			// Example: staticColor 0.2, hue 1 and level 0.5 give 0.2 + 0.8*0.5 = 0.6.
			color[i] = Math.max(0f, Math.min(1f, staticColor + (1.0f - staticColor)*hue[i]*bandLevel));
		}
	}

	/**
	 * Writes one RGBA colour per vertex of a rows x perRow grid (rows as DiffShape builds them,
	 * each row a closed ring). Around each ring the four colours follow each other in order and
	 * blend linearly, wrapping from lightTreble back to deepBass. Each ring starts twist degrees
	 * further round than the one before, giving spiral arms, and the pattern morphs over time.
	 * @param rows number of rings
	 * @param perRow vertices per ring
	 * @param twist degrees the pattern turns from one ring to the next
	 * @param alpha alpha written for every vertex
	 * @param colors receives rows*perRow*4 floats
	 * @param turnFrames calls for the pattern to turn once around the rings
	 * @param twistFrames calls for the twist to swing from +twist to -twist and back
	 * @param reverse turns the pattern the other way
	 */
	public void mentalColors(float[] deepBass, float[] lightBass, float[] mid, float[] lightTreble, int rows, int perRow, int twist,
			float alpha, float[] colors, int turnFrames, int twistFrames, boolean reverse){

		// These parameters hide the fields of the same names, so any four 3-element colours can be
		// passed.
		float[][] bandColors = {deepBass, lightBass, mid, lightTreble};

		// times counts calls, one per frame.
		times++;
		// turnFrames and twistFrames must be positive. With 0 the division gives NaN and every
		// colour becomes NaN. Example: turnFrames 500 at call 125 gives turn 0.25, a quarter
		// round.
		double turn = (times % turnFrames) / turnFrames;
		if(reverse){
			turn = -turn;
		}
		// In turns per ring: twist 36 swings between +0.1 and -0.1 of a turn from one ring to the
		// next.
		double twistNow = twist/360.0 * Math.cos(2.0*Math.PI*(times % twistFrames) / twistFrames);

		int c = 0;
		for(int j=0;j<rows;j++){
			for(int k=0;k<perRow;k++){
				// Position round the ring in turns, 0..1, then in quarters: one quarter per colour.
				double pos = (double)k/perRow + j*twistNow + turn;
				// Brings the sum, which is negative when reversed, back into 0..1.
				pos = pos - Math.floor(pos);
				double quarter = pos*4.0;
				int from = (int)quarter;
				// pos - floor(pos) can round to exactly 1.0 for a tiny negative pos, giving
				// quarter 4. Held at 3 with f = 1, it shows deepBass, the same as pos 0.
				if(from > 3){
					from = 3;
				}
				int to = (from+1) % 4;
				// Example: pos 0.3 gives quarter 1.2, so the vertex is 80% lightBass and 20% mid.
				float f = (float)(quarter - from);

				colors[c] = (1.0f-f)*bandColors[from][0] + f*bandColors[to][0];
				colors[c+1] = (1.0f-f)*bandColors[from][1] + f*bandColors[to][1];
				colors[c+2] = (1.0f-f)*bandColors[from][2] + f*bandColors[to][2];
				colors[c+3] = alpha;
				c += 4;
			}
		}
	}

}
