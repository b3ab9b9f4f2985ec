/*
 * Covers the settings screen and the about screen, both reached from MainActivity's navigation
 * drawer. Robolectric only records the activity a click starts, so Settings is built by hand from
 * the recorded intent, and its result is handed back to MainActivity with receiveResult. The
 * settings tests check what is written to the default shared preferences and what result Settings
 * returns. The about test checks the intents and the dialog that the about screen's buttons
 * produce.
 */
package com.lorvalor.katiba.v1;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.ArticleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAboutTest extends AppTestBase {

    /**
     * Casts to ColorDrawable, so this throws ClassCastException unless the view's background is a
     * plain colour.
     */
    private static int background(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Taps the settings item and returns the request MainActivity started for a result, so its
     * intent can build Settings and its code can route the result back.
     */
    private static ShadowActivity.IntentForResult openSettings(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void darkThemeAndFontSizeAreSavedAndTheScreensFollow() {
        // The controller is kept, not just the activity, so that main.get() returns the new
        // instance once MainActivity recreates itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ShadowActivity.IntentForResult request = openSettings(main.get());
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, request.intent).setup();
        settings.get().findViewById(R.id.dark_theme_radio).performClick();
        AppCompatSeekBar seekBar = settings.get().findViewById(R.id.font_seeker);
        seekBar.setProgress(14);
        // setProgress alone does not call the stop-tracking callback, so it is called directly.
        // That call saves the progress, 14, as font_size.
        settings.get().onStopTrackingTouch(seekBar);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main.get());
        assertTrue(preferences.getBoolean("dark_theme", false));
        assertEquals(14, preferences.getInt("font_size", 0));

        settings.get().onBackPressed();
        assertEquals(Settings.RESULT_OK, shadowOf(settings.get()).getResultCode());
        MainActivity before = main.get();
        // Delivering RESULT_OK destroys the old MainActivity, and the controller then holds a
        // recreated one.
        shadowOf(before).receiveResult(request.intent, Settings.RESULT_OK, new Intent());
        idle();
        assertTrue(before.isDestroyed());
        MainActivity recreated = main.get();
        // The expected dark colour is read from the recreated activity's resources and compared
        // with the backgrounds of the main content and of the articles fragment.
        int dark = recreated.getResources().getColor(R.color.body_background);
        assertEquals(dark, background(recreated.findViewById(R.id.content_main)));

        recreated.findViewById(R.id.articles).performClick();
        idle();
        assertEquals(dark, background(recreated.findViewById(R.id.fragment_content)));
        clickRow(list(recreated, R.id.articles_view), 0);
        TextView body = follow(recreated, ArticleActivity.class).findViewById(R.id.article_content);
        // Dividing the size in pixels by scaledDensity gives sp. The saved progress of 14 shows in
        // the article body as 18 sp, within 0.01.
        assertEquals(18f, body.getTextSize() / body.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void themeChoiceIsSavedOnlyWhenItChangesAndUpAlsoReturnsOk() {
        MainActivity main = startApp();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, openSettings(main).intent).setup();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // With no earlier choice, picking the default theme writes nothing.
        settings.get().findViewById(R.id.default_theme_radio).performClick();
        assertFalse(preferences.contains("dark_theme"));
        settings.get().findViewById(R.id.dark_theme_radio).performClick();
        assertTrue(preferences.contains("dark_theme"));
        settings.get().findViewById(R.id.default_theme_radio).performClick();
        // Going back to the default theme removes the key, so dark_theme exists only while the
        // dark theme is chosen.
        assertFalse(preferences.contains("dark_theme"));

        // Up on the action bar finishes Settings with RESULT_OK, the same result as back gives.
        shadowOf(settings.get()).clickMenuItem(android.R.id.home);
        assertTrue(settings.get().isFinishing());
        assertEquals(Settings.RESULT_OK, shadowOf(settings.get()).getResultCode());
    }

    @Test
    public void aboutShowsItsTextsContactDisclaimerWebsiteAndShare() {
        MainActivity main = startApp();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = follow(main, AboutActivity.class);
        String texts = text(about.findViewById(R.id.activity_content));
        assertTrue(texts, texts.contains("Kuhusu programu") && texts.contains("Toleo\n1.0"));

        about.findViewById(R.id.contact).performClick();
        // While no installed app handles mailto, tapping contact starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(mail);
        // Registers an activity that answers ACTION_SENDTO with the mailto scheme. After that, the
        // same tap starts an intent that carries the email intent in EXTRA_INTENT.
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        about.findViewById(R.id.contact).performClick();
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());

        about.findViewById(R.id.disclaimer).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // The disclaimer dialog closes through its own close_btn.
        disclaimer.findViewById(R.id.close_btn).performClick();
        assertFalse(disclaimer.isShowing());

        about.findViewById(R.id.website).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        // The share button wraps its message in EXTRA_INTENT, and the message starts with the
        // app's invitation text.
        about.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Jifunze zaidi kuhusu katiba ya kenya"));
    }
}
