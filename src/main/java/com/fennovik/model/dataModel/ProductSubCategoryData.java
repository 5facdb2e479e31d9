/*
 * Maps one product subcategory between a JSON feed and the Product_subcategory table. The id, name
 * and iconUrl fields are filled from JSON keys. parentId has no JSON key, so it must be set
 * through setParentId before the row is written to category_id.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

@ToTable(name = "Product_subcategory")
public class ProductSubCategoryData implements PostProcessJson
{
    @JsonValue(name = "ID")
    @ToColumn(name = "id")
    private String id;

    @JsonValue(name = "name")
    @ToColumn(name = "name")
    private String name;

    @JsonValue(name = "iconURL")
    @ToColumn(name = "iconURL")
    private String iconUrl;

    @ToColumn(name = "category_id")
    private String parentId;

    public void setParentId(final String parentId) { this.parentId = parentId; }

    @Override
    public void postGetDataProcess()
    {
        // Runs after the JSON fields are filled and replaces iconUrl with the result of
        // JsonParser.fixUrlSlashEscape.
        this.iconUrl = JsonParser.fixUrlSlashEscape(this.iconUrl);
    }
}
