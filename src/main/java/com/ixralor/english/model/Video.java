/*
 * Gson holder for one entry of the videos reply. Unlike Category, each entry also names its
 * category by cid, with that category's images under categoryImage and categoryImageThumb. Field
 * names are the JSON keys, and a missing key leaves its field null.
 */
package com.ixralor.english.model;

/**
 * One video of the server's reply, with its category's id and images; Gson fills it by field name.
 */
public class Video {
    private String videoTitle;
    private String videoCategory;
    private String videoImage;
    private String videoLink;
    private String videoPlayId;
    private String cid;
    private String categoryImage;
    private String categoryImageThumb;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoPlayId() {
        return videoPlayId;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryImageThumb() {
        return categoryImageThumb;
    }
}
