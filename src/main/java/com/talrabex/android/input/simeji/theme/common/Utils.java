/*
 * Helpers for three jobs: checking and launching the companion keyboard named by
 * Constants.SIMEJI_PACKAGE_NAME, reading this app's manifest meta-data, and keeping a persistent
 * per-install user id. Install and version checks go through PackageManager, while current and
 * enabled checks go through secure settings and InputMethodManager. isInputTypeJa and
 * getCurPackageType are called from Constants' own initializers, so they rely only on compile-time
 * constant keys. getUserId reads an id file under the external "traffic" directory, regenerates
 * the id when it is missing or malformed, and writes it back on every call.
 */
package com.talrabex.android.input.simeji.theme.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.baidu.simeji.common.util.ExternalStrageUtil;
import com.baidu.simeji.common.util.FileUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Requires uppercase hex in 8-4-4-4-12 groups. generateUserId always produces a match, while a
     * lowercase id fails and gets replaced.
     */
    private static final String REGEX_USER_ID = "^[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}$";
    private static final String TAG = "AAAUtils";

    /**
     * Scans every installed package and stops at the first exact name match.
     */
    public static boolean checkSimejiInstalled(Context con) {
        boolean bRet = false;
        List<PackageInfo> list = con.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equals(Constants.SIMEJI_PACKAGE_NAME)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * The required minimum is the larger of the manifest min_support_version (0 if absent) and the
     * stored preference (default 0). Example: meta-data 300, preference 320, installed 310 gives
     * 310 < 320, so true. If the keyboard is not installed, the exception is caught and false is
     * returned.
     */
    public static boolean checkSimejiVersionBelow(Context context) {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(Constants.SIMEJI_PACKAGE_NAME, 0);
            int versionCode = packageInfo.versionCode;
            int minVersionCode = Math.max(Utils.getMetaDataInt(context, Constants.SIMEJI_MIN_SUPPORT_VERSION), CommonSharePreference.getInt(context, Constants.KEY_SUPPORT_KEYBOARD_MIN_VERSION, 0));
            if (versionCode < minVersionCode) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Just the negation of checkSimejiInstalled: true when the keyboard package is absent.
     */
    public static boolean evadeSimejiSuddenUninstall(Context con) {
        return !checkSimejiInstalled(con);
    }

    /**
     * DEFAULT_INPUT_METHOD is a component id of the form package/class, so a substring match on
     * the package name is used; an unset setting means no input method is current.
     */
    public static boolean isCurrentImeSimeji(Context con) {
        String id = Settings.Secure.getString(
                con.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );

        return id != null && id.contains(Constants.SIMEJI_PACKAGE_NAME);
    }

    public static boolean isSimejiEnabledInSettings(Context con) {
        boolean result = false;
        // Unlike isCurrentImeSimeji, this checks every enabled input method, matched by exact
        // package name.
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        for (InputMethodInfo imf : list) {
            if (Constants.SIMEJI_PACKAGE_NAME.equals(imf.getPackageName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Looks up this app's own package. Returns null when there is no meta-data bundle, the key is
     * absent, or the lookup fails.
     */
    public static String getMetaDataString(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        String packageName = info.packageName;
        try {
            Bundle bundle = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

            if (bundle != null) {
                return bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 for an absent bundle, a missing key or a failed lookup, so an explicit 0 cannot be
     * told apart from any of these. Bundle.getInt also gives 0 for a non-integer value.
     */
    public static int getMetaDataInt(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        String packageName = info.packageName;
        try {
            Bundle bundle = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 用于检测某一包名的第三方应用是否已经安装
     *
     * @param context
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean checkPackageInstalled(Context context, String packageName) {

        boolean bRet = false;

        PackageManager pm = context.getPackageManager();
        // The same linear scan as checkSimejiInstalled, but for any package name.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equals(packageName)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * 通过包名启动app
     *
     * @param context     context
     * @param packageName 包名
     */
    public static void launchAppByPackageName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity; nothing is started then.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 启动Simeji键盘
     *
     * @param context context
     * @param bundle  传给键盘的数据
     */
    public static void launchSimejiKeyboard(Context context, Bundle bundle) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(Constants.SIMEJI_PACKAGE_NAME);
        if (intent != null) {

            // extra_entry is 11 for themes and 12 for stickers. Any other type throws before
            // startActivity, so nothing launches.
            switch (Constants.CUR_PACKAGE_TYPE) {
                case Constants.PACKAGE_TYPE_THEME:
                    intent.putExtra("extra_entry", 11);
                    break;
                case Constants.PACKAGE_TYPE_STICKER:
                    intent.putExtra("extra_entry", 12);
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // The caller's bundle goes under the key "bundle", even when it is null.
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each generate and save a different id.
     * The id is rewritten on every call, which also replaces a malformed file. If the save fails,
     * this call still returns the new id, but the next call may generate another one.
     */
    public static synchronized String getUserId(Context context){
        String id = FileUtils.readFileContent(ExternalStrageUtil.getExternalFilesDir(context, "traffic") + "/.user");
        if(TextUtils.isEmpty(id) || !checkUserId(id)){
            id = generateUserId();
        }
        try {
            FileUtils.saveTextToStorage(ExternalStrageUtil.getExternalFilesDir(context, "traffic") + "/.user", id);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(id == null){
            id = "";
        }
        return id;
    }

    private static boolean checkUserId(String id){
        // The pattern is compiled anew on each call.
        Pattern pattern = Pattern.compile(REGEX_USER_ID);
        return pattern.matcher(id).matches();
    }

    private static final char DAT_ID[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Produces 32 random uppercase hex digits grouped 8-4-4-4-12 with four hyphens, 36 characters
     * in all, so checkUserId accepts it.
     */
    private static String generateUserId(){
        Random random = new Random();
        String part1 = rand(random,8);
        String part2 = rand(random, 4);
        String part3 = rand(random, 4);
        String part4 = rand(random, 4);
        String part5 = rand(random, 12);

        return part1 + "-" + part2 + "-" + part3 + "-" + part4 + "-" + part5;

    }

    private  static String rand(Random random, int len){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < len; i ++){
            // nextInt(16) returns 0 to 15, exactly the indexes of the 16 hex digits in DAT_ID.
            sb.append(DAT_ID[random.nextInt(16)]);
        }
        return sb.toString();
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static boolean isInputTypeJa(Context context) {
        // Any nonzero value counts as Japanese. The key is a compile-time constant, so reading it
        // here does not trigger Constants initialization, which itself calls this method.
        return Utils.getMetaDataInt(context, Constants.KEY_IS_INPUT_TYPE_JA) != 0;
    }

    public static int getCurPackageType(Context context) {
        // Returns the raw meta-data value; if it is missing this is 0, which equals
        // PACKAGE_TYPE_THEME.
        return Utils.getMetaDataInt(context, Constants.KEY_PACKAGE_TYPE);
    }
}
