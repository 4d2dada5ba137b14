/*
 * Activity base whose setActionBarView replaces the support action bar's title with a custom view
 * inflated from a layout resource, sized to fill the bar.
 */
package com.seldador.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;

public class BaseDefActionbarUi extends BaseUi {
	
	protected final void setActionBarView(int resid){
		ActionBar actionBar = this.getSupportActionBar();
		// When getSupportActionBar returns null, the call does nothing.
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The view is inflated with no parent, so the layout params set below decide its size.
			View customView = inflater.inflate(resid, null);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(customView, layoutParams);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

}
