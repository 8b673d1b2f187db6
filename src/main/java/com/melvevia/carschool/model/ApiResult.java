package com.melvevia.carschool.model;

import java.io.Serializable;

/** An image of a list: data is the thumbnail URL, message the full image URL. */
public class ApiResult implements Serializable {
	public String data;
	public String message;
}
