/*
 * Base controller that draws a running track on a Baidu map. addGPoint converts each WGS-84 point
 * to BD-09, draws a segment from the previous point, may place the start icon, moves the location
 * marker, then posts MSG_UPDATE_MAP so refreshOverlay runs through MapUpdateHandler. showPath
 * instead stores a whole point list and hands drawing to PathDrawTask on a single background
 * thread. Subclasses supply the overlays, start icon and start point.
 */
package com.seldador.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.Ground;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.debug.CrashApplication;
import com.seldador.map.CoordinateConvert;
import com.seldador.map.GpsDataGraphicManager;
import com.seldador.model.GPoint;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MapTrackController {
	
	/**
	 * Message code that MapUpdateHandler answers by refreshing the overlays.
	 */
	static final int MSG_UPDATE_MAP = 0;
	
	/** 地图事件监听 */
	private MKMapViewListener mMapViewListener = new MapViewListener(this);
	
	/** 绘制Gpoint点集合的线程*/
	private PathDrawTask mPathDrawTask = new PathDrawTask(this);
	
	/** 单线程池 */
	private ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();
	
	/** 构造函数参数 --context*/
	private Context mContext;
	
	/** 工具类，用于生成轨迹线图形 */
	GpsDataGraphicManager mGpsGraphicManager;
	
	/** 需要展示的点集合--上次更新*/
    ArrayList mPointList;
    
	/** 消息处理者*/
	Handler mHandler = new MapUpdateHandler(this);
	
	/** 地图中当前焦点--展示的中心点*/
	GeoPoint focusPoint;
	
	
	/** 上一个点的坐标 */
	private GeoPoint lastPoint;
	
	/**
	 * One Toast reused by showToast, so a new text replaces the one on screen.
	 */
	private Toast mToast;

	private void setGround(Ground ground, GeoPoint point, Bitmap bitmap) {
		if (ground == null) {
			return;
		}
		// With no point or bitmap the icon is kept but set to transparency 0, while a placed icon
		// uses 1.
		if ((point == null) || (bitmap == null)) {
			ground.setTransparency(0.0F);
			getGroundOverlay().updateGround(ground);
			return;
		}
		// The ground covers the bitmap's pixel width and height at the point.
		ground.setPosition(point, bitmap.getWidth(),
				bitmap.getHeight());
		ground.setTransparency(1.0F);
		getGroundOverlay().updateGround(ground);
	}

	public abstract GroundOverlay getGroundOverlay();

	/**  mapview部分 begin*/

	public BMapManager getMapManager() {
		// The context's application must be a CrashApplication or the cast throws.
		return ((CrashApplication) this.mContext.getApplicationContext())
				.getMapManager();
	}

	public MKMapViewListener getListener() {
		return this.mMapViewListener;
	}

	public abstract void refreshOverlay();

	public abstract GraphicsOverlay getPathOverlay();

	public abstract MyLocationOverlay getLocationOverlay();

	public abstract Ground getStartGround();

	public abstract Bitmap getStartBitmap();

	public abstract GPoint getStartPoint();

	final void setLocation(GeoPoint point, float radius) {
		MyLocationOverlay locationOverlay = getLocationOverlay();
		if ((point != null) && (locationOverlay != null)){
			LocationData locationData = new LocationData();
			// GeoPoint stores microdegrees, so scaling by 1e-6 gives degrees, e.g. 39915000
			// becomes 39.915.
			locationData.latitude = (1.0E-6D * point.getLatitudeE6());
			locationData.longitude = (1.0E-6D * point.getLongitudeE6());
			locationData.accuracy = radius;
			locationOverlay.setData(locationData);
		}
		
	}

	/**  mapview部分 end  */

	final void showToast(String text) {
		// The first toast is long; later ones reuse it with the short duration.
		if (this.mToast == null) {
			this.mToast = Toast.makeText(this.mContext, text,
					Toast.LENGTH_LONG);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 设置起点位置图标
	 * */
	final void setStartGround(GeoPoint point) {
		Ground startGround = getStartGround();
		setGround(startGround, point, getStartBitmap());
	}

	public void setFocus(GeoPoint p, float radius, boolean isCenter) {
		if (p == null){
			return;
		}
		// The focus always changes; isCenter only decides whether the location marker moves.
		focusPoint = p;
		if(isCenter){
			setLocation(focusPoint,radius);
		}
		refreshOverlay();

	}

	public void setFocus(GPoint p, float radius, boolean isCenter) {
		if (p == null){
			return;
		}
		focusPoint = CoordinateConvert.fromWgs84ToBd09(p.latitude, p.longitude);
		if(isCenter){
			setLocation(focusPoint,radius);
		}
		refreshOverlay();

	}

	public GeoPoint getFocus() {
		return focusPoint;
	}

	public void addGPoint(GPoint gp, float radius) {
		GraphicsOverlay pathOverlay = getPathOverlay();
		// A null point clears lastPoint, so the next point starts a new line instead of joining
		// the old one.
		if (gp == null) {
			lastPoint = null;
		} else if (pathOverlay != null) {

			GeoPoint point = CoordinateConvert.fromWgs84ToBd09(gp.latitude,gp.longitude);

			// The first point after a break has no previous point and draws no segment.
			if (lastPoint != null) {
				GeoPoint[] pArray = { lastPoint, point };
				Graphic graphic = this.mGpsGraphicManager.getLineGraphic(pArray);
				pathOverlay.setData(graphic);
			}

			lastPoint = point;
			this.focusPoint = this.lastPoint;
			GPoint startPoint = getStartPoint();
			// Until a start point exists the start icon follows each new point; after that it
			// moves only when gp is that same object, compared by reference.
			if (startPoint == null || gp == startPoint){
				setStartGround(this.focusPoint);
			}
			// 更新位置覆盖物
			setLocation(point, radius);
			// 刷新地图
			mHandler.sendEmptyMessage(MSG_UPDATE_MAP);
		}
	}

	/**
	 * 更新点集合，并在后台线程中绘制轨迹
	 * @param list
	 * 			点集合列表
	 */
	public void showPath(ArrayList list) {
		// A null list is ignored and keeps the previous state.
		if (list != null) {
			// 更改上次的点数
			mPointList = list;
			
			// lastPoint becomes the list's final point so addGPoint continues the line from there;
			// an empty list leaves it unchanged but drawing is still scheduled.
			if (mPointList != null && mPointList.size() > 0) {
				GPoint lastGPoint = (GPoint) list.get(list.size() - 1);
				if (lastGPoint == null) {
					lastPoint = null;
				} else {
					lastPoint = CoordinateConvert.fromWgs84ToBd09(lastGPoint.latitude, lastGPoint.longitude);
				}
			}
			// --从线程池中取一个线程执行
			mSingleThreadPool.execute(mPathDrawTask);
		}

	}
	
	public MapTrackController(Context context) {
		mContext = context;
		// 初始化 gps图形化工具（主要用于绘画gpoint集合的线）
		mGpsGraphicManager = new GpsDataGraphicManager();
	}

	
	

}
