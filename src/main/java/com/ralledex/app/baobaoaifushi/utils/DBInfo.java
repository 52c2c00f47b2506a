/*
 * File name and schema version of the app's SQLite database, passed by DbHelper to DatabaseUtils.
 */
package com.ralledex.app.baobaoaifushi.utils;

public class DBInfo {

    // Database information
    public static final String DB_NAME = "baby_app_db";
    public static final int DB_VERSION = 1;
}
