/*
 * Holds a product's icon and thumbnail strings and a banner list read from JSON; unlike the other
 * models it has JSON mappings only and no table or column annotations.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;

import java.util.List;

public class ProductImagesData {
	@JsonValue(name = "icon")
	private String icon;

	@JsonValue(name = "thumbnail")
	private String thumbnail;

	/**
	 * The JSON banner array fills the banners list.
	 */
	@JsonArray(name = "banner")
	private List<String> banners;
}
