/*
 * Holds the id, name and image URL of a Recipes row for list display, read through @Column
 * mappings. The setters let the same fields be filled without a select.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

@Table(name = "Recipes")
public class RecipesListItem implements PostProcessSql {

    @Column(table = "Recipes", name = "id")
    private Integer id;
    @Column(table = "Recipes", name = "name")
    private String name;
    @Column(table = "Recipes", name = "imageURL")
    private String imageFile;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * Empty, so the selected values are kept unchanged.
     */
    @Override
    public void postSelectProcess() {

    }
}
