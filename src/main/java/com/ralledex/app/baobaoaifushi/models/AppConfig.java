/*
 * App settings parsed from the server's JSON: a status and a url for the main web view, a url for
 * another tab, and the share button's entry as an Ad.
 */
package com.ralledex.app.baobaoaifushi.models;

/**
 * Field names follow the server JSON keys.
 */
public class AppConfig {

    private int master_web_view_status;
    private String master_web_view_url;
    private String tab_taobaoke_url;
    private Ad btn_share_data;

    public int getMaster_web_view_status() {
        return master_web_view_status;
    }

    public String getMaster_web_view_url() {
        return master_web_view_url;
    }

    public String getTab_taobaoke_url() {
        return tab_taobaoke_url;
    }

    public Ad getBtn_share_data() {
        return btn_share_data;
    }
}
