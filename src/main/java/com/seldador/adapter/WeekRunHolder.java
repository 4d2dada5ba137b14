/*
 * Holds the seven text views of one week-run row and the WeekRunAdapter, whose fragment provides
 * the assets for the distance font.
 */
package com.seldador.adapter;

import android.widget.TextView;

final class WeekRunHolder {
	
	final WeekRunAdapter adapter;
	WeekRunHolder(WeekRunAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView date;
	public TextView distance;
	public TextView runMode;
	public TextView runTarget;
	public TextView runStatus;
	public TextView time;
	public TextView speed;

}
