/*
 * Logging contract with one method per level (d, e, i, v, w), each taking two strings, optionally
 * a Throwable, and returning an int.
 */
package com.gartavio;

public interface Logger {
    int d(String str, String str2);

    int d(String str, String str2, Throwable th);

    int e(String str, String str2);

    int e(String str, String str2, Throwable th);

    int i(String str, String str2);

    int i(String str, String str2, Throwable th);

    int v(String str, String str2);

    int v(String str, String str2, Throwable th);

    int w(String str, String str2);

    int w(String str, String str2, Throwable th);
}
