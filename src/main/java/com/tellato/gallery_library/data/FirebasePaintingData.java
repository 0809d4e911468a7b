package com.tellato.gallery_library.data;

/**
 * A painting shared to the public gallery. The date is in epoch milliseconds; the status id is
 * 0 rejected, 1 waiting, 2 accepted. A data key of "NativeAd" marks a list placeholder.
 */
public class FirebasePaintingData {
    private String dataKey;
    private String projectName;
    private String projectAuthor;
    private String projectAuthorUID;
    private String templateUrl;
    private String projectJsonUrl;
    private String thumbnailUrl;
    private String localTemplatePath;
    private long likesCount;
    private long downloadsCount;
    private long date;
    private int projectStatusId;

    public FirebasePaintingData() {
    }

    // A painting to be shared; the store gives it its key, date, counts and status.
    public FirebasePaintingData(String projectName, String projectAuthor, String projectAuthorUID, String templateUrl, String thumbnailUrl) {
        this.projectName = projectName;
        this.projectAuthor = projectAuthor;
        this.projectAuthorUID = projectAuthorUID;
        this.templateUrl = templateUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectAuthor() {
        return projectAuthor;
    }

    public String getProjectAuthorUID() {
        return projectAuthorUID;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getProjectJsonUrl() {
        return projectJsonUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalTemplatePath() {
        return localTemplatePath;
    }

    public long getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public long getDownloadsCount() {
        return downloadsCount;
    }

    public long getDate() {
        return date;
    }

    public int getProjectStatusId() {
        return projectStatusId;
    }

    @Override
    public String toString() {
        return "FirebasePaintingData{" + dataKey + ", " + projectName + " by " + projectAuthor + "}";
    }
}
