/*
 * Describes an app release as string fields and exposes them as numbers, a dotted version label
 * and an ordering check. Null numeric fields read as 0 and a null ver_code reads as "", so
 * getVersion and greater work on partly filled objects.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Version extends BaseSerializable {
	
	private String build_num;
	
	private String desc;
	
	private String major_num;
	
	private String minor_num;
	
	private String uptime;
	
	private String url;
	
	private String ver_code;

	public Version() {
		super();
	}

	/**
	 * Takes the text after the last "/", so "a/b/app.apk" gives "app.apk"; with no slash,
	 * lastIndexOf returns -1 and the whole url is returned.
	 */
	public String getApkName() {
		if (url == null)
			return "";
		
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public Integer getBuildNum() {
		if (build_num == null) {
			return 0;
		}
		return Integer.valueOf(build_num);
	}

	public String getDesc() {
		return desc;
	}

	public Integer getMajorNum() {
		if (major_num == null) {
			return 0;
		}
		return Integer.valueOf(major_num);
	}

	public Integer getMinorNum() {
		if (minor_num == null) {
			return 0;
		}
		return Integer.valueOf(minor_num);
	}

	public Long getUptime() {
		if (uptime == null) {
			return 0l;
		}
		return Long.valueOf(uptime);
	}

	public String getUrl() {
		return url;
	}

	public String getVerCode() {
		if (ver_code == null) {
			return "";
		}
		return ver_code;
	}
	
	/**
	 * Builds major.minor.build followed directly by the ver code, so 1, 2, 3 and "b" give
	 * "1.2.3b"; an empty object gives "0.0.0".
	 */
	public String getVersion() {
		StringBuffer sb = new StringBuffer();
		sb.append(getMajorNum()).append(".");
		sb.append(getMinorNum()).append(".");
		sb.append(getBuildNum()).append(getVerCode());
		return sb.toString();
	}
	
	/**
	 * Returns true only when both objects share the same ver code and this one is strictly newer,
	 * comparing major, then minor, then build. For example 2.3.5 against 2.3.4 is true, while
	 * equal versions or a null other give false.
	 */
	public boolean greater(Version other) {
		if ((other == null) || (! other.getVerCode().equals(getVerCode()))) {
			return false;
		}
		
		if (getMajorNum() > other.getMajorNum()) {
			return true;
		} else if (getMajorNum() < other.getMajorNum()) {
			return false;
		}
		
		if (getMinorNum() > other.getMinorNum()) {
			return true;
		} else if (getMinorNum() < other.getMinorNum()) {
			return false;
		}
		
		if (getBuildNum() <= other.getBuildNum()) {
			return false;
		} else if (getBuildNum() < other.getBuildNum()) {
			return false;
		}
		
		return true;
	}

	public void setBuildNum(int build_num) {
		this.build_num = ((Integer) build_num).toString();
	}

	public void setMajorNum(int major_num) {
		this.major_num = ((Integer) major_num).toString();
	}

	public void setMinorNum(int minor_num) {
		this.minor_num = ((Integer) minor_num).toString();
	}

	public void setVerCode(String ver_code) {
		this.ver_code = ver_code;
	}
}
