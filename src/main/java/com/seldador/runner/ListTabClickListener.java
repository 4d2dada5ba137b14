/*
 * Click handler for the first of HistoryTabFragment's three tab buttons. It switches the
 * fragment's tab host to index 0 and repaints the fragment's button and logo views from its four
 * parallel drawable arrays. The second-tab and third-tab handlers repeat this body with indexes 1
 * and 2, so a change to the repaint logic belongs in all three.
 */
package com.seldador.runner;

import android.view.View;
import android.widget.ImageView;

/**
 * Selects the first tab and repaints all three buttons and logos so they match the selection.
 */
final class ListTabClickListener implements View.OnClickListener {
	
	/**
	 * The fragment that owns the tab host, the views and the drawable arrays; it is only read,
	 * never replaced.
	 */
	final HistoryTabFragment tabFragment;
    
    ListTabClickListener(HistoryTabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
    public final void onClick(View v) {
        // Tapping the tab that is already selected does nothing.
        if(tabFragment.tabHost != null && 0 != tabFragment.tabHost.getCurrentTab()) {
            tabFragment.tabHost.setCurrentTab(0);
            // All six views must exist. If any is missing, the tab still switches but the buttons
            // keep their old look.
            if(tabFragment.leftButton != null && tabFragment.centerButton != null && tabFragment.rightButton != null && 
                    tabFragment.leftLogo != null && tabFragment.centerLogo != null && tabFragment.rightLogo != null) {
                // 更新选择
                int selected = tabFragment.tabHost.getCurrentTab();
                
                // 更新背景
                View[] buttons = new View[] { tabFragment.leftButton, tabFragment.centerButton, tabFragment.rightButton };
                // Index 0 is left, 1 is center and 2 is right, in both arrays, matching the tab
                // indexes.
                ImageView[] logos = new ImageView[] { tabFragment.leftLogo, tabFragment.centerLogo, tabFragment.rightLogo };
                
                // 选择就更新
                int size = buttons.length;
                // The selection is read back from the tab host, so exactly one button is
                // highlighted and it is the current one.
                for(int i = 0; i < size; i++) {
                    View button = buttons[i];
                    ImageView logo = logos[i];
                    // With selected = 0, the left button and logo take the pressed and selected
                    // drawables. The center and right ones are set back to the normal drawables.
                    boolean current = (i == selected);
                    // The bound keeps i inside the drawable arrays, which are the same length as
                    // tabClasses.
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
