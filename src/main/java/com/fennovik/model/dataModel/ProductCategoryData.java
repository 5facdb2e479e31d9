/*
 * Model for a product category stored in Product_category, holding its brand link and a list of
 * subcategories read from the JSON ranges array into a Product_subcategory child table. After
 * parsing, postGetDataProcess fixes the icon URL's slash escaping and passes this category's id
 * down to each subcategory as parentId.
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

@ToTable(name = "Product_category")
public class ProductCategoryData implements PostProcessJson {
	/**
	 * Saved as brand_id; it has no JSON key and is set by ProductBrandData.postGetDataProcess.
	 */
	@ToColumn(name = "brand_id")
	private String parentId;
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@ToColumn(name = "id")
	@JsonValue(name = "ID")
	private String id;

	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;

	@ToColumn(name = "iconURL")
	@JsonValue(name = "iconURL")
	private String iconUrl;

	@ToChildTable(name = "Product_subcategory")
	@JsonArray(name = "ranges")
	private List<ProductSubCategoryData> subCategories;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<ProductSubCategoryData> getSubCategories() {
		return subCategories;
	}

	@Override
	public void postGetDataProcess() {
		iconUrl = JsonParser.fixUrlSlashEscape(iconUrl);
		// A null subcategory list is skipped, so a category without ranges has no children to
		// link.
		if (subCategories != null) {
			for (ProductSubCategoryData subCat : subCategories) {
				subCat.setParentId(id);
			}
		}
	}

}
