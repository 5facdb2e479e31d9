/*
 * Maps a video category from JSON to the Video_category table and stores its nested videos array
 * as child rows in Videos. After parsing, postGetDataProcess cleans the icon URL and gives each
 * child VideoData this category's id, which becomes the child's category_id column.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.util.List;

@ToTable(name = "Video_category")
public class VideoCatData implements PostProcessJson
{
    @JsonValue(name = "id")
    @ToColumn(name = "id")
    private String id;

    @JsonValue(name = "icon")
    @ToColumn(name = "icon")
    private String iconUrl;

    @JsonValue(name = "name")
    @ToColumn(name = "name")
    private String name;

    @JsonArray(name = "videos")
    @ToChildTable(name = "Videos")
    private List<VideoData> videos;

    @Override
    public void postGetDataProcess()
    {
        this.iconUrl = JsonParser.fixUrlSlashEscape(this.iconUrl);

        // Expects videos to be filled already; an empty array just skips the loop.
        for(VideoData v : this.videos)
            v.setParentId(this.id);
    }
}
