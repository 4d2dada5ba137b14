package com.seldador.runner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.seldador.base.BaseServiceFragmentActivity;
import com.seldador.base.RunControlFragment;
import com.seldador.base.RunStateListener;

/**
 * Hosts the run screens in fragment_container and forwards each run state callback to the fragment
 * shown there.
 */
public class RunningActivity extends BaseServiceFragmentActivity {	
	
	/**
	 * The result is cast to RunStateListener, so every fragment put in fragment_container must
	 * implement it; callers handle null.
	 */
	private RunStateListener currentFragment(){
		return (RunStateListener)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
	
	@Override
	protected final void onRecordSaved(long recordId) {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onRecordSaved(recordId);
	}
	
	@Override
	protected final void onGpsReady() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onGpsReady();
	}
	
	@Override
	protected final void onGpsRejected() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onGpsRejected();
	}
	
	@Override
	protected final void onGpsStarted() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onGpsStarted();
	}
	
	@Override
	protected final void onPauseState() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onPauseState();
	}
	
	@Override
	protected final void onStartState() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onStartState();
	}
	
	@Override
	public final void onStopState() {
		RunStateListener fragment = currentFragment();
		if (fragment != null) fragment.onStopState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
	    if (101 == requestCode && 200 == resultCode) {
	        finish();
	    }	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running);

		// Add the first fragment only if the layout has a fragment container and no saved state restores one
		if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) 
		{
			RunStartFragment firstFragment = new RunStartFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_container, firstFragment)
					.commit();
		}
	}	

	@Override
	public void onPause(){
		super.onPause();
        com.a.a.f.a(this);
	}

	@Override
	public void onResume(){
		super.onResume();
        com.a.a.f.b(this);
	}

	public final void showRunSettings() {
		RunSettingFragment newFragment = new RunSettingFragment();
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, newFragment)
				.commit();
	}
	
	public final void showRunFragment(){
		RunControlFragment newFragment = null;
		
		SharedPreferences sharedPref = getSharedPreferences(
				"run_setting", 
				Context.MODE_PRIVATE);
		// When "run_map" has never been set, the graph fragment is shown.
		boolean runMapEnabled = sharedPref.getBoolean("run_map", false);
		if (runMapEnabled) {
			newFragment = new RealtimeMapFragment();
		} else {
			newFragment = new RealtimeGraphFragment();
		}
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, newFragment)
				.commit();
	}
}
