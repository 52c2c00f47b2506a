package com.ralledex.app.baobaoaifushi.api;

/**
 * Server URI templates; the request path takes the single %s slot.
 */
public class API {
    /**
     * Filled with String.format; the path article/lists gives a URL ending in fushi/article/lists.
     */
    public static final String SERVER_URI = "http://api.service.example/fushi/%s";
    public static final String SERVER_DEBUG_URI = "http://api.service.example/fushi/%s";
}
