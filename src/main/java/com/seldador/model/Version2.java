/*
 * Subclass of Version that adds only a no-argument constructor.
 */
package com.seldador.model;

public class Version2 extends Version {

	public Version2() {
		super();
	}
}
