/*
 * Holds a Recipe_category row (id, name and icon URL), filled either through the @Column mappings
 * or directly through the three-argument constructor and the setters.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

@Table(name = "Recipe_category")
public class RecipeCatItem implements PostProcessSql {

    @Column(table = "Recipe_category", name = "id")
    private Integer id;
    @Column(table = "Recipe_category", name = "name")
    private String name;
    @Column(table = "Recipe_category", name = "iconUrl")
    private String iconUrl;

    /**
     * The int id is boxed into the Integer field, and imageFile is stored as the iconUrl that
     * getImageUrl returns.
     */
    public RecipeCatItem(int id, String name, String imageFile) {
        this.id = id;
        this.name = name;
        this.iconUrl = imageFile;
    }

    public RecipeCatItem() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same iconUrl field that getImageUrl reads, despite the differing names.
     */
    public void setImageFile(String imageFile) {
        this.iconUrl = imageFile;
    }

    /**
     * Empty, so the selected values are kept exactly as read.
     */
    @Override
    public void postSelectProcess() {

    }
}
