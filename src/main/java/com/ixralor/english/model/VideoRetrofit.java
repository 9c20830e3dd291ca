/*
 * The "videos" key must match this field's name; without it getVideos returns null.
 */
package com.ixralor.english.model;

import java.util.List;

/**
 * The server's whole reply: Gson fills the list from the "videos" key.
 */
public class VideoRetrofit {
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }
}
