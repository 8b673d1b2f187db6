package com.melvevia.carschool.model;

import java.io.Serializable;

/** A bank: code is its logo URL. */
public class NamedItem implements Serializable {
	public int id;
	public String name;
	public String code;
}
