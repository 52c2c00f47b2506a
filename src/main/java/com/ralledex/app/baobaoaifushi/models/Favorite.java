/*
 * A saved article as one row of the favorites table. Screens build it through setters, and
 * toContentValue turns it into the table's columns. The tags are stored joined with commas in one
 * column.
 */
package com.ralledex.app.baobaoaifushi.models;

import android.content.ContentValues;

import com.ralledex.app.baobaoaifushi.utils.FavoriteDbInfo;
import com.ralledex.app.baobaoaifushi.utils.StringUtils;

/**
 * A row of the favorites table. An articleId of 0 lets the table number the row.
 */
public class Favorite extends BaseModel {

    private long articleId;
    private String title;
    private String image;
    private String url;
    private String desc;
    /**
     * Starts empty, so toContentValue has an array to join even when setTags is never called.
     */
    private String[] tags = new String[0];

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public ContentValues toContentValue() {
        ContentValues values = new ContentValues();
        // A negative id is left out just like 0, so the table numbers that row as well.
        if (articleId > 0) {
            values.put(FavoriteDbInfo.F_ID, articleId);
        }
        values.put(FavoriteDbInfo.F_TITLE, title);
        values.put(FavoriteDbInfo.F_IMAGE_URL, image);
        values.put(FavoriteDbInfo.F_URL, url);
        values.put(FavoriteDbInfo.F_DESC, desc);
        // Tags are joined with commas; for example {"a","b"} is stored as "a,b".
        values.put(FavoriteDbInfo.F_TAG, StringUtils.join(tags, ","));
        return values;
    }
}
