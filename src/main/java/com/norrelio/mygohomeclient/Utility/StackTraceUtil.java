/*
 * Walks a fresh stack trace from its innermost frame outward and returns the first frame whose
 * class is neither StackTraceUtil nor Logger. Both public methods return an empty string when
 * every frame belongs to those two classes.
 */
package com.norrelio.mygohomeclient.Utility;

/**
 * Finds the first stack frame outside the logging classes, i.e. the code that asked for a log.
 */
public final class StackTraceUtil {

    public static String getCallerClassName() {
        StackTraceElement caller = getCaller();
        return caller == null ? "" : caller.getClassName();
    }

    public static String getCallerMethodName() {
        StackTraceElement caller = getCaller();
        return caller == null ? "" : caller.getMethodName();
    }

    private static StackTraceElement getCaller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            // The class names are compared exactly, so frames from nested or anonymous classes
            // such as Logger$1 count as callers.
            if (!className.equals(StackTraceUtil.class.getName()) && !className.equals(Logger.class.getName())) {
                return element;
            }
        }
        return null;
    }
}
