/*
 * Covers the chapter list and ChapterActivity: the chapter body and article count, bookmarking,
 * sharing, the payment link, the explanation shown after setUserPaymentStatus(main, true), and the
 * bottom bar that lists the chapter's articles. openFirstChapter checks the list as it goes, three
 * chapters with "Ukuu wa Katiba" first, so every test that uses it also checks the list. Each
 * screen is reached by following the activity the previous click started.
 */
package com.lorvalor.katiba.v1.chapters;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.AppTestBase;
import com.lorvalor.katiba.v1.ExplanationActivity;
import com.lorvalor.katiba.v1.MainActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.articles.ArticleActivity;
import com.lorvalor.katiba.v1.articles.ArticlesSelectedActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.SP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChaptersTest extends AppTestBase {

    private static ChapterActivity openFirstChapter() {
        MainActivity main = startApp();
        main.findViewById(R.id.chapters).performClick();
        idle();
        RecyclerView chapters = list(main, R.id.chapters_view);
        assertEquals(3, chapters.getAdapter().getItemCount());
        assertTrue(text(chapters.findViewHolderForAdapterPosition(0).itemView).contains("Ukuu wa Katiba"));
        clickRow(chapters, 0);
        return follow(main, ChapterActivity.class);
    }

    @Test
    public void chapterShowsItsArticlesBookmarkShareAndPaymentLink() {
        ChapterActivity chapter = openFirstChapter();
        String body = text(chapter.findViewById(R.id.chapter_content));
        assertTrue(body.contains("Mamlaka yote ya kuongoza nchi"));
        assertTrue(body.contains("Katiba hii ndiyo sheria kuu"));
        // The chapter body holds the texts of two articles, and the header counts them as
        // "Vifungu(2)".
        assertEquals("Vifungu(2)", ((TextView) chapter.findViewById(R.id.num_articles)).getText().toString());

        shadowOf(chapter).clickMenuItem(R.id.action_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tag)).setText("Msingi");
        dialog.findViewById(R.id.book_mark_btn).performClick();
        // The typed tag "Msingi" is saved, and the star's icon changes to the marked one.
        assertEquals("Msingi", MyDatabaseHelper.getInstance(chapter).findAllBookmarkedChapters().get(0).getTag());
        assertEquals(R.drawable.ic_star_marked,
                shadowOf(shadowOf(chapter).getOptionsMenu().findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());

        shadowOf(chapter).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(chapter).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with "Sura ya", the chapter number, a colon and the chapter
        // title.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sura ya 1:Ukuu wa Katiba"));

        // The payment link is found by its text anywhere in the window, not by an id, and tapping
        // it opens PaymentActivity.
        withText(chapter.getWindow().getDecorView(), "Lipia maelezo ya katiba").performClick();
        follow(chapter, PaymentActivity.class);
    }

    @Test
    public void paidReaderOpensTheChapterExplanation() {
        MainActivity main = startApp();
        SP.setUserPaymentStatus(main, true);
        main.findViewById(R.id.chapters).performClick();
        idle();
        clickRow(list(main, R.id.chapters_view), 0);
        ChapterActivity chapter = follow(main, ChapterActivity.class);

        // After setUserPaymentStatus(main, true), the chapter's explanation button opens
        // ExplanationActivity, titled with the chapter's name.
        chapter.findViewById(R.id.btnChapterExplanation).performClick();
        ExplanationActivity explanation = follow(chapter, ExplanationActivity.class);
        assertEquals("Ukuu wa Katiba", ((TextView) explanation.findViewById(R.id.explanationChapterTitle)).getText().toString());
        String body = text(explanation.findViewById(R.id.explanation_content));
        // The body must not contain the word "null", which catches any empty part of the
        // explanation that was printed as text.
        assertTrue(body, body.contains("Serikali inapata nguvu zake") && !body.contains("null"));
    }

    @Test
    public void bottomBarListsTheChaptersArticlesAndOpensOne() {
        ChapterActivity chapter = openFirstChapter();
        // The bottom bar opens ArticlesSelectedActivity titled "SURA YA 1:VIFUNGU", with one row
        // per article in the chapter.
        chapter.findViewById(R.id.bottom_nav).performClick();
        ArticlesSelectedActivity selected = follow(chapter, ArticlesSelectedActivity.class);
        assertEquals("SURA YA 1:VIFUNGU", selected.getSupportActionBar().getTitle().toString());
        RecyclerView articles = list(selected, R.id.articles_view);
        String firstRow = text(articles.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(firstRow, firstRow.contains("KIFUNGU CHA: 1") && firstRow.contains("Kifungu cha 1: Mamlaka ya watu"));

        clickRow(articles, 0);
        ArticleActivity article = follow(selected, ArticleActivity.class);
        // Article 1, opened from the chapter's list, has an explanation, so its button is visible.
        assertEquals(View.VISIBLE, article.findViewById(R.id.btnArticleExplanation).getVisibility());
    }
}
