/*
 * Click handler for the third of HistoryTabFragment's three tab buttons. It reads the fragment's
 * package-private tab host, button, logo and drawable-array fields directly and writes only
 * through the views. Its body matches the handlers for the first and second tabs, with the target
 * index set to 2.
 */
package com.seldador.runner;

import android.view.View;
import android.widget.ImageView;

/**
 * Selects the right tab and repaints all three buttons and logos to match.
 */
final class ColumnarTabClickListener implements View.OnClickListener {
	
	/**
	 * Set once in the constructor; every field used in onClick is read through it on each click.
	 */
	final HistoryTabFragment tabFragment;
    ColumnarTabClickListener(HistoryTabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
    public final void onClick(View v) {
        // Nothing happens when the right tab is already current.
        if(tabFragment.tabHost != null && 2 != tabFragment.tabHost.getCurrentTab()) {
            tabFragment.tabHost.setCurrentTab(2);
            // If any of the six views is missing, the tab still changes but the buttons are not
            // repainted.
            if(tabFragment.leftButton != null && tabFragment.centerButton != null && tabFragment.rightButton != null && 
                    tabFragment.leftLogo != null && tabFragment.centerLogo != null && tabFragment.rightLogo != null) {
                // The index is read back from the tab host after the switch, so the highlight
                // follows the tab the host reports as current.
                int selected = tabFragment.tabHost.getCurrentTab();
                
                // Both arrays list left, center and right in the same order, so index i pairs a
                // button with its logo and with slot i of each drawable array.
                View[] buttons = new View[] { tabFragment.leftButton, tabFragment.centerButton, tabFragment.rightButton };
                ImageView[] logos = new ImageView[] { tabFragment.leftLogo, tabFragment.centerLogo, tabFragment.rightLogo };
                
                int size = buttons.length;
                // The pressed drawables go to the current index and the normal ones to the rest,
                // so exactly one button is highlighted.
                for(int i = 0; i < size; i++) {
                    View button = buttons[i];
                    ImageView logo = logos[i];
                    // With selected = 2, only i = 2 takes the pressed and selected drawables,
                    // while i = 0 and i = 1 are set back to the normal ones.
                    boolean current = (i == selected);
                    // The index is kept within tabClasses.length, the shared length of the
                    // drawable arrays.
                    if(button != null && logo != null && i < tabFragment.tabClasses.length) {
                        if(current) {
                        	button.setBackgroundResource(tabFragment.pressedBackgrounds[i]);
                            logo.setImageResource(tabFragment.selectedLogos[i]);
                        }
                        else {
                        	button.setBackgroundResource(tabFragment.normalBackgrounds[i]);
                            logo.setImageResource(tabFragment.normalLogos[i]);
                        }
                    }
                }
            }
        }
    }
}
