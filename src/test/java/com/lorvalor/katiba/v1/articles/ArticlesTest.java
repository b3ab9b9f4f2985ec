/*
 * Covers the articles list and ArticleActivity: what the list and the article body show, how the
 * explanation button behaves, bookmarking from the star, and sharing. openArticle gives the tests
 * a shared way in: from the dashboard to the articles list, then one row. The unpaid test goes
 * through the dialog and on to PaymentActivity. After setUserPaymentStatus(main, true) the same
 * button opens ExplanationActivity directly. The bookmark test reads the star's state from the
 * resource its icon was created from and checks what the database holds.
 */
package com.lorvalor.katiba.v1.articles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.AppTestBase;
import com.lorvalor.katiba.v1.ExplanationActivity;
import com.lorvalor.katiba.v1.MainActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.SP;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTestBase {

    /** Opens the articles list from the dashboard and taps the article at the given row. */
    private static ArticleActivity openArticle(int row) {
        MainActivity main = startApp();
        main.findViewById(R.id.articles).performClick();
        idle();
        clickRow(list(main, R.id.articles_view), row);
        return follow(main, ArticleActivity.class);
    }

    @Test
    public void listsEveryArticleFirstAtTheTop() {
        MainActivity main = startApp();
        main.findViewById(R.id.articles).performClick();
        idle();
        RecyclerView articles = list(main, R.id.articles_view);
        // All six articles are listed, and row 0 holds the first article's heading.
        assertEquals(6, articles.getAdapter().getItemCount());
        String firstRow = text(articles.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(firstRow, firstRow.contains("MAMLAKA YA WATU"));
    }

    @Test
    public void unpaidReaderGetsThePaymentDialog() {
        ArticleActivity article = openArticle(0);
        assertTrue(text(article.findViewById(R.id.article_content)).contains("Mamlaka yote ya kuongoza nchi"));
        View explanation = article.findViewById(R.id.btnArticleExplanation);
        assertEquals(View.VISIBLE, explanation.getVisibility());

        explanation.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only dismisses the dialog. The test checks just that it is no longer
        // showing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        explanation.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        follow(article, PaymentActivity.class);
    }

    @Test
    public void paidReaderOpensTheExplanation() {
        MainActivity main = startApp();
        SP.setUserPaymentStatus(main, true);
        main.findViewById(R.id.articles).performClick();
        idle();
        clickRow(list(main, R.id.articles_view), 0);
        ArticleActivity article = follow(main, ArticleActivity.class);

        // Unlike the unpaid case, the button opens ExplanationActivity with no dialog, and its
        // title and body belong to article 1.
        article.findViewById(R.id.btnArticleExplanation).performClick();
        ExplanationActivity explanation = follow(article, ExplanationActivity.class);
        assertEquals("Kifungu cha 1: Mamlaka ya watu", ((TextView) explanation.findViewById(R.id.explanationChapterTitle)).getText().toString());
        assertTrue(text(explanation.findViewById(R.id.explanation_content)).contains("Serikali inapata nguvu zake"));
    }

    @Test
    public void articleWithoutExplanationHidesTheButton() {
        // Row 1 is an article with no explanation, so its button is GONE and takes no space in the
        // layout.
        ArticleActivity article = openArticle(1);
        assertEquals(View.GONE, article.findViewById(R.id.btnArticleExplanation).getVisibility());
    }

    @Test
    public void bookmarkWithAnEmptyTagUsesTheNumberAndASecondPressRemovesIt() {
        ArticleActivity article = openArticle(0);
        MenuItem star = shadowOf(article).getOptionsMenu().findItem(R.id.action_bookmark);
        // The icon's source resource shows the star's state: ic_star_white while the article is
        // not bookmarked, ic_star_marked once it is.
        assertEquals(R.drawable.ic_star_white, shadowOf(star.getIcon()).getCreatedFromResId());

        shadowOf(article).clickMenuItem(R.id.action_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tag)).setText("");
        dialog.findViewById(R.id.book_mark_btn).performClick();
        assertEquals(R.drawable.ic_star_marked, shadowOf(star.getIcon()).getCreatedFromResId());
        MyDatabaseHelper database = MyDatabaseHelper.getInstance(article);
        assertEquals("1", database.findAllBookmarked().get(0).getTag());

        // When the article is already bookmarked, pressing the star removes the bookmark at once,
        // and no tag dialog is read.
        shadowOf(article).clickMenuItem(R.id.action_bookmark);
        assertEquals(R.drawable.ic_star_white, shadowOf(star.getIcon()).getCreatedFromResId());
        assertTrue(database.findAllBookmarked().isEmpty());
    }

    @Test
    public void shareSendsTheArticleThroughAChooser() {
        ArticleActivity article = openArticle(0);
        shadowOf(article).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the article number, a colon and then the title, as in
        // "1:Kifungu cha 1: Mamlaka ya watu".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("1:Kifungu cha 1: Mamlaka ya watu"));
    }
}
