// Stands in for the hidden platform interface com.android.internal.util.Predicate, which Fresco 1.3.0
// refers to and the sdk 35 runtime no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
