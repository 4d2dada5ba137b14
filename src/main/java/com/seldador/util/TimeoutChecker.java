/*
 * Compares the span between the last markStart and markEnd with a limit that stays 0 until
 * setDefaultTimeout sets it to five minutes.
 */
package com.seldador.util;

import java.util.Calendar;

final public class TimeoutChecker {
	
	private long timeoutMillis;
	private long startTime = 0l;
	private long endTime = 0l; 
	
	public void setDefaultTimeout() {
		this.timeoutMillis = 300000L;
	}
	
	/**
	 * Uses only the recorded times, so markEnd must come before this call.
	 */
	public boolean isTimedOut() {
		return endTime - startTime > timeoutMillis;
	}
	
	public void markStart() {
		startTime = Calendar.getInstance().getTimeInMillis();
	}
	
	public void markEnd() {
		endTime = Calendar.getInstance().getTimeInMillis();
	}

}
