/*
 * Realm table that caches the about text between refreshes. nextRefreshTime is an epoch time in
 * milliseconds after which a row is due. RefreshTest expects a refreshed row to carry about now
 * plus one day, and a row left at the default 0 to count as due.
 */
package com.ixralor.english.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmAbout extends RealmObject {
    /**
     * As the primary key, an insertOrUpdate with the same name replaces the row rather than adding
     * a second one.
     */
    @PrimaryKey
    private String name;
    private String contact;
    private String mail;
    private String website;
    /**
     * May hold HTML markup; RefreshTest finds "<b>" in the stored text.
     */
    private String description;
    private String developedBy;
    private String privacyPolicy;
    private long nextRefreshTime;

    public String getName() {
        return name;
    }

    public void setName(String v) {
        this.name = v;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String v) {
        this.contact = v;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String v) {
        this.mail = v;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String v) {
        this.website = v;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String v) {
        this.description = v;
    }

    public String getDevelopedBy() {
        return developedBy;
    }

    public void setDevelopedBy(String v) {
        this.developedBy = v;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String v) {
        this.privacyPolicy = v;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }

    public void setNextRefreshTime(long v) {
        this.nextRefreshTime = v;
    }
}
