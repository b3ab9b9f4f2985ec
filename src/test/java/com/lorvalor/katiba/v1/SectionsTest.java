/*
 * Drives the main screen's sections (preamble, bookmarks, schedules, article and schedule text,
 * and toolbar search) by clicking through MainActivity, then checks list sizes, the text on screen
 * and which activity each tap starts. Each test starts from startApp() and calls idle() after a
 * click that swaps the content, so the new list is laid out before it is read. Rows written
 * through MyDatabaseHelper.getInstance are saved before their section is opened, so the section
 * lists them. The counts and strings asserted come from the content the app has when it starts.
 */
package com.lorvalor.katiba.v1;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.ArticleActivity;
import com.lorvalor.katiba.v1.chapters.Chapter;
import com.lorvalor.katiba.v1.chapters.ChapterActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.schedule.FirstScheduleActivity;
import com.lorvalor.katiba.v1.schedule.GeneralScheduleActivity;
import com.lorvalor.katiba.v1.schedule.Schedule;
import com.lorvalor.katiba.v1.schedule.SecondScheduleActivity;
import com.lorvalor.katiba.v1.search.SearchFragment;
import com.lorvalor.katiba.v1.search.SearchResults;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionsTest extends AppTestBase {

    @Test
    public void preambleGroupExpandsToItsText() {
        MainActivity main = startApp();
        main.findViewById(R.id.preamble).performClick();
        idle();
        RecyclerView preamble = list(main, R.id.preamble_view);
        // Before any group is expanded the preamble shows three rows.
        assertEquals(3, preamble.getAdapter().getItemCount());
        assertTrue(text(preamble).contains("Sisi, watu wa Kenya"));

        // Tapping the first group adds one row, its text, which takes the count from 3 to 4.
        clickRow(preamble, 0);
        preamble = list(main, R.id.preamble_view);
        assertEquals(4, preamble.getAdapter().getItemCount());
        assertTrue(text(preamble).contains("Tunasimama pamoja kama taifa moja"));

        // Back from another section builds the preamble's view again, with each group once.
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_article, 0);
        idle();
        main.onBackPressed();
        idle();
        // A count of 3, not 4 and not more, shows that the rebuilt view lists each group once and
        // is no longer expanded.
        assertEquals(3, list(main, R.id.preamble_view).getAdapter().getItemCount());
    }

    @Test
    public void bookmarksShowTheMarkerUntilSomethingIsBookmarked() {
        MainActivity main = startApp();
        main.findViewById(R.id.bookmarks).performClick();
        idle();
        // The marker shows only while nothing is bookmarked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.marker).getVisibility());
        main.onBackPressed();
        idle();

        // Bookmarks are written straight to the database, so the section shows them the next time
        // it is opened: the third article found is tagged "Jamhuri yetu" and the first chapter is
        // tagged "Msingi".
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(main);
        database.toggleBookmark(database.findAllArticles().get(2), "Jamhuri yetu");
        Chapter chapter = database.findAllChapters().get(0);
        database.toggleBookmark(chapter, "Msingi");
        main.findViewById(R.id.bookmarks).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.marker).getVisibility());
        RecyclerView articles = list(main, R.id.bookmarks_view);
        RecyclerView chapters = list(main, R.id.bookmarks_chapter_view);
        assertTrue(text(articles).contains("Jamhuri yetu"));
        // A chapter row shows the chapter title with its tag on the line below.
        assertTrue(text(chapters).contains("Ukuu wa Katiba\nMsingi"));

        clickRow(chapters, 0);
        follow(main, ChapterActivity.class);
        // The one bookmarked article, third in findAllArticles, opens as "Kifungu cha 4", so a
        // bookmark keeps the article itself and not its place in the list.
        clickRow(articles, 0);
        assertEquals("Kifungu cha 4: Kuhusu Jamhuri", follow(main, ArticleActivity.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scheduleNumberPicksTheScreen() {
        MainActivity main = startApp();
        main.findViewById(R.id.schedules).performClick();
        idle();
        RecyclerView schedules = list(main, R.id.schedule_view);
        assertTrue(text(schedules).contains("Kaunti"));

        // Row 0 opens the county screen, which lists 47 entries, each a number on one line and a
        // name on the next.
        clickRow(schedules, 0);
        FirstScheduleActivity counties = follow(main, FirstScheduleActivity.class);
        RecyclerView grid = list(counties, R.id.counties_view);
        assertEquals(47, grid.getAdapter().getItemCount());
        assertTrue(text(grid).startsWith("1.\nMombasa.\n"));

        // Row 1 opens the flag screen.
        clickRow(schedules, 1);
        String flag = text(follow(main, SecondScheduleActivity.class).findViewById(R.id.text_content));
        assertTrue(flag.contains("Bendera ina mistari"));
        // U+FFFC is the Unicode object replacement character, so the text must hold neither an
        // embedded object nor the English heading.
        assertFalse(flag.contains("FLAG OF KENYA") || flag.contains("\uFFFC"));

        // Row 4 opens the general screen, titled "Ratiba ya 6".
        clickRow(schedules, 4);
        GeneralScheduleActivity general = follow(main, GeneralScheduleActivity.class);
        assertEquals("Ratiba ya 6", general.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scheduleTitleWithoutANumberOpensTheGeneralScreen() {
        MainActivity main = startApp();
        // A schedule with id 9 and a title without a number is saved before the list is opened,
        // and it shows up at row 5.
        Schedule annex = new Schedule();
        annex.setId(9);
        annex.setName("Nyongeza");
        annex.setTitle("Nyongeza");
        annex.setContent("<p>Maandishi ya nyongeza.</p>");
        MyDatabaseHelper.getInstance(main).saveSchedule(annex);
        main.findViewById(R.id.schedules).performClick();
        idle();
        clickRow(list(main, R.id.schedule_view), 5);
        // The general screen shows the schedule's own title on its action bar.
        assertEquals("Nyongeza", follow(main, GeneralScheduleActivity.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void articleAndScheduleTextLoseEmptyParagraphs() {
        MainActivity main = startApp();
        main.findViewById(R.id.articles).performClick();
        idle();
        clickRow(list(main, R.id.articles_view), 1);
        String article = text(follow(main, ArticleActivity.class).findViewById(R.id.article_content));
        // The text itself is passed as the failure message, so a failing run prints it. A blank
        // line between "serikali." and "(2)" must remain, and no non-breaking space (U+00A0) may
        // be left.
        assertTrue(article, article.contains("serikali.\n\n(2)") && !article.contains("\u00a0"));
        main.onBackPressed();
        main.findViewById(R.id.schedules).performClick();
        idle();
        clickRow(list(main, R.id.schedule_view), 2);
        String schedule = text(follow(main, GeneralScheduleActivity.class).findViewById(R.id.text_content));
        assertTrue(schedule, schedule.contains("kwa uaminifu.") && !schedule.contains("\u00a0"));
    }

    @Test
    public void searchFromTheToolbarShowsMatchesAroundTheQuery() {
        MainActivity main = startApp();
        // Moves the main looper clock 100 ms forward, so tasks posted with a delay of up to 100 ms
        // run before the toolbar's search view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SearchView searchView = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query as well as setting it.
        searchView.setQuery("lugha", true);
        idle();

        // The search stores a string under "articles" in the default shared preferences, and that
        // string contains "Lugha za taifa".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("articles", "").contains("Lugha za taifa"));
        // The results are shown as a SearchFragment in content_main, with the query given to it in
        // its arguments.
        SearchFragment results = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertEquals("lugha", results.getArguments().getString("query"));
        RecyclerView rows = list(main, R.id.search_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        String row = text(rows);
        // The single match is article 7, and its row holds the query together with the text that
        // follows it.
        assertTrue(row, row.contains("KIFUNGU CHA: 7") && row.contains("lugha") && row.contains(" ya taifa ni Kiswahili"));

        clickRow(rows, 0);
        ArticleActivity article = follow(main, ArticleActivity.class);
        // An article opened from the search results has its explanation button hidden.
        assertEquals(View.GONE, article.findViewById(R.id.btnArticleExplanation).getVisibility());

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lugha");
        // SearchResults is also built from a plain ACTION_SEARCH intent. This step passes as long
        // as setup does not throw.
        Robolectric.buildActivity(SearchResults.class, search).setup();
    }
}
