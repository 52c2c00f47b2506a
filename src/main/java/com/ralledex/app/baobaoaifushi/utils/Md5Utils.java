/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's bytes or of a file's
 * contents read in chunks. The two methods fail differently: encode returns an empty string when
 * MD5 is unavailable, and getFileMd5 returns null on any exception, including a missing file.
 */
package com.ralledex.app.baobaoaifushi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String encode(final String inputData) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so non-ASCII text hashes to whatever
            // bytes that charset produces.
            byte[] digest = md.digest(inputData.getBytes());
            StringBuilder str = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255. For example, -1 becomes 255 and
                // prints "ff", while 10 prints "a", which the next step pads to "0a" so every byte
                // gives two digits.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                str.append(hexString);
            }

            return str.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算文件的MD5值
     */
    public static String getFileMd5(String file_path) {
        try {
            // 创建MD5加密对象
            MessageDigest md5 = MessageDigest.getInstance("md5");
            // 得到文件
            File file = new File(file_path);
            // 读取文件的内容
            FileInputStream inputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            // Passing len to update keeps a final, partly filled chunk from adding stale bytes
            // left over from the previous read.
            while ((len = inputStream.read(bytes)) != -1) {
                // 把读取的文件内容加入到digest对象
                md5.update(bytes, 0, len);
            }
            inputStream.close();
            // 得到加密内容

            byte[] digest = md5.digest();
            // 转换成字符串

            StringBuilder builder = new StringBuilder();

            for (byte b : digest) {
                int i = b & 0xff;
                String digestHexString = Integer.toHexString(i);
                if (digestHexString.length() == 1) {
                    digestHexString = "0" + digestHexString;
                }
                builder.append(digestHexString);
            }

            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

}
