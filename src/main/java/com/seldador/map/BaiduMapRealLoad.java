/*
 * Draws a run's live track on a Baidu MapView. addGPoint records each incoming point in arrival
 * order and then hands it to MapTrackController. The getters return the path, ground and
 * my-location overlays, the start bitmap and the start ground that this class creates. The
 * constructor zooms to the map's maximum level. onMapResume clears the path overlay and redraws
 * the whole recorded list, and onMapDestroy releases both the view and the list.
 */
package com.seldador.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.Ground;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.base.MapTrackController;
import com.seldador.model.GPoint;
import com.seldador.runner.R;

import java.util.ArrayList;

/**
 * @Description: 在地图上实时显示跑步数据
 * 
 */

public class BaiduMapRealLoad extends MapTrackController {
	private GroundOverlay mGroundOverlay;
	private MapView mMapView;
	private Context context;
	private Ground mStartGround;

	private Bitmap mStartBitmap;
	private GraphicsOverlay mPathOverlay;
	private MyLocationOverlay myLocationOverlay;

	/**
	 * Every point passed to addGPoint, oldest first. Index 0 is the start point.
	 */
	private ArrayList mGPointList = new ArrayList();
	private int zoom = 17;

	/**
	 * 构造函数, 初始化各种参数，包括地图显示地view实例，设置是否显示缩放控件，
	 * 设置地图比例尺，各种overlay实例的初始化。
	 * 
	 * @param context
	 *            ：应用程序上下文
	 * @param mMapView
	 *            ：显示地图地view实例
	 */
	public BaiduMapRealLoad(Context context, MapView mMapView) {
		super(context);

		this.context = context;
		this.mGPointList.clear();

		this.mMapView = mMapView;
		this.mMapView.setBuiltInZoomControls(true);
		// The maximum zoom level replaces the initial 17, so tracking starts at the closest view.
		zoom = mMapView.getMaxZoomLevel();
		this.mMapView.getController().setZoom(zoom); // 设置地图比例尺

		// initGround needs both mGroundOverlay and mStartBitmap, so it has to stay after
		// initGroundOverlay and initBitmap.
		initPathOverlay();
		initGroundOverlay();
		initMyLocationOverlay();
		initBitmap();
		initGround();
	}

	/*
	 * 初始化起点图标实例.
	 */

	private void initBitmap() {
		// The cast requires logo_location_red to load as a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.logo_location_red);
		mStartBitmap = bd.getBitmap();
	}

	/*
	 * 初始化起点的Ground对象。
	 */

	private void initGround() {
		if (mGroundOverlay != null && mMapView != null) {
			GeoPoint gp = new GeoPoint(0,0);
			// The start ground begins at coordinate 0,0 with the bitmap's own pixel size. The
			// anchor (0.5, 1) places the bitmap's bottom center on the point.
			mStartGround = new Ground(mStartBitmap, gp, mStartBitmap.getWidth(), mStartBitmap.getHeight());
			mStartGround.setTransparency(0.0f);
			mStartGround.setAnchor(0.5f, 1);
			mGroundOverlay.addGround(mStartGround);
		}
	}

	/*
	 * 初始化GroundOverlay实例, 并添加到mMapView控件上保存。
	 */
	private void initGroundOverlay() {
		if (mGroundOverlay == null && mMapView != null) {
			mGroundOverlay = new GroundOverlay(mMapView);
			mMapView.getOverlays().add(mGroundOverlay);
		}
	}

	/*
	 * 初始化myLocationOverlay的实例。
	 */
	private void initMyLocationOverlay() {
		if (myLocationOverlay == null && mMapView != null) {
			myLocationOverlay = new MyLocationOverlay(mMapView);
			mMapView.getOverlays().add(myLocationOverlay);
		}
	}

	/*
	 * 初始化pathOverlay的实例.
	 */
	private void initPathOverlay() {
		if (mPathOverlay == null && mMapView != null) {
			mPathOverlay = new GraphicsOverlay(mMapView);
			mMapView.getOverlays().add(mPathOverlay);
		}
	}

	/*
	 * (non-Javadoc) 重载了添加地点表到mGPointList 和 调用父类的addGPoint方法。
	 * 
	 * @see com.seldador.base.MapTrackController#addGPoint(com.seldador.model.GPoint,
	 * float)
	 */
	@Override
	public void addGPoint(GPoint point, float distance) {
		// The point is stored before delegating, so the list already holds it if the base
		// implementation calls getStartPoint.
		mGPointList.add(point);
		super.addGPoint(point, distance);
	}

	/**
	 * getter for private member mGroundOverlay
	 * 
	 * @return mGroundOverlay：GroundOverlay
	 */
	@Override
	public GroundOverlay getGroundOverlay() {
		return mGroundOverlay;
	}

	/**
	 * getter for private member myLocationOverlay
	 * 
	 * @return myLocationOverlay：MyLocationOverlay
	 */
	@Override
	public MyLocationOverlay getLocationOverlay() {
		return myLocationOverlay;
	}

	/**
	 * getter for private member mPathOverlay
	 * 
	 * @return mPathOverlay：GraphicsOverlay
	 */
	@Override
	public GraphicsOverlay getPathOverlay() {
		return mPathOverlay;
	}

	/**
	 * getter for private member mStartBitmap
	 * 
	 * @return mStartBitmap：Bitmap
	 */
	@Override
	public Bitmap getStartBitmap() {
		return mStartBitmap;
	}

	/**
	 * getter for private member mStartGround
	 * 
	 * @return mStartGround：Ground
	 */
	@Override
	public Ground getStartGround() {
		return mStartGround;
	}

	/**
	 * 返回mGPointList中的第一个点，列表为空时返回null
	 * 
	 * @return startPoint：GPoint
	 */
	@Override
	public GPoint getStartPoint() {
		// Null until the first addGPoint call; after that, always the first point added.
		if (mGPointList != null && mGPointList.size() > 0)
			return (GPoint) mGPointList.get(0);
		else
			return null;
	}

	/**
	 * 销毁mMapView对象, 置mMapView为null, 清空并释放mGPointList。
	 */
	public void onMapDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		// Once mMapView is null, the pause, resume, refresh and setMapType methods do nothing.
		mMapView = null;
		mGPointList.clear();
		mGPointList = null;
	}

	/**
	 * 如果mMapView对象不为null，则暂停地图视图，并且停止百度地图管理器。
	 */
	public void onMapPause() {
		if (mMapView != null) {
			mMapView.onPause();
			BMapManager manager = getMapManager();
			if (manager != null)
				manager.stop();
		}
	}

	/**
	 * 如果mMapView对象不为null，则恢复地图视图，并且启动百度地图管理器，
	 * 已有轨迹点时重新绘制路线。
	 */
	public void onMapResume() {
		if (mMapView != null) {
			mMapView.onResume();
			BMapManager manager = getMapManager();
			if (manager != null)
				manager.start();

			// removeAll runs first so that redrawing the full list does not stack a second copy of
			// the path. With no points recorded, the overlay is left as it is.
			if (mGPointList.size() > 0) {
				mPathOverlay.removeAll();
				showPath(mGPointList);
			}

		}
	}

	/*
	 * (non-Javadoc) 重载了刷新Overlay，mMapView执行refresh()方法以及地图中心点的设置。
	 * 
	 * @see com.seldador.base.MapTrackController#refreshOverlay()
	 */
	@Override
	public void refreshOverlay() {
		if (mMapView != null) {
			mMapView.refresh();
			// Recenters on the focus point supplied by MapTrackController; no listener is notified
			// here.
			mMapView.getController().setCenter(getFocus());
		}
	}
	

	/**
	 * 地图类型的设置（0：普通地图，1：卫星地图）
	 */
	public void setMapType(int type) {
		// 0 selects the normal map and 1 the satellite map; other values are ignored.
		if (mMapView != null) {
			if (type == 0) {
				if (mMapView.isSatellite() == true) {
					mMapView.setSatellite(false);
				}
			} else if (type == 1) {
				if (mMapView.isSatellite() == false) {
					mMapView.setSatellite(true);
				}
			}
		}
	}


}
