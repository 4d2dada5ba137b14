package com.seldador.gps;

import com.seldador.model.GPoint;

public interface LocationCallback {
	/**
	 * 收到了GPS的位置变化回调
	 * 
	 * @param point
	 *            位置点
	 * @param accuracy
	 *            GPS精度，单位米
	 */
	void onLocation(GPoint point, float accuracy, boolean inSegment);

}
