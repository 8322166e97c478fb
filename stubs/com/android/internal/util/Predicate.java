/*
 * Stand-in for the hidden platform interface that Fresco 1.3.0 calls and Android 9 and later no
 * longer have: a test on one value.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
