/*
 * Passes a click on the year chart's left arrow to showPreviousYear, which reloads with page code
 * 2.
 */
package com.seldador.runner;

import android.view.View;

final class ColumnarPrevListener implements View.OnClickListener {
	
	final ColumnarFragment columnarFragment;
	
	ColumnarPrevListener(ColumnarFragment columnarFragment) {
		this.columnarFragment = columnarFragment;
	}

    @Override
    public final void onClick(View v) {
    	columnarFragment.showPreviousYear();
    }
}
