/*
 * Coarse GPS states: stopped, off, and four start levels set from GPS events and satellite counts.
 */
package com.seldador.gps;

public enum GpsState {
	GPS_STATE_STOP, GPS_STATE_START_1, GPS_STATE_START_2, GPS_STATE_START_3, GPS_STATE_START_4, GPS_STATE_OFF;
}
