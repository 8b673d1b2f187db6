/*
 * name starts as "" rather than null; type and parentId stay 0 until set.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;

/** A province, city or district, with its parent region's id. */
public class Region implements Serializable {
	public int id;
	public String name = "";
	public int type;
	public int parentId;
}
