/*
 * The field name is the JSON key; a reply without it leaves getAbout returning null.
 */
package com.ixralor.english.model;

import java.util.List;

/**
 * The server's whole reply: Gson fills the list from the "about" key.
 */
public class AboutRetrofit {
    private List<About> about;

    public List<About> getAbout() {
        return about;
    }
}
