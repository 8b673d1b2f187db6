/*
 * Copies AppConfig.appMode once at class load; later reassignments there aren't seen here.
 */
package com.melvevia.carschool.config;

/** Values shown on the login screen; appMode is the mode AppConfig read. */
public final class Constants {
	public static String appMode = AppConfig.appMode;
}
