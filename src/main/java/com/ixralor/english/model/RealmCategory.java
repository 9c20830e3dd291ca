/*
 * Cached category keyed by cid; HomeFragment lists these rows and matches videos to them by
 * categoryName. FetchWork leaves rows whose nextRefreshTime still lies ahead alone; RefreshTest
 * keeps a row set to now plus one day.
 */
package com.ixralor.english.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCategory extends RealmObject {
    /**
     * Multi-language refreshes store numeric strings here, e.g. "8" for Speaking.
     */
    @PrimaryKey
    private String cid;
    /**
     * Videos point at a category by this name through RealmVideo's videoCategory, not by cid.
     */
    private String categoryName;
    private String categoryImage;
    private String categoryImageThumbnail;
    private long nextRefreshTime;

    public String getCid() {
        return cid;
    }

    public void setCid(String v) {
        this.cid = v;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String v) {
        this.categoryName = v;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String v) {
        this.categoryImage = v;
    }

    public String getCategoryImageThumbnail() {
        return categoryImageThumbnail;
    }

    public void setCategoryImageThumbnail(String v) {
        this.categoryImageThumbnail = v;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }

    public void setNextRefreshTime(long v) {
        this.nextRefreshTime = v;
    }
}
