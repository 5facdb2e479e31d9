/*
 * Maps a Products row onto a product list entry through the @Column annotations. postSelectProcess
 * then parses the raw imageURLs text as a JSON object into a ProductImageUrl, so getImageUrl
 * returns null until that call has succeeded. isSelected is in-memory view state with no column.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Products")
public class ProductListItem implements PostProcessSql {

    @Column(table = "Products", name = "id")
    private Integer id;
    @Column(table = "Products", name = "name")
    private String name;
    @Column(table = "Products", name = "imageURLs")
    private String imageUrls;
    @Column(table = "Products", name = "isNew")
    private Boolean isNew;
    @Column(table = "Products", name = "sku")
    private String sku;

    /**
     * Derived field with no column, assigned only by postSelectProcess from the parsed imageUrls
     * text.
     */
    private ProductImageUrl imageUrl;

    /**
     * Starts as false, so an item counts as unselected until setIsSelected is called.
     */
    private Boolean isSelected = false;

    public ProductListItem(Integer id, String name, String imageFile, String sku) {
        this.id = id;
        this.name = name;
        this.imageUrls = imageFile;
        this.sku = sku;
    }

    public ProductListItem() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ProductImageUrl getImageUrl() {
        return imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public Boolean getIsSelected() {
        // A null isSelected reads as false, so callers always get a non-null Boolean.
        return isSelected == null ? false : isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void postSelectProcess() {
        // On a JSONException the stack trace is printed and nothing is rethrown, leaving imageUrl
        // with its earlier value.
        try {
            imageUrl = JsonParser.parseJsonObject(ProductImageUrl.class, new JSONObject(imageUrls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
