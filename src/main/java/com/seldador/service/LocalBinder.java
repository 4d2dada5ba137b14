/*
 * Binder returned by onBind, which lets a client in the same process reach the service object
 * directly.
 */
package com.seldador.service;

import android.os.Binder;

/**
 * 服务本地操作类.
 */
public final class LocalBinder extends Binder {
	/** 本地服务. */
	final GpsLocationService service;

	public LocalBinder(GpsLocationService service) {
		this.service = service;
	}

	/**
	 * 返回本地服务对象.
	 * 
	 * @return service GpsLocationService
	 */
	public GpsLocationService getService() {
		return this.service;
	}
}
