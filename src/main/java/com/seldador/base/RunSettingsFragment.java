/*
 * Shows and stores the run settings: sound and map toggles, plus distance and seconds spinners for
 * sound intervals. Every value lives in the private "run_setting" preferences, read with fixed
 * defaults and written with commit. Subclasses supply getRootView, and bindSettingViews must run
 * before the apply methods or setIntervalVisibility can change any view. The map toggle and both
 * spinners save on each change. The sound toggle only changes soundOn until saveSoundSetting
 * writes it.
 */
package com.seldador.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.seldador.runner.R;

public abstract class RunSettingsFragment extends SpotAdFragment {
	
	//sound control
	private ImageView soundImage;
	/**
	 * SoundToggleListener reads this to flip the state. It starts false, so applying a stored
	 * false leaves the icon as the layout set it.
	 */
	boolean soundOn = false;
	
	protected RelativeLayout distanceLayout;
	/**
	 * Position i of the sound_interval_meters array must mean distanceOptions[i], since the
	 * listener saves by position.
	 */
	final int[] distanceOptions = {100, 200, 400, 500, 1000};
	private Spinner distanceSpinner;
	
	protected RelativeLayout secsLayout;
	/**
	 * The sound_interval_secs array must follow secsOptions in the same way.
	 */
	final int[] secsOptions = {60, 120, 240, 300, 600};
	private Spinner secsSpinner;
	
	//map on off control

	private ImageView mapImage;
	boolean mapOn = false;

	private void saveMapEnabled(boolean enabled) {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		// commit writes synchronously, so a following load sees the new value.
		prefs.edit().putBoolean("run_map", enabled).commit();
	}

	protected final void saveMapPreference() {
		saveMapEnabled(mapOn);
	}

	/**
	 * May return null, in which case every bind method leaves its fields unset.
	 */
	protected abstract View getRootView();
	
	public final void setSoundEnabled(boolean enabled) {
		// Skips an unchanged value and does nothing before the image is bound. This method does
		// not save.
		if (soundOn == enabled || soundImage == null) {
			return;
		}
		soundOn = enabled;
		int resId = soundOn ? R.drawable.btn_open : R.drawable.btn_close;
		soundImage.setImageResource(resId);
	}

	/**
	 * Shows or hides each interval row and selects the spinner item matching the stored value; a
	 * stored 500 selects index 3. A stored value missing from the options leaves the selection as
	 * it is. Rows stay untouched until bindSettingViews binds them.
	 */
	public final void setIntervalVisibility(boolean showDistance, boolean showSecs) {
		if (distanceLayout != null) {
			int visibility = showDistance ? View.VISIBLE : View.GONE;
			distanceLayout.setVisibility(visibility);
			int distance = loadIntervalDistance();
			for (int i = 0; i < distanceOptions.length; i++) {
				if (distance == distanceOptions[i]) {
					// A setSelection that changes the position triggers DistanceSelectListener,
					// which saves the same value again.
					distanceSpinner.setSelection(i);
					break;
				}
			}
		}

		if (secsLayout != null) {
			int visibility = showSecs ? View.VISIBLE : View.GONE;
			secsLayout.setVisibility(visibility);
			int secs = loadIntervalSecs();
			for (int i = 0; i < secsOptions.length; i++) {
				if (secs == secsOptions[i]) {
					secsSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	protected final void saveIntervalDistance(int distance) {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		prefs.edit().putInt("run_sound_intrval_distance", distance).commit();
	}

	public final void setMapEnabled(boolean enabled) {
		// Unlike setSoundEnabled, this also saves the new state.
		if (mapOn == enabled || mapImage == null) {
			return;
		}
		mapOn = enabled;
		int resId = mapOn ? R.drawable.btn_open : R.drawable.btn_close;
		mapImage.setImageResource(resId);
		saveMapEnabled(mapOn);
	}

	protected final void saveIntervalSecs(int secs) {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		prefs.edit().putInt("run_sound_intrval_secs", secs).commit();
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	protected final void bindSettingViews() {
		View view = getRootView();
		if (view != null) {
			//sound control
			soundImage = (ImageView) view.findViewById(R.id.sound_image);
			soundImage.setOnClickListener(new SoundToggleListener(this));

			//map control
			mapImage = (ImageView) view.findViewById(R.id.map_image);
			mapImage.setOnClickListener(new MapToggleListener(this));

			//meters spinner
			distanceLayout = (RelativeLayout) view.findViewById(R.id.layout_sound_int_dis);
			secsLayout = (RelativeLayout) view.findViewById(R.id.layout_sound_int_secs);
			distanceSpinner = (Spinner) view.findViewById(R.id.spinner_distance);
			secsSpinner = (Spinner) view.findViewById(R.id.spinner_secs);

			// Spinner items come from string arrays, while the saved values come from the int
			// arrays by position.
			String[] distances = getActivity().getResources().getStringArray(R.array.sound_interval_meters);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, distances);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			distanceSpinner.setAdapter(adapter);
			distanceSpinner.setOnItemSelectedListener(new DistanceSelectListener(this));

			//seconds spinner
			String[] secs = getActivity().getResources().getStringArray(R.array.sound_interval_secs);
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, secs);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			secsSpinner.setAdapter(adapter);
			secsSpinner.setOnItemSelectedListener(new SecsSelectListener(this));
		}
	}

	/**
	 * Defaults are run mode 0, target distance 1000, sound on, interval distance 500, interval 60
	 * seconds and map off.
	 */
	protected final int loadRunMode() {
    	SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
        return prefs.getInt("run_mode", 0);
    }

    protected final int loadTargetTime() {
    	SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
        // This is in minutes, since loadSettings multiplies it by 60.
        return prefs.getInt("run_tartet_time", 10);
    }

    protected final int loadTargetDistance() {
    	SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
        return prefs.getInt("run_tartet_distance", 1000);
    }

    protected final boolean loadSoundEnabled() {
    	SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
        return prefs.getBoolean("run_sound", true);
    }

	protected final int loadIntervalDistance() {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		return prefs.getInt("run_sound_intrval_distance", 500);
	}

	protected final int loadIntervalSecs() {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		return prefs.getInt("run_sound_intrval_secs", 60);
	}

	protected final boolean loadMapEnabled() {
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		return prefs.getBoolean("run_map", false);
	}
	
	/**
	 * Needs the image bound. setSoundEnabled then redraws only when the stored value differs from
	 * soundOn.
	 */
	protected final void applySoundSetting() {
		if (soundImage != null) {
			setSoundEnabled(loadSoundEnabled());
		}
	}

	/**
	 * Writes soundOn as it stands, including any toggle since the last save.
	 */
	protected final void saveSoundSetting() {
		boolean on = soundOn;
		SharedPreferences prefs = getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("run_sound", on).commit();
	}
	
	protected final void applyMapSetting() {
		if (mapImage != null) {
			setMapEnabled(loadMapEnabled());
		}
	}
}
