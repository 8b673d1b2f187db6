package com.melvevia.carschool.model;

import java.io.Serializable;

/** Version info: type is the version code, title the name, read a forced update, content the download URL, time the update notes. */
public class Message2 implements Serializable {
	public int type;
	public String title;
	public boolean read;
	public String content;
	public String time;
}
