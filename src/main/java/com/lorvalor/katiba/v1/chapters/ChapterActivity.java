/*
 * Shows one chapter: the text of its articles joined as HTML, an article count, and a bottom bar
 * that opens the chapter's articles on their own. The Chapter arrives as the "chapter" intent
 * extra. onCreate loads its articles from the database and also collects their explanations into
 * one string for ExplanationActivity. The options menu bookmarks, unbookmarks or shares the
 * chapter; onCreateOptionsMenu must run before bookmark(), since it stores the menu item whose
 * icon bookmark() changes. The explanation button follows the user's payment status and is set in
 * onCreate and again on each onResume.
 */
package com.lorvalor.katiba.v1.chapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.ExplanationActivity;
import com.lorvalor.katiba.v1.PaymentActivity;
import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.articles.ArticlesSelectedActivity;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;
import com.lorvalor.katiba.v1.utils.CustomFonts.CustomFont;
import com.lorvalor.katiba.v1.utils.Globals;
import com.lorvalor.katiba.v1.utils.SP;

import java.util.List;

public class ChapterActivity extends AppCompatActivity {
    TextView articlesInChapter, chapterContent;
    /**
     * Read from the launching intent in onCreate; the menu, the bottom bar and the explanation
     * button all use it afterwards.
     */
    Chapter chapter;
    BottomNavigationView bottomNavigationView;
    /**
     * Set in onCreateOptionsMenu, and updated by bookmark() to show whether the chapter is
     * bookmarked.
     */
    MenuItem bookmarkItem;
    boolean hasExplanation;
    Button chapterExplanationButton;
    /**
     * All article explanations of the chapter joined into one string, built in onCreate and read
     * when the paid explanation button is tapped.
     */
    String explanations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chapterContent = findViewById(R.id.article_content);
        articlesInChapter = findViewById(R.id.num_articles);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a Chapter under "chapter", the way
        // ChapterBookMarkAdapter sends it; any other type makes this cast throw.
        chapter = (Chapter) bundle.get("chapter");
        Log.e("Chapter", chapter.getNumber());
        getSupportActionBar().setTitle(CustomFont.setCustomFont(ChapterActivity.this, chapter.getName()));
        chapterContent = findViewById(R.id.chapter_content);
        chapterContent.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));
        List<Article> articles = MyDatabaseHelper.getInstance(ChapterActivity.this).findArticlesInChapter(chapter);
        StringBuilder mArticleText = new StringBuilder();

        StringBuilder mExplanation = new StringBuilder();
        // Each article's HTML parts go on their own line. An explanation is added only when it is
        // not the literal text "null", so entries holding that text are left out. Explanations are
        // appended with no separator between them.
        for (Article article: articles) {
            mArticleText.append(article.getParts()).append("\n");
            if (!article.getExplanation().equals("null")) {
                mExplanation.append(article.getExplanation());
            }
        }

        Log.e("Explanations","======================================================");
        for (Article article: articles) {
            if (article.getExplanation() == null) {
                Log.e("Explanation","null");
            } else {
                Log.e("Explanation","" + article.getExplanation());
            }
        }

        explanations = mExplanation.toString();
        Log.e("Explanation for chapter", explanations + "...");

        View view = findViewById(R.id.activity_content);

        // check if in dark mode
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // strip empty paragraphs, non-breaking spaces and inline styles from the HTML
        String text = mArticleText.toString();
        // The whole empty-paragraph patterns must run before the bare &nbsp; removal. Once &nbsp;
        // is gone they no longer match, and empty <p></p> tags would stay.
        text = text.replaceAll("<p>&nbsp;</p>", "");
        text = text.replaceAll("<p class=\"MsoNormal\">&nbsp;</p>", "");
        text = text.replaceAll("&nbsp;", "");
        // Removes whole style attributes. The pattern [^"]* stops at the first closing quote, so
        // <p style="margin:0">x</p> becomes <p >x</p> and inline styling is dropped before
        // rendering.
        text = text.replaceAll("style=\"([^\"]*)\"", "");

        chapterContent.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));
        // Html.fromHtml renders the cleaned markup as styled text, so the remaining tags do not
        // appear literally.
        chapterContent.setText(Html.fromHtml(text));

        // The label shows the article count, for example "Vifungu(12)" for twelve articles.
        articlesInChapter.setText("Vifungu(" + articles.size() + ")");
        articlesInChapter.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));

        bottomNavigationView = findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a chapter with no articles, the tap does nothing.
                if(articles.size() > 0){
                    Intent intent = new Intent(ChapterActivity.this, ArticlesSelectedActivity.class);
                    // The list is sent as a Gson JSON string rather than as objects, so the
                    // receiving activity must parse it back into the same Article shape; the
                    // chapter number travels alongside it.
                    String articlesString = new Gson().toJson(articles) ;
                    intent.putExtra("articles", articlesString);
                    intent.putExtra("chapter", chapter.getNumber());
                    startActivity(intent);
                }
            }
        });
        // Only the key's presence is checked, so any stored value turns on the dark colors.
        if(sharedPreferences.contains("dark_theme")){
            chapterContent.setTextColor(getResources().getColor(R.color.content_color));
            view.setBackgroundColor(getResources().getColor(R.color.body_background));
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            bottomNavigationView.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
        }
        if(sharedPreferences.contains("font_size")) {
            // The default of 18 is never used, because the key is known to exist here. Both views
            // get the stored size plus four, in sp; for example, a stored 14 gives 18sp.
            int mTextSize = sharedPreferences.getInt("font_size", 18);
            chapterContent.setTextSize(mTextSize + 4);
            articlesInChapter.setTextSize(mTextSize + 4);
        }

        // chapter explanation stuff
        initializeExplanationButton();
    }

    /**
     * Payment status picks the button's color, icon and click target. Paid users go straight to
     * ExplanationActivity with the chapter name and the collected explanations; other users get
     * the payment dialog. Running this again from onResume refreshes the state after a visit to
     * PaymentActivity.
     */
    private void initializeExplanationButton(){
        chapterExplanationButton = findViewById(R.id.btnChapterExplanation);


        if (SP.getUserPaymentStatus(ChapterActivity.this)) {
            chapterExplanationButton.setBackgroundColor(getResources().getColor(R.color.accent_green_theme));
            Drawable d = getResources().getDrawable(R.drawable.ic_check);
            chapterExplanationButton.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
            chapterExplanationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the explanations field when tapped, so it sees the value
                    // assigned in onCreate.
                    startActivity(new Intent(ChapterActivity.this, ExplanationActivity.class).putExtra("From","Chapter")
                            .putExtra("Title", chapter.getName()).putExtra("Explanation", explanations));
                }
            });
        } else {
            chapterExplanationButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            chapterExplanationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialog();
                }
            });
        }



        // the button stays hidden
        chapterExplanationButton.setVisibility(View.GONE);

    }

    public void goToChapterMaelezo(View v){
    }

    /**
     * Builds a payment prompt with a custom bold title and a centered message. "Lipa" opens
     * PaymentActivity, and "Nyuma" only closes the dialog, which AlertDialog does on its own after
     * any button's listener runs.
     */
    public void openDialog() {
        AlertDialog dialog = new AlertDialog.Builder(ChapterActivity.this).create();
        TextView titleTextView = new TextView(ChapterActivity.this);
        titleTextView.setText("Hujalipia Maelezo");
        titleTextView.setPadding(10, 20, 10, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.BLACK);

        titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        titleTextView.setTextSize(20);

        dialog.setCustomTitle(titleTextView);

        TextView messageBody = new TextView(ChapterActivity.this);
        SpannableString spannableString = new SpannableString("Unahitaji kulipia Sh. 150 ili uweze kusoma maelezo zaidi ya katiba ya Kenya");

        // Offsets 18 to 26 cover "Sh. 150" and the space after it, so the price is drawn larger
        // and in the accent color. If the message text changes, these offsets must move with it.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 18,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f),18,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageBody.setText(spannableString);
        messageBody.setPadding(20,15,20,15);
        messageBody.setGravity(Gravity.CENTER_HORIZONTAL);
        messageBody.setTypeface(Typeface.createFromAsset(getAssets(), Globals.regular_font_path));
        messageBody.setTextSize(18);
        messageBody.setTextColor(Color.BLACK);

        dialog.setView(messageBody);

        dialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL,"Lipa",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ChapterActivity.this, PaymentActivity.class));
                    }
                });


        dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE,"Nyuma",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();

        // AlertDialog creates its buttons during show(), so getButton is called only after show();
        // before that it returns null.
        Button btNeutral = dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        // The layout params are read and set back unchanged, while the padding, color and font of
        // the button change.
        LinearLayout.LayoutParams neutralButtonLL = (LinearLayout.LayoutParams) btNeutral.getLayoutParams();
        btNeutral.setPadding(10,10,10,10);
        btNeutral.setTextColor(getResources().getColor(R.color.accent_green_theme));
        btNeutral.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        btNeutral.setLayoutParams(neutralButtonLL);


        Button btNegative = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) btNegative.getLayoutParams();
        btNegative.setTextColor(Color.RED);
        btNegative.setTypeface(Typeface.createFromAsset(getAssets(), Globals.bold_font_path));
        btNegative.setLayoutParams(negativeButtonLL);
    }

    /**
     * The result of toggleBookmark decides the icon: a filled star when the bookmark now exists, a
     * white star otherwise. This relies on onCreateOptionsMenu having already set bookmarkItem.
     */
    private void bookmark(Chapter chapter, String tag){
        boolean added = MyDatabaseHelper.getInstance(ChapterActivity.this).toggleBookmark(chapter, tag);
        if(added){
            bookmarkItem.setIcon(R.drawable.ic_star_marked);
        }
        else{
            bookmarkItem.setIcon(R.drawable.ic_star_white);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content, menu);
        MenuItem item = menu.findItem(R.id.action_bookmark);
        bookmarkItem = item;
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(ChapterActivity.this);
        // Each time the menu is built, the star starts in the state stored in the database.
        if(myDatabaseHelper.isBookmarked(chapter)){
            item.setIcon(R.drawable.ic_star_marked);
        }
        else{
            item.setIcon(R.drawable.ic_star_white);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
         if(item.getItemId() == R.id.action_bookmark){
            MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(ChapterActivity.this);
            // Adding a bookmark first asks for a tag in a dialog that back presses and outside
            // taps cannot cancel, so only its two buttons close it. Removing a bookmark happens at
            // once.
            if(!myDatabaseHelper.isBookmarked(chapter)){
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.bookmark_dialog, null);
                dialog.setContentView(view);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                Button cancel_btn = view.findViewById(R.id.cancel_btn), book_mark_btn = view.findViewById(R.id.book_mark_btn);
                EditText tag = view.findViewById(R.id.tag);
                tag.setHint("Sura ya ...");

                book_mark_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String chapterTag = tag.getText().toString();
                        String finalTag;
                        // A tag shorter than two characters falls back to the chapter number, so
                        // an empty field or "a" stores the number as the tag.
                        if(chapterTag.length() < 2) finalTag = chapter.getNumber();
                        else finalTag = chapterTag;
                        bookmark(chapter, finalTag);
                        dialog.dismiss();
                        Toast.makeText(ChapterActivity.this, "Tuama imewekwa", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
                // The listener is attached after show(), which still works because it only runs on
                // a later tap.
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            else {
                // The chapter is already bookmarked here, so this call goes through the toggle
                // with the chapter name as the tag, and the icon follows its result.
                bookmark(chapter, chapter.getName());
                Toast.makeText(this, "Tuama imetolewa", Toast.LENGTH_SHORT).show();
            }
        }
        else if(item.getItemId() == R.id.action_share){
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Shares the chapter number and name, with a fixed download message, as plain text
            // through the system chooser.
            shareIntent.putExtra(Intent.EXTRA_TEXT, chapter.getNumber() + ":" + chapter.getName() + ".Soma zaidi kuhusu sura hii kutoka kwa Katiba ya Kenya.Pata programu  \nhttps://download.example/app");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Shiriki..."));
        }
        // Every item falls through to the superclass result, whether it was handled above or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Its View parameter matches the form that layout android:onClick handlers need; it opens
     * PaymentActivity.
     */
    public void gotToLoginActivity(View view){
        startActivity(new Intent(this, PaymentActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the payment-dependent button state each time the activity comes back to the
        // foreground.
        initializeExplanationButton();
    }
}
