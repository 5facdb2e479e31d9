/*
 * Read-only view of a products row, with prices, capacity, dimensions, description, tags, video
 * URL, currencies and an end date held as strings or boxed integers. The imageUrls column holds
 * JSON text. After each select, postSelectProcess parses it into a ProductImageUrl, so getImageUrl
 * gives structured thumbnail, icon and banner URLs while getImageUrls still returns the raw text.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "products")
public class ProductDetails implements PostProcessSql
{
    @Column(name = "id", table = "products")
    private Integer id;

    @Column(name = "name", table = "products")
    private String name;

    @Column(name = "sku", table = "products")
    private String sku;

    @Column(name = "category", table = "products")
    private Integer category;

    @Column(name = "subCategory", table = "products")
    private Integer subCategory;

    /**
     * Raw JSON text as stored; the parsed imageUrl field below is built from it.
     */
    @Column(name = "imageUrls", table = "products")
    private String imageUrls;

    private ProductImageUrl imageUrl;

    /**
     * There are two price sets, price1 with promoPrice1 and price2 with promoPrice2. All are kept
     * as text, so any arithmetic needs parsing first.
     */
    @Column(name = "price1", table = "products")
    private String price1;

    @Column(name = "promoPrice1", table = "products")
    private String promoPrice1;

    @Column(name = "price2", table = "products")
    private String price2;

    @Column(name = "promoPrice2", table = "products")
    private String promoPrice2;

    @Column(name = "capacity", table = "products")
    private String capacity;

    @Column(name = "dimensions", table = "products")
    private String dimensions;

    @Column(name = "description", table = "products")
    private String description;

    @Column(name = "tags", table = "products")
    private String tags;

    @Column(name = "videoUrl", table = "products")
    private String videoUrl;

    @Column(name = "currency", table = "products")
    private String currency;

    @Column(name = "currency2", table = "products")
    private String currency2;

    /**
     * endDate is a plain string; no date parsing happens here.
     */
    @Column(name = "endDate", table = "products")
    private String endDate;

    public ProductImageUrl getImageUrl() { return this.imageUrl; }

    @Override
    public void postSelectProcess()
    {
        try
        {
            this.imageUrl = JsonParser.parseJsonObject(ProductImageUrl.class,
                    new JSONObject(this.imageUrls));
        }
        catch(JSONException e)
        {
            // Malformed JSON is only printed, so imageUrl stays null; the column fields are
            // unaffected.
            e.printStackTrace();
        }
    }

    public Integer getId() { return this.id; }

    public String getName() { return this.name; }

    public String getSku() { return this.sku; }

    public Integer getCategory() { return this.category; }

    public Integer getSubCategory() { return this.subCategory; }

    public String getImageUrls() { return this.imageUrls; }

    /**
     * A null description is returned as an empty string; the other getters return null as stored.
     */
    public String getDescription() { return description != null ? description : ""; }

    public String getPrice1() { return this.price1; }

    public String getPromoPrice1() { return promoPrice1; }

    public String getPrice2() { return this.price2; }

    public String getPromoPrice2() { return promoPrice2; }

    public String getCapacity() { return this.capacity; }

    public String getDimensions() { return this.dimensions; }

    public String getVideoUrl() { return this.videoUrl; }

    public String getTags() { return this.tags; }

    public String getCurrency() { return this.currency; }

    public String getCurrency2() { return this.currency2; }

    public String getEndDate() { return this.endDate; }
}
