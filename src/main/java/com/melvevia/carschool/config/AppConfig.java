/*
 * Holds the app's global settings as static fields, computed once and in textual order when the
 * class first loads. appPackage seeds the preferences name and the broadcast actions. readAppMode
 * supplies appMode from a properties file. System properties supply the log target and the API
 * base URL, with fixed fallbacks. apiUrls is a single ApiUrls built during that same load.
 */
package com.melvevia.carschool.config;

import com.melvevia.carschool.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: the preferences file, the broadcast actions, the app mode and the API's
 * URLs. The mode ("Release", "Beta" or "Test") is read from APP_MODE in app_mode_school.properties
 * in the storage directory, which the mode switches rewrite before they restart the app.
 */
public final class AppConfig {
	public static String appPackage = "com.melvevia.carschool";
	/**
	 * These three derive from appPackage only at class load; reassigning appPackage later leaves
	 * them unchanged.
	 */
	public static String APP_PREFERENCES = appPackage;
	public static String offlineActionName = appPackage + ".action.OFFLINE";
	public static String upgradeActionName = appPackage + ".action.UPGRADE";
	/**
	 * This runs file I/O during static initialisation, so the first touch of AppConfig reads the
	 * storage directory.
	 */
	public static String appMode = readAppMode();
	// Where ServerService.log sends its datagrams: this machine unless the setting says otherwise.
	public static String logHost = System.getProperty("carschool.log.host", "127.0.0.1");
	/**
	 * Integer.getInteger yields 8089 both when the property is absent and when it is not a valid
	 * integer.
	 */
	public static int logPort = Integer.getInteger("carschool.log.port", 8089);
	/**
	 * Touching ApiUrls here initialises its static baseUrl first. A later change to baseUrl does
	 * not affect this instance, whose URLs are fixed when it is built.
	 */
	public static ApiUrls apiUrls = new ApiUrls();

	private static String readAppMode() {
		Properties properties = new Properties();
		File file = new File(StorageUtils.getStorageDirectory(), "app_mode_school.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// A failed read is only printed; the default below then applies unless the key was
				// read before the failure.
				e.printStackTrace();
			}
		}
		// A missing file, a failed read or an absent key all give "Release"; any other value is
		// returned unchecked.
		return properties.getProperty("APP_MODE", "Release");
	}

	/**
	 * The API's URLs, made from baseUrl when constructed. "{id}" and "{$PreorderId}" are filled in
	 * by SchoolApiClient.
	 */
	public static final class ApiUrls {
		// "myhost" is mapped to this machine by LocalHostResolver; the setting names the port.
		public static String baseUrl = System.getProperty("carschool.api.url", "http://myhost:8088/api");

		public String appVersionUrl = baseUrl + "/app/version";
		public String loginUrl = baseUrl + "/admin/login";
		public String logoutUrl = baseUrl + "/admin/logout";
		public String loginInfoUrl = baseUrl + "/admin/login_info";
		public String imageUploadUrl = baseUrl + "/images";
		public String grabOrderSubmitUrl = baseUrl + "/preorders/grab";
		public String newPreordersUrl = baseUrl + "/preorders/new";
		public String myPreordersUrl = baseUrl + "/preorders/grabbed";
		public String preorderCoachsUrl = baseUrl + "/preorders/{$PreorderId}/coaches?SchoolId";
		public String coachUrl = baseUrl + "/coaches/{id}";
		public String coachCommentsUrl = baseUrl + "/coaches/{id}/comments";
		public String coachImagesUrl = baseUrl + "/coaches/{id}/images";
		public String packagesUrl = baseUrl + "/packages/{id}";
		public String packageChildAttributeUrl = baseUrl + "/attributes/{id}";
		public String classTypeUrl = baseUrl + "/sites/{id}/class_types";
		public String schoolUrl = baseUrl + "/schools/{id}";
		public String ordersUrl = baseUrl + "/orders/{id}";
		public String studentsUrl = baseUrl + "/students";
		public String banksUrl = baseUrl + "/banks";
		public String drivingFieldsUrl = baseUrl + "/driving_fields";
		public String provincesUrl = baseUrl + "/provinces";
		public String citysUrl = baseUrl + "/cities";
		public String districtsUrl = baseUrl + "/districts";
	}
}
