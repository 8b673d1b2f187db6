/*
 * Serializable field holder; unset fields keep their Java defaults.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;

/** A bank and its logo. */
public class Bank implements Serializable {
	public int id;
	public String name;
	public String logoUrl;
}
