/*
 * Cached banner row keyed by id. nextRefreshTime follows the same epoch-millisecond rule as the
 * other cached tables, and RefreshTest expects exactly one row after a refresh.
 */
package com.ixralor.english.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmBanner extends RealmObject {
    /**
     * insertOrUpdate with an existing id overwrites that row.
     */
    @PrimaryKey
    private String id;
    private String bannerName;
    private String bannerImage;
    /**
     * Kept as the server's string, not parsed into a boolean.
     */
    private String showAd;
    private long nextRefreshTime;

    public String getId() {
        return id;
    }

    public void setId(String v) {
        this.id = v;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String v) {
        this.bannerName = v;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String v) {
        this.bannerImage = v;
    }

    public String getShowAd() {
        return showAd;
    }

    public void setShowAd(String v) {
        this.showAd = v;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }

    public void setNextRefreshTime(long v) {
        this.nextRefreshTime = v;
    }
}
