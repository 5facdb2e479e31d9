/*
 * Holds only the id and image URL of a Recipes row, mapped through @Column, with read-only getters
 * and no post-select hook.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "Recipes")
public class RelatedRecipe {

    @Column(table = "Recipes", name = "id")
    private Integer id;
    @Column(table = "Recipes", name = "imageURL")
    private String imageFile;

    public Integer getId() {
        return id;
    }

    public String getImageFile() {
        return imageFile;
    }
}
