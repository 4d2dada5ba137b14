/*
 * Click handler for the middle of HistoryTabFragment's three tab buttons. It reads the fragment's
 * tab host, the three buttons and logos, and the four drawable arrays straight from its fields. It
 * matches the first-tab and third-tab handlers except for the target index, which is 1.
 */
package com.seldador.runner;

import android.view.View;
import android.widget.ImageView;

/**
 * Selects the middle tab and repaints all three buttons and logos to match.
 */
final class GraphTabClickListener implements View.OnClickListener {

	/**
	 * Holds the fragment for the listener's lifetime; onClick reads its fields fresh on every
	 * click and caches nothing.
	 */
	final HistoryTabFragment tabFragment;
    GraphTabClickListener(HistoryTabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
    public final void onClick(View v) {
        // Nothing happens when the middle tab is already current.
        if(tabFragment.tabHost != null && 1 != tabFragment.tabHost.getCurrentTab()) {
            tabFragment.tabHost.setCurrentTab(1);
            // If any of the six views is missing, the tab still changes but the button look stays
            // as it was.
            if(tabFragment.leftButton != null && tabFragment.centerButton != null && tabFragment.rightButton != null && 
                    tabFragment.leftLogo != null && tabFragment.centerLogo != null && tabFragment.rightLogo != null) {
                // Read back from the tab host rather than reusing the constant 1, so the highlight
                // matches what the host reports.
                int selected = tabFragment.tabHost.getCurrentTab();
                
                // 更新背景
                View[] buttons = new View[] { tabFragment.leftButton, tabFragment.centerButton, tabFragment.rightButton };
                // The logo array uses the same left, center, right order as the buttons, so
                // buttons[i] and logos[i] always belong to the same tab.
                ImageView[] logos = new ImageView[] { tabFragment.leftLogo, tabFragment.centerLogo, tabFragment.rightLogo };
                
                // 选择就更新
                int size = buttons.length;
                // Only the button whose index equals the tab host's current tab gets the pressed
                // drawables, and the other two are reset.
                for(int i = 0; i < size; i++) {
                    View button = buttons[i];
                    ImageView logo = logos[i];
                    // With selected = 1, the center button gets pressedBackgrounds[1] and
                    // selectedLogos[1]. The left and right buttons get normalBackgrounds and
                    // normalLogos at 0 and 2.
                    boolean current = (i == selected);
                    // The index must stay below tabClasses.length, which is the length of all four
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
