/*
 * Shows one article passed in the launching Intent: its HTML body is cleaned and rendered into a
 * text view, theme and font-size preferences are applied, and an explanation button is set up from
 * whether an explanation exists and whether the user has paid. onCreate must run before the
 * options menu is built, because the menu code reads the article field. bookmark in turn relies on
 * the menu item captured in onCreateOptionsMenu. Unpaid users reach PaymentActivity through
 * openDialog, while paid users go straight to ExplanationActivity. Bookmarks are added through a
 * naming dialog or removed at once, both through the database helper's toggle.
 */
package com.lorvalor.katiba.v1.articles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.ExplanationActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.CustomFonts.CustomFont;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

public class ArticleActivity extends AppCompatActivity {
    TextView articleContent;
    Article article;
    String explanations;
    /**
     * Set once in onCreate and read by initializeExplanationButton; it is false only when the
     * explanation text is the literal word "null".
     */
    boolean hasExplanation;
    Button explanationButton;
    /**
     * Captured in onCreateOptionsMenu so bookmark can swap the star icon after each toggle.
     */
    MenuItem bookmarkItem;
    Button articleExplanationButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        articleContent = findViewById(R.id.article_content);

        // The caller must put an Article under the "article" key, as ArticlesAdapter's view holder
        // does; with no extras at all, getExtras() returns null and this line fails.
        article = (Article) getIntent().getExtras().get("article");

        Log.e("Article " + article.getNumber() + " Explanation", article.getExplanation() + "sa");
        // The comparison is against the string "null", so a missing explanation is recognised only
        // when it is stored as that text, not as a Java null.
        hasExplanation = !article.getExplanation().equals("null");

        getSupportActionBar().setTitle(CustomFont.setCustomFont(this, article.getName()));

        articleContent.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));//setting article body font
        // The whole empty paragraphs are removed before bare &nbsp; is stripped. In the other
        // order they would survive as empty <p></p> blocks and leave blank gaps.
        String articleBody = article.getParts().replaceAll("<p>&nbsp;</p>", "");
        articleBody = articleBody.replaceAll("<p class=\"MsoNormal\">&nbsp;</p>", "");
        articleBody = articleBody.replaceAll("&nbsp;", "");
        // Removes every style="..." attribute, empty ones included, so the text view's own font
        // and color apply instead of inline CSS.
        articleBody = articleBody.replaceAll("style=\"([^\"]*)\"", "");//removing styling
        articleContent.setText(Html.fromHtml(articleBody));


        //getting shared preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //setting view content
        View view = findViewById(R.id.activity_content);
        // Only the key's presence is tested, so any stored value, true or false, switches on the
        // dark colors.
        if (sharedPreferences.contains("dark_theme")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            articleContent.setTextColor(getResources().getColor(R.color.content_color));
            view.setBackgroundColor(getResources().getColor(R.color.body_background));
        }
        if (sharedPreferences.contains("font_size")) {
            int size = sharedPreferences.getInt("font_size", 18);
            // The stored size gets 4 added, so the default 18 shows as 22sp; with no saved key the
            // layout's own size is kept.
            articleContent.setTextSize(size + 4);
        }
        // Runs last because it reads hasExplanation, which is set above.
        initializeExplanationButton();
    }


    /**
     * Paid status comes from SP.getUserPaymentStatus: a paid user gets a green button with a check
     * icon that opens ExplanationActivity with the article's name and explanation text; an unpaid
     * user gets an accent-colored button that shows the payment prompt from openDialog.
     */
    private void initializeExplanationButton() {
        articleExplanationButton = findViewById(R.id.btnArticleExplanation);
        if (!hasExplanation) {//if article has no explanation then hide explanation button
            articleExplanationButton.setVisibility(View.GONE);
        } else {
            boolean userStatus = SP.getUserPaymentStatus(this);
            if (userStatus) {
                articleExplanationButton.setBackgroundColor(getResources().getColor(R.color.accent_green_theme));
                articleExplanationButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check), null, null, null);
                articleExplanationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(ArticleActivity.this, ExplanationActivity.class)
                                .putExtra("From", "Article")
                                .putExtra("Title", article.getName())
                                .putExtra("Explanation", article.getExplanation())
                        );
                    }
                });


            } else {
                articleExplanationButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                articleExplanationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialog();
                    }
                });
            }
        }
    }

    /**
     * Builds an AlertDialog with a custom title and a highlighted message; "Lipa" opens
     * PaymentActivity and "Nyuma" only closes the dialog, since an AlertDialog button press
     * dismisses it after its listener runs.
     */
    public void openDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        //dialog title
        TextView titleTextView = new TextView(this);
        titleTextView.setText("Hujalipia Maelezo");
        titleTextView.setPadding(10, 20, 10, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        titleTextView.setTextSize(20);
        alertDialog.setCustomTitle(titleTextView);
        //set message
        TextView messageBody = new TextView(this);
        SpannableString spanString = new SpannableString("Unahitaji kulipia Sh. 150 ili uweze kusoma maelezo zaidi ya katiba ya Kenya");
        // Offsets 18 to 26 cover "Sh. 150" and the space after it; any change to the message text
        // must move both spans to match.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 18, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.5f), 18, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageBody.setText(spanString);
        messageBody.setPadding(20, 15, 20, 15);
        messageBody.setGravity(Gravity.CENTER_HORIZONTAL);
        messageBody.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));
        messageBody.setTextSize(18);
        messageBody.setTextColor(Color.BLACK);
        alertDialog.setView(messageBody);
        //set neutral and negative buttons
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Lipa", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(ArticleActivity.this, PaymentActivity.class));

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Nyuma", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // getButton returns the buttons only once the dialog has been shown, so the button styling
        // below has to come after show().
        alertDialog.show();

        final Button btNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        LinearLayout.LayoutParams neutralButtonLL = (LinearLayout.LayoutParams) btNeutral.getLayoutParams();
        btNeutral.setPadding(10, 10, 10, 10);
        btNeutral.setTextColor(this.getResources().getColor(R.color.accent_green_theme));
        btNeutral.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        btNeutral.setLayoutParams(neutralButtonLL);
        final Button btNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) btNegative.getLayoutParams();
        btNegative.setTextColor(Color.RED);
        btNegative.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        btNegative.setLayoutParams(negativeButtonLL);
    }

    /**
     * toggleBookmark returns the new state: true means the article is now bookmarked and gets the
     * filled star, false the white one. bookmarkItem must already have been set by
     * onCreateOptionsMenu.
     */
    private void bookmark(Article art, String bookmarkName) {
        if (MyDatabaseHelper.getInstance(this).toggleBookmark(art,bookmarkName)) {
            bookmarkItem.setIcon(R.drawable.ic_star_marked);
        } else {
            bookmarkItem.setIcon(R.drawable.ic_star_white);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content, menu);
        bookmarkItem = menu.findItem(R.id.action_bookmark);
        // The icon is read from stored state each time the menu is built, so a bookmark made
        // elsewhere shows here.
        if (MyDatabaseHelper.getInstance(this).isBookmarked(article)) {
            bookmarkItem.setIcon(R.drawable.ic_star_marked);
        } else {
            bookmarkItem.setIcon(R.drawable.ic_star_white);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_bookmark:
                // Adding a bookmark goes through a naming dialog; removing it toggles at once.
                if (!MyDatabaseHelper.getInstance(this).isBookmarked(article)) {//put bookmark inside a dialog
                    final Dialog bookmarkDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    // Not cancelable, so back presses and outside taps leave it open; only its two
                    // buttons close it.
                    bookmarkDialog.setCancelable(false);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialogLayout = layoutInflater.inflate(R.layout.bookmark_dialog, null);
                    bookmarkDialog.setContentView(dialogLayout);
                    bookmarkDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    Button btnCancel = dialogLayout.findViewById(R.id.cancel_btn);
                    Button btnBookMark = dialogLayout.findViewById(R.id.book_mark_btn);
                    final EditText tag = dialogLayout.findViewById(R.id.tag);
                    tag.setHint("Kifungu cha...");

                    btnBookMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String bookmarkName = tag.getText().toString();
                            String savebookmarkName;
                            // A name shorter than two characters, such as an empty field or "a",
                            // is replaced by the article number.
                            if (bookmarkName.length() < 2) {
                                savebookmarkName = article.getNumber();
                            } else {
                                savebookmarkName = bookmarkName;
                            }

                            bookmark(article, savebookmarkName);
                            bookmarkDialog.dismiss();
                            Toast.makeText(ArticleActivity.this, "Tuama imewekwa", Toast.LENGTH_SHORT).show();
                        }
                    });
                    bookmarkDialog.show();
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bookmarkDialog.dismiss();
                        }
                    });


                } else {
                    // The article is already bookmarked here, so this toggle takes it off; the
                    // name argument passed is the article name.
                    bookmark(article, article.getName());
                    Toast.makeText(this, "Tuama imeondolewa", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.action_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text joins the number and name with a colon, then adds a fixed
                // promotional line and the app link.
                share.putExtra(Intent.EXTRA_TEXT, article.getNumber() + ":" +
                        article.getName() + ".Soma zaidi kuhusu makala haya kutoka kwa Katiba ya Kenya." +
                        "Pata programu  \n" + "https://app.example/get");
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Shiriki..."));
                break;
        }

        // Both handled cases break to here, so super also sees them; the home/up item is not in
        // the switch and is left to super.
        return super.onOptionsItemSelected(item);


    }

}
