/*
 * Static logger that writes through android.util.Log.println: each message gets the calling class,
 * method and line from the current stack, throwables are expanded to stack traces, arrays to
 * bracketed comma lists, and the text is split into 4000-character chunks. The level threshold and
 * tag are static fields shared by every caller, so setLogLevel and setTag affect all later calls.
 * The long* methods take the caller's tag and text directly and add no caller prefix.
 */
package jacky.util;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;

/**
 * describe:日志打印
 */

public final class Logger {
    /**
     * Must equal this class's fully qualified name: printLog uses it to find where its own frames
     * end, so moving or renaming the class loses the caller prefix.
     */
    private static final String ClassName = "jacky.util.Logger";
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    /**
     * Messages below this level are dropped; VERBOSE lets every level through.
     */
    private static int LEVEL = VERBOSE;
    private static String TAG = "Logger";

    public static void setLogLevel(int level) {
        Logger.LEVEL = level;
    }

    public static void setTag(String tag) {
        Logger.TAG = tag;
    }

    //--------------------------泛型处理下，接收一个打印内容
    public static <T> void v(T message) {
        // The single generic argument becomes one varargs element, so an array passed here is
        // printed as a bracketed list rather than spread out.
        printLog(VERBOSE, message);
    }

    public static <T> void d(T message) {
        printLog(DEBUG, message);
    }

    public static <T> void i(T message) {
        printLog(INFO, message);
    }

    public static <T> void w(T message) {
        printLog(WARN, message);
    }

    public static <T> void e(T message) {
        printLog(ERROR, message);
    }

    //--------------------------参数列处理下，接收不定数量的打印内容
    public static void v(Object... message) {
        // The varargs array is passed on as is, so each argument is formatted separately and
        // joined by spaces.
        printLog(VERBOSE, message);
    }

    public static void d(Object... message) {
        printLog(DEBUG, message);
    }

    public static void i(Object... message) {
        printLog(INFO, message);
    }

    public static void w(Object... message) {
        printLog(WARN, message);
    }

    public static void e(Object... message) {
        printLog(ERROR, message);
    }

    /*这种写法，将messages处理为数组，因此在调用printLog的时候，若有多个参数，
    则原 接受泛型 的方式，将代表messages为泛型数组，那会被转换为 不知所以了->log(Object...)，还不如
    两个独立的 提供单参和多参数的接口，让外面调用时自行选择已有的接口*/

    /**
     * @param level    日志级别
     * @param messages      Array -> String (","). exception -> printStackStrace
     */
    private static void printLog(int level, Object... messages) {
        if (!isLoggable(level)) return;
        if (messages == null) return;
        StringBuilder str = new StringBuilder();
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        if (stes != null) {
            boolean select = false;
            // Frames before the first Logger frame belong to Thread.getStackTrace and are skipped;
            // the first frame after the Logger frames is the caller, giving a prefix such as
            // [app.MainActivity::onCreate(42)].
            for (StackTraceElement element : stes) {
                if (ClassName.equals(element.getClassName())) {
                    select = true;
                    continue;
                }
                if (select) {
                    str.append('[')
                            .append(element.getClassName())
                            .append(':')
                            .append(':')
                            .append(element.getMethodName())
                            .append('(')
                            .append(element.getLineNumber())
                            .append(')').append(']');
                    break;
                }
            }
        }
        for (Object message : messages) {
            // Null arguments are skipped without adding a space.
            if (message == null) continue;
            str.append(" ");
            if (message instanceof Throwable) {
                str.append(getStackTraceString((Throwable) message));
            } else if (message.getClass().isArray()) {
                int length = Array.getLength(message);
                str.append('[');
                for (int i = 0; i < length; i++) {
                    // Array.get boxes primitive elements, so int[] and other primitive arrays
                    // print too.
                    str.append(Array.get(message, i)).append(',');
                }
                // Drops the last element's trailing comma, so an empty array prints as "[]".
                if (length > 0) str.deleteCharAt(str.length() - 1);
                str.append(']');
            } else {
                str.append(message);
            }
        }
        showLongString(level, TAG, str);
    }

    private static boolean isLoggable(int level) {
        // Log levels rise from VERBOSE (2) to ASSERT (7); after setLogLevel(WARN), v, d and i
        // calls print nothing.
        return level >= LEVEL;
    }

    //=================以下是附属方法==============================================================
    public static String getStackTraceString(Throwable exception) {
        if (exception == null) return "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ThrowableExtension.printStackTrace(exception, printWriter);
        // Flushing before reading makes sure the whole trace has reached the StringWriter.
        printWriter.flush();
        return stringWriter.toString();
    }

    ///解决长日志被截断问题
    public static void longV(String tag, CharSequence message) {
        showLongString(VERBOSE, tag, message);
    }

    public static void longD(String tag, CharSequence message) {
        showLongString(DEBUG, tag, message);
    }

    public static void longI(String tag, CharSequence message) {
        showLongString(INFO, tag, message);
    }

    public static void longW(String tag, CharSequence message) {
        showLongString(WARN, tag, message);
    }

    public static void longE(String tag, CharSequence message) {
        showLongString(ERROR, tag, message);
    }

    private static final int MAXLENGTH = 4000;
    public static void showLongString(int level, String tag, CharSequence message) {
        if (!isLoggable(level)) return;
        int start = 0, end=MAXLENGTH, resultLen = message.length();
        // Full 4000-character chunks are printed while at least that much remains, then the rest:
        // a 9000-character message prints 0–4000, 4000–8000 and 8000–9000, exactly 8000 prints two
        // chunks and nothing after, and an empty message prints nothing.
        while (resultLen >= MAXLENGTH) {
            // Only the first chunk carries the tag; later chunks pass a null tag.
            Log.println(level, start==0?tag:null, message.subSequence(start, end).toString());
            start = end;
            resultLen -= MAXLENGTH;
            end += MAXLENGTH;
        }
        if (resultLen > 0) {
            Log.println(level, start==0?tag:null, message.subSequence(start,start+resultLen).toString());
        }
    }

}
