package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.common.UrlConstant;

/**
 * The online list of sticker packs; it behaves as the theme list.
 */
public class StickerTabPage extends ThemeTabPage {

    /**
     * Only the list url differs; clicks, adapter and paging come from ThemeTabPage.
     */
    public StickerTabPage(Context context) {
        super(context);
    }

    @Override
    protected String getServerUrl() {
        return UrlConstant.STICKER_ONLINE_SERVER;
    }
}
