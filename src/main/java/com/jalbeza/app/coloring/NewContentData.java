/*
 * Gson-mapped record of one item of new content: an identifying key, a timestamp, a thumbnail
 * reference, a sort position and a string-to-string content map. Each SerializedName binds a field
 * to its JSON name. Expose marks all five fields for Gson when exposure filtering is turned on.
 * Getters and setters give direct access, and toString prints all five fields.
 */
package com.jalbeza.app.coloring;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class NewContentData {

    @SerializedName("key")
    @Expose()
    private String key;

    @SerializedName("timestamp")
    @Expose()
    private long timestamp;

    @SerializedName("thumbnail")
    @Expose()
    private String thumbnail;

    @SerializedName("sortOrder")
    @Expose()
    private int sortOrder;

    @SerializedName("content")
    @Expose()
    private Map<String,String> content = new HashMap<>();

    public Map<String, String> getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "NewContentData{" +
                "key='" + key + '\'' +
                ", timestamp=" + timestamp +
                ", thumbnail='" + thumbnail + '\'' +
                ", sortOrder=" + sortOrder +
                ", content=" + content +
                "}";
    }
}
