// Stand-in for an Android-internal interface that ACRA 4.9 implements and that newer Android
// builds (the host's included) no longer carry.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
