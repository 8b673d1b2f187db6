package com.melvevia.carschool.model;

import java.io.Serializable;

/** A training field: name and address (description). */
public class ClassItem implements Serializable {
	public int id;
	public String name;
	public String description;
}
