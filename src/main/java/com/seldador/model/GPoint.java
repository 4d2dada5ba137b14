/*
 * A latitude/longitude position with a speed and a time, held in public mutable fields.
 */
package com.seldador.model;

import java.io.Serializable;

public class GPoint implements Serializable {
	public double latitude;
	public double longitude;
	public float speed;
	public long time;

}
