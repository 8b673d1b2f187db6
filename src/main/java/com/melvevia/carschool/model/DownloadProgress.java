/*
 * Only percent is numeric; the size and the speed arrive as ready-made text.
 */
package com.melvevia.carschool.model;

/** Download progress: the file name, its size and the speed as text, and the percent done. */
public class DownloadProgress {
	public String fileName;
	public String totalSize;
	public String speed;
	public int percent;
}
