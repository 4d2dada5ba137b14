package com.seldador.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.seldador.base.SoundPlayer;

/**
 * Plays one raw clip on the shared MediaPlayer; SoundPlayer.onCompletion moves on to the next clip.
 */
final class ClipPlayer extends SoundPlayer {
	private final int resId;

	ClipPlayer(Context context, int resId) {
		super(context);
		this.resId = resId;
	}

	@Override
	protected void startPlayback() {
		if (player != null) {
			player.release();
		}
		player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(this);
		player.start();
	}
}
