/*
 * Serializable runner profile that stores only a rank; every other getter returns a fixed zero or
 * empty string.
 */
package com.seldador.base;

public class RunnerProfile extends BaseSerializable {
	/**
	 * Public as well as reachable through the getter and setter, and may be null.
	 */
	public Integer rank;

	public Integer getRank(){
		return rank;
	}
	
	public void setRank(Integer rank){
		this.rank = rank;
	}

	public Integer getBestTime(){
		return 0;
	}

	public Integer getBestDistance(){
		return 0;
	}

	public Float getBestAvgSpeed(){
		return 0.0F;
	}

	public Integer getBestAvgMileSpeed(){
		return 0;
	}

	public Integer getTime(){
		return 0;
	}

	public Integer getDistance(){
		return 0;
	}

	public Integer getCount(){
		return 0;
	}

	public String getFaceurl(){
		return "";
	}

	public Integer getMainLevel(){
		return 0;
	}

	public String getGender(){
		return "";
	}

	public Long getId(){
		return 0L;
	}

	public Integer getSubLevel(){
		return 0;
	}

	public String getNickName(){
		return "";
	}

}
