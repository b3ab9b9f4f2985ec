/*
 * Starts MainActivity under Robolectric and checks the first-start load and the navigation built
 * on content_main. The first test reads row counts, then starts a second activity on the same
 * database to show the load does not repeat. The second moves through a dashboard card, a drawer
 * item and two Back presses, checking the fragment shown, the title and the checked drawer item,
 * then checks that About and Settings start their activities.
 */
package com.lorvalor.katiba.v1;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.ArticleFragment;
import com.lorvalor.katiba.v1.chapters.ChapterFragment;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * Whatever currently fills content_main, the container that every section replaces.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void firstStartLoadsTheConstitutionOnceAndShowsTheDashboard() {
        MainActivity activity = startApp();
        assertTrue(shown(activity) instanceof DashboardFragment);
        assertTrue(SP.isAppInitialized(activity));
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(activity);
        assertEquals(3, database.findAllChapters().size());
        assertEquals(5, database.findAllSchedules().size());

        // A second start finds the flag set, so the article count must stay at 6 rather than grow.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, database.findAllArticles().size());
        // Index 0 is the first article because the helper's sort-then-reverse puts ids in
        // ascending order.
        assertEquals("Kifungu cha 1: Mamlaka ya watu", database.findAllArticles().get(0).getName());
    }

    @Test
    public void cardsAndDrawerOpenTheirSectionsAndBackReturnsToTheDashboard() {
        MainActivity activity = startApp();
        NavigationView navigation = activity.findViewById(R.id.nav_view);

        activity.findViewById(R.id.articles).performClick();
        idle();
        assertTrue(shown(activity) instanceof ArticleFragment);
        assertEquals("Vifungu", title(activity));
        assertEquals(R.id.nav_article, navigation.getCheckedItem().getItemId());

        navigation.getMenu().performIdentifierAction(R.id.nav_chapters, 0);
        idle();
        assertTrue(shown(activity) instanceof ChapterFragment);
        assertEquals("Sura", title(activity));
        assertEquals(R.id.nav_chapters, navigation.getCheckedItem().getItemId());

        // Two presses pop the drawer's chapters entry and then the card's articles entry; the
        // empty stack then makes the listener restore the app name.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof DashboardFragment);
        assertEquals("Katiba", title(activity));

        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        follow(activity, AboutActivity.class);
        navigation.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        follow(activity, Settings.class);
    }
}
