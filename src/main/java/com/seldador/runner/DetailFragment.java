/*
 * Shows one run record: a Baidu map of its path, the distance in a large custom font, time,
 * speeds, calories and steps, and three links to speed, time and split detail screens.
 * onCreateView builds and caches the view once, puts the switcher on its loading page and executes
 * a RecordLoadTask through requester. refresh reads the record from the host DetailActivity, fills
 * the fields, attaches the links and passes the path to the map loader. The loader reports back
 * through onMapViewRefresh, which shows the map or an empty message, and through onGetCurrentMap;
 * pause, resume and destroy are forwarded to it.
 */
package com.seldador.runner;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.MapView;
import com.seldador.base.BaseFragment;
import com.seldador.map.BMMapListener;
import com.seldador.map.BaiduMapHistoryLoad;
import com.seldador.model.Record;
import com.seldador.util.DurationFormat;
import com.seldador.util.FloatFormat;
import com.seldador.util.DistanceFormatter;

/**
 * 详细页内容
 *
 */
public final class DetailFragment extends BaseFragment implements BMMapListener{
	
	private View rootView;
	
	private ViewSwitcher switcher;
	private ProgressBar loadProgress;
	private TextView loadText;
	
	private BaiduMapHistoryLoad mapLoader;
	
	private MapView mapView;
	private ImageView mapImage;
	
	private TextView distanceBig;
	private TextView distanceValue;
	private TextView timeValue;
	private TextView avgSpeedValue;
	private TextView mileSpeedValue;
	private TextView calorieValue;
	private TextView stepsValue;
	
	private TextView moreSpeedButton;
	private TextView moreTimeButton;
	private TextView moreDivButton;
	
	/**
	 * INVISIBLE hides the snapshot set by onGetCurrentMap but keeps its layout space.
	 */
	public void hideMapImage() {
		if(null != mapImage) {
			mapImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setMapType(int type) {
		if(null != mapLoader) {
			mapLoader.setMapType(type);
		}
	}
	
	/**
	 * Returns false when no map view was found; otherwise returns mapView.getCurrentMap().
	 */
	public boolean hasCurrentMap() {
		boolean current = false;
		if(null != mapView) {
			current = mapView.getCurrentMap();
		}
		return current;
	}
	
	/**
	 * The bitmap is set and made visible before takeScreenshot is called; nothing happens when
	 * mapImage is null. The host must be a DetailActivity or the cast throws.
	 */
	@Override
	public void onGetCurrentMap(Bitmap bitmap) {
		if(null != mapImage) {
			mapImage.setImageBitmap(bitmap);
			mapImage.setVisibility(View.VISIBLE);
			((DetailActivity)getActivity()).takeScreenshot();
		}
	}
	
	/**
	 * Fragment 初始化UI
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// View, map loader and load task are created only on the first call; later calls reuse
		// rootView and start no new load.
		if(null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_detail, null);
			
			if(null != rootView) {
				mapView = (MapView) rootView.findViewById(R.id.mapView);
				
				// Registering this fragment as listener routes the loader's BMMapListener
				// callbacks to onMapViewRefresh and onGetCurrentMap.
				mapLoader = new BaiduMapHistoryLoad(getActivity(), mapView);
				mapLoader.setListener(this);
				
				mapImage = (ImageView) rootView.findViewById(R.id.mapImage);
				// Stays hidden until onGetCurrentMap supplies a bitmap.
				mapImage.setVisibility(View.INVISIBLE);
			}
			
			if(null != rootView) {/*初始化布局切换*/
				switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
				/*地图加载进度*/
				loadProgress = (ProgressBar) rootView.findViewById(R.id.load_progress);
				loadText = (TextView) rootView.findViewById(R.id.load_text);
				loadProgress.setVisibility(View.VISIBLE);
				loadText.setText(getResources().getString(R.string.map_loading));
				// Child 0 is the loading page with the progress bar and text; onMapViewRefresh
				// moves to child 1 once the loader has a focus.
				switcher.setDisplayedChild(0);
			}
			
			if(null != rootView) {
				/*距离大字体*/
				distanceBig = (TextView) rootView.findViewById(R.id.distance_big);
				Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Haettenschweiler.TTF");
				distanceBig.setTypeface(font);
				/*下部信息*/
				distanceValue = (TextView) rootView.findViewById(R.id.distance_value);
				timeValue = (TextView) rootView.findViewById(R.id.time_value);
				avgSpeedValue = (TextView) rootView.findViewById(R.id.avg_speed_value);
				mileSpeedValue = (TextView) rootView.findViewById(R.id.mile_speed_value);
				calorieValue = (TextView) rootView.findViewById(R.id.calorie_value);
				stepsValue = (TextView) rootView.findViewById(R.id.steps_value);
			}
			
			if(null != switcher) {
				showLoading();
				switcher.setDisplayedChild(0);
			}
			/*设置回调*/
			requester.execute(new RecordLoadTask(this));
		}
		// A cached rootView can still have the parent of an earlier creation; Android throws when
		// adding a child that already has one, so it is detached first.
		ViewGroup parentGroup = (ViewGroup) rootView.getParent();
		if(null != parentGroup) {
			parentGroup.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void beforeRefresh() {
	}
	
	@Override
	public void afterRefresh() {
	}
	
	/**
	 * 用记录数据填充界面
	 */
	@Override
	public void refresh() {
 		// The host must be a DetailActivity; both the header updates and the record lookup below
 		// cast to it.
 		DetailActivity detailActivity = (DetailActivity) getActivity();
 		
		detailActivity.showRecordTime();
		
		detailActivity.updateUploadMenu();
		detailActivity.updateUploadIcon();
		/*填写相关数值信息*/
		final Record record = ((DetailActivity)getActivity()).getRecord();
		if(null != record) {
			if(null != distanceValue) {
				distanceValue.setText(DistanceFormatter.formatKm(record.getDistance()));
			}
			if(null != distanceBig) {
				distanceBig.setText(DistanceFormatter.formatKm(record.getDistance()));
			}
			if(null != timeValue) {
				// Integer division by 1000 drops any remainder before clock formatting.
				timeValue.setText(DurationFormat.formatClock(record.getResult()/1000));
			}
			if(null != avgSpeedValue) {
				avgSpeedValue.setText(FloatFormat.format(record.getAvgSpeed()));
			}
			if(null != mileSpeedValue) {
				mileSpeedValue.setText(DurationFormat.formatSplit(record.getAvgMileSpeed()));
			}
			if(null != calorieValue) {
				calorieValue.setText(Integer.valueOf(record.getCalorie()).toString());
			}
			if(null != stepsValue) {
				// Steps are shown as a count and a rate with one decimal, e.g. 5230 and 162.37
				// give "5230/162.4"; String.format without a Locale uses the device locale, so the
				// decimal mark may be a comma.
				stepsValue.setText(String.format("%d/%.1f", record.getSteps(), record.getStepsRate()));
			}
		}
		
		// These listeners are set on each refresh; setOnClickListener replaces the previous
		// listener, so repeated refreshes do not stack handlers.
		if(null != rootView) {
			/*设置速度详细*/
			moreSpeedButton = (TextView) rootView.findViewById(R.id.more_speed_diagram);
			moreSpeedButton.setOnClickListener(new OpenSpeedDetailListener(this));
			
			/*移动时间详细*/
			moreTimeButton = (TextView) rootView.findViewById(R.id.more_time_percent);
			moreTimeButton.setOnClickListener(new OpenTimeDetailListener(this));
			
			/*分段结果*/
			moreDivButton = (TextView) rootView.findViewById(R.id.more_div_result);
			moreDivButton.setOnClickListener(new OpenDivResultListener(this));
		}
		
		final Record moreRecord = ((DetailActivity)getActivity()).getRecord();
		// The path is handed to the loader only when both a record and a loader exist, so with no
		// record the switcher stays on the loading page.
		if(null != moreRecord && null != mapLoader) {
			mapLoader.showPath(moreRecord.getPath());
		}
	}

	@Override
	public void onMapViewRefresh() {
		// A null focus counts as no path to show: the spinner is removed and the loading page
		// stays with the empty-map text. Any focus shows the map page.
		if(null != mapLoader) {
			if(null == mapLoader.getFocus()) {
				loadProgress.setVisibility(View.GONE);
				loadText.setText(getResources().getString(R.string.map_empty));
				switcher.setDisplayedChild(0);
			}
			else {
				switcher.setDisplayedChild(1);
			}
		}
	}

	/**
	 *  Fragment 销毁操作
	 */
	@Override public void onDestroy() {
		// Each lifecycle event is forwarded to the map loader before the superclass handler runs.
		if(null != mapLoader) {
			mapLoader.onMapDestroy();
		}
		super.onDestroy();
	}
	
	@Override public void onPause() {
		if(null != mapLoader) {
			mapLoader.onMapPause();
		}
		super.onPause();
	}
	
	@Override public void onResume() {
		if(null != mapLoader) {
			mapLoader.onMapResume();
		}
		super.onResume();
	}
	
}
