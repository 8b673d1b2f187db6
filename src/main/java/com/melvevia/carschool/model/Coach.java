/*
 * List-row holder; score and drivingFields are single strings, not numbers or lists.
 */
package com.melvevia.carschool.model;

/** One row of a coach list. */
public class Coach {
	public int id;
	public String name;
	public String avatar;
	public int seniority;
	public int studentCount;
	public String score;
	public int commentCount;
	public String drivingFields;
}
