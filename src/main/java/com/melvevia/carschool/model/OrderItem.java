/*
 * One serializable holder serves several screens, so some values have two fields: studentName and
 * name, studentAvatar and avatar, studentMobile and mobile. Which of each pair is filled isn't
 * decided here. Prices and createTime are text.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;

/** An order of the order centre, an order's detail, or a student row. */
public class OrderItem implements Serializable {
	public int id;
	public int orderId;
	public String studentName;
	public String name;
	public String studentAvatar;
	public String avatar;
	public String studentMobile;
	public String mobile;
	public String packageName;
	public String price;
	public String actualPrice;
	public String packagePrice;
	public String totalAmountPaid;
	public String coachName;
	public String status;
	public String detailStatus;
	public String remark;
	public boolean canModifyPrice;
	public boolean changeTotalFee;
	public String createTime;
	public ArrayList<StudentSubject> subjects;

	/** A student's progress in one subject. */
	public static class StudentSubject implements Serializable {
		public String name;
		public String describe;
	}
}
