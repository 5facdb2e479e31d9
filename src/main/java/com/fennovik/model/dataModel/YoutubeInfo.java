/*
 * Reads the first entry of a video-list JSON response and keeps its title, description, thumbnail
 * URL and publish time, along with the pageInfo block that isValid checks. Parsing stops at the
 * first missing key, so that field and every later one stay null.
 */
package com.fennovik.model.dataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeInfo
{
    private String title;
    private String description;
    private String thumbnailURL;
    private String uploadTime;
    private JSONArray items;
    private JSONObject item;
    private JSONObject pageInfo;
    private JSONObject snippet;

    /**
     * The steps run in order, so a failure is partial. For example, an empty items array throws at
     * index 0 before pageInfo is read, which leaves all fields null and makes isValid false.
     */
    public YoutubeInfo(JSONObject videoSource) {
        try {
                items = videoSource.getJSONArray("items");
                item = items.getJSONObject(0);
                pageInfo = videoSource.getJSONObject("pageInfo");
                snippet = item.getJSONObject("snippet");
                title = snippet.getString("title");
                description = snippet.getString("description");
                JSONObject thumbnailObj = snippet.getJSONObject("thumbnails");
                // The default thumbnail is preferred; standard is tried only when default is
                // absent.
                JSONObject thumbnailDefaultObj = thumbnailObj.optJSONObject("default");
                if (thumbnailDefaultObj == null) {
                    thumbnailDefaultObj = thumbnailObj.getJSONObject("standard");
                }
                thumbnailURL = thumbnailDefaultObj.getString("url");
                uploadTime = snippet.getString("publishedAt");
        } catch (JSONException e) {
        }
    }

    public boolean isValid() {
        if (pageInfo != null) {
            try {
                // For example, totalResults of 1 gives true, while 0 or a missing key gives false.
                Integer totalResult = pageInfo.getInt("totalResults");
                return totalResult > 0;
            } catch (JSONException e) {

            }
        }
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    /**
     * Returns the same title value as getTitle.
     */
    public String getContentSrc() {
        return title;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public Integer getViewCount() {
        Integer viewCount = 0;
        try {
            // A missing statistics block or viewCount key leaves the default of 0.
            viewCount = item.getJSONObject("statistics").getInt("viewCount");
        } catch (JSONException e) {

        }
        return viewCount;
    }
}
