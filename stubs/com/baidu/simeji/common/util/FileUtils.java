/*
 * Stand-in for the keyboard maker's common library (not served): the file helpers that the app
 * calls.
 */
package com.baidu.simeji.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The folder of the main image disk cache.
     */
    public static File buildMainCachePath(Context context) {
        return new File(context.getCacheDir(), "main_cache");
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readFileContent(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes text as the whole file, making its folders first.
     */
    public static void saveTextToStorage(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
