package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** A service package: userType is its id, nickname its name, remark its description, balance its price; extras maps each attribute to its chosen values. */
public class UserInfo implements Serializable {
	public int userType;
	public String nickname;
	public String remark;
	public String balance;
	public HashMap<Detail, ArrayList<UserItem>> extras;

	/** An attribute: content is its code. */
	public static class Detail implements Serializable {
		public int id;
		public String title;
		public String content;
	}

	/** A value of an attribute: phone is its code. */
	public static class UserItem implements Serializable {
		public int id;
		public String name;
		public String phone;
	}
}
