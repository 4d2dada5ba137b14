package com.seldador.service;

/**
 * 跑步服务 回调接口.
 */
public interface ServiceListener {
	/**
	 * 记录保存结果回调.
	 * @param recordId 保存的记录id, 失败时为-1
	 */
	public abstract void onRecordSaved(long recordId, boolean saved);

	/**
	 * 定位状态变化回调.
	 */
	public abstract void onGpsStateChanged();
}
