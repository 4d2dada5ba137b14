/*
 * Passes a click on the month curve's right arrow to showNextMonth, which reloads with page code
 * 1.
 */
package com.seldador.runner;

import android.view.View;

final class GraphNextListener implements View.OnClickListener {
    
	final GraphFragment graphFragment;
	
    GraphNextListener(GraphFragment graphFragment) {
		this.graphFragment = graphFragment;
	}

	@Override
    public final void onClick(View v) {
        graphFragment.showNextMonth();
    }
}
