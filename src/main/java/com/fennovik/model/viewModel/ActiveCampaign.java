/*
 * Read-only view of a campaign row that gives its id, pdfURL and imageURL columns as strings. The
 * @Column mappings fill the fields from the campaign table.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "campaign")
public class ActiveCampaign {
    @Column(name = "id", table = "campaign")
    private String id;

    @Column(name = "pdfURL", table = "campaign")
    private String pdfUrl;

    @Column(name = "imageURL", table = "campaign")
    private String imageUrl;


    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
