/*
 * Holds image URLs parsed from JSON: thumbnail and icon strings, and the banner array as a list.
 * Campaign and ProductDetails build it with JsonParser.parseJsonObject from their stored JSON
 * text.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;

import java.util.List;

public class ProductImageUrl
{
    @JsonValue(name = "thumbnail")
    private String thumbnailUrl;

    @JsonValue(name = "icon")
    private String iconUrl;

    @JsonArray(name = "banner")
    private List<String> bannerUrls;

    public String getThumbnailUrl() { return this.thumbnailUrl; }

    public String getIconUrl() { return this.iconUrl; }

    public List<String> getBannerUrls() { return this.bannerUrls; }
}
