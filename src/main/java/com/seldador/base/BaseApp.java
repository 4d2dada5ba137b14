package com.seldador.base;

import android.app.Application;

import com.seldador.model.Record;

/**
 * Application-wide holder for the run start time and the current Record, reachable from every
 * BaseUi activity.
 */
public class BaseApp extends Application {

	private long startTime;

	private Record record;
	
	public final long getStartTime(){
		return startTime;
	}
	
	public final void setStartTime(long st){
		startTime = st;
	}
	
	public final void setRecord(Record r){
		record = r;
	}
	
	public final Record getRecord(){
		return record;
	}

}
