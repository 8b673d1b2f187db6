package com.melvevia.carschool.model;

import java.io.Serializable;

/** A province, city or district: pageNo is its id, keyword its name, status its type, sortType its parent id. */
public class Paging implements Serializable {
	public int pageNo;
	public String keyword = "";
	public int status;
	public int sortType;
}
