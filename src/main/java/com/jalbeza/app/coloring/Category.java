package com.jalbeza.app.coloring;

/**
 * One cell of the category grid: its picture and its title, the category id "0" to "5".
 */
public class Category {
    private final int imageId;
    private final String title;

    public Category(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
