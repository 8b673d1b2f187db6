/*
 * Serializable package holder; attributes maps each Detail to a list of UserItem values.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** A service package; attributes maps each attribute to its chosen values. */
public class ServicePackage implements Serializable {
	public int id;
	public String name;
	public String description;
	public String price;
	/**
	 * Detail overrides neither equals nor hashCode, so a lookup succeeds only with the same Detail
	 * instance that was used as the key.
	 */
	public HashMap<Detail, ArrayList<UserItem>> attributes;

	/** An attribute of a package. */
	public static class Detail implements Serializable {
		public int id;
		public String title;
		public String code;
	}

	/** A value of an attribute. */
	public static class UserItem implements Serializable {
		public int id;
		public String name;
		public String code;
	}
}
