/*
 * Read-only view of a campaign row whose imageUrl column holds JSON text. After a select,
 * postSelectProcess parses that text into a ProductImageUrl, so getImageUrlData gives thumbnail,
 * icon and banner URLs. getImageUrl still returns the raw text.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the model for a campaign
 */
@Table(name = "campaign")
public class Campaign implements PostProcessSql
{
    @Column(name = "id", table = "campaign")
    private Integer id;

    @Column(name = "name", table = "campaign")
    private String name;

    @Column(name = "imageUrl", table = "campaign")
    private String imageUrl;

    @Column(name = "pdfUrl", table = "campaign")
    private String pdfUrl;

    /**
     * Not a column; it stays null until postSelectProcess parses imageUrl successfully.
     */
    private ProductImageUrl imageUrlData;

    public ProductImageUrl getImageUrlData() { return this.imageUrlData; }

    @Override
    public void postSelectProcess()
    {
        try
        {
            this.imageUrlData = JsonParser.parseJsonObject(ProductImageUrl.class,
                    new JSONObject(this.imageUrl));
        }
        catch(JSONException e)
        {
            // Malformed JSON is only printed, so imageUrlData stays null.
            e.printStackTrace();
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
