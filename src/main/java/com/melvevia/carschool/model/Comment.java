/*
 * Plain holder; createTime is a long and score is text, with no conversion done here.
 */
package com.melvevia.carschool.model;

/** A student's comment on a coach. */
public class Comment {
	public int id;
	public String studentName;
	public String studentAvatar;
	public long createTime;
	public String score;
	public String subjectName;
	public String content;
}
