/*
 * Holds a Product_subcategory row (id, name, icon URL and parent category id) read through @Column
 * mappings. @JoinWith declares an inner join to Products, matching this table's id against
 * Products.subCategory.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.JoinTable;
import com.fennovik.util.data.query.annotation.sql.JoinType;
import com.fennovik.util.data.query.annotation.sql.JoinWith;
import com.fennovik.util.data.query.annotation.sql.Table;

@JoinWith(
        @JoinTable(name = "Products",localColumn = "id",joinColumn = "subCategory",joinType = JoinType.INNER)
        )
@Table(name = "Product_subcategory")
public class ProductSubCatItem{

    @Column(table = "Product_subcategory",name = "id")
    private Integer id;
    @Column(table = "Product_subcategory",name = "name")
    private String name;
    @Column(table = "Product_subcategory",name = "iconUrl")
    private String imageUrl;
    @Column(table = "Product_subcategory",name = "category_id")
    private Integer parentId;

    /**
     * Unboxes the Integer field into an int, so it throws NullPointerException if id was never
     * filled.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getParentId() {
        return parentId;
    }
}
