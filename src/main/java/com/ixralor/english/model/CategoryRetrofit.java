/*
 * Gson leaves the list null when the reply has no "category" key, so getCategory then returns null
 * rather than an empty list.
 */
package com.ixralor.english.model;

import java.util.List;

/**
 * The server's whole reply: Gson fills the list from the "category" key.
 */
public class CategoryRetrofit {
    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
