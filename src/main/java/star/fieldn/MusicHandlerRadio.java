/*
 * Streams a radio URL through one shared player, held in a single lazily made instance.
 * startPlayer hands the work to a new thread that releases any old player, takes audio focus and
 * starts async preparation. onPrepared then attaches a visualizer and starts playback, while
 * releasePlayer, changeChannel and focus loss stop it. The static state mirrors the player's
 * lifecycle and is read elsewhere before restarting, and MainActivity.pressedPauseOnPaid gates
 * each automatic start.
 */
package star.fieldn;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

public class MusicHandlerRadio implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,Serializable, AudioManager.OnAudioFocusChangeListener{
	private static MusicHandlerRadio musicHandlerRadio;
	/**
	 * Written from the worker thread and from player callbacks; each value is set just after the
	 * matching player call returns without throwing.
	 */
	static int state;
	static final int NOT_CREATED=0;
	static final int IDLE=1;
	static final int INITIALIZED=2;
	static final int PREPARING=3;
	static final int PREPARED=4;
	static final int STARTED=5;
	static final int PAUSED=6;
	static final int STOPPED=7;
	static final int ERROR=8;
	static final int END=9;
	MediaPlayerT mediaPlayer;
	Activity activity;
	VisualizerHandler visualizerHandler;
	AudioManager am;

	private MusicHandlerRadio(Activity _activity){
		this.activity=_activity;
		am=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Only the first call's activity is kept; later calls get the same instance whatever activity
	 * they pass.
	 */
	static synchronized MusicHandlerRadio getMusicHandlerRadio(Activity _activity){
		if (MusicHandlerRadio.musicHandlerRadio == null) {
			MusicHandlerRadio.musicHandlerRadio = new MusicHandlerRadio(_activity);
		}
		return MusicHandlerRadio.musicHandlerRadio;
	}

	void releasePlayer(){
		if(mediaPlayer != null){
			// Only a playing player is stopped first; in any other state it goes straight to
			// release.
			if(state == STARTED){
				try{
					mediaPlayer.stop();
					state = STOPPED;
				}catch (IllegalStateException e) {
					state = ERROR;
				}
			}
			mediaPlayer.release();
			state = END;
			mediaPlayer.removePlayer();

			if(am != null)
				am.abandonAudioFocus(this);
			else{
				am=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				am.abandonAudioFocus(this);
			}
		}
	}

	/**
	 * A playing or paused stream is stopped, then a fresh one is started from the current
	 * radioLink unless pressedPauseOnPaid is set; the new worker thread releases the stopped
	 * player.
	 */
	void changeChannel(){
		if(mediaPlayer != null && (state == STARTED || state == PAUSED)){
			try{
				mediaPlayer.stop();
				state = STOPPED;
			}catch (IllegalStateException e) {
				state = ERROR;
			}
		}
		if(!MainActivity.pressedPauseOnPaid)
			startPlayer();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		state = PREPARED;
		// A new visualizer replaces any earlier one on each prepared stream, and only when
		// musicAllowed is set.
		if(SettingsHandlerGJ.musicAllowed)
			visualizerHandler = new VisualizerHandler((MediaPlayerT)mediaPlayer,this);
		if(SettingsHandlerGJ.radioOn){
			if(!MainActivity.pressedPauseOnPaid){
				try{
					mediaPlayer.start();
					state = STARTED;
				}catch (IllegalStateException e) {
					state = ERROR;
				}
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int why) {
		state = ERROR;
		Log.e("ContentValues", "onError");
		if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
			Log.d("ContentValues", "MEDIA_ERROR_UNKNOWN");
			if (MediaPlayer.MEDIA_ERROR_MALFORMED == why) {
				Log.e("ContentValues", "MEDIA_ERROR_MALFORMED");
			}
			if (MediaPlayer.MEDIA_ERROR_UNSUPPORTED == why) {
				Log.e("ContentValues", "MEDIA_ERROR_UNSUPPORTED");
			}
			if (MediaPlayer.MEDIA_ERROR_TIMED_OUT == why) {
				Log.e("ContentValues", "MEDIA_ERROR_TIMED_OUT");
			}
		}
		else if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
			Log.e("ContentValues", "MEDIA_ERROR_SERVER_DIED");
		}
		// Returning true marks the error as handled, so the player does not go on to call a
		// completion listener.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	void startPlayer() {
		StartFreeThread thr=new StartFreeThread();
		thr.start();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// Only permanent loss is acted on; other focus changes are ignored. Setting
		// pressedPauseOnPaid keeps later preparations and channel changes from starting sound
		// until the flag is cleared.
		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and release media player
			releasePlayer();
			MainActivity.pressedPauseOnPaid=true;

			if(am != null)
				am.abandonAudioFocus(this);
			else{
				am=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				am.abandonAudioFocus(this);
			}

			break;
		}

	}

	class StartFreeThread extends Thread  implements Serializable{
		@Override
		public void run(){	
			if(!MainActivity.pressedPauseOnPaid){
				releasePlayer();
			}
			// Gives this thread a message queue; Looper.loop at the end runs it and does not
			// return while the looper lives, so the thread stays alive after preparation begins.
			Looper.prepare();

			if(am==null)
				am=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

			// Request audio focus for playback
			int result = am.requestAudioFocus(MusicHandlerRadio.this,
					// Use the music stream.
					AudioManager.STREAM_MUSIC,
					// Request permanent focus.
					AudioManager.AUDIOFOCUS_GAIN);
			// If focus is refused, nothing is prepared and state keeps its previous value.
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

				mediaPlayer = MediaPlayerT.getMediaPlayerT();
				state = IDLE;
				mediaPlayer.setOnPreparedListener(MusicHandlerRadio.this);
				mediaPlayer.setOnErrorListener(MusicHandlerRadio.this);
				mediaPlayer.setOnBufferingUpdateListener(MusicHandlerRadio.this);
				try{
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(SettingsHandlerGJ.radioLink);
					state = INITIALIZED;
					// Returns at once; onPrepared or onError reports the outcome later, leaving
					// state at PREPARING until then.
					mediaPlayer.prepareAsync();
					state = PREPARING;
				}catch (IllegalStateException e) {
					state = ERROR;
					e.printStackTrace();
				}  catch (IOException e) {
					state = ERROR;
					e.printStackTrace();
				}
			}
			Looper.loop();
		}
	}

}
