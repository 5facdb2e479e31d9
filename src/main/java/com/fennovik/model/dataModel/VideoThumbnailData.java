/*
 * Holds the sqDefault value of the nested thumbnail JSON object kept by VideoYoutubeData.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

public class VideoThumbnailData
{
    @JsonValue(name = "sqDefault")
    private String sqDefault;

    public String getSqDefault() { return sqDefault; }
}
