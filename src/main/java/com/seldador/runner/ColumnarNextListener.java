/*
 * Passes a click on the year chart's right arrow to showNextYear, which reloads with page code 1.
 */
package com.seldador.runner;

import android.view.View;

final class ColumnarNextListener implements View.OnClickListener {
	
	final ColumnarFragment columnarFragment;
	
	ColumnarNextListener(ColumnarFragment columnarFragment) {
		this.columnarFragment = columnarFragment;
	}

    @Override
    public final void onClick(View v) {
    	columnarFragment.showNextYear();
    }
}
