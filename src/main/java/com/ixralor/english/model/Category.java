/*
 * Field names are the JSON keys, so catImage and catImageThumbnail must keep this spelling; a
 * missing key leaves its field null.
 */
package com.ixralor.english.model;

/**
 * One category of the server's cat_list reply; Gson fills it by field name.
 */
public class Category {
    private String catId;
    private String catName;
    private String catImage;
    private String catImageThumbnail;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatImageThumbnail() {
        return catImageThumbnail;
    }
}
