/*
 * Points at the generated R.styleable.RegulationView array itself, not a copy, for views reading
 * their styled attributes.
 */
package com.melvevia.carschool;

/**
 * The styleable attribute sets the custom views read, in the index order they read them.
 */
public final class AttrStyles {
	public static final class Styleables {
		/** enabled, initial, interval (step), maximum, minimum: see res/values/attrs.xml. */
		public static final int[] RegulationView = R.styleable.RegulationView;
	}
}
