package com.ralledex.app.baobaoaifushi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small string helpers.
 */
public class StringUtils {
    public static String inputStreamToString(InputStream inputStream) {
        try {
            // available() is only an estimate, so the stream is read to its end; bytes are decoded
            // with the default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[Math.max(size, 1024)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString();
        } catch (IOException e) {
        }
        return null;
    }

    public static String join(String[] array, String glue) {
        StringBuilder sb = new StringBuilder();
        // The glue goes only between elements, e.g. {"a","b"} with "," gives "a,b"; an empty array
        // gives "".
        for(int i = 0, z = array.length; i < z; ++i){
            if(i > 0)
                sb.append(glue);
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
