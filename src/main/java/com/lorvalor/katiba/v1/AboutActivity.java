/*
 * Shows the About screen, with a toolbar, clickable contact, disclaimer and website rows, and a
 * floating share button. onCreate connects each click to its action: contactIntent opens an email
 * chooser, createDisclaimerDialog shows a popup, the website row opens a browser view, and the
 * button sends a plain-text share. It then reads the default SharedPreferences once to restyle the
 * text views. If a dark_theme key is present it switches to the dark colour set, and a stored
 * font_size sets the title and body sizes. Preference changes made later take effect only when the
 * activity is created again.
 */
package com.lorvalor.katiba.v1;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalor.katiba.R;

public class AboutActivity extends AppCompatActivity {

    /**
     * These are the three clickable rows; each is found in onCreate before its listener is set.
     */
    LinearLayout contact, disclaimer, website;

    /**
     * Assigned in onCreate and read only there, to choose colours and text sizes.
     */
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Installing the toolbar first is what makes the later getSupportActionBar call act on
        // this toolbar.
        setSupportActionBar(toolbar);

        contact = findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactIntent();
            }
        });

        disclaimer = findViewById(R.id.disclaimer);
        disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDisclaimerDialog();
            }
        });

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with a text/plain type and EXTRA_TEXT offers the fixed message to
                // any app that accepts text; createChooser shows the picker on every tap instead
                // of a remembered default.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Jifunze zaidi kuhusu katiba ya kenya.Pata programu  \nhttps://goo.gl/tzmjbm");
                startActivity(Intent.createChooser(shareIntent, "Shiriki..."));
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);

        // These views are looked up only to be recolored and resized below, so they stay local.
        LinearLayout afterArticleLayout = findViewById(R.id.activity_content);
        TextView title = findViewById(R.id.title);
        TextView text = findViewById(R.id.text);
        TextView authorTitle = findViewById(R.id.author_title);
        TextView authorText = findViewById(R.id.author_text);
        TextView versionTitle = findViewById(R.id.version_title);
        TextView versionText = findViewById(R.id.version_text);
        TextView contactTitle = findViewById(R.id.contacts_title);
        TextView contactText = findViewById(R.id.contacts_text);
        TextView disclaimerTitle = findViewById(R.id.disclaimer_title);
        TextView extraText = findViewById(R.id.disclaimer_text);

        website=findViewById(R.id.website);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // ACTION_VIEW with an http URI lets the system choose a browser to open the page.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://author-site.example"));
                startActivity(intent);
            }
        });


        // Only the presence of the key is tested, not its stored value, so a dark_theme entry with
        // any value applies these colours.
        if (sharedPreferences.contains("dark_theme")){
            title.setTextColor(getResources().getColor(R.color.title_color));
            text.setTextColor(getResources().getColor(R.color.text_color));
            afterArticleLayout.setBackgroundColor(getResources().getColor(R.color.body_background));
            authorText.setTextColor(getResources().getColor(R.color.text_color));
            authorTitle.setTextColor(getResources().getColor(R.color.title_color));
            contactText.setTextColor(getResources().getColor(R.color.text_color));
            contactTitle.setTextColor(getResources().getColor(R.color.title_color));
            disclaimerTitle.setTextColor(getResources().getColor(R.color.title_color));
            versionText.setTextColor(getResources().getColor(R.color.text_color));
            versionTitle.setTextColor(getResources().getColor(R.color.title_color));
            extraText.setTextColor(getResources().getColor(R.color.text_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));

        }

        // Because the key is known to exist here, the default of 18 is not used. With a stored
        // value of 18, titles get 24sp and body text 22sp, since setTextSize(float) takes sp
        // units.
        if (sharedPreferences.contains("font_size")){
            int font = sharedPreferences.getInt("font_size",18);
            title.setTextSize(font+6);
            text.setTextSize(font+4);
            authorTitle.setTextSize(font+6);
            authorText.setTextSize(font+4);
            contactText.setTextSize(font+4);
            contactTitle.setTextSize(font+6);
            versionTitle.setTextSize(font+6);
            versionText.setTextSize(font+4);
            disclaimerTitle.setTextSize(font+6);
            extraText.setTextSize(font+4);


        }
    }
    /***
     * showing popup for disclaimer...
     */
    private void createDisclaimerDialog() {

        // The translucent no-title theme drops the standard dialog frame, and because the dialog
        // is not cancelable, Back and outside touches do not close it; the close button is the
        // only way out.
        final Dialog dialog = new Dialog(AboutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);


        // Inflating with a null parent ignores the root's layout params, so the window size is set
        // explicitly below to wrap the content.
        View contentView = getLayoutInflater().inflate(R.layout.disclaimer, null);
        dialog.setContentView(contentView);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button closeButton = contentView.findViewById(R.id.close_btn);

        // Showing the dialog before the listener is attached does no harm: clicks are dispatched
        // on the main thread only after this method returns.
        dialog.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


    }
    /**
     * Email intent to the Developers...
     */
    public void contactIntent() {
        // ACTION_SENDTO with a bare mailto: URI limits resolution to email apps; the recipients
        // and subject come in as extras.
        Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
        sendEmail.setData(Uri.parse("mailto:"));
        String[] recipient = {"developer.one@mail.example", "developer.two@mail.example"};
        sendEmail.putExtra(Intent.EXTRA_EMAIL, recipient);
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Katiba app");
        // When no app can handle the intent, nothing happens and the user gets no feedback; the
        // check prevents the ActivityNotFoundException that startActivity would throw.
        if (sendEmail.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendEmail, "Tuma barua pepe"));
        }

    }
}
