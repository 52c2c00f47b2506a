/*
 * Builds log tags from the call stack and hands messages to tag-and-text overloads whose bodies
 * are empty, so calls produce no output.
 */
package com.ralledex.app.baobaoaifushi.utils;

public class LogUtils {

    /**
     * Note: 调试内容
     **/
    public static void writeToConsole(String content) {
        // The frame is taken at the fixed depth 3, so calling through an extra wrapper method
        // changes which method the tag names.
        String tag = getDefaultTag(Thread.currentThread().getStackTrace()[3]);
        writeToConsole(tag, content);
    }

    public static void writeToConsole(String tag, String content) {
        // 日志输出已关闭
    }

    public static void writeToConsoleWithErrorStyle(String content) {
        String tag = getDefaultTag(Thread.currentThread().getStackTrace()[3]);
        writeToConsoleWithErrorStyle(tag, content);
    }

    public static void writeToConsoleWithErrorStyle(String tag, String content) {
        // 日志输出已关闭
    }

    static String getDefaultTag(StackTraceElement stackTraceElement) {
        String fileName = stackTraceElement.getFileName();
        // split takes a regex, so the dot is escaped; for example, file "MainActivity.java" with
        // method onCreate yields the tag "MainActivity$onCreate".
        String stringArray[] = fileName.split("\\.");
        String className = stringArray[0];
        String methodName = stackTraceElement.getMethodName();
        return className + "$" + methodName;
    }

}
