/*
 * Holds a full Recipes row for one recipe, mapped through @Column. Ingredients, steps and tags
 * stay as the raw stored text, with no parsing here. Unlike the list classes, it does not
 * implement PostProcessSql and has no post-select hook.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "Recipes")
public class RecipeDetail {

    @Column(table = "Recipes", name = "category_id")
    private Integer categoryId;
    @Column(table = "Recipes", name = "ingredients")
    private String ingredientsData;
    @Column(table = "Recipes", name = "id")
    private Integer id;
    @Column(table = "Recipes", name = "imageURL")
    private String imageFile;
    @Column(table = "Recipes", name = "name")
    private String name;
    @Column(table = "Recipes", name = "steps")
    private String stepsData;
    @Column(table = "Recipes", name = "tags")
    private String tags;
    @Column(table = "Recipes", name = "videoURL")
    private String videoUrl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns the unparsed ingredients column text.
     */
    public String getIngredients() {
        return ingredientsData;
    }

    /**
     * Returns the unparsed steps column text.
     */
    public String getSteps() {
        return stepsData;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Returns the category_id column under the name parent id.
     */
    public Integer getParentId() {
        return categoryId;
    }
}
