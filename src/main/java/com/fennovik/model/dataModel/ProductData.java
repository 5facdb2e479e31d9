/*
 * Model for one product, mapped field by field from JSON and stored in the products table, with
 * prices, dates and media links kept as strings. postGetDataProcess runs after parsing and passes
 * imageUrls and videoUrl through JsonParser.fixUrlSlashEscape; every other field is stored as it
 * was read. Only endDate has a getter and a setter.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

@ToTable(name = "products")
public class ProductData implements PostProcessJson {
	@ToColumn(name = "id")
	@JsonValue(name = "ID")
	private String id;

	/**
	 * The JSON keys ID and SKU are uppercase, while the columns are lowercase id and sku.
	 */
	@ToColumn(name = "sku")
	@JsonValue(name = "SKU")
	private String SKU;

	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;

	@ToColumn(name = "description")
	@JsonValue(name = "description")
	private String description;

	@ToColumn(name = "category")
	@JsonValue(name = "category")
	private String category;

	@ToColumn(name = "tags")
	@JsonValue(name = "tags")
	private String tags;

	@ToColumn(name = "currency")
	@JsonValue(name = "currency")
	private String currency;

	@ToColumn(name = "price1")
	@JsonValue(name = "price1")
	private String price1;

	@ToColumn(name = "price2")
	@JsonValue(name = "price2")
	private String price2;

	@ToColumn(name = "promoPrice1")
	@JsonValue(name = "promoPrice1")
	private String promoPrice1;
	
	/**
	 * The JSON key here is PromoPrice2 with a capital P, unlike promoPrice1, so the two keys are
	 * not spelled the same way.
	 */
	@ToColumn(name = "promoPrice2")
	@JsonValue(name = "PromoPrice2")
	private String promoPrice2;
	
	@ToColumn(name = "startDate")
	@JsonValue(name = "startDate")
	private String startDate;

	@ToColumn(name = "capacity")
	@JsonValue(name = "capacity")
	private String capacity;

	@ToColumn(name = "dimensions")
	@JsonValue(name = "dimensions")
	private String dimensions;

	@ToColumn(name = "currency2")
	@JsonValue(name = "currency2")
	private String currency2;
	
	/**
	 * The JSON key range is stored in the subCategory column, the same range naming that
	 * ProductCategoryData uses for its subcategory list.
	 */
	@ToColumn(name = "subCategory")
	@JsonValue(name = "range")
	private String subCategory;
	
	@ToColumn(name = "visible")
	@JsonValue(name = "visible")
	private Boolean visible;
	
	@ToColumn(name = "isNew")
	@JsonValue(name = "isNew")
	private Boolean isNew;
	
	@ToColumn(name = "campaigns")
	@JsonValue(name = "campaigns")
	private String campaigns;
	
	/**
	 * ImageURLs is read into a single String, so its whole value is stored in one column and is
	 * slash-fixed as a whole.
	 */
	@ToColumn(name = "imageUrls")
	@JsonValue(name = "ImageURLs")
	private String imageUrls;

	@JsonValue(name = "endDate")
	@ToColumn(name = "endDate")
	private  String endDate;
	
	/**
	 * The column videoUrl and the JSON key videoURL differ in case.
	 */
	@JsonValue(name = "videoURL")
	@ToColumn(name = "videoUrl")
	private String videoUrl;

	@Override
	public void postGetDataProcess() {
		imageUrls = JsonParser.fixUrlSlashEscape(imageUrls);
		videoUrl = JsonParser.fixUrlSlashEscape(videoUrl);

	}

	 public String getEndDate() {
		return endDate;
	 }
	 public void setEndDate(String newEndDate){
		endDate=newEndDate;
	 }

}
