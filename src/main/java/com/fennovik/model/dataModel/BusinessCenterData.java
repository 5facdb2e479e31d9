/*
 * Model for one business center, filled from JSON by key through @JsonValue and stored as a row of
 * the Business_center table through @ToColumn. Each center belongs to a city: parentId has no JSON
 * key and is set afterwards by the postGetDataProcess of BusinessCityData or CityData.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

@ToTable(name = "Business_center")
public class BusinessCenterData {
	/**
	 * Stored as city_id, which links the center row to its city; it is written only through
	 * setParentId.
	 */
	@ToColumn(name = "city_id")
	private String parentId;
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@ToColumn(name = "id")
	@JsonValue(name = "id")
	private String id;

	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;
	
	@ToColumn(name = "email")
	@JsonValue(name = "email")
	private String email;
	
	@ToColumn(name = "address")
	@JsonValue(name = "address")
	private String address;
	
	@ToColumn(name = "address2")
	@JsonValue(name = "address2")
	private String address2;
	
	@ToColumn(name = "address3")
	@JsonValue(name = "address3")
	private String address3;
	
	@ToColumn(name = "tel")
	@JsonValue(name = "tel")
	private String tel;
	
	@ToColumn(name = "imageURL")
	@JsonValue(name = "imageURL")
	private String imageUrl;
	
	/**
	 * The JSON keys Latitude and Longitude are capitalised, unlike the lowercase column names, and
	 * they are read as Double rather than String.
	 */
	@ToColumn(name = "latitude")
	@JsonValue(name ="Latitude")
	private Double latitude;
	
	@ToColumn(name = "longitude")
	@JsonValue(name="Longitude")
	private Double longitude;

	@ToColumn(name = "fax")
	@JsonValue(name = "fax")
	private String fax;
	
}
