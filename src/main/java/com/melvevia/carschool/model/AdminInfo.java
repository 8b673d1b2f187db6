/*
 * Public fields only, no logic; schoolDetail and regions stay null until something assigns them,
 * and the ids default to 0.
 */
package com.melvevia.carschool.model;

import java.util.ArrayList;

/** The login reply, and the wrapper of a school's details. */
public class AdminInfo {
	public int adminId;
	public int schoolId;
	public String mobile;
	public String name;
	public String schoolName;
	public String adminTypeName;
	public String schoolLogo;
	public String customerServiceMobile;
	public String customSessionId;
	public SchoolDetail schoolDetail;
	public ArrayList<Region> regions;
}
