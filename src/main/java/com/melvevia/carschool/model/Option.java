/*
 * Id and label pair with no logic; unset fields stay 0 and null.
 */
package com.melvevia.carschool.model;

/** An order status. */
public class Option {
	public int id;
	public String label;
}
