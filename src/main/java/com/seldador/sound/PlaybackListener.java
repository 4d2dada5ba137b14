package com.seldador.sound;

/**
 * Told when the last clip of a SoundPlayer chain has finished.
 */
public interface PlaybackListener {

	void onPlaybackComplete();
}
