/*
 * Holds one url string, exposed read-only through its getter.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Webpage extends BaseSerializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public Webpage() {
		super();
	}
}
