/*
 * Reads and writes string values in the app's private shared preference files; each call opens the
 * named file through the context that BabyApplication.getApplication() returns.
 */
package jacky.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralledex.app.baobaoaifushi.BabyApplication;

public final class PreferenceUtils {

  private static SharedPreferences get(String file) {
    return BabyApplication.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
  }

  public static String getString(String file, String key) {
    // Returns null when the key is absent, so callers must handle a missing value.
    return get(file).getString(key, null);
  }

  /**
   * apply writes the value in the background, so the call returns before the value reaches disk.
   */
  public static void put(String file, String key, String value) {
    get(file).edit().putString(key, value).apply();
  }
}
