/*
 * One-method callback through which a source hands a new value to a listener.
 */
package com.talrabex.android.input.simeji.theme.common.data.observer;

public interface DataObserver<T> {
    void onDataChanged(T data);
}
