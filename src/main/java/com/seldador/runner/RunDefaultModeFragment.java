/*
 * Settings page for the default run mode, built on RunSettingsFragment. It inflates its layout
 * once and binds the shared setting views, applies the interval, sound and map settings on each
 * resume, and saves the sound and map settings on each stop.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.base.RunSettingsFragment;

public class RunDefaultModeFragment extends RunSettingsFragment {

	// 主页View
	private View rootView;

	@Override
	protected final View getRootView() {
		// Returns null until onCreateView has inflated the layout, so the base class's setting
		// views cannot be bound before then.
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// 指定布局文件
			rootView = inflater.inflate(R.layout.fragment_running_mode_default, null);
			// 获得控件实例
			bindSettingViews();
		}

		// 从原父容器中移除，以便复用已创建的View
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 更新语音间隔设置显示
		setIntervalVisibility(true, false);
		// 更新语音设置
		applySoundSetting();
		// 更新地图显示
		applyMapSetting();
	}

	@Override
	public void onStop() {
		super.onStop();
		// 保存语音设置
		saveSoundSetting();
		// 保存地图模式
		saveMapPreference();
	}
}
