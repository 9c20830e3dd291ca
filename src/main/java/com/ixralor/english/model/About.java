/*
 * Plain holder that Gson fills from one entry of the about reply. There are no setters, so values
 * arrive only by reflection. Each unannotated field name is its JSON key, so renaming a field
 * changes which key it reads, and an absent key leaves its field null.
 */
package com.ixralor.english.model;

import com.google.gson.annotations.SerializedName;

/**
 * The about row of the server's reply; Gson fills it by field name.
 */
public class About {
    private String appName;
    private String appContact;
    private String appEmail;
    private String appWebsite;
    private String appDescription;
    // The server's own spelling of the key.
    @SerializedName("appDevelpoby")
    private String appDevelopedBy;
    private String appPrivacyPolicy;

    public String getAppName() {
        return appName;
    }

    public String getAppContact() {
        return appContact;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public String getAppWebsite() {
        return appWebsite;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppDevelopedBy() {
        return appDevelopedBy;
    }

    public String getAppPrivacyPolicy() {
        return appPrivacyPolicy;
    }
}
