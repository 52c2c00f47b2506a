package com.ralledex.app.baobaoaifushi.models;

/**
 * A screen, menu or banner entry of the ad config; field names follow the server JSON keys.
 * type: 1 SDK ad (screen) or web view, 2 API image (screen) or web view, 3 dialog, 4 mini program.
 */
public class Ad extends BaseModel {

    /**
     * Renaming a field breaks its match with the JSON key; type takes the values listed in the
     * class comment.
     */
    private int type;
    private String title;
    private String text;
    private String image;
    private String url;
    private String clipbrd;
    private int jump_scheme;
    private String scheme;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getClipbrd() {
        return clipbrd;
    }

    public int getJump_scheme() {
        return jump_scheme;
    }

    public String getScheme() {
        return scheme;
    }
}
