/*
 * Holds the single lastUpdate value from a JSON reply, kept as text rather than as a parsed date.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

public class LastUpdateData {
	@JsonValue(name = "lastUpdate")
	private String lastUpdate;

	public String getLastUpdate() {
		return lastUpdate;
	}
	
}
