/*
 * Carries the welcome promo read by the JSON field annotations, keyed by the names given in each
 * annotation. A missing or null key leaves a String null and the flag false.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

/**
 * The welcome promo shown on the start screen. The description is HTML.
 */
public class WelcomePromoData {
	@JsonValue(name = "enable")
	private boolean enable;

	@JsonValue(name = "promoId")
	private String promoId;

	@JsonValue(name = "imageURL")
	private String imageUrl;

	@JsonValue(name = "description")
	private String description;

	/**
	 * Because the field is a primitive boolean, an absent "enable" key reads as false, so the
	 * promo is off.
	 */
	public boolean getEnable() {
		return enable;
	}

	public String getPromoId() {
		return promoId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
