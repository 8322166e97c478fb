/*
 * Stand-in for the keyboard maker's common library (not served): the app's folder on external
 * storage, or in internal storage when there is none.
 */
package com.baidu.simeji.common.util;

import android.content.Context;

import java.io.File;

public class ExternalStrageUtil {

    public static File getExternalFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : new File(context.getFilesDir(), type);
    }
}
