package com.seldador.base;

import android.app.Application;

import com.seldador.model.Record;

/**
 * Application-wide holder for the time the latest server request was started and the current
 * Record, reachable from every BaseUi activity.
 */
public class BaseApp extends Application {

	private long startTime;

	private Record record;
	
	public final long getStartTime(){
		return startTime;
	}
	
	public final void setStartTime(long startTime){
		this.startTime = startTime;
	}
	
	public final void setRecord(Record record){
		this.record = record;
	}
	
	public final Record getRecord(){
		return record;
	}

}
