/*
 * Describes one Videos row in both directions: @Column maps columns into fields on a select, and
 * @ToColumn names the column each field is written to. Every annotated field uses the same column
 * name in both annotations. The setters let a caller fill the object before it is written. The
 * valid flag carries neither annotation, so it stays outside both mappings.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@ToTable(name = "Videos")
@Table(name = "Videos")
public class VideosListItem {

    @ToColumn(name = "id")
    @Column(table = "Videos", name = "id")
    private Integer id;
    /**
     * Maps to the category_id column in both directions.
     */
    @ToColumn(name = "category_id")
    @Column(table = "Videos", name = "category_id")
    private Integer parentId;
    @ToColumn(name = "url")
    @Column(table = "Videos", name = "url")
    private String url;
    @ToColumn(name = "tags")
    @Column(table = "Videos", name = "tags")
    private String tags;
    @ToColumn(name = "title")
    @Column(table = "Videos", name = "title")
    private String title;
    @ToColumn(name = "description")
    @Column(table = "Videos", name = "description")
    private String description;
    @ToColumn(name = "iconUrl")
    @Column(table = "Videos", name = "iconUrl")
    private String iconUrl;
    /**
     * Maps to the views column and stays an Integer, so it can be null when unset.
     */
    @ToColumn(name = "views")
    @Column(table = "Videos", name = "views")
    private Integer viewCount;
    /**
     * Kept as the raw column text, with no date parsing here.
     */
    @ToColumn(name = "upload_date")
    @Column(table = "Videos", name = "upload_date")
    private String uploadDate;

    /**
     * Not mapped to any column; it is false until setValid is called.
     */
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }
}
