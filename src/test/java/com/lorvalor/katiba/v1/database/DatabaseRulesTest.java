/*
 * Tests MyDatabaseHelper on the app's bundled data: toggling bookmarks with tags for articles and
 * chapters, keeping a bookmark after the database is closed and reopened, and prefix search over
 * article text.
 */
package com.lorvalor.katiba.v1.database;

import com.lorvalor.katiba.v1.AppTestBase;
import com.lorvalor.katiba.v1.MainActivity;
import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.chapters.Chapter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseRulesTest extends AppTestBase {

    @Test
    public void bookmarksToggleAndListWithTheirTags() {
        MainActivity main = startApp();
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(main);
        // The test needs at least one article and two chapters, since it takes the first article
        // and the chapter at index 1.
        Article article = database.findAllArticles().get(0);
        Chapter chapter = database.findAllChapters().get(1);

        // Per these asserts, toggleBookmark returns true when it adds a bookmark and false when it
        // removes one, and the tag it is given comes back through getTag.
        assertTrue(database.toggleBookmark(article, "Watu"));
        assertTrue(database.toggleBookmark(chapter, "Jamhuri"));
        assertTrue(database.isBookmarked(article) && database.isBookmarked(chapter));
        assertEquals("Watu", database.findAllBookmarked().get(0).getTag());
        assertEquals("Jamhuri", database.findAllBookmarkedChapters().get(0).getTag());

        assertFalse(database.toggleBookmark(article, "Watu"));
        assertFalse(database.toggleBookmark(chapter, "Jamhuri"));
        assertTrue(database.findAllBookmarked().isEmpty() && database.findAllBookmarkedChapters().isEmpty());

        // The test expects no article with id 99, so toggling it must add nothing and return
        // false.
        Article unknown = new Article();
        unknown.setId(99);
        assertFalse(database.toggleBookmark(unknown, "x"));
    }

    @Test
    public void bookmarkMadeAfterListingChaptersOutlivesARestart() throws Exception {
        MainActivity main = startApp();
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(main);
        // Listing chapters before bookmarking is the order the test name names. The bookmark must
        // still show on the instance getInstance returns after closeDatabase.
        database.findAllChapters();
        Article article = database.findAllArticles().get(0);
        database.toggleBookmark(article, "Watu");
        closeDatabase();
        assertTrue(MyDatabaseHelper.getInstance(main).isBookmarked(article));
    }

    @Test
    public void searchMatchesWordPrefixesInTheArticleText() {
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(startApp());
        List<Article> found = database.searchArticles("wanan");
        assertEquals(2, found.size());
        assertTrue(found.get(0).getExplanation().contains("Serikali inapata nguvu zake"));
        // The second match has the literal text "null" as its explanation, not a Java null.
        assertEquals("null", found.get(1).getExplanation());
        // A search with no match gives an empty list.
        assertTrue(database.searchArticles("zzzz").isEmpty());
    }
}
