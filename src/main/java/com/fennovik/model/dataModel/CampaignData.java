/*
 * Model for a campaign with its name, start and due dates, and image and PDF links, mapped from
 * JSON and stored in the Campaign table.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

@ToTable(name = "Campaign")
public class CampaignData{

	/**
	 * The JSON key is uppercase ID while the column is lowercase id.
	 */
	@ToColumn(name = "id")
	@JsonValue(name = "ID")
	private String id;
	
	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;
	
	@ToColumn(name = "dueDate")
	@JsonValue(name = "dueDate")
	private String dueDate;
	
	@ToColumn(name = "startDate")
	@JsonValue(name = "startDate")
	private String startDate;
	
	@ToColumn(name = "imageURL")
	@JsonValue(name = "imageURL")
	private String imageUrl;
	
	@ToColumn(name = "pdfURL")
	@JsonValue(name = "pdfURL")
	private String pdfUrl;

	
}
