/*
 * Every value, showad included, stays the JSON string; the lower-case names bannerid and showad
 * are the keys themselves, so they must keep that spelling.
 */
package com.ixralor.english.model;

/**
 * One banner of the server's home_banner reply; Gson fills it by field name.
 */
public class Banner {
    private String bannerid;
    private String bannerName;
    private String bannerImage;
    private String showad;

    public String getBannerid() {
        return bannerid;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getShowad() {
        return showad;
    }
}
