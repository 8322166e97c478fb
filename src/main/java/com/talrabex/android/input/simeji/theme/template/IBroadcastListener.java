package com.talrabex.android.input.simeji.theme.template;

import android.content.Intent;

/**
 * Gets the broadcasts that ThemeBroadcastReceiver receives.
 */
public interface IBroadcastListener {
    /**
     * Called from onReceive, on the main thread, with the received intent.
     */
    void onReceiver(Intent intent);
}
