/*
 * Read-only view of a Product_category row, with brand_id exposed as parentId. The inner join with
 * Products on category means only categories that have at least one product come back.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.JoinTable;
import com.fennovik.util.data.query.annotation.sql.JoinType;
import com.fennovik.util.data.query.annotation.sql.JoinWith;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "Product_category")
@JoinWith(value =
        @JoinTable(name = "Products", localColumn = "id", joinColumn = "category", joinType = JoinType.INNER))
public class ProductCatItem
{
    @Column(name = "id", table = "Product_category")
    private Integer id;

    @Column(name = "name", table = "Product_category")
    private String name;

    /**
     * The iconURL column is exposed through imageURL and getImageUrl.
     */
    @Column(name = "iconURL", table = "Product_category")
    private String imageURL;

    @Column(name = "brand_id", table = "Product_category")
    private Integer parentId;

    public Integer getId() { return this.id; }

    public String getName() { return this.name; }

    public String getImageUrl() { return this.imageURL; }

    public Integer getParentId() { return this.parentId; }
}
