package com.seldador.runner;

import android.os.Bundle;

import com.seldador.base.BaseUi;

/**
 * The "setting" row of the more page: edits the "run_setting" preferences (voice, voice interval,
 * map) through the free-run settings fragment.
 */
public class SettingActivity extends BaseUi {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new RunDefaultModeFragment()).commit();
		}
	}
}
