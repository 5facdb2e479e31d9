/*
 * Holds a Video_category row, read through @Column mappings, and exposes the icon column through
 * getImageUrl.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

@Table(name = "Video_category")
public class VideoCatItem implements PostProcessSql {

    @Column(table = "Video_category", name = "id")
    private Integer id;
    @Column(table = "Video_category", name = "name")
    private String name;
    @Column(table = "Video_category", name = "icon")
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Empty, leaving the selected values unchanged.
     */
    @Override
    public void postSelectProcess() {

    }
}
