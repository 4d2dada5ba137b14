/*
 * Caches a month group row's date, distance and time text views.
 */
package com.seldador.history;

import android.widget.TextView;

public final class HistoryGroupHolder {
	public TextView date;
	public TextView distance;
	public TextView time;
}
