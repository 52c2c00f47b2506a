/*
 * Article fields post_date, post_title, post_excerpt, href and thumb are exposed under other
 * accessor names: getPostDate, getTitle, getExcerpt, getUrl and getImage. Each getter returns the
 * field as stored, or null when it was never set.
 */
package com.ralledex.app.baobaoaifushi.models;

public class Article extends BaseModel {

    private String post_date;
    private String post_title;
    private String post_excerpt;
    private String href;
    private String thumb;
    /**
     * getTags and setTags pass the same array object in and out, so changes to it show through.
     */
    private String [] tags;

    public String getPostDate() {
        return post_date;
    }

    public void setPostDate(String date) {
        this.post_date = date;
    }

    public String getTitle() {
        return post_title;
    }

    public void setTitle(String title) {
        this.post_title = title;
    }


    public String getExcerpt() {
        return post_excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.post_excerpt = excerpt;
    }

    public String getUrl() {
        return href;
    }

    public void setUrl(String url) {
        this.href = url;
    }

    public String getImage() {
        return thumb;
    }

    public void setImage(String image) {
        this.thumb = image;
    }
    public String [] getTags() {
        return tags;
    }

    public void setTags(String [] tags) {
        this.tags = tags;
    }
}
