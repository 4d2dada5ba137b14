/*
 * Names four record measures: distance, time, calorie and mile speed.
 */
package com.seldador.history;

public enum RecordColumn {
	RECORD_DISTANCE,
	RECORD_TIME,
	RECORD_CALORIE,
	RECORD_MILE_SPEED
}
