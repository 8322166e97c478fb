/*
 * Tests the sticker page's list against a local GalleryServer: loading page by page, offering a
 * retry after a failed or empty answer, and what a row click opens. show() builds the page with
 * getServerUrl pointed at the server's STICKERS path, attaches it to an activity and keeps its
 * ListView. row() and rows() skip the list's header views, so positions count items only. Loads
 * run on OkHttp's threads, so tests poll with waitFor and advance the main looper clock for
 * delayed changes to the UI; tearDown stops the server.
 */
package com.talrabex.android.input.simeji.theme.template;

import static com.talrabex.android.input.simeji.theme.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.TestHelper;
import com.baidu.simeji.common.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import server.GalleryServer;

@RunWith(RobolectricTestRunner.class)
public class StickerTabPageTest {

    /**
     * The endpoint path, used both to build the page's URL and to check the request paths the
     * server recorded.
     */
    private static final String STICKERS = "getApkStickerList";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private GalleryServer mServer;
    private ListView mList;

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Shows the sticker page on a screen, asking the stand-in server for its pages.
     */
    private View show(GalleryServer server) {
        mServer = server;
        // Only getServerUrl is overridden; it reads mServer when it is called, so the URL follows
        // the server that the test passed in.
        View view = new StickerTabPage(mApp) {
            @Override
            protected String getServerUrl() {
                return mServer.url(STICKERS);
            }
        }.onCreateView();
        // Setting the view as an activity's content attaches it to a window, so clicks and
        // visibility behave as they do on screen.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        mList = (ListView) view.findViewById(R.id.gallery_list);
        return view;
    }

    private View row(int position) {
        // The adapter index is offset by the header count; a null convertView makes the adapter
        // build a new row.
        return mList.getAdapter().getView(mList.getHeaderViewsCount() + position, null, mList);
    }

    private int rows() {
        return mList.getCount() - mList.getHeaderViewsCount();
    }

    @Test
    public void theListShowsTheServersItemsPageByPageUpToTheLastPage() throws Exception {
        View view = show(new GalleryServer());
        assertEquals(View.VISIBLE, view.findViewById(R.id.refreshing_view).getVisibility());
        // Of 7 items on 2 pages, the one without a package and this app's own are left out.
        waitFor(() -> rows() == 5);
        assertEquals(View.GONE, view.findViewById(R.id.refreshing_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.refresh_view).getVisibility());
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = ((TextView) row(i).findViewById(R.id.item_name)).getText().toString();
        }
        assertEquals(Arrays.asList("Cats", "Dogs", "Emoji", "Hearts", "Sports"), Arrays.asList(names));
        // Idling a further second adds no request, so loading stops after page 2: exactly page=1
        // and page=2 were asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("/" + STICKERS + "?page=1", "/" + STICKERS + "?page=2"), mServer.requests);
    }

    @Test
    public void aFailedAnswerOffersARetryAfterThreeSecondsAndRetryLoadsAgain() throws Exception {
        // The server is built from this object with no STICKERS entry, so the first answer fails.
        // The object is filled in below, before the retry, so the retry gets one item.
        JSONObject data = new JSONObject();
        View view = show(new GalleryServer(data));
        waitFor(() -> NetworkUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // At 2900 ms the retry view is still hidden; 100 ms later, at 3000 ms, it appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, view.findViewById(R.id.refresh_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.refreshing_view).getVisibility());

        data.put(STICKERS, new JSONArray().put(new JSONObject().put("package", "com.example.a").put("name", "A")));
        view.findViewById(R.id.refresh_btn).performClick();
        // The click shows the loading view at once, before the new answer arrives.
        assertEquals(View.VISIBLE, view.findViewById(R.id.refreshing_view).getVisibility());
        waitFor(() -> rows() == 1);
        assertEquals(View.GONE, view.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void anEmptyAnswerOffersARetry() throws Exception {
        View view = show(new GalleryServer(new JSONObject().put(STICKERS, new JSONArray())));
        // Waits for both the single request and its completion, so the 3000 ms below are counted
        // from the finished answer.
        waitFor(() -> mServer.requests.size() == 1 && NetworkUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void anInstalledItemOpensAndAnotherOpensItsStorePage() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        // Only the Cats package is installed, with a launcher activity, so its row opens the app,
        // while the Dogs row goes to the store.
        PackageInfo cats = new PackageInfo();
        cats.packageName = "com.example.keyboard.sticker.cats";
        shadowOf(mApp.getPackageManager()).installPackage(cats);
        TestHelper.addLauncher(cats.packageName);
        show(new GalleryServer());
        waitFor(() -> rows() == 5);

        row(0).performClick();
        assertEquals(cats.packageName, shadowOf(mApp).getNextStartedActivity().getComponent().getPackageName());

        // With no store app, the store's web page opens.
        String web = "https://play.google.com/store/apps/details?id=com.example.keyboard.sticker.dogs";
        // With checkActivities on, an intent that no activity resolves cannot start. Only the web
        // URL is given an activity, so the store link fails and the page opens the web page
        // instead.
        shadowOf(mApp).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.browser", "Browser"));
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        row(1).performClick();
        assertEquals(web, shadowOf(mApp).getNextStartedActivity().getDataString());

        JSONArray repeat = events.sent().getJSONArray("repeat");
        // Each row click adds a 200001 event with the item's package, and opening the installed
        // one adds a 200004 event as well.
        assertEquals("[{\"id\":200001,\"value\":\"" + cats.packageName + "\"},{\"id\":200004,\"value\":\"" + cats.packageName
                + "\"},{\"id\":200001,\"value\":\"com.example.keyboard.sticker.dogs\"}]", repeat.toString());
    }
}
