/*
 * Drives the launcher path through SplashActivity and MainActivity against a local GalleryServer
 * and prints what each screen shows. run builds the splash from the launch intent and advances the
 * main looper by the splash time. It then builds MainActivity from the intent the splash started.
 * For each tab it selects the tab, waits for network calls to settle and prints the rows of the
 * page on screen.
 */
package com.talrabex.android.input.simeji.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.simeji.common.network.NetworkUtils;
import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.components.TabPageAdapter;
import com.talrabex.android.input.simeji.theme.template.MainActivity;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.GalleryServer;

/**
 * The app's start under Robolectric, as the launcher does it, with server.url pointing it at the
 * stand-in server: the splash, its own delay, then the main screen and the list of each tab,
 * printing what each shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when every test passed, so a shell can tell success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        GalleryServer server = new GalleryServer();
        // Set before run so that the app's requests go to this server; the finally block stops the
        // server whatever the outcome.
        System.setProperty("server.url", server.baseUrl());
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher opens " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("[splash] " + text(splash, R.id.desc_text) + " | " + text(splash, R.id.bottom_text)
                + " | progress " + ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        // Main-looper tasks posted with a delay run only as the shadow clock advances, so this
        // moves the clock by the splash time to let the splash's timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.AD_SPLASH_TIME));
        System.out.println("[splash] progress " + ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress()
                + ", finishing " + splash.isFinishing());

        // The activity the splash started is read from the application's shadow and built with
        // that same intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.view_pager_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("[main] tab " + ((TextView) tabs.getChildAt(i)).getText()
                    + (tabs.getChildAt(i).isSelected() ? " (selected)" : ""));
        }
        System.out.println("[main] header button: " + text(main, R.id.gallery_list_preview_btn));
        ViewPager pager = (ViewPager) main.findViewById(R.id.tab_view_pager);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            // The first tab is already shown, so only the later tabs are clicked.
            if (tab > 0) {
                tabs.getChildAt(tab).performClick();
            }
            // Waits until no request is left, the next pages included.
            for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Any running call resets the quiet count to zero. Five quiet rounds in a row end
                // the wait, and 100 rounds, about ten seconds of sleep, cap it.
                quiet = NetworkUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            }
            // The pager also keeps neighbouring pages as children, so the page on screen is found
            // by comparing each child's tag with the adapter's current item.
            Object shown = ((TabPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getTag() == shown) {
                    printRows(((TextView) tabs.getChildAt(tab)).getText(), pager.getChildAt(i));
                }
            }
        }
    }

    private static void printRows(CharSequence tab, View page) {
        ListView list = (ListView) page.findViewById(R.id.gallery_list);
        StringBuilder rows = new StringBuilder();
        // Rows start after the header views, so the printed row count leaves the headers out.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Each row is rebuilt from the adapter because the list itself holds only the rows
            // laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(" | ").append(((TextView) row.findViewById(R.id.item_name)).getText());
        }
        System.out.println("[main] " + tab + " list, rows " + (list.getCount() - list.getHeaderViewsCount()) + rows
                + ", retry shown: " + (page.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
