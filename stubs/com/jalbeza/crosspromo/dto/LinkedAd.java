// Stand-in for the cross-promo library's LinkedAd: one promoted app (title, icon URL, store link).
package com.jalbeza.crosspromo.dto;

public class LinkedAd {
    private String title;
    private String imgResource;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImgResource() {
        return imgResource;
    }

    public String getLink() {
        return link;
    }
}
