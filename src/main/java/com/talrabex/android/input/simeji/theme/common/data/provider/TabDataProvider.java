package com.talrabex.android.input.simeji.theme.common.data.provider;

import com.talrabex.android.input.simeji.theme.common.data.observer.DataObserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of a tab's pages: refreshData asks for one page, and the answer, or null when it failed,
 * reaches every registered observer on the main thread.
 */
public abstract class TabDataProvider {

    private final List<DataObserver<JSONObject>> mObservers = new ArrayList<DataObserver<JSONObject>>();

    /**
     * Duplicates are ignored, so each observer hears once per answer.
     */
    public void registerDataObserver(DataObserver<JSONObject> observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterDataObserver(DataObserver<JSONObject> observer) {
        mObservers.remove(observer);
    }

    public abstract void refreshData(int page);

    /**
     * Iterates over a copy, so an observer may unregister itself while being told.
     */
    protected void notifyDataChanged(JSONObject data) {
        for (DataObserver<JSONObject> observer : new ArrayList<DataObserver<JSONObject>>(mObservers)) {
            observer.onDataChanged(data);
        }
    }
}
