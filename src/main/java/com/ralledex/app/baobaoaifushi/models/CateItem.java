package com.ralledex.app.baobaoaifushi.models;

/**
 * An item (chip) of a category; en is its key in cookbook/sorts. index is set by the screen.
 */
public class CateItem extends BaseModel {

    private String title;
    private String en;
    private String icon;
    /**
     * transient keeps index out of JSON reading and writing, so only the screen ever sets it.
     */
    private transient int index;

    public String getTitle() {
        return title;
    }

    public String getEn() {
        return en;
    }

    public String getIconUrl() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
