package com.talrabex.android.input.simeji.theme.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadUtil {

    public static void downloadSimejiKeyboardFromGP(Context context) {
        downloadFromGP(context, Constants.SIMEJI_PACKAGE_NAME);
    }

    /**
     * Opens the package's page in the store app, or on the store's web site when no store app
     * answers.
     */
    public static void downloadFromGP(Context context, String packageName) {
        try {
            startView(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Needed because the context may be an application context. Starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
