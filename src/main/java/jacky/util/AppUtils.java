/*
 * Stateless static helpers for Android screens: checking the notification app-op by reflection,
 * dp/px conversion, regex checks for phone and ID numbers, runtime permission requests, a
 * persistent device UUID, FileProvider URIs, network type, status and navigation bar queries, time
 * formatting, reflective field access, URL query parsing and EXIF-aware bitmap loading. The
 * helpers share no state; readFromFile chains BitmapFactory decoding with readPictureDegree and
 * rotateBitmap, and initUUID keeps the id both in preferences and in a file on external storage.
 */
package jacky.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe：放些乱七八糟的啊
 */

public final class AppUtils {

    /**
     * 是否开启通知栏权限
     * @param context c
     * @return true是开启了
     */
    public static boolean isNotificationEnabled(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant are looked up
            // by name on the runtime AppOpsManager class and used through reflection.
            Class appOpsClass = Class.forName(appOps.getClass().getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored; its value is the op code
            // passed to checkOpNoThrow with the app's uid and package.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Any reflection failure falls through to true, so notifications are then reported as
        // enabled.
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 2.75 gives 36.36 + 0.5, truncated to 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 验证手机号
     *
     * @param telephoneInput 手机
     * @return
     */
    public static boolean isPhoneNumberValid(String telephoneInput) {
        // Eleven digits in all: a prefix 13x, 14x, 17x, 18x or 15x with any digit but 4 (the class
        // excludes 4, the comma and non-digits), then eight digits; 15012345678 matches,
        // 15412345678 and 16012345678 do not.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";

        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(telephoneInput);
        return m.matches();
    }

    /**
     * 验证身份证方法
     *
     * @param idCardInput
     * @return
     */
    public static boolean isRealIdcard(String idCardInput) {
        // 简单的身份证有效性验证，
        //由数字和英文字母组成的15位或18位字符串
        String regIDCardNumber = "(\\d{17}[0-9a-zA-Z]|\\d{14}[0-9a-zA-Z])";
        // matches requires the whole input to fit, so only length and character pattern are
        // checked; no date or checksum check is made.
        Pattern pIDCardNumber = Pattern.compile(regIDCardNumber);
        Matcher mIDCardNumber = pIDCardNumber.matcher(idCardInput);
        return mIDCardNumber.matches();
    }

    public static void requestPermission(@NonNull FragmentActivity activity, int requestCode,
                                         @NonNull String... permissions) {
        if (permissions == null) return;
        for (String permission : permissions) {
            // At the first permission not yet granted the whole array is requested, and the
            // outcome arrives later through the activity's onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // When every permission is already granted the same callback is invoked at once with all
        // results GRANTED, so callers handle both cases in one place.
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    public static void requestPermission(@NonNull Fragment fragment, int requestCode,
                                         @NonNull String... permissions) {
        if (permissions == null) return;
        Context context = fragment.getContext();
        for (@NonNull String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, requestCode);
                return;
            }
        }
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        fragment.onRequestPermissionsResult(requestCode, permissions, results);
    }

    public static boolean isPermissionOK(String[] permissions, int[] grantResults) {
        // A single DENIED entry fails the check; an empty results array yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取UUID
     *
     * @return UUID
     */
    public static String initUUID() {
        // The preference copy is read first; the file on external storage holds a second copy of
        // the same id.
        String uuidP = PreferenceUtils.getString("file_common", "uuid");
        File file = new File(Environment.getExternalStorageDirectory(), "jacky-uuid");
        if (file.exists()) {
            // With both copies present the stored value is returned without rewriting anything;
            // with only the file, its content is read and then written back to both stores.
            if (uuidP != null) return uuidP;
            else uuidP = StorageUtil.readStringFromFile(file);
        } else {
            try {
                // When the file is missing it is created empty, and the id from preferences or a
                // new one is written into it below.
                file.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (uuidP == null)
            uuidP = UUID.randomUUID().toString().replaceAll("-", "");
        StorageUtil.writeStringToFile(file, uuidP);
        PreferenceUtils.put("file_common", "uuid", uuidP);
        return uuidP;
    }

    /**
     * 安装版本（7.0后要有权限）
     *
     * @param context c
     * @param intent  i
     * @param file    f
     * @return uri
     */
    public static Uri fromFile(Context context, Intent intent, File file) {
        Uri fileUri;
        // From API 24 a content URI is built through a FileProvider whose authority is the package
        // name plus ".fileprovider", and read permission is granted on the given intent; older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static int getNetworkStatus(Context context) {
        ConnectivityManager netInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = netInfo.getActiveNetworkInfo();
        // -1 means no active network; otherwise the value is a ConnectivityManager TYPE_ constant
        // such as TYPE_WIFI.
        if (activeNetInfo == null) return -1;
        return activeNetInfo.getType();
    }

    public static void translucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 判断当前的手机或者模拟器是否有底部的物理NavigationBar
     **/
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        // getIdentifier returns 0 when the framework has no such resource, leaving the default of
        // false.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so its static get is reached by reflection; the
            // receiver passed to invoke is ignored for a static method.
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys property overrides the resource value only when it is "1" (no bar)
            // or "0" (a bar).
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return hasNavigationBar;
    }

    public static int getActionBarHeight(Activity context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static String formatPHPTime(@NonNull String format, int time) {
        // The int seconds value is widened to long before multiplying, since for example
        // 1,600,000,000 × 1000 exceeds the int range.
        return formatTime(format, (long) time * 1000);
    }

    public static String formatTime(@NonNull String format, long time) {
        // A time of 0 formats as an empty string rather than as the epoch.
        if (time == 0) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINESE);
        return simpleDateFormat.format(new Date(time));
    }


    public static void setFieldValue(Object object, String field, Object value) {
        try {
            // getDeclaredField sees only fields declared on the object's own class, not inherited
            // ones; any failure is logged and the object is left unchanged.
            Field thisField = object.getClass().getDeclaredField(field);
            thisField.setAccessible(true);
            thisField.set(object, value);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static Object getFieldValue(Object object, String field) {
        Object o = null;
        try {
            Field thisField = object.getClass().getDeclaredField(field);
            thisField.setAccessible(true);
            // Returns null on failure, which cannot be told apart from a field that holds null.
            o = thisField.get(object);
        } catch (Exception e) {
            Logger.e(e);
        }
        return o;
    }

    public static int parseString(String data) {
        int iData = 0;
        // Null or empty input gives 0, and so does text that fails to parse, such as "12a".
        if (TextUtils.isEmpty(data)) return iData;
        try {
            iData = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return iData;
    }

    public static Map<String, String> parseUrlParams(String url) {
        if (TextUtils.isEmpty(url)) return Collections.emptyMap();
        int start = url.indexOf('?');
        if (start == -1) return Collections.emptyMap();
        // Everything after the first '?' is split on '&' and each piece on '='; values are not
        // URL-decoded, and a later duplicate name replaces an earlier one.
        String param = url.substring(start + 1);
        String[] params = param.split("&");
        Map<String, String> paramMap = new ArrayMap<>();
        for (String p : params) {
            String[] split = p.split("=");
            // A piece with no value such as "y=" or "y" splits into one part and is skipped; for
            // "k=a=b" only "a" is kept.
            if (split.length < 2) continue;
            paramMap.put(split[0], split[1]);
        }
        return paramMap;
    }

    //得到图片被旋转的角度
    public static int readPictureDegree(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);

            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );
            // Only the three pure rotations are mapped; a missing tag, mirrored or transposed
            // orientations and unreadable files all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    break;

            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rotate;
    }

    //按角度旋转位图
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        // 根据旋转角度，生成旋转矩阵
        if (rotationAngleDegree == 0 || bitmap == null) return bitmap;
        Matrix matrix = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Rotation is about the centre; createBitmap sizes the result to the rotated bounds, so 90
        // and 270 degrees swap width and height.
        matrix.setRotate(rotationAngleDegree, w / 2, h / 2);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (OutOfMemoryError ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return bitmap;
    }

    public static Bitmap readFromFile(final File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            Bitmap raw = BitmapFactory.decodeStream(inputStream);
            if (raw == null) return null;
            Bitmap bitmap = rotateBitmap(raw, readPictureDegree(file.getPath()));
            // raw is recycled only when rotateBitmap produced a new bitmap; it returns the same
            // instance for 0 degrees or after running out of memory.
            if (raw != bitmap)
                raw.recycle();
            return bitmap;
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

}
