/*
 * Reads the id, tags, isNew flag and raw imageURLs text of a Products row. postSelectProcess
 * parses that text as a JSON object into a ProductImageUrl for getImageUrl.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Products")
public class RelatedProduct implements PostProcessSql {

    @Column(table = "Products", name = "id")
    private Integer id;
    @Column(table = "Products", name = "tags")
    private String tags;
    @Column(table = "Products", name = "isNew")
    private Boolean isNew;
    @Column(table = "Products", name = "imageURLs")
    private String imageUrls;

    /**
     * Derived field with no column, set only by postSelectProcess and null on a new object.
     */
    private ProductImageUrl imageUrl;

    public Integer getId() {
        return id;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public String getTags() {
        return tags;
    }

    public ProductImageUrl getImageUrl() {
        return imageUrl;
    }

    @Override
    public void postSelectProcess() {
        try {
            // On a JSONException the trace is printed and the error is not rethrown, leaving
            // imageUrl with its earlier value.
            imageUrl = JsonParser.parseJsonObject(ProductImageUrl.class, new JSONObject(imageUrls));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
