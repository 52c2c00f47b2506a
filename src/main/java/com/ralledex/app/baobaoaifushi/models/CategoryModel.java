package com.ralledex.app.baobaoaifushi.models;

import java.util.List;

/**
 * A category of the asset categories.json; slug is its key in cookbook/sorts.
 */
public class CategoryModel extends BaseModel {

    private String title;
    private String slug;
    private String desc;
    private String image;
    private List<CateItem> items;

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    /**
     * As parsed; null when the JSON entry has no items.
     */
    public List<CateItem> getItems() {
        return items;
    }
}
