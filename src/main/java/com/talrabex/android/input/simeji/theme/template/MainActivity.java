/*
 * Main screen that hosts a two-tab pager of themes and stickers and drives applying this package
 * to the keyboard. onCreate builds the header and the pager, with the tab order set by
 * Constants.CUR_PACKAGE_TYPE. A header click opens InstallPopupWindow, launches the keyboard, or
 * applies. For a theme it sends the apply broadcast and shows ApplyingPopupWindow in its applying
 * state. onReceiver then either toasts the returned message and dismisses the popup, or switches
 * it to the finished state. Splash-scene ads are shown and preloaded from onResume, onBackPressed
 * and onReceiver, and released in onDestroy.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.scene.SplashScene;
import com.talrabex.android.input.simeji.theme.common.CommonSharePreference;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.Utils;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticConstant;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.talrabex.android.input.simeji.theme.components.MainHeaderView;
import com.talrabex.android.input.simeji.theme.components.TabLoadPage;
import com.talrabex.android.input.simeji.theme.components.TabPageAdapter;
import com.talrabex.android.input.simeji.theme.widget.ViewPagerTabs;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements IBroadcastListener,
        OnClickMainHeaderViewListener {

    /**
     * Created anew on every apply click; onReceiver acts on the instance made last and skips the
     * popup while this is still null.
     */
    private ApplyingPopupWindow mPopupWindow;
    private ViewPager mViewPager;
    private TabPageAdapter mPageAdapter;
    private MainHeaderView mHeaderView;
    private ViewPagerTabs mViewPagerTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and set as content only after the pager is wired, so all setup
        // runs on detached views.
        final View screenView = LayoutInflater.from(this).inflate(R.layout.layout_activity_main, null);
        mHeaderView = (MainHeaderView) screenView
                .findViewById(R.id.header_view);
        mHeaderView.setOnClickMainHeaderViewListener(this);

        mViewPagerTabs = (ViewPagerTabs) screenView.findViewById(R.id.view_pager_tabs);
        mViewPager = (ViewPager) screenView.findViewById(R.id.tab_view_pager);
        // tabPages and tabNames are filled in step, so index i of each describes the same tab.
        List<TabLoadPage> tabPages = new ArrayList<TabLoadPage>();
        List<String> tabNames = new ArrayList<String>();
        initTabs(tabPages, tabNames);
        mPageAdapter = new TabPageAdapter(getApplicationContext(), tabPages, tabNames);
        // The tabs get the pager and adapter before the pager gets its adapter; initNormalTab(0)
        // then marks the first tab, which is the package's own type.
        mViewPagerTabs.init(mViewPager, mPageAdapter);
        mViewPager.setAdapter(mPageAdapter);
        mViewPagerTabs.initNormalTab(0);

        setContentView(screenView);
    }

    private void initTabs(List<TabLoadPage> tabPages, List<String> tabNames) {
        // The tab for this package's own type comes first, so it is the page shown at start; any
        // other package type throws, and onCreate fails.
        switch (Constants.CUR_PACKAGE_TYPE) {
            case Constants.PACKAGE_TYPE_THEME:
                tabPages.add(new ThemeTabPage(getApplicationContext()));
                tabPages.add(new StickerTabPage(getApplicationContext()));
                // TODO:添加TabName到strings.xml
                tabNames.add("Themes");
                tabNames.add("Stickers");
                break;
            case Constants.PACKAGE_TYPE_STICKER:
                tabPages.add(new StickerTabPage(getApplicationContext()));
                tabPages.add(new ThemeTabPage(getApplicationContext()));
                // TODO:添加TabName到strings.xml
                tabNames.add("Stickers");
                tabNames.add("Themes");
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unRegisterListener in onStop, so this activity is registered as the listener
        // only while it is started.
        ThemeBroadcastReceiver.registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThemeBroadcastReceiver.unRegisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Batch mode is switched on at every resume, and onPause flushes the logs with
        // sendRealLog.
        StatisticUtil.enableBatchMode();
        SplashScene splashScene = SplashScene.getInstance(getApplicationContext());
        if (SplashScene.filter()) {
            // 冷启动不展示广告
            if (splashScene.resumeShow() && !CommonSharePreference.isFirstStart()) {
                splashScene.showCacheAd();
                splashScene.preloadAd(AdConsts.AdScene.SPLASH_RESUME);
            }
        }
    }

    @Override
    public void onBackPressed() {
        SplashScene splashScene = SplashScene.getInstance(getApplicationContext());
        if (SplashScene.filter()) {
            // isExit is set before the cached ad is shown, and super.onBackPressed runs afterward
            // in every case, so the activity finishes whether or not an ad appeared.
            if (splashScene.interceptBackPress()) {
                SplashScene.isExit = true;
                splashScene.showCacheAd();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticUtil.sendRealLog(this, true);
        // This is where isFirstStart turns false, which opens the resume-ad check in onResume for
        // later resumes.
        CommonSharePreference.setNonFirstStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything the splash scene holds when this activity is destroyed.
        SplashScene.getInstance(getApplicationContext()).releaseAll();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets callers pass a non-activity context; CLEAR_TOP removes activities above an
        // existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onReceiver(Intent intent) {
        // Success needs the keyboard to be both the current input method and enabled in settings;
        // otherwise only the "no" event is logged and the popup is left untouched.
        if (Utils.isCurrentImeSimeji(getApplicationContext())
                && Utils.isSimejiEnabledInSettings(getApplicationContext())) {
            SplashScene splashScene = SplashScene.getInstance(getApplicationContext());
            if (SplashScene.filter()) {
                splashScene.showCacheAd();
                splashScene.preloadAd(AdConsts.AdScene.CLICK_ACTIVE);
            }

            // A non-empty "result" extra is taken as a message to toast instead of the finished
            // animation; a null intent or missing extras leave it null and take the success path.
            String toast = null;
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    toast = bundle.getString("result", null);
                }
            }

            if (!TextUtils.isEmpty(toast)) {
                showToast(toast);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            } else {
                // The popup may have been hidden in the meantime, so it is shown again before it
                // switches to the finished animation, which dismisses it after 1.5 seconds.
                if (mPopupWindow != null) {
                    if (!mPopupWindow.isShowing()) {
                        mPopupWindow.show();
                    }
                    mPopupWindow.startApplyOverAnimation();
                }
            }
            StatisticUtil.onEvent(StatisticConstant.RepeatConstant.EVENT_SET_DEFAULT_KEYBOARD, "yes");
        } else {
            StatisticUtil.onEvent(StatisticConstant.RepeatConstant.EVENT_SET_DEFAULT_KEYBOARD, "no");
        }
    }

    private void showToast(final String toast) {
        if (!TextUtils.isEmpty(toast)) {
            Toast theToast = Toast.makeText(getApplicationContext(), toast,
                    Toast.LENGTH_LONG);
            theToast.show();
        }
    }

    @Override
    public void onMainHeaderViewClick() {
        Context context = getApplicationContext();
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ON_ACTIVATE_CLICKED);

        if (Utils.checkSimejiInstalled(context)
                && !Utils.checkSimejiVersionBelow(context)) {
            // Built only once the keyboard is installed and new enough; the same bundle goes
            // either to the keyboard launch or to the theme broadcast.
            Bundle bundle = getBundle();

            // When another input method is current, the keyboard is launched with the bundle
            // instead of applying, and no popup is shown.
            if (!Utils.isCurrentImeSimeji(context)) {
                StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ACTIVATE_CLICK_LAUNCH_KEYBOARD);
                Utils.launchSimejiKeyboard(context, bundle);
            } else { // can apply
                switch (Constants.CUR_PACKAGE_TYPE) {
                    case Constants.PACKAGE_TYPE_THEME:
                        // Themes wait for a reply: the popup stays in its applying state until
                        // onReceiver gets the result.
                        Intent intent = new Intent(
                                Constants.ACTION_APPLY_THEME);
                        intent.putExtra("bundle",
                                bundle);
                        context.sendBroadcast(intent);
                        mPopupWindow = new ApplyingPopupWindow(this);
                        mPopupWindow.show();
                        mPopupWindow.startApplyingAnimation();
                        break;
                    case Constants.PACKAGE_TYPE_STICKER:
                        // Stickers send no broadcast and go straight to the finished animation,
                        // which dismisses itself.
                        mPopupWindow = new ApplyingPopupWindow(this);
                        mPopupWindow.show();
                        mPopupWindow.startApplyOverAnimation();
                        break;
                    default:
                        throw new IllegalArgumentException();
                }


                StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ACTIVATE_CLICK_TO_APPLY);
            }
        } else {
            InstallPopupWindow installPopupWindow;
            // Reached both when the keyboard is missing and when checkSimejiVersionBelow flags its
            // version; only the image depends on the language flag.
            if (Constants.INPUT_TYPE_JA) {
                installPopupWindow = new InstallPopupWindow(
                        this, R.drawable.install_popup_window_img_ja);
            } else {
                installPopupWindow = new InstallPopupWindow(
                        this, R.drawable.install_popup_window_img);
            }
            installPopupWindow.show();
            StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ACTIVATE_CLICK_TO_INSTALL);
        }
    }

    /**
     * Values are read with Utils.getMetaDataString and getMetaDataInt under the theme_* keys; the
     * key-top color is added only for the Japanese input type.
     */
    @NonNull
    private Bundle getBundle() {
        Context context = getApplicationContext();
        Bundle bundle = new Bundle();

        bundle.putString(Constants.SHARED_THEME_EXTPACKAGE, context.getPackageName());
        bundle.putString(Constants.SHARE_THEME_NAME, Utils.getMetaDataString(context, "theme_name"));
        bundle.putString(Constants.SHARE_THEME_ID,
                Utils.getMetaDataString(context, "theme_id"));
        bundle.putInt(Constants.SHARE_THEME_VERSION,
                Utils.getMetaDataInt(context, "theme_version"));
        bundle.putString(Constants.SHARE_THEME_KEY,
                Utils.getMetaDataString(context, "theme_key"));
        if (Constants.INPUT_TYPE_JA) {
            bundle.putInt(Constants.SHARE_THEME_KEYTOP_COLOR,
                    context.getResources().getColor(R.color.keyboard_text_color));
        }
        return bundle;
    }
}
