/*
 * A plain holder for one preview: each field is set and read through its own accessor, with no
 * checks or defaults, so any field left unset stays null.
 */
package com.tellato.gallery_library.data;

/**
 * What the preview screen shows of a painting: names, the downloaded files (relative to the
 * storage root) and the painting's record. Passed between screens as JSON.
 */
public class PublicGalleryData {
    private String AuthorName;
    private String ProjectName;
    private String TemplateFilePath;
    private String JsonFilePath;
    /**
     * The field has the same name as its type; in expressions such as the setter's assignment the
     * name means the field.
     */
    private FirebasePaintingData FirebasePaintingData;

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getTemplateFilePath() {
        return TemplateFilePath;
    }

    public void setTemplateFilePath(String templateFilePath) {
        TemplateFilePath = templateFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        JsonFilePath = jsonFilePath;
    }

    public FirebasePaintingData getFirebasePaintingData() {
        return FirebasePaintingData;
    }

    public void setFirebasePaintingData(FirebasePaintingData firebasePaintingData) {
        FirebasePaintingData = firebasePaintingData;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; a project P by A with template t.png gives
        // "PublicGalleryData{P by A, t.png}".
        return "PublicGalleryData{" + ProjectName + " by " + AuthorName + ", " + TemplateFilePath + "}";
    }
}
