/*
 * Value holder for one speed row or a run's totals: number, time, distance and average speed, all
 * zero by default.
 */
package com.seldador.speed;

public final class SpeedEntry{
	public Integer number;
	public Integer time;
	public Integer distance;
	public Integer avgSpeed;
	
	public SpeedEntry()
	{
		number = 0;
		time= 0;
		distance = 0;
		avgSpeed = 0;
	}
	
	public SpeedEntry(Integer number,Integer time,Integer distance,int avgSpeed){
		this.number = number;
		this.time = time;
		this.distance = distance;
		this.avgSpeed = avgSpeed;
	}
}
