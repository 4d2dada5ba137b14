/*
 * Callback used for requests sent without parameters; it keeps RequestCallback's handling and only
 * takes a BaseUi.
 */
package com.seldador.base;

/**
 * The callback of BaseUi.requestWithData: a request sent without parameters, answered like any
 * other.
 */
public class DataRequestCallback extends RequestCallback {

	public DataRequestCallback(BaseUi ui) {
		super(ui);
	}
}
