/*
 * Builds a URL with a query string from the non-null entries of params, each value UTF-8
 * URL-encoded and pairs joined with "&". Keys are not encoded, and the pair order follows the
 * map's iteration order. For example, {"q": "a b"} with "/search" gives "/search?q=a+b"; an empty
 * map gives "/search?".
 */
package com.ralledex.app.baobaoaifushi.http;

import com.ralledex.app.baobaoaifushi.utils.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class MapToUrlParameter {
    public static String generate(Map<String, String> params, String url) {

        // Reads the stored uuid; the value is not used
        SharedPreferencesUtils.getInstance().getString("uuid");

        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()){
            Object valueObj = params.get(key);
            // A null value drops the whole pair, key included.
            if (valueObj == null) continue;

            String value = String.valueOf(valueObj);
            try {
                value = URLEncoder.encode(value, "UTF-8");
                if (query.length() > 0) {
                    query.append("&");
                }

                query.append(key).append("=").append(value);

            } catch (UnsupportedEncodingException e) {
            }
        }

        return url + "?" + query.toString() ;
    }
}
