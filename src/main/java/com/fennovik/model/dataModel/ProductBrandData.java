/*
 * Model for a product brand, mapped from JSON and stored in the Brands table, with its categories
 * in a Product_category child table. After parsing, postGetDataProcess passes both URLs through
 * JsonParser.fixUrlSlashEscape and stamps this brand's id onto each category as parentId, which is
 * stored there as brand_id.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.util.List;

@ToTable(name = "Brands")
public class ProductBrandData implements PostProcessJson {
	/**
	 * Has no JSON key; it is set only through setOrder and saved as brand_order.
	 */
	@ToColumn(name = "brand_order")
	private Integer order;

	@ToColumn(name = "id")
	@JsonValue(name = "ID")
	private String id;

	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;

	@ToColumn(name = "iconURL")
	@JsonValue(name = "iconURL")
	private String iconUrl;

	@ToColumn(name = "catalogueURL")
	@JsonValue(name = "catalogueURL")
	private String catalogueUrl;

	@ToChildTable(name = "Product_category")
	@JsonArray(name = "categories")
	private List<ProductCategoryData> categories;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getCatalogueUrl() {
		return catalogueUrl;
	}

	public List<ProductCategoryData> getCategories() {
		return categories;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public void postGetDataProcess() {
		iconUrl = JsonParser.fixUrlSlashEscape(iconUrl);
		catalogueUrl = JsonParser.fixUrlSlashEscape(catalogueUrl);

		// Every category gets this brand's id, e.g. brand ID 12 gives each category brand_id 12.
		for (ProductCategoryData cat : categories) {
			cat.setParentId(id);
		}
	}

}
