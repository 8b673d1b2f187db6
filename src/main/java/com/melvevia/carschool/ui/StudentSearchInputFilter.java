/*
 * Limits what can be typed into the student search field by checking each inserted piece before it
 * lands in the text.
 */
package com.melvevia.carschool.ui;

import android.text.InputFilter;
import android.text.Spanned;

	final class StudentSearchInputFilter implements InputFilter {

		final StudentFragment owner;

		StudentSearchInputFilter(StudentFragment studentlistfragment) {
			super();
			owner = studentlistfragment;
		}

		// Accepts only letters, digits, '_' and '-'; anything else drops the whole input
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Scans only the inserted range. A deletion has start equal to end, so it always
			// passes. A single space in a pasted "ab c" makes the whole paste insert nothing.
			int index = start;
			do
			{
				if (index >= end)
					break;
				if (!Character.isLetterOrDigit(source.charAt(index))
						&& !Character.toString(source.charAt(index)).equals("_")
						&& !Character.toString(source.charAt(index)).equals("-"))
					return "";
				index++;
			} while (true);
			return null;
		}
	}
