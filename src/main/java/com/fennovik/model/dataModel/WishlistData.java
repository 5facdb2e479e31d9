package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

/**
 * One wishlist entry: the id is a product id. It comes from the server's wishlist or is built when
 * a product is added locally.
 */
@ToTable(name = "wishlist")
public class WishlistData {
	@ToColumn(name = "id")
	@JsonValue(name = "id")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
