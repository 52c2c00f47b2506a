/*
 * Holds a wxMiniId and a path, read through getters; there are no setters.
 */
package com.ralledex.app.baobaoaifushi.models;

public class Minipro extends  BaseModel{

    private String wxMiniId;

    private String path;

    public String getWxMiniId() {
        return wxMiniId;
    }

    public String getPath() {
        return path;
    }


}
