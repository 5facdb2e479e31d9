/*
 * Maps the id column of the wishlist table to a String. It is built from a product id, or left
 * null by the no-argument constructor until filled through the @Column mapping.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "wishlist")
public class WishlistInfo {

    @Column(table = "wishlist", name = "id")
    private String id;

    public WishlistInfo(String productId) {
        this.id = productId;
    }

    public WishlistInfo() {
    }

    public String getId() {
        return id;
    }
}
