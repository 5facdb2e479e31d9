package com.fennovik.config;

/**
 * App-wide settings. The server addresses can be replaced through Java system properties.
 */
public class AppSetting {
	public static final String COUNTRY = "SG";

	/**
	 * SharedPreferences key of the image resolution sent to the server.
	 */
	public static final String RESOLUTION = "resolution";

	public static final String API_URL = System.getProperty("fennovik.api.url", "https://api.catalog.example/api/");

	public static final String YOUTUBE_URL = System.getProperty("fennovik.youtube.url", "https://www.googleapis.com/youtube/v3/");
}
