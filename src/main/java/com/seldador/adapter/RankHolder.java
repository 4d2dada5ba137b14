/*
 * Holds one ranking row's views (face, nickname, level, value, unit, rank badge and the whole row)
 * together with the owning RankAdapter.
 */
package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RankHolder {

	final RankAdapter adapter;
	protected RankHolder(RankAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView face;
	public TextView nick;
	public TextView mainLevel;
	public TextView value;
	public TextView unit;
	public TextView rank;
	/**
	 * The whole row, whose background is switched for the signed-in customer's highlight.
	 */
	public View itemView;
	
}
