/*
 * Holds shared keys and flags. Two of them are computed at class initialization from this app's
 * manifest meta-data through Utils and App.instance, so Constants must not load before
 * App.onCreate sets instance. INPUT_TYPE_JA picks the keyboard package name and the apply-theme
 * action. CUR_PACKAGE_TYPE selects theme or sticker behaviour in UrlConstant and Utils.
 */
package com.talrabex.android.input.simeji.theme.common;

import com.talrabex.android.input.simeji.theme.App;

public class Constants {

    public static final String PRODUCT = "ext_apk_2_0";

    /**
     * A nonzero meta-data value means Japanese; missing meta-data reads as 0, the global variant.
     * KEY_IS_INPUT_TYPE_JA is declared below, but it is a compile-time constant, so it is already
     * usable here.
     */
    public static final boolean INPUT_TYPE_JA = Utils.isInputTypeJa(App.instance);

    public static final String KEY_IS_INPUT_TYPE_JA = "key_is_input_type_ja";

    public static final String SIMEJI_PACKAGE_NAME = INPUT_TYPE_JA ? "com.talrabex.android.input.simeji" : "com.simejikeyboard";

    public static final String ACTION_APPLY_THEME = INPUT_TYPE_JA ? "com.talrabex.android.input.simeji.action.apply_theme" : "com.talrabex.android.input.simeji.grobal.action.apply_theme";

    //share theme use
    public static final String SHARE_THEME_ID = "theme_id";
    public static final String SHARE_THEME_VERSION = "theme_version";
    public static final String SHARE_THEME_KEY = "theme_key";
    public static final String SHARE_THEME_NAME = "theme_name";
    public static final String SHARE_THEME_KEYTOP_COLOR = "BUNDLE_KEY_PREVIEW_KEYTOP_COLOR"; //keytop_color
    public static final String SHARED_THEME_EXTPACKAGE = "theme_extpackage";

    public static final String SIMEJI_MIN_SUPPORT_VERSION = "min_support_version";

    public static final String KEY_SUPPORT_KEYBOARD_MIN_VERSION = "key_support_keyboard_min_version";

    public static final int PACKAGE_TYPE_THEME = 0;
    public static final int PACKAGE_TYPE_STICKER = 1;

    public static final String KEY_PACKAGE_TYPE = "key_package_type";

    /**
     * Missing meta-data gives 0, the theme type. Any value other than 0 or 1 makes the switches in
     * UrlConstant and Utils.launchSimejiKeyboard throw IllegalArgumentException.
     */
    public static final int CUR_PACKAGE_TYPE = Utils.getCurPackageType(App.instance);

}
