/*
 * Reads a whole file into a UTF-8 string and writes a string to a file as UTF-8, logging any I/O
 * error instead of throwing it.
 */
package jacky.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StorageUtil {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  public static String readStringFromFile(File file) {
    try (InputStream in = new FileInputStream(file)) {
      byte[] data = new byte[(int) file.length()];
      int n = 0;
      while (n < data.length) {
        int r = in.read(data, n, data.length - n);
        // If the file shrinks after length() was read, end of stream stops the loop early, and
        // only the n bytes read are decoded.
        if (r < 0) break;
        n += r;
      }
      return new String(data, 0, n, UTF_8);
    } catch (IOException e) {
      Logger.e(e);
      // Callers get null on failure, not an empty string.
      return null;
    }
  }

  public static void writeStringToFile(File file, String text) {
    // FileOutputStream truncates an existing file, so the text replaces its whole contents.
    try (OutputStream out = new FileOutputStream(file)) {
      out.write(text.getBytes(UTF_8));
    } catch (IOException e) {
      Logger.e(e);
    }
  }
}
