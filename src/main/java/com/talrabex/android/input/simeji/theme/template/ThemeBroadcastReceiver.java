package com.talrabex.android.input.simeji.theme.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the keyboard's answer to an apply and hands it to the registered listener, if any.
 */
public class ThemeBroadcastReceiver extends BroadcastReceiver {

    /**
     * One listener at a time: registering replaces the earlier one, and broadcasts are dropped
     * while none is registered.
     */
    private static IBroadcastListener sListener;

    public static void registerListener(IBroadcastListener listener) {
        sListener = listener;
    }

    public static void unRegisterListener() {
        sListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sListener != null) {
            sListener.onReceiver(intent);
        }
    }
}
