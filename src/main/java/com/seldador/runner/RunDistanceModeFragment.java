/*
 * Settings page for the distance run mode, where two wheels pick a target distance in kilometres
 * and hundreds of metres. onResume splits the stored target into wheel positions, and onStop joins
 * them back and writes run_tartet_distance to the run_setting preferences. The shared sound and
 * map settings from RunSettingsFragment are applied and saved alongside.
 */
package com.seldador.runner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.base.RunSettingsFragment;
import com.seldador.view.wheel.ArrayWheelAdapter;
import com.seldador.view.wheel.NumericWheelAdapter;
import com.seldador.view.wheel.WheelView;

public class RunDistanceModeFragment extends RunSettingsFragment {

	// 主页View
	private View rootView;
	// 公里View
	private WheelView kmWheel;
	// 米View
	private WheelView meterWheel;

	/**
	 * The metre wheel's entries are hundreds from 0 to 900, so position p stands for p * 100
	 * metres, which is how onResume and onStop convert.
	 */
	private final Integer[] values = new Integer[] { 0, 100, 200, 300, 400, 500, 600, 700, 800, 900 };

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// 指定布局文件
			rootView = inflater.inflate(R.layout.fragment_running_mode_distance, null);
			// 获得控件实例
			{
				if (rootView != null) {
					// 公里滚轮
					kmWheel = (WheelView) rootView.findViewById(R.id.hour);
					kmWheel.setAdapter(new NumericWheelAdapter(50));
					kmWheel.setLabel(getActivity().getResources().getString(R.string.unit_km));

					// 米滚轮
					meterWheel = (WheelView) rootView.findViewById(R.id.mins);
					meterWheel.setAdapter(new ArrayWheelAdapter(values));
					meterWheel.setLabel(getActivity().getResources().getString(R.string.unit_meter));
					meterWheel.refreshItems();
				}
			}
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
		// 更新显示
		setIntervalVisibility(true, false);
		// 读取距离设置
		int targetDistance = loadTargetDistance();
		// 更新滚轮位置
		if (kmWheel != null) {
			// The position is capped at 50; for example, a stored 7350 gives kilometre position
			// 7350 / 1000 = 7.
			int kmSpan = Math.min(targetDistance / 1000, 50);
			kmWheel.setCurrentItem(kmSpan);
		}
		// 更新米滚轮
		if (meterWheel != null) {
			// Keeps the part below a kilometre in hundreds and drops tens and units; for example,
			// 7350 gives 350 / 100 = 3, that is 300 metres.
			int meterSpan = (targetDistance % 1000) / 100;
			meterWheel.setCurrentItem(meterSpan);
		}
		// 更新语音设置
		applySoundSetting();
		// 更新地图显示
		applyMapSetting();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (kmWheel != null && meterWheel != null) {
			// This reverses the split in onResume: positions 7 and 3 give 7 * 1000 + 3 * 100 =
			// 7300. Any tens and units in the stored value are therefore lost on save.
			int targetDistance = kmWheel.getCurrentItem() * 1000 + meterWheel.getCurrentItem() * 100;
			// 保存距离设置
			getActivity().getSharedPreferences("run_setting", Context.MODE_PRIVATE).edit()
					.putInt("run_tartet_distance", targetDistance).commit();
		}
		// 保存语音设置
		saveSoundSetting();
		// 保存地图模式
		saveMapPreference();
	}
}
