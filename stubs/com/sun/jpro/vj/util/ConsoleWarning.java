// Stand-in for the visual builder's console helper: prints an exception's stack trace.
package com.sun.jpro.vj.util;

public class ConsoleWarning {
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
