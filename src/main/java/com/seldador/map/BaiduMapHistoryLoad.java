/*
 * Shows a finished route on a Baidu MapView through three overlays it creates and adds itself: a
 * mask item layer, a graphics layer for the path and an item layer for markers. It also holds the
 * start and end marker drawables, which the overriding getters return. The hosting screen must
 * forward its pause, resume and destroy events to onMapPause, onMapResume and onMapDestroy.
 * Refreshes recenter the map on getFocus() and are reported to the optional BMMapListener, which
 * also receives map snapshots.
 */
package com.seldador.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.base.BaseMapOverlay;
import com.seldador.runner.R;

/**
 * @Description: 显示历史跑步路线的地图功能模块
 * 
 */
public class BaiduMapHistoryLoad extends BaseMapOverlay {
	private MapView mMapView;
	private Context context;
	private GraphicsOverlay mPathOverlay;
	private ItemizedOverlay mItemOverlay, mMaskOverlay;
	private Drawable mStartDrawable, mEndDrawable;
	/**
	 * Applied once in the constructor; after that, zoom changes come from the built-in controls.
	 */
	private int zoom = 17;
	/**
	 * Optional; set through setListener and cleared by onMapDestroy.
	 */
	BMMapListener mListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：应用程序上下文
	 * @param mMapView
	 *            ：显示地图地view实例
	 */
	public BaiduMapHistoryLoad(Context context, MapView mMapView) {
		super(context);
		this.context = context;
		this.mMapView = mMapView;
		this.mMapView.setBuiltInZoomControls(true);
		this.mMapView.getController().setZoom(zoom); // 设置地图比例尺
		// The overlays are appended in this order, so the mask comes first in the view's overlay
		// list, ahead of the path and the markers. Each init method creates its overlay only while
		// the field is still null.
		initMaskOverlay();
		initPathOverlay();
		initDrawable();
		initItemOverlay();
		// mMapListener already holds its instance here, because Java runs field initializers after
		// super() and before the rest of the constructor body.
		this.mMapView.regMapViewListener(getMapManager(), mMapListener);
	}

	/*
	 * 初始化起点和结束点的大头针drawable对象。
	 */
	private void initDrawable() {
		// The red ball marks the start and the blue ball the end; both are loaded once.
		mStartDrawable = context.getResources().getDrawable(
				R.drawable.logo_ball_red);
		mEndDrawable = context.getResources().getDrawable(
				R.drawable.logo_ball_blue);
	}

	/*
	 * 初始化mItemOverlay实例, 并添加到mMapView控件上保存。
	 */
	private void initItemOverlay() {
		if (mItemOverlay == null && mMapView != null) {
			mItemOverlay = new ItemizedOverlay(null, mMapView);
			mMapView.getOverlays().add(mItemOverlay);
		}
	}

	/*
	 * 初始化准备显示的ItemOverlay实例, 并添加到mMapView控件上保存。
	 */
	private void initMaskOverlay() {
		if (mMaskOverlay == null && mMapView != null) {
			mMaskOverlay = new ItemizedOverlay(null, mMapView);
			mMapView.getOverlays().add(mMaskOverlay);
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

	/**
	 * 在地图中心放置一个缩放到地图视图大小的遮罩图标
	 */
	private void updateMaskOverlay() {
		// With a null center nothing changes, and any earlier mask stays.
		GeoPoint center = mMapView.getMapCenter();
		if (center != null) {
			// Clearing first keeps exactly one mask item, however often this runs.
			mMaskOverlay.removeAll();

			// The view must already be laid out, or these sizes are zero and the scale factors
			// below become zero.
			int w = mMapView.getWidth();
			int h = mMapView.getHeight();
			Drawable d = context.getResources().getDrawable(
					R.drawable.bg_map_filter);
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();

			// 取指定Drawable的大小
			int dwidth = d.getIntrinsicWidth();
			int dheight = d.getIntrinsicHeight();

			// 取Drawable的颜色格式
			Config config = d.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565;

			// 建立对应的Bitmap
			Bitmap bitmap = Bitmap.createBitmap(dwidth, dheight, config);

			// 建立对应的bitmap的画布
			Canvas canvas = new Canvas(bitmap);

			// 把drawable内容画到画布中
			d.setBounds(0, 0, dwidth, dheight);
			d.draw(canvas);

			// 取得一个矩阵
			Matrix matrix = new Matrix();

			// 设置缩放信息
			matrix.postScale((float) w / width, (float) h / height);

			// Scales the intrinsic-size raster to fill the view. For example, a 100x50 drawable on
			// a 1080x1920 view gets factors 10.8 and 38.4, giving a 1080x1920 bitmap.
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);

			BitmapDrawable scaledDrawable = new BitmapDrawable(null, scaledBitmap);

			// 初始化OverlayItem实例
			OverlayItem item = new OverlayItem(center, null, null);
			item.setMarker(scaledDrawable);
			// The centered anchor puts the bitmap's middle on the map center, so the mask covers
			// the visible view.
			item.setAnchor(0.5f, 0.5f);
			mMaskOverlay.addItem(item);
		}
	}

	/**
	 * getter for private member mEndDrawable
	 * 
	 * @return mEndDrawable：Drawable
	 */
	@Override
	public Drawable getEndDrawable() {
		return mEndDrawable;
	}

	/**
	 * getter for private member mItemOverlay
	 * 
	 * @return mItemOverlay：ItemOverlay
	 */
	@Override
	public ItemizedOverlay getItemOverlay() {
		return mItemOverlay;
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
	 * getter for private member mStartDrawable
	 * 
	 * @return mStartDrawable：Drawable
	 */
	@Override
	public Drawable getStartDrawable() {
		return mStartDrawable;
	}

	/**
	 * 销毁mMapView对象, 置mMapView为null, 置listener为null。
	 */
	public void onMapDestroy() {
		// Once mMapView is null, the pause, resume, refresh and setMapType calls skip the map.
		if (mMapView != null) {
			mMapView.destroy();
		}
		mMapView = null;
		mListener = null;
	}

	/**
	 * 如果mMapView对象不为null，则暂停地图视图，并且停止百度地图管理器。
	 */
	public void onMapPause() {
		if (mMapView != null) {
			mMapView.onPause();
			// The map manager comes from the base class and may be null; it is stopped here and
			// restarted in onMapResume.
			BMapManager manager = getMapManager();
			if (manager != null)
				manager.stop();
		}
	}

	/**
	 * 如果mMapView对象不为null，则恢复地图视图，并且启动百度地图管理器。
	 */
	public void onMapResume() {
		if (mMapView != null) {
			mMapView.onResume();
			BMapManager manager = getMapManager();
			if (manager != null)
				manager.start();
		}
	}

	/*
	 * (non-Javadoc) 重载了刷新Overlay，mMapView执行refresh()方法以及地图中心点的设置， 同时如果监听器实例不为null，
	 * 则调用监听器的onMapViewRefresh()方法。
	 * 
	 * @see com.seldador.base.BaseMapOverlay#refreshOverlay()
	 */
	@Override
	public void refreshOverlay() {
		if (mMapView != null) {
			// Redraws the overlays, then recenters on the focus point before notifying the
			// listener.
			mMapView.refresh();
			mMapView.getController().setCenter(getFocus());

			if (mListener != null) {
				mListener.onMapViewRefresh();
			}
		}
	}

	/*
	 * 百度地图视图的监听器，在onGetCurrentMap()方法中，系统把当前地图视图
	 * 转为Bitmap格式图片，然后调用mListener的onGetCurrentMap()方法。
	 */
	private MKMapViewListener mMapListener = new MKMapViewListener() {

		// Only the snapshot callback is forwarded; POI taps and load, move and animation events
		// are ignored.
		@Override
		public void onClickMapPoi(MapPoi mapPoiInfo) {

		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {

			mListener.onGetCurrentMap(bitmap);

		}

		@Override
		public void onMapAnimationFinish() {

		}

		@Override
		public void onMapLoadFinish() {

		}

		@Override
		public void onMapMoveFinish() {

		}
	};

	/**
	 * setter for private member listener
	 * 
	 * @param listener：BMMapListener
	 */
	public void setListener(BMMapListener listener) {
		this.mListener = listener;
	}

	/**
	 * 地图类型的设置（0：普通地图，1：卫星地图）
	 */
	public void setMapType(int type) {
		// 0 selects the normal map and 1 the satellite map; any other value is ignored.
		// setSatellite runs only when the state actually differs.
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
