/*
 * Maps one video from JSON to the Videos table, and passes url through
 * JsonParser.fixUrlSlashEscape after parsing. parentId has no JSON key; the owning VideoCatData
 * sets it during its own post-processing.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

@ToTable(name = "Videos")
public class VideoData implements PostProcessJson
{
    @JsonValue(name = "id")
    @ToColumn(name = "id")
    private Integer id;

    @JsonValue(name = "url")
    @ToColumn(name = "url")
    private String url;

    @ToColumn(name = "category_id")
    private String parentId;

    @JsonValue(name = "tags")
    @ToColumn(name = "tags")
    private String tags;

    public void setParentId(final String parentId) { this.parentId = parentId; }

    @Override
    public void postGetDataProcess()
    {
        this.url = JsonParser.fixUrlSlashEscape(this.url);
    }
}
