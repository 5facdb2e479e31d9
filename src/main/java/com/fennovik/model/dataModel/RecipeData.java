/*
 * Maps one recipe between a JSON feed and the Recipes table. Every field except parentId is read
 * from its JSON key. parentId reaches category_id only when setParentId is called.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

@ToTable(name = "Recipes")
public class RecipeData
{
    @JsonValue(name = "id")
    @ToColumn(name = "id")
    private String id;

    @JsonValue(name = "name")
    @ToColumn(name = "name")
    private String name;

    @JsonValue(name = "imageURL")
    @ToColumn(name = "imageURL")
    private String imageUrl;

    /**
     * Ingredients, steps and tags are each held in one String field and one column, not split into
     * lists.
     */
    @JsonValue(name = "ingredients")
    @ToColumn(name = "ingredients")
    private String ingredients;

    @JsonValue(name = "steps")
    @ToColumn(name = "steps")
    private String steps;

    @ToColumn(name = "category_id")
    private String parentId;

    @JsonValue(name = "tags")
    @ToColumn(name = "tags")
    private String tags;

    @JsonValue(name = "videoURL")
    @ToColumn(name = "videoURL")
    private String videoUrl;

    public void setParentId(final String parentId) { this.parentId = parentId; }
}
