package com.melvevia.carschool.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A school's profile (see SchoolInfoParser for the key each field holds). */
public class SchoolDetail implements Serializable {
	public int schoolId;
	public String schoolName;
	public String contactPhone;
	public String website;
	public String address;
	public String logoUrl;
	public String introduction;
	public String businessLicense;
	public String bankAccount;
	public String cityName;
	public String provinceName;
	public String districtName;
	public int status;
	public int cityId;
	public int provinceId;
	public ArrayList<ClassItem> coaches;
	/** The bank chosen on the profile screen. */
	public int bankId;
}
