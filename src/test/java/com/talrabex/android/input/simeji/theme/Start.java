package com.talrabex.android.input.simeji.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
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

/**
 * The app's start under Robolectric, as the launcher does it: the splash, its own delay, then the
 * main screen, printing what each shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher opens " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("[splash] " + text(splash, R.id.desc_text) + " | " + text(splash, R.id.bottom_text)
                + " | progress " + ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.AD_SPLASH_TIME));
        System.out.println("[splash] progress " + ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress()
                + ", finishing " + splash.isFinishing());

        Intent next = shadowOf(app).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.view_pager_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("[main] tab " + ((TextView) tabs.getChildAt(i)).getText()
                    + (tabs.getChildAt(i).isSelected() ? " (selected)" : ""));
        }
        System.out.println("[main] header button: " + text(main, R.id.gallery_list_preview_btn));
        // The servers' hosts are not reachable here: the list waits for its answer, then offers a retry.
        for (int i = 0; i < 100 && main.findViewById(R.id.refreshing_view).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ListView list = (ListView) main.findViewById(R.id.gallery_list);
        System.out.println("[main] list rows " + (list.getCount() - list.getHeaderViewsCount()) + ", retry shown: "
                + (main.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE) + " -- "
                + text(main, R.id.retry_tip) + " [" + text(main, R.id.refresh_btn) + "]");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
