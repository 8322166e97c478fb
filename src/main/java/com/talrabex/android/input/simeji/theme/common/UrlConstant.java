/*
 * Collects server endpoint prefixes that end in "?", "&" or "package=", ready for callers to
 * append query text. The public derived values are fixed once when the class loads.
 * GALLERY_ONLINE_SERVER follows Constants.INPUT_TYPE_JA, and SUPPORT_VERSION_URL follows
 * Constants.CUR_PACKAGE_TYPE, so loading UrlConstant also initializes Constants. The debug and
 * release constants sit in pairs next to the values they correspond to. getMinSupportVersionUrl
 * returns only release variants.
 */
package com.talrabex.android.input.simeji.theme.common;

public class UrlConstant {

    public final static boolean DEBUG = false;

    /**
     * Ends in "&" after version=1, so further parameters are appended directly.
     */
    public static final String GALLERY_ONLINE_SERVER_GLOBAL = "https://global-api.example/simeji-skins/androidI18n/getApkRec?version=1&";
    public static final String GALLERY_ONLINE_SERVER_JA = "https://jp-api.example/simeji-skins/android/getApkRecTheme?";

    // testing
    private static final String GALLERY_ONLINE_SERVER_DEBUG = "http://build-server.example:8000/simeji-skins/androidI18n/getApkRec?version=1&";
    private static final String GALLERY_ONLINE_SERVER_RELEASE = "https://global-api.example/simeji-skins/androidI18n/getApkRec?version=1&";

    private static final String GALLERY_ONLINE_SERVER_DEBUG_JA = "http://build-server.example:8000/simeji-skins/android/getApkRecTheme?";
    private static final String GALLERY_ONLINE_SERVER_RELEASE_JA = "https://jp-api.example/simeji-skins/android/getApkRecTheme?";


    /**
     * Chosen once at class load from Constants.INPUT_TYPE_JA; it does not follow later changes.
     */
    public static final String GALLERY_ONLINE_SERVER = Constants.INPUT_TYPE_JA ? GALLERY_ONLINE_SERVER_JA : GALLERY_ONLINE_SERVER_GLOBAL;


    //STICKER
    public static final String STICKER_ONLINE_SERVER = "https://global-api.example/smallapp/sticker/androidI18n/getApkStickerList?";
    private static final String STICKER_ONLINE_SERVER_DEBUG = "http://build-server.example:8003/smallapp/sticker/androidI18n/getApkStickerList?";
    private static final String STICKER_ONLINE_SERVER_RELEASE = "https://global-api.example/smallapp/sticker/androidI18n/getApkStickerList?";

    /**
     * The package name to look up is appended after "package=".
     */
    public static final String SUPPORT_VERSION_URL_THEME = "https://global-api.example/simeji-skins/androidI18n/getSkinByPkg?package=";
    public static final String SUPPORT_VERSION_URL_STICKER = "https://global-api.example/simeji-skins/androidI18n/getSkinByPkg?package=";

    //testing
    private static final String SUPPORT_VERSION_URL_RELEASE_THEME = "https://global-api.example/simeji-skins/androidI18n/getSkinByPkg?package=";
    private static final String SUPPORT_VERSION_URL_RELEASE_STICKER = "https://global-api.example/simeji-skins/androidI18n/getSkinByPkg?package=";
    private static final String SUPPORT_VERSION_URL_DEBUG_THEME = "http://build-server.example:8000/simeji-skins/androidI18n/getSkinByPkg?package=";
    private static final String SUPPORT_VERSION_URL_DEBUG_STICKER = "http://build-server.example:8000/simeji-skins/androidI18n/getSkinByPkg?package=";

    /**
     * Computed in the static initializer. If getMinSupportVersionUrl throws, the first use of
     * UrlConstant fails with ExceptionInInitializerError and the class remains unusable.
     */
    public static final String SUPPORT_VERSION_URL = getMinSupportVersionUrl();

    /**
     * Type 0 (theme) yields the release theme URL and type 1 (sticker) the release sticker URL.
     * Any other package type throws IllegalArgumentException.
     */
    public static String getMinSupportVersionUrl() {
        switch (Constants.CUR_PACKAGE_TYPE) {
            case Constants.PACKAGE_TYPE_THEME:
                return SUPPORT_VERSION_URL_RELEASE_THEME;
            case Constants.PACKAGE_TYPE_STICKER:
                return SUPPORT_VERSION_URL_RELEASE_STICKER;
            default:
                throw new IllegalArgumentException();
        }
    }
}
