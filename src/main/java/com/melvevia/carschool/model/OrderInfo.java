/*
 * Serializable pre-order holder; createTime and remainingTime are longs, prices and labels are
 * text, and classTypeChildren is a list of strings.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A pre-order, new or grabbed. */
public class OrderInfo implements Serializable {
	public int preOrderId;
	public int studentId;
	public String name;
	public String avatar;
	public String mobile;
	public long createTime;
	public long remainingTime;
	public String classType;
	public String classTypeMix;
	public String passCycle;
	public String licenseType;
	public String area;
	public String siteExam;
	public String price;
	public String demand;
	public ArrayList<String> classTypeChildren;
	public String coachName;
	public String status;
}
