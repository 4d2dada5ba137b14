/*
 * Base for sound clips that play one after another through a single static MediaPlayer.
 * requestFocusAndPlay asks for transient audio focus and starts the subclass's playback only if
 * focus is granted. When playback completes, onCompletion releases the player and starts the next
 * chained player without a new focus request. At the chain's end it notifies the completion
 * listener instead. onPlaybackComplete abandons focus, so a player can serve as that listener for
 * a chain.
 */
package com.seldador.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.seldador.sound.PlaybackListener;

public abstract class SoundPlayer implements MediaPlayer.OnCompletionListener, PlaybackListener {
	
	/**
	 * Shared by every instance; onCompletion stops, releases and clears it.
	 */
	protected static MediaPlayer player;
	protected Context context;
	private PlaybackListener completionListener;
	private SoundPlayer nextPlayer;

	public SoundPlayer(Context context) {
		this.context = context;
	}
	
	/**
	 * Requests transient focus when request is true and abandons it otherwise. It returns whether
	 * the system granted the request, and false for a null context.
	 */
	private static boolean changeAudioFocus(Context context, boolean request) {
        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }
        boolean granted = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (request) {
            // No focus-change listener is passed, so a focus loss during playback is not reported
            // to this class.
            if (am.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }
        } else {
            if (am.abandonAudioFocus(null) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                granted = false;
            } else {
                granted = true;
            }
        }
        Log.d("ANDROID_LAB", "pauseMusic bMute=" + request + " result=" + granted);
        return granted;
    }
	
	public final SoundPlayer getNextPlayer() {
		return nextPlayer;
	}
	
	public final void setNextPlayer(SoundPlayer player) {
		// Appends to the tail instead of replacing: A.setNextPlayer(B) then A.setNextPlayer(C)
		// gives A, B, C.
		SoundPlayer last = this;
		for (; last.nextPlayer != null; last = last.nextPlayer);
		last.nextPlayer = player;
	}
	
	public final void setCompletionListener(PlaybackListener listener) {
		this.completionListener = listener;
	}

	@Override
	public final void onPlaybackComplete() {
		// The result is ignored apart from logging.
		changeAudioFocus(context, false);
		Log.v("TAG", this.getClass().getName() + "-->" + "abandonAudioFocus");
	}
	
	public final void requestFocusAndPlay() {
		// When focus is refused, nothing plays and no completion is reported.
		if (changeAudioFocus(context, true)) {
			startPlayback();
		}
	}
	
	/**
	 * Used for chained players, which play under the focus taken at the chain's head.
	 */
	public void playChained() {
		startPlayback();
	}
	
	protected abstract void startPlayback();

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With no player set, nothing is released, chained or reported.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			// chained players play next without requesting focus again
			if (nextPlayer != null) {
				nextPlayer.playChained();
			} else if (completionListener != null) {
				completionListener.onPlaybackComplete();
			}
		}
	}

}
