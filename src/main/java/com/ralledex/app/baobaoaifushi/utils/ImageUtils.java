/*
 * Two bitmap helpers: bmpToByteArray encodes a bitmap as PNG bytes, and getBitmapFromUrl downloads
 * and decodes an image. getBitmapFromUrl returns null when any exception is thrown or the data
 * can't be decoded.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            // The known length sizes the buffer to the whole image.
            int totalSize = ((HttpURLConnection)conn).getContentLength();
            conn.connect();
            InputStream stream = conn.getInputStream();
            // Content length is -1 when the server does not send it
            BufferedInputStream bis = totalSize > 0
                    ? new BufferedInputStream(stream, totalSize)
                    : new BufferedInputStream(stream);
            // The network I/O runs on the calling thread; on Android's main thread the exception
            // this throws is caught below and null is returned.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
