package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

final class PraiseFaceClickListener implements OnClickListener {

	final PraiseHolder holder;
	PraiseFaceClickListener(PraiseHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		v.getTag();
		holder.adapter.notifyFaceClick();
	}

}
