/*
 * Builds the tab page that lists online themes. getTabDataProvider returns a GalleryOnlineProvider
 * for getServerUrl, and the adapter and the tab view share one click callback. A retry refreshes
 * the page. An item click is counted with the item's package, and then the installed app is opened
 * with a launch event, or the user is sent to the store page. StickerTabPage changes only the
 * list, by overriding getServerUrl.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.common.DownloadUtil;
import com.talrabex.android.input.simeji.theme.common.UrlConstant;
import com.talrabex.android.input.simeji.theme.common.Utils;
import com.talrabex.android.input.simeji.theme.common.data.provider.GalleryOnlineProvider;
import com.talrabex.android.input.simeji.theme.common.data.provider.TabDataProvider;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticConstant;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.talrabex.android.input.simeji.theme.components.TabListViewAdapter;
import com.talrabex.android.input.simeji.theme.components.TabLoadPage;
import com.talrabex.android.input.simeji.theme.components.TabViewPage;

import org.json.JSONObject;

/**
 * The online list of themes; a click on an item opens that app, or its store page when it is not
 * installed.
 */
public class ThemeTabPage extends TabLoadPage {

    private final TabViewPage.OnClickCallback mOnClickCallback = new TabViewPage.OnClickCallback() {
        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onListViewItemClick(JSONObject data, int clickPosition) {
            String packageName = data.optString("package");
            StatisticUtil.onEvent(StatisticConstant.RepeatConstant.EVENT_GALLERY_LIST_ITEM_CLICK, packageName);
            // The click is counted before this branch, so every click gives one event and a launch
            // adds a second one.
            if (Utils.checkPackageInstalled(getContext(), packageName)) {
                StatisticUtil.onEvent(StatisticConstant.RepeatConstant.EVENT_LAUNCH_OTHER_EXT_APK, packageName);
                Utils.launchAppByPackageName(getContext(), packageName);
            } else {
                DownloadUtil.downloadFromGP(getContext(), packageName);
            }
        }

        // Header clicks do nothing on this page.
        @Override
        public void onHeaderViewClick() {
        }
    };

    public ThemeTabPage(Context context) {
        super(context);
    }

    /**
     * Left overridable for StickerTabPage; getTabDataProvider reads it each time it builds a
     * provider.
     */
    protected String getServerUrl() {
        return UrlConstant.GALLERY_ONLINE_SERVER;
    }

    @Override
    protected TabDataProvider getTabDataProvider() {
        return new GalleryOnlineProvider(getServerUrl());
    }

    @Override
    protected TabListViewAdapter getTabListViewAdapter() {
        return new TabListViewAdapter(getContext(), mOnClickCallback, R.id.tag_item_position);
    }

    @Override
    protected View getTabView(TabViewPage viewPage, TabListViewAdapter adapter) {
        return viewPage.getView(getContext(), adapter, mOnClickCallback);
    }
}
