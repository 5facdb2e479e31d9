/*
 * Model for a city that groups events, read from JSON with its events array and stored in
 * event_city, with the events in an events child table. After parsing, postGetDataProcess hands
 * each event this city's id as parentId, which EventData saves in its city_id column.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.util.List;

@ToTable(name = "event_city")
public class EventCityData implements PostProcessJson {
	@ToColumn(name = "id")
	@JsonValue(name = "id")
	private String id;
	
	@ToColumn(name = "cityName")
	@JsonValue(name = "cityName")
	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public List<EventData> getEvents() {
		return events;
	}

	@ToChildTable(name = "events")
	@JsonArray(name = "events")
	private List<EventData> events;

	@Override
	public void postGetDataProcess() {
		for (EventData data : events) {
			data.setParentId(id);
		}
	}
}
