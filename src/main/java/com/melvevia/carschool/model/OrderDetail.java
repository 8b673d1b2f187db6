package com.melvevia.carschool.model;

/** A coach comment (see CommentListParser for what each field holds). */
public class OrderDetail {
	public int status;
	public String coachName;
	public String orderNo;
	public long createTime;
	public String remark;
	public String address;
	public String phone;
}
