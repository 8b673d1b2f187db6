/*
 * Serializable holder of an id, a name and an address, with no logic.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;

/** A training field and its address. */
public class DrivingField implements Serializable {
	public int id;
	public String name;
	public String address;
}
