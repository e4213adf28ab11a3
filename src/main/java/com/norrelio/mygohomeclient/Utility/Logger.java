/*
 * Provides one logging entry point per level. Each does work only while debugEnabled is true, and
 * then builds a "> Class.method" string for its caller from StackTraceUtil.
 */
package com.norrelio.mygohomeclient.Utility;

/**
 * 调试日志，可封装打印日志功能。
 */
@SuppressWarnings("unused")
public final class Logger {

    //Debug状态
    private static boolean debugEnabled;
    private static int logDelayMillis = 1000;

    public static void logInfo() {
        if (debugEnabled) {
            buildLogMessage();
        }
    }

    public static void logWarn() {
        if (debugEnabled) {
            buildLogMessage();
        }
    }

    public static void logError() {
        if (debugEnabled) {
            buildLogMessage();
        }
    }

    public static void logDebug() {
        if (debugEnabled) {
            buildLogMessage();
        }
    }

    public static void logVerbose() {
        if (debugEnabled) {
            buildLogMessage();
        }
    }

    /**
     * The message argument is not used; the call behaves exactly like logWarn().
     */
    public static void logWarn(String message) {
        logWarn();
    }

    private static String buildLogMessage() {
        return "> " + StackTraceUtil.getCallerClassName() + "." + StackTraceUtil.getCallerMethodName();
    }

}
