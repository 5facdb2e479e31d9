package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

/**
 * The splash screen image URL.
 */
public class SplashScreenData {
	@JsonValue(name = "image")
	private String image;

	public String getImage() {
		return image;
	}
}
