package com.ralledex.app.baobaoaifushi.models;

/**
 * A recipe or guide entry of a list; field names follow the server JSON keys.
 */
public class Food extends BaseModel {

    private String title;
    private String url;
    private String image;
    private String desc;
    /**
     * Null when the JSON has no tags, unlike Favorite's tags, which start empty.
     */
    private String[] tags;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String[] getTags() {
        return tags;
    }
}
