/*
 * Passes a click on the month curve's left arrow to showPreviousMonth, which reloads with page
 * code 2.
 */
package com.seldador.runner;

import android.view.View;

final class GraphPrevListener implements View.OnClickListener {
	
	final GraphFragment graphFragment;
    GraphPrevListener(GraphFragment graphFragment) {
		this.graphFragment = graphFragment;
	}

	@Override
    public final void onClick(View v) {
        graphFragment.showPreviousMonth();
    }
}
