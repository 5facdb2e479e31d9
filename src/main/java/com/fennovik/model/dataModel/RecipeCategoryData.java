package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.util.List;

/**
 * A recipe category with its recipes. The recipes are stored in the Recipes child table.
 */
@ToTable(name = "Recipe_category")
public class RecipeCategoryData implements PostProcessJson {
	@ToColumn(name = "id")
	@JsonValue(name = "id")
	private String id;

	@ToColumn(name = "name")
	@JsonValue(name = "name")
	private String name;

	@ToColumn(name = "iconUrl")
	@JsonValue(name = "icon")
	private String iconUrl;

	@ToChildTable(name = "Recipes")
	@JsonArray(name = "recipes")
	private List<RecipeData> recipes;

	/**
	 * Recipes carry no category in the JSON, so each gets this category's id for its category_id
	 * column.
	 */
	@Override
	public void postGetDataProcess() {
		for (RecipeData recipe : recipes) {
			recipe.setParentId(id);
		}
	}
}
