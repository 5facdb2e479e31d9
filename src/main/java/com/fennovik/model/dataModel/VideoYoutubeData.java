/*
 * Holds video metadata parsed from JSON, including a view count and a nested thumbnail object;
 * none of it is mapped to a table.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonObject;
import com.fennovik.util.data.query.annotation.json.JsonValue;

public class VideoYoutubeData
{
    @JsonValue(name = "title")
    private String title;

    @JsonValue(name = "description")
    private String description;

    @JsonValue(name = "uploaded")
    private String uploaded;

    @JsonValue(name = "viewCount")
    private Integer viewCount;

    @JsonObject(name = "thumbnail")
    private VideoThumbnailData thumbnail;

    /**
     * True only when both title and uploaded were present; description, viewCount and thumbnail
     * may still be null.
     */
    public boolean isValid() { return this.title != null && this.uploaded != null; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public VideoThumbnailData getThumbnail() { return thumbnail; }

    public Integer getViewCount() { return viewCount; }

    public String getUploaded() { return uploaded; }
}
