/*
 * Plain holder, so a recycled run row can reuse its looked-up TextViews without searching the view
 * tree again; recordId ties the row to the record it shows.
 */
package com.seldador.history;

import android.widget.TextView;

/**
 * Views of a run row, kept under the row's tag_list_holder tag, with the id of the record shown.
 */
public final class HistoryChildHolder {
	public TextView date;
	public TextView distance;
	public TextView time;
	public TextView runMode;
	public TextView runTarget;
	public TextView runStatus;
	public TextView speed;
	public long recordId;
}
