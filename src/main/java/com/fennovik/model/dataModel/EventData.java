/*
 * Model for one event, mapped from JSON and stored in the Events table. parentId has no JSON key;
 * it is filled in by EventCityData.postGetDataProcess and saved as city_id, which links each event
 * row to its city.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

@ToTable(name = "Events")
public class EventData {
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
	
	@ToColumn(name = "description")
	@JsonValue(name = "description")
	private String description;
	
	@ToColumn(name = "venue")
	@JsonValue(name = "venue")
	private String venue;

	@ToColumn(name = "tags")
	@JsonValue(name = "tags")
	private String tags;

	@ToColumn(name = "date")
	@JsonValue(name = "date")
	private String date;

	/**
	 * The JSON keys image and icon are stored in fields named imageUrl and iconUrl.
	 */
	@ToColumn(name = "image")
	@JsonValue(name = "image")
	private String imageUrl;
	
	@ToColumn(name = "icon")
	@JsonValue(name = "icon")
	private String iconUrl;
	
	@ToColumn(name = "url")
	@JsonValue(name = "url")
	private String url;
}
