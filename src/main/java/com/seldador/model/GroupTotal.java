/*
 * Public mutable totals of calorie, distance, run count and time for one year and month.
 */
package com.seldador.model;

public class GroupTotal {
	public int year;
	public int month;
	public int totalCalorie;
	public long totalDistance;
	public int totalRunTimes;
	public long totalTime;
}
