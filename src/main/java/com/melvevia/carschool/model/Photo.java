/*
 * Serializable pair of URLs with no loading logic.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;

/** A photo of a list: its thumbnail's URL and the full image's URL. */
public class Photo implements Serializable {
	public String thumbnailUrl;
	public String url;
}
