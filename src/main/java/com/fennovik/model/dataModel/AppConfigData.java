package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonObject;

/**
 * The app configuration: welcome promo, splash screen, feature switches and page contents. It is
 * read from the server and kept as json/A/AppConfigData.json.
 */
public class AppConfigData {
	@JsonObject(name = "welcomePromo")
	private WelcomePromoData welcomePromo;

	@JsonObject(name = "splashScreen")
	private SplashScreenData splashScreen;

	@JsonObject(name = "feature")
	private FeatureData feature;

	@JsonObject(name = "pages")
	private PageData pages;

	public WelcomePromoData getWelcomePromo() {
		return welcomePromo;
	}

	public SplashScreenData getSplashScreen() {
		return splashScreen;
	}

	public FeatureData getFeature() {
		return feature;
	}

	public PageData getPages() {
		return pages;
	}
}
