/*
 * Field holder with no logic. birthday is a CharSequence and score is text. drivingFields and
 * packages hold DrivingField and ServicePackage entries and stay null until assigned.
 */
package com.melvevia.carschool.model;

import java.util.ArrayList;

/** A coach's profile, as loaded for display and edit and as sent on save. */
public class CoachInfo {
	public int id;
	public String trueName;
	public String avatar;
	public String avatarFileName;
	public String mobile;
	public CharSequence birthday;
	public int gender;
	public String idCard;
	public String coachCardId;
	public String coachCertificate;
	public String certificateFileName;
	public String quasiDrivingType;
	public String carBrand;
	public String licensePlate;
	public ArrayList<DrivingField> drivingFields;
	public ArrayList<ServicePackage> packages;
	public String introduce;
	public int seniority;
	public String score;
	public int scoreCount;
	public int cumulativeStudent;
}
