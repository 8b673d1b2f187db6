package com.melvevia.carschool.model;

/** Download progress: name is the file, phone its size text, address the speed text, type the percent. */
public class SchoolInfo {
	public String name;
	public String phone;
	public String address;
	public int type;
}
