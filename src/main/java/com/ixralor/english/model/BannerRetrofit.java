/*
 * A reply without the "banner" key leaves getBanner returning null, since Gson skips fields it
 * cannot match.
 */
package com.ixralor.english.model;

import java.util.List;

/**
 * The server's whole reply: Gson fills the list from the "banner" key.
 */
public class BannerRetrofit {
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }
}
