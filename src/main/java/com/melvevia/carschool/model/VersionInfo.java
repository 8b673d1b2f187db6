/*
 * Field holder with no logic; versionCode is an int, versionName is text, and forceUpdate is a
 * plain flag.
 */
package com.melvevia.carschool.model;

import java.io.Serializable;

/** The newest version of the app, and whether updating to it is forced. */
public class VersionInfo implements Serializable {
	public int versionCode;
	public String versionName;
	public boolean forceUpdate;
	public String downloadUrl;
	public String updateInfo;
}
