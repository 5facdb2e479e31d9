/*
 * Read-only view of a Brands row with its id, name, icon URL and catalogue URL. The select
 * inner-joins Product_category on brand_id and then Products on category. A brand therefore
 * appears only when it has at least one category with at least one product.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.JoinTable;
import com.fennovik.util.data.query.annotation.sql.JoinType;
import com.fennovik.util.data.query.annotation.sql.JoinWith;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "Brands")
@JoinWith(value = {
        @JoinTable(name = "Product_category", localColumn = "id", joinColumn = "brand_id", joinType = JoinType.INNER),
        @JoinTable(name = "Products", localColumn = "Products.category", joinColumn = "Product_category.id", joinType = JoinType.INNER)
})
public class ProductBrandItem
{
    @Column(name = "id", table = "Brands")
    private Integer id;

    @Column(name = "name", table = "Brands")
    private String name;

    @Column(name = "iconUrl", table = "Brands")
    private String iconUrl;

    @Column(name = "catalogueUrl", table = "Brands")
    private String catalogueUrl;

    public Integer getId() { return this.id; }

    public String getName() { return this.name; }

    public String getIconUrl() { return this.iconUrl; }

    public String getCatalogueUrl() { return this.catalogueUrl; }
}
