/*
 * Cached video row keyed by id, read by the home and player screens. The refresh rewrites the
 * server's fields but keeps isFavourite, so a user's favourites survive it. The default
 * nextRefreshTime of 0 marks a row as due.
 */
package com.ixralor.english.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmVideo extends RealmObject {
    /**
     * In multi-language mode the id carries the language as a prefix, e.g. "englishe6" or
     * "tamilt1", so two languages' ids cannot clash.
     */
    @PrimaryKey
    private String id;
    private String videoTitle;
    /**
     * Holds the category's name, which HomeFragment matches exactly.
     */
    private String videoCategory;
    private String videoImage;
    /**
     * The HLS master playlist URL that PlayerActivity plays.
     */
    private String videoLink;
    /**
     * Set only on the device; the server's Video reply has no such field.
     */
    private boolean isFavourite;
    private long nextRefreshTime;

    public String getId() {
        return id;
    }

    public void setId(String v) {
        this.id = v;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String v) {
        this.videoTitle = v;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(String v) {
        this.videoCategory = v;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String v) {
        this.videoImage = v;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String v) {
        this.videoLink = v;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean v) {
        this.isFavourite = v;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }

    public void setNextRefreshTime(long v) {
        this.nextRefreshTime = v;
    }
}
