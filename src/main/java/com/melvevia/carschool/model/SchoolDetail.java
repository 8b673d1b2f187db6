/*
 * Serializable field holder that keeps each location level twice, as a name and as an id for
 * province, city and district, and keeps bank data as text fields plus bankId.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A school's profile (see SchoolInfoParser for the key each field holds). */
public class SchoolDetail implements Serializable {
	public int schoolId;
	public String schoolName;
	public String logoUrl;
	public String logoName;
	public String contactPhone;
	public String address;
	public String bankName;
	public String bankUserName;
	public String bankAccount;
	public String provinceName;
	public String cityName;
	public String districtName;
	public int provinceId;
	public int cityId;
	public int districtId;
	public ArrayList<DrivingField> drivingFields;
	/** The bank chosen on the profile screen. */
	public int bankId;
}
