package com.seldador.sound;

import android.content.Context;

import com.seldador.runner.R;

import java.util.ArrayList;

/**
 * Speaks the run announcements as a chain of clips: the start, and the segment reports with the
 * distance covered (km, one decimal) and the time used (hours, minutes, seconds).
 */
public final class RunAnnouncer {
	private static final int[] DIGITS = { R.raw.num_0, R.raw.num_1, R.raw.num_2, R.raw.num_3,
			R.raw.num_4, R.raw.num_5, R.raw.num_6, R.raw.num_7, R.raw.num_8, R.raw.num_9 };

	private final Context context;

	public RunAnnouncer(Context context) {
		this.context = context;
	}

	public void announceStart() {
		ArrayList<Integer> clips = new ArrayList<Integer>();
		clips.add(R.raw.start);
		play(clips);
	}

	/** Time-target run: reported every time interval. */
	public void announceTimeSegment(long distanceMetres, long timeMarkSeconds) {
		ArrayList<Integer> clips = new ArrayList<Integer>();
		addTime(clips, timeMarkSeconds);
		addDistance(clips, distanceMetres);
		play(clips);
	}

	/** Free or distance-target run: reported every distance interval. */
	public void announceDistanceSegment(long distanceMarkMetres, long elapsedSeconds) {
		ArrayList<Integer> clips = new ArrayList<Integer>();
		addDistance(clips, distanceMarkMetres);
		addTime(clips, elapsedSeconds);
		play(clips);
	}

	private void addDistance(ArrayList<Integer> clips, long metres) {
		clips.add(R.raw.distance);
		addNumber(clips, metres / 1000);
		long tenths = (metres % 1000) / 100;
		if (tenths != 0) {
			clips.add(R.raw.point);
			addNumber(clips, tenths);
		}
		clips.add(R.raw.kilometre);
	}

	private void addTime(ArrayList<Integer> clips, long seconds) {
		clips.add(R.raw.time);
		long hours = seconds / 3600, minutes = (seconds % 3600) / 60, secs = seconds % 60;
		if (hours != 0) {
			addNumber(clips, hours);
			clips.add(R.raw.hour);
		}
		if (minutes != 0) {
			addNumber(clips, minutes);
			clips.add(R.raw.minute);
		}
		if (secs != 0 || seconds == 0) {
			addNumber(clips, secs);
			clips.add(R.raw.second);
		}
	}

	/** A number is spoken digit by digit. */
	private void addNumber(ArrayList<Integer> clips, long number) {
		String digits = Long.toString(number);
		for (int i = 0; i < digits.length(); i++) {
			clips.add(DIGITS[digits.charAt(i) - '0']);
		}
	}

	private void play(ArrayList<Integer> clips) {
		ClipPlayer first = new ClipPlayer(context, clips.get(0));
		ClipPlayer last = first;
		for (int i = 1; i < clips.size(); i++) {
			last = new ClipPlayer(context, clips.get(i));
			first.setNextPlayer(last);
		}
		// The first player gives up the audio focus once the last clip has played.
		last.setCompletionListener(first);
		first.requestFocusAndPlay();
	}
}
