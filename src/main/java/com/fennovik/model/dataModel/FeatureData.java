package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

/**
 * Switches for the optional main menu entries; a missing switch reads as false.
 */
public class FeatureData {
	@JsonValue(name = "eventEnable")
	private boolean eventEnable;

	@JsonValue(name = "recipeEnable")
	private boolean recipeEnable;

	@JsonValue(name = "videoEnable")
	private boolean videoEnable;

	public boolean isEventEnable() {
		return eventEnable;
	}

	public boolean isRecipeEnable() {
		return recipeEnable;
	}

	public boolean isVideoEnable() {
		return videoEnable;
	}
}
