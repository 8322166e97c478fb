/*
 * Tests the main screen's tabs and its apply flow, whose outcome depends on whether the keyboard
 * is installed, new enough and the current input method. setUp builds a fresh MainActivity for
 * each test. Tests then set up the keyboard through TestHelper and click the apply views. Results
 * are read from Robolectric's shadows (started activities, the latest dialog, the latest toast)
 * and, where events matter, from an EventLog created before the click.
 */
package com.talrabex.android.input.simeji.theme.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.TestHelper;
import com.talrabex.android.input.simeji.theme.common.Constants;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The broadcast by which the keyboard answers an apply; it is the same action string that
     * SplashSceneTest sends.
     */
    private static final String ACTION_APPLY_RESULT = "com.talrabex.android.input.simeji.action.apply_theme_result";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void stickersComeFirstAndATabClickShowsItsPage() {
        ViewGroup tabs = (ViewGroup) mActivity.findViewById(R.id.view_pager_tabs);
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.tab_view_pager);
        assertEquals("Stickers", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Themes", ((TextView) tabs.getChildAt(1)).getText().toString());
        // On a fresh start the first tab, Stickers, is selected.
        assertTrue(tabs.getChildAt(0).isSelected());

        // Clicking a tab moves the pager to that page and moves the selected state with it.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void applyLaunchesTheKeyboardWithThePackWhenItIsNotTheCurrentInputMethod() {
        TestHelper.installKeyboard(500);
        // With no input method set, the keyboard is not the current one either.
        mActivity.findViewById(R.id.gallery_list_preview_btn).performClick();
        // This first launch is consumed here, so the getNextStartedActivity call below returns the
        // launch from the second click.
        assertEquals(Constants.SIMEJI_PACKAGE_NAME, shadowOf(mApp).getNextStartedActivity().getComponent().getPackageName());
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other/.Ime");
        mActivity.findViewById(R.id.gallery_list_preview_btn).performClick();

        Intent launch = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Constants.SIMEJI_PACKAGE_NAME, launch.getComponent().getPackageName());
        // The launch carries entry 12 and a bundle that describes this pack to the keyboard.
        assertEquals(12, launch.getIntExtra("extra_entry", 0));
        Bundle bundle = launch.getBundleExtra("bundle");
        assertEquals(mApp.getPackageName(), bundle.getString("theme_extpackage"));
        assertEquals("Food Stickers", bundle.getString("theme_name"));
        assertEquals("sticker_food", bundle.getString("theme_id"));
        assertEquals(1, bundle.getInt("theme_version"));
        assertEquals("global_sticker_food", bundle.getString("theme_key"));
    }

    @Test
    public void applyAsTheCurrentInputMethodShowsTheFinishedAnimationForAMoment() {
        TestHelper.installKeyboard(500);
        TestHelper.selectKeyboard();
        // The header view also starts an apply. Because the keyboard is current, no launch
        // follows, and the ApplyingPopupWindow shows the finished animation instead.
        mActivity.findViewById(R.id.header_view).performClick();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ApplyingPopupWindow);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.enable).getVisibility());
        assertEquals(R.drawable.applyover_anim,
                shadowOf(((ImageView) popup.findViewById(R.id.animation)).getBackground()).getCreatedFromResId());
        // Advancing the looper clock by 1.5 seconds runs the popup's delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(popup.isShowing());
    }

    @Test
    public void withoutTheKeyboardApplyOffersToInstallIt() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        // No keyboard is installed, so the click shows InstallPopupWindow instead of applying.
        mActivity.findViewById(R.id.gallery_list_preview_btn).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof InstallPopupWindow);
        assertTrue(prompt.isShowing());
        assertEquals(mApp.getString(R.string.install_popup_window_title), text(prompt, R.id.text_title));
        assertEquals(mApp.getString(R.string.install_popup_window_desc), text(prompt, R.id.text_desc));
        assertEquals(mApp.getString(R.string.install_popup_window_text_no), text(prompt, R.id.action_no));
        prompt.findViewById(R.id.action_install).performClick();

        // Install opens the store entry for the keyboard, closes the prompt and counts event
        // 100004 once.
        assertEquals("market://details?id=" + Constants.SIMEJI_PACKAGE_NAME,
                shadowOf(mApp).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
        assertEquals(1, events.sent().getJSONObject("count").getInt("100004"));
    }

    @Test
    public void aKeyboardOlderThanTheManifestMinimumGetsThePromptAndNoClosesIt() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        // Version 299 is below the manifest minimum, so even an installed and selected keyboard
        // gets the install prompt.
        TestHelper.installKeyboard(299);
        TestHelper.selectKeyboard();
        mActivity.findViewById(R.id.gallery_list_preview_btn).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof InstallPopupWindow);
        prompt.findViewById(R.id.action_no).performClick();
        assertFalse(prompt.isShowing());
        // "No" starts nothing and counts event 100005 once.
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
        assertEquals(1, events.sent().getJSONObject("count").getInt("100005"));
    }

    @Test
    public void theKeyboardsAnswerToastsAnErrorOrFinishesTheAnimation() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        TestHelper.installKeyboard(500);
        TestHelper.selectKeyboard();
        mActivity.findViewById(R.id.gallery_list_preview_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();

        // A "result" extra is shown as a toast and closes the popup.
        mApp.sendBroadcast(new Intent(ACTION_APPLY_RESULT).putExtra("result", "Not applied"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not applied", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // Without the extra, the answer counts as success: the popup is shown again with its
        // finished view visible.
        mApp.sendBroadcast(new Intent(ACTION_APPLY_RESULT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.enable).getVisibility());

        // Once the keyboard is no longer the current input method, the answer counts as not applied.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other/.Ime");
        mApp.sendBroadcast(new Intent(ACTION_APPLY_RESULT));
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the three answers adds a repeat event. Its value follows whether the keyboard
        // was the current input method, not the result extra: the first answer, though it failed,
        // gives "yes", and only the third gives "no", under id 200002.
        JSONArray repeat = events.sent().getJSONArray("repeat");
        assertEquals(3, repeat.length());
        assertEquals("yes", repeat.getJSONObject(0).getString("value"));
        assertEquals("yes", repeat.getJSONObject(1).getString("value"));
        assertEquals("no", repeat.getJSONObject(2).getString("value"));
        assertEquals(200002, repeat.getJSONObject(2).getInt("id"));
    }

    /**
     * Reads a dialog TextView's text as a plain String.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
