/*
 * Model for a city read from JSON and stored in the City table, with its businessCenters array
 * stored in a business_center child table. It has the same shape and child link as
 * BusinessCityData: postGetDataProcess stamps this city's id onto each center as parentId, which
 * BusinessCenterData stores as city_id.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.util.List;

@ToTable(name = "City")
public class CityData implements PostProcessJson {
	
	@ToColumn(name = "id")
	@JsonValue(name = "id")
	private String id;
	
	@ToColumn(name = "cityName")
	@JsonValue(name = "cityName")
	private String cityName;
	
	@ToColumn(name = "longitude")
	@JsonValue(name = "longitude")
	private String longitude;
	
	@ToColumn(name = "latitude")
	@JsonValue(name = "latitude")
	private String latitude;
	
	public String getCityName() {
		return cityName;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public List<BusinessCenterData> getBusinessCenters() {
		return businessCenters;
	}

	@ToChildTable(name = "business_center")
	@JsonArray(name = "businessCenters")
	private List<BusinessCenterData> businessCenters;

	@Override
	public void postGetDataProcess() {
		// Every center gets this city's id, e.g. id 3 gives each center city_id 3; an empty list
		// leaves nothing to do.
		for (BusinessCenterData data : businessCenters) {
			data.setParentId(id);
		}
	}
}
